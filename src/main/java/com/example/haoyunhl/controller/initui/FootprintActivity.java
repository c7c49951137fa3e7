/*
 * Shows two browsing-history lists for the signed-in user: listings (cargo or ship) the user has
 * viewed, and people who viewed the user. Each list is fetched by posting to the log API on a
 * thread pool, and a Handler receives the reply on the main thread. The tab clicks, the pull-down
 * listeners and the `right` flag decide which list is visible and rebuilt. Phone buttons on viewed
 * listings go through ShowCallInfo, which requests call permission, confirms and opens the dialer,
 * writes a call log and then asks the user for a feedback reason. Two buttons route into the ship
 * or cargo posting flows based on login state, a stored switch flag and the cached user profile.
 */
package com.example.haoyunhl.controller.initui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

import com.baidu.mapapi.BMapManager;
import com.bumptech.glide.Glide;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.modules.findgoodmodule.AddGoodActivity;
import com.example.haoyunhl.controller.newframework.modules.findgoodmodule.MyGoodBoartActivity;
import com.example.haoyunhl.controller.newframework.modules.findgoodmodule.NeedStowageActivity;
import com.example.haoyunhl.controller.newframework.modules.findgoodmodule.SendPalletsActivity;
import com.example.haoyunhl.controller.newframework.modules.findgoodmodule.ShippingDetailActivity;
import com.example.haoyunhl.controller.newframework.modules.vipcenter.VipCenterActivity;
import com.example.haoyunhl.database.UserInfoDatabase;
import com.example.haoyunhl.model.AppLogRemarkModel;
import com.example.haoyunhl.model.GoodBoartModel;
import com.example.haoyunhl.model.HadSeeModel;
import com.example.haoyunhl.model.UserInfoModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.AppLogEvent;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.CircleImageView;
import com.example.haoyunhl.utils.Crypt;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.MD5;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.utils.UnitTool;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FootprintActivity extends BaseActivity {
	private RelativeLayout llIsee, llWsee;
	private TextView tvIsee, tvWsee;
	private View viewIsee, viewWsee;
	private ProgressBar progressBar;
	private Button btnCargo;
	private Button btnShip;
	private PullToRefreshListView listViewLeft;
	private PullToRefreshListView listViewRight;
	private RelativeLayout rlRight;
	/**
	 * Rows for the left list. The field is set to null at each left request and replaced when the
	 * reply is parsed. ShowCallInfo's dial callback also writes into it through mPosition.
	 */
	private List<HadSeeModel> hadSeeModels;
	private List<HadSeeModel> whoSeeModels;
	private MyAdapter adapter;
	private MyRightAdapter adapterW;
	private TextView tv;
	/**
	 * True while the right tab is selected. getWseeListHandler reads it to decide whether a reply
	 * only updates the tab count or also rebuilds the visible right list.
	 */
	private boolean right = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_footprint);
		// initView must run first because both request methods touch progressBar.
		initView();
		// Both lists are requested at start so that both tab labels get their counts. The right
		// reply only updates its label here, because `right` starts false.
		requestLeft();
		requestRight();
	}

	private void requestLeft() {
		List<String> params = new ArrayList<String>();
		params.add("access_token:" + getAccessToken());
		params.add("type:" + 1); // 1:我看过谁;2:谁看过我
		hadSeeModels = null;
		progressBar.setVisibility(View.VISIBLE);
		ThreadPoolUtils.execute(new HttpPostThread(getIseeListHandler,
				APIAdress.LogClass, APIAdress.Isee_List, params));
	}

	/**
	 * Fetches the "viewed me" list from the same endpoint as requestLeft, differing only in the
	 * type parameter. getWseeListHandler handles the reply.
	 */
	private void requestRight() {
		List<String> params = new ArrayList<String>();
		params.add("access_token:" + getAccessToken());
		params.add("type:" + 2); // 1:我看过谁;2:谁看过我
		whoSeeModels = null;
		progressBar.setVisibility(View.VISIBLE);
		ThreadPoolUtils.execute(new HttpPostThread(getWseeListHandler,
				APIAdress.LogClass, APIAdress.Isee_List, params));
	}

	/**
	 * Binds the views and wires the two tabs, the two posting buttons and the two pull-to-refresh
	 * lists. The cached user profile is loaded once here and reloaded on some clicks.
	 */
	private void initView() {
		llIsee = (RelativeLayout) findViewById(R.id.llIsee);
		llWsee = (RelativeLayout) findViewById(R.id.llWsee);
		tvIsee = (TextView) findViewById(R.id.tvIsee);
		tvWsee = (TextView) findViewById(R.id.tvWsee);
		viewIsee = findViewById(R.id.viewIsee);
		viewWsee = findViewById(R.id.viewWsee);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		listViewLeft = (PullToRefreshListView) findViewById(R.id.isee_listView);
		listViewRight = (PullToRefreshListView) findViewById(R.id.wsee_listView);
		rlRight = (RelativeLayout) findViewById(R.id.rlRight);
		btnShip = (Button) findViewById(R.id.btnSendShip);
		btnCargo = (Button) findViewById(R.id.btnSendCargo);	
		
		// The screen opens on the left tab, with the right list and its empty-state panel hidden.
		listViewLeft.setVisibility(View.VISIBLE);
		listViewRight.setVisibility(View.GONE);
		rlRight.setVisibility(View.GONE);
		
		tv=(TextView) findViewById(R.id.tv);
		tv.setText("近三天我看过的船货信息");
		// Switching to the left tab clears `right` before requesting, then recolours the tab
		// labels, moves the underline and shows only the left list.
		llIsee.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				right = false;
				requestLeft();
				tv.setText("近三天我看过的船货信息");
				tvIsee.setTextColor(getResources().getColor(
						R.color.new_actionbar_color));
				viewIsee.setVisibility(View.VISIBLE);
				tvWsee.setTextColor(Color.parseColor("#333333"));
				viewWsee.setVisibility(View.GONE);
				listViewLeft.setVisibility(View.VISIBLE);
				listViewRight.setVisibility(View.GONE);
				rlRight.setVisibility(View.GONE);
			}
		});
		// Switching to the right tab does not set rlRight. Once the reply arrives,
		// getWseeListHandler decides between the list and the empty panel.
		llWsee.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				right = true;
				requestRight();
				tv.setText("近三天看过我的人");
				tvIsee.setTextColor(Color.parseColor("#333333"));
				viewIsee.setVisibility(View.GONE);
				tvWsee.setTextColor(getResources().getColor(
						R.color.new_actionbar_color));
				viewWsee.setVisibility(View.VISIBLE);
				listViewRight.setVisibility(View.VISIBLE);
				listViewLeft.setVisibility(View.GONE);
			}
		});
		UserInfoDatabase userInfoDatabase = new UserInfoDatabase(
				FootprintActivity.this);
		userInfoModel = userInfoDatabase.Get(uid);

		// The ship button first checks login. When the user is logged in, it fetches the user's
		// own ships and lets getMyShipHandler pick the next screen.
		btnShip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// uid is re-read on each click, so a login that happened after this activity was
				// created is picked up.
				uid = new LocalData().GetStringData(FootprintActivity.this, "id");

				if (!StringHelper.IsEmpty(uid)) {
					List<String> tmpList = new ArrayList<String>();
					tmpList.add("access_token:" + getAccessToken());
					// Asks for up to 1000 ships on page 1 in a single request. getMyShipHandler
					// only looks at the first entry.
					tmpList.add("max:" + "1000");
					tmpList.add("page:" + "1");

					ThreadPoolUtils
							.execute(new HttpPostThread(getMyShipHandler, APIAdress.ShipClass,
									APIAdress.GetShipingList, tmpList));
				} else {
					intent = new Intent(FootprintActivity.this,
							LoginActivity.class);
					intent.putExtra("need_login", true);
					startActivity(intent);
				}
			}
		});
		// Cargo button routing when logged in. If is_switch is "1", it opens AddGoodActivity
		// directly. Any other non-empty value requires a non-empty username in the cached profile,
		// and otherwise opens UserAuthActivity with where=yes. A null, "null" or empty is_switch,
		// or a null profile, leads to no navigation.
		btnCargo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				uid = new LocalData().GetStringData(FootprintActivity.this, "id");
				// The profile is reloaded for the freshly read uid, so the username check reflects
				// the current account.
				userInfoModel = userInfoDatabase.Get(uid);
				if (!StringHelper.IsEmpty(uid)) {
					LocalData localData = new LocalData();
					String is_switch = localData.GetStringData(
							FootprintActivity.this, "is_switch");
					if (is_switch != null && !is_switch.equals("null")
							&& !is_switch.equals("")) {
						if (is_switch.equals("1")) {
							intent = new Intent(FootprintActivity.this,
									AddGoodActivity.class);
							startActivity(intent);
						} else {
							if (userInfoModel != null) {
								if (userInfoModel.getUsername() != null
										&& !userInfoModel.getUsername()
												.equals("null")
										&& !userInfoModel.getUsername()
												.equals("")) {
									intent = new Intent(
											FootprintActivity.this,
											AddGoodActivity.class);
									startActivity(intent);
								} else {
									intent = new Intent(
											FootprintActivity.this,
											UserAuthActivity.class);
									intent.putExtra("where", "yes");
									startActivity(intent);
								}
							}
						}
					}
				} else {
					intent = new Intent(FootprintActivity.this,
							LoginActivity.class);
					intent.putExtra("need_login", true);
					startActivity(intent);
				}
			}
		});

		// 左侧listview的刷新
		listViewLeft.setMode(PullToRefreshBase.Mode.PULL_FROM_START); // 下拉刷新
		// The header label proxy, which takes the start-side loading layout only.
		ILoadingLayout startLabels = listViewLeft.getLoadingLayoutProxy(true,
				false);
		startLabels.setPullLabel("下拉刷新数据");
		startLabels.setRefreshingLabel("正在加载数据...");
		startLabels.setReleaseLabel("放开刷新数据");

		ILoadingLayout endLabels = listViewLeft.getLoadingLayoutProxy(false,
				true);
		endLabels.setPullLabel("滑动加载下一页数据");
		endLabels.setRefreshingLabel("正在加载数据...");
		endLabels.setReleaseLabel("放开刷新数据");
		// A pull-down refetches the whole left list; there is no paging. The pull-up callback is
		// empty. The spinner stops in the handler's finally block.
		listViewLeft
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						requestLeft();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}
				});

		// 右侧listview的刷新
		listViewRight.setMode(PullToRefreshBase.Mode.PULL_FROM_START); // 下拉刷新
		ILoadingLayout startLabels2 = listViewRight.getLoadingLayoutProxy(true,
				false);
		startLabels2.setPullLabel("下拉刷新数据");
		startLabels2.setRefreshingLabel("正在加载数据...");
		startLabels2.setReleaseLabel("放开刷新数据");

		ILoadingLayout endLabels2 = listViewRight.getLoadingLayoutProxy(false,
				true);
		endLabels2.setPullLabel("滑动加载下一页数据");
		endLabels2.setRefreshingLabel("正在加载数据...");
		endLabels2.setReleaseLabel("放开刷新数据");
		// Same refresh wiring as the left list, but calling requestRight.
		listViewRight.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				requestRight();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
	}

	private Handler getIseeListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String jsonString = String.valueOf(msg.obj);
				progressBar.setVisibility(View.GONE);
				try {
					JSONObject jsonObject = new JSONObject(jsonString)
							.getJSONObject("result");
					if (jsonObject.getBoolean("status")) {
						Object objData = jsonObject.get("data");
						if (objData instanceof JSONArray) {
							// Shows the left list on every successful array reply, whichever tab
							// is currently selected.
							listViewLeft.setVisibility(View.VISIBLE);
							listViewRight.setVisibility(View.GONE);
							rlRight.setVisibility(View.GONE);
							hadSeeModels = JsonHelper.fromJsonToJava(
									(JSONArray) objData, HadSeeModel.class);
							adapter = new MyAdapter(FootprintActivity.this,
									hadSeeModels);
							listViewLeft.setAdapter(adapter);
							tvIsee.setText("我看过谁(" + hadSeeModels.size() + ")");
						}
					} else {
						
						Toast.makeText(FootprintActivity.this, "暂无浏览记录!",
								Toast.LENGTH_SHORT).show();

					}
				} catch (JSONException e) {
					Toast.makeText(FootprintActivity.this, "网络异常!",
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					Toast.makeText(FootprintActivity.this, "数据解析异常111!",
							Toast.LENGTH_SHORT).show();
				} finally {
					// Runs after success or either exception, so the pull-to-refresh spinner stops
					// even when parsing fails.
					if (listViewLeft != null) {
						listViewLeft.onRefreshComplete();
					}
				}
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Handles the "viewed me" reply. The count label is updated on every status-true array reply.
	 * The list and adapter are rebuilt only while the right tab is selected, so the load started
	 * in onCreate fills in just the label.
	 */
	private Handler getWseeListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String jsonString = String.valueOf(msg.obj);
				progressBar.setVisibility(View.GONE);
				try {
					JSONObject jsonObject = new JSONObject(jsonString)
							.getJSONObject("result");
					if (jsonObject.getBoolean("status")) {
						Object objData = jsonObject.get("data");
						if (objData instanceof JSONArray) {
							if (right) {
								rlRight.setVisibility(View.GONE);
								listViewRight.setVisibility(View.VISIBLE);
								whoSeeModels = JsonHelper.fromJsonToJava(
										(JSONArray) objData, HadSeeModel.class);
								adapterW = new MyRightAdapter(
										FootprintActivity.this, whoSeeModels);
								listViewRight.setAdapter(adapterW);
							}
							// This parse is unconditional, so the count label is correct even when
							// the left tab is showing. When `right` is true, the same array is
							// parsed twice.
							whoSeeModels = JsonHelper.fromJsonToJava(
									(JSONArray) objData, HadSeeModel.class);
							tvWsee.setText("谁看过我(" + whoSeeModels.size() + ")");
						}
					} else {
						// When status is false, the count shows 0. The empty panel and a "no
						// records" toast appear only if the right tab is the one on screen.
						tvWsee.setText("谁看过我(0)");
						if (right) {
							rlRight.setVisibility(View.VISIBLE);
							listViewRight.setVisibility(View.GONE);
							Toast.makeText(FootprintActivity.this, "暂无浏览记录!",
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					Toast.makeText(FootprintActivity.this, "网络异常!",
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					Toast.makeText(FootprintActivity.this, "数据解析异常!",
							Toast.LENGTH_SHORT).show();
				} finally {
					if (listViewRight != null) {
						listViewRight.onRefreshComplete();
					}
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * One holder serves both halves of item_had_see, the cargo block (itemGood) and the ship block
	 * (itemShip). Each row shows one block and hides the other.
	 */
	private class Holder {
		LinearLayout itemGood, itemShip;
		ImageView authImage,authImageShip;
		TextView txtGoodName, txtGoodCount, txtHadConnect, txtBeginPlace,
				txtEndPlace, txtGoodPrice, txtGoodUnit, txtGoodDate,
				txtGoodDateRange,txtShipName, txtShipWeight, hasCover, hasCrame,
				hasMonitor, txtHadConnectShip, txtShipDate, txtShipDateRange,
				txtPosition,tvWhen,tvWhenShip;
		ImageView phonecall, shipauthImage,phonecallShip;

	}

	/**
	 * Adapter for the left list. A record_type of "2" marks a cargo record. Any other value is
	 * rendered and opened as a ship record.
	 */
	public final class MyAdapter extends BaseAdapter {

		List<HadSeeModel> data;
		Context context;
		LayoutInflater inflater;

		public MyAdapter(Context context, List<HadSeeModel> data) {
			this.data = data;
			this.context = context;
			inflater = LayoutInflater.from(this.context);

		}

		@Override
		public int getCount() {
			return this.data.size();
		}

		@Override
		public Object getItem(int arg0) {
			return this.data.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Views are recycled through the holder stored in the tag. Because recycled rows keep
		 * their old state, each branch below must set every visibility it depends on. Click
		 * listeners are reattached on each bind, so they capture this position's model.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			final Holder holder;
			View v = convertView;
			if (null == convertView) {
				v = inflater.inflate(R.layout.item_had_see, null);
				holder = new Holder();

				holder.itemGood = (LinearLayout) v.findViewById(R.id.itemGood);
				holder.authImage = (ImageView) v.findViewById(R.id.authImage);
				holder.txtGoodName = (TextView) v.findViewById(R.id.txtGoodName);
				holder.txtGoodCount = (TextView) v
						.findViewById(R.id.txtGoodCount);
				holder.txtHadConnect = (TextView) v
						.findViewById(R.id.txtHadConnect);
				holder.txtBeginPlace = (TextView) v
						.findViewById(R.id.txtBeginPlace);
				holder.txtEndPlace = (TextView) v.findViewById(R.id.txtEndPlace);
				holder.tvWhen=(TextView) v.findViewById(R.id.tvWhen);
				
				holder.txtGoodPrice = (TextView) v
						.findViewById(R.id.txtGoodPrice);
				holder.txtGoodUnit = (TextView) v.findViewById(R.id.txtGoodUnit);
				holder.txtGoodDate = (TextView) v.findViewById(R.id.txtGoodDate);
				holder.txtGoodDateRange = (TextView) v
						.findViewById(R.id.txtGoodDateRange);
				holder.phonecall = (ImageView) v.findViewById(R.id.phonecall);

				holder.itemShip = (LinearLayout) v.findViewById(R.id.itemShip);
				holder.txtShipName = (TextView) v
						.findViewById(R.id.txtShipName);
				holder.txtShipWeight = (TextView) v
						.findViewById(R.id.txtShipWeight);
				holder.hasCover = (TextView) v.findViewById(R.id.hasCover);
				holder.hasCrame = (TextView) v.findViewById(R.id.hasCrame);
				holder.hasMonitor = (TextView) v.findViewById(R.id.hasMonitor);
				holder.shipauthImage = (ImageView) v
						.findViewById(R.id.shipauthImage);
				holder.authImageShip = (ImageView) v
						.findViewById(R.id.authImageShip);
				holder.txtHadConnectShip = (TextView) v
						.findViewById(R.id.txtHadConnectShip);
				holder.txtShipDate = (TextView) v
						.findViewById(R.id.txtShipDate);
				holder.txtShipDateRange = (TextView) v
						.findViewById(R.id.txtShipDateRange);
				holder.txtPosition = (TextView) v
						.findViewById(R.id.txtPosition);
				holder.phonecallShip = (ImageView) v.findViewById(R.id.phonecallShip);
				
				holder.tvWhenShip=(TextView) v.findViewById(R.id.tvWhenShip);
				v.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final HadSeeModel model = data.get(position);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// In this code, an is_valid value of "1" means the listing has expired. The
					// click then shows an expiry toast instead of opening the detail screen. Valid
					// cargo opens NeedStowageActivity with cargo_id, and valid ships open
					// SendPalletsActivity with shipping_id.
					if (model.getRecord_type().equals("2")) {// 查看货物id
						
						if(model.getIs_valid().equals("1")){
							
							Toast.makeText(context, "该货盘已过期", Toast.LENGTH_SHORT).show();

						}else{
						Intent intent = new Intent(context,
								NeedStowageActivity.class);
						intent.putExtra("cargo_id", model.getCargo_id());
						startActivity(intent);
						}
					} else {// 查看船舶详情
						
						if(model.getIs_valid().equals("1")){
							
							Toast.makeText(context, "该船盘已过期", Toast.LENGTH_SHORT).show();

						}else{
						Intent intent = new Intent(context,
								SendPalletsActivity.class);
						intent.putExtra("shipping_id", model.getShipping_id());
						startActivity(intent);
						}
					}
				}
			});
			// Cargo branch: fills the cargo block and hides the ship block.
			if (model.getRecord_type().equals("2")) {
				holder.itemGood.setVisibility(View.VISIBLE);
				holder.itemShip.setVisibility(View.GONE);
				holder.txtBeginPlace.setText(model.getB_port());
				holder.txtEndPlace.setText(model.getE_port());

				if (model.getReview().equals("2")) {
					holder.authImage.setVisibility(View.VISIBLE);
				} else {
					holder.authImage.setVisibility(View.GONE);
				}
				holder.txtGoodName.setText(model.getName());
				// A null or "0" weight is shown as the ship-load text "随船装" instead of a number.
				if (model.getWeight() != null && !model.getWeight().equals("0")) {

					holder.txtGoodCount.setText(model.getWeight());
				} else {
					holder.txtGoodCount.setText("随船装");
				}
				// A null or "0" price shows "面议" (negotiable) and hides the unit. For example,
				// price "0" gives "面议" with no unit, while price "120" gives "120" with the unit
				// visible.
				if (model.getPrice() != null && !model.getPrice().equals("0")) {

					holder.txtGoodPrice.setText(model.getPrice());
					holder.txtGoodUnit.setVisibility(View.VISIBLE);
				} else {
					holder.txtGoodPrice.setText("面议");
					holder.txtGoodUnit.setVisibility(View.GONE);
				}
				// The begin time is formatted as yyyy-MM-dd, and the flexibility is shown as ±N
				// days. For example, day_num 3 gives "±3天".
				holder.txtGoodDate.setText(UnitTool.formatTime(model.getB_time(), "yyyy-MM-dd"));
				holder.txtGoodDateRange.setText("±" + model.getDay_num() + "天");
				holder.tvWhen.setText(model.getTime_difference());
				if (model.getIs_contact().equals("1")) {
					holder.txtHadConnect.setVisibility(View.VISIBLE);
				} else {
					holder.txtHadConnect.setVisibility(View.GONE);
				}
				
				// Expired listings get the greyed phone icon, and a tap on it only shows the
				// expiry toast.
				if (model.getIs_valid().equals("1")) {
				holder.phonecall.setImageResource(R.drawable.nophone);
				}else{
					holder.phonecall.setImageResource(R.drawable.phone);
					
				}
				// For a valid cargo listing, this checks login and then starts the call flow with
				// the cargo owner's phone number, the CARGOPHONE event and the cargo id. A user
				// who is not logged in gets the login prompt instead.
				holder.phonecall.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(model.getIs_valid().equals("1")){
							
							Toast.makeText(context, "该货盘已过期", Toast.LENGTH_SHORT).show();

						}else{
						uid = new LocalData().GetStringData(context, "id");
						UserInfoDatabase userInfoDatabase = new UserInfoDatabase(
								context);
						userInfoModel = userInfoDatabase.Get(uid);
						if (!StringHelper.IsEmpty(uid)) {
							// Stores the row index so the dial callback in ShowCallInfo can mark
							// this record as contacted.
							mPosition=position;
							 String mMobile=model.getCargoer_tel();
							new ShowCallInfo().showInfo(
									FootprintActivity.this, mMobile, getAccessToken(),
									AppLogEvent.CARGOPHONE, model.getCargo_id());
							
						} else {
							showInfo(FootprintActivity.this);
						}
						}
					}
				});
			} else {
				// Ship branch: shows the ship block and fills name, deadweight in tons, available
				// date, range and current port.
				holder.itemShip.setVisibility(View.VISIBLE);
				holder.itemGood.setVisibility(View.GONE);
				holder.txtShipName.setText(model.getName());
				holder.txtShipWeight.setText(model.getDeadweight() + "吨");
				holder.txtShipDate.setText(UnitTool.formatTime(model.getN_time(), "yyyy-MM-dd"));
				holder.txtShipDateRange
						.setText("±" + model.getDay_num() + "天");
				holder.txtPosition.setText(model.getN_port());
				holder.tvWhenShip.setText(model.getTime_difference());
				

				if (model.getIs_contact().equals("1")) {
					holder.txtHadConnectShip.setVisibility(View.VISIBLE);
				} else {
					holder.txtHadConnectShip.setVisibility(View.GONE);
				}
				if (model.getShip_review().equals("2")) {
					holder.shipauthImage.setVisibility(View.VISIBLE);
				} else {
					holder.shipauthImage.setVisibility(View.GONE);
				}
				if (model.getReview().equalsIgnoreCase("2")) {
					holder.authImage.setVisibility(View.VISIBLE);
				}else {
					holder.authImage.setVisibility(View.GONE);
				}
				// Each ship feature tag (cover, crane, monitor) is shown only when its flag equals
				// "1", compared without regard to case.
				if (model.getHas_cover().equalsIgnoreCase("1")) {
					holder.hasCover.setVisibility(View.VISIBLE);
				} else {
					holder.hasCover.setVisibility(View.GONE);
				}
				if (model.getHas_crane().equalsIgnoreCase("1")) {
					holder.hasCrame.setVisibility(View.VISIBLE);
				} else {
					holder.hasCrame.setVisibility(View.GONE);
				}
				if (model.getHas_monitor().equalsIgnoreCase("1")) {
					holder.hasMonitor.setVisibility(View.VISIBLE);
				} else {
					holder.hasMonitor.setVisibility(View.GONE);
				}

				if (model.getIs_valid().equals("1")) {
					holder.phonecallShip.setImageResource(R.drawable.nophone);
					}else{
						holder.phonecallShip.setImageResource(R.drawable.phone);
						
					}
				// Same call flow as the cargo phone button, but with the shipper's phone number,
				// the SHIPPINGPHONE event and the shipping id.
				holder.phonecallShip.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(model.getIs_valid().equals("1")){
							
							Toast.makeText(context, "该船盘已过期", Toast.LENGTH_SHORT).show();

						}else{
						uid = new LocalData().GetStringData(context, "id");
						UserInfoDatabase userInfoDatabase = new UserInfoDatabase(
								context);
						userInfoModel = userInfoDatabase.Get(uid);
						if (!StringHelper.IsEmpty(uid)) {
							mPosition=position;
							
							String mMobile=model.getShiper_tel();
							new ShowCallInfo().showInfo(
									FootprintActivity.this, mMobile, getAccessToken(),
									AppLogEvent.SHIPPINGPHONE, model.getShipping_id());
							

						} else {
							showInfo(FootprintActivity.this);
						}
						}
					}
				});

			}
			return v;
		}
	}

	/**
	 * A new instance is made for each phone tap and carries that call's state. The steps run in
	 * order: showInfo asks the server whether calling is allowed, appForTelHandler confirms and
	 * dials, savePhoneInfoHandler gets the log id, getAppLogRemarkHandler fetches the reasons,
	 * builder shows them, and updateAppLogRemarkHandler confirms the chosen reason.
	 */
	public class ShowCallInfo {
		private Dialog mDialog;
		/**
		 * toolId is the log id returned by the call-log write. The remark update sends it as
		 * log_id. The reason dialog is built only after toolId has been set, so taps on a reason
		 * always have an id to send.
		 */
		private String mAccess_token, mMobile, mOjectId,toolId;
		private Context mContent;
		private AppLogEvent mAppLogEvent;

		/**
		 * When the server allows the call, this shows a confirmation with a masked number made of
		 * the first 4 digits, "****" and everything from index 8 on. For example, "13812345678"
		 * becomes "1381****678". A number shorter than 8 characters throws inside substring, and
		 * the generic catch turns that into a parse-error toast.
		 */
		private Handler appForTelHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 200) {
					String jsonString = String.valueOf(msg.obj);
					try {
						JSONObject jsonObject = new JSONObject(jsonString)
								.getJSONObject("result");
						if (jsonObject.getBoolean("status")) {
							BaseDialog dialog = BaseDialogManager
									.getInstance(mContent);
							dialog.setMessage("拨打电话" + mMobile.substring(0, 4)
									+ "****" + mMobile.substring(8) + "吗?");
							dialog.setPositiveButton("拨打",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											
		
											// The call log is written before the dialer opens,
											// with savePhoneInfoHandler as its callback, so the
											// feedback flow starts from this write. ACTION_DIAL
											// only opens the dialer with the number filled in and
											// does not place the call.
											UnitTool.writeToLog(mContent,
													mAccess_token, mOjectId, mAppLogEvent.ordinal(),savePhoneInfoHandler);
											Intent intent = new Intent(
													Intent.ACTION_DIAL, Uri
															.parse("tel:"+ mMobile));
											mContent.startActivity(intent);
											dialog.dismiss();
											// Marks the row at mPosition as contacted and
											// refreshes the left adapter so its "contacted" label
											// appears. An index outside the list matches no row,
											// and nothing changes.
											for (int i = 0; i < hadSeeModels.size(); i++) {
												if (i==mPosition) {
													hadSeeModels.get(i).setIs_contact("1");
												}
											}
											adapter.notifyDataSetChanged();
										}
									});
							dialog.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											dialog.dismiss();
										}
									});
							dialog.show();
						} else {
							// When the server refuses, its msg is shown. The action depends on the
							// stored profile's u_review: a value of "2" offers the VIP centre
							// ("开通会员"), and any other value offers authentication ("去认证").
							BaseDialog dialog = BaseDialogManager
									.getInstance(mContent);
							dialog.setMessage(jsonObject.getString("msg"));
							UserInfoModel userInfoModel = new UserInfoDatabase(
									BMapManager.getContext())
									.Get(uid);
							dialog.setPositiveButton(
									"2".equals(userInfoModel.getU_review()) ? "开通会员"
											: "去认证",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											if ("2".equals(userInfoModel.getU_review())) {
												Intent intent = new Intent(
														mContent,
														VipCenterActivity.class);
												mContent.startActivity(intent);
												dialog.dismiss();
											} else {
												Intent intent = new Intent(
														mContent,
														AuthenticationActivity.class);
												mContent.startActivity(intent);
												dialog.dismiss();
											}
										}
									});
							dialog.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											dialog.dismiss();
										}
									});
							dialog.show();
						}
					} catch (JSONException e) {
						Toast.makeText(mContent, "网络异常!",
								Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						Toast.makeText(mContent, "数据解析异常!",
								Toast.LENGTH_SHORT).show();
					}
				}
				super.handleMessage(msg);
			}
		};
		/**
		 * Saves all arguments in fields before the request starts, because the handlers that run
		 * later read mMobile, mAccess_token, mOjectId and mAppLogEvent from them. Only the token
		 * is sent in this first request.
		 */
		public void showInfo(Context mContent, String mMobile,String mAccess_token, AppLogEvent mAppLogEvent,String mOjectId ) {
			this.mContent = mContent;
			this.mAccess_token = mAccess_token;
			this.mMobile = mMobile;
			this.mAppLogEvent=mAppLogEvent;
			this.mOjectId=mOjectId;
			List<String> params = new ArrayList<String>();
			params.add("access_token:" + mAccess_token);
			ThreadPoolUtils.execute(new HttpPostThread(appForTelHandler,
					APIAdress.LogClass, APIAdress.ApplyForTelMethod, params));
		}
		/**
		 * After the call log is saved, this keeps the returned id in toolId and requests the
		 * feedback reasons for the same event, keyed by the enum ordinal. A failed save is only
		 * logged, so no reason dialog appears.
		 */
		Handler savePhoneInfoHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 200) {
					String jsonString = String.valueOf(msg.obj);
					try {
						JSONObject jsonObject = new JSONObject(jsonString).getJSONObject("result");
						if (jsonObject.getBoolean("status")) {
							toolId = jsonObject.getString("id");
							List<String> params = new ArrayList<String>();
							params.add("event:" + mAppLogEvent.ordinal());// 埋点事件id
							ThreadPoolUtils.execute(new HttpPostThread(getAppLogRemarkHandler, APIAdress.LogClass, APIAdress.GetAppLogRemarkMethod, params));
						} else {
							Log.d("SaveData", "Fail");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				super.handleMessage(msg);
			}
		};
		/**
		 * Opens the reason dialog only when status is true and data is an array. Any other reply
		 * silently ends the flow.
		 */
		private Handler getAppLogRemarkHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 200) {
					String jsonString = String.valueOf(msg.obj);
					try {
						JSONObject jsonObject = new JSONObject(jsonString)
								.getJSONObject("result");
						if (jsonObject.getBoolean("status")) {
							Object objData = jsonObject.get("data");
							if (objData instanceof JSONArray) {
								List<AppLogRemarkModel> data = JsonHelper
										.fromJsonToJava(
												(JSONArray) objData,
												AppLogRemarkModel.class);
								builder(data);
							}

						}
					} catch (JSONException e) {
						Toast.makeText(mContent, "网络异常!",
								Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						Toast.makeText(mContent, "数据解析异常!",
								Toast.LENGTH_SHORT).show();
					}
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * Builds a dialog that a touch outside cannot close. It is closed by the close icon, or by
		 * updateAppLogRemarkHandler once a reason has been saved. Tapping a reason posts its
		 * remark text with the token and log id.
		 */
		public void builder(final List<AppLogRemarkModel> data) {
			LayoutInflater inflater = (LayoutInflater) mContent
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mDialog = new Dialog(mContent, R.style.Dialog);
			mDialog.setCanceledOnTouchOutside(false);
			View dialogView = inflater.inflate(R.layout.phone_feedback_dialog,
					null);
			ListView reasonListView = (ListView) dialogView
					.findViewById(R.id.reasonListView);
			ImageView closeImage = (ImageView) dialogView
					.findViewById(R.id.closeImage);
			closeImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					mDialog.dismiss();
				}
			});

			reasonListView.setAdapter(new DialgListViewAdapter(mContent, data));
			reasonListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							 // The remark is read from the list passed in, by the tapped position,
							 // so it matches the row the adapter displayed.
							 String remark =data.get(position).getRemark();
							List<String> params = new ArrayList<String>();
							params.add("access_token:" + mAccess_token);
							params.add("log_id:" + toolId);
							params.add("remark:" + remark);
							ThreadPoolUtils.execute(new HttpPostThread(updateAppLogRemarkHandler,
									APIAdress.LogClass,
									APIAdress.UpdateAppLogRemarkMethod,
									params));
						}

					});
			mDialog.setContentView(dialogView);
			mDialog.show();

		}
		/**
		 * The dialog is dismissed only on a successful update. A status-false reply leaves it
		 * open, so the user can pick again or close it.
		 */
		private Handler updateAppLogRemarkHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 200) {
					String jsonString = String.valueOf(msg.obj);
					try {
						JSONObject jsonObject = new JSONObject(jsonString)
								.getJSONObject("result");
						if (jsonObject.getBoolean("status")) {

							Toast.makeText(mContent, "提交成功！", Toast.LENGTH_LONG).show();
							mDialog.dismiss();

						}
					} catch (JSONException e) {
						Toast.makeText(mContent, "网络异常!",
								Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						Toast.makeText(mContent, "数据解析异常!",
								Toast.LENGTH_SHORT).show();
					}
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * Adapter for the feedback reasons. Each bind resets the selector to its normal
		 * background, so no row is drawn as selected.
		 */
		public final class DialgListViewAdapter extends BaseAdapter {
			List<AppLogRemarkModel> data;
			Context context;
			LayoutInflater inflater;

			public DialgListViewAdapter(Context context,
					List<AppLogRemarkModel> data) {
				this.data = data;
				this.context = context;
				inflater = LayoutInflater.from(this.context);

			}

			@Override
			public int getCount() {
				return this.data.size();
			}

			@Override
			public Object getItem(int arg0) {
				return this.data.get(arg0);
			}

			@Override
			public long getItemId(int arg0) {
				return arg0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup arg2) {
				Holder holder;
				View v = convertView;
				if (null == convertView) {
					holder = new Holder();
					v = inflater.inflate(R.layout.phone_feedback_item, null);
					holder.txtReason = (TextView) v
							.findViewById(R.id.txtReason);
					holder.txtSelect = (TextView) v
							.findViewById(R.id.txtSelect);
					v.setTag(holder);
				} else {
					holder = (Holder) convertView.getTag();
				}
				AppLogRemarkModel model = data.get(position);
				holder.txtReason.setText(model.getRemark());
				holder.txtSelect
						.setBackgroundResource(R.drawable.like_radio_btn_normal_style);
				return v;
			}

			private class Holder {
				TextView txtReason, txtSelect;
			}
		}
	}

	/**
	 * Adapter for the "viewed me" list. Each row shows one viewer's avatar, name, time since the
	 * view, auth badge and contacted flag.
	 */
	public final class MyRightAdapter extends BaseAdapter {
		List<HadSeeModel> data;
		Context context;
		LayoutInflater inflater;

		public MyRightAdapter(Context context, List<HadSeeModel> data) {
			this.data = data;
			this.context = context;
			inflater = LayoutInflater.from(this.context);

		}

		@Override
		public int getCount() {
			return this.data.size();
		}

		@Override
		public Object getItem(int arg0) {
			return this.data.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			Holder holder;
			View v = convertView;
			if (null == convertView) {
				v = inflater.inflate(R.layout.item_w_see, null);
				holder = new Holder();

				holder.ivHead = (CircleImageView) v.findViewById(R.id.ivHead);
				holder.txtName = (TextView) v.findViewById(R.id.txtName);
				holder.txtHadConnect = (TextView) v
						.findViewById(R.id.tvHadConnect);
				holder.tvWhen = (TextView) v.findViewById(R.id.tvWhen);
				holder.authImage = (ImageView) v.findViewById(R.id.authImage);
				holder.phonecall = (ImageView) v.findViewById(R.id.phonecall);

				v.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final HadSeeModel model = data.get(position);
			holder.tvWhen.setText(model.getTime_difference());
			if (model.getReview().equals("2")) {
				holder.authImage.setVisibility(View.VISIBLE);
			} else {
				holder.authImage.setVisibility(View.GONE);
			}
			if (model.getIs_contact().equals("1")) {
				holder.txtHadConnect.setVisibility(View.VISIBLE);
			} else {
				holder.txtHadConnect.setVisibility(View.GONE);
			}
			// A username that is null, "null" or empty is shown as "未实名认证" (not verified).
			if (model.getUsername() != null
					&& !model.getUsername().equals("null")
					&& !model.getUsername().equals("")) {
				holder.txtName.setText(model.getUsername());
			} else {
				holder.txtName.setText("未实名认证");
			}
			// Glide loads the avatar into the circular image. It is tied to this activity, so
			// requests follow its lifecycle.
			Glide.with(FootprintActivity.this).load(model.getHeadimg()).into(holder.ivHead);
			// Here the phone button dials the viewer directly once the user is logged in. It skips
			// the permission request and the feedback steps that ShowCallInfo runs for listings.
			holder.phonecall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					uid = new LocalData().GetStringData(context, "id");
					UserInfoDatabase userInfoDatabase = new UserInfoDatabase(
							context);
					userInfoModel = userInfoDatabase.Get(uid);
					if (!StringHelper.IsEmpty(uid)) {

						Intent intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:" + model.getMobile()));
						startActivity(intent);
					} else {
						showInfo(FootprintActivity.this);
					}
				}
			});
			return v;
		}

		private class Holder {
			CircleImageView ivHead;
			TextView txtName, tvWhen, txtHadConnect;
			ImageView phonecall, authImage;
		}
	}

	/**
	 * Login prompt used by the phone buttons when no uid is stored. Confirming opens LoginActivity
	 * with need_login=true.
	 */
	public void showInfo(Context mcontent) {
		final Context mContent = mcontent;
		BaseDialog dialog = BaseDialogManager.getInstance(mContent);
		dialog.setMessage("请登录后拨打电话！");
		dialog.setPositiveButton("登录", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent intent = new Intent(mContent, LoginActivity.class);
				intent.putExtra("need_login", true);
				mContent.startActivity(intent);
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Row index of the last cargo or ship phone tap in the left list. ShowCallInfo's dial callback
	 * reads it.
	 */
	int mPosition;
	UserInfoModel userInfoModel;
	/**
	 * Chooses the screen after the ship button, based on the user's first ship. If that ship's
	 * shipping object has status "预约中", it opens ShippingDetailActivity. Otherwise it opens
	 * MyGoodBoartActivity with the ship's fields. If there is no ship, the list is not an array,
	 * or the status is false, it opens ShipAuthActivity to add a ship. A null or non-JSONObject
	 * shipping leads to no navigation.
	 */
	Handler getMyShipHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String jsonString = String.valueOf(msg.obj);
				try {
					JSONObject jsonObject = new JSONObject(jsonString).getJSONObject("result");
					if (jsonObject.getBoolean("status")) {
						Object objData = jsonObject.get("list");
						if (objData instanceof JSONArray) {
							List<GoodBoartModel> data = JsonHelper.fromJsonToJava((JSONArray) objData, GoodBoartModel.class);
							if (data != null && data.size() > 0) {
								Object object = data.get(0).getShipping();
								if (object !=null && (object instanceof JSONObject)) {
									String status_name = ((JSONObject) object).getString("shipping_status_name");
									if (status_name.equalsIgnoreCase("预约中")) {
										String id = ((JSONObject) object).getString("id");
										Intent intent = new Intent(getApplicationContext(), ShippingDetailActivity.class);
										intent.putExtra("shipping_id", id);
										startActivity(intent);
									} else {
										Intent intent = new Intent(BMapManager.getContext(), MyGoodBoartActivity.class);
										intent.putExtra("ship_id", data.get(0).getId());//拼接JSON串中数据
										intent.putExtra("has_monitor", data.get(0).getHas_monitor());
										intent.putExtra("has_cover", data.get(0).getHas_cover());
										intent.putExtra("has_crane", data.get(0).getHas_crane());
										intent.putExtra("review", data.get(0).getReview());
										// When the ship has no deadweight, the cargo_ton of its
										// current shipping is passed instead.
										intent.putExtra("dead_weight", data.get(0).getDeadweight() == null 
											? ((JSONObject) object).getString("cargo_ton") 
											: data.get(0).getDeadweight()
										);
										intent.putExtra("ship_name", data.get(0).getName());
										startActivity(intent);
									}
								}
							} else {
								Intent intent = new Intent(BMapManager.getContext(), ShipAuthActivity.class);
								intent.putExtra("isBaokong", true);
								intent.putExtra("where", "add");
								startActivity(intent);
							}
						} else {
							Intent intent = new Intent(BMapManager.getContext(), ShipAuthActivity.class);
							intent.putExtra("isBaokong", true);
							intent.putExtra("where", "add");
							startActivity(intent);
						}

					} else {
						Intent intent = new Intent(BMapManager.getContext(), ShipAuthActivity.class);
						intent.putExtra("isBaokong", true);
						intent.putExtra("where", "add");
						startActivity(intent);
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

	/**
	 * A shared Intent field that the click handlers reuse for each navigation.
	 */
	Intent intent;
	private String uid;
	/**
	 * Builds a fresh token on each call. It joins the encrypted padded uid, the encrypted current
	 * time in milliseconds, and an MD5 of the uid, that same time string and a fixed suffix.
	 * Because the timestamp changes, two calls give different tokens. If an encrypt call fails,
	 * its part stays null and is joined as the text "null".
	 */
	@Override
	protected String getAccessToken() {
		String uid = new LocalData().GetStringData(FootprintActivity.this, "id");
		String mAccess_token = uid;
		// 账号加密
		String addData = "456";
		// 位数不足10位时补*并追加固定后缀
		String finalString = "";
		// A uid under 10 characters is padded with '*' up to 10 and then gets "456" appended. For
		// example, "12345" becomes "12345*****456". A uid of 10 or more characters is used as it
		// is, without the suffix.
		if (uid.length() < 10) {
			for (int count = 0; count < (10 - uid.length()); count++) {
				finalString += "*";// 自定义加密字段
			}
			mAccess_token = uid + finalString + addData;
		}
		Crypt myCrypt = new Crypt("CHANGEME");
		String eId1 = null;
		try {
			eId1 = myCrypt.encrypt(mAccess_token);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		// 时间加密
		String timeString = "" + System.currentTimeMillis();
		String tiem = null;
		try {
			tiem = myCrypt.encrypt(timeString);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// md5加密
		MD5 md5 = new MD5();
		String codeString = md5.GetMD5Code(uid + timeString + "SALT_PLACEHOLDER");
		// The parts are joined in a fixed order, uid part then time part then digest, with no
		// separator.
		return eId1 + tiem + codeString;
	}

	/**
	 * Resuming only calls the superclass, so lists are not refetched on return. They refresh
	 * through tab clicks or pull-down.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
}
