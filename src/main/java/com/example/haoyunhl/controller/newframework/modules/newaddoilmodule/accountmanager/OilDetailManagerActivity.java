/*
 * Sets up a screen over the activity_oil_detail_manager layout and binds status, order, price,
 * time, contact and icon views by id. onCreate only inflates the layout and binds the fields; it
 * writes no data into any of them. One click handler is attached, for the contacts phone icon.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.accountmanager;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.widget.HeadTitle;

public class OilDetailManagerActivity extends BaseActivity {


    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.ivBH)
    ImageView ivBH;
    @BindView(R.id.tvBH)
    TextView tvBH;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.rlStatus)
    RelativeLayout rlStatus;
    @BindView(R.id.ivPic)
    ImageView ivPic;
    @BindView(R.id.tvShipName)
    TextView tvShipName;
    @BindView(R.id.tvJgNum)
    TextView tvJgNum;
    @BindView(R.id.tvJgName)
    TextView tvJgName;
    @BindView(R.id.tvJgBalance)
    TextView tvJgBalance;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tvAmount)
    TextView tvAmount;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tvDjMoney)
    TextView tvDjMoney;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tvSfMoney)
    TextView tvSfMoney;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tvOrderNum)
    TextView tvOrderNum;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tvOrderTime)
    TextView tvOrderTime;
    @BindView(R.id.tvAddOilTime)
    TextView tvAddOilTime;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvTel)
    TextView tvTel;
    @BindView(R.id.tvContacts)
    TextView tvContacts;
    @BindView(R.id.ivPhoneContacts)
    ImageView ivPhoneContacts;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.ivPhoneStation)
    ImageView ivPhoneStation;
    @BindView(R.id.llWaitSH)
    LinearLayout llWaitSH;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;
    /**
     * The field names differ from the ids: ivBH1 through ivBH5 bind to iv1 through iv5. Note that
     * ivBH5 is declared before ivBH4.
     */
    @BindView(R.id.ivBH1)
    ImageView iv1;
    @BindView(R.id.tvD1)
    TextView tvD1;
    @BindView(R.id.tvD2)
    TextView tvD2;
    @BindView(R.id.ivBH2)
    ImageView iv2;
    @BindView(R.id.ivBH3)
    ImageView iv3;
    @BindView(R.id.tvD3)
    TextView tvD3;
    @BindView(R.id.ivBH5)
    ImageView iv5;
    @BindView(R.id.tvD4)
    TextView tvD4;
    @BindView(R.id.tvReason)
    TextView tvReason;
    @BindView(R.id.ivBH4)
    ImageView iv4;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.ll1)
    LinearLayout ll1;

    /**
     * ButterKnife.bind must follow setContentView, because the bound ids are looked up in the
     * layout that call inflates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_detail_manager);
        ButterKnife.bind(this);


    }

    /**
     * Only the ivPhoneContacts icon is wired to this method, so the view passed in is always that
     * icon.
     */
    @OnClick(R.id.ivPhoneContacts)
    public void onViewClicked(View view) {
        switch (view.getId()) {

        }
    }
}
