/*
 * Lets the user pick one of their bank cards for a withdrawal of the amount passed in, then hands
 * the card and the amount to GetCrashCheckPwdActivity. Each onResume fetches the card list again.
 * getMyBankHandler then either shows the card row with the first card preselected or, if the list
 * is not an array or the request reports failure, shows the add-card row. The shared fields data
 * and model hold the fetched cards and the chosen card, and setCardInfo writes the chosen card
 * into the views. selectBankListViewDialog is built lazily and dropped on every resume. refresh
 * makes each later list load reopen the dialog with the new data.
 */
package com.example.haoyunhl.controller.newframework.modules.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.BankCardModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.CustomerBanks;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.widget.SelectBankListViewDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCrashPayActivity extends BaseActivity implements
		View.OnClickListener {
	private SelectBankListViewDialog selectBankListViewDialog;
	private LinearLayout bankLinearlayout;
	private LinearLayout addBankCardLinearlayout;
	/**
	 * Replaced on every successful load; the dialog's item positions index into this list.
	 */
	private List<BankCardModel> data;
	/**
	 * Stays null until a card is loaded or picked; the pay button relies on that to detect that no
	 * card exists.
	 */
	private BankCardModel model;
	private Button payButton;
	private String type;
	private Float price;
	private TextView txtPrice;
	private TextView txtBankName;
	private TextView txtLastNumber;
	private TextView txtCardType;
	private ImageView bankIcon;
	/**
	 * Set once the user leaves the dialog to add a card. From then on, each list load rebuilds and
	 * shows the dialog.
	 */
	private boolean refresh;
	private CustomerBanks instance = CustomerBanks.getInstance();
	/**
	 * Built once in init, holding only the access token, and reused by every fetch in onResume.
	 */
	ArrayList<String> parames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_crash_pay);
		init();
	}

	private void init() {
		bankLinearlayout = (LinearLayout) findViewById(R.id.bankLinearlayout);
		addBankCardLinearlayout = (LinearLayout) findViewById(R.id.addBankCardLinearlayout);
		payButton = (Button) findViewById(R.id.payButton);
		txtPrice = (TextView) findViewById(R.id.txtPrice);
		txtBankName = (TextView) findViewById(R.id.txtBankName);
		txtLastNumber = (TextView) findViewById(R.id.txtLastNumber);
		txtCardType = (TextView) findViewById(R.id.txtCardType);
		bankIcon = (ImageView) findViewById(R.id.bankIcon);
		bankLinearlayout.setOnClickListener(this);
		payButton.setOnClickListener(this);
		addBankCardLinearlayout.setOnClickListener(this);
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		price = intent.getFloatExtra("money",0.00f);
		// Shows the Float's string form, e.g. 100 becomes "¥100.0".
		txtPrice.setText("¥" + price);
		parames = new ArrayList<String>();
		parames.add("access_token:" + getAccessToken());
		
	}

	@Override
	public void onResume() {
		// The old dialog was built from the previous list, so it is discarded here to force a
		// rebuild from the data about to be fetched.
		selectBankListViewDialog = null;
		ThreadPoolUtils.execute(new HttpPostThread(getMyBankHandler,
				APIAdress.AccountClass, APIAdress.GetMyBankCardList, parames));
		super.onResume();
	}

	private Handler getMyBankHandler = new Handler() {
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
						Object result = resultObj.get("list");
						// Any non-array list value is treated the same as having no cards.
						if (result instanceof JSONArray) {
							bankLinearlayout.setVisibility(View.VISIBLE);
							addBankCardLinearlayout
									.setVisibility(View.GONE);
							data = JsonHelper.fromJsonToJava(
									(JSONArray) result, BankCardModel.class);
							// An empty array still shows the card row but leaves model unchanged.
							if (data != null && data.size() > 0) {
								model = data.get(0);
								setCardInfo(model);
							}
							// The dialog is reopened automatically only after refresh is set, i.e.
							// after returning from adding a card via the dialog.
							if (selectBankListViewDialog == null && refresh) {
								selectBankListViewDialog = new SelectBankListViewDialog(
										GetCrashPayActivity.this);
								selectBankListViewDialog.builder(data);
								selectBankListViewDialog
										.getAddBankCardLinearlayout()
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												Intent intent = new Intent(
														GetCrashPayActivity.this,
														AddBankCardActivity.class);
												startActivity(intent);

											}
										});
								selectBankListViewDialog
										.getBankCardListView()
										.setOnItemClickListener(
												new AdapterView.OnItemClickListener() {

													@Override
													public void onItemClick(
															AdapterView<?> arg0,
															View arg1,
															int arg2, long arg3) {
														// arg2 is the tapped row position, which indexes
														// data, the same list the dialog was built from.
														model = data.get(arg2);
														setCardInfo(model);

													}
												});
								selectBankListViewDialog.show();
							}
						} else {
							bankLinearlayout.setVisibility(View.GONE);
							addBankCardLinearlayout
									.setVisibility(View.VISIBLE);
						}

					} else {
						bankLinearlayout.setVisibility(View.GONE);
						addBankCardLinearlayout.setVisibility(View.VISIBLE);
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

	/**
	 * A null model leaves the views unchanged.
	 */
	private void setCardInfo(BankCardModel model) {
		if (model != null) {
			String bankName = model.getBank_name();
			txtBankName.setText(bankName);
			bankIcon.setImageResource(instance.getBankIconByName(bankName));
			String last = model.getCard_no();
			// Takes the last four characters, e.g. "6222000012345678" gives "5678".
			last = last.substring(last.length() - 4, last.length());
			txtLastNumber.setText("尾号" + last);
			String cardType = "借记卡";
			// Only card_type "1" (in any letter case) is labelled a debit card; every other value
			// is labelled a credit card.
			if (!model.getCard_type().equalsIgnoreCase("1")) {
				cardType = "信用卡";
			}
			txtCardType.setText(cardType);
			// the dialog is not created yet when the card list is first loaded
			if (selectBankListViewDialog != null) {
				selectBankListViewDialog.dismiss();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击银行卡列表
		case R.id.bankLinearlayout:
			// The dialog is built once and then reused until onResume discards it.
			if (selectBankListViewDialog == null) {
				selectBankListViewDialog = new SelectBankListViewDialog(
						GetCrashPayActivity.this);
				selectBankListViewDialog.builder(data);
				selectBankListViewDialog.getAddBankCardLinearlayout()
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										GetCrashPayActivity.this,
										AddBankCardActivity.class);
								startActivity(intent);
								// Marks that a card is being added, so that when this screen
								// resumes the reloaded list reopens the dialog.
								refresh = true;
								selectBankListViewDialog.dismiss();

							}
						});
				selectBankListViewDialog
						.getBankCardListView()
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								model = data.get(arg2);
								setCardInfo(model);

							}
						});
			}
			selectBankListViewDialog.show();
			break;
		// 添加银行卡
		case R.id.addBankCardLinearlayout:
			Intent intent = new Intent(GetCrashPayActivity.this,
					AddBankCardActivity.class);
			startActivity(intent);
			break;
		case R.id.payButton:
			// model is null only while no card has been loaded or chosen.
			if (model != null) {
				Intent intentGetCrashCheckPwd = new Intent(getApplicationContext(),GetCrashCheckPwdActivity.class);
				intentGetCrashCheckPwd.putExtra("money", price);
				intentGetCrashCheckPwd.putExtra("card_no",model.getCard_no());
				intentGetCrashCheckPwd.putExtra("bank_name",model.getBank_name());
				startActivity(intentGetCrashCheckPwd);
			}else{
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(getApplicationContext(), "您当前还不存在银行卡,请点击添加!",0).show();
			}
			break;

		default:
			break;
		}

	}
}
