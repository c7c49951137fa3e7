/*
 * Bundles an inflated EditText and a delete icon into one input. The constructor picks the hint
 * from an optional unprefixed hintText resource attribute, and init makes the icon clear the
 * field. No watcher is installed, so the icon's visibility is left to the layout or to callers
 * through getImageView.
 */
package com.example.haoyunhl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.haoyunhl.controller.R;

public class DeleteEditTextFlow extends RelativeLayout
{
	private ImageView deleteImage;

	private EditText editContent;

	private int thisHintText;


	public ImageView getImageView()
	{
		return deleteImage;
	}
	
	public EditText getEditText()
	{
		return editContent;
	}

	public DeleteEditTextFlow(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
		LayoutInflater.from(context).inflate(R.layout.widget_delete_edittext_flow, this, true);
		// With no attribute set, or no hintText in it, the default hint resource is used.
		thisHintText = attributeSet != null ? attributeSet.getAttributeResourceValue(null, "hintText", R.string.hindSearchBoartName) : R.string.hindSearchBoartName;
		init();
	}
	public DeleteEditTextFlow(Context context)
	{
		this(context, null);
	}
	private void init()
	{
		editContent = (EditText) findViewById(R.id.editContent);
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

		
	}
	public String GetValue()
	{
		// Leading and trailing whitespace is trimmed, so a field holding only spaces reads as an
		// empty string.
		return editContent.getText().toString().trim();
	}

	public void SetValue(String value)
	{
		editContent.setText(value);
	}
	
	
}
