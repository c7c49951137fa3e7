/*
 * Base for configuring the one-tap login auth page: a subclass receives the host activity and the
 * auth helper through the constructor and applies its page setup in configAuthPage.
 */
package com.example.haoyunhl.controller.initui;

import android.app.Activity;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * 一键登录授权页的界面配置
 */
public abstract class BaseUIConfig {
    protected Activity mActivity;
    protected PhoneNumberAuthHelper mAuthHelper;

    public BaseUIConfig(Activity activity, PhoneNumberAuthHelper helper) {
        mActivity = activity;
        mAuthHelper = helper;
    }

    public abstract void configAuthPage();
}
