/*
 * Shows a single-choice list as a bottom sheet dialog. The constructor only captures the context
 * and default display, so builder must run before anything else: it inflates the layout, wires the
 * cancel and item clicks, binds the adapter and creates the Dialog that show, dismiss and setTitle
 * use. An item click marks one DialgItemModel selected in the caller's list and records its id and
 * text for getSelectedId and getSelectedValue. Cancel clears both values and every selection flag.
 */
package com.example.haoyunhl.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoyunhl.Adapter.DialgListViewAdapter;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.DialgItemModel;
import com.example.haoyunhl.utils.DensityUtil;

import java.util.List;

public class ActionListViewDialog {
	private Context context;
	private Dialog dialog;
	private ListView listView;
	private TextView txt_cancel;
	private TextView txt_title;
	private TextView txt_ok;
	private Display display;
	private LinearLayout titleLinearLayout;
	private List<DialgItemModel> data;
	/**
	 * Both start as empty strings, the same value cancel resets them to, so callers see "" before
	 * any pick and after a cancel alike.
	 */
	private String selectedValue = "";
	private String selecedId = "";
	private DialgListViewAdapter adapter;

	public ActionListViewDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public ActionListViewDialog builder(final List<DialgItemModel> data) {
		this.data = data;
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(R.layout.view_actionlistview, null);
		// 设置Dialog最小宽度为屏幕宽度
		view.setMinimumWidth(display.getWidth());

		// 获取自定义Dialog布局中的控件
		txt_ok = (TextView) view.findViewById(R.id.txtOK);

		txt_cancel = (TextView) view.findViewById(R.id.txtCancle);
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every flag is cleared and the adapter notified before dismissing, so no row
				// stays highlighted once the dialog closes.
				for (int i = 0; i < data.size(); i++) {
					data.get(i).setSelectedState(false);
				}
				adapter.notifyDataSetChanged();
				selecedId = "";
				selectedValue = "";
				dialog.dismiss();
			}
		});

		txt_title = (TextView) view.findViewById(R.id.txtTitle);
		titleLinearLayout = (LinearLayout) view.findViewById(R.id.titleLinearLayout);
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Clearing all flags first keeps at most one row selected; the dialog stays open
				// after a pick, so the user can still change it.
				for (int i = 0; i < data.size(); i++) {
					data.get(i).setSelectedState(false);
				}
				DialgItemModel item = data.get(position);
				item.setSelectedState(true);
				adapter.notifyDataSetChanged();
				selecedId = item.getItemId();
				selectedValue = item.getItemText();
			}
		});

		bindListView();

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;

		// For fewer than five items the list is always set to four rows: sizes 0 to 3 take the
		// first branch, and size 4 takes the else branch, which also gives 4. For example, 2 items
		// give 4 * DensityUtil.dip2px(context, 44). Five or more items leave the layout's own list
		// height untouched.
		int height = 4;
		if (data.size() >= 5) {

		} else {
			if (data.size() < 4) {
				height = 4;
			} else {
				height = data.size();
			}
			ViewGroup.LayoutParams para = listView.getLayoutParams();
			para.height = height * DensityUtil.dip2px(context, 44);
			listView.setLayoutParams(para);
		}

		// lp was edited in place, so the zero offsets with left-bottom gravity take effect only
		// once written back here.
		dialogWindow.setAttributes(lp);
		return this;
	}

	public DialgListViewAdapter getAdapter() {
		return adapter;
	}

	public void bindListView() {
		// The adapter is made once and reused, so it keeps the list from the first builder call.
		if (null == adapter) {
			adapter = new DialgListViewAdapter(context, data);
		}
		listView.setAdapter(adapter);
	}

	public void setTitle(String title) {
		txt_title.setText(title);
	}

	public String getSelectedValue() {
		return selectedValue;
	}

	public String getSelectedId() {
		return selecedId;
	}

	public void setSelectedValue(String value) {
		selectedValue = value;
	}

	public void setSelectId(String id) {
		selecedId = id;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	/**
	 * builder attaches no listener to the OK text, so callers handle confirmation through this
	 * view.
	 */
	public TextView getOkTextView() {
		return txt_ok;
	}

	public LinearLayout getTitleLinearLayout() {
		return titleLinearLayout;
	}

}
