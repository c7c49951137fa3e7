/*
 * A SeekBar subclass that adds no behaviour; its three constructors pass straight to the matching
 * SeekBar constructors, for use from XML or code.
 */
package com.example.haoyunhl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class MySeekBar extends SeekBar
{

	public MySeekBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public MySeekBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MySeekBar(Context context)
	{
		super(context);
	}
	
}
