/*
 * Runs the second step of binding a bank card. It receives the holder, number, bank name, short
 * name and type from AddBankCardActivity. It then checks that the typed phone matches the stored
 * login name and that the ID number passes StringHelper.isIdentity. Verification and binding are
 * two chained posts: VerifyBankCard checks the number, name and ID together, and only its success
 * handler sends BindBankCard with the full set of fields. After a successful bind, ScreenManager
 * is asked to pop three activities.
 */
package com.example.haoyunhl.controller.newframework.modules.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.ScreenManager;
import com.example.haoyunhl.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBankCardTwoActivity extends BaseActivity implements View.OnClickListener{
	
	//手机号
	private EditText editPhone;
	
	//身份证号
	private EditText editIdentityId;
	
	//法律条文
	private TextView txtLaw;
	
	//下一步
	private Button nextButton;
	
	//银行卡信息
	private TextView txtBankInfo;
	
	//持卡人
	private String cardHolder;
	
	//卡号
	private String cardNo;
	
	//银行名称
	private String bankName;
	
	//卡类型
	private String selectCardType = "1";
	
	//用户名
	private String loginName;
	
	//银行简称
	private String bankShort;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bank_card_two);
		initView();
	}
	
	private void initView()
	{
		//银行卡信息
		txtBankInfo = (TextView)findViewById(R.id.txtBankInfo);
		//手机号
		editPhone = (EditText)findViewById(R.id.editPhone);
		//身份证号
		editIdentityId = (EditText)findViewById(R.id.editIdentityId);
		//txtLaw
		txtLaw = (TextView)findViewById(R.id.txtLaw);
		//nextButton
		nextButton = (Button)findViewById(R.id.nextButton);
		
		Intent intent = getIntent();
		cardHolder = intent.getStringExtra("card_holder");
		cardNo=intent.getStringExtra("card_no");
		bankName=intent.getStringExtra("bank_name");
		// The key is spelled card_tyle to match the extra written by the first step. "1" shows the
		// debit label and any other value shows the credit label.
		selectCardType = intent.getStringExtra("card_tyle");
		bankShort=intent.getStringExtra("bank_name_ab");
		if (selectCardType.equalsIgnoreCase("1"))
		{
			txtBankInfo.setText("储蓄卡");
		}else
		{
			txtBankInfo.setText("信用卡");

		}
		txtLaw.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
		// The stored username is the value the phone field must match on submit.
		loginName = new LocalData().GetStringData(getApplicationContext(), "username");
	}
	
	/**
	 * 银行卡验证
	 */
	private Handler verifyBankCardHandler = new Handler() {
		// Runs on the UI thread; a what of 200 carries the verification reply, and any other value
		// shows the busy toast.
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject object = new JSONObject(result).getJSONObject("result");
					boolean status = object.getBoolean("status");
					// The bind request is built only after verification passes. Phone and ID are
					// read again from the fields at this point, and bankName and bankShort are
					// sent exactly as received.
					if (status) {

						List<String> list=new ArrayList<String>();
						list.add("access_token:"+getAccessToken());
						list.add("cardholder:"+cardHolder);
						list.add("card_no:"+cardNo);
						list.add("tel_no:"+editPhone.getText().toString().trim());
						list.add("id_card:"+editIdentityId.getText().toString().trim());
						list.add("card_type:"+selectCardType);
						list.add("bank_name:"+bankName);
						list.add("bank_name_ab:"+bankShort);
						
						// 执行异步任务  
		                ThreadPoolUtils.execute(new HttpPostThread(  
		                		bindBankCardHandler, APIAdress.AccountClass,  
		                        APIAdress.BindBankCard, list));
						
					} else {
						// On failure the server's own msg text is shown instead of a fixed
						// message.
						String text=object.getString("msg");
						Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				String text = "网络繁忙,请稍后再试!";
				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
			}
		}
	};
	
	/**
	 * 绑定银行卡监听
	 */
	private Handler bindBankCardHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject object = new JSONObject(result).getJSONObject("result");
				boolean status = object.getBoolean("status");
				if (status) {
					String text = "绑定银行卡成功！";
					Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
					// On success ScreenManager pops three activities. On failure the user stays on
					// this screen and can try again.
					ScreenManager.getScreenManager().popActivityByCount(3);
				} else {
					String text = "绑定银行卡失败！";
					Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
				}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				String text = "网络繁忙,请稍后再试!";
				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nextButton:
			String phone = editPhone.getText().toString().trim();
			if (phone.equalsIgnoreCase("")) {
				String text = "\"手机号\"不能为空!";
				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
				return;
			}
			// The phone must equal the login name, ignoring case. An empty phone is already caught
			// above, so this only compares non-empty text.
			if (!loginName.equalsIgnoreCase(phone)) {
				String text = "您输入的手机号码和您的登录名称不一致!";
				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
				return;
			}
			String identity_id = editIdentityId.getText().toString().trim();
			if (identity_id.equalsIgnoreCase("")) {
				String text = "\"身份证号\"不能为空!";
				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
				return;
			} else if (!StringHelper.isIdentity(identity_id)) {
				String text = "你输入的身份证格式不正确！";
				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
				return;
			}
			// Verification sends only the card number, holder name and ID number; binding waits
			// until verifyBankCardHandler gets a true status.
			List<String> list=new ArrayList<String>();
			list.add("bankcard:"+cardNo);
			list.add("realname:"+cardHolder);
			list.add("idcard:"+identity_id);
			
			ThreadPoolUtils.execute(new HttpPostThread(verifyBankCardHandler, APIAdress.AccountClass,
					APIAdress.VerifyBankCard, list));

			break;
		}
	}

}
