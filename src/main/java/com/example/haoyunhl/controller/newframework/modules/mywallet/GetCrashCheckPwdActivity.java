/*
 * Checks the user's payment password and, if it matches, files a withdrawal for the amount and
 * card passed in by the intent. When the grid password view reports finished input, the password
 * is hashed and posted to the check endpoint. checkPayPasswordHandler reads that reply and, on
 * success, posts the withdrawal request, whose reply goes to addPrecentApplicationHandler. A
 * successful withdrawal opens GetCrashPaySuccess; a rejected password or withdrawal clears the
 * grid so the user can type again. The second request is only started from the first one's
 * handler, so the two always run in that order.
 */
package com.example.haoyunhl.controller.newframework.modules.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.MD5;
import com.jungly.gridpasswordview.GridPasswordView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCrashCheckPwdActivity extends BaseActivity {
	private GridPasswordView gridPasswordView;
	private  TextView txtInfo;
	private  TextView txtfindPassword;
	/**
	 * Holds the raw typed password; it is only used to build the hashed value sent to the server.
	 */
	private  String checkPassword;
	private String cardNo;
	private float money;
	private String bankName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_crash_check_pwd);
		
		gridPasswordView = (GridPasswordView) findViewById(R.id.pswView);
		txtInfo=(TextView)findViewById(R.id.txtInfo);
		txtfindPassword=(TextView)findViewById(R.id.txtfindPassword);
		
		Intent intent=getIntent();
		cardNo=intent.getStringExtra("card_no");
		// Falls back to 0 when the extra is absent, so the withdrawal would then be sent with
		// "0.0".
		money=intent.getFloatExtra("money",0);
		bankName=intent.getStringExtra("bank_name");
		txtfindPassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),FindPayPasswordActivity.class);
				 startActivity(intent);
				
			}
		});
		gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
			@Override
			public void onTextChanged(String psw) {
				
			}

			@Override
			public void onInputFinish(String psw) {
				checkPassword=gridPasswordView.getPassWord();
				ArrayList<String> parames = new ArrayList<String>();
				// Each request parameter is a single "name:value" string.
				parames.add("access-token:" + getAccessToken());
				// The password is salted and hashed twice: for input 123456, the first hash is
				// taken of "hyhl123456", and the second of that hex result with "hyhl" appended.
				String pwd="hyhl"+checkPassword;
				pwd=MD5.GetMD5Code(pwd);
				pwd=MD5.GetMD5Code(pwd+"hyhl");
				parames.add("password:"+pwd);
				// The request runs on the thread pool, and its outcome comes back as a Message to
				// checkPayPasswordHandler.
				ThreadPoolUtils.execute(new HttpPostThread(checkPayPasswordHandler,
						APIAdress.AccountClass, APIAdress.CheckPayPassword,
						parames));
			}
		});
	}
	/**
	 * 判断当前输入的支付密码与原始支付密码一致性
	 */
	private Handler checkPayPasswordHandler = new Handler() {
		public void handleMessage(final Message msg) {
			int what = msg.what;
			switch (what) {
			// 200 is the only what value treated as a server reply, with the body text in msg.obj;
			// every other value shows the busy-network toast.
			case 200:
				String responose = String.valueOf(msg.obj);
				try {
					JSONObject obj = new JSONObject(responose);
					JSONObject resultObj = obj.getJSONObject("result");
					boolean status = resultObj.getBoolean("status");
					if (status) {
						ArrayList<String> parames = new ArrayList<String>();
						// money is a float, so 100 becomes "present_money:100.0".
						parames.add("present_money:" + money);
						parames.add("present_account:" + cardNo);
						parames.add("access_token:" + getAccessToken());
						ThreadPoolUtils.execute(new HttpPostThread(
								addPrecentApplicationHandler, APIAdress.AccountClass,
								APIAdress.AddPresentApplication, parames));
						
					} else {
						String msgStr="原始支付密码输入错误,请你重新输入!";
						// A duration of 0 is Toast.LENGTH_SHORT.
						Toast.makeText(getApplicationContext(),msgStr , 0).show();
						
						// Clearing the grid lets the next full entry fire onInputFinish again.
						gridPasswordView.clearPassword();
					}

				} catch (JSONException e) {
					// A body that cannot be parsed is only logged; no message is shown and the
					// grid keeps its input.
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!",
						Toast.LENGTH_LONG).show();
				break;
			}
		}

	};
	private Handler addPrecentApplicationHandler = new Handler() {
		public void handleMessage(final Message msg) {
			int what = msg.what;
			switch (what) {
			case 200:
				String responose = String.valueOf(msg.obj);
				try {
					JSONObject obj = new JSONObject(responose);
					JSONObject resultObj = obj.getJSONObject("result");
					boolean status = resultObj.getBoolean("status");
					if (status) {
						Intent intent = new Intent(getApplicationContext(),
								GetCrashPaySuccess.class);
						intent.putExtra("bankName", bankName);
						// Keeps only the last four digits, e.g. a card ending in 5678 becomes
						// "尾号5678".
						intent.putExtra("bankInfo", "尾号"+ cardNo.substring(
								cardNo.length() - 4, cardNo.length()));
						intent.putExtra("price",money);
						startActivity(intent);

					} else {

						// On failure the server's own msg text is shown, not a fixed string.
						String msgStr = resultObj.getString("msg");
						Toast.makeText(getApplicationContext(), msgStr, 0).show();
						gridPasswordView.clearPassword();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!",
						Toast.LENGTH_LONG).show();
				break;
			}
		}

	};

}
