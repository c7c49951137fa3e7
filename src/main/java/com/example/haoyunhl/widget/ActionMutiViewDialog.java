/*
 * Builds a bottom sheet dialog that walks through three cascading lists, with one tab text per
 * level that switches which list is visible. builder inflates the layout, routes the cancel text
 * and the three tabs to onClick, and binds only the first-level list. The caller fills the deeper
 * lists through bindTwoLevelList and bindThreeLevelList and reaches the lists and adapters through
 * getters for its own item handling. The deeper tabs open only after the caller sets the level
 * flags, and skipToTwoLevel and skipToThreeLevel move forward without a tab click.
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

public class ActionMutiViewDialog implements View.OnClickListener {
	private Context context;
	private Dialog dialog;
	private ListView oneLevelListView;
	private ListView twoLevelListView;
	private ListView threeLevelListView;
	private ProgressBar loadProcessBar;
	private TextView txt_cancel;
	private TextView txt_title;
	private TextView txt_ok;
	private TextView oneLevelText;
	private TextView twoLevelText;
	private TextView threeLevelText;
	private Display display;
	private LinearLayout titleLinearLayout;
	private List<DialgItemModel> data;
	private DialgListViewAdapter oneLevelAdapter;
	private DialgListViewAdapter twoLevelAdapter;
	private DialgListViewAdapter threeLevelAdapter;
	/**
	 * These flags gate the second and third tabs in onClick. Only the setters change them, and
	 * dismissing does not reset them.
	 */
	private boolean selectOneLevel = false;
	private boolean selectTwoLevel = false;

	public ActionMutiViewDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public ActionMutiViewDialog builder(List<DialgItemModel> data) {
		this.data = data;
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(R.layout.view_actionmutiview, null);
		// 设置Dialog最小宽度为屏幕宽度
		view.setMinimumWidth(display.getWidth());
		// 获取自定义Dialog布局中的控件
		txt_ok = (TextView) view.findViewById(R.id.txtOK);
		// Cancel and the three tabs all route to onClick, which tells them apart by view id.
		txt_cancel = (TextView) view.findViewById(R.id.txtCancle);
		txt_cancel.setOnClickListener(this);
		txt_title = (TextView) view.findViewById(R.id.txtTitle);
		titleLinearLayout = (LinearLayout) view.findViewById(R.id.titleLinearLayout);

		oneLevelText = (TextView) view.findViewById(R.id.oneLevelText);
		twoLevelText = (TextView) view.findViewById(R.id.twoLevelText);
		threeLevelText = (TextView) view.findViewById(R.id.threeLevelText);
		oneLevelText.setOnClickListener(this);
		twoLevelText.setOnClickListener(this);
		threeLevelText.setOnClickListener(this);

		oneLevelListView = (ListView) view.findViewById(R.id.oneLevelListView);
		twoLevelListView = (ListView) view.findViewById(R.id.twoLevelListView);
		threeLevelListView = (ListView) view.findViewById(R.id.threeLevelListView);
		loadProcessBar = (ProgressBar) view.findViewById(R.id.loadProcessBar);

		// Only the first level gets an adapter here; the other two lists stay empty until the
		// caller binds them.
		bindOneLevelList();

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;

		// With fewer than five first-level items, every list gets a height of items times
		// DensityUtil.dip2px(context, 44). For example, 3 items give 3 * dip2px(44) on all three
		// lists, even if a later level has more entries, and 0 items give height 0. Five or more
		// keep the layout's heights.
		if (data.size() >= 5) {

		} else {
			int height = data.size();
			ViewGroup.LayoutParams para = oneLevelListView.getLayoutParams();
			para.height = height * DensityUtil.dip2px(context, 44);
			oneLevelListView.setLayoutParams(para);
			// The same LayoutParams object is handed to all three lists, so the three share one
			// height setting.
			twoLevelListView.setLayoutParams(para);
			threeLevelListView.setLayoutParams(para);
		}

		dialogWindow.setAttributes(lp);
		return this;
	}

	public TextView getOkText() {
		return txt_ok;
	}

	public TextView getProvinceTextView() {
		return oneLevelText;
	}

	public TextView getCityTextView() {
		return twoLevelText;
	}

	public TextView getAreaTextView() {
		return threeLevelText;
	}

	private void bindOneLevelList() {
		// Created once and reused, unlike the deeper levels, whose adapters are replaced on every
		// bind call.
		if (null == oneLevelAdapter) {
			oneLevelAdapter = new DialgListViewAdapter(context, data);
		}
		oneLevelListView.setAdapter(oneLevelAdapter);
	}

	public void bindTwoLevelList(List<DialgItemModel> data) {
		// A fresh adapter replaces the previous one on each call, so getTwoLevelAdapter returns
		// the one for the most recent list.
		twoLevelAdapter = new DialgListViewAdapter(context, data);
		twoLevelListView.setAdapter(twoLevelAdapter);
	}

	public void bindThreeLevelList(List<DialgItemModel> data) {
		threeLevelAdapter = new DialgListViewAdapter(context, data);
		threeLevelListView.setAdapter(threeLevelAdapter);
	}

	public void setTitle(String title) {
		txt_title.setText(title);
	}

	public void setOneLevelSelectState(boolean state) {
		selectOneLevel = state;
	}

	public void setTwoLevelSelectState(boolean state) {
		selectTwoLevel = state;
	}

	public void setLoadProcessVisibility(boolean visible) {
		// GONE rather than INVISIBLE, so the hidden progress bar takes no space in the layout.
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

	public ListView getOneLevelListView() {
		return oneLevelListView;
	}

	public ListView getTwoLevelListView() {
		return twoLevelListView;
	}

	public ListView getThreeLevelListView() {
		return threeLevelListView;
	}

	@Override
	public void onClick(View v) {
		// Each tab case gives its own text the blue color and the blue line drawable, greys the
		// other two, and shows only its own list.
		switch (v.getId()) {
		case R.id.oneLevelText:
			oneLevelText.setTextColor(Color.parseColor("#4097e6"));
			oneLevelText.setBackgroundResource(R.drawable.text_line_blue);
			twoLevelText.setTextColor(Color.parseColor("#999999"));
			twoLevelText.setBackgroundResource(R.drawable.text_line);
			threeLevelText.setTextColor(Color.parseColor("#999999"));
			threeLevelText.setBackgroundResource(R.drawable.text_line);
			oneLevelListView.setVisibility(View.VISIBLE);
			twoLevelListView.setVisibility(View.GONE);
			threeLevelListView.setVisibility(View.GONE);
			break;
		case R.id.twoLevelText:
			// The second level opens only after the caller has set selectOneLevel; otherwise a
			// short toast asks for the first-level choice and nothing else changes.
			if (!selectOneLevel) {
				Toast.makeText(context, "请先选择省", Toast.LENGTH_SHORT).show();
				return;
			}
			twoLevelText.setTextColor(Color.parseColor("#4097e6"));
			twoLevelText.setBackgroundResource(R.drawable.text_line_blue);
			oneLevelText.setTextColor(Color.parseColor("#999999"));
			oneLevelText.setBackgroundResource(R.drawable.text_line);
			threeLevelText.setTextColor(Color.parseColor("#999999"));
			threeLevelText.setBackgroundResource(R.drawable.text_line);
			twoLevelListView.setVisibility(View.VISIBLE);
			oneLevelListView.setVisibility(View.GONE);
			threeLevelListView.setVisibility(View.GONE);
			break;
		case R.id.threeLevelText:
			// Likewise, the third level needs selectTwoLevel; this case does not look at
			// selectOneLevel itself.
			if (!selectTwoLevel) {
				Toast.makeText(context, "请先选择市", Toast.LENGTH_SHORT).show();
				return;
			}
			threeLevelText.setTextColor(Color.parseColor("#4097e6"));
			threeLevelText.setBackgroundResource(R.drawable.text_line_blue);
			oneLevelText.setTextColor(Color.parseColor("#999999"));
			oneLevelText.setBackgroundResource(R.drawable.text_line);
			twoLevelText.setTextColor(Color.parseColor("#999999"));
			twoLevelText.setBackgroundResource(R.drawable.text_line);
			threeLevelListView.setVisibility(View.VISIBLE);
			oneLevelListView.setVisibility(View.GONE);
			twoLevelListView.setVisibility(View.GONE);
			break;
		// Cancel only dismisses; it leaves the adapters, item states and level flags as they are.
		case R.id.txtCancle:
			dialog.dismiss();
			break;
		}
	}

	/**
	 * Same view changes as tapping the second tab, but with no selectOneLevel check, so the caller
	 * can jump ahead right after handling a first-level pick.
	 */
	public void skipToTwoLevel() {
		twoLevelText.setTextColor(Color.parseColor("#4097e6"));
		twoLevelText.setBackgroundResource(R.drawable.text_line_blue);
		oneLevelText.setTextColor(Color.parseColor("#999999"));
		oneLevelText.setBackgroundResource(R.drawable.text_line);
		threeLevelText.setTextColor(Color.parseColor("#999999"));
		threeLevelText.setBackgroundResource(R.drawable.text_line);
		twoLevelListView.setVisibility(View.VISIBLE);
		oneLevelListView.setVisibility(View.GONE);
		threeLevelListView.setVisibility(View.GONE);
	}

	/**
	 * Third-level counterpart of skipToTwoLevel, which also skips the selectTwoLevel check.
	 */
	public void skipToThreeLevel() {
		threeLevelText.setTextColor(Color.parseColor("#4097e6"));
		threeLevelText.setBackgroundResource(R.drawable.text_line_blue);
		oneLevelText.setTextColor(Color.parseColor("#999999"));
		oneLevelText.setBackgroundResource(R.drawable.text_line);
		twoLevelText.setTextColor(Color.parseColor("#999999"));
		twoLevelText.setBackgroundResource(R.drawable.text_line);
		threeLevelListView.setVisibility(View.VISIBLE);
		oneLevelListView.setVisibility(View.GONE);
		twoLevelListView.setVisibility(View.GONE);
	}

	public DialgListViewAdapter getOneLevelAdapter() {
		return oneLevelAdapter;
	}

	public DialgListViewAdapter getTwoLevelAdapter() {
		return twoLevelAdapter;
	}

	public DialgListViewAdapter getThreeLevelAdapter() {
		return threeLevelAdapter;
	}
}
