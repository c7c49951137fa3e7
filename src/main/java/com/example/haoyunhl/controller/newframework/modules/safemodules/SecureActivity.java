/*
 * Shows the insurance terms of a policy and lets the user enter the insured amount, previewing the
 * premium as they type. onCreate always requests the policy named by the id extra.
 * getDetailHandler fills the labels, stores the numeric rate in ratio and pre-fills any saved
 * amount. showFee multiplies the amount by ratio on every text change, so the preview shows 0.00
 * until both are known. onClick posts the amount to SaveSecureInfo. saveHandler then either opens
 * EditInsuranceInfoActivity with id and flags or, in edit mode, finishes.
 */
package com.example.haoyunhl.controller.newframework.modules.safemodules;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.InsuredModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.widget.HeadTitle;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 保险保障信息: 险种, 费率, 免赔, 保险金额和保费
 */
public class SecureActivity extends BaseActivity implements View.OnClickListener {
	private TextView txtInsurance, txtRate, txtDeductible, txtFee;
	private EditText editInsuredAmount;
	private Button nextButton;
	private LinearLayout stepLinearLayout;
	private HeadTitle headTitle;
	/**
	 * ratio holds the rate as a number string for calculation, separate from the display text put
	 * in txtRate; it stays null until the detail reply arrives.
	 */
	private String id, flags, ratio;
	private boolean isEdit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secure);
		headTitle = (HeadTitle) findViewById(R.id.headTitle);
		txtInsurance = (TextView) findViewById(R.id.txtInsurance);
		txtRate = (TextView) findViewById(R.id.txtRate);
		txtDeductible = (TextView) findViewById(R.id.txtDeductible);
		txtFee = (TextView) findViewById(R.id.txtFee);
		editInsuredAmount = (EditText) findViewById(R.id.editInsuredAmount);
		stepLinearLayout = (LinearLayout) findViewById(R.id.stepLinearLayout);
		nextButton = (Button) findViewById(R.id.nextButton);
		nextButton.setOnClickListener(this);
		id = getIntent().getStringExtra("id");
		flags = getIntent().getStringExtra("flags");
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		headTitle.getTitleTextView().setText("保险信息");
		if (isEdit) {
			stepLinearLayout.setVisibility(View.GONE);
			nextButton.setText("确认保存");
		}
		// Also fires on the setText call in getDetailHandler, so a pre-filled amount updates the
		// fee at once.
		editInsuredAmount.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showFee();
			}
		});
		List<String> params = new ArrayList<String>();
		params.add("insurance_id:" + id);
		params.add("access_token:" + getAccessToken());
		ThreadPoolUtils.execute(new HttpPostThread(getDetailHandler, APIAdress.InsureClass, APIAdress.GetInsurance,
				params));
	}

	/** 保费 = 保险金额 x 费率 */
	private void showFee() {
		try {
			// Example: an amount of 50000 and a ratio of 0.0003 give 15.0, shown as 15.00. Any
			// parse failure, including an empty amount or a ratio that is still null, lands in the
			// catch and shows 0.00.
			float fee = Float.parseFloat(editInsuredAmount.getText().toString().trim()) * Float.parseFloat(ratio);
			txtFee.setText(new DecimalFormat("0.00").format(fee));
		} catch (Exception e) {
			txtFee.setText("0.00");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.nextButton) {
			return;
		}
		// Only emptiness is checked, so a non-numeric amount is still sent even though the preview
		// shows 0.00 for it.
		String amount = editInsuredAmount.getText().toString().trim();
		if (amount.equals("")) {
			Toast.makeText(getApplicationContext(), "\"保险金额\"不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		List<String> params = new ArrayList<String>();
		params.add("id:" + id);
		params.add("insured_amount_fee:" + amount);
		params.add("access_token:" + getAccessToken());
		ThreadPoolUtils.execute(new HttpPostThread(saveHandler, nethand, APIAdress.InsureClass,
				APIAdress.SaveSecureInfo, params));
	}

	private Handler getDetailHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				try {
					JSONObject object = new JSONObject(String.valueOf(msg.obj));
					JSONObject result = object.getJSONObject("result");
					// A false status shows the top-level error text and leaves ratio null, so the
					// preview stays at 0.00.
					if (result.getBoolean("status")) {
						InsuredModel model = JsonHelper.fromJsonToJava(result.getJSONObject("data"),
								InsuredModel.class);
						ratio = model.getRatio();
						txtInsurance.setText(model.getInsurance());
						txtRate.setText(model.getRatio_show());
						txtDeductible.setText(model.getDeductible_statement());
						String amount = model.getInsured_amount_fee();
						// A saved amount of "0" is treated as not yet entered, so the field stays
						// empty instead of showing 0.
						if (amount != null && !amount.equals("0")) {
							editInsuredAmount.setText(amount);
						}
						// Needed when no amount was pre-filled: no text change happens then, yet
						// ratio has only just become known.
						showFee();
					} else {
						Toast.makeText(getApplicationContext(), object.getString("error"), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	private Handler saveHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				try {
					JSONObject object = new JSONObject(String.valueOf(msg.obj));
					JSONObject result = object.getJSONObject("result");
					if (result.getBoolean("status")) {
						// In the creation flow the next step receives the same id and flags; an
						// edit returns to the previous screen instead.
						if (!isEdit) {
							Intent intent = new Intent(getApplicationContext(), EditInsuranceInfoActivity.class);
							intent.putExtra("id", id);
							intent.putExtra("flags", flags);
							startActivity(intent);
						} else {
							finish();
						}
					} else {
						Toast.makeText(getApplicationContext(), object.getString("error"), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
}
