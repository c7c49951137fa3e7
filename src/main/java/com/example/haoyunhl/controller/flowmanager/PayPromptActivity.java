/*
 * Shows the result of a payment, choosing between a success panel and a failure panel from the
 * boolean "payResult" extra. Its three buttons lead on from that result: one opens
 * OrderDetailsActivity for the order, one pops two screens through ScreenManager, and one simply
 * closes this screen.
 */
package com.example.haoyunhl.controller.flowmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.ScreenManager;

public class PayPromptActivity extends BaseActivity implements View.OnClickListener {

	
	LinearLayout mPaySuccessLinearLayout;
	LinearLayout mPayFailLinearLayout;
	Button mOrderDetailsButton;
	Button mContinuePayButton;
	Button mPayAgainButton;
	
	private boolean mPayIsSuccess;
	/**
	 * Set only when the payment succeeded; after a failure it stays null and is passed on as null.
	 */
	private String orderId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_prompt);
		init();
	}
	
	private void init(){
		Intent intent = getIntent();
		mPayIsSuccess = intent.getBooleanExtra("payResult", false);
		mPaySuccessLinearLayout = (LinearLayout) findViewById(R.id.paySuccessLinearLayout);
		mPayFailLinearLayout = (LinearLayout) findViewById(R.id.payFailLinearLayout);
		mOrderDetailsButton = (Button) findViewById(R.id.orderDetails);
		mContinuePayButton = (Button) findViewById(R.id.continuePay);
		mPayAgainButton = (Button) findViewById(R.id.payAgain);
		mOrderDetailsButton.setOnClickListener(this);
		mContinuePayButton.setOnClickListener(this);
		mPayAgainButton.setOnClickListener(this);
		
		// A missing "payResult" extra defaults to false, so the failure panel is shown.
		if(!mPayIsSuccess){
			mPayFailLinearLayout.setVisibility(View.VISIBLE);
			mPaySuccessLinearLayout.setVisibility(View.GONE);
		}else {
			orderId = intent.getStringExtra("orderId");
		}
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.orderDetails:
			Intent orderDetails = new Intent(PayPromptActivity.this,OrderDetailsActivity.class);
			orderDetails.putExtra("orderId", orderId);
			// OrderDetailsActivity reads only "orderId"; the "payStatus" extra is not used by it.
			orderDetails.putExtra("payStatus", mPayIsSuccess);
			startActivity(orderDetails);
			break;
		case R.id.continuePay:
		ScreenManager.getScreenManager().popActivityByCount(2);
			break;
		case R.id.payAgain:
			// Finishing returns to whichever activity launched this prompt.
			finish();
			break;
		}
	}

}
