/*
 * Shows the list of message categories in a pull-to-refresh list and opens a category's messages
 * on tap. The catalog is fetched on a pool thread by HttpPostThread, both from onResume and on
 * pull-down, and the reply comes back to getCateLogHandler, which rebuilds the adapter and ends
 * the refresh animation. Tapping a row, when a user id is stored, also posts a read-status update
 * whose reply goes to updateMsgStatusHandler, then starts MessageListActivity with the category's
 * identify and class_name. The stored uid decides whether requests carry an access token.
 */
package com.example.haoyunhl.controller.newframework.modules.messagepush;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.Adapter.MessageTypeAdapter;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.CateLogTypeModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity {

	private PullToRefreshListView messageListView;

	private String uid;

	/**
	 * Replaced by each successful non-empty catalog reply; the adapter is built on the same list,
	 * so click positions line up with it.
	 */
	private List<CateLogTypeModel> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		init();
	}

	private void init() {
		messageListView = (PullToRefreshListView) findViewById(R.id.messageListView);
		// Only the top pull is enabled, so this mode does not trigger onPullUpToRefresh below.
		messageListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// Read once here; a missing or blank id means no logged-in user, and onResume and both
		// listeners keep using this value for the life of the activity.
		uid = new LocalData().GetStringData(MessageActivity.this, "id");

		// Proxy for the start (header) layout only, so the labels below apply to the pull-down
		// indicator.
		ILoadingLayout refreshLayout = messageListView.getLoadingLayoutProxy(
				true, false);
		refreshLayout.setPullLabel("下拉刷新数据");
		refreshLayout.setRefreshingLabel("正在加载数据...");
		refreshLayout.setReleaseLabel("放开刷新数据");
		messageListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Same request as onResume: anonymous users get the catalog with no
						// parameters, logged-in users send their token as a "name:value" string.
						if (uid == null || uid.trim().equalsIgnoreCase("")) {
							ThreadPoolUtils.execute(new HttpPostThread(
									getCateLogHandler, APIAdress.ContentCatalog,
									APIAdress.GetCateLogList, null));
						} else {
							List<String> params = new ArrayList<String>();
							params.add("access_token:" + getAccessToken());
							ThreadPoolUtils.execute(new HttpPostThread(
									getCateLogHandler, APIAdress.ContentCatalog,
									APIAdress.GetCateLogList, params));
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}

				});
		messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list's loading header takes position 0, so row positions are shifted by one;
				// tapping position 1 reads data.get(0).
				CateLogTypeModel model = data.get(position - 1);

				// Read status is only tracked for logged-in users; the navigation below happens
				// either way and does not wait for this reply.
				if (uid != null && !uid.trim().equalsIgnoreCase("")) {
					List<String> param = new ArrayList<String>();
					param.add("access_token:" + getAccessToken());
					param.add("class_id:" + model.getClass_id());
					ThreadPoolUtils.execute(new HttpPostThread(
							updateMsgStatusHandler, APIAdress.UserClass,
							APIAdress.UpdateReadMsgStatus, param));
				}

				Intent intent = new Intent(getApplicationContext(),
						MessageListActivity.class);
				intent.putExtra("key", model.getIdentify());
				intent.putExtra("typeName", model.getClass_name());
				Log.d("获得值", "key:" + model.getIdentify() + ";typeName:"
						+ model.getClass_name());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		// Runs on every return to the screen, including right after onCreate, so the catalog is
		// refreshed each time it becomes visible.
		if (uid == null || uid.trim().equalsIgnoreCase("")) {
			ThreadPoolUtils
					.execute(new HttpPostThread(getCateLogHandler,
							APIAdress.ContentCatalog, APIAdress.GetCateLogList,
							null));
		} else {
			List<String> params = new ArrayList<String>();
			params.add("access_token:" + getAccessToken());
			ThreadPoolUtils.execute(new HttpPostThread(getCateLogHandler,
					APIAdress.ContentCatalog, APIAdress.GetCateLogList, params));
		}

		super.onResume();
	}

	// 标记消息为(为已读状态)
	Handler updateMsgStatusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only a 200 reply is inspected; a result object whose status is false has its msg
			// shown as a toast, while a true status stays silent.
			if (msg.what == 200) {
				String msgJson = String.valueOf(msg.obj);
				try {
					JSONObject jo = new JSONObject(msgJson);
					Object obj = jo.get("result");
					if (obj instanceof JSONObject) {
						if (!((JSONObject) obj).getBoolean("status")) {
							Toast.makeText(MessageActivity.this,
									((JSONObject) obj).getString("msg"),
									Toast.LENGTH_SHORT).show();
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (messageListView != null) {
						messageListView.onRefreshComplete();
					}
				}
			}
			super.handleMessage(msg);
		};
	};

	Handler getCateLogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String msgJson = String.valueOf(msg.obj);
				try {
					JSONObject jo = new JSONObject(msgJson);
					Object obj = jo.get("result");
					// A result that is not an array, or an empty array, leaves the current adapter
					// and data untouched.
					if (obj instanceof JSONArray) {
						JSONArray jr = (JSONArray) obj;
						if (jr != null && jr.length() > 0) {
							data = JsonHelper.fromJsonToJava(jr,
									CateLogTypeModel.class);
							if (data != null && data.size() > 0) {
								MessageTypeAdapter adapter = new MessageTypeAdapter(
										getApplicationContext(), data);
								messageListView.setAdapter(adapter);
							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs whether parsing succeeded or threw, so the pull indicator stops after
					// any 200 reply.
					if (messageListView != null) {
						messageListView.onRefreshComplete();
					}
				}
			} else if (messageListView != null) {
				// Non-200 replies still stop the refresh animation, without touching the list.
				messageListView.onRefreshComplete();
			}
			super.handleMessage(msg);
		};
	};
}
