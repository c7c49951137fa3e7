/*
 * Shows the outcome of a fee payment and routes the user onward. The amount, the success flag and
 * the method code come from the Intent, together with the deal context forwarded from the payment
 * flow. The back arrow and the "mydeal" button share one route chosen by flag: false rebuilds the
 * order screen with the deal extras, and true returns to the main frame and opens the deal status
 * screen. The other two buttons either close this screen or return to the main frame.
 */
package com.example.haoyunhl.controller.newframework.modules.findgoodmodule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.NewFrameActivity;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.ScreenManager;
import com.example.haoyunhl.widget.HeadTitle;

/***
 * 充值结果页
 */
public class PayResultActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout successRelative, failRelative;
    private Button reserverAgain, goIndex, mydeal;
    private TextView alipayType, rechargeNumber;
    private String money, deal_id, orderType, payType;
    private boolean flag;
    /**
     * Read from the "payResult" extra; a missing extra counts as failure.
     */
    private boolean payStatus;//支付状态
    private String from_page;
    private String shipping_id;
    private HeadTitle headTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_pay_result);
        initView();
    }

    private void initView() {
        successRelative = (RelativeLayout) this
                .findViewById(R.id.successRelative);
        failRelative = (RelativeLayout) this.findViewById(R.id.failRelative);

        reserverAgain = (Button) this.findViewById(R.id.reserverAgain);
        alipayType = (TextView) this.findViewById(R.id.alipayType);
        rechargeNumber = (TextView) this.findViewById(R.id.rechargeNumber);
        goIndex = (Button) this.findViewById(R.id.goIndex);
        mydeal = (Button) this.findViewById(R.id.mydeal);
        headTitle = (HeadTitle) this.findViewById(R.id.flowHead);

        Intent intent = this.getIntent();
        money = intent.getStringExtra("money");
        payStatus = intent.getBooleanExtra("payResult", false);
        payType = intent.getStringExtra("type");
        deal_id = intent.getStringExtra("deal_id");
        orderType = intent.getStringExtra("order_type");
        flag = intent.getBooleanExtra("flag", false);
        from_page = intent.getStringExtra("from_page");
        shipping_id = intent.getStringExtra("shipping_id");

        // Only the failure case changes visibility; the success panel relies on its visibility in
        // the layout.
        if (!payStatus) {
            successRelative.setVisibility(View.GONE);
            failRelative.setVisibility(View.VISIBLE);
        }
        reserverAgain.setOnClickListener(this);
        goIndex.setOnClickListener(this);
        mydeal.setOnClickListener(this);
        // "1" shows Alipay and "2" UnionPay; every other code is shown as account balance payment.
        if (payType.equalsIgnoreCase("1")) {
            alipayType.setText("支付宝");
        } else if (payType.equalsIgnoreCase("2")) {
            alipayType.setText("银联支付");
        } else {
            alipayType.setText("账户余额支付");
        }
        rechargeNumber.setText(money + "元");

        // The default back handling is cleared so the back arrow follows the same flag-based route
        // as the mydeal button; a change to one route should be copied to the other.
        headTitle.clearBackEvent();
        headTitle.getBackLinearLayout().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!flag) {
                            // Pops the tracked activities except ShipOrderGoodActivity, then pops
                            // one more by count, and starts a new ShipOrderGoodActivity with the
                            // forwarded order extras.
                            ScreenManager.getScreenManager().popAllActivityExceptOne(
                                    ShipOrderGoodActivity.class);
                            ScreenManager.getScreenManager().popActivityByCount(1);
                            Intent intent = new Intent(getApplicationContext(), ShipOrderGoodActivity.class);
                            intent.putExtra("order_type", orderType);
                            intent.putExtra("deal_id", deal_id);
                            intent.putExtra("from_page", from_page);
                            intent.putExtra("shipping_id", shipping_id);
                            startActivity(intent);
                        } else {
                            // With flag set, the stack returns to NewFrameActivity and the deal
                            // status screen is opened for this deal_id alone.
                            ScreenManager.getScreenManager().popAllActivityExceptOne(
                                    NewFrameActivity.class);
                            Intent intent = new Intent(getApplicationContext(), ShippingDealStatusManagerActivity.class);
                            intent.putExtra("deal_id", deal_id);
                            startActivity(intent);

                        }

                    }
                });


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reserverAgain:
                // Closing only this screen returns the user to the activity below it, so the
                // payment can be tried again.
                this.finish();
                break;
            case R.id.goIndex:
                //退出当前栈所有activity 跳转到首页
                ScreenManager.getScreenManager().popAllActivityExceptOne(
                        NewFrameActivity.class);
                break;
            case R.id.mydeal:
                if (!flag) {
                    ScreenManager.getScreenManager().popAllActivityExceptOne(
                            ShipOrderGoodActivity.class);
                    ScreenManager.getScreenManager().popActivityByCount(1);
                    Intent intent = new Intent(getApplicationContext(), ShipOrderGoodActivity.class);
                    intent.putExtra("order_type", orderType);
                    intent.putExtra("deal_id", deal_id);
                    intent.putExtra("from_page", from_page);
                    intent.putExtra("shipping_id", shipping_id);
                    startActivity(intent);
                } else {
                    ScreenManager.getScreenManager().popAllActivityExceptOne(
                            NewFrameActivity.class);
                    Intent intent = new Intent(getApplicationContext(), ShippingDealStatusManagerActivity.class);
                    intent.putExtra("deal_id", deal_id);
                    startActivity(intent);

                }
                break;
        }

    }
}
