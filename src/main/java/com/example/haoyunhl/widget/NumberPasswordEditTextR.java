/*
 * Combines an inflated password EditText with two image views that reflect whether the characters
 * are shown. The constructor reads an optional unprefixed HintText resource and applies it through
 * initView. ChangeShow does not flip the state itself. A caller sets it with setVisible, then
 * calls ChangeShow to swap both icons, switch between plain and masked text, move focus and the
 * keyboard to match, and put the cursor at the end.
 */
package com.example.haoyunhl.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.haoyunhl.controller.R;

public class NumberPasswordEditTextR extends RelativeLayout
{
	private ImageView changeImage;
	private ImageView showImage;
	
	/**
	 * Reveal state read by ChangeShow; false means the text is masked.
	 */
	private boolean IsVisible = false;

	private String hintText;//提示文字
	public EditText passwordContent;
		
	public ImageView getImageView()
	{
		return changeImage;
	}

	
	public EditText getEditText()
	{
		return passwordContent;
	}
	
	public boolean getVisible()
	{
		return IsVisible;
	}
	public void setVisible(boolean bl)
	{
		IsVisible=bl;
	}
	
	public NumberPasswordEditTextR(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
		LayoutInflater.from(context).inflate(R.layout.widget_numberpassword_edittextt, this, true);
		passwordContent = (EditText) findViewById(R.id.passwordContent);		
		showImage = (ImageView) findViewById(R.id.showImage);
		changeImage = (ImageView) findViewById(R.id.changeImage);	
		//获取设置的提示文字
		int hintid = attributeSet == null ? 0 : attributeSet.getAttributeResourceValue(null, "HintText", 0);
		CharSequence text = hintid == 0 ? null : context.getResources().getText(hintid);
		hintText = text == null ? null : text.toString();
		initView();
	}
	public NumberPasswordEditTextR(Context context)
	{
		this(context, null);
	}
	
	/**
	 * create shake animation 
	 */
	public static Animation shakeAnimation(int counts) {
		// Moves from 0 to 10 pixels along x. CycleInterpolator runs counts sine cycles over the
		// 1000 ms, so counts 5 gives five swings around the start in one second.
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}

	public void initView()
	{	
		passwordContent.setHint(hintText);	
	}

	public void ChangeShow()
	{
		// Reveal branch: the blue eye and open lock icons are shown and the text is displayed
		// plainly.
		if (IsVisible)
		{

			Drawable drawable1 = getResources().getDrawable(R.drawable.eye_blue);
			changeImage.setImageDrawable(drawable1);	
			
			Drawable drawableshow = getResources().getDrawable(R.drawable.lock_open_black);
			showImage.setImageDrawable(drawableshow);			
			
			passwordContent.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			
			//让EditText接受焦点，从而弹出输入法		
			passwordContent.requestFocus();    				

			//切换输入法显示状态
			InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the keyboard's current state rather than forcing it open, so
			// if the keyboard is already showing this call can hide it.
			manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);   
			
		}
		else
		{	
			Drawable drawable1 = getResources().getDrawable(R.drawable.eye_gray);
			changeImage.setImageDrawable(drawable1);	
			
			Drawable drawableclose = getResources().getDrawable(R.drawable.lock_black);
			showImage.setImageDrawable(drawableclose);	
			
			// Mask branch: focus is cleared before the keyboard is hidden for this field's window.
			passwordContent.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
			//清除焦点		
			passwordContent.clearFocus();  

			//隐藏输入法
			InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(passwordContent.getWindowToken(),0);
		}
		//设置输入框光标的位置
		CharSequence charSequence=passwordContent.getText();
		if ((charSequence instanceof Spannable)) 
		{
			Spannable spanText=(Spannable)charSequence;
			Selection.setSelection(spanText,charSequence.length());
		}		
	}
	
	
	public String GetValue()
	{
		// Returned untrimmed, unlike the text widgets, so spaces count as part of the password.
		return passwordContent.getText().toString();
	}
	public void SetValue(String value)
	{
		passwordContent.setText(value);
	}
}
