/*
 * Shows one of several agreement pages in a WebView. The "where" intent extra selects both the
 * title text and the page URL, and the back control finishes the activity.
 */
package com.example.haoyunhl.controller.initui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.LocalData;

public class AgreementActivity extends BaseActivity {

    private LinearLayout back;
    private WebView webView;
    /**
     * Overwritten in onCreate by the "where" intent extra.
     */
    private String where = "";
    private TextView title;
    /**
     * These five fields are filled only in the "BY" branch, where they become path segments of the
     * loaded URL.
     */
    String shipname;
    String company;

    String organid;
    String siteid;
    String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        webView = (WebView) findViewById(R.id.webview);
        title = (TextView) findViewById(R.id.title);
        webView.getSettings().setJavaScriptEnabled(true);// 可用JS
        webView.getSettings().setDomStorageEnabled(true);
        // setMixedContentMode exists only from API level 21, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        where = getIntent().getStringExtra("where");
        // Matching is exact and case-sensitive, and a value matching no branch leaves the title
        // unchanged and loads no page. "HYXY" and "HY" load the same page with the same title.
        if (where.equals("HYXY")) {
            title.setText("会员服务协议");
            webView.loadUrl("http://www.cargo-portal.example/agreeservice.html");
        } else if (where.equals("XY")) {
            title.setText("服务协议");
            webView.loadUrl("http://www.cargo-portal.example/agreesit.html");
        } else if (where.equals("YS")) {
            title.setText("隐私政策");
            webView.loadUrl("http://www.cargo-portal.example/agreeprivacy.html");
        } else if (where.equals("HZXY")) {
            // Appends the identity_id value saved in LocalData to the URL path.
            String ship = new LocalData().GetStringData(this, "identity_id");
            title.setText("嘟嘟找船平台服务合作协议");
            webView.loadUrl("http://www.cargo-portal.example/zyhl/index.php/Zyhl/Message/jigou/id/" + ship);
        } else if (where.equals("YHFW")) {
            title.setText("用户服务协议");
            webView.loadUrl("http://www.cargo-portal.example/agreementuser.html");
        } else if (where.equals("BY")) {
            // Reads five extras that are joined into the URL in this order: organid, siteid, uid,
            // shipname, company.
            organid = getIntent().getStringExtra("organid");
            siteid = getIntent().getStringExtra("siteid");
            uid = getIntent().getStringExtra("uid");
            shipname = getIntent().getStringExtra("shipname");
            company = getIntent().getStringExtra("company");
            title.setText("加油相关协议");
            webView.loadUrl("http://www.cargo-portal.example/zyhl/index.php/Zyhl/Message/baoyun/organid/" + organid + "/siteid/" + siteid + "/uid/" + uid + "/shipname/" + shipname + "/company/" + company);
        } else if (where.equals("HY")) {
            title.setText("会员服务协议");
            webView.loadUrl("http://www.cargo-portal.example/agreeservice.html");
        }


        // The back control only finishes the activity and does not step back through the WebView's
        // history.
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
