/*
 * Runs the second step of a password change. The user types a new password twice into two
 * PasswordEditTextR fields, and a shared watcher turns the confirm button blue when both match and
 * are at least 6 characters long. The click handler checks again with trimmed values, then posts
 * the telephone number passed from step one together with the new password. When the server
 * replies with status true, the handler calls ScreenManager.getScreenManager().popAllActivity()
 * and shows a success toast.
 */
package com.example.haoyunhl.controller.initui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.ScreenManager;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.widget.PasswordEditTextR;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码第二步
 */
public class UpdatePasswordTwoActivity extends BaseActivity {

	private LinearLayout allPage;
	private PasswordEditTextR confirmpasswordContent,passwordContentFirst;
	private Button confirmandlogin;
	/**
	 * This is set in onCreate from the "telphone" extra. If the extra is absent it is null, and it
	 * is then sent as "telephone:null".
	 */
	private String telphone;

	/**
	 * A 200 message carries the JSON reply in msg.obj, and 600 is the network-failure path. A
	 * reply without "result" or "status" throws, is printed, and shows no toast.
	 */
	Handler hand = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				JSONObject resultObject;

				try {
					JSONObject idc = new JSONObject(result);
					resultObject = idc.getJSONObject("result");
					boolean status = resultObject.getBoolean("status");

					if(status){
						 // The success toast uses the application context, not this activity, and
						 // it is shown after the activity stack is popped.
						 ScreenManager.getScreenManager().popAllActivity();
						Toast.makeText(getApplicationContext(),
								"修改密码成功！", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(getApplicationContext(),
								"修改密码失败！", Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException ex) {
					ex.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else if (msg.what == 600	) {
				netError();
			}
		}
	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_update_password_two);
		// telphone is read before init so that the click listener built there can use it.
		telphone = getIntent().getStringExtra("telphone");
		init();
	}

	/**
	 * 当再次输入密码和密码都输入的完整情况下，确定按钮的背景色才改变
	 */
	private TextWatcher watcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		// This compares the untrimmed values, while the click handler trims them. For example,
		// "abc123" typed in both fields turns the button blue; "abc12" in both stays gray because
		// it is only 5 characters.
		public void afterTextChanged(Editable s) {
			String passcode = passwordContentFirst.GetValue();
			String passcodetwo = confirmpasswordContent.GetValue();
			if (!StringHelper.IsEmpty(passcode) && !StringHelper.IsEmpty(passcodetwo)
					&& passcode.equals(passcodetwo)&&passcode.length()>=6&& passcodetwo.length()>=6) {
				confirmandlogin.setBackground(getResources().getDrawable(R.drawable.etbluesmall));
			} else {
				// 设置按钮的背景色
				confirmandlogin.setBackground(getResources().getDrawable(R.drawable.etgray));
			}

		}
	};

	/**
	 * 初始化控件 ,并设置监听器
	 */
	private void init() {
		allPage = (LinearLayout) findViewById(R.id.allPage);

			passwordContentFirst = (PasswordEditTextR) findViewById(R.id.passwordContentFirst);
			// Tapping this icon first flips the other field's getVisible flag off, calling
			// ChangeShow on it, if that flag is set, and then toggles this field. After any tap,
			// at most one of the two fields has its flag set.
			passwordContentFirst.getImageView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(confirmpasswordContent.getVisible()){
						boolean initVisible = confirmpasswordContent.getVisible();
						confirmpasswordContent.setVisible(!initVisible);
						confirmpasswordContent.ChangeShow();
					}

					boolean initVisible = passwordContentFirst.getVisible();
					passwordContentFirst.setVisible(!initVisible);
					passwordContentFirst.ChangeShow();
				}
			});


			confirmpasswordContent = (PasswordEditTextR) findViewById(R.id.confirmpasswordContent);
			confirmpasswordContent.getImageView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(passwordContentFirst.getVisible()){
						boolean initVisible = passwordContentFirst.getVisible();
						passwordContentFirst.setVisible(!initVisible);
						passwordContentFirst.ChangeShow();
					}

					boolean initVisible = confirmpasswordContent.getVisible();
					confirmpasswordContent.setVisible(!initVisible);
					confirmpasswordContent.ChangeShow();
				}
			});


		confirmandlogin = (Button) findViewById(R.id.confirmandlogin);
		// The button starts gray until the watcher sees two matching passwords of at least 6
		// characters.
		confirmandlogin.setBackgroundResource(R.drawable.etgray);
		confirmpasswordContent.getEditText()
				.addTextChangedListener(watcher);
		// Both fields share one watcher, so an edit in either one re-checks the pair.
		passwordContentFirst.getEditText().addTextChangedListener(
				watcher);

		// 设置监听器
		confirmandlogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = passwordContentFirst.GetValue().trim();
				if (StringHelper.IsEmpty(code)) {
					Toast.makeText(getApplicationContext(), "\"新密码\"不能为空！",
							Toast.LENGTH_LONG).show();
					return;
				}else{
					// The check is "< 6", so exactly 6 characters passes despite the toast text.
					if(code.length() < 6){
						Toast.makeText(getBaseContext(), "\"密码\"长度应大于6位！", Toast.LENGTH_SHORT)
						.show();
						return ;
					}
				}
					
				String passcodetwo = confirmpasswordContent.GetValue().trim();
				if (StringHelper.IsEmpty(passcodetwo)) {
					Toast.makeText(getApplicationContext(), "\"确认密码\"不能为空！",
							Toast.LENGTH_LONG).show();
					return;
				}else{
					if(passcodetwo.length() < 6){
						Toast.makeText(getBaseContext(), "\"确认密码\"长度应大于6位！", Toast.LENGTH_SHORT)
						.show();
						return ;
					}
				}

				if (!code.equals(passcodetwo)) {
					Toast.makeText(getApplicationContext(), "两次输入的密码不同！",
							Toast.LENGTH_LONG).show();
					return;
				}

				List<String> changePasswordByVerifyCodeParams = new ArrayList<String>();
				changePasswordByVerifyCodeParams.add("telephone:"+telphone);
				changePasswordByVerifyCodeParams.add("code:"+code);
				// The new password is sent under the key "code", together with the phone number
				// from step one, to APIAdress.ChangePassByMobileMethod.
				ThreadPoolUtils.execute(new HttpPostThread(hand,nethand, APIAdress.AuthClass,APIAdress.ChangePassByMobileMethod,changePasswordByVerifyCodeParams));

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
