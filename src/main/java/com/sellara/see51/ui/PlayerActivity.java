/*
 * Opens one device's video stream and offers four related screens. onCreate reads the device id
 * and display values from the Intent and shows a connecting status. It then builds and opens a
 * TutkMediaStreamer on a new thread, with the username and password extras as parameters. The
 * thread reports success or failure to openHandler, which updates the status text on the main
 * thread. Each button starts another activity with the device id, and onDestroy closes the
 * streamer if one was created.
 */
package com.sellara.see51.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.modules.monitormodule.BaogaoListActivity;
import com.example.haoyunhl.controller.newframework.modules.monitormodule.HuikanActivity;
import com.example.haoyunhl.controller.newframework.modules.monitormodule.KanjiayunActivity;
import com.example.haoyunhl.controller.newframework.modules.monitormodule.MonitorWorkActivity;
import com.example.haoyunhl.widget.HeadTitle;
import com.sellara.see51.media.MediaStreamer;
import com.sellara.see51.media.TutkMediaStreamer;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放设备的一路视频; 航行报告、历史回看、看家云事件、工作监控由此进入
 */
public class PlayerActivity extends Activity implements View.OnClickListener {
	private String id;
	private String url;
	private String title;
	private String version;
	private String name;
	private boolean isLocal;
	private TextView tvStatus;
	private MediaStreamer streamer;

	/**
	 * Created on the main thread without a Looper argument, so messages are handled there. what 1
	 * means the stream opened; any other value shows the failure text and a toast.
	 */
	private Handler openHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				tvStatus.setText("正在播放");
			} else {
				tvStatus.setText("设备连接失败，请稍后再试");
				Toast.makeText(PlayerActivity.this, "设备连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.see51_activity_player);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		version = intent.getStringExtra("version");
		name = intent.getStringExtra("name");
		isLocal = intent.getBooleanExtra("isLocal", false);
		((HeadTitle) findViewById(R.id.headTitle)).setText(title);
		tvStatus = (TextView) findViewById(R.id.tvStatus);
		findViewById(R.id.llBaogao).setOnClickListener(this);
		findViewById(R.id.llHuikan).setOnClickListener(this);
		findViewById(R.id.llKanjiayun).setOnClickListener(this);
		findViewById(R.id.llWork).setOnClickListener(this);

		// A missing username or password extra is stored as a null value.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("username", intent.getStringExtra("username"));
		params.put("password", intent.getStringExtra("password"));
		tvStatus.setText("正在连接设备...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// streamer is assigned on this worker thread, so onDestroy finds null and closes
				// nothing if it runs before this line.
				streamer = new TutkMediaStreamer(id, params);
				// open() returning true sends 1, false sends 0.
				openHandler.sendEmptyMessage(streamer.open() ? 1 : 0);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Clicks on any other view match no case and do nothing.
		switch (v.getId()) {
			case R.id.llBaogao:
				intent = new Intent(this, BaogaoListActivity.class);
				intent.putExtra("id", id);
				startActivity(intent);
				break;
			case R.id.llHuikan:
				intent = new Intent(this, HuikanActivity.class);
				intent.putExtra("id", id);
				startActivity(intent);
				break;
			case R.id.llKanjiayun:
				intent = new Intent(this, KanjiayunActivity.class);
				intent.putExtra("id", id);
				startActivity(intent);
				break;
			// The work screen also gets the URL, title, version, name and local flag; the
			// credentials are not passed on.
			case R.id.llWork:
				intent = new Intent(this, MonitorWorkActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("url", url);
				intent.putExtra("title", title);
				intent.putExtra("version", version);
				intent.putExtra("name", name);
				intent.putExtra("isLocal", isLocal);
				startActivity(intent);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		if (streamer != null) {
			streamer.close();
		}
		super.onDestroy();
	}
}
