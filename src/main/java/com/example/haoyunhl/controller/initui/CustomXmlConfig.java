/*
 * Builds the one-key phone login page for PhoneNumberAuthHelper, using the mAuthHelper held by
 * BaseUIConfig. configAuthPage clears any custom XML layout already registered, then registers
 * one_key_login_xml, whose switch and back views both close the login page. It then applies a full
 * AuthUIConfig for colours, texts, offsets, animations and orientation.
 */
package com.example.haoyunhl.controller.initui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import com.example.haoyunhl.controller.R;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

public class CustomXmlConfig extends BaseUIConfig {
    public CustomXmlConfig(Activity activity, PhoneNumberAuthHelper helper) {
        super(activity, helper);
    }


    @Override
    public void configAuthPage() {
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterXmlConfig();
        // SCREEN_ORIENTATION_BEHIND copies the orientation of the activity beneath.
        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        if (Build.VERSION.SDK_INT == 26) { // Android 8.0 上改用 BEHIND
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
        //添加自定义的View
        AuthRegisterXmlConfig authRegisterXmlConfig=new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.one_key_login_xml, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // Inside the delegate, findViewById searches the inflated custom layout.
                        // Both views quit the login page without logging in.
                        findViewById(R.id.tv_switch).setOnClickListener(view1 -> mAuthHelper.quitLoginPage());
                        findViewById(R.id.back).setOnClickListener(view1 -> mAuthHelper.quitLoginPage());

                    }
                }).build();

        mAuthHelper.addAuthRegisterXmlConfig(authRegisterXmlConfig);

        // The Y offsets stack the phone number at 120, the slogan at 165 and the login button at
        // 200. Privacy starts unchecked with its checkbox hidden, and the animation and background
        // values are resource names given as strings.
        AuthUIConfig config=new AuthUIConfig.Builder()
                .setStatusBarColor(0xFF2DABFF)
                .setAppPrivacyColor(Color.BLACK, Color.parseColor("#4097e6"))
                .setNavHidden(true)
                .setLogoHidden(true)
                .setSloganHidden(false)
                .setSwitchAccHidden(true)//默认是显示,否则隐藏
                .setPrivacyState(false)
                .setCheckboxHidden(true)//隐藏默认checkbox
                .setLightColor(true)
                .setLogBtnText("\u672c\u673a\u53f7\u4e00\u952e\u767b\u5f55")
                .setLogBtnBackgroundPath("button_dl")
                .setSwitchAccTextColor(Color.BLACK)
                .setSwitchAccText("\u5176\u4ed6\u624b\u673a\u53f7\u7801\u767b\u5f55")
                .setLogBtnOffsetY(200)
                .setLogBtnHeight(50)
                .setNumFieldOffsetY(120)
                .setNumberColor(Color.BLACK)
                .setSloganOffsetY(165)
                .setSloganTextSize(15)
                .setLogBtnMarginLeftAndRight(25)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setWebNavTextSize(20)
                .setNumberSize(30)
                .setNumberColor(Color.BLACK)
                .setAuthPageActIn("in_activity","out_activity")//页面转场动画
                .setAuthPageActOut( "in_activity", "out_activity")
                .setVendorPrivacyPrefix("\u300a")//协议名称符号修改
                .setVendorPrivacySuffix("\u300b")
                .setPageBackgroundPath("page_background_color")//设置背景颜色
                .setScreenOrientation(screenOrientation)
                .create();
        mAuthHelper.setAuthUIConfig(config);
    }

}
