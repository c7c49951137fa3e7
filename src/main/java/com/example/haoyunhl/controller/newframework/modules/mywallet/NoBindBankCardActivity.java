/*
 * Shows the bank card being unbound and the phone number reserved for it, both read from the
 * launching intent's card_no and tel_no extras. Nothing is sent to a server from this screen.
 */
package com.example.haoyunhl.controller.newframework.modules.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.BaseActivity;

/**
 * 解绑银行卡: 显示要解绑的卡与其预留手机号(服务端没有解绑接口, 解绑经客服办理)
 */
public class NoBindBankCardActivity extends BaseActivity {
	private TextView txtCardNo;
	private TextView txtPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_bind_bank_card);
		txtCardNo = (TextView) findViewById(R.id.txtCardNo);
		txtPhone = (TextView) findViewById(R.id.txtPhone);
		Intent intent = getIntent();
		String cardNo = intent.getStringExtra("card_no");
		String telNo = intent.getStringExtra("tel_no");
		// Keeps only the last four characters, so card_no 6222020200112233 shows as 尾号2233.
		// card_no must be present and at least four characters long.
		txtCardNo.setText("尾号" + cardNo.substring(cardNo.length() - 4));
		txtPhone.setText(telNo);
	}
}
