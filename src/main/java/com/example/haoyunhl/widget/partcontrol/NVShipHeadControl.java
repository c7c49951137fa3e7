/*
 * A compound header view for a ship listing. Its constructor inflates a fixed layout into itself,
 * exposes the avatar, ship name, weight, date and location views as public fields, and registers
 * itself as click listener on the delete area. showDeleteLinearlayout switches the header between
 * showing the delete area and showing the date flag.
 */
package com.example.haoyunhl.widget.partcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.CircleImageView;

/**
 * 船源抬头信息
 * 
 */
public class NVShipHeadControl extends LinearLayout implements View.OnClickListener{

	/**用户图像 */
	public CircleImageView userImage;
	
	/**船名*/
	public TextView txtShipName;
	/**载重量*/
	public TextView txtShipWeight;
	/**删除布局*/
	public LinearLayout deleteLinearlayout;
	/**时间展示*/
	public TextView txtDateFlag;
	/**到港日期*/
	public TextView txtDate;
	/**到港日期区间*/
	public TextView txtDateRange;
	/**目前位置*/
	public TextView txtLocation;
	/**目前位置细节*/
	public TextView txtLocationDetail;
	
	
	/**
	 * Built with an AttributeSet, so it can be declared in XML layouts.
	 */
	public NVShipHeadControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaches the layout to this view so that the findViewById calls below find its children.
		LayoutInflater.from(context).inflate(R.layout.new_version_ship_head,
				this);
		//实例抬头
		userImage = (CircleImageView) findViewById(R.id.userImage);
		txtShipName=(TextView)findViewById(R.id.txtShipName);
		txtShipWeight=(TextView)findViewById(R.id.txtShipWeight);
		deleteLinearlayout=(LinearLayout)findViewById(R.id.deleteLinearlayout);
		txtDateFlag=(TextView)findViewById(R.id.txtDateFlag);
		txtDate=(TextView)findViewById(R.id.txtDate);
		txtDateRange=(TextView)findViewById(R.id.txtDateRange);
		txtLocation=(TextView)findViewById(R.id.txtLocation);
		txtLocationDetail=(TextView)findViewById(R.id.txtLocationDetail);
		//注册事件
		deleteLinearlayout.setOnClickListener(this);
	}
	
	/**
	 * 是否显示删除布局
	 */
	public void showDeleteLinearlayout(boolean isShow)
	{
		// Exactly one of the two views is visible after each call: true shows the delete area and
		// hides the date flag, false does the reverse. GONE rather than INVISIBLE means the hidden
		// view takes no space.
		if(isShow)
		{
			deleteLinearlayout.setVisibility(View.VISIBLE);
			txtDateFlag.setVisibility(View.GONE);
		}else{
			deleteLinearlayout.setVisibility(View.GONE);
			txtDateFlag.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId())
		{
			case R.id.deleteLinearlayout:
				break;
		}
	}

}
