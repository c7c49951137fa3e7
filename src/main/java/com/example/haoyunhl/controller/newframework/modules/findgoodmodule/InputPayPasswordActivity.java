/*
 * Reads a payment password from a grid input and, once all digits are entered, pays the deal's fee
 * from the wallet through two chained requests. The first request sends the hashed password to the
 * check endpoint; its handler, on a true status, sends the wallet payment request, whose handler
 * opens the result screen. Both requests run on the thread pool and report back through Handlers
 * created with this activity, where a what value of 200 means a response body is in msg.obj.
 * Extras read in onCreate are kept in fields and forwarded to the payment request and the result
 * screen.
 */
package com.example.haoyunhl.controller.newframework.modules.findgoodmodule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

/**
 * 输入支付密码
 */
public class InputPayPasswordActivity extends BaseActivity {

    private GridPasswordView gridPasswordView;
    private String checkPassword;
    /**
     * Taken from the intent and null when absent; price is sent as the tip amount and shown on the
     * result screen as the money.
     */
    private String deal_id, price, orderType, shipping_id;
    private boolean flag;
    private String from_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_pay_password);

        gridPasswordView = (GridPasswordView) findViewById(R.id.pswView);

        Intent intent = getIntent();
        deal_id = intent.getStringExtra("deal_id");
        price = intent.getStringExtra("price");
        orderType = intent.getStringExtra("order_type");
        // Not used here, only forwarded to the result screen, and false when the extra is missing.
        flag = intent.getBooleanExtra("flag", false);
        from_page = intent.getStringExtra("from_page");
        shipping_id = intent.getStringExtra("shipping_id");

        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String psw) {
                // Reads the digits from the view rather than from the psw argument.
                checkPassword = gridPasswordView.getPassWord();
                List<String> checkPasswordParams = new ArrayList<String>();
                // Each request parameter is a single name:value string.
                checkPasswordParams.add("access-token:" + getAccessToken());
                // The password is hashed twice with a fixed string: first MD5 of the string
                // followed by the digits, then MD5 of that hex result followed by the same string,
                // so digits 123456 become MD5(MD5("hyhl123456") + "hyhl").
                checkPasswordParams.add("password:" + MD5.GetMD5Code(MD5.GetMD5Code("hyhl" + checkPassword) + "hyhl"));
                ThreadPoolUtils.execute(new HttpPostThread(checkPayPasswordHandler, APIAdress.AccountClass, APIAdress.CheckPayPassword, checkPasswordParams));
            }
        });
    }

    /**
     * 验证
     */
    private Handler checkPayPasswordHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Any other what value only shows a busy-network toast and leaves the entered digits
            // in place.
            if (msg.what == 200) {
                String responseInfo = String.valueOf(msg.obj);
                try {
                    JSONObject object = new JSONObject(responseInfo);
                    // A missing result or status field throws and is only logged, so the user gets
                    // no message and the grid keeps its digits.
                    if (object.getJSONObject("result").getBoolean("status")) {
                        //验证成功，开始支付
                        List<String> payResultParams = new ArrayList<String>();
                        payResultParams.add("access_token:" + getAccessToken());
                        payResultParams.add("deal_id:" + deal_id);
                        payResultParams.add("tip:" + price);
                        // The pay type is fixed, and the same value is passed as type to the
                        // result screen.
                        payResultParams.add("pay_type:3");
                        ThreadPoolUtils.execute(new HttpPostThread(PayResultHandler, APIAdress.DealClass, APIAdress.PayDealFeeByWallet, payResultParams));
                    } else {
                        //验证失败
                        Toast.makeText(getApplicationContext(), "支付密码输入错误,请你重新输入!", Toast.LENGTH_SHORT).show();
                        // Clearing lets the user type again, and a full new entry fires
                        // onInputFinish once more.
                        gridPasswordView.clearPassword();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * 支付结果
     */
    private Handler PayResultHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String responseInfo = String.valueOf(msg.obj);
                try {
                    JSONObject object = new JSONObject(responseInfo);
                    if (object.getJSONObject("result").getBoolean("status")) {
                        //支付成功
                        Toast.makeText(getApplicationContext(), "支付成功!", Toast.LENGTH_SHORT).show();
                        // finish takes this screen off the back stack, but the method keeps
                        // running, so the result screen is still started below.
                        finish();
                        // Tells the result screen the payment succeeded and passes on the amount,
                        // the deal and every extra this screen received.
                        Intent intent = new Intent(getApplicationContext(), PayResultActivity.class);
                        intent.putExtra("payResult", true);
                        intent.putExtra("type", "3");
                        intent.putExtra("money", price);
                        intent.putExtra("deal_id", deal_id);
                        intent.putExtra("order_type", orderType);
                        intent.putExtra("flag", flag);
                        intent.putExtra("from_page", from_page);
                        intent.putExtra("shipping_id", shipping_id);
                        startActivity(intent);
                    } else {
                        //支付失败
                        Toast.makeText(getApplicationContext(), "支付失败,请您稍后再试!", Toast.LENGTH_SHORT).show();
                        // A refused payment clears the digits, so the next full entry repeats both
                        // the password check and the payment request.
                        gridPasswordView.clearPassword();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
            }
        }
    };
}
