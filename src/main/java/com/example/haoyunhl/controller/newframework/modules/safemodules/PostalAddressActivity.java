/*
 * Screen for entering or editing an invoice mailing address: recipient, phone, a
 * province/city/area picked in a three-level dialog, a detail line, a courier and the postage fee.
 * init reads the intent; a new address fetches the courier and province lists at once, while an
 * edit first loads the saved address and its handler then starts those two requests. In edit mode
 * the province handler chains a city request and the city handler chains an area request, so the
 * lists load in order. The selected ids and names, and two caches keyed by province id and city
 * id, are shared between the response handlers and the dialog click listeners. A fee lookup runs
 * whenever the area text or courier text changes and both are non-empty; the submit button
 * validates the form, then posts an add or an update.
 */
package com.example.haoyunhl.controller.newframework.modules.safemodules;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.AddressModel;
import com.example.haoyunhl.model.DialgItemModel;
import com.example.haoyunhl.model.MailAddressModel;
import com.example.haoyunhl.model.SimpleModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.widget.ActionListViewDialog;
import com.example.haoyunhl.widget.ActionMutiViewDialog;
import com.example.haoyunhl.widget.HeadTitle;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发票邮寄地址
 */
public class PostalAddressActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Holds the list parsed by whichever province, city or area response came last; each of those
	 * handlers overwrites it.
	 */
	private List<AddressModel> data;
	private ActionMutiViewDialog mutiViewDialog;
	private ActionListViewDialog expressDialog;
	private ListView oneLevelListView, twoLevelListView, threeLevelListView;
	/**
	 * oneLevelCache maps a province id to its city items and twoLevelCache maps a city id to its
	 * area items; the response handlers fill them, and the item clicks and initDialogEvent read
	 * them so a level that was already loaded is not fetched again.
	 */
	private Map<String, List<DialgItemModel>> oneLevelCache, twoLevelCache;
	private ImageView noBillImage;
	private LinearLayout currentLinearLayout, expressLinearLayout,
			selectAddressLinearLayout;
	private Button nextButton;
	private TextView txtExpressCompany, txtAddress, txtFee;
	// 获取邮寄地址对象
	private MailAddressModel addressModelInfo;
	private RelativeLayout conformRelative;
	private HeadTitle headTitle;
	private TextView txtSubmit, txtCancle;
	private RelativeLayout rootView;
	private EditText editRecvPerson, editPhone, editDetailsAddress;
	/**
	 * Current region selection, filled from the loaded address in edit mode or by the dialog item
	 * clicks, and sent on submit.
	 */
	private String cityId, areaId, cityName, areaName, insuranceId;
	/**
	 * While true, the next change to the courier text does not request a fee; the watcher then
	 * resets it to false, so only the first change is skipped.
	 */
	private boolean selEc = false;
	// 传递省份id
	private String provinceId;
	// 传递省份名字
	private String provinceName, expressId, uid;
	/**
	 * Item lists for the three dialog levels; the province list is built once, while the city and
	 * area lists are replaced on each response or cache hit.
	 */
	private List<DialgItemModel> oneLevelList;
	private List<DialgItemModel> twoLevelList;
	private List<DialgItemModel> threeLevelList;
	/**
	 * Courier items, built once from the first successful courier response.
	 */
	private List<DialgItemModel> expressDialogList;
	// 保存intent
	private Intent saveIntent;
	// 是否是当前选中的邮寄地址
	private boolean isCurrent = false;
	// 是否是编辑地址
	private boolean isEdit = false;
	private ProgressBar progressBar;
	// 判断是否有数据
	private boolean hasData = false;
	// 地址id
	private String addressId;

	// 获取快递公司列表
	private Handler getExpressListHandler = new Handler() {
		// Reacts only to what == 200 and expects {"result":{"status":...,"list":{...}}}, where
		// list is an object whose values each parse to a SimpleModel. The item whose id matches
		// expressId, case-insensitively, starts selected; in edit mode expressId was set from the
		// saved address before this request was started.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				String jsonStr = String.valueOf(msg.obj);
				JSONObject obj;
				try {
					obj = new JSONObject(jsonStr);
					JSONObject resultJson = obj.getJSONObject("result");
					if (resultJson.getBoolean("status")) {
						Object object = resultJson.get("list");
						// If list is not a JSON object, no items are built and the courier row
						// never gets a click listener.
						if (object instanceof JSONObject) {
							JSONObject jsonObject = (JSONObject) object;
							// Builds the list only once, so a second response, for example after
							// an edit reload, leaves the first list in place.
							if (expressDialogList == null) {
								expressDialogList = new ArrayList<DialgItemModel>();
								Iterator<String> iterator = jsonObject.keys();
								while (iterator.hasNext()) {
									// 获取key对应的值
									SimpleModel simpleModel = JsonHelper
											.fromJsonToJava(
													jsonObject.getJSONObject(iterator
															.next()),
													SimpleModel.class);
									// 遍历数据并生成实体
									DialgItemModel model = new DialgItemModel();
									model.setItemId(simpleModel.getId());
									model.setItemText(simpleModel.getName());
									if (model.getItemId().equalsIgnoreCase(
											expressId)) {
										model.setSelectedState(true);
									}
									expressDialogList.add(model);
								}
								// The courier row becomes clickable only here, so the dialog can't
								// be opened before its items exist.
								expressLinearLayout
										.setOnClickListener(PostalAddressActivity.this);
							}
						}
					} else {
						// On a false status the message is read from the top-level "error" key,
						// not from inside "result".
						Toast.makeText(getApplicationContext(),
								obj.getString("error"), Toast.LENGTH_LONG)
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
	// 通过id获取邮寄地址
	private Handler getMailAddressInfoHandler = new Handler() {
		// Fills the form from result.info, then starts the courier and province requests. In edit
		// mode they are started here, not in init, so expressId, provinceId, cityId and areaId are
		// already known when those lists are built and their matching items can be marked.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				String jsonStr = String.valueOf(msg.obj);
				JSONObject obj;
				try {
					obj = new JSONObject(jsonStr);
					JSONObject resultJson = obj.getJSONObject("result");
					if (resultJson.getBoolean("status")) {
						JSONObject infoResult = resultJson
								.getJSONObject("info");
						addressModelInfo = JsonHelper
								.fromJsonToJava(infoResult,
										MailAddressModel.class);
						if (addressModelInfo != null) {
							editRecvPerson.setText(addressModelInfo
									.getAddressee());
							editPhone.setText(addressModelInfo.getMobile());
							// Setting this text fires the area watcher; hasData is true in edit
							// mode, so that change is skipped and the flag cleared.
							txtAddress.setText(addressModelInfo.getAddress());
							editDetailsAddress.setText(addressModelInfo
									.getDetail_address());
							expressId = addressModelInfo.getExpress_company();
							// Likewise fires the courier watcher, which is skipped once because
							// selEc is true.
							txtExpressCompany.setText(addressModelInfo
									.getEc_name());
							String invoiceFee = addressModelInfo.getInvoice_fee();
							if (invoiceFee != null) {
								try {
									// A parsed value is shown with the ".00" pattern, which needs
									// no digit before the point: 12.5 shows as "12.50" and 0.5 as
									// ".50". A non-numeric fee leaves the text unchanged.
									float money = Float.parseFloat(invoiceFee);
									DecimalFormat decimalFormat = new DecimalFormat(
											".00");
									txtFee.setText(decimalFormat.format(money));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
							// is_current is compared to "Y" without regard to case; anything else,
							// including null, counts as not current.
							if ("Y".equalsIgnoreCase(addressModelInfo
									.getIs_current())) {
								isCurrent = true;
								noBillImage
										.setImageResource(R.drawable.form_choose_yes);
							} else {
								isCurrent = false;
								noBillImage
										.setImageResource(R.drawable.form_choose_no);
							}
							// 获取省份id编辑地址
							provinceId = addressModelInfo.getProvince_id();
							// 获取城市id
							cityId = addressModelInfo.getCity_id();
							// 获取区域id
							areaId = addressModelInfo.getArea_id();
							// 获取快递公司列表
							ThreadPoolUtils.execute(new HttpPostThread(
									getExpressListHandler,
									APIAdress.InsureClass,
									APIAdress.GetExpressTypeList, null));
							// 获取省市区
							ThreadPoolUtils.execute(new HttpPostThread(
									getProvinceListHandler, APIAdress.DataClass,
									APIAdress.GetProvinceList, null));
						}
						progressBar.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The finally block hides the progress bar on every 200 response, even when
					// parsing fails or status is false.
					progressBar.setVisibility(View.GONE);
				}
			}
		}
	};
	// 通过id删除邮寄地址
	private Handler deleteMailAddressHandler = new Handler() {
		// Closes the screen only when the delete reports a true status; otherwise nothing visible
		// happens and the confirm overlay stays up.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				String jsonStr = String.valueOf(msg.obj);
				JSONObject obj;
				try {
					obj = new JSONObject(jsonStr);
					JSONObject resultJson = obj.getJSONObject("result");
					if (resultJson.getBoolean("status")) {
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	// 新增邮寄地址
	private Handler addMailAddressHandler = new Handler() {
		// Shared by the add and the update request. Only an add returns RESULT_OK with saveIntent;
		// an update just finishes. The handler runs on the main thread, so this message can't be
		// handled until the onClick call that queued the request, and then assigned saveIntent,
		// has returned.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				String jsonStr = String.valueOf(msg.obj);
				JSONObject obj;
				try {
					obj = new JSONObject(jsonStr);
					JSONObject resultJson = obj.getJSONObject("result");
					if (resultJson.getBoolean("status")) {
						if (!isEdit) {
							Toast.makeText(getApplicationContext(), "邮寄地址保存成功",
									Toast.LENGTH_SHORT).show();
							setResult(Activity.RESULT_OK, saveIntent);
							finish();
						} else {
							Toast.makeText(getApplicationContext(), "更新邮寄地址成功",
									Toast.LENGTH_SHORT).show();
							finish();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	// 获取邮寄地址的邮费
	private Handler getFeeHandler = new Handler() {
		// Shows the fee from result.fee, formatted to two decimals.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				String jsonStr = String.valueOf(msg.obj);
				JSONObject obj;
				try {
					obj = new JSONObject(jsonStr);
					JSONObject resultJson = obj.getJSONObject("result");
					if (resultJson.getBoolean("status")) {
						String fee = resultJson.getString("fee");
						// "0" is handled apart because the ".00" pattern would render zero as
						// ".00"; a value like "0.0" still goes through the format path.
						if (fee.equalsIgnoreCase("0")) {
							txtFee.setText("0.00");
						} else {
							// A non-numeric fee throws NumberFormatException, which the generic
							// catch swallows, leaving the old fee on screen.
							float money = Float.parseFloat(fee);
							DecimalFormat decimalFormat = new DecimalFormat(
									".00");
							txtFee.setText(decimalFormat.format(money));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	// 获取省份列表信息
	private Handler getProvinceListHandler = new Handler() {
		// Builds the province items from result.list. An empty or missing list changes nothing,
		// while a false status shows a busy message.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				String jsonStr = String.valueOf(msg.obj);
				JSONObject obj;
				try {
					obj = new JSONObject(jsonStr);
					JSONObject resultJson = obj.getJSONObject("result");
					if (resultJson.getBoolean("status")) {
						JSONArray jsonArray = resultJson.getJSONArray("list");
						if (jsonArray != null && jsonArray.length() > 0) {
							data = JsonHelper.fromJsonToJava(jsonArray,
									AddressModel.class);
							// The province list is built only on the first response. The item
							// matching provinceId, which is set from the saved address in edit
							// mode, starts selected.
							if (oneLevelList == null) {
								oneLevelList = new ArrayList<DialgItemModel>();
								for (int i = 0; i < data.size(); i++) {
									DialgItemModel model = new DialgItemModel();
									model.setItemId(data.get(i).getId());
									model.setItemText(data.get(i).getArea_name());
									// 如果查询下来的最新数据的Id等于用户设置的最新数据Id
									if (provinceId != null
											&& data.get(i).getId()
													.equalsIgnoreCase(
															provinceId)) {
										model.setSelectedState(true);
										// Takes the server's id and name for the match;
										// provinceName is later used in the fee request and in the
										// joined area text.
										provinceId = data.get(i).getId();
										provinceName = data.get(i)
												.getArea_name();
									}
									oneLevelList.add(model);
								}
								// The area row becomes clickable only once the province items
								// exist.
								selectAddressLinearLayout
										.setOnClickListener(PostalAddressActivity.this);
							}
							// Edit mode continues the cascade with the saved province. When the
							// saved address has no province, the user is told the address is
							// incomplete and no further levels load.
							if (isEdit) {
								if (provinceId != null) {
									List<String> queryParams = new ArrayList<String>();
									queryParams.add("province_id:"
											+ provinceId);
									ThreadPoolUtils.execute(new HttpPostThread(
											getCityListHandler,
											APIAdress.DataClass,
											APIAdress.GetCityListByProvinceId,
											queryParams));
								} else {
									Toast.makeText(
											getApplicationContext(),
											"您的地址不完整,请您删除该地址后，重新添加!",
											Toast.LENGTH_LONG).show();
								}
							}
						}
					} else {
						Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!",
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
	// 获取城市列表信息，并按省份id存储至缓存中
	private Handler getCityListHandler = new Handler() {
		// Builds a fresh city list from each response, marks the saved city, hands it to the
		// dialog if one exists and stores it in oneLevelCache under the current provinceId.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				String jsonStr = String.valueOf(msg.obj);
				JSONObject obj;
				try {
					obj = new JSONObject(jsonStr);
					JSONObject resultJson = obj.getJSONObject("result");
					if (resultJson.getBoolean("status")) {
						JSONArray jsonArray = resultJson.getJSONArray("list");
						if (jsonArray != null && jsonArray.length() > 0) {
							data = JsonHelper.fromJsonToJava(jsonArray,
									AddressModel.class);
							twoLevelList = new ArrayList<DialgItemModel>();
							for (int i = 0; i < data.size(); i++) {
								DialgItemModel model = new DialgItemModel();
								model.setItemId(data.get(i).getId());
								model.setItemText(data.get(i).getArea_name());
								if (cityId != null
										&& data.get(i).getId()
												.equalsIgnoreCase(cityId)) {
									model.setSelectedState(true);
									cityId = data.get(i).getId();
									cityName = data.get(i).getArea_name();
								}
								twoLevelList.add(model);
							}
							// The dialog is null on the edit-mode cascade until the user first
							// opens it; in that case the list only reaches the cache.
							if (mutiViewDialog != null) {
								mutiViewDialog.bindTwoLevelList(twoLevelList);
								mutiViewDialog.setLoadProcessVisibility(false);
							}
							// 将城市列表存储在一级缓存中oneLevelCache
							oneLevelCache.put(provinceId, twoLevelList);
							// Edit mode chains the area request for the saved city, or warns if
							// the saved address has no city.
							if (isEdit) {
								if (cityId != null) {
									List<String> queryParams = new ArrayList<String>();
									queryParams.add("city_id:" + cityId);
									ThreadPoolUtils.execute(new HttpPostThread(
											getAreaListHandler,
											APIAdress.DataClass,
											APIAdress.GetAreaListByCityId,
											queryParams));
								} else {
									Toast.makeText(
											getApplicationContext(),
											"您的地址不完整,请您删除该地址后，重新添加!",
											Toast.LENGTH_LONG).show();
								}
							}
						}
					} else {
						Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!",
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

	// 获取区域信息列表，并将数据存储至对应的集合中
	private Handler getAreaListHandler = new Handler() {
		// Builds a fresh area list from each response, marks the saved area, hands it to an open
		// dialog and stores it in twoLevelCache under the current cityId.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				String jsonStr = String.valueOf(msg.obj);
				JSONObject obj;
				try {
					obj = new JSONObject(jsonStr);
					JSONObject resultJson = obj.getJSONObject("result");
					if (resultJson.getBoolean("status")) {
						JSONArray jsonArray = resultJson.getJSONArray("list");
						if (jsonArray != null && jsonArray.length() > 0) {
							data = JsonHelper.fromJsonToJava(jsonArray,
									AddressModel.class);
							threeLevelList = new ArrayList<DialgItemModel>();
							for (int i = 0; i < data.size(); i++) {
								DialgItemModel model = new DialgItemModel();
								model.setItemId(data.get(i).getId());
								model.setItemText(data.get(i).getArea_name());
								if (cityId != null
										&& data.get(i).getId()
												.equalsIgnoreCase(areaId)) {
									model.setSelectedState(true);
									areaId = data.get(i).getId();
									areaName = data.get(i).getArea_name();
								}
								threeLevelList.add(model);
							}
							if (mutiViewDialog != null) {
								mutiViewDialog.bindThreeLevelList(threeLevelList);
								mutiViewDialog.setLoadProcessVisibility(false);
							}
							// 将List存储在二级缓存中twoLevelCache
							twoLevelCache.put(cityId, threeLevelList);
						}
					} else {
						Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!",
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_postal_address);
		init();
	}

	/**
	 * Binds the views and click targets, creates the caches and reads isEdit, addressId and
	 * insuranceId from the intent and the user id from local storage under "id". It then starts
	 * the requests that fit the mode and installs the two fee watchers.
	 */
	private void init() {
		editRecvPerson = (EditText) findViewById(R.id.editRecvPerson);
		editPhone = (EditText) findViewById(R.id.editPhone);
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		editDetailsAddress = (EditText) findViewById(R.id.editDetailAddress);
		txtExpressCompany = (TextView) findViewById(R.id.txtExpressCompany);
		txtFee = (TextView) findViewById(R.id.txtFee);
		selectAddressLinearLayout = (LinearLayout) findViewById(R.id.selectAddressLinearLayout);
		expressLinearLayout = (LinearLayout) findViewById(R.id.expressLinearLayout);
		currentLinearLayout = (LinearLayout) findViewById(R.id.currentLinearLayout);
		nextButton = (Button) findViewById(R.id.nextButton);
		noBillImage = (ImageView) findViewById(R.id.noBillImage);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		conformRelative = (RelativeLayout) findViewById(R.id.conformRelative);
		txtSubmit = (TextView) findViewById(R.id.txtSubmit);
		txtCancle = (TextView) findViewById(R.id.txtCancle);
		rootView = (RelativeLayout) findViewById(R.id.rootView);
		setupUI(rootView);
		conformRelative.setOnClickListener(this);
		txtSubmit.setOnClickListener(this);
		txtCancle.setOnClickListener(this);
		currentLinearLayout.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		oneLevelCache = new HashMap<String, List<DialgItemModel>>();
		twoLevelCache = new HashMap<String, List<DialgItemModel>>();
		Intent intent = getIntent();
		isEdit = intent.getBooleanExtra("isEdit", false);
		addressId = intent.getStringExtra("addressId");
		insuranceId = intent.getStringExtra("insuranceId");
		LocalData localData = new LocalData();
		uid = localData.GetStringData(getApplicationContext(), "id");
		// A new address has nothing to load first, so the progress bar is hidden and both lists
		// are fetched at once.
		if (!isEdit) {
			progressBar.setVisibility(View.GONE);
			ThreadPoolUtils.execute(new HttpPostThread(getExpressListHandler,
					APIAdress.InsureClass, APIAdress.GetExpressTypeList, null));
			ThreadPoolUtils.execute(new HttpPostThread(getProvinceListHandler,
					APIAdress.DataClass, APIAdress.GetProvinceList, null));
		} else {
			// Both flags make each watcher skip the one text change caused by filling in the saved
			// address.
			hasData = true;
			selEc = true;
			// Only an edit that has an address id shows the title's right text as a delete button
			// and loads the saved address; its click opens the confirm overlay in onClick.
			if (addressId != null) {
				headTitle = (HeadTitle) findViewById(R.id.headTitle);
				TextView txtView = headTitle.getRightTextView();
				txtView.setVisibility(View.VISIBLE);
				txtView.setText("删除");
				txtView.setOnClickListener(this);
				List<String> quereyParams = new ArrayList<String>();
				quereyParams.add("id:" + addressId);
				ThreadPoolUtils.execute(new HttpPostThread(
						getMailAddressInfoHandler, APIAdress.InsureClass,
						APIAdress.GetMailAddressInfo, quereyParams));
			}
			// When an insurance id is passed, the "current address" toggle is hidden, and
			// isCurrent keeps whatever value the loaded address gave it.
			if (insuranceId != null) {
				currentLinearLayout.setVisibility(View.GONE);
			}
		}
		txtAddress.addTextChangedListener(new TextWatcher() {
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
				// The fee request sends provinceName, expressId, the joined area text, the trimmed
				// detail line and uid. Editing only the detail line doesn't fire it, because just
				// the area and courier texts are watched.
				if (!hasData) {
					String address = txtAddress.getText().toString().trim();
					String ec = txtExpressCompany.getText().toString().trim();
					// Nothing is requested until both the area and the courier are filled.
					if (address.equalsIgnoreCase("")
							|| ec.equalsIgnoreCase("")) {

					} else {
						List<String> quereyParams = new ArrayList<String>();
						quereyParams.add("address:" + provinceName);
						quereyParams.add("ec_id:" + expressId);
						quereyParams.add("address_detail1:"
								+ txtAddress.getText().toString());
						quereyParams.add("address_detail2:"
								+ editDetailsAddress.getText().toString()
										.trim());
						quereyParams.add("uid:" + uid);
						ThreadPoolUtils.execute(new HttpPostThread(
								getFeeHandler, nethand,
								APIAdress.InsureClass,
								APIAdress.GetFeeWithAddress, quereyParams));
					}
				} else {
					hasData = false;
				}
			}
		});
		txtExpressCompany.addTextChangedListener(new TextWatcher() {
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
				// Mirrors the area watcher for courier changes, so choosing a courier after an
				// area also updates the fee.
				if (!selEc) {
					String address = txtAddress.getText().toString().trim();
					String ec = txtExpressCompany.getText().toString().trim();
					if (address.equalsIgnoreCase("")
							|| ec.equalsIgnoreCase("")) {

					} else {
						List<String> quereyParams = new ArrayList<String>();
						quereyParams.add("address:" + provinceName);
						quereyParams.add("ec_id:" + expressId);
						quereyParams.add("address_detail1:"
								+ txtAddress.getText().toString());
						quereyParams.add("address_detail2:"
								+ editDetailsAddress.getText().toString()
										.trim());
						quereyParams.add("uid:" + uid);
						ThreadPoolUtils.execute(new HttpPostThread(
								getFeeHandler, nethand,
								APIAdress.InsureClass,
								APIAdress.GetFeeWithAddress, quereyParams));
					}
				} else {
					selEc = false;
				}
			}
		});
	}

	/**
	 * Handles clicks on every view that registered this activity as its listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nextButton:
			// The checks run in order: recipient, phone present, phone format, area, detail line
			// and courier. The first one that fails shows its message and returns, so no request
			// is sent.
			String recipient = editRecvPerson.getText().toString().trim();
			if (recipient.equalsIgnoreCase("")) {
				Toast.makeText(getApplicationContext(), "\"收件人\"不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			String mobile = editPhone.getText().toString().trim();
			if (mobile.equalsIgnoreCase("")) {
				Toast.makeText(getApplicationContext(), "\"电话\"不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			boolean isMobile = StringHelper.isMobileNO(mobile);
			if (!isMobile) {
				Toast.makeText(getApplicationContext(), "\"电话\"格式不正确",
						Toast.LENGTH_SHORT).show();
				return;
			}
			String address = txtAddress.getText().toString().trim();
			if (address.equalsIgnoreCase("")) {
				Toast.makeText(getApplicationContext(), "\"所在区域\"不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			String detail_address = editDetailsAddress.getText().toString()
					.trim();
			if (detail_address.equalsIgnoreCase("")) {
				Toast.makeText(getApplicationContext(), "\"详细地址\"不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			String expresscompany = txtExpressCompany.getText().toString()
					.trim();
			if (expresscompany.equalsIgnoreCase("")) {
				Toast.makeText(getApplicationContext(), "\"快递公司\"不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The fee is taken from the displayed text, so it is whatever the last fee lookup or
			// the loaded address showed.
			String invoice_fee = txtFee.getText().toString();
			// A new address posts AddMailAddress. An edit posts UpdateMailAddress with the id and
			// does nothing when addressId is null.
			if (!isEdit) {
				List<String> quereyParams = new ArrayList<String>();
				quereyParams.add("addressee:" + recipient);
				quereyParams.add("mobile:" + mobile);
				quereyParams.add("address:" + address);
				quereyParams.add("detail_address:" + detail_address);
				quereyParams.add("expresscompany:" + expressId);
				quereyParams.add("invoice_fee:" + invoice_fee);
				quereyParams.add("is_current:" + (isCurrent ? "Y" : "N"));
				quereyParams.add("province_id:" + provinceId);
				quereyParams.add("city_id:" + cityId);
				quereyParams.add("area_id:" + areaId);
				quereyParams.add("access_token:" + getAccessToken());
				ThreadPoolUtils.execute(new HttpPostThread(addMailAddressHandler,
						nethand, APIAdress.InsureClass,
						APIAdress.AddMailAddress, quereyParams));
				// saveIntent carries the entered values back to the caller; addMailAddressHandler
				// returns it only after the server confirms the add.
				saveIntent = new Intent();
				saveIntent.putExtra("recipient", recipient);
				saveIntent.putExtra("mobile", mobile);
				saveIntent.putExtra("address", address);
				saveIntent.putExtra("detail_address", detail_address);
				saveIntent.putExtra("invoice_fee", invoice_fee);
				saveIntent.putExtra("expresscompany", expressId);
			} else {
				// 编辑修改邮寄地址
				if (addressId != null) {
					List<String> quereyParams = new ArrayList<String>();
					quereyParams.add("id:" + addressId);
					quereyParams.add("addressee:" + recipient);
					quereyParams.add("mobile:" + mobile);
					quereyParams.add("address:" + address);
					quereyParams.add("detail_address:" + detail_address);
					quereyParams.add("expresscompany:" + expressId);
					quereyParams.add("invoice_fee:" + invoice_fee);
					quereyParams.add("is_current:" + (isCurrent ? "Y" : "N"));
					quereyParams.add("province_id:" + provinceId);
					quereyParams.add("city_id:" + cityId);
					quereyParams.add("area_id:" + areaId);
					quereyParams.add("access_token:" + getAccessToken());
					ThreadPoolUtils.execute(new HttpPostThread(
							addMailAddressHandler, nethand,
							APIAdress.InsureClass, APIAdress.UpdateMailAddress,
							quereyParams));
				}
			}
			break;
		// Toggles isCurrent and its check image; the value is sent as "Y" or "N" on submit.
		case R.id.currentLinearLayout:
			if (!isCurrent) {
				isCurrent = true;
				noBillImage
						.setImageResource(R.drawable.form_choose_yes);
			} else {
				isCurrent = false;
				noBillImage
						.setImageResource(R.drawable.form_choose_no);
			}
			break;
		case R.id.expressLinearLayout:
			// 快递单位
			if (expressDialog == null) {
				expressDialog = new ActionListViewDialog(this)
						.builder(expressDialogList);
				expressDialog.setTitle("选择快递公司");
				expressDialog.getOkTextView().setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View view) {
								expressId = expressDialog.getSelectedId();
								if (expressId == null) {
									Toast.makeText(getApplicationContext(),
											"请您选择快递公司", Toast.LENGTH_SHORT)
											.show();
									return;
								} else {
									txtExpressCompany.setText(expressDialog
											.getSelectedValue());
									expressDialog.dismiss();
								}
							}
						});
			}
			expressDialog.show();
			break;
		case R.id.selectAddressLinearLayout:
			// 地址选择器
			if (mutiViewDialog == null) {
				mutiViewDialog = new ActionMutiViewDialog(this)
						.builder(oneLevelList);
				mutiViewDialog.setTitle("选择城市");
				initDialogEvent();
				mutiViewDialog.getOkText().setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View v) {
								if (provinceName == null) {
									Toast.makeText(getApplicationContext(),
											"请您先选择省", Toast.LENGTH_SHORT).show();
								} else if (cityName == null) {
									Toast.makeText(getApplicationContext(),
											"请您先选择市", Toast.LENGTH_SHORT).show();
								} else if (areaName == null) {
									Toast.makeText(getApplicationContext(),
											"请您先选择区", Toast.LENGTH_SHORT).show();
								} else {
									StringBuilder stringBuilder = new StringBuilder(
											64);
									stringBuilder.append(provinceName)
											.append(" ").append(cityName)
											.append(" ").append(areaName);
									txtAddress.setText(stringBuilder);
									mutiViewDialog.dismiss();
								}
							}
						});
				// In edit mode the first two levels are marked as already chosen so the dialog
				// opens on the saved selection bound in initDialogEvent.
				if (isEdit) {
					mutiViewDialog.setOneLevelSelectState(true);
					mutiViewDialog.setTwoLevelSelectState(true);
				}
			}
			mutiViewDialog.show();
			break;
		case R.id.rightText:
			conformRelative.setVisibility(View.VISIBLE);
			break;
		case R.id.txtSubmit:
			// Sends the delete for addressId with the access token; it can only be reached through
			// the confirm overlay shown by the right-text click.
			List<String> quereyParams = new ArrayList<String>();
			quereyParams.add("id:" + addressId);
			quereyParams.add("access_token:" + getAccessToken());
			ThreadPoolUtils.execute(new HttpPostThread(
					deleteMailAddressHandler, APIAdress.InsureClass,
					APIAdress.DeleteMailAddress, quereyParams));
			break;
		case R.id.txtCancle:
			conformRelative.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Wires the item clicks for the three levels. Each click clears the other marks in its level,
	 * marks the tapped item, stores its id and name, and for the first two levels loads the next
	 * level from the cache or the network. Call it only after mutiViewDialog is built, since it
	 * reads that dialog's list views.
	 */
	private void initDialogEvent() {
		oneLevelListView = mutiViewDialog.getOneLevelListView();
		twoLevelListView = mutiViewDialog.getTwoLevelListView();
		threeLevelListView = mutiViewDialog.getThreeLevelListView();
		oneLevelListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int postion, long rowid) {
						for (int i = 0; i < oneLevelList.size(); i++) {
							oneLevelList.get(i).setSelectedState(false);
						}
						// 1、设置一级列表数据选中状态(选中当前数据)
						oneLevelList.get(postion).setSelectedState(true);
						// 2、刷新一级列表
						mutiViewDialog.getOneLevelAdapter()
								.notifyDataSetChanged();
						// 3、跳转二级列表
						mutiViewDialog.skipToTwoLevel();
						// 4、保存省份信息
						provinceId = oneLevelList.get(postion).getItemId();
						provinceName = oneLevelList.get(postion).getItemText();
						// 5、设置一级列表被选中状态
						mutiViewDialog.setOneLevelSelectState(true);
						// 6、查询二级列表中是否有缓存数据
						List<DialgItemModel> list = oneLevelCache
								.get(provinceId);
						// 7、查询的结果集是null,说明无缓存数据，联网查询；不为null,表示有缓存数据，直接取值
						if (list == null) {
							// 8、联网查询数据(查询城市信息)
							mutiViewDialog.setLoadProcessVisibility(true);
							List<String> quereyParams = new ArrayList<String>();
							quereyParams.add("province_id:" + provinceId);
							ThreadPoolUtils.execute(new HttpPostThread(
									getCityListHandler, APIAdress.DataClass,
									APIAdress.GetCityListByProvinceId,
									quereyParams));
						} else {
							// 9、从缓存中取数据
							twoLevelList = list;
							// The cached item objects are shared with the cache, so their old
							// marks are cleared in place; a newly picked province starts with no
							// city marked.
							for (int select = 0; select < list.size(); select++) {
								list.get(select).setSelectedState(false);
							}
							mutiViewDialog.bindTwoLevelList(list);
						}
						mutiViewDialog.getProvinceTextView().setText(
								provinceName);
					}
				});
		twoLevelListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int postion, long rowid) {
						for (int i = 0; i < twoLevelList.size(); i++) {
							twoLevelList.get(i).setSelectedState(false);
						}
						// 1、设置二级列表点击选中当前数据
						twoLevelList.get(postion).setSelectedState(true);
						// 2、刷新二级列表
						mutiViewDialog.getTwoLevelAdapter()
								.notifyDataSetChanged();
						// 3、跳转第三级列表
						mutiViewDialog.skipToThreeLevel();
						// 4、保存市的信息
						cityId = twoLevelList.get(postion).getItemId();
						cityName = twoLevelList.get(postion).getItemText();
						// 5、设置二级列表是否是被选中状态
						mutiViewDialog.setTwoLevelSelectState(true);
						// 6、从缓存中查询地区列表信息
						List<DialgItemModel> list = twoLevelCache.get(cityId);
						// 7、如果查询下来的结果为null说明没有缓存数据，联网查询；不为null,表示有缓存数据，直接取值
						if (list == null) {
							// 8、联网查询数据(查询地区信息)
							mutiViewDialog.setLoadProcessVisibility(true);
							List<String> quereyParams = new ArrayList<String>();
							quereyParams.add("city_id:" + cityId);
							ThreadPoolUtils.execute(new HttpPostThread(
									getAreaListHandler, APIAdress.DataClass,
									APIAdress.GetAreaListByCityId, quereyParams));
						} else {
							// 9.直接从缓存中取出数据
							threeLevelList = list;
							// Same in-place reset for cached areas when a city is picked again.
							for (int select = 0; select < list.size(); select++) {
								list.get(select).setSelectedState(false);
							}
							mutiViewDialog.bindThreeLevelList(list);
						}
						mutiViewDialog.getCityTextView().setText(cityName);
					}
				});
		threeLevelListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int postion, long rowid) {
						for (int i = 0; i < threeLevelList.size(); i++) {
							threeLevelList.get(i).setSelectedState(false);
						}
						threeLevelList.get(postion).setSelectedState(true);
						mutiViewDialog.getThreeLevelAdapter()
								.notifyDataSetChanged();
						areaId = threeLevelList.get(postion).getItemId();
						areaName = threeLevelList.get(postion).getItemText();
						mutiViewDialog.getAreaTextView().setText(areaName);
					}
				});
		// In edit mode the saved province's cities and the saved city's areas are bound from the
		// caches. They are in the caches only if the edit cascade's responses arrived before the
		// dialog was first opened.
		if (isEdit) {
			List<DialgItemModel> list1 = oneLevelCache.get(provinceId);
			mutiViewDialog.bindTwoLevelList(list1);
			List<DialgItemModel> list2 = twoLevelCache.get(cityId);
			mutiViewDialog.bindThreeLevelList(list2);
		}
	}

}
