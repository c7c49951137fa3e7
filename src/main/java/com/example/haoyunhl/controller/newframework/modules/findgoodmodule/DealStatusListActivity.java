/*
 * Shows the progress steps of one deal as a vertical timeline. init reads a deal id or a shipping
 * id from the launching intent and posts a request for the deal. getDealInfoHandler parses the
 * reply, stores the deal and its status, and only then posts the request for the process list, so
 * the two network calls always run in this order. getDealStatusListHandler filters the returned
 * steps according to the stored status and hands them to the inner adapter. For each row, the
 * adapter picks one of three marker layouts depending on whether that row and the next one carry a
 * time.
 */
package com.example.haoyunhl.controller.newframework.modules.findgoodmodule;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.DealInfoModel;
import com.example.haoyunhl.model.DealModel;
import com.example.haoyunhl.model.DealStatusModel;
import com.example.haoyunhl.model.UserInfoModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.UnitTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealStatusListActivity extends BaseActivity {

	/**
	 * Taken from the intent extra "shipping_id" and used to look up the deal only when no deal id
	 * was passed.
	 */
	private String shipping_id;
	/**
	 * Deal id from the intent. When it is absent, it is filled in from the deal returned by the
	 * shipping-id lookup, and the process-list request uses it in both cases.
	 */
	private String deal_id;

	private ListView dealStatusListView;

	private DealInfoModel dealInfoModel;
	private DealModel dealModel;
	private List<DealStatusModel> data;
	/**
	 * Status of the fetched deal. getDealStatusListHandler reads it, and it is assigned before
	 * that handler's request is posted.
	 */
	private String dealStatus;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deal_status_list);
		init();
	}

	/**
	 * Posts one of two deal lookups on the thread pool, with the reply delivered to
	 * getDealInfoHandler. Each parameter is a "name:value" string.
	 */
	private void init() {
		dealStatusListView = (ListView)findViewById(R.id.dealStatusListView);
		shipping_id = getIntent().getStringExtra("shipping_id");
		deal_id = getIntent().getStringExtra("deal_id");

		List<String> parameters = new ArrayList<String>();
		// A passed deal id takes precedence; without one, the deal is looked up by shipping id
		// instead.
		if (deal_id == null) {
			parameters.add("shipping_id:" + shipping_id);
			parameters.add("access_token:" + this.getAccessToken());
			ThreadPoolUtils.execute(new HttpPostThread(getDealInfoHandler, APIAdress.DealClass, APIAdress.GetDealInfoByShippingId, parameters));
		} else {
			parameters.add("deal_id:" + deal_id);
			parameters.add("access_token:" + this.getAccessToken());
			ThreadPoolUtils.execute(new HttpPostThread(getDealInfoHandler, APIAdress.DealClass, APIAdress.GetDeal, parameters));
		}
	}

	/**
	 * Handles only messages whose what is 200; other codes are ignored. The response's "result"
	 * object must hold a boolean "status", and a false value shows a short failure toast. Parse
	 * errors are only printed.
	 */
	Handler getDealInfoHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200 ) {
				String textStr = String.valueOf(msg.obj);
				try {
					JSONObject jsonObject = new JSONObject(textStr).getJSONObject("result");
					if (jsonObject.getBoolean("status")) {
						dealInfoModel = JsonHelper.fromJsonToJava(jsonObject, DealInfoModel.class);

						if (dealInfoModel != null) {
							dealModel = JsonHelper.fromJsonToJava((JSONObject) dealInfoModel.getDeal(), DealModel.class);
							// Overwrites deal_id so that the shipping-id path also has a deal id
							// for the next request.
							deal_id = dealModel.getId();

							// The converted cargo user is not kept.
							JsonHelper.fromJsonToJava((JSONObject) dealInfoModel.getCargo_user(),
									UserInfoModel.class);

							dealStatus = dealModel.getDeal_status();
							List<String> parameters = new ArrayList<String>();
							parameters.add("deal_id:" + deal_id);
							// Chained here rather than in init because the filtering of the list
							// needs dealStatus and dealModel. This request carries only the deal
							// id.
							ThreadPoolUtils.execute(new HttpPostThread(getDealStatusListHandler, APIAdress.DealClass, APIAdress.GetDealProcessList, parameters));
						}

					} else {
						Toast.makeText(getApplicationContext(), "运单信息获取失败!", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * Builds the rows from the process list. Only a JSON array under "result" is accepted, and any
	 * other type shows a toast. A null or empty list leaves the ListView without an adapter.
	 */
	Handler getDealStatusListHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200 ) {
				String textStr = String.valueOf(msg.obj);
				try {
					JSONObject jsonObject = new JSONObject(textStr);
					Object callResultObj = jsonObject.get("result");
					if (callResultObj instanceof JSONArray) {
						data = JsonHelper.fromJsonToJava((JSONArray)callResultObj, DealStatusModel.class);
						if(data != null && data.size() > 0){

							//为了修改已取消状态
							if(dealStatus.equalsIgnoreCase("8") || dealStatus.equalsIgnoreCase("9")){
								//循环删除时间为空的项
								for (int i=data.size()-1;i >= 0; i--) {
									// Iterates backwards so that removing an item does not shift
									// the indices still to visit. For example, with times [t1, "",
									// t3], index 2 is kept, index 1 is removed and index 0 is
									// kept.
									if(data.get(i).getTime() == null || data.get(i).getTime().equalsIgnoreCase("")){
										data.remove(i);
									}
								}

								//添加已取消对象并展示
								DealStatusModel status = new DealStatusModel();
								// The appended row takes its time from the deal's weiy_time and is
								// added last, so the adapter renders it as the final row.
								status.setTime(dealModel.getWeiy_time());
								status.setDesc("运单已取消");
								data.add(status);
							}else{
								// For any other status, rows without a description are dropped
								// instead. Rows without a time stay and are drawn with the
								// uncomplete marker.
								for (int i=data.size()-1;i >= 0; i--) {
									if(data.get(i).getDesc() == null || data.get(i).getDesc().equalsIgnoreCase("")){
										data.remove(i);
									}
								}
							}

							DealStatusListViewAdapter adapter = new DealStatusListViewAdapter(getApplicationContext(), data);
							dealStatusListView.setAdapter(adapter);
						}
					} else {
						Toast.makeText(getApplicationContext(), "获取运单状态信息失败!", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * Adapter over the filtered list. The item id is simply the position, and the list object is
	 * shared with the activity's data field.
	 */
	public final class DealStatusListViewAdapter extends BaseAdapter{
		List<DealStatusModel> data;
		Context context;
		LayoutInflater inflater;
		public DealStatusListViewAdapter(Context context, List<DealStatusModel> data){
			this.data =data;
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses a row through the Holder stored in the view's tag. A non-last row shows the
		 * normal marker when it and the next row both have a time, the current marker when only it
		 * has one, and the uncomplete marker when it has none. For example, times [t1, t2, "", ""]
		 * give normal, current, uncomplete, uncomplete.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.deal_status_item, null);
				holder.txtDate = (TextView)convertView.findViewById(R.id.txtDate);
				holder.txtStatus = (TextView)convertView.findViewById(R.id.txtStatus);
				holder.normalLinearlayout = (LinearLayout)convertView.findViewById(R.id.normalLinearlayout);
				holder.currentLinearlayout = (LinearLayout)convertView.findViewById(R.id.currentLinearlayout);
				holder.uncompleteLinearlayout = (LinearLayout)convertView.findViewById(R.id.uncompleteLinearlayout);
				holder.normalheadLinearlayout = (LinearLayout)convertView.findViewById(R.id.normalheadLinearlayout);
				holder.nocompleteLinearlayout = (LinearLayout)convertView.findViewById(R.id.nocompleteLinearlayout);
				holder.endLineLinearlayout = (LinearLayout)convertView.findViewById(R.id.endLineLinearlayout);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			DealStatusModel model = data.get(position);

			String time = model.getTime();

			// A time that is null, empty or "0" counts as missing and is normalised to "", so the
			// comparisons below never meet null.
			if (time != null && !time.equalsIgnoreCase("") && !time.equalsIgnoreCase("0")) {
				holder.txtDate.setText(UnitTool.formatTime(time, "yyyy-MM-dd HH:mm:ss"));
			}else {
				holder.txtDate.setText("");
				time = "";
			}
			holder.txtStatus.setText(model.getDesc());

			if (position < data.size() - 1) {
				DealStatusModel nextModel = data.get(position + 1);
				String nextTime = nextModel.getTime();
				if (nextTime == null || nextTime.equalsIgnoreCase("") || nextTime.equalsIgnoreCase("0")) {
					nextTime = "";
				}
				if (!time.equalsIgnoreCase("") && !nextTime.equalsIgnoreCase("")) {
					holder.normalLinearlayout.setVisibility(View.VISIBLE);
					holder.currentLinearlayout.setVisibility(View.GONE);
					holder.uncompleteLinearlayout.setVisibility(View.GONE);

					// Only the first row, when it is normal, turns its head section white.
					if (position == 0) {
						holder.normalheadLinearlayout.setBackgroundColor(Color.parseColor("#ffffff"));
					}

				} else if (!time.equalsIgnoreCase("") &&  nextTime.equalsIgnoreCase("")) {
					holder.normalLinearlayout.setVisibility(View.GONE);
					holder.currentLinearlayout.setVisibility(View.VISIBLE);
					holder.uncompleteLinearlayout.setVisibility(View.GONE);

				} else if ((time == null || time.equalsIgnoreCase(""))) {
					holder.normalLinearlayout.setVisibility(View.GONE);
					holder.currentLinearlayout.setVisibility(View.GONE);
					holder.uncompleteLinearlayout.setVisibility(View.VISIBLE);

				}
			} else {
				// On the last row, a timed step shows the current marker and hides the end line
				// below it. An untimed step shows the uncomplete marker with a white background.
				if (!time.equalsIgnoreCase("")) {
					holder.normalLinearlayout.setVisibility(View.GONE);
					holder.currentLinearlayout.setVisibility(View.VISIBLE);
					holder.uncompleteLinearlayout.setVisibility(View.GONE);
					holder.endLineLinearlayout.setVisibility(View.GONE);
				}
				if ((time == null || time.equalsIgnoreCase(""))) {
					holder.normalLinearlayout.setVisibility(View.GONE);
					holder.currentLinearlayout.setVisibility(View.GONE);
					holder.uncompleteLinearlayout.setVisibility(View.VISIBLE);
					holder.nocompleteLinearlayout.setBackgroundColor(Color.parseColor("#ffffff"));
				}
			}

			return convertView;
		}

		/**
		 * Caches the row's views so that findViewById runs only when a row is first inflated.
		 */
		private class Holder{
			TextView txtDate;
			TextView txtStatus;

			LinearLayout normalLinearlayout;
			LinearLayout currentLinearlayout;
			LinearLayout uncompleteLinearlayout;
			LinearLayout normalheadLinearlayout;
			LinearLayout nocompleteLinearlayout;
			LinearLayout endLineLinearlayout;
		}
	}
}
