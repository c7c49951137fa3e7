/*
 * Shows the password passed in the wifi_pw extra; if the extra is missing, setText receives null
 * and the TextView shows empty text.
 */
package com.example.haoyunhl.controller.initui;

import android.os.Bundle;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.BaseActivity;

/** 船载WiFi: 显示船舶管理传来的WiFi密码 (extra "wifi_pw") */
public class WifiActivity extends BaseActivity {

    private TextView wifiPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi);
        wifiPassword = (TextView) findViewById(R.id.wifiPassword);
        wifiPassword.setText(getIntent().getStringExtra("wifi_pw"));
    }
}
