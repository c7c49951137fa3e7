/*
 * Lets a user start or renew a membership and pay for it through WeChat. onCreate reads the MEMBER
 * value from LocalData to choose between renewal and first purchase, labels the button to match,
 * and requests the monthly price, which priceHandler shows once it arrives. A tap stores the ADPAY
 * marker payREVip or payVip and then sends a payment request through the WeChat API.
 */
package com.example.haoyunhl.controller.newframework.modules.vipcenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.LocalData;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 开通/续约会员 (会员中心 tvOpening/tvUpgrade, 船舶分布图升级弹窗进入): 非会员开通(payVip), 会员续约(payREVip), 微信支付
 */
public class VipRechargeActivity extends BaseActivity {

    private TextView tvPrice;
    private boolean isRenew;

    private Handler priceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                try {
                    JSONObject result = new JSONObject(String.valueOf(msg.obj)).getJSONObject("result");
                    if (result.getBoolean("status")) {
                        // The price string is shown as received, as ¥ value per month; a false
                        // status keeps the text from the layout.
                        tvPrice.setText("¥" + result.getString("data") + "/月");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_recharge);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        // Only the exact value "1" counts as an existing member; any other value is treated as a
        // first purchase.
        isRenew = new LocalData().GetStringData(this, LocalData.MEMBER).equals("1");
        TextView tvSure = (TextView) findViewById(R.id.tvSure);
        tvSure.setText(isRenew ? "续约会员" : "开通会员");
        ThreadPoolUtils.execute(new HttpPostThread(priceHandler, APIAdress.OIL, APIAdress.VIP_NOT_MEMBER, new ArrayList<String>()));
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The marker is stored before the request goes out, and its value follows isRenew
                // as it was fixed in onCreate.
                new LocalData().SaveData(getApplicationContext(), LocalData.ADPAY, isRenew ? "payREVip" : "payVip");
                WXAPIFactory.createWXAPI(VipRechargeActivity.this, null).sendReq(new PayReq());
            }
        });
    }
}
