/*
 * Shows the sample certificate layout, opened from the "view sample" area of the ship
 * authentication screen.
 */
package com.example.haoyunhl.controller.initui;

import android.os.Bundle;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.BaseActivity;

public class BoatAuthSampleActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boat_auth_sample);
	}

}
