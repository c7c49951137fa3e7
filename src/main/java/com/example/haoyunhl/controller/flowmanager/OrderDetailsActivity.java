/*
 * Shows the details of one flow order that is fetched from the server. Each time the screen
 * becomes visible, the order id from the launching intent is posted to the order-details API. The
 * reply comes back through orderDetailsHandler, which parses it into a PayRecordModel stored in
 * the model field and fills the text views from it. The pay button sends that stored model's
 * fields on to FlowPayActivity, so it relies on a response having been handled first.
 */
package com.example.haoyunhl.controller.flowmanager;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.PayRecordModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.ScreenManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsActivity extends BaseActivity {


	TextView txtOrderNo;
	TextView txtPhoneNo;
	TextView txtBoartName;
	TextView txtFlowType;
	TextView txtFlowPackage;
	TextView txtOrderPrice;
	TextView txtOrderStatus;
	TextView txtOrderTime;
	TextView txtPayTime;
	LinearLayout payTimeLayout;
	Button payButton;
	
	/**
	 * Read once from the launching intent's "orderId" extra and sent as order_id in every details
	 * request.
	 */
	private String orderId;
	/**
	 * Stays null until a successful response is parsed, and is replaced on each later one; the pay
	 * button's listener reads its fields.
	 */
	private PayRecordModel model;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_details);
		ScreenManager.getScreenManager().pop();
		init();
	}
	
	@Override
	protected void onResume() {
		// Runs on every resume, not only after onCreate, so coming back to this screen (for
		// example from the payment screen) fetches the order again and redraws its status.
		getOrderDetails();
		super.onResume();
	}
	
	
	private void init(){
		txtOrderNo = (TextView) findViewById(R.id.txtOrderNo);
		txtPhoneNo = (TextView) findViewById(R.id.txtPhoneNo);
		txtBoartName = (TextView) findViewById(R.id.txtBoartName);
		txtFlowType = (TextView) findViewById(R.id.txtFlowType);
		txtFlowPackage = (TextView) findViewById(R.id.txtFlowPackage);
		txtOrderPrice = (TextView) findViewById(R.id.txtOrderPrice);
		txtOrderStatus = (TextView) findViewById(R.id.txtOrderStatus);
		txtOrderTime = (TextView) findViewById(R.id.txtOrderTime);
		txtPayTime = (TextView) findViewById(R.id.txtPayTime);
		payButton = (Button) findViewById(R.id.gotoPay);
		payTimeLayout = (LinearLayout) findViewById(R.id.payTimeLayout);
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every extra comes from the last loaded model, so the payment screen gets the
				// server's values rather than anything typed here.
				Intent intent = new Intent(getApplicationContext(),
						FlowPayActivity.class);
				intent.putExtra("shipName", model.getName());
				intent.putExtra("packageName", model.getPackage_name());
				intent.putExtra("packagePrice", model.getMoney());
				intent.putExtra("packageType", model.getType_id());
				intent.putExtra("packageId", model.getPackage_id());
				intent.putExtra("needBuild", false);
				intent.putExtra("orderId", model.getId());
				intent.putExtra("orderNo", model.getOrder_no());
				startActivity(intent);
			}
		});

		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		
	}
	
	private void getOrderDetails(){
		List<String> list = new ArrayList<String>();
		// Parameters are passed as "key:value" strings, and order_type is always "flow".
		list.add("order_id:"+orderId);
		list.add("order_type:flow");
		// The request runs on a pool thread, and its outcome is delivered as a Message to
		// orderDetailsHandler.
		ThreadPoolUtils.execute(new HttpPostThread(orderDetailsHandler, APIAdress.OrderClass,
				APIAdress.GetOrderDetails, list));
	}
	
	/**
	 * A Handler built without a Looper argument binds to the thread that creates the activity,
	 * which is the UI thread, so handleMessage may update views directly.
	 */
	private Handler orderDetailsHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only messages whose what is 200 are parsed; any other message leaves the views
			// unchanged.
			if (msg.what == 200) {
				String string = String.valueOf(msg.obj);
				try {
					JSONObject jsObject = new JSONObject(string);
					JSONObject result = jsObject.getJSONObject("result");
					boolean status = result.getBoolean("status");
					// When result.status is false, nothing is updated and the views keep whatever
					// they showed before.
					if (status) {
						JSONObject array = result.getJSONObject("info");
						model = JsonHelper.fromJsonToJava(array, PayRecordModel.class);
						if(model!=null){
							String txtStatus = "";
							// An is_pay of "1", compared case-insensitively, counts as paid: the
							// pay button is hidden and the pay-time row is shown. Any other value
							// shows the pay button and hides that row.
							if(model.getIs_pay().equalsIgnoreCase("1")){
								txtStatus = "已支付";
								payButton.setVisibility(View.GONE);
								txtOrderStatus.setTextColor(Color.parseColor("#75c34c"));
								payTimeLayout.setVisibility(View.VISIBLE);
							}else{
								txtStatus = "未支付";
								payButton.setVisibility(View.VISIBLE);
								txtOrderStatus.setTextColor(Color.parseColor("#ff7e00"));
								payTimeLayout.setVisibility(View.GONE);
							}
							txtOrderStatus.setText(txtStatus);
							txtOrderNo.setText(model.getOrder_no());
							String phone = model.getContact_phone();
							// For example, "13812345678" (11 characters) keeps "138" and "5678"
							// and masks the 4 characters between them, giving "138****5678". A
							// null or empty phone is shown unchanged.
							if(phone!=null&&!phone.equalsIgnoreCase("")){
								// keep the first 3 and last 4 digits, mask the rest
								String endNo = phone.substring(phone.length()-4, phone.length());
								String startNo = phone.substring(0,3);
								StringBuilder sBuilder = new StringBuilder();
								for(int i=0;i<(phone.length()-startNo.length()-endNo.length());i++){
									sBuilder.append("*");
								}
								phone = startNo+sBuilder+endNo;
							}
							txtPhoneNo.setText(phone);
							txtBoartName.setText(model.getName());
							String flowType = "";
							// A type_id of "2" shows WiFi flow; every other value falls back to
							// monitoring flow.
							if(model.getType_id().equalsIgnoreCase("2")){
								flowType = "WiFi流量";
							}else{
								flowType = "监控流量";
							}
							txtFlowType.setText(flowType);
							txtFlowPackage.setText(model.getPackage_name());
							txtOrderPrice.setText(model.getMoney());
							
							// times are given in seconds
							SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							String buildTime = model.getC_time();
							if(buildTime!=null&&!buildTime.equals("")){
								// The value is in seconds, so it is multiplied by 1000 to give the
								// milliseconds that SimpleDateFormat.format takes. It is formatted
								// in the device's default time zone.
								String date = format.format(Long.parseLong(buildTime)*1000);
								txtOrderTime.setText(date);
							}
							
							String p_time = model.getP_time();
							if(p_time!=null&&!p_time.equals("")){
								String date = format.format(Long.parseLong(p_time)*1000);
								txtPayTime.setText(date);
							}
						}
						
					}
				} catch (JSONException e) {
					// Any exception stops the update partway through, for example a non-numeric
					// time string. Views already set keep their new values and the rest keep their
					// old ones.
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};



}
