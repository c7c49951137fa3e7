/*
 * Pays for an insurance policy through WeChat Pay. It shows the price passed in the intent. A tap
 * on the pay button posts the policy id to WxPayInsurance, and payHandler turns a successful reply
 * into a PayReq and hands it to the WeChat API. The static instance lets other code reach the
 * running screen, for example to read the policy id through getId.
 */
package com.example.haoyunhl.controller.newframework.modules.safemodules;

import android.os.Bundle;
import android.os.Handler;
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
import com.example.haoyunhl.widget.HeadTitle;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 保单支付: 微信支付, 结果由 WXPayEntryActivity 交给 SecurePayResultActivity
 */
public class SecurePayActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points at this object, so
	 * destroying an older screen does not clear a newer one.
	 */
	public static SecurePayActivity instance;
	private TextView txtPrice;
	private Button payButton;
	private HeadTitle headTitle;
	private String id, price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secure_pay);
		instance = this;
		headTitle = (HeadTitle) findViewById(R.id.headTitle);
		txtPrice = (TextView) findViewById(R.id.txtPrice);
		payButton = (Button) findViewById(R.id.payButton);
		payButton.setOnClickListener(this);
		headTitle.getTitleTextView().setText("保单支付");
		id = getIntent().getStringExtra("id");
		price = getIntent().getStringExtra("price");
		// The price string is shown as received, with no formatting or check.
		txtPrice.setText("¥" + price);
	}

	public String getId() {
		return id;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.payButton) {
			List<String> params = new ArrayList<String>();
			params.add("id:" + id);
			params.add("access_token:" + getAccessToken());
			ThreadPoolUtils.execute(new HttpPostThread(payHandler, nethand, APIAdress.InsureClass,
					APIAdress.WxPayInsurance, params));
		}
	}

	private Handler payHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				try {
					JSONObject object = new JSONObject(String.valueOf(msg.obj));
					JSONObject result = object.getJSONObject("result");
					if (result.getBoolean("status")) {
						// 保单支付走 WXPayEntryActivity 的默认分支
						new LocalData().SaveData(getApplicationContext(), LocalData.ADPAY, "insurance");
						// All seven fields come from result; a missing key throws, the error is
						// printed, and nothing is sent to WeChat.
						PayReq req = new PayReq();
						req.appId = result.getString("appid");
						req.partnerId = result.getString("partnerid");
						req.prepayId = result.getString("prepayid");
						req.nonceStr = result.getString("noncestr");
						req.timeStamp = result.getString("timestamp");
						req.packageValue = result.getString("package");
						req.sign = result.getString("sign");
						// The API object is created with the app id taken from the server reply.
						IWXAPI api = WXAPIFactory.createWXAPI(SecurePayActivity.this, req.appId);
						api.sendReq(req);
					} else {
						// On this screen the failure text is read from result.msg, unlike the
						// other policy screens.
						Toast.makeText(getApplicationContext(), result.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}
}
