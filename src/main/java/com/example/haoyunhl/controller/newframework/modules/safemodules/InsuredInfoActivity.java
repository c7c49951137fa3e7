/*
 * Collects policy holder, insured party and contact details for an insurance policy and sends them
 * to the server, either as a step in creating a policy or as an edit of an existing one. The
 * intent supplies id, flags and isEdit, which decide the whole flow. In edit mode, onCreate hides
 * the step bar, relabels the button and requests the stored policy, and getDetailHandler copies
 * the reply into the form. onClick validates the form and posts it. saveHandler then either opens
 * GoodActivity with the policy id and flags or, in edit mode, closes the screen. Both handlers act
 * only on messages whose what is 200 and ignore all others.
 */
package com.example.haoyunhl.controller.newframework.modules.safemodules;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.HolderModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.widget.HeadTitle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 填写保单: 投保人, 被保人和联系人 (flags 1 货物险 / 2 船舶险); 编辑时带保单 id 和 isEdit
 */
public class InsuredInfoActivity extends BaseActivity implements View.OnClickListener {
	private EditText editHolderName, editHolderIdenty, editRecognizeeName, editRecognizeeIdenty, editContactPerson,
			editContactPhone;
	private Button nextButton;
	private LinearLayout stepLinearLayout;
	private HeadTitle headTitle;
	/**
	 * id is null when a new policy is being started; flags is passed on unchanged to the next
	 * screen.
	 */
	private String id, flags;
	private boolean isEdit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insured_info);
		headTitle = (HeadTitle) findViewById(R.id.headTitle);
		editHolderName = (EditText) findViewById(R.id.editHolderName);
		editHolderIdenty = (EditText) findViewById(R.id.editHolderIdenty);
		editRecognizeeName = (EditText) findViewById(R.id.editRecognizeeName);
		editRecognizeeIdenty = (EditText) findViewById(R.id.editRecognizeeIdenty);
		editContactPerson = (EditText) findViewById(R.id.editContactPerson);
		editContactPhone = (EditText) findViewById(R.id.editContactPhone);
		stepLinearLayout = (LinearLayout) findViewById(R.id.stepLinearLayout);
		nextButton = (Button) findViewById(R.id.nextButton);
		nextButton.setOnClickListener(this);
		id = getIntent().getStringExtra("id");
		flags = getIntent().getStringExtra("flags");
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		// Set unconditionally, then replaced below when editing.
		headTitle.getTitleTextView().setText("填写保单");
		if (isEdit) {
			headTitle.getTitleTextView().setText("保单信息");
			stepLinearLayout.setVisibility(View.GONE);
			nextButton.setText("确认保存");
			List<String> params = new ArrayList<String>();
			params.add("insurance_id:" + id);
			params.add("access_token:" + getAccessToken());
			// The fields stay empty until this reply arrives; pressing Next before then posts
			// whatever the user has typed so far.
			ThreadPoolUtils.execute(new HttpPostThread(getDetailHandler, APIAdress.InsureClass,
					APIAdress.GetInsurance, params));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.nextButton) {
			return;
		}
		// Only the two names, the contact person and the phone are checked; both identity fields
		// go to the server as typed, empty included.
		String holderName = editHolderName.getText().toString().trim();
		String recognizeeName = editRecognizeeName.getText().toString().trim();
		String contactPerson = editContactPerson.getText().toString().trim();
		String contactPhone = editContactPhone.getText().toString().trim();
		if (holderName.equals("")) {
			Toast.makeText(getApplicationContext(), "\"投保人\"不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (recognizeeName.equals("")) {
			Toast.makeText(getApplicationContext(), "\"被保人\"不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (contactPerson.equals("")) {
			Toast.makeText(getApplicationContext(), "\"联系人\"不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// The phone format is judged by StringHelper.isMobileNO; a failure stops the save before
		// any request is made.
		if (!StringHelper.isMobileNO(contactPhone)) {
			Toast.makeText(getApplicationContext(), "\"联系电话\"格式不正确", Toast.LENGTH_SHORT).show();
			return;
		}
		// Each parameter is a key:value string; a missing id is sent as an empty value, and a
		// missing flags is sent as insure_type 1.
		List<String> params = new ArrayList<String>();
		params.add("id:" + (id == null ? "" : id));
		params.add("insure_type:" + (flags == null ? "1" : flags));
		params.add("holder_name:" + holderName);
		params.add("holder_identy:" + editHolderIdenty.getText().toString().trim());
		params.add("recognizee_name:" + recognizeeName);
		params.add("recognizee_identy:" + editRecognizeeIdenty.getText().toString().trim());
		params.add("contact_person:" + contactPerson);
		params.add("contact_phone:" + contactPhone);
		params.add("access_token:" + getAccessToken());
		ThreadPoolUtils.execute(new HttpPostThread(saveHandler, nethand, APIAdress.InsureClass,
				APIAdress.SaveHolderInfo, params));
	}

	private Handler getDetailHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				try {
					// Only result.status is consulted: a false status leaves the form empty with
					// no message, and a parse failure is printed and otherwise ignored.
					JSONObject result = new JSONObject(String.valueOf(msg.obj)).getJSONObject("result");
					if (result.getBoolean("status")) {
						HolderModel model = JsonHelper.fromJsonToJava(result.getJSONObject("data"),
								HolderModel.class);
						editHolderName.setText(model.getHolder_name());
						editHolderIdenty.setText(model.getHolder_identy());
						editRecognizeeName.setText(model.getRecognizee_name());
						editRecognizeeIdenty.setText(model.getRecognizee_identy());
						editContactPerson.setText(model.getContact_person());
						editContactPhone.setText(model.getContact_phone());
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
						// Storing the returned id here means that if the user comes back to this
						// screen and presses Next again, that id is resent instead of an empty
						// one.
						if (!isEdit) {
							id = result.getString("id");
							Intent intent = new Intent(getApplicationContext(), GoodActivity.class);
							intent.putExtra("id", id);
							intent.putExtra("flags", flags);
							startActivity(intent);
						} else {
							finish();
						}
					} else {
						// The error text is read from the top-level object, not from result.
						Toast.makeText(getApplicationContext(), object.getString("error"), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
}
