/*
 * A compound view for the lower part of a cargo listing. It inflates a fixed layout into itself
 * and exposes its remark area, four flag texts, order-state views, count and action texts
 * (refresh, pause, start, delete) and a bottom line as public fields. It keeps no state and sets
 * no listeners, so callers fill the texts and attach click handlers themselves.
 */
package com.example.haoyunhl.widget.partcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;

/**
 * 货源部分信息
 * 
 */
public class NVCargoPartInfo extends LinearLayout{
	/**留言布局 */
	public LinearLayout showRemarkLinearlayout;
	
	/**船东对货源说*/
	public TextView txtSayShiper;
	
	/**提现详细信息显示*/
	public TextView txtFlag1;
	
	/**提现详细信息显示*/
	public TextView txtFlag2;
	
	/**提现详细信息显示*/
	public TextView txtFlag3;
	
	/**提现详细信息显示*/
	public TextView txtFlag4;
	
	/**是否有订单信息*/
	public LinearLayout hasOrderLinearlayout;
	
	/**没有订单*/
	public TextView txtNoOrder;
	
	/**货物*/
	public LinearLayout flagLinearlayout;
	
	/**数量显示*/
	public TextView txtCount;
	
	/**更新到最新显示*/
	public TextView txtRefresh;
	
	/**暂停显示*/
	public TextView txtPause;
	
	/**重新开始显示*/
	public TextView txtStart;
	
	/**删除数据*/
	public TextView txtDelete;
	
	/**底部线*/
	public View bottomLine;
	
	/**
	 * Built with an AttributeSet, so it can be declared in XML layouts.
	 */
	public NVCargoPartInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaches the layout to this view, which is why the lookups below call this view's
		// findViewById.
		LayoutInflater.from(context).inflate(R.layout.new_version_cargo_part_info,
				this);
		//实例控件组件
		showRemarkLinearlayout=(LinearLayout)findViewById(R.id.showRemarkLinearlayout);
		
		txtSayShiper=(TextView)findViewById(R.id.txtSayShiper);
		
		txtFlag1=(TextView)findViewById(R.id.txtFlag1);
		txtFlag2=(TextView)findViewById(R.id.txtFlag2);
		txtFlag3=(TextView)findViewById(R.id.txtFlag3);
		txtFlag4=(TextView)findViewById(R.id.txtFlag4);
		hasOrderLinearlayout=(LinearLayout)findViewById(R.id.hasOrderLinearlayout);
		txtNoOrder=(TextView)findViewById(R.id.txtNoOrder);
		
		flagLinearlayout=(LinearLayout)findViewById(R.id.flagLinearlayout);
		txtCount=(TextView)findViewById(R.id.txtCount);
		txtRefresh=(TextView)findViewById(R.id.txtRefresh);
		txtPause=(TextView)findViewById(R.id.txtPause);
		txtStart=(TextView)findViewById(R.id.txtStart);
		txtDelete=(TextView)findViewById(R.id.txtDelete);
		// bottomLine is kept as a plain View, so any view type with this id will do.
		bottomLine=findViewById(R.id.bottomLine);
		
	}

}
