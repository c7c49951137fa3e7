/*
 * Settings screen that shows the installed version name and handles three taps. Change password
 * either sends a user without a stored id to login, or fetches the user's info and opens
 * UpdatePasswordTwoActivity with their mobile number. Logout clears the stored id and is_switch
 * values and returns to login. About us requests the about_us content list and opens its first
 * entry in MessageDetailsActivity. Network replies arrive in userhand and getCateLogHandler.
 */
package com.example.haoyunhl.controller.initui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.modules.messagepush.MessageDetailsActivity;
import com.example.haoyunhl.model.CateLogDetailModel;
import com.example.haoyunhl.model.UserInfoModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout updatepassword;
	private RelativeLayout aboutus;
	private RelativeLayout currentVersion;
	private TextView currentVersionTxt;
	private Button userexit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initview();
	}

	private void initview() {
		updatepassword = (RelativeLayout) this.findViewById(R.id.updatepassword);
		updatepassword.setOnClickListener(this);
		aboutus = (RelativeLayout) this.findViewById(R.id.aboutus);
		aboutus.setOnClickListener(this);
		currentVersion = (RelativeLayout) this.findViewById(R.id.currentVersion);
		userexit = (Button) this.findViewById(R.id.userexit);
		userexit.setOnClickListener(this);
		currentVersionTxt = (TextView) this.findViewById(R.id.currentVersionTxt);
		// The version label is filled once, at creation.
		currentVersionTxt.setText(this.getLocalVersion());
	}

	/**
	 * Reads versionName from the package manager for this app's own package; any exception is
	 * swallowed and yields an empty string.
	 */
	public String getLocalVersion() {
		String versionName = "";
		try {
			PackageManager packageManager = getApplicationContext()
					.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					getApplicationContext().getPackageName(), 0);

			versionName = packInfo.versionName;
			return versionName;

		} catch (Exception e) {
		}
		return "";
	}

	@Override
	public void onClick(View v) {
		Intent myIntent;
		switch (v.getId()) {
		case R.id.updatepassword:
			// An empty stored id means no logged-in user, so login is opened with need_login set
			// to true instead of calling the server.
			if (StringHelper.IsEmpty(new LocalData().GetStringData(getApplicationContext(),"id"))){
				myIntent = new Intent(getApplicationContext(),
						LoginActivity.class);
				myIntent.putExtra("need_login",true);
				startActivity(myIntent);
			}else {
				List<String> params = new ArrayList<String>();
				// The user info is fetched only to obtain the mobile number the next screen needs.
				params.add("access_token:" + this.getAccessToken());
				ThreadPoolUtils.execute(new HttpPostThread(userhand, APIAdress.UserClass,
						APIAdress.GetUserInfoMethod, params));
			}
			break;
			case R.id.userexit :
				// Logout removes only the id and is_switch keys, then finishes this screen so back
				// does not return to it.
				new LocalData().ClearData(getApplicationContext(),"id");
				new LocalData().ClearData(getApplicationContext(),"is_switch");
				startActivity(new Intent(this.getApplicationContext(),LoginActivity.class));
				finish();
				break;
			case R.id.aboutus:
				List<String> member = new ArrayList<String>();
				// Requests page 1, with at most 10 items, of the about_us category.
				member.add("identity:about_us");
				member.add("max:10");
				member.add("page:1");
				ThreadPoolUtils.execute(new HttpPostThread(getCateLogHandler, APIAdress.ContentClass,
						APIAdress.GetListByCateLog, member));
				break;
				
		}
	}

	/**
	 * On code 200 with status true it maps result.user to UserInfoModel and opens the password
	 * screen with its mobile number. When status is false it toasts the server message. Code 600
	 * calls netError.
	 */
	Handler userhand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				JSONObject json;
				try {
					json = new JSONObject(result);
					JSONObject results = json.getJSONObject("result");
					if (results.getBoolean("status")) {
						UserInfoModel model = JsonHelper.fromJsonToJava(
								results.getJSONObject("user"),
								UserInfoModel.class);
						if (model != null) {
							Intent intent = new Intent(
									getApplicationContext(),
									UpdatePasswordTwoActivity.class);
							intent.putExtra("telphone",
									model.getMobile());
							startActivity(intent);
						}
					} else {
						// The failure text is read from the top-level msg field; if that field is
						// missing, the JSONException is caught and printed.
						Toast.makeText(getApplicationContext(),
								json.getString("msg"), Toast.LENGTH_LONG)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (msg.what == 600) {
				netError();
			}

		}
	};
	/**
	 * Opens the about page only when result is a non-empty JSON array that maps to at least one
	 * CateLogDetailModel. Any other shape, or an empty list, does nothing.
	 */
	Handler getCateLogHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				JSONObject json;
				try {
					json = new JSONObject(result);
					Object list =  json.get("result");
					if(list instanceof JSONArray){
						JSONArray cateLog = (JSONArray)list;
						if(cateLog!=null){
							if(cateLog.length()>0){
								List<CateLogDetailModel> templist =
										JsonHelper.fromJsonToJava(cateLog,
												CateLogDetailModel.class);
								if(templist!=null){
									if(templist.size()>0){
										// Only the first entry is used, even if the server returns
										// more.
										String url = templist.get(0).getLink();
										String id = templist.get(0).getId();
										Intent aboutuIntent=new Intent(SettingActivity.this,MessageDetailsActivity.class);
										// A null or blank link falls back to a fixed default
										// address.
										aboutuIntent.putExtra("url", url==null
												||url.trim().equalsIgnoreCase("")?
												"http://www.company.example/":url);
										aboutuIntent.putExtra("id", id);
										startActivity(aboutuIntent);
										return;
									}
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e){
					e.printStackTrace();
				}
			}

			// Reached only when no page was opened, because the successful path returns first.
			super.handleMessage(msg);
		}
	};

}
