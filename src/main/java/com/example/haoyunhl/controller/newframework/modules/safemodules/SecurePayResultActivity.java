/*
 * Shows whether a policy payment succeeded and offers two ways to move on. The outcome comes from
 * the payResult extra, and a missing extra counts as failure. The detail button opens
 * EditInsuranceInfoActivity for the policy id with edit set to true, and the list button opens
 * MyInsuranceListActivity. Both buttons finish this screen, so Back does not return to the result.
 */
package com.example.haoyunhl.controller.newframework.modules.safemodules;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.widget.HeadTitle;

/**
 * 保单支付结果: 查看保单或回到我的保单
 */
public class SecurePayResultActivity extends BaseActivity implements View.OnClickListener {
	private TextView txtPayResult;
	private Button detailButton, listButton;
	private HeadTitle headTitle;
	/**
	 * Taken from the intent and only passed on to the detail screen; it is null if the caller left
	 * it out.
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secure_pay_result);
		headTitle = (HeadTitle) findViewById(R.id.headTitle);
		txtPayResult = (TextView) findViewById(R.id.txtPayResult);
		detailButton = (Button) findViewById(R.id.detailButton);
		listButton = (Button) findViewById(R.id.listButton);
		detailButton.setOnClickListener(this);
		listButton.setOnClickListener(this);
		headTitle.getTitleTextView().setText("支付结果");
		id = getIntent().getStringExtra("id");
		txtPayResult.setText(getIntent().getBooleanExtra("payResult", false) ? "支付成功" : "支付失败");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detailButton:
			Intent intent = new Intent(this, EditInsuranceInfoActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("edit", true);
			startActivity(intent);
			finish();
			break;
		case R.id.listButton:
			startActivity(new Intent(this, MyInsuranceListActivity.class));
			finish();
			break;
		default:
			break;
		}
	}
}
