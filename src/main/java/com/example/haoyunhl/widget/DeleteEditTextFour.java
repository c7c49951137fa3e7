/*
 * Combines an inflated EditText, head TextView and delete icon into one input widget using its own
 * layout. Attributes are read first. init then finds the children, applies hint and head text,
 * makes the icon clear the field, and installs a watcher that hides the icon when the field is
 * empty and removes a matched character typed before the cursor. SetValue here also moves focus
 * into the field.
 */
package com.example.haoyunhl.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;

public class DeleteEditTextFour extends RelativeLayout
{
	private ImageView deleteImage;

	private TextView warnText;

	private EditText editContent;

	private int thisHintText;
	private int thisheadText;

	public ImageView getImageView()
	{
		return deleteImage;
	}
	
	public EditText getEditText()
	{
		return editContent;
	}

	public DeleteEditTextFour(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
		LayoutInflater.from(context).inflate(R.layout.widget_delete_edittext_four, this, true);
		// Null attributes, as from the one-argument constructor, or a missing hintText fall back
		// to the default hint; headText falls back to its own default the same way.
		thisHintText = attributeSet == null ? R.string.inputUsername : attributeSet.getAttributeResourceValue(null, "hintText", R.string.inputUsername);
		thisheadText = attributeSet == null ? R.string.namequote : attributeSet.getAttributeResourceValue(null, "headText", R.string.namequote);
		init();
	}
	public DeleteEditTextFour(Context context)
	{
		this(context, null);
	}
	private void init()
	{
		editContent = (EditText) findViewById(R.id.editContent);
		warnText = (TextView) findViewById(R.id.warnText);
		deleteImage = (ImageView) findViewById(R.id.deleteImage);
		deleteImage.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				editContent.setText("");
			}
		});

		editContent.setHint(thisHintText);
		CharSequence headtext;
		// The head text is resolved with getText as a CharSequence, so any styling in the string
		// resource is kept.
		headtext = getResources().getText(thisheadText);
		warnText.setText(headtext);
		editContent.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{

				// equalsIgnoreCase against an empty string is just an emptiness test. On nonempty
				// text, the cursor position decides which char is checked. A match is cut out,
				// which triggers this watcher again, so both halves of a surrogate pair typed at
				// the cursor are removed one after the other.
				if (!s.toString().equalsIgnoreCase(""))
				{
					deleteImage.setVisibility(View.VISIBLE);
					int i = editContent.getSelectionStart();
					if(i>0)
					{
						if (isEmojiCharacter(s.charAt(i-1))) {  
							editContent.getText().delete(i-1, i);
						}   
					}
				}
				else
				{
					deleteImage.setVisibility(View.GONE);
				}
			}
		});
	}
	public String GetValue()
	{
		return editContent.getText().toString().trim();
	}

	public void SetValue(String value)
	{
		editContent.setText(value);
		// Focus is requested after the text is set, so the field becomes active holding the new
		// value.
		editContent.requestFocus();
	}
	
	/**
	 * Checks one char at a time. It is true for control codes below 0x20 except NUL, tab, LF and
	 * CR, for surrogate halves 0xD800 to 0xDFFF, and for private-use 0xE000 to 0xF8FF. For
	 * example, 0x0A gives false and 0xE001 gives true.
	 */
	private static boolean isEmojiCharacter(char codePoint) {  
		return (codePoint != 0x0) &&  
				(codePoint != 0x9) &&                            
				(codePoint != 0xA) &&  
				(codePoint != 0xD) &&  
				((codePoint < 0x20) || ((codePoint >= 0xD800) && (codePoint <= 0xDFFF))) ||  
				((codePoint >= 0xE000) && (codePoint <= 0xF8FF)) ||  
				((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));  
	}  
	
}
