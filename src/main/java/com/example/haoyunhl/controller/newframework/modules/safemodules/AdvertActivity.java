/*
 * Shows a single screen whose layout is activity_advert, using BaseActivity's setup and adding no
 * behavior of its own.
 */
package com.example.haoyunhl.controller.newframework.modules.safemodules;

import android.os.Bundle;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.BaseActivity;

public class AdvertActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert);
    }
}
