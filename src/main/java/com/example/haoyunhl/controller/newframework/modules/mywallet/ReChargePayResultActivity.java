/*
 * Shows the outcome of a wallet recharge using values passed in the launching Intent: the amount,
 * whether payment succeeded and a type code. initView reads these extras. It switches to the
 * failure panel when payment did not succeed, fills in the method label and the amount, and wires
 * three buttons. Their clicks go to onClick, which calls ScreenManager.popActivityByCount with a
 * count that depends on the button.
 */
package com.example.haoyunhl.controller.newframework.modules.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.ScreenManager;

public class ReChargePayResultActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout successRelative;
    private RelativeLayout failRelative;
    private Button reserverAgain;
    /**
     * Amount from the "money" extra; it is 0f when the extra is absent.
     */
    private float money;
    private boolean payStatus;
    private Button goIndex;
    private TextView alipayType;
    private TextView rechargeNumber;
    private String payType;
    private Button payAgain;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_charge_pay_result);
        initView();
    }

    private void initView() {
        successRelative=(RelativeLayout)findViewById(R.id.successRelative);
        failRelative=(RelativeLayout)findViewById(R.id.failRelative);
        reserverAgain=(Button)findViewById(R.id.reserverAgain);
        alipayType=(TextView)findViewById(R.id.alipayType);
        rechargeNumber=(TextView)findViewById(R.id.rechargeNumber);
        goIndex=(Button)findViewById(R.id.goIndex);
        payAgain=(Button)findViewById(R.id.payAgain);
        Intent intent=this.getIntent();
        money=intent.getFloatExtra("money",0f);
        payStatus=intent.getBooleanExtra("payResult",false);
        payType = intent.getStringExtra("type");
        // Only the failure case changes visibility; on success both panels keep the visibility the
        // layout gives them.
        if (payStatus == false){
            successRelative.setVisibility(View.GONE);
            failRelative.setVisibility(View.VISIBLE);
        }
        reserverAgain.setOnClickListener(this);
        goIndex.setOnClickListener(this);
        payAgain.setOnClickListener(this);
        //支付类型名字赋值
        if(payType.equalsIgnoreCase("1")){
            alipayType.setText("支付宝");
        }
        else{
            alipayType.setText("银联支付");
        }
        // String.valueOf on a float keeps the decimal part, so a money extra of 50 shows as
        // "50.0元".
        rechargeNumber.setText(String.valueOf(money)+"元");
    }

    @Override
    public void onClick(View view) {
        // Both retry buttons call popActivityByCount with 2 and the home button with 3; clicks on
        // any other view id do nothing.
        switch (view.getId()) {
            case R.id.reserverAgain:
                //二pop重新充值按钮
                ScreenManager.getScreenManager().popActivityByCount(2);
                break;
            case R.id.payAgain:
                //二pop重新充值按钮
                ScreenManager.getScreenManager().popActivityByCount(2);
                break;
            case R.id.goIndex:    //三pop返回主页按钮
                ScreenManager.getScreenManager().popActivityByCount(3);
                break;
        }
    }
}
