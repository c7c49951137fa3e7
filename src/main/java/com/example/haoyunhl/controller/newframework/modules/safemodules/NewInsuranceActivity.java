/*
 * Shows the electronic policy page whose address arrives in the url intent extra, in a WebView
 * titled 电子保单.
 */
package com.example.haoyunhl.controller.newframework.modules.safemodules;

import android.os.Bundle;
import android.webkit.WebView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.widget.HeadTitle;

/**
 * 电子保单: 显示下载地址的页面
 */
public class NewInsuranceActivity extends BaseActivity {
	private WebView webview;
	private HeadTitle headTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_insurance);
		headTitle = (HeadTitle) findViewById(R.id.headTitle);
		webview = (WebView) findViewById(R.id.webview);
		headTitle.getTitleTextView().setText("电子保单");
		// Zoom controls and a wide viewport let a page laid out for a wider screen be shown whole
		// and then enlarged by the user.
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.loadUrl(getIntent().getStringExtra("url"));
	}
}
