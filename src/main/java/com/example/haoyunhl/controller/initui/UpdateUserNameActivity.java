/*
 * Lets the user change their name. onCreate fills a DeleteEditText with the "username" extra and
 * places the cursor at the end. Save posts the access token, the key "username" and the field's
 * value to the server. When the reply's status is true, the handler writes the field's current
 * value into UserInfoDatabase for the locally stored "id" and closes the screen. On failure it
 * shows toasts, and if the reply's msg is "无效的token" it opens LoginActivity.
 */
package com.example.haoyunhl.controller.initui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.database.UserInfoDatabase;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.widget.DeleteEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserNameActivity extends BaseActivity {
	private DeleteEditText userNameText;
	private Button saveData;
	private UserInfoDatabase userInfoDatabase;
	/**
	 * Both are read once in init: accessToken from getAccessToken(), which this class does not
	 * declare, and id from LocalData key "id".
	 */
	private String accessToken,id;

	/**
	 * A 200 message carries the JSON reply, and 600 goes to netError. A malformed reply throws, is
	 * printed, and shows no toast.
	 */
	Handler hand = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				Log.e("结果",result);
				JSONObject resultObject;

				try {
					JSONObject idc = new JSONObject(result);
					resultObject = idc.getJSONObject("result");
					boolean status = resultObject.getBoolean("status");

					if(status){
						// The field is read again when the reply arrives, so an edit made after
						// pressing Save is the value written locally.
						userInfoDatabase.update("username",userNameText.GetValue(),id);
						Toast.makeText(getApplicationContext(),
								"修改姓名成功！", Toast.LENGTH_LONG).show();
						finish();
					}else{
						Toast.makeText(getApplicationContext(),
								"修改姓名失败!", Toast.LENGTH_LONG).show();
						// The generic "修改姓名失败!" toast has already been shown at this point, so
						// either branch below adds a second toast.
						String jugexception = resultObject.optString("msg");
						if(jugexception.equals("无效的token")){
							Toast.makeText(getApplicationContext(),
									"没有登录！", Toast.LENGTH_LONG).show();
							Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
							startActivity(intent);
						}else{
							Toast.makeText(getApplicationContext(),
									"修改姓名失败！", Toast.LENGTH_LONG).show();
						}
					}

				} catch (JSONException ex) {
					ex.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			} else if (msg.what == 600	){
				netError();
			}
		}
	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_update_user_name);
		// init must run before SetValue, because init assigns userNameText.
		init();
		Intent intent = getIntent();
		String userName = intent.getStringExtra("username");
		userNameText.SetValue(userName);
		// The "username" extra must be present; a null value makes the length() call throw.
		userNameText.getEditText().setSelection(userName.length());
	}

	private void init() {
		saveData = (Button) findViewById(R.id.saveData);
		// The listener uses userNameText and accessToken, which are assigned further down in init.
		// This works because a click can only happen after init has finished.
		saveData.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String username = userNameText.GetValue();
				List<String> modifyParams = new ArrayList<String>();
				// The request sends "key:value" strings with a fixed key "username" and the typed
				// value. The server replies to hand, and nethand is passed along with it.
				modifyParams.add("access_token:"+accessToken);
				modifyParams.add("key:username");
				modifyParams.add("value:"+ username);
				ThreadPoolUtils.execute(new HttpPostThread(hand,nethand, APIAdress.UserClass,APIAdress.UpdateSingleUserInfoMethod,modifyParams));
			}
		});
		
		userNameText = (DeleteEditText) findViewById(R.id.userNameText);
		userInfoDatabase = new UserInfoDatabase(getApplicationContext());
		accessToken = getAccessToken();
		LocalData idData = new LocalData();
		id = idData.GetStringData(getApplicationContext(), "id");
	}
}
