/*
 * Lets the user enter a voucher count and shows count × unit price, where the unit price is cached
 * locally under coupon_price. On confirm it records the pending payment kind under ADPAY and then
 * sends a request through the WeChat SDK. The total is recalculated on every edit with BigDecimal,
 * so decimal prices multiply exactly, without binary rounding.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.individualtravelers;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.LocalData;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;

/**
 * 购买抵扣券 (我的抵扣券 tvBuy 进入): 单价为用户信息里的 coupon_price, 微信支付
 */
public class BuyVoucherActivity extends BaseActivity {

    private EditText etNum;
    private TextView tvMoney;
    /**
     * Unit price as text. An empty cached value is replaced by 0, so new BigDecimal(price) always
     * gets a number string.
     */
    private String price = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_voucher);
        price = new LocalData().GetStringData(this, "coupon_price");
        if (price.equals("")) {
            price = "0";
        }
        ((TextView) findViewById(R.id.tvPrice)).setText(price + "元/张");
        etNum = (EditText) findViewById(R.id.etNum);
        tvMoney = (TextView) findViewById(R.id.tvMoney);
        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box counts as 0. For example, 3 vouchers at 12.50 gives 37.50, which
                // stripTrailingZeros turns into 37.5元.
                String num = s.toString().equals("") ? "0" : s.toString();
                tvMoney.setText(new BigDecimal(num).multiply(new BigDecimal(price)).stripTrailingZeros().toPlainString() + "元");
            }
        });
        findViewById(R.id.tvSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects an empty count or exactly 0. Other spellings such as 00 pass this check.
                if (etNum.getText().toString().equals("") || etNum.getText().toString().equals("0")) {
                    Toast.makeText(BuyVoucherActivity.this, "请输入购买数量", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The ADPAY flag is saved before the pay request leaves the app.
                new LocalData().SaveData(getApplicationContext(), LocalData.ADPAY, "yes");
                WXAPIFactory.createWXAPI(BuyVoucherActivity.this, null).sendReq(new PayReq());
            }
        });
    }
}
