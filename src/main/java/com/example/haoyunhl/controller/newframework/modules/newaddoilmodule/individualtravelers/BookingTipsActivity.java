/*
 * Shows a booking confirmation with three actions: open the order list, close the screen, or dial
 * the service organisation. The PHONE, NAME and CODE extras fill the organisation line. When PHONE
 * is missing or empty, that line and the call row are hidden, leaving only the two navigation
 * buttons.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.individualtravelers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.BaseActivity;

/**
 * 预定成功提示: 直接下单 (OilAddActivity) 或抢购机构报价支付后 (WXPayEntryActivity) 进入;
 * PHONE / NAME / CODE 为服务机构的电话、名称和订单编号, 直接下单时为空
 */
public class BookingTipsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv2;
    private LinearLayout llCall;
    /**
     * These are overwritten by the intent extras in onCreate, so each can be null afterwards.
     */
    private String phone = "", name = "", code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_tips);
        tv2 = (TextView) findViewById(R.id.tv2);
        llCall = (LinearLayout) findViewById(R.id.llCall);
        phone = getIntent().getStringExtra("PHONE");
        name = getIntent().getStringExtra("NAME");
        code = getIntent().getStringExtra("CODE");
        // Hiding depends only on phone. If phone is set but NAME or CODE is missing, the text
        // shows null in its place.
        if (phone == null || phone.equals("")) {
            tv2.setVisibility(View.GONE);
            llCall.setVisibility(View.GONE);
        } else {
            tv2.setText("服务机构：" + name + "  订单编号：" + code);
        }
        findViewById(R.id.tvCheck).setOnClickListener(this);
        findViewById(R.id.tvFinish).setOnClickListener(this);
        llCall.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCheck:
                // Opens the order list and finishes this screen, so pressing Back from the list
                // does not return here.
                startActivity(new Intent(this, MyOilOrderActivity.class));
                finish();
                break;
            case R.id.tvFinish:
                finish();
                break;
            case R.id.llCall:
                // ACTION_DIAL only pre-fills the dialer, and the user still starts the call there.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                break;
        }
    }
}
