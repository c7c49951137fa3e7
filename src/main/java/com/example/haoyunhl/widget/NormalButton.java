/*
 * Wraps an inflated Button whose text and repeat-click flag come from NormalButton styled
 * attributes. Clicks are gated: the first click fires the OnclickEvent, and later ones fire it
 * only while canContinueClick is true, until initClick re-arms the first-click state. setClickable
 * is repurposed to restyle the inner Button and enable or disable it.
 */
package com.example.haoyunhl.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.example.haoyunhl.controller.R;

public class NormalButton extends RelativeLayout implements View.OnClickListener
{
	public interface OnclickEvent
	{
		public void onclick();
	}

	private Button normalButton;

	/**
	 * True until the first click is consumed; initClick sets it back.
	 */
	private boolean isFirst = true;

	private OnclickEvent onclickEvent;


	private boolean isChoosen = false;

	public Button getButton()
	{
		return normalButton;
	}

	private boolean canContinueClick;

	public NormalButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.widget_normal_button, this, true);
		normalButton = (Button) findViewById(R.id.normalButton);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NormalButton);   
		CharSequence text = a.getString(R.styleable.NormalButton_normalButton);  

		normalButton.setText(text);
		canContinueClick = a.getBoolean(R.styleable.NormalButton_canContinueClick, false);
		normalButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e("isfirst", String.valueOf(isFirst));
				// Trace with an event set and canContinueClick false: click 1 fires and returns,
				// and click 2 does nothing. If no event is set at the first click, that click is
				// spent anyway. An event set afterwards then fires only when canContinueClick is
				// true or initClick is called.
				if(isFirst)
				{
					if(onclickEvent!=null)
					{
						onclickEvent.onclick();
						isFirst = false;
						return;
					}
					else
						isFirst = false;
				}
				if(canContinueClick)
				{
					if(onclickEvent!=null)
						onclickEvent.onclick();
				}
			}
		});
	}

	public NormalButton(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public NormalButton(Context context)
	{
		this(context, null);
	}

	
	
	@Override
	public void onClick(View paramView) {
		// Applies the same isFirst and canContinueClick gate as the Button's own listener and
		// reads and clears the same isFirst state.
		if(isFirst)
		{
			if(onclickEvent!=null)
			{
				onclickEvent.onclick();
				isFirst = false;
			}
			else
				isFirst = false;
		}
		if(canContinueClick)
		{
			if(onclickEvent!=null)
				onclickEvent.onclick();
		}
	}

	public void setOnclickEvent(OnclickEvent onclickEvent2)
	{
		this.onclickEvent = onclickEvent2;
	}
	

	public void setCanContinueClick(boolean canContinueClick) {
		this.canContinueClick = canContinueClick;
	}

	/**
	 * Re-arms the gate, so the next click fires the event even when repeat clicks are off.
	 */
	public void initClick(){
		isFirst = true;
	}

	/**
	 * Overrides the inherited meaning. Instead of changing this layout's clickability, it swaps
	 * the Button's background between two drawables and enables or disables it; the text stays
	 * white either way.
	 */
	@Override
	public void setClickable(boolean isclick) {
		if(isclick){
			normalButton.setBackground(getResources().getDrawable(R.drawable.etbluesmall));
			normalButton.setTextColor(getResources().getColor(R.color.colorWhite));
			normalButton.setEnabled(true);
		}
		else{
			normalButton.setBackground(getResources().getDrawable(R.drawable.etgray));
			normalButton.setTextColor(getResources().getColor(R.color.colorWhite));
			normalButton.setEnabled(false);
		}
	}


}
