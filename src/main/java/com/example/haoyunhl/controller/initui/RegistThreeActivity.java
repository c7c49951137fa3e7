/*
 * Third registration step, where the user picks a business type and submits the registration. On
 * creation it requests the business-type list and caches any new id/name pairs in
 * BusinessTypeDatabase through identityHand. Picking one of the two radio buttons sets
 * BussinessTypeValue to 1 or 2. Confirming posts the phone number and password received from the
 * previous step's intent. regHand reports the outcome and, on success, pops every activity tracked
 * by ScreenManager.
 */
package com.example.haoyunhl.controller.initui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.ActivityApplication;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.database.BusinessTypeDatabase;
import com.example.haoyunhl.model.BusinessTypeModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpGetThread;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.ScreenManager;
import com.example.haoyunhl.utils.ToastShow;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistThreeActivity extends BaseActivity {
	private LinearLayout allPage;
	private String telphone;
	private String password;
	private RadioGroup businessTypeGroup;
	private Button confirmAndLogin;
	private RadioButton chuanzhu;
	private RadioButton huozhu;

	/**
	 * Handles the business-type list response on the main thread: code 200 carries the body in
	 * msg.obj, and 600 calls netError. When status is true it parses result.list; when false it
	 * shows a failure toast. Parse errors are printed and otherwise ignored.
	 */
	Handler identityHand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				JSONObject json;
				try {
					json = new JSONObject(result);
					JSONObject results = json.getJSONObject("result");
					if (results.getBoolean("status")) {
						// The list field is read as a plain string and split by hand in
						// resolveString, not read as a JSON object.
						List<BusinessTypeModel> list = this.resolveString(results.getString("list"));
						if (list.size()>0){
							BusinessTypeDatabase businessTypeDatabase = new BusinessTypeDatabase(getApplicationContext());

							// The Exist check makes repeated launches insert only ids not yet
							// stored.
							for (int i=0;i<list.size();i++){
								if (!businessTypeDatabase.Exist(list.get(i).getId())){
									businessTypeDatabase.Insert(list.get(i).getId(),list.get(i).getName());
								}
							}
						}
					}else {

						ToastShow taModel = new ToastShow();
					    taModel.longshow(getApplicationContext(), "获取身份失败！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e){
					e.printStackTrace();
				}
			} else if (msg.what == 600) {
				netError();
			}
			
		}

		// Expects a flat object whose keys and values contain no commas or colons. For example,
		// {"1":"A","2":"B"} loses its outer braces, splits on commas into "1":"A" and "2":"B", and
		// each of those splits on the colon and loses its quotes, giving id 1 with name A, and id
		// 2 with name B.
		private List<BusinessTypeModel> resolveString(String listString) {

			List<BusinessTypeModel> list = new ArrayList<BusinessTypeModel>();

			// Input with no brace yields an empty list, and so does "{}", because the inner string
			// is empty after the braces are cut off.
			if (listString.contains("{")){
				String resultS = listString.substring(1,listString.length()-1);
				if (resultS.length()>0){
					String[] temString = resultS.split(",");
					for (int i=0;i<temString.length;i++){
						BusinessTypeModel businessTypeModel = new BusinessTypeModel();
						String[] keys = temString[i].split(":");
						String key = keys[0];
						businessTypeModel.setId(key.substring(1,key.length()-1));
						String value = keys[1];
						businessTypeModel.setName(value.substring(1,value.length()-1));
						list.add(businessTypeModel);
					}
				}
			}
			return list;
		}
	};

	/**
	 * Handles the registration response. On status true it shows a success toast and pops all
	 * tracked activities, ending the registration flow. Codes other than 200 are ignored.
	 */
	Handler regHand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				Log.e("result",result);
				JSONObject json;
				try {
					json = new JSONObject(result);
					JSONObject results = json.getJSONObject("result");
					if (results.getBoolean("status")) {
						Toast.makeText(getApplicationContext(), "注册成功！", Toast.LENGTH_LONG).show();
						ScreenManager.getScreenManager().popAllActivity();
					}else {
						ToastShow taModel = new ToastShow();
					    taModel.longshow(getApplicationContext(), "注册失败！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			
		}
	};


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_three);
		businessTypeGroup = (RadioGroup) this.findViewById(R.id.BusinessTypeGroup);
		confirmAndLogin = (Button) this.findViewById(R.id.confirmAndLogin);
		chuanzhu = (RadioButton) this.findViewById(R.id.chuanzhu);
		huozhu = (RadioButton) this.findViewById(R.id.huozhu);
		// Gray marks that no type is chosen yet; this is only visual, since the click handler
		// checks BussinessTypeValue itself.
		confirmAndLogin.setBackgroundResource(R.drawable.etgray);

		// Adds this activity to ActivityApplication; onDestroy removes it again.
		ActivityApplication.getInstance().addActivity(this);

		getIdentity();//获取身份信息并缓存到本地
		
		Intent intent = getIntent();
		telphone = intent.getStringExtra("telphone");
		password = intent.getStringExtra("password");
		
		confirmAndLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A value of 0 means neither radio button has been checked yet, so nothing is
				// sent.
				if (BussinessTypeValue == 0) {
					Toast.makeText(RegistThreeActivity.this, "\"身份\"至少选择一个！", Toast.LENGTH_SHORT).show();
					return;
				}
				final BaseDialog dialog = BaseDialogManager.getInstance(RegistThreeActivity.this);
				dialog.setMessage("请再次确认您的身份，选择后不可修改！");
				dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Parameters are "key:value" strings, and business_type is 1 or 2.
						List<String> params = new ArrayList<String>();
						params.add("mobile:"+telphone);
						params.add("password:"+password);
						params.add("business_type:"+ BussinessTypeValue);

						params.add("client_id:your_client_id");
						params.add("client_secret:your_client_secret");

						params.add("source:2");

						// The POST runs on the thread pool and its reply reaches regHand; the
						// dialog closes at once without waiting for it.
						ThreadPoolUtils.execute(new HttpPostThread(regHand, APIAdress.AuthClass,
								APIAdress.RegisterMethod, params));
						dialog.dismiss();
					}
				});
				dialog.setNegativeButton("返回", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
		
		businessTypeGroup.setOnCheckedChangeListener(mChangeRadio);
		
		allPage = (LinearLayout) this.findViewById(R.id.allPage);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityApplication.getInstance().removeActivity(this);
	}

	/**
	 * 0 until a radio button is checked, then 1 for chuanzhu and 2 for huozhu.
	 */
	private int BussinessTypeValue = 0;

	private RadioGroup.OnCheckedChangeListener mChangeRadio = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == chuanzhu.getId()) {
				BussinessTypeValue = 1;
			} else if (checkedId == huozhu.getId()) {
				BussinessTypeValue = 2;
				Log.e("改变为", "huozhu");
			}
			// Any check, of either button, switches the confirm button to the blue background.
			confirmAndLogin.setBackgroundResource(R.drawable.etbluesmall);
		}
	};
	/**
	 * 保存身份
	 */
	private void getIdentity(){
		// The GET carries only the client credentials. Its reply goes to identityHand, and nethand
		// is also handed to the thread.
		List<String> member = new ArrayList<String>();

		member.add("client_id:your_client_id");
		member.add("client_secret:your_client_secret");

		ThreadPoolUtils.execute(new HttpGetThread(identityHand, nethand,
				APIAdress.DataClass, APIAdress.GetBusinessTypeListMethod, member));
		
	}
}
