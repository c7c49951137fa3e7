/*
 * Base screen that registers itself with ScreenManager while alive and toasts a network error on
 * handler message 600. It builds a request token from the stored user id and the current time, and
 * can make non-input views in a tree dismiss the soft keyboard on touch.
 */
package com.example.haoyunhl.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.example.haoyunhl.setting.ConfigSetting;

/**
 * 页面基类: 加入页面栈, 联网失败提示, 生成 access_token, 点击输入框以外收起键盘
 */
public class BaseActivity extends FragmentActivity {

    /**
     * 联网失败时 HttpPostThread 发来 600
     */
    public Handler nethand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 600) {
                netError();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removal in onDestroy, so the shared stack drops this screen when it is
        // destroyed.
        ScreenManager.getScreenManager().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        ScreenManager.getScreenManager().removeActivity(this);
        super.onDestroy();
    }

    protected void netError() {
        Toast.makeText(getApplicationContext(), ConfigSetting.NETWORKERROR, Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取access_token: 加密的用户id(不足10位补*再加456) + 加密的时间 + MD5(用户id+时间+盐)
     */
    protected String getAccessToken() {
        String userId = new LocalData().GetStringData(getApplicationContext(), "id");
        String name = userId;
        // Ids shorter than ten characters are padded with * to ten, then 456 is appended: id 123
        // becomes 123*******456.
        if (name.length() < 10) {
            StringBuilder a = new StringBuilder(name);
            for (int i = name.length(); i < 10; i++) {
                a.append("*");
            }
            name = a + "456";
        }
        // The same timestamp feeds both the encrypted part and the digest, while the digest uses
        // the unpadded id.
        String time = System.currentTimeMillis() + "";
        Crypt des = new Crypt("YOUR_KEY");
        try {
            return des.encrypt(name) + des.encrypt(time) + MD5.GetMD5Code(userId + time + "YOUR_SALT");
        } catch (Exception e) {
            e.printStackTrace();
            // Callers receive an empty token rather than an exception when encryption fails.
            return "";
        }
    }

    /**
     * 点击输入框以外的地方时收起键盘
     */
    public void setupUI(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null) {
                        manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                    // Returning false leaves the touch unconsumed, so clicks and scrolling still
                    // reach the view.
                    return false;
                }
            });
        }
        // Recurses so every descendant gets the listener; views added later need another call.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setupUI(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
