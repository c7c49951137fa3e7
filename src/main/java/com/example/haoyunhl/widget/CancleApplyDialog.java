/*
 * A dialog wrapper that shows a list of reasons as single-choice items, with a submit control and
 * a close control. The caller builds it with the item list, may register a positive listener, must
 * call builder() before show(), and reads the chosen text and id through the getters afterwards. A
 * click on an item sets selection flags on the same DialgItemModel objects the adapter draws, so
 * the caller's list also reflects the choice.
 */
package com.example.haoyunhl.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.DialgItemModel;
import com.example.haoyunhl.utils.CircleImageView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 放弃申请auditorsDialog
 *
 */
public class CancleApplyDialog {
	private Context mContext;
	private Dialog mDialog;
	private RoundedImageView topImage;
	private CircleImageView userImage;
	private ListView reasonListView;
	private TextView txtSubmit;

	private ImageView closeImage;
	private DialgListViewAdapter adapter;
	/**
	 * The same list object the caller passed; selection flags are written into its items.
	 */
	private List<DialgItemModel> data ;

	/**
	 * Stays null unless setPositiveButton is called, and the submit handler checks for that.
	 */
	private DialogInterface.OnClickListener mPositiveBtnClickListener;

	/**
	 * Both stay null until an item is clicked, so a submit made before any choice reads null from
	 * the getters.
	 */
	private String selectReason;
	private String selectReasonId;
	public CancleApplyDialog(Context context,List<DialgItemModel> data) {
		mContext = context;
		this.data = data;
	}

	/**
	 * Returns this for chaining. It may be called before or after builder, because the submit
	 * handler reads the field only when clicked.
	 */
	public CancleApplyDialog setPositiveButton(
			DialogInterface.OnClickListener listener) {
		mPositiveBtnClickListener = listener;
		return this;
	}
	/**
	 * mDialog is created only in builder(), so calling show first throws NullPointerException.
	 */
	public void show(){
		mDialog.show();
	}
	public String getSelectReason(){
		return selectReason;
	}
	public String getSelectReasonId(){
		return selectReasonId;
	}

	/**
	 * Creates the dialog, inflates and binds its content, wires the click handlers and the
	 * adapter, and then sets the content view. It returns this so show can be chained.
	 */
	public CancleApplyDialog builder() {
		// 获取Dialog布局
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 定义Dialog布局和参数
		mDialog = new Dialog(mContext, R.style.Dialog);
		// Taps outside do not close the dialog, so the close image is the only control here that
		// dismisses it.
		mDialog.setCanceledOnTouchOutside(false);
		View view = inflater.inflate(R.layout.cancle_apply_dialog, null);
		topImage = (RoundedImageView)view.findViewById(R.id.topImage);
		// Rounds only the two top corners, with radius 10, and leaves the bottom corners square.
		topImage.setCornerRadius(10,10,0,0);
		userImage = (CircleImageView)view.findViewById(R.id.userImage);
		reasonListView = (ListView)view.findViewById(R.id.reasonListView);
		closeImage = (ImageView)view.findViewById(R.id.closeImage);
		txtSubmit = (TextView)view.findViewById(R.id.txtSubmit);
		txtSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submit does not dismiss the dialog. The listener receives mDialog and decides
				// whether to close it.
				if (mPositiveBtnClickListener != null) {
					mPositiveBtnClickListener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
				}
			}
		});
		closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});


		adapter = new DialgListViewAdapter(mContext,data);
		reasonListView.setAdapter(adapter);
		// Clears every item's flag before setting the clicked one, which keeps at most one item
		// selected. It then refreshes the list and records that item's text and id.
		reasonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				for (int i = 0;i<data.size();i++){
					data.get(i).setSelectedState(false);
				}
				data.get(position).setSelectedState(true);
				// Without this refresh the visible rows would keep their old radio backgrounds
				// after the flags change.
				adapter.notifyDataSetChanged();
				selectReason = data.get(position).getItemText();
				selectReasonId = data.get(position).getItemId();
			}
		});



		mDialog.setContentView(view);
		return this;
	}



	/**
	 * Draws each item as its text plus a radio-style marker whose background follows the item's
	 * selected flag; getItemId returns the position.
	 */
	public final  class DialgListViewAdapter extends BaseAdapter {
		List<DialgItemModel> data;
		LayoutInflater inflater;
		Context context;

		public DialgListViewAdapter(Context context, List<DialgItemModel> data) {
			this.data = data;
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int i) {
			return data.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// Recycled rows reuse the Holder kept in the view's tag, which skips inflation and the
			// id lookups.
			if (convertView == null) {
				holder = new Holder();
				// 转换XML文件
				convertView = inflater.inflate(R.layout.cancle_reason_item,
						null);
				// 赋值
				holder.txtReason = (TextView) convertView
						.findViewById(R.id.txtReason);
				holder.txtSelect = (TextView) convertView
						.findViewById(R.id.txtSelect);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			DialgItemModel model = data.get(position);
			holder.txtReason.setText(model.getItemText());
			// Both branches set a background, so a recycled row never keeps the previous item's
			// selected look.
			if(model.isSelectedState()){
				holder.txtSelect.setBackgroundResource(R.drawable.like_radio_btn_selected_style);
			}else {
				holder.txtSelect.setBackgroundResource(R.drawable.like_radio_btn_normal_style);
			}
			return convertView;
		}


		private class Holder {
			TextView txtReason;
			TextView txtSelect;
		}
	}
}
