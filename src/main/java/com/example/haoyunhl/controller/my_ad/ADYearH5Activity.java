/*
 * Loads the url extra in a WebView with JavaScript turned on, shows the style extra as the
 * heading, and reuses the activity_ad_h5 layout.
 */
package com.example.haoyunhl.controller.my_ad;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.BaseActivity;

/**
 * 年度报告/空船报告网页 (找船页广告 jump_type 2, 需登录): 打开带 uid 的报告 url, 标题为 style
 */
public class ADYearH5Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_h5);
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("style"));
        WebView webView = (WebView) findViewById(R.id.webView);
        // With a plain WebViewClient set, pages the report links to load in place instead of in an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
