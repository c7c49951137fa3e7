/*
 * Wallet home screen: shows the balance and one row per bank card, and routes five menu rows to
 * their screens. onResume posts two requests, for the wallet and the bank-card list, each carrying
 * the access token. Their replies arrive in getMyWalletHandler and getMyBankHandler on the main
 * thread. Because the requests go out on every resume, the balance and cards reload whenever the
 * user returns, for instance after adding a card.
 */
package com.example.haoyunhl.controller.newframework.modules.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包首页: 余额, 明细, 提现, 我的银行卡, 支付密码, 常见问题
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

	private TextView txtBalance;
	private LinearLayout bankCardLinearlayout;
	/**
	 * Maps a bank name to its icon resource for the card rows.
	 */
	private CustomerBanks instance = CustomerBanks.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet);
		txtBalance = (TextView) findViewById(R.id.txtBalance);
		bankCardLinearlayout = (LinearLayout) findViewById(R.id.bankCardLinearlayout);
		// All five rows share this activity as their listener; onClick tells them apart by view
		// id.
		findViewById(R.id.balanceListLinearlayout).setOnClickListener(this);
		findViewById(R.id.getCrashLinearlayout).setOnClickListener(this);
		findViewById(R.id.addBankCardLinearlayout).setOnClickListener(this);
		findViewById(R.id.payPasswordLinearlayout).setOnClickListener(this);
		findViewById(R.id.commonQuestionLinearlayout).setOnClickListener(this);
	}

	@Override
	public void onResume() {
		List<String> walletList = new ArrayList<String>();
		walletList.add("access-token:" + getAccessToken());
		ThreadPoolUtils.execute(new HttpPostThread(getMyWalletHandler, APIAdress.AccountClass,
				APIAdress.GetWalletByUid, walletList));
		List<String> cardList = new ArrayList<String>();
		cardList.add("access_token:" + getAccessToken());
		ThreadPoolUtils.execute(new HttpPostThread(getMyBankHandler, APIAdress.AccountClass,
				APIAdress.GetMyBankCardList, cardList));
		super.onResume();
	}

	/**
	 * 钱包余额
	 */
	private Handler getMyWalletHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// When status is false, the toast text comes from the top-level error field, not from
			// result. A non-200 reply shows a generic busy toast instead.
			if (msg.what == 200) {
				try {
					JSONObject jb = new JSONObject(String.valueOf(msg.obj));
					JSONObject mjb = jb.getJSONObject("result");
					if (mjb.getBoolean("status")) {
						txtBalance.setText(mjb.getString("balance"));
					} else {
						Toast.makeText(getApplicationContext(), jb.getString("error"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * 我的银行卡: 点击进入银行卡详情
	 */
	private Handler getMyBankHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				try {
					JSONObject resultObj = new JSONObject(String.valueOf(msg.obj)).getJSONObject("result");
					// Cleared first so rows from an earlier resume are not duplicated. A false
					// status or a missing list then leaves the area empty.
					bankCardLinearlayout.removeAllViews();
					// opt returns null for a missing key, and the instanceof check also skips a
					// list value that is not a JSON array.
					Object result = resultObj.opt("list");
					if (resultObj.getBoolean("status") && result instanceof JSONArray) {
						List<BankCardModel> data = JsonHelper.fromJsonToJava((JSONArray) result, BankCardModel.class);
						for (final BankCardModel model : data) {
							// Inflated against the container with attach set to false, so the row
							// gets its layout params but is added explicitly below.
							View view = LayoutInflater.from(MyWalletActivity.this).inflate(R.layout.bank_item_style,
									bankCardLinearlayout, false);
							// A card type of "1" shows as a savings card; any other value shows as
							// a credit card.
							String bankName = model.getBank_name();
							((ImageView) view.findViewById(R.id.bankIcon)).setImageResource(instance.getBankIconByName(bankName));
							((TextView) view.findViewById(R.id.txtBankName)).setText(bankName);
							((TextView) view.findViewById(R.id.txtCardType)).setText(
									model.getCard_type().equalsIgnoreCase("1") ? "储蓄卡" : "信用卡");
							// For a 16-character number, substring(12) gives the last four digits.
							// A number shorter than four characters throws; the catch below prints
							// it, and the remaining rows are skipped.
							String cardNo = model.getCard_no();
							((TextView) view.findViewById(R.id.txtLastNumber)).setText(
									"尾号" + cardNo.substring(cardNo.length() - 4));
							// model is final per iteration, so each row opens the detail screen
							// for its own card number.
							view.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(MyWalletActivity.this, BankCardDetailActivity.class);
									intent.putExtra("card_no", model.getCard_no());
									startActivity(intent);
								}
							});
							bankCardLinearlayout.addView(view);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Each case opens one screen and passes no extras.
		switch (v.getId()) {
		// 明细
		case R.id.balanceListLinearlayout:
			startActivity(new Intent(this, BalanceLisActivity.class));
			break;
		// 提现
		case R.id.getCrashLinearlayout:
			startActivity(new Intent(this, GetCrashActivity.class));
			break;
		// 添加银行卡
		case R.id.addBankCardLinearlayout:
			startActivity(new Intent(this, AddBankCardActivity.class));
			break;
		// 支付密码
		case R.id.payPasswordLinearlayout:
			startActivity(new Intent(this, UpdatePasswordActivity.class));
			break;
		// 常见问题
		case R.id.commonQuestionLinearlayout:
			startActivity(new Intent(this, CommonQuestionActivity.class));
			break;
		default:
			break;
		}
	}
}
