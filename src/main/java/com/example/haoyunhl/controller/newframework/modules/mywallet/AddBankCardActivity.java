/*
 * Runs the first step of adding a bank card. The user must first type the pay password in the grid
 * view. When the grid is full, a double salted MD5 of it is posted, and checkPayPasswordHandler
 * swaps the password panel for the card form when the server answers status true. The form
 * collects a bank picked in BankListActivity (returned through onActivityResult), a holder name, a
 * card number and a debit or credit choice. The next button posts the card number to CardIsExist,
 * and bankCardIsExistHandler opens AddBankCardTwoActivity with these values only when the card is
 * not yet bound.
 */
package com.example.haoyunhl.controller.newframework.modules.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBankCardActivity extends BaseActivity implements View.OnClickListener {

	private EditText editName;

	private EditText editCardNo;

	private Button nextButton;
	private ImageView debitCardImage;
	private ImageView creditCardImage;
	private LinearLayout debitLinearlayout;
	private LinearLayout crebitLinearlayout;

	
	private GridPasswordView pswView;
	private LinearLayout inputPasswordLinearlayout;
	
	// 选择银行
	private TextView txtSelectBank;
	// 忘记支付密码
	private TextView txtfindPassword;
	
	// 布局
	private LinearLayout infoLinearlayout;

	/**
	 * Card type passed on as card_tyle: "1" for debit, "2" for credit. It stays "1" until the user
	 * taps the credit row.
	 */
	private String selectCardType = "1";

	/**
	 * Becomes true only when BankListActivity returns a bank; the next button will not go on while
	 * it is false.
	 */
	private boolean isSelectCard = false;

	/**
	 * Bank name and its short form both come from BankListActivity's result extras and are passed
	 * unchanged to the second step.
	 */
	private String bankName;
	private String bankShort;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bank_card);
		init();
	}

	private void init() {
		inputPasswordLinearlayout = (LinearLayout) findViewById(R.id.inputPasswordLinearlayout);
		pswView = (GridPasswordView) findViewById(R.id.pswView);
		txtfindPassword = (TextView) findViewById(R.id.txtfindPassword);
		infoLinearlayout = (LinearLayout) findViewById(R.id.infoLinearlayout);
		// 选择银行
		txtSelectBank = (TextView) findViewById(R.id.txtSelectBank);
		// 储蓄卡
		debitLinearlayout = (LinearLayout) findViewById(R.id.debitLinearlayout);
		// 信用卡
		crebitLinearlayout = (LinearLayout) findViewById(R.id.crebitLinearlayout);
		// 储蓄卡imageview
		debitCardImage = (ImageView) findViewById(R.id.debitCardImage);
		// 信用卡imageview
		creditCardImage = (ImageView) findViewById(R.id.creditCardImage);
		editName = (EditText) findViewById(R.id.editName);
		editCardNo = (EditText) findViewById(R.id.editCardNo);
		nextButton = (Button) findViewById(R.id.nextButton);
		txtfindPassword.setOnClickListener(this);
		txtSelectBank.setOnClickListener(this);
		debitLinearlayout.setOnClickListener(this);
		crebitLinearlayout.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
		pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {  
  
            @Override  
            public void onTextChanged(String psw) {  
                // 监听改变  
            }  
  
            // Fires once every grid cell is filled. The password is hashed as MD5(MD5("hyhl" +
            // password) + "hyhl") and sent with the access token as key:value strings, and the
            // reply arrives in checkPayPasswordHandler.
            @Override  
            public void onInputFinish(String psw) {  
                String password = pswView.getPassWord();  
                List<String> headersList = new ArrayList<String>();  
                headersList.add("access-token:" + getAccessToken());
                headersList.add("password:" + MD5.GetMD5Code(MD5.GetMD5Code("hyhl" + password) + "hyhl"));
                // 执行异步任务  
                ThreadPoolUtils.execute(new HttpPostThread(  
                        checkPayPasswordHandler, APIAdress.AccountClass,  
                        APIAdress.CheckPayPassword, headersList));

            }  
        });
		
	}

	/**
	 * Clears any digits left in the grid each time the screen comes back to the front, for example
	 * after returning from FindPayPasswordActivity, so the password must be typed again.
	 */
	@Override  
    public void onResume() {  
        // 清空密码框  
        if (null != pswView) {  
            pswView.clearPassword();  
        }  
        super.onResume();  
    }

	/**
	 * Created on the main thread along with the activity, so its messages run on the UI thread and
	 * may touch views. A what of 200 is treated as a delivered reply; any other value shows the
	 * busy toast.
	 */
	private Handler checkPayPasswordHandler = new Handler() {  
        public void handleMessage(Message msg) {  
            if (msg.what == 200) {  
                String result = String.valueOf(msg.obj);  
                try {  
                    JSONObject job = new JSONObject(result);  
                    JSONObject obj = job.getJSONObject("result");  
                    boolean status = obj.getBoolean("status");
                    // Status true means the password matched, so the password panel is hidden and
                    // the card form shown. False keeps the panel and empties it for another try.
                    if(status)
                    {

                    	pswView.clearPassword();
                    	inputPasswordLinearlayout.setVisibility(View.GONE);
                    	infoLinearlayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                    	
                    	String text = "支付密码输入错误,请你重新输入!";
		    			Toast.makeText(getApplicationContext(),text, Toast.LENGTH_SHORT).show();
                    	pswView.clearPassword();
                    }
                } catch (JSONException e) {  
                    e.printStackTrace();
                } catch (Exception e) {  
                    e.printStackTrace();  
                }

            } else {  
	    			String text = "网络繁忙,请稍后再试!";
	    			Toast.makeText(getApplicationContext(),text, Toast.LENGTH_LONG).show();

            }  
        }

    };

	/**
	 * 回调
	 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode 0 matches the startActivityForResult call made for txtSelectBank. A
		// cancelled pick, where resultCode is not RESULT_OK, leaves the earlier bank and
		// isSelectCard unchanged.
		if (resultCode == RESULT_OK && requestCode == 0) {
			bankName = data.getStringExtra("bank_name");
			bankShort = data.getStringExtra("bank_name_ab");
			txtSelectBank.setText(bankName);
			isSelectCard = true;
		}
		/**
		 * 要执行总的父类的onActivityResult
		 */
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 银行卡状态监听
	 */
	private Handler bankCardIsExistHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					// Status true means the number is already bound, so the user stays on this
					// form.
					boolean status = new JSONObject(result).getJSONObject("result").getBoolean("status");
					if (status) {
						// 银行卡信息已经存在，不能绑定
						String text = "该银行卡已被绑定,请您重新输入！";
						Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
					} else {
						// Holder and number are read again from the fields when the reply arrives,
						// so any edit made while the request was pending is what gets passed on.
						Intent nextIntent = new Intent(AddBankCardActivity.this, AddBankCardTwoActivity.class);
						nextIntent.putExtra("card_holder", editName.getText().toString().trim());
						nextIntent.putExtra("card_no", editCardNo.getText().toString().trim());
						nextIntent.putExtra("bank_name", bankName);
						nextIntent.putExtra("card_tyle", selectCardType);
						nextIntent.putExtra("bank_name_ab", bankShort);
						startActivity(nextIntent);
						// Finishing takes this step off the back stack, so pressing Back in the
						// second step does not reopen this form.
						finish();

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
	 * 点击监听
	 */
	@Override
	public void onClick(View v) {
		// Tapping either card-type row sets selectCardType and flips both check images, so exactly
		// one of them shows as chosen.
		switch (v.getId()) {
		// 储蓄卡
		case R.id.debitLinearlayout:
			selectCardType = "1";
			debitCardImage.setImageResource(R.drawable.form_choose_yes);
			creditCardImage.setImageResource(R.drawable.form_choose_no);
			break;
		// 信用卡
		case R.id.crebitLinearlayout:
			selectCardType = "2";
			debitCardImage.setImageResource(R.drawable.form_choose_no);
			creditCardImage.setImageResource(R.drawable.form_choose_yes);
			break;
		case R.id.txtSelectBank:
			Intent intent = new Intent(AddBankCardActivity.this, BankListActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.txtfindPassword:
			Intent findIntent=new Intent(AddBankCardActivity.this,FindPayPasswordActivity.class);
			startActivity(findIntent);
			break;
		case R.id.nextButton:
			
			// Checks run in the order bank, holder, card number. The first failure shows its toast
			// and returns, so no request is sent.
			if (isSelectCard == false) {
				String text = "\"银行卡\"不能为空!";
				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
				return;
			}

			String holder = editName.getText().toString().trim();
			// The text is trimmed first, so a name made only of spaces counts as empty and is
			// rejected.
			if (holder.equalsIgnoreCase("")) {
				String text = "\"持卡人\"不能为空!";
				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
				return;
			}

			String cardNo = editCardNo.getText().toString().trim();
			if (cardNo.equalsIgnoreCase("")) {
				String text = "\"卡号\"不能为空!";
				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
				return;
			}
			List<String> list=new ArrayList<String>();
			list.add("card_no:"+cardNo);
			// Only the card number is sent; the answer is handled by bankCardIsExistHandler.
			ThreadPoolUtils.execute(new HttpPostThread(bankCardIsExistHandler, APIAdress.AccountClass, APIAdress.CardIsExist,list));
			break;

		
		default:
			break;
		}
	}
}
