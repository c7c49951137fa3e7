/*
 * Lets the user pick one of their own cargo listings to attach to the ship whose "shipping_id"
 * arrived in the launching intent. getCargoList posts a request on the thread pool, and
 * getCargoHandler parses the reply on the main thread into data, the inner adapter and the empty
 * or has-data layouts. A tap on a row or on its send button stores that row's id in cargo_id and
 * opens a confirmation dialog. Confirming posts a deal request whose reply, handled by
 * reqCargoDealHandler, opens the order screen with the returned deal id and closes this activity.
 */
package com.example.haoyunhl.controller.newframework.modules.findgoodmodule;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.GoodModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.UnitTool;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on both buttons itself. The same list is shared by the handler, which adds to
 * it, and by the adapter, which renders it.
 */
public class SelectGoodActivity extends BaseActivity implements View.OnClickListener {

	private Button addCargo;
	private Button findCargo;

	private List<GoodModel> data;
	private ShowRecommandItemViewAdapter adapter;
	private ListView goodListView;
	private RelativeLayout hasDataLinearlayout;
	private LinearLayout noDataLinearlayout;
	private ProgressBar loadProcess;
	/**
	 * Becomes true once either button has opened the add-cargo screen and is never cleared, so
	 * every later onResume reloads the list.
	 */
	private boolean refresh;
	private Context context;
	/**
	 * Sent with both the list request and the deal request. It is read from the launching intent
	 * only once, in onCreate.
	 */
	private String shipping_id;
	/**
	 * Shared between the click paths and the network code. It must be set before
	 * conformRequestCargo runs, because the confirm handler sends it and the deal reply handler
	 * forwards it to the next screen.
	 */
	private String cargo_id;
	private String nowDateString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_good);

		goodListView = (ListView) findViewById(R.id.goodListView);
		loadProcess = (ProgressBar) findViewById(R.id.loadProcess);
		hasDataLinearlayout = (RelativeLayout) findViewById(R.id.hasDataLinearlayout);
		noDataLinearlayout = (LinearLayout) findViewById(R.id.noDataLinearlayout);
		addCargo = (Button) findViewById(R.id.addCargo);
		addCargo.setOnClickListener(this);
		findCargo = (Button) findViewById(R.id.findCargo);
		findCargo.setOnClickListener(this);
		context = this;
		// Stays null if the launching intent carries no such extra; it is then sent as the text
		// "null".
		shipping_id = getIntent().getStringExtra("shipping_id");

		// getItemAtPosition goes through the adapter's getItem, so it returns the GoodModel at
		// that row.
		goodListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				cargo_id = ((GoodModel) parent.getItemAtPosition(position)).getId();
				conformRequestCargo();
			}
		});

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:MM:SS", Locale.CHINA);
		Date curDate = new Date(System.currentTimeMillis());
		nowDateString = formatter.format(curDate);
		// The first load runs here. onResume only reloads when refresh is set, so the first resume
		// does not fetch the list a second time.
		getCargoList();
	}

	/**
	 * Receives the list reply on the main thread, so it can touch views directly. Only what 200 is
	 * handled; other codes fall straight through to super without changing any view.
	 */
	Handler getCargoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result;
			if (msg.what == 200) {
				result = String.valueOf(msg.obj);
				try {
					JSONObject json = new JSONObject(result);
					json = json.getJSONObject("result");
					boolean status = json.getBoolean("status");
					if (status) {
						// The reply is read as {"result":{"status":..,"list":..}}. A false status,
						// or a list that is not a JSON array, shows the no-data layout.
						Object listobj = json.get("list");
						if (listobj instanceof JSONArray) {
							hasDataLinearlayout.setVisibility(View.VISIBLE);
							noDataLinearlayout.setVisibility(View.GONE);
							// data is null after every getCargoList call, so a reload builds a
							// fresh adapter. An empty array on a fresh load shows the no-data
							// layout.
							if (data == null) {
								data = JsonHelper.fromJsonToJava(((JSONArray) listobj), GoodModel.class);
								if (data.size() > 0) {
									hasDataLinearlayout.setVisibility(View.VISIBLE);
									noDataLinearlayout.setVisibility(View.GONE);
									adapter = new ShowRecommandItemViewAdapter(context, data);
									goodListView.setAdapter(adapter);
								} else {
									hasDataLinearlayout.setVisibility(View.GONE);
									noDataLinearlayout.setVisibility(View.VISIBLE);
								}
							} else {
								// a list is already shown: append the new items to it
								List<GoodModel> temData = JsonHelper.fromJsonToJava(((JSONArray) listobj), GoodModel.class);
								// An empty page on the append path leaves the current rows and
								// visibility unchanged.
								if (temData != null && temData.size() > 0) {
									for (int i = 0; i < temData.size(); i++) {
										data.add(temData.get(i));
									}
									adapter.notifyDataSetChanged();
								}

							}
						} else {
							hasDataLinearlayout.setVisibility(View.GONE);
							noDataLinearlayout.setVisibility(View.VISIBLE);
						}
					} else {
						hasDataLinearlayout.setVisibility(View.GONE);
						noDataLinearlayout.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs for success and for any parse failure, so the spinner is hidden
					// whenever a 200 reply arrives.
					loadProcess.setVisibility(View.GONE);
				}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onResume() {
		// The list is reloaded before super.onResume, which matters when returning from
		// AddGoodActivity with a new cargo.
		if (refresh) {
			getCargoList();
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Both buttons fall through to the same action.
			case R.id.findCargo:
			case R.id.addCargo:
				refresh = true;
				Intent addCargoIntent = new Intent(context, AddGoodActivity.class);
				// Passes "select" as true to AddGoodActivity.
				addCargoIntent.putExtra("select", true);
				startActivity(addCargoIntent);
				break;
		}
	}

	/**
	 * Holds the activity's list by reference, so items the handler appends show up after
	 * notifyDataSetChanged without building a new adapter.
	 */
	public final class ShowRecommandItemViewAdapter extends BaseAdapter {
		List<GoodModel> data;
		Context context;
		LayoutInflater inflater;

		public ShowRecommandItemViewAdapter(Context context, List<GoodModel> data) {
			this.data = data;
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}

		public int getCount() {
			return this.data.size();
		}

		public Object getItem(int position) {
			return this.data.get(position);
		}

		/**
		 * Uses the position as the id, since the items carry no numeric id here.
		 */
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// Rows are inflated and their views looked up only once. Recycled rows reuse the
			// Holder stored in the tag.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.new_version_cargo_item, null);

				holder = new Holder();

				holder.allLinearlayout = (LinearLayout) convertView.findViewById(R.id.allLinearlayout);

				holder.authImage = (ImageView) convertView.findViewById(R.id.authImage);
				holder.txtGoodName = (TextView) convertView.findViewById(R
						.id.txtGoodName);
				holder.txtGoodCount = (TextView) convertView.findViewById(R
						.id.txtGoodCount);
				holder.txtDateFlag = (TextView) convertView.findViewById(R
						.id.txtDateFlag);

				holder.txtBeginPlace = (TextView) convertView.findViewById(R
						.id.txtBeginPlace);
				holder.txtEndPlace = (TextView) convertView.findViewById(R
						.id.txtEndPlace);
				holder.txtOrderState = (TextView) convertView.findViewById(R
						.id.txtOrderState);

				holder.txtGoodPrice = (TextView) convertView.findViewById(R
						.id.txtGoodPrice);
				holder.txtGoodUnit = (TextView) convertView.findViewById(R
						.id.txtGoodUnit);
				holder.txtGoodDate = (TextView) convertView.findViewById(R
						.id.txtGoodDate);
				holder.txtGoodDateRange = (TextView) convertView
						.findViewById(R.id.txtGoodDateRange);
				holder.txtOperationState = (TextView) convertView
						.findViewById(R.id.txtOperationState);
				holder.callGooder = (Button) convertView.findViewById(R.id.callGooder);
				holder.bottomLinearLayout = (LinearLayout) convertView.findViewById(R.id.bottomLinearLayout);
				holder.operationLinkLinearlayout = (LinearLayout) convertView.findViewById(R.id.operationLinkLinearlayout);
				holder.operationLinearlayout = (LinearLayout) convertView.findViewById(R.id.operationLinearlayout);
				// These visibility settings are applied only when a row is created, and no later
				// bind changes them.
				holder.bottomLinearLayout.setVisibility(View.VISIBLE);
				holder.operationLinkLinearlayout.setVisibility(View.GONE);
				holder.operationLinearlayout.setVisibility(View.VISIBLE);
				holder.txtOperationState.setVisibility(View.GONE);
				holder.txtOrderState.setVisibility(View.GONE);
				holder.authImage.setVisibility(View.GONE);
				holder.hasOrderLinearlayout = (LinearLayout) convertView.findViewById(R.id.hasOrderLinearlayout);
				holder.txtCount = (TextView) convertView.findViewById(R.id.txtCount);
				holder.txtNoOrder = (TextView) convertView.findViewById(R.id.txtNoOrder);
				holder.hasOrderLinearlayout.setVisibility(View.VISIBLE);
				holder.txtRefresh = (TextView) convertView.findViewById(R.id.txtRefresh);
				holder.txtPause = (TextView) convertView.findViewById(R.id.txtPause);
				holder.txtDelete = (TextView) convertView.findViewById(R.id.txtDelete);
				// Relabels the shared item layout's button for this screen.
				holder.callGooder.setText("发送此货盘");
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// Declared final so the button listener below can capture it.
			final GoodModel model = data.get(position);

			// Names of 10 or more characters are cut to their first 6 characters plus "..."; for
			// example, a 12-character name shows as 6 characters and "...". Names of 9 or fewer
			// characters, and null, are shown unchanged.
			if (model.getName() != null
					&& model.getName().length() >= 10) {
				holder.txtGoodName.setText(model.getName().substring(0,
						6) + "...");
			} else {
				holder.txtGoodName.setText(model.getName());
			}
			// When the weight text equals this fixed label, it is shown alone. Otherwise the unit
			// is appended, for example "500" and "吨" give "500吨".
			if (model.getShow_weight().equalsIgnoreCase("随船装")) {
				holder.txtGoodCount.setText(model.getShow_weight());
			} else {
				holder.txtGoodCount.setText(model.getShow_weight() + model.getShow_unit());
			}
			UnitTool.setLine(model, holder.txtBeginPlace, holder.txtEndPlace);

			// A price that parses to zero, such as "0" or "0.00", shows a fixed text and hides the
			// unit. Any other price gets "元" appended and its unit shown.
			if (Double.parseDouble(model.getPrice()) == 0) {
				holder.txtGoodPrice.setText("面议");
				holder.txtGoodUnit.setVisibility(View.GONE);
			} else {
				holder.txtGoodPrice.setText(model.getPrice() + "元");
				holder.txtGoodUnit.setVisibility(View.VISIBLE);
				holder.txtGoodUnit.setText(model.getPrice_unit());
			}

			holder.txtGoodDate.setText(UnitTool.formatTime(
					model.getB_time(), "yyyy-MM-dd"));
			// Shows the date tolerance as, for example, "±3天" when day_num is 3.
			holder.txtGoodDateRange.setText("±" + model.getDay_num() + "天");
			holder.txtDateFlag.setText(model.getShow_time());

			// A null or "0" request count hides the count block. txtNoOrder is hidden on both
			// branches.
			if (model.getReq_count() == null || model.getReq_count().equalsIgnoreCase("0")) {
				holder.hasOrderLinearlayout.setVisibility(View.GONE);
				holder.txtNoOrder.setVisibility(View.GONE);
			} else {
				holder.hasOrderLinearlayout.setVisibility(View.VISIBLE);
				holder.txtCount.setText(model.getReq_count());
				holder.txtNoOrder.setVisibility(View.GONE);
			}

			// The listener is rebound on every bind, so a recycled row always sends the model it
			// currently shows.
			holder.callGooder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cargo_id = model.getId();
					conformRequestCargo();
				}
			});

			return convertView;
		}

		private class Holder {
			ImageView authImage;
			TextView txtGoodName;
			TextView txtGoodCount;
			TextView txtDateFlag;

			TextView txtBeginPlace;
			TextView txtEndPlace;
			TextView txtOrderState;

			TextView txtGoodPrice;
			TextView txtGoodUnit;
			TextView txtGoodDate;
			TextView txtGoodDateRange;
			TextView txtOperationState;
			TextView txtPause;
			TextView txtDelete;
			TextView txtRefresh;

			LinearLayout hasOrderLinearlayout;
			TextView txtCount;
			TextView txtNoOrder;

			LinearLayout operationLinearlayout;
			LinearLayout operationLinkLinearlayout;
			LinearLayout allLinearlayout;

			Button callGooder;
			LinearLayout bottomLinearLayout;
		}
	}

	/**
	 * Builds and shows the confirmation dialog. The request is only sent from the positive button
	 * and reads cargo_id at that moment, not when the dialog opened.
	 */
	private void conformRequestCargo() {
		final BaseDialog baseDialog = BaseDialogManager.getInstance(context);
		baseDialog.setMessage("您确认预约该船盘吗?");
		baseDialog.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Parameters are passed as "name:value" strings. source is always 2.
						List<String> reqParames = new ArrayList<String>();
						reqParames.add("shipping_id:" + shipping_id);
						reqParames.add("cargo_id:" + cargo_id);
						reqParames.add("access_token:" + getAccessToken());
						reqParames.add("source:2");
						ThreadPoolUtils.execute(new HttpPostThread(reqCargoDealHandler, APIAdress.DealClass,
								APIAdress.ReqShippingDeal, reqParames));
						dialog.dismiss();
					}
				});

		baseDialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		baseDialog.show();
	}

	/**
	 * Sends the list request without waiting for the reply. Both parameters are read when the call
	 * is made.
	 */
	private void getCargoList() {
		// clearing data makes the handler build a fresh list instead of appending
		data = null;
		loadProcess.setVisibility(View.VISIBLE);
		List<String> reqParames = new ArrayList<String>();
		reqParames.add("access_token:" + this.getAccessToken());
		reqParames.add("shipping_id:" + this.shipping_id);
		ThreadPoolUtils.execute(new HttpPostThread(getCargoHandler, APIAdress.CargoClass,
				APIAdress.GetUnConfirmCargoList, reqParames));
	}

	/**
	 * Handles only what 200. On a true status it shows a toast and opens GoodOrderShipActivity;
	 * otherwise it shows the server's msg.
	 */
	private Handler reqCargoDealHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result;
			if (msg.what == 200) {
				result = String.valueOf(msg.obj);
				try {
					JSONObject json = new JSONObject(result);
					json = json.getJSONObject("result");
					if (json.getBoolean("status")) {
						Toast.makeText(getApplicationContext(), "预约成功!", Toast.LENGTH_SHORT).show();
						// The new deal's id comes from result.id. If it is missing, getString
						// throws, and the catch skips the navigation.
						String deal_id = json.getString("id");
						Intent intent = new Intent(getApplicationContext(), GoodOrderShipActivity.class);
						intent.putExtra("order_type", "my_order");
						intent.putExtra("deal_id", deal_id);
						intent.putExtra("cargo_id", cargo_id);
						intent.putExtra("local_page", "select_good");
						startActivity(intent);
						// Closes this screen so going back from the order screen does not return
						// to the selection list.
						finish();
					} else {
						Toast.makeText(getApplicationContext(), json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};
}
