/*
 * Searches ships by name as the user types and returns the tapped ship's name to the caller as the
 * result extra "SN". Each text change posts the trimmed name to the server. searchHandler replaces
 * mBoats with the parsed list, and showBoats rebuilds the adapter from it in the same order, so a
 * list position indexes straight into mBoats. An empty query clears the list locally without a
 * request.
 */
package com.example.haoyunhl.controller.flowmanager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.SearchBoatModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 流量充值/船舶选择: 按船名搜索船舶, 选中后把船名(SN)交回套餐页
 */
public class FlowSearchBoartActivity extends BaseActivity {

	EditText mSearchText;
	ListView mBoartList;
	TextView mNoBoart;
	/**
	 * Replaced as a whole rather than edited, and always kept in the adapter's order so that a
	 * clicked position maps to the right ship.
	 */
	List<SearchBoatModel> mBoats = new ArrayList<SearchBoatModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_search_boart);
		mSearchText = (EditText) findViewById(R.id.flowSearchText);
		mBoartList = (ListView) findViewById(R.id.flowBoartList);
		mNoBoart = (TextView) findViewById(R.id.flowNoBoart);
		mSearchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, so each keystroke sends its own request.
				search(s.toString().trim());
			}
		});
		mBoartList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The caller receives the ship name, not an id, under SN.
				intent.putExtra("SN", mBoats.get(position).getName());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void search(String name) {
		// An empty query resets the list without a network call, and showBoats then keeps the
		// no-result label hidden because the text is empty.
		if (name.equals("")) {
			mBoats = new ArrayList<SearchBoatModel>();
			showBoats();
			return;
		}
		List<String> params = new ArrayList<String>();
		params.add("name:" + name);
		params.add("access_token:" + getAccessToken());
		params.add("type:");
		ThreadPoolUtils.execute(new HttpPostThread(searchHandler, APIAdress.ShipClass,
				APIAdress.QueryShipListWithPageMethod, params));
	}

	private void showBoats() {
		List<String> names = new ArrayList<String>();
		for (SearchBoatModel boat : mBoats) {
			names.add(boat.getName());
		}
		mBoartList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		// Example: the query "abc" with no matches shows the label, while an empty query keeps it
		// hidden even though the list is empty.
		mNoBoart.setVisibility(names.isEmpty() && !mSearchText.getText().toString().trim().equals("") ? View.VISIBLE : View.GONE);
	}

	@SuppressLint("HandlerLeak")
	Handler searchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				try {
					JSONObject result = new JSONObject(String.valueOf(msg.obj)).getJSONObject("result");
					// A false status and a missing data array both count as no ships.
					JSONArray data = result.getBoolean("status") ? result.optJSONArray("data") : null;
					mBoats = data == null ? new ArrayList<SearchBoatModel>() : JsonHelper.fromJsonToJava(data, SearchBoatModel.class);
				} catch (Exception e) {
					// A malformed reply also ends as an empty list, so the no-result label
					// replaces any previous ships.
					mBoats = new ArrayList<SearchBoatModel>();
				}
				showBoats();
			}
			super.handleMessage(msg);
		}
	};
}
