/*
 * A compound header view for a cargo listing. Its constructor inflates a fixed layout into itself
 * and looks up each child view once. The children are exposed as public fields for callers to fill
 * in; the view has no data logic of its own.
 */
package com.example.haoyunhl.widget.partcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.CircleImageView;

/**
 * 货源抬头信息
 * 
 */
public class NVCargoHeadControl extends LinearLayout{
	
	/**用户图像 */
	public CircleImageView userImage;
	/**始发地*/
	public TextView txtBeginPlace;
	/**始发地细目*/
	public TextView txtBeginPlaceDetail;
	/**目的地*/
	public TextView txtEndPlace;
	/**目的地细目*/
	public TextView txtEndPlaceDetail;
	/**信息显示时间*/
	public TextView txtShowTime;
	
	/**货物*/
	public TextView txtGoodName;
	/**货物数量*/
	public TextView txtGoodCount;
	/**货物预算*/
	public TextView txtGoodPrice;
	/**货物价格单位*/
	public TextView txtGoodUnit;
	/**货物装货日期*/
	public TextView txtGoodDate;
	/**货物装货天数范围*/
	public TextView txtGoodDateRange;
	
	/**
	 * Takes only an AttributeSet, so it matches the constructor Android calls when inflating this
	 * view from an XML layout.
	 */
	public NVCargoHeadControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing this as the root attaches the inflated children directly, so the findViewById
		// calls below search them. Every id must exist in new_version_cargo_head; a missing id
		// leaves its field null.
		LayoutInflater.from(context).inflate(R.layout.new_version_cargo_head,
				this);
		//实例抬头各项组件
		userImage = (CircleImageView) findViewById(R.id.userImage);
		txtBeginPlace = (TextView) findViewById(R.id.txtBeginPlace);
		txtBeginPlaceDetail = (TextView) findViewById(R.id.txtBeginPlaceDetail);
		txtEndPlace = (TextView) findViewById(R.id.txtEndPlace);
		txtEndPlaceDetail = (TextView) findViewById(R.id.txtEndPlaceDetail);
		txtShowTime = (TextView) findViewById(R.id.txtShowTime);
		
		txtGoodName = (TextView) findViewById(R.id.txtGoodName);
		txtGoodCount = (TextView) findViewById(R.id.txtGoodCount);
		txtGoodPrice = (TextView) findViewById(R.id.txtGoodPrice);
		txtGoodUnit = (TextView) findViewById(R.id.txtGoodUnit);
		txtGoodDate = (TextView) findViewById(R.id.txtGoodDate);
		txtGoodDateRange = (TextView) findViewById(R.id.txtGoodDateRange);
	}

}
