/*
 * Second registration step, where the user sets a password. The eye icons of the two password
 * fields toggle clear-text display, and a text watcher recolors the next button as the user types.
 * The next button validates both entries and then starts RegistThreeActivity with the phone number
 * from the incoming intent and the chosen password.
 */
package com.example.haoyunhl.controller.initui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.haoyunhl.controller.ActivityApplication;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.widget.PasswordEditTextR;

public class RegistTwoActivity extends BaseActivity {

	private PasswordEditTextR passwordOne;
	private PasswordEditTextR passwordTwo;
	private Button registNext;
	
	private LinearLayout allPage;
	
	private String telphone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_two);

		passwordOne=(PasswordEditTextR) findViewById(R.id.passwordContentFirst);
		passwordOne.getImageView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hides the other field first if it is shown, so these icons never leave both
				// passwords in clear text at once.
				if (passwordTwo.getVisible()) {
					passwordTwo.setVisible(!passwordTwo.getVisible());
					passwordTwo.ChangeShow();
				}
				passwordOne.setVisible(!passwordOne.getVisible());
				passwordOne.ChangeShow();
			}
		});
		
		passwordTwo=(PasswordEditTextR) findViewById(R.id.confirmpasswordContent);
		passwordTwo.getImageView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (passwordOne.getVisible()) {
					passwordOne.setVisible(!passwordOne.getVisible());
					passwordOne.ChangeShow();
				}
				passwordTwo.setVisible(!passwordTwo.getVisible());
				passwordTwo.ChangeShow();
			}
		});
		
        Intent intent = getIntent();
		allPage = (LinearLayout) this.findViewById(R.id.allPage);

		telphone=intent.getStringExtra("telphone");
		registNext=(Button) findViewById(R.id.registNext);
		registNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Values are trimmed before checking, and the first failing check's toast is the
				// only one shown.
				String one= passwordOne.GetValue().trim();
				if (StringHelper.IsEmpty(one)) {
					Toast.makeText(getBaseContext(), "\"密码\"不能为空！", Toast.LENGTH_SHORT).show();
					return;
				}
				if (one.length()<6) {
					Toast.makeText(getBaseContext(), "\"密码\"长度应大于6位！", Toast.LENGTH_SHORT).show();
					return;
				}
				String two= passwordTwo.GetValue().trim();
				if (StringHelper.IsEmpty(two)) {
					Toast.makeText(getBaseContext(), "\"确认密码\"不能为空！", Toast.LENGTH_SHORT).show();
					return;
				}
				if (two.length()<6) {
					Toast.makeText(getBaseContext(), "\"确认密码\"长度应大于6位！", Toast.LENGTH_SHORT).show();
					return;
				}
				// Both values are already known to be non-empty and at least 6 characters long, so
				// only equality decides here.
				boolean IsOne=ver(one, two);
				
				if (IsOne) {
					Intent myIntent = new Intent(getApplicationContext(),RegistThreeActivity.class);
					myIntent.putExtra("telphone", telphone);
					// The first password is passed on; it equals the second at this point.
					myIntent.putExtra("password", one);
	        		startActivity(myIntent);
	        	      
				}else {
					Toast.makeText(getApplicationContext(), "两次输入的密码不同！", Toast.LENGTH_LONG).show();
					
				}
				
			}
		});
		
		ActivityApplication.getInstance().addActivity(this);	
		// Gray marks the not-ready state until the watcher sees matching valid input.
		registNext.setBackgroundResource(R.drawable.etgray);

		// One shared watcher on both fields re-evaluates the pair whenever either one changes.
		passwordOne.getEditText().addTextChangedListener(watcher);
		passwordTwo.getEditText().addTextChangedListener(watcher);

	}

	/**
	 * Checks the untrimmed values and changes only the background, not whether clicks work. For
	 * example, "abcde " in both fields is 6 characters, so the button turns blue, yet the click
	 * handler trims it to 5 characters and rejects it.
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			String one= passwordOne.GetValue();
			String two= passwordTwo.GetValue();
			if(!StringHelper.IsEmpty(one) && !StringHelper.IsEmpty(two)
					&& one.equals(two) && one.length()>=6 && two.length() >= 6){
				registNext.setBackgroundResource(R.drawable.etbluesmall);
			}else{
				registNext.setBackgroundResource(R.drawable.etgray);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	};

		/**
		 * Returns true only when the two strings are equal.
		 */
		private boolean ver(String one,  String two)
				{
                    
			  if (one == "" || two == "") {
				return false;
				
			} else {
                     if (one.equals(two))
                     {
						return true;
                     }
                     else
					 {
						 return false;
                     }
			}

		      
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			ActivityApplication.getInstance().removeActivity(this);
		}
}
