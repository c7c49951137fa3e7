/*
 * Shows the flow package chosen for a ship and pays for it through WeChat. When the pay button is
 * pressed, it either pays an order it was given or first asks the server to create one, then pays
 * once the answer arrives. The order id is the state shared by the click listener, the main-thread
 * handler and pay(). It comes from the intent only when needBuild is false; otherwise it comes
 * from the server's answer. pay() records in LocalData that the payment is for flow, and for which
 * order, before it sends the WeChat request.
 */
package com.example.haoyunhl.controller.flowmanager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.LocalData;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 流量充值/流量支付: 生成流量订单(needBuild)后用微信支付, 结果由 WXPayEntryActivity 交给 PayPromptActivity
 */
public class FlowPayActivity extends BaseActivity {

	TextView txtShipName;
	TextView txtFlowType;
	TextView txtPackageName;
	TextView txtPackagePrice;
	Button mPayButton;

	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_pay);
		final Intent intent = getIntent();
		txtShipName = (TextView) findViewById(R.id.flowPayShipName);
		txtFlowType = (TextView) findViewById(R.id.flowPayType);
		txtPackageName = (TextView) findViewById(R.id.flowPayPackageName);
		txtPackagePrice = (TextView) findViewById(R.id.flowPayPrice);
		mPayButton = (Button) findViewById(R.id.flowPayButton);
		txtShipName.setText(intent.getStringExtra("shipName"));
		// A packageType of "2" shows as WiFi flow; any other value, including a missing extra,
		// shows as monitoring flow.
		txtFlowType.setText("2".equals(intent.getStringExtra("packageType")) ? "WiFi流量" : "监控流量");
		txtPackageName.setText(intent.getStringExtra("packageName"));
		txtPackagePrice.setText(intent.getStringExtra("packagePrice"));
		// needBuild defaults to true, so an intent without it always creates a new order on the
		// first press.
		if (!intent.getBooleanExtra("needBuild", true)) {
			orderId = intent.getStringExtra("orderId");
		}
		mPayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Once an order id is known, later presses pay that order again instead of
				// creating another one.
				if (orderId != null) {
					pay();
					return;
				}
				// 先生成订单
				mPayButton.setEnabled(false);
				// The button has just been disabled and stays so until buildOrderHandler answers,
				// so a second press cannot create a second order. Parameters are "key:value"
				// strings.
				List<String> params = new ArrayList<String>();
				params.add("access_token:" + getAccessToken());
				params.add("name:" + intent.getStringExtra("shipName"));
				params.add("package_id:" + intent.getStringExtra("packageId"));
				ThreadPoolUtils.execute(new HttpPostThread(buildOrderHandler, APIAdress.FlowUserRecharge,
						APIAdress.AddFlowOrder, params));
			}
		});
	}

	/** 微信支付, 支付结果由 WXPayEntryActivity 收到 */
	private void pay() {
		// Both values are stored before the request goes out, so they are already in place when
		// WeChat answers.
		new LocalData().SaveData(getApplicationContext(), LocalData.ADPAY, "flow");
		new LocalData().SaveData(getApplicationContext(), LocalData.PAY_NUM, orderId);
		WXAPIFactory.createWXAPI(this, null).sendReq(new PayReq());
	}

	@SuppressLint("HandlerLeak")
	Handler buildOrderHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Re-enabled on every answer, including non-200 codes, so the user can press again
			// after a failure.
			mPayButton.setEnabled(true);
			// Only code 200 is parsed; any other code leaves orderId null and shows nothing.
			if (msg.what == 200) {
				try {
					JSONObject result = new JSONObject(String.valueOf(msg.obj)).getJSONObject("result");
					// If status is true, the returned id is kept and payment starts at once. If it
					// is false, the server's msg is shown and orderId stays null, so the next
					// press builds again.
					if (result.getBoolean("status")) {
						orderId = result.getString("id");
						pay();
					} else {
						Toast.makeText(getApplicationContext(), result.optString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// A malformed answer is only logged; the button is already enabled again.
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};
}
