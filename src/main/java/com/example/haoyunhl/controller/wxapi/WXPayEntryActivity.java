/*
 * Handles WeChat SDK payment callbacks. It reads a marker stored in LocalData under "adpay" to
 * decide which order flow the payment belonged to, then shows a short toast or opens a follow-up
 * screen, and closes itself. onCreate and onNewIntent hand the intent to the IWXAPI, which calls
 * back onResp. onResp routes to payStatus, payStatus2, payStatus3 or PayPromptActivity. State is
 * shared through LocalData strings and the static instance fields of OilAppointmentMainActivity
 * and SecurePayActivity.
 */
package com.example.haoyunhl.controller.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.example.haoyunhl.controller.flowmanager.PayPromptActivity;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.individualtravelers.BookingTipsActivity;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.individualtravelers.OilAppointmentMainActivity;
import com.example.haoyunhl.controller.newframework.modules.safemodules.SecurePayActivity;
import com.example.haoyunhl.controller.newframework.modules.safemodules.SecurePayResultActivity;
import com.example.haoyunhl.utils.LocalData;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public  class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	

	/**
	 * Set only in onCreate, so onNewIntent depends on onCreate having run first.
	 */
	private IWXAPI api;

	@Override
	public void onCreate(Bundle ad_pay_type){
		super.onCreate(ad_pay_type);
		
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// If the launching intent carries an SDK result, handleIntent calls onResp on this
		// handler.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the new one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	/**
	 * Left empty because only payment responses are acted on.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		

		// Picks the branch below. For example, "skOil" with errCode 0 leads to payStatus3(true).
		String ad_pay_type = new LocalData().GetStringData(this, "adpay");

		// 5: WeChat pay response
		if (resp.getType() == 5) {
			switch (ad_pay_type) {
				case "yes": //广告订单

					// Only 0 counts as success. Both -2 and every other code lead to the same
					// failure call.
					if (resp.errCode == 0) {
						payStatus2(true);
					} else if (resp.errCode == -2) {
						payStatus2(false);
					} else {
						payStatus2(false);
					}
					break;
				case "skOil": //加油订单

					if (resp.errCode == 0) {
						payStatus3(true);
					} else if (resp.errCode == -2) {
						payStatus3(false);
					} else {
						payStatus3(false);
					}
					break;
				case "payVip": //开通vip

					if (resp.errCode == 0) {
						payStatus3(true);
						finish();

					} else if (resp.errCode == -2) {
						payStatus3(false);
					} else {
						payStatus3(false);
					}
					break;
				case "payREVip": //续约vip

					if (resp.errCode == 0) {
						payStatus2(true);
						finish();
					} else if (resp.errCode == -2) {
						payStatus2(false);
					} else {
						payStatus2(false);
					}

					break;
				case "flow": //流量订单
					// The flow order shows no toast here. PayPromptActivity gets the outcome and
					// the order id stored under LocalData.PAY_NUM.
					Intent prompt = new Intent(WXPayEntryActivity.this, PayPromptActivity.class);
					prompt.putExtra("payResult", resp.errCode == 0);
					prompt.putExtra("orderId", new LocalData().GetStringData(this, LocalData.PAY_NUM));
					startActivity(prompt);
					break;
				default: //担保交易

					// Any marker value not matched above lands here.
					if (resp.errCode == 0) {
						payStatus(true);
					} else if (resp.errCode == -2) {
						payStatus(false);
					} else {
						payStatus(false);
					}
					break;
			}
		}
		// Runs after every response, including non-payment types that skip the switch.
		finish();
	}

	//支付结果提示
	private void payStatus2(boolean payResult) {
		// Only the toast text differs between the two outcomes.
		if (payResult) {
			Toast.makeText(WXPayEntryActivity.this, "\u652f\u4ed8\u6210\u529f", Toast.LENGTH_SHORT)
					.show();
			finish();
		} else {
			Toast.makeText(WXPayEntryActivity.this, "\u652f\u4ed8\u5931\u8d25", Toast.LENGTH_SHORT)
					.show();
			finish();
		}
	}

	//加油预约支付结果跳转
	private void payStatus3(boolean payResult) {
		if (payResult) {
			// These stored values become the PHONE, NAME and CODE extras of the booking tips
			// screen.
			String payName = new LocalData().GetStringData(this, "payname");
			String payNum = new LocalData().GetStringData(this, "paynum");
			String payTel = new LocalData().GetStringData(this, "paytel");
			Toast.makeText(WXPayEntryActivity.this, "\u652f\u4ed8\u6210\u529f", Toast.LENGTH_SHORT)
					.show();
			Intent intent = new Intent(WXPayEntryActivity.this,
					BookingTipsActivity.class);
			intent.putExtra("PHONE", payTel);
			intent.putExtra("NAME", payName);
			intent.putExtra("CODE", payNum);
			startActivity(intent);
			// Closes the appointment screen through its static reference, so only the tips screen
			// remains.
			OilAppointmentMainActivity.instance.finish();
			finish();
		} else {
			Toast.makeText(WXPayEntryActivity.this, "\u652f\u4ed8\u5931\u8d25", Toast.LENGTH_SHORT)
					.show();
			finish();
		}
	}


	public void payStatus(boolean payResult) {
		// This method does not finish the activity. The finish call at the end of onResp does
		// that.
		Intent intent = new Intent(WXPayEntryActivity.this,
				SecurePayResultActivity.class);
		intent.putExtra("payResult", payResult);
		// The id comes from SecurePayActivity's static instance.
		intent.putExtra("id", SecurePayActivity.instance.getId());
		
		startActivity(intent);
		
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
