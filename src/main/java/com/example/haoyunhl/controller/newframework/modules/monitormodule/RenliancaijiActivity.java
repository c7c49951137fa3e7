/*
 * Shows the face capture screen. It only sets the layout and the title text.
 */
package com.example.haoyunhl.controller.newframework.modules.monitormodule;

import android.os.Bundle;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.widget.HeadTitle;

/**
 * 人脸采集(设备hid)
 */
public class RenliancaijiActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renliancaiji);
        ((HeadTitle) findViewById(R.id.headTitle)).setText("人脸采集");
    }
}
