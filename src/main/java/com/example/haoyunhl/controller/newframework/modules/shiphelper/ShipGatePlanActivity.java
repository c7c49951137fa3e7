/*
 * Lets the user find a ship and view its lock-passage plan. Typing posts a name search, and
 * Searchhand fills the result list. Picking a result, or opening with a "shipName" intent extra,
 * starts a chain of two requests. addSearchRecordHanler records the search, and only if that
 * succeeds does it ask for the plan. getLockInfoHandler then fills infoListView through
 * ShipGateAdapter. The handlers, the clear button and the text watcher share shipName and hasData,
 * and they decide between them which of the four panels is visible.
 */
package com.example.haoyunhl.controller.newframework.modules.shiphelper;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.GateModel;
import com.example.haoyunhl.model.GateShipModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.setting.ConfigSetting;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.DateUtils;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.widget.ShareHeadTitle;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 过闸计划
 * 
 */
public class ShipGatePlanActivity extends BaseActivity{
	
	private ImageView searchImage;
	private EditText editSearch;
	private ImageView deleteImage;
	private RelativeLayout showSearchPortsLinearlayout;
	private RelativeLayout searchRelative;
	private ListView searchListView;
	private ProgressBar searchLoadProcess;
	private RelativeLayout noRecordRelative;
	private LinearLayout showDetailRecordRelative;
	private RelativeLayout hasNoDataRelative;
	private ShareHeadTitle headTitle;
	private String uid;
	
	
	private ListView infoListView;
	private ProgressBar loadProcess;
	private TextView txtShipName;
	
	/**
	 * Latest search result. The item-click listener indexes it by list position, so it must be the
	 * same list the search adapter was built from.
	 */
	private List<GateShipModel> searchBoatModels;
	/**
	 * Ship currently chosen. addSearchRecordHanler reads it when the record response arrives, so
	 * it must be set before the record request is posted.
	 */
	private String shipName;
	private String shareTitle;
	
	/**
	 * Set true only when getLockInfoHandler received a plan list. Clearing the search uses it to
	 * decide whether to return to the detail panel.
	 */
	private boolean hasData = false;
	private List<GateModel> data;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ship_gate_plan);
		initView();
	}
	
	/**
	 * Views assigned further down, such as searchRelative and headTitle, are used by the listeners
	 * only when they fire, which comes after this method has finished.
	 */
	private void initView(){ 
		showSearchPortsLinearlayout = (RelativeLayout)findViewById(R.id.showSearchPortsLinearlayout);
		searchImage = (ImageView)findViewById(R.id.searchImage);
		editSearch = (EditText)findViewById(R.id.editSearch);
		deleteImage = (ImageView)findViewById(R.id.deleteImage);
		// Clear button. After it sets the panels, setText("") runs the watcher's empty branch at
		// once, so the watcher's visibility settings are the ones left in effect and deleteImage
		// is hidden.
		deleteImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(hasData){
					searchRelative.setVisibility(View.GONE);
					noRecordRelative.setVisibility(View.GONE);
					showDetailRecordRelative.setVisibility(View.VISIBLE);
					hasNoDataRelative.setVisibility(View.GONE);
				}else{
					searchRelative.setVisibility(View.GONE);
					noRecordRelative.setVisibility(View.GONE);
					showDetailRecordRelative.setVisibility(View.GONE);
					hasNoDataRelative.setVisibility(View.VISIBLE);
				}
				txtShipName.setVisibility(View.VISIBLE);
				editSearch.setText(""); 
			} 
		});
		searchRelative = (RelativeLayout)findViewById(R.id.searchRelative);
		searchListView = (ListView)findViewById(R.id.searchListView);
		noRecordRelative = (RelativeLayout)findViewById(R.id.noRecordRelative);
		loadProcess = (ProgressBar)findViewById(R.id.loadProcess);
		searchLoadProcess = (ProgressBar)findViewById(R.id.searchLoadProcess);
		txtShipName = (TextView)findViewById(R.id.txtShipName);
		infoListView = (ListView)findViewById(R.id.infoListView);
		showDetailRecordRelative = (LinearLayout)findViewById(R.id.showDetailRecordRelative);
		hasNoDataRelative = (RelativeLayout)findViewById(R.id.hasNoDataRelative);
		LocalData localData = new LocalData();
		uid = localData.GetStringData(getApplicationContext(), "id");


		// Gaining focus stretches the field between searchImage and deleteImage. Losing focus
		// leaves the layout as it is.
		editSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if(arg1){
					RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					l.addRule(RelativeLayout.LEFT_OF, R.id.deleteImage);
					l.addRule(RelativeLayout.RIGHT_OF, R.id.searchImage);
					editSearch.setLayoutParams(l);
				}
			}
		});

		editSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {					
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {		
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Text that is blank after trimming counts as empty. Any other change posts its
				// own search, so typing two characters sends two requests, one for each prefix.
				if (!s.toString().trim().equalsIgnoreCase("")) {
					String str = s.toString().trim();
					// 根据str进行搜索处理
					List<String> lstSearchValues = new ArrayList<String>();
					// Request parameters are passed as "key:value" strings, as in the other
					// requests here.
					lstSearchValues.add("ship_name:" + str);
					ThreadPoolUtils.execute(new HttpPostThread(Searchhand, APIAdress.AssistantClass,
							APIAdress.AssistantSearchShip, lstSearchValues));
					deleteImage.setVisibility(View.VISIBLE);
				}else{
					if(hasData){
						searchRelative.setVisibility(View.GONE);
						noRecordRelative.setVisibility(View.GONE);
						showDetailRecordRelative.setVisibility(View.VISIBLE);
						hasNoDataRelative.setVisibility(View.GONE);
					}else{
						searchRelative.setVisibility(View.GONE);
						noRecordRelative.setVisibility(View.GONE);
						showDetailRecordRelative.setVisibility(View.GONE);
						hasNoDataRelative.setVisibility(View.GONE);
					}
					txtShipName.setVisibility(View.VISIBLE);
					deleteImage.setVisibility(View.GONE);
				}
			}
		});
		
		// The share title is the formatted current date, then the ship name, then "过闸计划". Calling
		// setText(shipName) fires the watcher again, which posts one more search for the exact
		// name. The record request then leads to the plan request.
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				shipName = searchBoatModels.get(arg2).getShip_name().trim();
				shareTitle = DateUtils.formatChineseDate( DateUtils.getCurrentDate());
				shareTitle += shipName;
				shareTitle += "过闸计划";
				headTitle.setShareTitle(shareTitle);
				// The name is URL-encoded so that non-ASCII ship names survive in the query
				// string. The one-argument encode uses the platform default charset.
				String url	= ConfigSetting.SHAREBASEURL + "Assistant/lockage_history_detail?name=" + URLEncoder.encode(shipName);
				headTitle.setShareUrl(url);
				
				if (null != shipName) {
					editSearch.setText(shipName);
					List<String> lstAddSearchRecordValues = new ArrayList<String>();
					lstAddSearchRecordValues.add("uid:" + uid);
					lstAddSearchRecordValues.add("name:" + shipName);
					ThreadPoolUtils.execute(new HttpPostThread(addSearchRecordHanler, APIAdress.AssistantClass,
							APIAdress.AddSearchRecord, lstAddSearchRecordValues));
				}

			}
		});
		
		
		// The intent extra chooses how the screen starts. With a name it shows the name and starts
		// the record-then-plan chain. Without one it focuses the search box, opens the keyboard
		// and hides the detail panels.
		shipName = this.getIntent().getStringExtra("shipName");
		if(shipName != null){
			txtShipName.setText(shipName);
			
			//添加搜索记录
			List<String> lstAddSearchRecordValues = new ArrayList<String>();
			lstAddSearchRecordValues.add("uid:" + uid);
			lstAddSearchRecordValues.add("name:" + shipName);		
			ThreadPoolUtils.execute(new HttpPostThread(addSearchRecordHanler, APIAdress.AssistantClass,
					APIAdress.AddSearchRecord, lstAddSearchRecordValues));
		}else{
			this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
					| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			editSearch.requestFocus();		
			// This is the same stretched layout the focus listener applies. It is set directly
			// here because the box starts out focused.
			RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			l.addRule(RelativeLayout.LEFT_OF, R.id.deleteImage);
			l.addRule(RelativeLayout.RIGHT_OF, R.id.searchImage);
			editSearch.setLayoutParams(l);
			loadProcess.setVisibility(View.GONE);
			showDetailRecordRelative.setVisibility(View.GONE);
			hasNoDataRelative.setVisibility(View.GONE);
		}
		
		// The share button is shown only once a ship is known, and getLockInfoHandler toggles it
		// later. The share image path is set only here, so a ship picked from the search list
		// keeps it only if the screen started with a name.
		headTitle = (ShareHeadTitle)findViewById(R.id.headTitle);
		if(shipName != null){
			headTitle.getRightLinearlayout().setVisibility(View.VISIBLE);
			shareTitle = DateUtils.formatChineseDate( DateUtils.getCurrentDate());
			shareTitle += shipName;
			shareTitle += "过闸计划";
			headTitle.setShareTitle(shareTitle);
			String url	= ConfigSetting.SHAREBASEURL + "Assistant/lockage_history_detail?name=" + URLEncoder.encode(shipName);
			headTitle.setShareUrl(url);
			headTitle.setShareImagePath(Environment.getExternalStorageDirectory()+"/aide_icon_gz1.png");
		}else{
			headTitle.getRightLinearlayout().setVisibility(View.GONE);
		}
	}

	
	
	
	// 获取shipName闸信息
	Handler getLockInfoHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The body is expected to be JSON shaped as {"result":{"status":..,"list":[..]}}.
			// Messages whose what is not 200 are passed on without any change to the views.
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONObject obj = jsonObject.getJSONObject("result");
					boolean status = obj.getBoolean("status");
					if (status) {
						// 解析内容
						Object shipobj = obj.get("list");
						// Any "list" value that is not an array, such as null or a string, counts
						// as no plan. That clears the shown name, shows the no-data panel and
						// hides sharing.
						if(shipobj instanceof JSONArray){
							JSONArray array = (JSONArray) shipobj;
							data = JsonHelper.fromJsonToJava(array, GateModel.class);
					
							// 填充到listview
							ShipGateAdapter adapter = new ShipGateAdapter(ShipGatePlanActivity.this.getApplicationContext(),data);
							infoListView.setAdapter(adapter);
							
							hasData = true;
							searchRelative.setVisibility(View.GONE);
							noRecordRelative.setVisibility(View.GONE);
							showDetailRecordRelative.setVisibility(View.VISIBLE);
							txtShipName.setText(shipName);
							txtShipName.setVisibility(View.VISIBLE);
							hasNoDataRelative.setVisibility(View.GONE);
							headTitle.getRightLinearlayout().setVisibility(View.VISIBLE);
						}else{
							hasData = false;
							searchRelative.setVisibility(View.GONE);
							noRecordRelative.setVisibility(View.GONE);
							showDetailRecordRelative.setVisibility(View.GONE);
							hasNoDataRelative.setVisibility(View.VISIBLE);
							txtShipName.setText("");
							txtShipName.setVisibility(View.GONE);
							headTitle.getRightLinearlayout().setVisibility(View.GONE);
						}							
						//隐藏输入法
						if(ShipGatePlanActivity.this.getWindow().peekDecorView() != null){
							InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							inputmanger.hideSoftInputFromWindow(searchListView.getWindowToken(), 0);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}finally {
					// The spinner is hidden after every 200 response, even when parsing throws or
					// status is false.
					loadProcess.setVisibility(View.GONE);
				}
			}
			super.handleMessage(msg);
		}
	};
	
	// 添加搜索记录
	Handler addSearchRecordHanler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONObject obj = jsonObject.getJSONObject("result");
					if (obj.getBoolean("status")) {
						// 根据内容获取过闸信息
						List<String> lstSearchValues = new ArrayList<String>();
						lstSearchValues.add("name:" + shipName);
						ThreadPoolUtils.execute(new HttpPostThread(getLockInfoHandler, APIAdress.AssistantClass,
								APIAdress.GetLockInfoByShipName, lstSearchValues));
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					loadProcess.setVisibility(View.GONE);
				}
			}
			super.handleMessage(msg);
		}
	};
	
	// 处理SearchShip返回的消息
	Handler Searchhand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {			
				//将json格式转换为字符串
				String result = String.valueOf(msg.obj);
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONObject obj = jsonObject.getJSONObject("result");
					if (obj.getBoolean("status")) {
						// 解析内容
						Object shipobj = obj.get("list");
						if(shipobj instanceof JSONArray){
							JSONArray array = (JSONArray) shipobj;
							searchBoatModels = JsonHelper.fromJsonToJava(array, GateShipModel.class);
							
							//填充到listview
							CustomerSearchSimpleAdapter adapter = new CustomerSearchSimpleAdapter(getApplicationContext(),searchBoatModels, false);
							searchListView.setAdapter(adapter);
						
							txtShipName.setVisibility(View.GONE);
							searchRelative.setVisibility(View.VISIBLE);
							noRecordRelative.setVisibility(View.GONE);
							showDetailRecordRelative.setVisibility(View.GONE);
							hasNoDataRelative.setVisibility(View.GONE);
						}else{
							txtShipName.setVisibility(View.GONE);
							searchRelative.setVisibility(View.GONE);
							noRecordRelative.setVisibility(View.VISIBLE);
							showDetailRecordRelative.setVisibility(View.GONE);
							hasNoDataRelative.setVisibility(View.GONE);
						}							
					}else{
						searchRelative.setVisibility(View.GONE);
						noRecordRelative.setVisibility(View.VISIBLE);
						showDetailRecordRelative.setVisibility(View.GONE);
						hasNoDataRelative.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					searchLoadProcess.setVisibility(View.GONE);
				}
			}
			super.handleMessage(msg);
		}
	};
	
	
	/**
	 * 
	 * 
	 * 填充数据到listview
	 * 
	 */
	@SuppressWarnings("unused")
	public final class ShipGateAdapter extends BaseAdapter {
		List<GateModel> data;
		Context context;
		LayoutInflater inflater;

		public ShipGateAdapter(Context context, List<GateModel> data) {
			super();
			this.data = data;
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
		 * Uses a view holder kept in the row's tag, so recycled rows skip findViewById and only
		 * rebind text, visibility and background.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.gate_item, null);
				holder.txtGateName = (TextView) convertView.findViewById(R.id.txtGateName);
				holder.txtGateNumber = (TextView) convertView.findViewById(R.id.txtGateNumber);
				holder.txtTrans = (TextView) convertView.findViewById(R.id.txtTrans);
				holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
				holder.txtMinutes = (TextView) convertView.findViewById(R.id.txtMinutes);
				holder.allLinearlayout=(LinearLayout) convertView.findViewById(R.id.allLinearlayout);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			GateModel card = data.get(position);
			
			holder.txtGateName.setText(card.getLock_name());
			holder.txtGateNumber.setText(card.getGate());
			holder.txtTrans.setText(card.getDirect());
			String minute = card.getS_time();
			// An s_time containing a space is split at the spaces. For "A B", "A" goes to the date
			// view and "B" to the minute view, and any further parts are dropped. Without a space
			// the whole value goes to the minute view, and the date comes from getDate(). When
			// getDate() is empty, the date view is hidden.
			String[]  array= minute.split(" ");
			if(array != null && array.length > 1){
				holder.txtDate.setVisibility(View.VISIBLE);
				holder.txtMinutes.setVisibility(View.VISIBLE);
				holder.txtDate.setText(array[0]);
				holder.txtMinutes.setText(array[1]);
			}else{
				String date = card.getDate();
				if(date == null || date.equalsIgnoreCase("")){
					holder.txtDate.setText("");	
					holder.txtDate.setVisibility(View.GONE);
					holder.txtMinutes.setText(minute);
				}else{
					holder.txtDate.setText(date);
					holder.txtMinutes.setText(minute);
				}

			}
			
			// Rows alternate backgrounds by position parity: positions 0, 2, 4 get the first color
			// and 1, 3, 5 get the second.
			if(position%2==0){
				holder.allLinearlayout.setBackgroundColor(Color.parseColor("#f8fcff"));
			}else{
				holder.allLinearlayout.setBackgroundColor(Color.parseColor("#f1f4f9"));
			}
			return convertView;
		}

		private class Holder {			
			TextView txtGateName;
			TextView txtGateNumber;
			TextView txtTrans;
			TextView txtDate;
			TextView txtMinutes;
			LinearLayout allLinearlayout;
		}
	}
	
	
	
	
	/**
	 * 
	 * 
	 * 填充数据到listview
	 * 
	 */
	@SuppressWarnings("unused")
	public final class CustomerSearchSimpleAdapter extends BaseAdapter {
		List<GateShipModel> data;
		Context context;
		LayoutInflater inflater;
		boolean showDate;

		public CustomerSearchSimpleAdapter(Context context, List<GateShipModel> data, boolean showDate) {
			super();
			this.data = data;
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			this.showDate = showDate;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int arg0) {
			return data.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// The same tag-held holder scheme as the plan adapter. Every row's name text is forced
			// to the same dark color.
			Holder holder;
			if (arg1 == null) {
				holder = new Holder();
				arg1 = inflater.inflate(R.layout.dync_ship_item_style, null);
				holder.txtShipName = (TextView) arg1.findViewById(R.id.txtShipName);
				holder.txtDate = (TextView) arg1.findViewById(R.id.txtDate);
				arg1.setTag(holder);
			} else {
				holder = (Holder) arg1.getTag();
			}
			GateShipModel sm = data.get(arg0);

			holder.txtShipName.setText(sm.getShip_name());
			holder.txtShipName.setTextColor(Color.parseColor("#333333"));
			
			if (showDate) {
				holder.txtDate.setVisibility(View.VISIBLE);
			} else {
				holder.txtDate.setVisibility(View.GONE);
			}
			 
			return arg1;
		}

		private class Holder {
			TextView txtShipName;
			TextView txtDate;
		}
	}

}
