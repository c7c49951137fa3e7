/*
 * Loads the url extra in a WebView with JavaScript turned on and shows the title extra above it;
 * it shares the activity_ad_h5 layout.
 */
package com.example.haoyunhl.controller.my_ad;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.BaseActivity;

/**
 * 广告网页 (找船页广告 jump_type 2): 打开广告的 url, 标题为分享标题
 */
public class ADH5Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_h5);
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.webView);
        // With a plain WebViewClient set, links open inside this WebView instead of being handed
        // to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
