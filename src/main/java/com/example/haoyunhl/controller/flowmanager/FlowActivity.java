/*
 * Hosts two package pages, monitor traffic and WiFi traffic, as fragments stacked in flowContent,
 * and opens the payment record page from a third button. Both fragments are added once and then
 * switched with show and hide, so each keeps its state while hidden. After recreation the fragment
 * manager restores them, so they are looked up by tag instead of being rebuilt. The tab highlight
 * is then derived from which fragment is hidden.
 */
package com.example.haoyunhl.controller.flowmanager;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.flowmanager.fragments.MonitorFlowFragment;
import com.example.haoyunhl.controller.flowmanager.fragments.WifiFlowFragment;
import com.example.haoyunhl.utils.BaseActivity;

/**
 * 流量充值/套餐选择: 监控流量与WiFi流量两个套餐页, 可查看充值记录
 */
public class FlowActivity extends BaseActivity implements View.OnClickListener {

	TextView mMonitorTab;
	TextView mWifiTab;
	TextView mPayRecord;

	MonitorFlowFragment mMonitorFlowFragment;
	WifiFlowFragment mWifiFlowFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow);
		mMonitorTab = (TextView) findViewById(R.id.monitorFlowTab);
		mWifiTab = (TextView) findViewById(R.id.wifiFlowTab);
		mPayRecord = (TextView) findViewById(R.id.flowPayRecord);
		mMonitorTab.setOnClickListener(this);
		mWifiTab.setOnClickListener(this);
		mPayRecord.setOnClickListener(this);

		// Fragments are created only on a fresh start; after a configuration change the manager
		// already holds them, and adding them again would stack duplicates.
		if (savedInstanceState == null) {
			mMonitorFlowFragment = new MonitorFlowFragment();
			mWifiFlowFragment = new WifiFlowFragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.flowContent, mMonitorFlowFragment, "monitorFlow")
					.add(R.id.flowContent, mWifiFlowFragment, "wifiFlow")
					.hide(mWifiFlowFragment)
					.commit();
		} else {
			// These tags must match the ones passed to add above, or the lookups return null.
			mMonitorFlowFragment = (MonitorFlowFragment) getSupportFragmentManager().findFragmentByTag("monitorFlow");
			mWifiFlowFragment = (WifiFlowFragment) getSupportFragmentManager().findFragmentByTag("wifiFlow");
		}
		// The restored hidden state picks the highlighted tab, so after rotation the WiFi tab
		// stays selected if it was showing.
		selectTab(mMonitorFlowFragment.isHidden() ? mWifiTab : mMonitorTab);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.monitorFlowTab:
				show(mMonitorFlowFragment, mWifiFlowFragment);
				selectTab(mMonitorTab);
				break;
			case R.id.wifiFlowTab:
				show(mWifiFlowFragment, mMonitorFlowFragment);
				selectTab(mWifiTab);
				break;
			case R.id.flowPayRecord:
				startActivity(new Intent(FlowActivity.this, PayRecordActivity.class));
				break;
		}
	}

	private void show(Fragment shown, Fragment hidden) {
		getSupportFragmentManager().beginTransaction().show(shown).hide(hidden).commit();
	}

	private void selectTab(TextView tab) {
		// The selected tab's text is blue #4097e6 and the other tab's is #333333.
		mMonitorTab.setTextColor(Color.parseColor(tab == mMonitorTab ? "#4097e6" : "#333333"));
		mWifiTab.setTextColor(Color.parseColor(tab == mWifiTab ? "#4097e6" : "#333333"));
	}
}
