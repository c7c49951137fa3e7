/*
 * Lists the messages of one category, named by the "key" and "typeName" extras that
 * MessageActivity passes. A single request for page 1 of up to 100 entries is posted from
 * initView, and getCateLogHandler either fills the list or swaps in the no-record layout. Tapping
 * an entry opens MessageDetailsActivity with the entry's link and id.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.Adapter.MessageDetailsAdapter;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.CateLogDetailModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.widget.HeadTitle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListActivity extends BaseActivity {

	private ListView messageListView;

	private String key, typeName;
	
	private HeadTitle headTitle;
	//没有记录的布局
	private RelativeLayout noRecordLinearLayout, mainContent;
	//加载框
	private ProgressBar loadProcess;

	/**
	 * Set only from a non-empty reply and backing the adapter, so click positions index it
	 * directly.
	 */
	private List<CateLogDetailModel> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		initView();
	}

	private void initView() {
		mainContent = (RelativeLayout) findViewById(R.id.mainContent);
		messageListView = (ListView) findViewById(R.id.messageListView);
		loadProcess = (ProgressBar) findViewById(R.id.loadProcess);
		noRecordLinearLayout = (RelativeLayout) findViewById(R.id.noRecordLinearLayout);
		headTitle = (HeadTitle) findViewById(R.id.headTitle);
		Intent intent = getIntent();
		if (intent != null) {
			key = intent.getStringExtra("key");
			typeName = intent.getStringExtra("typeName");
		}
		
		// The title is the category name passed by the caller.
		headTitle.setText(typeName);
		
		List<String> param = new ArrayList<String>();
		param.add("identity:"+key);
		// Only the first page is fetched, capped at 100 entries; nothing here requests further
		// pages.
		param.add("max:"+100);
		param.add("page:"+1);
		ThreadPoolUtils.execute(new HttpPostThread(getCateLogHandler,APIAdress.ContentClass,APIAdress.GetListByCateLog,param));
		
		messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This plain ListView has no header row, so position maps straight to data, unlike
				// the pull-to-refresh list in MessageActivity.
				CateLogDetailModel model = data.get(position);
				Intent intent = new Intent(getApplicationContext(),MessageDetailsActivity.class);
				String url = model.getLink();
				// An entry with a missing or blank link falls back to the portal home page, so
				// MessageDetailsActivity always receives a non-empty url.
				if(url == null || url.trim().equalsIgnoreCase("")){
					url = "http://www.shipping-portal.example/";
				}
				intent.putExtra("url",url);
				intent.putExtra("id", model.getId());
				Log.e("url.....", url);
				
				startActivity(intent);
			}
		});
	}

	Handler getCateLogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String msgJson = String.valueOf(msg.obj);
				try {
					JSONObject jo = new JSONObject(msgJson);
					Object obj = jo.get("result");
					if (obj instanceof JSONArray) {
						// Any array result, even an empty one, shows the content area; only a
						// non-array result or a non-200 reply shows the no-record layout.
						mainContent.setVisibility(View.VISIBLE);
						noRecordLinearLayout.setVisibility(View.GONE);
						JSONArray jr = (JSONArray) obj;
						if (jr != null && jr.length() > 0) {
							data = JsonHelper.fromJsonToJava(jr,
									CateLogDetailModel.class);
							if (data != null && data.size() > 0) {
								MessageDetailsAdapter adapter = new MessageDetailsAdapter(
										getApplicationContext(), data);
								messageListView.setAdapter(adapter);
							}
						}
					}
					else{
						mainContent.setVisibility(View.GONE);
						noRecordLinearLayout.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The loading spinner is hidden after every 200 reply, whether parsing
					// succeeded or threw.
					loadProcess.setVisibility(View.GONE);
				}
			}
			else{
				mainContent.setVisibility(View.GONE);
				noRecordLinearLayout.setVisibility(View.VISIBLE);
			}
			super.handleMessage(msg);
		};
	};
}
