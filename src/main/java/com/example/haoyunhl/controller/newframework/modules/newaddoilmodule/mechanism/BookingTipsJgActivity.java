/*
 * Confirmation screen shown after a booking. onCreate hides the secondary text and the call row;
 * the check button opens MyOilOrderJGActivity and the finish button only closes the screen. Both
 * paths finish this activity, so pressing back from the order list does not return here.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.widget.HeadTitle;

public class BookingTipsJgActivity extends BaseActivity {

    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.tvSuccess)
    TextView tvSuccess;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tvFinish)
    TextView tvFinish;
    @BindView(R.id.tvCheck)
    TextView tvCheck;
    @BindView(R.id.ll2)
    LinearLayout ll2;
    @BindView(R.id.llCall)
    LinearLayout llCall;

    private String phone = "", name = "";
    private String code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_tips);
        ButterKnife.bind(this);
        // The layout's secondary text and call row are hidden for this screen.
        tv2.setVisibility(View.GONE);
        llCall.setVisibility(View.GONE);


    }

    @OnClick({R.id.tvCheck, R.id.tvFinish, R.id.llCall})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvCheck:
                // This screen is finished after the order list starts, so it is removed from the
                // back stack.
                Intent intent = new Intent(BookingTipsJgActivity.this, MyOilOrderJGActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.tvFinish:
                finish();
                break;
        }
    }
}
