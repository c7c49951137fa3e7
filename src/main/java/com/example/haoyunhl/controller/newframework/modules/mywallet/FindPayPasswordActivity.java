/*
 * Checks a code sent by SMS before the user can go to the screen that sets a new payment password.
 * The stored login name is used as the phone number and is shown with its middle digits masked.
 * Tapping "get code" starts a 60-second button countdown and posts the phone number. getCodeHand
 * then stores the returned code and the time it arrived. Tapping "next" checks the typed code
 * against that stored code and its five-minute window, and only then opens
 * SetingPayPasswordActivity.
 */
package com.example.haoyunhl.controller.newframework.modules.mywallet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.StringHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPayPasswordActivity extends BaseActivity implements View.OnClickListener {
	
	private EditText editPhone;
	private EditText editCode;
	private Button getCode;
	private Button nextButton;
	
	/**
	 * This is read from LocalData under "username" and used as the phone number for every check
	 * and request.
	 */
	private String loginName;
	
	private TimeCount timeCount;
	
	/**
	 * 300*1000 ms is the five minutes for which a received code stays valid.
	 */
	private final long  TIMETICK = 300*1000;
	/**
	 * This is set only when a code is returned successfully, and stays null until then.
	 */
	private Date getCodeDate;
	
	/**
	 * This field holds the code from the server. In onClick it is hidden by a local variable of
	 * the same name, so the comparison there uses this.valiCode.
	 */
	private String valiCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pay_password);
		
		loginName=new LocalData().GetStringData(getApplicationContext(), "username");
		
		init();
	}

	private void init() {
		editPhone=(EditText)findViewById(R.id.editPhone);
		editCode=(EditText)findViewById(R.id.editCode);
		getCode=(Button)findViewById(R.id.getCode);
		nextButton=(Button)findViewById(R.id.nextButton);
		
		getCode.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
		// mask the middle digits of the phone number
		String begin=loginName.substring(0,3);
		// Example: "13812345678" gives "138" + "****" + "5678", so the user sees "138****5678".
		String end=loginName.substring(7,loginName.length());
		String showPhone=begin+"****"+end;
		editPhone.setText(showPhone);
		editPhone.setEnabled(false);
		// The countdown lasts 60000 ms with a tick every 1000 ms. It only limits how often the
		// button can be pressed; the code's validity is set by TIMETICK.
		timeCount = new TimeCount(60000, 1000);
		
	}

	@Override
	public void onClick(View view) {
		String phone=loginName;
		switch (view.getId()) {
		case R.id.nextButton:
			if(valiPhone(phone)){
				String valiCode=editCode.getText().toString().trim();
				if(valiCode.equalsIgnoreCase("")){
					Toast.makeText(getApplicationContext(), "\"验证码\"不能为空!", Toast.LENGTH_SHORT).show();
				}else if(valiCode.equalsIgnoreCase("")){
					Toast.makeText(getApplicationContext(), "\"验证码\"不能为空!", Toast.LENGTH_SHORT).show();
				}else if(valiCode.length()!=4){
					Toast.makeText(getApplicationContext(), "请输入有效\"验证码\"！", Toast.LENGTH_SHORT).show();
				}else{
					
					// No code has been received yet, so there is nothing to compare against.
					if(getCodeDate==null){
						Toast.makeText(getApplicationContext(), "请输入有效\"验证码\"！", Toast.LENGTH_SHORT).show();
						return;
					}
					Date date=new Date();
					// This is the time in ms since the code arrived. Example: 301000 is more than
					// 300000, so the code is rejected as expired.
					long dateLong=date.getTime()-getCodeDate.getTime();
					if(dateLong>TIMETICK){
						Toast.makeText(getApplicationContext(), "\"验证码\"已超过5分钟有效期，请重新获取！", Toast.LENGTH_SHORT).show();
						return;
					}
					
					// The comparison ignores case, so letter codes match in either case.
					if(!valiCode.equalsIgnoreCase(this.valiCode)){
						Toast.makeText(getApplicationContext(), "请输入有效\"验证码\"！", Toast.LENGTH_SHORT).show();
						return;
					}
					Intent intent=new Intent(FindPayPasswordActivity.this,SetingPayPasswordActivity.class);
					startActivity(intent);
					finish();
				}
			}
			break;
		case R.id.getCode:
			if (valiPhone(phone)) {
				// The countdown starts before the response arrives. The handler cancels it and
				// re-enables the button if the request fails.
				timeCount.start();
				getCode.setClickable(false);
				List<String> parmas = new ArrayList<String>();
				parmas.add("telephone:" + phone);
				ThreadPoolUtils.execute(new HttpPostThread(getCodeHand, this.nethand
						, APIAdress.MobileSmsClass, APIAdress.SendNoneValidCodeMethod, parmas));
			}
			break;
		}
	}

	private Handler getCodeHand=new Handler(){
		public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what==200){
			String jsonResult=String.valueOf(msg.obj);
			try {
				// On success, the code and its timestamp are both stored, which allows "next" to
				// pass its checks.
				JSONObject mResult=new JSONObject(jsonResult).getJSONObject("result");
				boolean status=mResult.getBoolean("status");
				if(status){
					Toast.makeText(getApplicationContext(), "\"验证码\"已发送,请稍等！", Toast.LENGTH_SHORT).show();
					valiCode=mResult.getString("code");
					getCodeDate=new Date();
					
				}else{
					Toast.makeText(getApplicationContext(), "\"验证码\"获取失败", Toast.LENGTH_SHORT).show();
					timeCount.cancel();
					getCode.setText(R.string.getcode);
					getCode.setBackgroundResource(R.drawable.pay_result_button_style);
					getCode.setClickable(true);
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
			
		}else if(msg.what==600){
			timeCount.cancel();
			getCode.setText(R.string.getcode);
			getCode.setClickable(true);
			netError();
		}
	}
	};
	
	
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
	
		public void onFinish() {
			getCode.setText("重获验证码");
			getCode.setTextColor(Color.parseColor("#4097e6"));
			getCode.setClickable(true);
			getCode.setBackgroundResource(R.drawable.pay_result_button_style);
		}
	
		/**
		 * Example: 59500 ms remaining shows "59" seconds, because integer division drops the
		 * fraction.
		 */
		public void onTick(long millisUntilFinished) {
			getCode.setClickable(false);
			getCode.setTextColor(Color.parseColor("#999999"));
			getCode.setBackgroundResource(R.drawable.del_record_button_style);
			
			getCode.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}
	}
	/**
	 * This shows a toast and returns false if the number is empty or StringHelper.isMobile rejects
	 * it. Otherwise it returns true.
	 */
	private boolean valiPhone(String phone){
		if(phone.equalsIgnoreCase("")){
			Toast.makeText(getApplicationContext(), "\"手机号码\"不能为空!", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(!StringHelper.isMobile(phone)){
			Toast.makeText(getApplicationContext(), "\"手机号码\"格式不正确!", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
}
