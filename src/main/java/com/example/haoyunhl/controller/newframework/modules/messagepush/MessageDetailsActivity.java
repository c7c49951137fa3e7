/*
 * Shows a pushed article in a WebView and turns certain in-page links into app navigation. Every
 * link the page follows is split on "/" in shouldOverrideUrlLoading: a known last segment reopens
 * the main frame at a tab through showIndex, and a shipping or cargo detail path clears the
 * activity stack and opens the matching detail screen. After loading starts, the article view is
 * logged with the logged-in user's token, if any.
 */
package com.example.haoyunhl.controller.newframework.modules.messagepush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.NewFrameActivity;
import com.example.haoyunhl.controller.newframework.modules.findgoodmodule.NeedStowageActivity;
import com.example.haoyunhl.controller.newframework.modules.findgoodmodule.SendPalletsActivity;
import com.example.haoyunhl.utils.AppLogEvent;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.ScreenManager;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.utils.UnitTool;

public class MessageDetailsActivity extends BaseActivity {

	private Context mContext;

	private WebView webView;

	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_details);
		mContext = this;

		webView = (WebView) findViewById(R.id.webview);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Starts at 25 percent scale; with wide viewport and overview mode the page is fitted to
		// the screen width, and users can zoom in.
		webView.setInitialScale(25);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);

		url = getIntent().getStringExtra("url");

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 按链接末段跳转到主界面对应页或货盘/货物详情
				if (url != null) {
					String[] data = url.split("/");
					// split drops trailing empty strings, so ".../Cargo/" still ends in "Cargo".
					switch (data[data.length - 1]) {
					case "Shipping":
						showIndex(0);
						break;
					case "Cargo":
						showIndex(1);
						break;
					case "Tracking":
						showIndex(2);
						break;
					case "Refuel":
						showIndex(3);
						break;
					case "Insurance":
						showIndex(4);
						break;
					default:
						// The detail checks read the last three segments, so shorter links skip
						// them and load normally.
						if (data.length < 3) {
							break;
						}
						// Example: ".../shipping_detail/shipping_id/42" ends in shipping_detail,
						// shipping_id, 42, which opens SendPalletsActivity with shipping_id 42;
						// both names compare case-insensitively.
						if (data[data.length - 2]
								.equalsIgnoreCase("shipping_id")
								&& data[data.length - 3]
										.equalsIgnoreCase("shipping_detail")) {
							String shipping_id = data[data.length - 1];
							if (shipping_id != null
									&& !shipping_id.trim().equalsIgnoreCase("")) {
								ScreenManager.getScreenManager()
										.popAllActivity();

								Intent intent = new Intent(mContext, SendPalletsActivity.class);
								intent.putExtra("shipping_id", shipping_id);
								startActivity(intent);
							}
						} else if (data[data.length - 2]
								.equalsIgnoreCase("cargo_id")
								&& data[data.length - 3]
										.equalsIgnoreCase("cargo_detail")) {
							String cargo_id = data[data.length - 1];
							if (cargo_id != null
									&& !cargo_id.trim().equalsIgnoreCase("")) {
								ScreenManager.getScreenManager()
										.popAllActivity();

								Intent intent = new Intent(mContext,
										NeedStowageActivity.class);
								intent.putExtra("cargo_id", cargo_id);
								startActivity(intent);
							}
						}
						break;
					}
				}

				// Returning false lets the WebView load the link itself in every case, including
				// the ones that also started another screen.
				return false;

			}
		});

		if (url != null) {
			webView.loadUrl(url);
		}

		String uid = new LocalData()
				.GetStringData(getApplicationContext(), "id");

		String accessToken = "";
		// Anonymous readers are logged with an empty token.
		if (!StringHelper.IsEmpty(uid)) {
			accessToken = getAccessToken();
		}

		// The article id comes from the intent's "id" extra, which MessageListActivity sets from
		// the tapped entry.
		UnitTool.writeToLog(getApplicationContext(), accessToken,
				getIntent().getStringExtra("id"), AppLogEvent.ARTICLE.ordinal());
	}

	/**
	 * Clears the tracked activity stack, closes the running NewFrameActivity through its static
	 * instance, and restarts it with showIndex so it opens at that tab; indexes 0 to 4 follow the
	 * order of the switch above.
	 */
	private void showIndex(int index) {
		ScreenManager.getScreenManager().popAllActivity();

		NewFrameActivity.instance.finish();
		Intent intent = new Intent(getApplicationContext(),
				NewFrameActivity.class);
		intent.putExtra("showIndex", index);
		startActivity(intent);
	}
}
