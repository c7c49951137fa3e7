/*
 * Entry menu for the ship helper. Each of five tiles opens its own module screen through a single
 * click handler that switches on the view id. The header's share action is set up once, with a
 * fixed title, the shared base URL plus "Assistant/index", and an image path on external storage.
 */
package com.example.haoyunhl.controller.newframework.modules.shiphelper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.setting.ConfigSetting;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.widget.ShareHeadTitle;

/**
 * The activity itself is the click listener for all five tiles, so every tap goes through onClick.
 */
public class ShipHelperActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout waterLinearlayout;   //实时水位
    private LinearLayout channelLinearlayout;   //航道通告
    private LinearLayout safeLinearlayout;   //安全栓泊
    private LinearLayout weatherLinearlayout;   //专注气象
    private LinearLayout gateLinearlayout;   //过闸管理

    private ShareHeadTitle headTitle;
    private String shareTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_helper);
        initView();
    }

    private void initView(){
        waterLinearlayout = findViewById(R.id.waterLinearlayout);
        channelLinearlayout = findViewById(R.id.channelLinearlayout);
        safeLinearlayout = findViewById(R.id.safeLinearlayout);
        weatherLinearlayout = findViewById(R.id.weatherLinearlayout);
        gateLinearlayout = findViewById(R.id.gateLinearlayout);
        waterLinearlayout.setOnClickListener(this);
        channelLinearlayout.setOnClickListener(this);
        safeLinearlayout.setOnClickListener(this);
        weatherLinearlayout.setOnClickListener(this);
        gateLinearlayout.setOnClickListener(this);

        // The share data is fixed and does not depend on any state or selection on this screen.
        headTitle = findViewById(R.id.headTitle);
        shareTitle = "长江及运河水位流量、过闸计划、航道通告预警、气象预告一键查询";
        headTitle.setShareTitle(shareTitle);
        headTitle.setShareUrl(ConfigSetting.SHAREBASEURL + "Assistant/index");
        headTitle.setShareImagePath(Environment.getExternalStorageDirectory() + "/cargo_ship_zs_03.png");
    }


    @Override
    public void onClick(View v) {
        // Each case starts a new screen built from the application context. An id with no case
        // does nothing, so a new tile needs both a listener in initView and a case here.
        switch (v.getId()){
            case R.id.waterLinearlayout: //实时水位
                Intent waterInt = new Intent(ShipHelperActivity.this.getApplicationContext(), FlowWaterActivity.class);
                startActivity(waterInt);
                break;
            case R.id.channelLinearlayout: //航道通告
                Intent channelInt = new Intent(ShipHelperActivity.this.getApplicationContext(), NoticeListActivity.class);
                startActivity(channelInt);
                break;
            case R.id.safeLinearlayout: //安全拴泊
                Intent safeInt = new Intent(ShipHelperActivity.this.getApplicationContext(), ShipSecureActivity.class);
                startActivity(safeInt);
                break;
            case R.id.weatherLinearlayout: //专注气象
                Intent weatherInt = new Intent(ShipHelperActivity.this.getApplicationContext(), WeatherActivity.class);
                startActivity(weatherInt);
                break;
            case R.id.gateLinearlayout: //过闸管理
                Intent gateInt = new Intent(ShipHelperActivity.this.getApplicationContext(), GatePlanActivity.class);
                startActivity(gateInt);
                break;
        }
    }
}
