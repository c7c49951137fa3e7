/*
 * Shows the title and amount passed in, with 元 appended to the money extra. On the pay button it
 * saves the LocalData ADPAY flag as "yes", then sends a WeChat pay request through WXAPIFactory.
 */
package com.example.haoyunhl.controller.my_ad;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.LocalData;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 广告支付 (发布广告超出免费次数 paytype 1, 广告续费 paytype 2): 显示金额, 微信支付 (adpay=yes)
 */
public class AdPayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_pay);
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tvPayMoney)).setText(getIntent().getStringExtra("money") + "元");
        findViewById(R.id.btnPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before the request is sent, so it is already stored by the
                // time any payment response comes back.
                new LocalData().SaveData(getApplicationContext(), LocalData.ADPAY, "yes");
                WXAPIFactory.createWXAPI(AdPayActivity.this, null).sendReq(new PayReq());
            }
        });
    }
}
