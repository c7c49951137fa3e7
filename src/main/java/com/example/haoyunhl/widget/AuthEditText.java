/*
 * Wraps an input field and an image from one inflated layout, exposing the trimmed text, a shake
 * animation for both views, and text-change watchers.
 */
package com.example.haoyunhl.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.haoyunhl.controller.R;

public class AuthEditText extends RelativeLayout  {

	private EditText editText;
	
	private ImageView imageView;
	
	/**
	 * This constructor inflates nothing, so editText and imageView stay null. The other methods
	 * need the attribute-set constructor, which LayoutInflater calls when the view comes from XML.
	 */
	public AuthEditText(Context context) {
		super(context);
	}
	
	public AuthEditText(Context context, AttributeSet attrs){
	    super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.widget_picture_edittext, this, true);	   

		editText = (EditText)findViewById(R.id.Login_user);
		
		imageView = (ImageView)findViewById(R.id.showImage);
		 
	}

	public EditText getEditText(){
		return editText;
	}
	
	public String GetValue()
	{
		return editText.getText().toString().trim();
	}
	
	public void SetShake(){
		// One Animation instance drives both views, so they shake together.
		Animation mShakeAnim = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
		editText.startAnimation(mShakeAnim);
		imageView.startAnimation(mShakeAnim);
	}
	

	
	public void setTextChangedListener(TextWatcher textWatcher){
		
		// Adds rather than replaces, so each call stacks another watcher.
		editText.addTextChangedListener(textWatcher);
		
		return;
		
	}

}
