/*
 * Wraps an inflated password EditText with an eye icon that toggles between masked and plain
 * display. Each tap on the icon flips IsVisible, and ChangeShow applies it: icon drawable,
 * transformation method, then cursor to the end. Shake plays a shake animation on the whole
 * widget, and GetValue returns the raw text.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.AnimationHelper;

public class PasswordEditText extends RelativeLayout
{
	private ImageView changeImage;
	private ImageView showImage;

	private boolean IsVisible = false;

	private EditText passwordContent;
	
	public EditText getEditText()
	{
		return passwordContent;
	}
	
	public PasswordEditText(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
		LayoutInflater.from(context).inflate(R.layout.widget_password_edittext, this, true);
		passwordContent = (EditText) findViewById(R.id.passwordContent);		
		showImage = (ImageView) findViewById(R.id.showImage);
		changeImage = (ImageView) findViewById(R.id.changeImage);		
		changeImage.setOnClickListener(new OnClickListener() 
		{		
			@Override
			public void onClick(View v)
			{
				// The flag is flipped before ChangeShow reads it, so starting from false the first
				// tap reveals the text and the second masks it again.
				IsVisible = !IsVisible;
				ChangeShow();
			}
		});
	}
	public PasswordEditText(Context context)
	{
		this(context, null);
	}

	private void ChangeShow()
	{
		// Only the eye icon changes here; showImage keeps whatever the layout gave it.
		if (IsVisible)
		{
			 Drawable drawable1 = getResources().getDrawable(R.drawable.eye_blue);
			 changeImage.setImageDrawable(drawable1);			
		
			 passwordContent.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			 // After the transformation is swapped, the cursor moves to the end of the text, for
			 // example index 8 for eight characters; non-Spannable text is left alone.
			 CharSequence charSequence=passwordContent.getText();
			 if ((charSequence instanceof Spannable)) 
			 {
				 Spannable spanText=(Spannable)charSequence;
				 Selection.setSelection(spanText,charSequence.length());
			 }			 
			 
		}
		else
		{
			 Drawable drawable1 = getResources().getDrawable(R.drawable.eye_gray);
			 changeImage.setImageDrawable(drawable1);			
		
			 passwordContent.setTransformationMethod(PasswordTransformationMethod.getInstance());
			 CharSequence charSequence=passwordContent.getText();
			 if ((charSequence instanceof Spannable)) 
			 {
				 Spannable spanText=(Spannable)charSequence;
				 Selection.setSelection(spanText,charSequence.length());
			 }			 
		}
		
	}

	public void Shake()
	{
		// The animation AnimationHelper returns for argument 7 runs on this whole layout, moving
		// the field and icons together.
		startAnimation(AnimationHelper.shakeAnimation(7));
	}
	
	public String GetValue()
	{
		// Untrimmed, so leading or trailing spaces stay in the returned password.
		return passwordContent.getText().toString();
	}
}
