/*
 * Shows an agreement page in a WebView. onCreate binds the views and turns on JavaScript. It then
 * reads five string extras from the launching Intent and joins them as path segments after a fixed
 * address, which the WebView loads. The extras and the built address are also written to the error
 * log.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.widget.HeadTitle;

public class RefuelingAgreementActivity extends BaseActivity {

    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.webview)
    WebView webView;
    String organid;
    String siteid;
    String uid;
    String shipname;
    String company;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refueling_agreement);
        ButterKnife.bind(this);
        // ButterKnife.bind just above has already filled this field; this lookup assigns the view
        // with the same id again before the settings are changed.
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);

        // An extra the Intent does not carry comes back as null, and string concatenation then
        // puts the text "null" into that path segment of the loaded address.
        organid = getIntent().getStringExtra("organid");
        siteid = getIntent().getStringExtra("siteid");
        uid = getIntent().getStringExtra("uid");
        shipname = getIntent().getStringExtra("shipname");
        company = getIntent().getStringExtra("company");

        webView.loadUrl("www.shipping-portal.example/zyhl/index.php/Zyhl/Message/baoyun/organid/" + organid + "/siteid/" + siteid + "/uid/" + uid + "/shipname/" + shipname + "/company/" + company);

        Log.e("加油相关协议===", organid + "\n" + siteid + "\n" + uid + "\n" + shipname + "\n" + company);
        Log.e("loadURL", "www.shipping-portal.example/zyhl/index.php/Zyhl/Message/baoyun/organid/" + organid + "/siteid/" + siteid + "/uid/" + uid + "/shipname/" + shipname + "/company/" + company);
    }

}
