/*
 * Shows the details of one bound bank card, identified by the "card_no" extra, and offers to
 * unbind it. initView wires the views and sends a POST for the card's info. getCardInfoHandler
 * then fills in the bank icon, bank name, last four digits and card type, and records the phone
 * number. The unbind button passes cardNo and that phone number on to NoBindBankCardActivity.
 * telNo is only set once a successful response has arrived, so a tap before that passes a null
 * "tel_no".
 */
package com.example.haoyunhl.controller.newframework.modules.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡详情
 */
public class BankCardDetailActivity extends BaseActivity {
    /**
     * Shared lookup that maps a bank name to its icon resource.
     */
    private CustomerBanks instance = CustomerBanks.getInstance();
    private BankCardModel model;
    private ImageView bankIcon;
    private TextView txtBankName;
    private TextView txtLastNumber;
    private TextView txtCardType;
    private TextView eachPayCount;
    private TextView eachDayPayCount;
    private String cardNo;
    private Button noBindButton;
    private String telNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_detail);
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        bankIcon = (ImageView) findViewById(R.id.bankIcon);
        txtBankName = (TextView) findViewById(R.id.txtBankName);
        txtLastNumber = (TextView) findViewById(R.id.txtLastNumber);
        txtCardType = (TextView) findViewById(R.id.txtCardType);
        eachPayCount = (TextView) findViewById(R.id.eachDayPayCount);
        eachDayPayCount = (TextView) findViewById(R.id.eachDayPayCount);
        noBindButton = (Button) findViewById(R.id.noBindButton);
        noBindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BankCardDetailActivity.this, NoBindBankCardActivity.class);
                intent.putExtra("card_no", cardNo);
                intent.putExtra("tel_no", telNo);
                startActivity(intent);
            }
        });

        // The card number comes only from the launching Intent. It is used both in the request and
        // in the extras for the unbind screen.
        cardNo = getIntent().getStringExtra("card_no");
        //发送请求
        List<String> data = new ArrayList<String>();
        data.add("access_token:" + getAccessToken());
        data.add("card_no:" + cardNo);
        ThreadPoolUtils.execute(new HttpPostThread(getCardInfoHandler,
                APIAdress.AccountClass, APIAdress.GetBankCardInfo, data));
    }

    /**
     * 请求银行卡信息后台
     */
    private Handler getCardInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String data = String.valueOf(msg.obj);
                try {
                    JSONObject objs = new JSONObject(data);
                    JSONObject objects = objs.getJSONObject("result");
                    if (objects.getBoolean("status")) {// 判断消息状态码 true成功
                        // 取返回值地址
                        Object obj = objects.get("info");
                        // The "info" value is cast to a JSONObject. If it is a different type, the
                        // exception path shows the failure toast.
                        model = JsonHelper.fromJsonToJava((JSONObject) obj, BankCardModel.class);
                        if (model != null) {
                            String bank_name = model.getBank_name();
                            bankIcon.setImageResource(instance.getBankIconByName(bank_name));
                            txtBankName.setText(bank_name);
                            String card_no = model.getCard_no();
                            // Shows the last four characters of the card number. For example, a
                            // 16-digit number shows characters 13 to 16 after "尾号". A number
                            // shorter than four characters throws, and the Exception branch
                            // reports that as a failure.
                            txtLastNumber.setText("尾号" + card_no.substring(card_no.length() - 4, card_no.length()));
                            // A card type of "1", compared without case, is shown as a savings
                            // card. Any other value is shown as a credit card.
                            String cardType = model.getCard_type().equalsIgnoreCase("1") ? "储蓄卡" : "信用卡";
                            txtCardType.setText(cardType);
                            // Kept for the unbind screen's "tel_no" extra.
                            telNo=model.getTel_no();
                        } else {
                            Toast.makeText(getApplicationContext(), "银行卡信息获取失败!",
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "银行卡信息获取失败!",
                                Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "银行卡信息获取失败!",
                            Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "银行卡信息获取失败!",
                            Toast.LENGTH_LONG).show();
                }
            } else {
                // Any what other than 200 is treated as a network failure, and none of the card
                // views are filled in.
                Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!",
                        Toast.LENGTH_LONG).show();
            }
        }
    };
}
