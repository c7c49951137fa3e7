/*
 * Pairs an inflated EditText with an optional warning TextView. The constructor reads unprefixed
 * hintText and warnText resource attributes, with -1 meaning no warning. init either shows the
 * warning or hides it and resets the field's padding. GetValue and SetValue both hide the soft
 * keyboard before touching the text.
 */
package com.example.haoyunhl.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;

public class NormalEditText extends RelativeLayout
{
	private TextView warntext;

	private EditText normaledit;

	private int thisHintText;
	private int thisWarntext;

	public NormalEditText(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
		LayoutInflater.from(context).inflate(R.layout.widget_normal_edittext, this, true);
		thisHintText = attributeSet != null ? attributeSet.getAttributeResourceValue(null, "hintText", R.string.inputUsername) : R.string.inputUsername;
		// -1 is the sentinel for no warnText; init checks it.
		thisWarntext = attributeSet != null ? attributeSet.getAttributeResourceValue(null, "warnText", -1) : -1;
		init();

	}

	public NormalEditText(Context context)
	{
		this(context, null);
	}

	private void init()
	{
		normaledit = (EditText) findViewById(R.id.normaledit);
		warntext = (TextView) findViewById(R.id.warntext);
		normaledit.setHint(thisHintText);
		if(thisWarntext!=-1)
		{
			warntext.setText(getResources().getText(thisWarntext));
			warntext.setVisibility(View.VISIBLE);
		}
		else
		{
			// With the warning gone, the field gets a 5 pixel left padding and zero on the other
			// sides, replacing whatever padding the layout set.
			warntext.setVisibility(View.GONE);
			normaledit.setPadding(5, 0, 0, 0);
		}
	}

	public String GetValue()
	{
		//隐藏键盘		
		InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Reading the value also closes the keyboard, so call it once input is finished; the text
		// is trimmed of surrounding whitespace.
		manager.hideSoftInputFromWindow(normaledit.getWindowToken(),0);        
		
		return normaledit.getText().toString().trim();
	}

	public void SetValue(String value)
	{
		//隐藏键盘		
		InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(normaledit.getWindowToken(),0);        
		normaledit.setText(value);
		// value must be non-null, since its length is read here. The cursor is placed at the end
		// only for values of two or more chars; for example, "ab" puts it at 2.
		if (value.length() > 1)
		{
			normaledit.setSelection(value.length());
		}
	}


	public void setFocusChangeListener(OnFocusChangeListener changeListener){
		normaledit.setOnFocusChangeListener(changeListener);
	}

	public void setTextChangedListener(TextWatcher watcher){
		// Adds rather than replaces, so each call stacks another watcher on the field.
		normaledit.addTextChangedListener(watcher);
	}

	public void SetNEnabled(boolean isEnabled){
		normaledit.setEnabled(isEnabled);
	}
	
}
