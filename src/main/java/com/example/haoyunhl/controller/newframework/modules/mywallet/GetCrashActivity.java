/*
 * Lets the user enter an amount to withdraw and checks it against the wallet balance. When the
 * screen is created, it posts the access token to fetch the wallet. getMyWalletHandler saves the
 * balance in myBalance and shows it. A text watcher limits the input to two decimal places. "Next"
 * checks the amount and then opens GetCrashPayActivity with type "2" and the amount as a float.
 */
package com.example.haoyunhl.controller.newframework.modules.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCrashActivity extends BaseActivity {
	
	private TextView txtCount;
	private EditText editNumber;
	private Button nextButton;
	
	private String count;
	
	/**
	 * The balance starts at 0 until the wallet response arrives, so before then every amount above
	 * zero is rejected.
	 */
	private float myBalance=0;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_crash);
		
		txtCount=(TextView)findViewById(R.id.txtCount);
		editNumber=(EditText)findViewById(R.id.editNumber);
		nextButton=(Button)findViewById(R.id.nextButton);
		
		editNumber.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// keep at most two digits after the decimal point
				String tem=s.toString();
				if(tem.contains("."))
				{
					int dian = tem.indexOf(".");
					// Example: for "12.345", the dot is at index 2, so substr_index is 5. That is
					// less than the length 6, so the text becomes "12.34".
					int substr_index = dian + 3;
					 int length = tem.length();
					 if(substr_index < length)
					 {
					  tem = tem.substring(0, substr_index);
					   // setText triggers this callback again. The new text is already short
					   // enough, so it does not loop.
					   editNumber.setText(tem);
					   // The cursor is moved to the end, since setText would otherwise move it.
					   editNumber.setSelection(tem.length());
					 }
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				count=editNumber.getText().toString().trim();
				if(count.equalsIgnoreCase("")){
					Toast.makeText(getApplicationContext(), "\"提现金额\"不能为空!", Toast.LENGTH_SHORT).show();
					return;
				}
				float cou=0f;
				try {
					cou=Float.parseFloat(count);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "请您输入正确的数字", Toast.LENGTH_SHORT).show();
					return;
				}
				// "0", "0.0" and "0.00" all parse to 0f and are stopped here.
				if(cou==0f){
					Toast.makeText(getApplicationContext(), "\"提现金额\"必须大于0!", Toast.LENGTH_SHORT).show();
					return;
				}
				float maxNumber=Float.parseFloat(count);
				if(maxNumber>myBalance){
					Toast.makeText(getApplicationContext(), "\"提现金额\"不能大于您的钱包余额!", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent=new Intent(GetCrashActivity.this,GetCrashPayActivity.class);
				intent.putExtra("type", "2");
				// The amount is passed as a float extra under "money", together with type "2".
				intent.putExtra("money", maxNumber);
				startActivity(intent);
			}
		});
		
		List<String> parmaList=new ArrayList<String>();
		parmaList.add("access-token:"+this.getAccessToken());
		ThreadPoolUtils.execute(new HttpPostThread(getMyWalletHandler, APIAdress.AccountClass , APIAdress.GetWalletByUid	, parmaList));
	}

	private Handler getMyWalletHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==200){
				String jsonStr=String.valueOf(msg.obj);
				try {
					JSONObject jb=new JSONObject(jsonStr);
					JSONObject mjb=jb.getJSONObject("result");
					boolean status=mjb.getBoolean("status");
					if(status){
						// The balance string is shown exactly as received, while its parsed float
						// is used for the limit check.
						String bl=mjb.getString("balance");
						myBalance=Float.parseFloat(bl);
						txtCount.setText(bl);
					}else{
						// The error message is read from the top-level object, not from "result".
						Toast.makeText(getApplicationContext(),
								jb.getString("error"), Toast.LENGTH_LONG).show();
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
				
			}else{
				Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
			}
			
		
		}
	};
	
	@Override
	public void onResume() {
		// The amount field is cleared each time the screen resumes, including when returning from
		// the pay screen.
		editNumber.setText("");
		super.onResume();
	}

}
