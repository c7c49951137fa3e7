/*
 * Inflates a title bar and exposes its parts: a back area, a title, a right-side text, an
 * alternative right group of image plus text, and a center image. The constructor looks up every
 * child and sets the title from a titleName resource attribute. Tapping the back area hands off to
 * a BackEvent or, with none set, finishes the hosting Activity. Callers customise the other parts
 * through the getters and setters.
 */
package com.example.haoyunhl.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;

public class HeadTitle extends LinearLayout implements View.OnClickListener
{
	public interface BackEvent
	{
		public void onBack();
	}

	private LinearLayout back;

	private TextView title;

	private TextView rightTextView;

	private TextView backTextView;

	private ImageView backImage;

	private ImageView centerImage;

	private LinearLayout rightLinearlayout;

	private ImageView rightImage;

	private TextView linearRightText;
	
	private RelativeLayout headTitleTotal;

	private BackEvent backEvent;

	private int titleName;
	
	
	/**
	 * @return the centerImage
	 */
	public ImageView getCenterImage() {
		return centerImage;
	}

	public void setText(CharSequence name){
	    title.setText(name);
	}

	public HeadTitle(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
		// With a non-null root and no third argument, inflate attaches the layout to this view, so
		// the findViewById calls below can reach its children.
		LayoutInflater.from(context).inflate(R.layout.widget_head_title, this);
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		headTitleTotal = (RelativeLayout) findViewById(R.id.headTitleTotal);
		rightTextView = (TextView) findViewById(R.id.rightText);
		backTextView = (TextView) findViewById(R.id.backTextView);
		centerImage = (ImageView) findViewById(R.id.centerImage);
		backImage = (ImageView) findViewById(R.id.backImage);
		rightLinearlayout = (LinearLayout) findViewById(R.id.rightLinearlayout);
		rightImage = (ImageView) findViewById(R.id.rightImage);
		linearRightText = (TextView) findViewById(R.id.linearRightText);
		
		// Requires a non-null attribute set. A missing unprefixed titleName falls back to the
		// default welcome string.
		titleName = attributeSet.getAttributeResourceValue(null, "titleName", R.string.haoyunwelcome);
		title.setText(getResources().getText(titleName));


	}

	@Override
	public void onClick(View v)
	{
		// Only the back area is handled; the constructor registered this object as its click
		// listener.
		switch (v.getId())
		{

		case R.id.back:
		{
			// With no BackEvent, the Context is cast to Activity and finished. The widget must
			// therefore sit directly in an Activity context, or the cast throws
			// ClassCastException.
			if (backEvent == null)
				((Activity) getContext()).finish();
			else
				backEvent.onBack();
			break;
		}
		}
	}

	public TextView getRightTextView()
	{
		return rightTextView;
	}
	



	public LinearLayout getBackLinearLayout() {
		return back;
	}

	
	/**
	 * Removes the back area's listener entirely, so taps neither call a BackEvent nor finish the
	 * Activity.
	 */
	public void clearBackEvent(){
		back.setOnClickListener(null);
	}
	public TextView getTitleTextView()
	{
		return title;
	}

	public TextView getBackTextView()
	{
		return backTextView;
	}

	/**
	 * Switches the right side from the plain text to the image-plus-text group by toggling both
	 * visibilities.
	 */
	public void showRightControl()
	{
		rightTextView.setVisibility(View.GONE);
		rightLinearlayout.setVisibility(View.VISIBLE);
	}
	

	public ImageView getRightImage()
	{
		return rightImage;
	}

	public TextView getLinearRightText()
	{
		return linearRightText;
	}
	

	public LinearLayout getRightLinearlayout()
	{
		return rightLinearlayout;
	}

	/**
	 * Background changes apply to the inner RelativeLayout of the bar, not to this LinearLayout.
	 */
	public void setHeadTitleBGColor(int color){
		headTitleTotal.setBackgroundColor(color);
	}
	
	public void setHeadTitleBG(Drawable drawable){
		headTitleTotal.setBackground(drawable);
	}
	
	public void setBackImageResource(int resId){
		backImage.setImageResource(resId);
	}
	/**
	 * The int goes straight to setTextColor, which takes a packed color value.
	 */
	public void setBackTextViewTextColor(int resId){
		backTextView.setTextColor(resId);
	}
}
