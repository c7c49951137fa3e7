/*
 * Collects the transport details of one insurance record and posts them to the server: ship name,
 * ship age class, build year, start and end places, contact phone and departure date. On start,
 * the record named by the "id" extra is fetched and getDetailHandler fills the fields from it.
 * That handler then requests the ship-age options, which getShipAgeList turns into dialog items.
 * Typing in or focusing the ship-name field runs a ship search, and Searchhand shows the results
 * through SimpleAdapter. The flags isSelected, hasData and shipIsSelect are shared by the
 * listeners and handlers so that a name set by code does not start another search. nextButton
 * checks the fields in order and posts them, and saveTransInfoHandler then opens SecureActivity
 * or, in edit mode, finishes.
 */
package com.example.haoyunhl.controller.newframework.modules.safemodules;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.BoatModel;
import com.example.haoyunhl.model.DialgItemModel;
import com.example.haoyunhl.model.InsuredModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.DensityUtil;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.widget.ActionListViewDialog;
import com.example.haoyunhl.widget.HeadTitle;
import com.example.haoyunhl.widget.TouchListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Handler fields are built with the no-argument constructor while the activity is constructed,
 * so they use that thread's Looper and their handleMessage runs there, where touching views is
 * allowed.
 */
public class TransportActivity extends BaseActivity implements OnClickListener {
	private EditText editShipName, editBuildyear, editBeginPlace, editEndPlace,
			editContactPhone;
	/**
	 * Holds the latest non-empty search result; item clicks index into it, so it must be the same
	 * list the current adapter shows.
	 */
	private List<BoatModel> searchBoatModels;
	private LinearLayout shipLinearLayout, shipAgeLinearLayout,
			beginTransLinear, searchShipLayout, stepLinearLayout;
	/**
	 * dateList is filled once in init with seven days starting today; shipAgeDialgList stays null
	 * until the first successful ship-age response.
	 */
	private List<DialgItemModel> shipAgeDialgList, dateList;
	/**
	 * Both dialogs are created on their first click and reused after that, so their items and
	 * title rows are built only once.
	 */
	private ActionListViewDialog shipAgeDialog, transDateDialg;
	private TextView txtShipAge, txtBeginTransDate,txtSubmit;
	private Button nextButton;
	/**
	 * shipAgeId comes from the loaded record or from the age dialog and is what the save sends; id
	 * is the insurance record id from the Intent; flags is only passed on to SecureActivity.
	 */
	private String shipAgeId, shipName, id, flags;
	/**
	 * isSelected marks a name set from the result list, so that its setText does not search again;
	 * hasData marks a loaded record that has a ship name; shipIsSelect marks a search started by
	 * typing, which arms the notice shown from the start-place field.
	 */
	private boolean isEdit = false, isSelected = false, hasData = false,
			shipIsSelect = false;
	private HeadTitle headTitle;
	/**
	 * conformRelative is a notice layer shown for some ship names and hidden by txtSubmit.
	 */
	private RelativeLayout rootView, conformRelative;
	private View lineView;
	private TouchListView searchListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transport);
		init();
	}

	private void init() {
		editShipName = (EditText) findViewById(R.id.editShipName);
		shipLinearLayout = (LinearLayout) findViewById(R.id.shipLinearLayout);
		txtShipAge = (TextView) findViewById(R.id.txtShipAge);
		shipAgeLinearLayout = (LinearLayout) findViewById(R.id.shipAgeLinearLayout);
		editBeginPlace = (EditText) findViewById(R.id.editBeginPlace);
		editBuildyear = (EditText) findViewById(R.id.editBuildyear);
		editEndPlace = (EditText) findViewById(R.id.editEndPlace);
		editContactPhone = (EditText) findViewById(R.id.editContactPhone);
		txtBeginTransDate = (TextView) findViewById(R.id.txtBeginTransDate);
		beginTransLinear = (LinearLayout) findViewById(R.id.beginTransLinear);
		searchShipLayout = (LinearLayout) findViewById(R.id.searchShipLayout);
		searchListView = (TouchListView) findViewById(R.id.searchListView);
		nextButton = (Button) findViewById(R.id.nextButton);
		headTitle = (HeadTitle) findViewById(R.id.headTitle);
		stepLinearLayout = (LinearLayout) findViewById(R.id.stepLinearLayout);
		lineView = findViewById(R.id.lineView);
		conformRelative = (RelativeLayout) findViewById(R.id.conformRelative);
		txtSubmit = (TextView) findViewById(R.id.txtSubmit);
		conformRelative.setOnClickListener(this);
		txtSubmit.setOnClickListener(this);
		rootView = (RelativeLayout) findViewById(R.id.rootView);
		// setupUI comes from BaseActivity and gets the root layout before any field listener is
		// attached.
		setupUI(rootView);
		editShipName.clearFocus();
		editBuildyear.clearFocus();
		editBeginPlace.clearFocus();
		editEndPlace.clearFocus();
		editContactPhone.clearFocus();
		shipAgeLinearLayout.setOnClickListener(this);
		beginTransLinear.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// In edit mode the title and button text change, the step row is hidden, and a successful
		// save finishes this screen instead of moving on.
		flags = getIntent().getStringExtra("flags");
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		if (isEdit) {
			headTitle.getTitleTextView().setText("运输信息");
			stepLinearLayout.setVisibility(View.GONE);
			nextButton.setText("确认保存");
		}
		id = getIntent().getStringExtra("id");
		// Parameters are "key:value" strings for HttpPostThread. The request runs on the thread
		// pool, and its reply reaches getDetailHandler.
		List<String> params = new ArrayList<String>();
		params.add("insurance_id:" + id);
		params.add("access_token:" + getAccessToken());
		ThreadPoolUtils.execute(new HttpPostThread(getDetailHandler,
				APIAdress.InsureClass, APIAdress.GetInsurance, params));
		// The pattern gives a ten-character date, a space and the weekday name; nextButton later
		// keeps only the first ten characters.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd EEE");
		List<Date> intaverWeek = getDateAfterWeek(new Date(), 7);
		// Each entry has only display text and no id, and the date dialog reads that text back.
		if (dateList == null) {
			dateList = new ArrayList<DialgItemModel>();
			for (int i = 0; i < intaverWeek.size(); i++) {
				DialgItemModel intterMundel = new DialgItemModel();
				String currentDate = sDateFormat.format(intaverWeek.get(i));
				intterMundel.setItemText(currentDate);
				dateList.add(intterMundel);
			}
		}
		editShipName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// A name picked from the list sets isSelected before setText, so that one change
				// only hides the list and clears the flag; the next edit searches again.
				if (!isSelected) {
					shipLinearLayout.setBackgroundColor(Color
							.parseColor("#ffffff"));
					lineView.setVisibility(View.VISIBLE);
					shipName = s.toString();
					if (!shipName.equalsIgnoreCase("")) {
						// While a loaded record's name is in place (hasData), typing does not
						// search; hasData returns to false only when a search (from focusing the
						// field) comes back with results.
						if (!hasData) {
							List<String> params = new ArrayList<String>();
							params.add("name:" + shipName);
							// This typed search sends an empty access_token value, while the
							// empty-name search below and the focus search send the user's token.
							params.add("access_token:");
							params.add("type:");
							ThreadPoolUtils.execute(new HttpPostThread(
									Searchhand, nethand, APIAdress.ShipClass,
									APIAdress.QueryShipListWithPageMethod,
									params));
							editShipName.setSelection(shipName.length());
							// Marks the name as typed rather than picked, which lets the
							// start-place focus listener show the notice once.
							shipIsSelect = true;
						}
					} else {
						// Clearing the field still sends a search, with an empty name.
						List<String> params = new ArrayList<String>();
						params.add("name:");
						params.add("access_token:" + getAccessToken());
						params.add("type:");
						ThreadPoolUtils.execute(new HttpPostThread(Searchhand,
								nethand, APIAdress.ShipClass,
								APIAdress.QueryShipListWithPageMethod, params));
					}
				} else {
					searchShipLayout.setVisibility(View.GONE);
					isSelected = false;
				}
			}
		});
		editShipName.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus searches with the current text unless a pick has just happened;
				// losing focus always hides the result list.
				if (hasFocus) {
					shipLinearLayout.setBackgroundColor(Color
							.parseColor("#ffffff"));
					lineView.setVisibility(View.VISIBLE);
					editShipName.setSelection(editShipName.length());
					if (!isSelected) {
						String shipName = editShipName.getText().toString();
						List<String> params = new ArrayList<String>();
						params.add("name:" + shipName);
						params.add("access_token:" + getAccessToken());
						params.add("type:");
						ThreadPoolUtils.execute(new HttpPostThread(Searchhand,
								nethand, APIAdress.ShipClass,
								APIAdress.QueryShipListWithPageMethod, params));
					} else {
						searchShipLayout.setVisibility(View.GONE);
					}
				} else {
					searchShipLayout.setVisibility(View.GONE);
				}
			}
		});
		searchListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// isSelected is set before setText so the text watcher skips its search, and
				// shipIsSelect is cleared so the start-place check does not fire for a picked
				// name.
				isSelected = true;
				shipIsSelect = false;
				shipName = searchBoatModels.get(position).getName();
				searchShipLayout.setVisibility(View.GONE);
				// Dropping focus first runs the focus listener's hide branch before the text
				// changes.
				editShipName.clearFocus();
				editShipName.setText(shipName);
				editShipName.setSelection(editShipName.length());
				// peekDecorView is non-null only once the window's view tree exists, and only then
				// is the keyboard hidden.
				if (TransportActivity.this.getWindow().peekDecorView() != null) {
					InputMethodManager inputmanger = (InputMethodManager) TransportActivity.this
							.getSystemService(TransportActivity.this.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(
							editShipName.getWindowToken(), 0);
				}
				shipLinearLayout
						.setBackgroundResource(R.drawable.linearlayout_bottom_style);
				lineView.setVisibility(View.GONE);
				// A picked name containing either of these two characters shows the notice layer
				// at once.
				if (shipName.contains("拖") || shipName.contains("驳")) {
					conformRelative.setVisibility(View.VISIBLE);
				}
			}
		});
		editBeginPlace.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// For a typed name with either character, the first move into the start-place
					// field hides the keyboard and shows the notice; clearing shipIsSelect limits
					// this to once per typed search.
					if (shipIsSelect && (shipName.contains("拖")||shipName.contains("驳"))) {
						if (TransportActivity.this.getWindow().peekDecorView() != null) {
							InputMethodManager inputmanger = (InputMethodManager) TransportActivity.this
									.getSystemService(TransportActivity.this.INPUT_METHOD_SERVICE);
							inputmanger.hideSoftInputFromWindow(
									editBeginPlace.getWindowToken(), 0);
						}
						shipIsSelect = false;
						conformRelative.setVisibility(View.VISIBLE);
					}
				} 
			}
		});
	}

	private Handler Searchhand = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			// Only code 200 is handled; messages with any other what value leave the list as it
			// is.
			if (msg.what == 200) {
				try {
					String json = String.valueOf(msg.obj);
					JSONObject object = new JSONObject(json);
					JSONObject resultsObject = object.getJSONObject("result");
					boolean status = resultsObject.getBoolean("status");
					if (status) {
						JSONArray dataList = resultsObject.getJSONArray("data");
						if (dataList.length() > 0) {
							searchShipLayout.setVisibility(View.VISIBLE);
							searchBoatModels = JsonHelper.fromJsonToJava(
									dataList, BoatModel.class);
							// The list is sized to at most three rows of 40dp each; for example, 2
							// results give 2 × dip2px(40) and 5 results give 3 × dip2px(40), and
							// the rest scroll.
							if (searchBoatModels.size() < 3) {
								ViewGroup.LayoutParams layoutParams = searchListView
										.getLayoutParams();
								layoutParams.height = searchBoatModels.size()
										* DensityUtil.dip2px(
												getApplicationContext(), 40);
								searchListView.setLayoutParams(layoutParams);
							} else {
								ViewGroup.LayoutParams layoutParams = searchListView
										.getLayoutParams();
								layoutParams.height = 3 * DensityUtil.dip2px(
										getApplicationContext(), 40);
								searchListView.setLayoutParams(layoutParams);
							}
							SimpleAdapter adapter = new SimpleAdapter(
									getApplicationContext(), searchBoatModels);
							searchListView.setAdapter(adapter);
							// Getting results clears hasData, so later typing in the name field
							// searches again.
							hasData = false;
						} else {
							// An empty result and a false status get the same toast, and both hide
							// the list.
							searchShipLayout.setVisibility(View.GONE);
							Toast.makeText(getApplicationContext(), "搜索不到相关船舶",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						searchShipLayout.setVisibility(View.GONE);
						Toast.makeText(getApplicationContext(), "搜索不到相关船舶",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Shows one ship name per row, and the row's item id is its position. A row is inflated from
	 * search_boat_item only when no recycled view is given; otherwise the Holder stored in the
	 * view's tag is reused.
	 */
	final class SimpleAdapter extends BaseAdapter {
		Context context;
		List<BoatModel> data;
		private LayoutInflater inflater;

		public SimpleAdapter(Context context, List<BoatModel> data) {
			this.data = data;
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.search_boat_item, null);
				holder.shipName = (TextView) convertView
						.findViewById(R.id.txtShipName);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.shipName.setText(data.get(position).getName());
			return convertView;
		}

		private class Holder {
			TextView shipName;
		}
	}

	/**
	 * Handles the ship-age options and, when shipAgeId is already known, marks the matching option
	 * as selected and shows its text.
	 */
	private Handler getShipAgeList = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				String json = String.valueOf(msg.obj);
				try {
					JSONObject jsonObject = new JSONObject(json);
					JSONObject resultObject = jsonObject
							.getJSONObject("result");
					boolean status = resultObject.getBoolean("status");
					if (status) {
						JSONObject listObject = resultObject
								.getJSONObject("list");
						// Only the first successful reply builds the two options, with ids "1" and
						// "2" and text from the same keys of "list"; later replies only redo the
						// matching below.
						if (shipAgeDialgList == null) {
							shipAgeDialgList = new ArrayList<DialgItemModel>();
							DialgItemModel itterMoudleEdit = new DialgItemModel();
							itterMoudleEdit.setItemId("1");
							itterMoudleEdit.setItemText(listObject
									.getString("1"));
							shipAgeDialgList.add(itterMoudleEdit);
							DialgItemModel intterModel1 = new DialgItemModel();
							intterModel1.setItemId("2");
							intterModel1.setItemText(listObject.getString("2"));
							shipAgeDialgList.add(intterModel1);
						}
						// shipAgeId is set by getDetailHandler before this request is sent, so a
						// loaded record's age class is preselected; the loop stops at the first id
						// that matches, ignoring case.
						if (shipAgeId != null) {
							for (int i = 0; i < shipAgeDialgList.size(); i++) {
								if (shipAgeDialgList.get(i).getItemId()
										.equalsIgnoreCase(shipAgeId)) {
									shipAgeDialgList.get(i)
											.setSelectedState(true);
									txtShipAge.setText(shipAgeDialgList.get(i)
											.getItemText());
									break;
								}
							}
						}
					} else {
						Toast.makeText(getApplicationContext(),
								jsonObject.getString("error"),
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Fills the form from the loaded record, then requests the ship-age options. It makes that
	 * request whenever the status is true, even if the record has no ship name.
	 */
	private Handler getDetailHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				String json = String.valueOf(msg.obj);
				try {
					JSONObject jsonObject = new JSONObject(json);
					JSONObject resultObject = jsonObject
							.getJSONObject("result");
					boolean status = resultObject.getBoolean("status");
					if (status) {
						JSONObject dataObject = resultObject
								.getJSONObject("data");
						InsuredModel insuredModel = JsonHelper.fromJsonToJava(
								dataObject, InsuredModel.class);
						if (insuredModel != null) {
							// A null ship name skips all filling and only clears focus; an empty
							// ship name still fills every field but leaves hasData false.
							if (insuredModel.getShip_name() != null) {
								if (!insuredModel.getShip_name()
										.equalsIgnoreCase("")) {
									// hasData is set before setText so the text watcher does not
									// search for the loaded name.
									hasData = true;
									searchShipLayout.setVisibility(View.GONE);
								}
								editShipName.setText(insuredModel
										.getShip_name());
								editBuildyear.setText(insuredModel
										.getMake_year_month());
								editBeginPlace.setText(insuredModel
										.getFrom_loc());
								editEndPlace.setText(insuredModel.getTo_loc());
								editContactPhone.setText(insuredModel
										.getContact_phone());
								SimpleDateFormat format = new SimpleDateFormat(
										"yyyy-MM-dd EEE");
								String departDate = insuredModel
										.getDeparture_date();
								// For example, a value of 86400 becomes 86,400,000 ms and is shown
								// in the same date-and-weekday format the date dialog uses.
								if (departDate != null && !departDate.equals("")) {
									// server value is in seconds
									Date d = new Date(Long.parseLong(departDate) * 1000);
									String time = format.format(d);
									txtBeginTransDate.setText(time);
								}
								shipAgeId = insuredModel.getShip_age_type();
							} else {
								editShipName.clearFocus();
								editBuildyear.clearFocus();
								editBeginPlace.clearFocus();
								editEndPlace.clearFocus();
								editContactPhone.clearFocus();
							}
						}
						// Sending this only after the record is parsed lets shipAgeId be set
						// before getShipAgeList tries to match it.
						ThreadPoolUtils.execute(new HttpPostThread(
								getShipAgeList, APIAdress.DataClass,
								APIAdress.GetShipAgeList, null));
					} else {
						Toast.makeText(getApplicationContext(),
								jsonObject.getString("error"),
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shipAgeLinearLayout:
			// The age dialog is built from shipAgeDialgList as it stands at the first click. If
			// building throws, the dialog is reset to null and the break skips show(), so the next
			// click tries again.
			if (shipAgeDialog == null) {
				try {
					shipAgeDialog = new ActionListViewDialog(this)
							.builder(shipAgeDialgList);
					LinearLayout linearLayout = shipAgeDialog
							.getTitleLinearLayout();
					// The first child of the dialog's title row is replaced by a title and a red
					// subtitle; both share one weight-1 LayoutParams object.
					linearLayout.removeViewAt(0);
					TextView txtContent = new TextView(this);
					txtContent.setText("船龄");
					txtContent.setTextColor(Color.parseColor("#333333"));
					txtContent.setTextSize(15);
					txtContent.setGravity(Gravity.CENTER);
					LayoutParams lpContent = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT, 1.0f);
					lpContent.gravity = Gravity.CENTER;
					txtContent.setLayoutParams(lpContent);
					TextView txtSubContent = new TextView(this);
					txtSubContent.setText("(船龄>=30年的不予投保)");
					txtSubContent.setTextSize(12);
					txtSubContent.setTextColor(Color.parseColor("#EE4000"));
					txtSubContent.setGravity(Gravity.CENTER);
					txtSubContent.setLayoutParams(lpContent);
					linearLayout.addView(txtContent);
					linearLayout.addView(txtSubContent);
					shipAgeDialog.getOkTextView().setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									// With a selection, the text is shown and the option id goes
									// into shipAgeId, which the save sends; with none, the dialog
									// closes and nothing changes.
									if (shipAgeDialog.getSelectedValue() == null) {
										if (txtShipAge != null) {
											shipAgeDialog.dismiss();
										} else {
											Toast.makeText(
													getApplicationContext(),
													"\"船龄\"不能为空",
													Toast.LENGTH_SHORT).show();
										}
									} else {
										txtShipAge.setText(shipAgeDialog
												.getSelectedValue());
										shipAgeId = shipAgeDialog
												.getSelectedId();
										shipAgeDialog.dismiss();
									}
								}
							});
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							"网络不稳定,请您退出重新尝试!", Toast.LENGTH_SHORT).show();
					shipAgeDialog = null;
					break;
				}
			}
			shipAgeDialog.show();
			break;
		case R.id.beginTransLinear:
			// The date dialog is built once from dateList; its OK button stays open with a toast
			// until a date is chosen.
			if (transDateDialg == null) {
				transDateDialg = new ActionListViewDialog(this)
						.builder(dateList);
				LinearLayout linearLayout = transDateDialg
						.getTitleLinearLayout();
				linearLayout.removeViewAt(0);
				TextView txtContent = new TextView(this);
				txtContent.setText("起运时间");
				txtContent.setTextSize(15);
				txtContent.setTextColor(Color.parseColor("#333333"));
				txtContent.setGravity(Gravity.CENTER);
				LayoutParams lpContent = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						1.0f);
				lpContent.gravity = Gravity.CENTER;
				txtContent.setLayoutParams(lpContent);
				TextView txtSubContent = new TextView(this);
				txtSubContent.setText("(请在起运前1小时投保)");
				txtSubContent.setTextSize(12);
				txtSubContent.setTextColor(Color.parseColor("#EE4000"));
				txtSubContent.setGravity(Gravity.CENTER);
				txtSubContent.setLayoutParams(lpContent);
				linearLayout.addView(txtContent);
				linearLayout.addView(txtSubContent);
				transDateDialg.getOkTextView().setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								String date = transDateDialg
										.getSelectedValue();
								if (date == null) {
									Toast.makeText(getApplicationContext(),
											"\"起运时间\"不能为空", Toast.LENGTH_SHORT)
											.show();
								} else {
									txtBeginTransDate.setText(date);
									transDateDialg.dismiss();
								}
							}
						});
			}
			transDateDialg.show();
			break;
		case R.id.nextButton:
			// The checks run in this order, and the first failure shows a toast and returns before
			// any request is made.
			shipName = editShipName.getText().toString();
			if (shipName == null || shipName.equalsIgnoreCase("")) {
				Toast.makeText(getApplicationContext(), "\"船名\"不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (shipAgeId == null || shipAgeId.equalsIgnoreCase("")) {
				Toast.makeText(getApplicationContext(), "\"船龄\"不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			String buildYear = editBuildyear.getText().toString().trim();
			// Only the length of the trimmed text is checked here: exactly four characters are
			// accepted.
			if (buildYear == null || buildYear.equalsIgnoreCase("")
					|| buildYear.length() != 4) {
				Toast.makeText(getApplicationContext(),
						"请填写船舶建造于哪一年(如2012，仅需输入4位数字)", Toast.LENGTH_LONG)
						.show();
				return;
			}
			String beginPlace = editBeginPlace.getText().toString().trim();
			if (beginPlace == null || beginPlace.equalsIgnoreCase("")) {
				Toast.makeText(getApplicationContext(), "\"启运地\"不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			String endPlace = editEndPlace.getText().toString().trim();
			if (endPlace == null || endPlace.equalsIgnoreCase("")) {
				Toast.makeText(getApplicationContext(), "\"目的地\"不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			String contactPhone = editContactPhone.getText().toString().trim();
			if (contactPhone == null || contactPhone.equalsIgnoreCase("")) {
				Toast.makeText(getApplicationContext(), "\"联系方式\"不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// After the empty check, the phone must also pass StringHelper.isMobileNO.
			if (!StringHelper.isMobileNO(contactPhone)) {
				Toast.makeText(getApplicationContext(), "\"联系方式\"格式不正确",
						Toast.LENGTH_SHORT).show();
				return;
			}
			String departureDate = txtBeginTransDate.getText().toString();
			if (departureDate == null || departureDate.equalsIgnoreCase("")) {
				Toast.makeText(getApplicationContext(), "\"起运时间\"不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Cuts off the space and weekday; text from the dialog or from the loaded record uses
			// the same format, so it is at least ten characters long.
			departureDate = departureDate.substring(0, 10);
			List<String> params = new ArrayList<String>();
			// id is the record id from the Intent, so the save updates the record loaded in init.
			params.add("id:" + id);
			params.add("ship_name:" + shipName);
			params.add("ship_age_type:" + shipAgeId);
			params.add("make_year_month:" + buildYear);
			params.add("from_loc:" + beginPlace);
			params.add("to_loc:" + endPlace);
			params.add("departure_date:" + departureDate);
			params.add("ship_contact_phone:" + contactPhone);
			ThreadPoolUtils.execute(new HttpPostThread(saveTransInfoHandler,
					APIAdress.InsureClass, APIAdress.SaveTransPortInfo, params));
			break;
		// Hides the notice layer. conformRelative also has this listener but its id reaches
		// default, so its taps do nothing.
		case R.id.txtSubmit:
			conformRelative.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns intervalNumDays dates, starting at firstdate and keeping its time of day, each one
	 * day after the last; for zero or fewer it still returns firstdate alone.
	 */
	public static List<Date> getDateAfterWeek(Date firstdate, int intervalNumDays) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(firstdate);
		List<Date> intervalDatesList = new ArrayList<Date>();
		// Setting DAY_OF_MONTH to its own value changes nothing, so the first entry equals
		// firstdate.
		int firstDayOfWeek = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.set(Calendar.DAY_OF_MONTH, firstDayOfWeek);
		intervalDatesList.add(calendar.getTime());
		for (int i = 1; i < intervalNumDays; i++) {
			// Calendar is lenient by default, so going past the month's end rolls over; for
			// example, day 30 of a 30-day month plus one becomes day 1 of the next month.
			calendar.set(Calendar.DAY_OF_MONTH,
					calendar.get(Calendar.DAY_OF_MONTH) + 1);
			intervalDatesList.add(calendar.getTime());
		}
		return intervalDatesList;
	}

	/**
	 * Handles the save reply. For a new record it opens SecureActivity with the same id and flags
	 * and keeps this screen on the back stack; in edit mode it finishes.
	 */
	private Handler saveTransInfoHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				String json = String.valueOf(msg.obj);
				try {
					JSONObject object = new JSONObject(json);
					JSONObject resultObject = object.getJSONObject("result");
					boolean status = resultObject.getBoolean("status");
					if (status) {
						if (!isEdit) {
							Intent intent = new Intent(getApplicationContext(),
									SecureActivity.class);
							intent.putExtra("id", id);
							intent.putExtra("flags", flags);
							startActivity(intent);
						} else {
							finish();
						}
					} else {
						// On a false status, the top-level "error" text is shown and the user
						// stays on the form to retry.
						Toast.makeText(getApplicationContext(),
								object.getString("error"), Toast.LENGTH_LONG)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
}
