/*
 * Presents a two-step category picker in a bottom sheet dialog: a main list and a sub list share
 * one area, and two tab texts switch which one is visible. builder inflates the layout, routes the
 * cancel text and both tabs to onClick, and binds the main list. The caller fills the sub list
 * through bindSubTypeList and reaches the lists and adapters through getters for its own item
 * handling. The sub tab opens only once setMainTypeSelectState(true) has been called, and
 * skipToSub switches to the sub list directly.
 */
package com.example.haoyunhl.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.Adapter.DialgListViewAdapter;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.DialgItemModel;
import com.example.haoyunhl.utils.DensityUtil;

import java.util.List;

public class ActionViewPagerDialog implements View.OnClickListener {
	private Context context;
	private Dialog dialog;
	private ListView bigKindListView;
	private ListView sonKindListView;
	private ProgressBar loadProcessBar;
	private TextView txt_cancel;
	private TextView txt_title;
	private TextView txt_ok;
	private TextView bigKindText;
	private TextView sonKindText;
	private Display display;
	private LinearLayout titleLinearLayout;
	private List<DialgItemModel> data;
	private DialgListViewAdapter mainTypeAdapter;
	private DialgListViewAdapter subTypeAdapter;
	/**
	 * Gates the sub tab in onClick; only setMainTypeSelectState changes it.
	 */
	private boolean selectMainTypeState = false;

	public ActionViewPagerDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public ActionViewPagerDialog builder(List<DialgItemModel> data) {
		this.data = data;
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_actionviewpager, null);
		// 设置Dialog最小宽度为屏幕宽度
		view.setMinimumWidth(display.getWidth());
		// 获取自定义Dialog布局中的控件
		txt_ok = (TextView) view.findViewById(R.id.txtOK);
		txt_cancel = (TextView) view.findViewById(R.id.txtCancle);
		txt_cancel.setOnClickListener(this);
		txt_title = (TextView) view.findViewById(R.id.txtTitle);
		titleLinearLayout = (LinearLayout) view
				.findViewById(R.id.titleLinearLayout);

		bigKindText = (TextView) view.findViewById(R.id.bigKindText);
		sonKindText = (TextView) view.findViewById(R.id.sonKindText);
		bigKindText.setOnClickListener(this);
		sonKindText.setOnClickListener(this);

		bigKindListView = (ListView) view.findViewById(R.id.bigKindListView);
		sonKindListView = (ListView) view.findViewById(R.id.sonKindListView);
		loadProcessBar = (ProgressBar) view.findViewById(R.id.loadProcessBar);

		bindMainTypeList();

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;

		// Below five main items, both lists get items times DensityUtil.dip2px(context, 44) as
		// height through one shared LayoutParams object. For example, 4 items give 4 * dip2px(44)
		// for the sub list as well, however many sub entries it later gets, and 0 items give 0.
		// Five or more keep the layout's heights.
		if (data.size() >= 5) {

		} else {
			int height = data.size();
			ViewGroup.LayoutParams para = bigKindListView.getLayoutParams();
			para.height = height * DensityUtil.dip2px(context, 44);
			bigKindListView.setLayoutParams(para);
			sonKindListView.setLayoutParams(para);
		}

		dialogWindow.setAttributes(lp);
		return this;
	}

	private void bindMainTypeList() {
		// Made once and reused; the sub adapter, by contrast, is rebuilt on each bindSubTypeList
		// call.
		if (null == mainTypeAdapter) {
			mainTypeAdapter = new DialgListViewAdapter(context, data);
		}
		bigKindListView.setAdapter(mainTypeAdapter);
	}

	public void bindSubTypeList(List<DialgItemModel> data) {
		// Replacing the adapter means getSubTypeAdapter returns the one for the latest list.
		subTypeAdapter = new DialgListViewAdapter(context, data);
		sonKindListView.setAdapter(subTypeAdapter);
	}

	public void setTitle(String title) {
		txt_title.setText(title);
	}

	public void setMainTypeSelectState(boolean state) {
		selectMainTypeState = state;
	}

	public void setLoadProcessVisibility(boolean visible) {
		// GONE hides the bar without reserving its space.
		int visiState = View.GONE;
		if (visible) {
			visiState = View.VISIBLE;
		}
		loadProcessBar.setVisibility(visiState);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public ListView getMainTypeListView() {
		return bigKindListView;
	}

	public ListView getSubTypeListView() {
		return sonKindListView;
	}

	public TextView getOkTextView() {
		return txt_ok;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bigKindText:
			// The active tab gets the blue text and blue line drawable; the other tab goes grey
			// with the plain line drawable.
			bigKindText.setTextColor(Color.parseColor("#4097e6"));
			bigKindText.setBackgroundResource(R.drawable.text_line_blue);
			sonKindText.setTextColor(Color.parseColor("#999999"));
			sonKindText.setBackgroundResource(R.drawable.text_line);
			bigKindListView.setVisibility(View.VISIBLE);
			sonKindListView.setVisibility(View.GONE);
			break;
		case R.id.sonKindText:
			// Without a main-type selection recorded, a short toast is shown and the tabs and
			// lists stay as they are.
			if (!selectMainTypeState) {
				Toast.makeText(context, "请先选择大分类", Toast.LENGTH_SHORT).show();
				return;
			}
			sonKindText.setTextColor(Color.parseColor("#4097e6"));
			sonKindText.setBackgroundResource(R.drawable.text_line_blue);
			bigKindText.setTextColor(Color.parseColor("#999999"));
			bigKindText.setBackgroundResource(R.drawable.text_line);
			bigKindListView.setVisibility(View.GONE);
			sonKindListView.setVisibility(View.VISIBLE);
			break;
		// Dismissing leaves the selection flag and both adapters untouched, so a later show
		// returns to the same lists.
		case R.id.txtCancle:
			dialog.dismiss();
			break;
		}
	}

	/**
	 * Does what tapping the sub tab does, minus the selectMainTypeState check.
	 */
	public void skipToSub() {
		sonKindText.setTextColor(Color.parseColor("#4097e6"));
		sonKindText.setBackgroundResource(R.drawable.text_line_blue);
		bigKindText.setTextColor(Color.parseColor("#999999"));
		bigKindText.setBackgroundResource(R.drawable.text_line);
		bigKindListView.setVisibility(View.GONE);
		sonKindListView.setVisibility(View.VISIBLE);
	}

	public DialgListViewAdapter getMainTypeAdapter() {
		return mainTypeAdapter;
	}

	public DialgListViewAdapter getSubTypeAdapter() {
		return subTypeAdapter;
	}

}
