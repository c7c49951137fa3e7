/*
 * Shows the price extra with 元 appended. On the pay button it opens InputPayPasswordActivity with
 * every extra this screen received, so the order details given to this page reach the password
 * step unchanged.
 */
package com.example.haoyunhl.controller.newframework.modules.findgoodmodule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.BaseActivity;

/**
 * 信息费支付方式: 账户余额支付, 之后输入支付密码
 */
public class DealFeePayActivity extends BaseActivity implements View.OnClickListener {
    private TextView txtPrice;
    private Button payButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_fee_pay);
        txtPrice = (TextView) findViewById(R.id.txtPrice);
        payButton = (Button) findViewById(R.id.payButton);
        payButton.setOnClickListener(this);
        txtPrice.setText(getIntent().getStringExtra("price") + "元");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.payButton) {
            // putExtras(getIntent()) copies all of this intent's extras, price included, into the
            // new intent.
            Intent intent = new Intent(this, InputPayPasswordActivity.class).putExtras(getIntent());
            startActivity(intent);
        }
    }
}
