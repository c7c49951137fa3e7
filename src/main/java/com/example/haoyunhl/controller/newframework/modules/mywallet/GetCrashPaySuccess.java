/*
 * Shows a completed withdrawal's bank name, card suffix text and amount, all taken from intent
 * extras. Leaving the screen by the title bar's back area, the OK button or the hardware back key
 * goes to the same ScreenManager.popActivityByCount(4) call instead of a plain finish.
 */
package com.example.haoyunhl.controller.newframework.modules.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.ScreenManager;
import com.example.haoyunhl.widget.HeadTitle;

public class GetCrashPaySuccess extends BaseActivity {
	private TextView txtBankName;
	private TextView txtCardNo;
	private TextView txtCount;
	private Button btnOK;
	private HeadTitle headTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_crash_pay_success);
		initView();
	}

	private void initView() {
		txtBankName = (TextView) findViewById(R.id.txtBankName);
		txtCardNo = (TextView) findViewById(R.id.txtCardNo);
		txtCount = (TextView) findViewById(R.id.txtCount);
		btnOK = (Button) findViewById(R.id.btnOK);
		headTitle=(HeadTitle) findViewById(R.id.headTitle);
		Intent intent = getIntent();
		txtBankName.setText(intent.getStringExtra("bankName"));
		txtCardNo.setText(intent.getStringExtra("bankInfo"));
		// A missing extra shows as "0.0".
		float price = intent.getFloatExtra("price",0);
		txtCount.setText(String.valueOf(price));
		// The title's default back handling is cleared before this screen installs its own
		// listener.
		headTitle.clearBackEvent();
		headTitle.getBackLinearLayout().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ScreenManager.getScreenManager().popActivityByCount(4);
				
			}
		});

		btnOK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ScreenManager.getScreenManager().popActivityByCount(4);
				
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back event (repeat count 0) is handled here, and returning true stops the
		// default back action; key repeats and all other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			ScreenManager.getScreenManager().popActivityByCount(4);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
}
