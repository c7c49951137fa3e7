/*
 * Collects and saves the goods details of one insurance record: category, name, quantity, unit,
 * waybill number, and the rate and deductible text tied to the chosen sub-category. Loading runs
 * as a chain of background posts whose replies arrive on main-thread Handlers. The record detail
 * comes first and fills the form and the saved codes. Only then are the main-category and unit
 * lists requested, so their handlers can preselect the saved entries. The main-category reply
 * builds a two-level picker dialog, whose sub-category lists are fetched per main code and cached
 * in two parallel maps. Pressing the next button validates the form and posts it, and the save
 * reply either moves on to the transport step or, in edit mode, closes the screen.
 */
package com.example.haoyunhl.controller.newframework.modules.safemodules;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.DialgItemModel;
import com.example.haoyunhl.model.InsuredModel;
import com.example.haoyunhl.model.MainTypeModel;
import com.example.haoyunhl.model.SubTypeModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.widget.HeadTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 货物基本信息
 *
 */
public class GoodActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Read from the intent. In edit mode the step bar is hidden and a successful save finishes
	 * this screen instead of opening the next one.
	 */
	private boolean isEdit = false;
	/**
	 * True once a category is known, either loaded from the server or confirmed in the dialog.
	 * Picking a new main category clears it, and onResume reloads the record only while it is
	 * false and the dialog exists.
	 */
	private boolean isSelect = false;
	private LinearLayout typeLinearLayout;
	private TextView txtType;
	private EditText editName;
	private EditText editNumber;
	private TextView txtRate;
	private TextView txtUnit;
	private RelativeLayout conformRelative;
	private TextView txtSubmit;
	/**
	 * Dialog rows for the main categories and the current sub categories. The sub rows and
	 * subTypeModels are built in the same loop, so a row position in one is the same entry in the
	 * other.
	 */
	private List<DialgItemModel> mainTypeDialgModels;
	private List<DialgItemModel> subTypeDialgModels;
	private List<MainTypeModel> mainTypeModels;
	private List<SubTypeModel> subTypeModels;
	/**
	 * Cache keyed by main category code, filled in getSubCodeHandler and read when a main row is
	 * clicked. It is recreated empty on every successful detail reply.
	 */
	private HashMap<String, List<DialgItemModel>> hashMap;
	/**
	 * Parallel cache of the sub-category models under the same keys, so a cached row position
	 * still maps to its model, rate and deductible text.
	 */
	private HashMap<String, List<SubTypeModel>> subTypeModelHashMap;
	private com.example.haoyunhl.widget.ActionViewPagerDialog dialog;
	private com.example.haoyunhl.widget.ActionListViewDialog unitDialog;
	private ListView mainTypeListView;
	private ListView subTypeListView;
	/**
	 * The rows picked in the dialog so far. The dialog's OK button refuses to close until both are
	 * set.
	 */
	private DialgItemModel mainModel;
	private SubTypeModel subModel;
	private EditText editBillNumber;
	private Button nextButton;
	private LinearLayout rateLinearLayout;
	private String id;
	private String flags;// 类型
	private ProgressBar progressBar;
	private LinearLayout stepLinearLayout;
	private HeadTitle headTitle;
	private RelativeLayout rootView;
	private String mainTypeName;

	private String deductibleStatement;

	/**
	 * Committed codes sent on save. They are first taken from the loaded record and later from
	 * confirmed dialog picks.
	 */
	private String mainTypeCode;// 大分类ID
	private String subTypeCode;// 子分类Code

	private String mainGoodName;// 大分类名称

	private String subGoodName;// 子分类名称
	private List<DialgItemModel> unitList;
	/**
	 * Position of the unit in the server's unit list, not a server id. Unit rows get their index
	 * as item id, and the picked id is parsed back into this field.
	 */
	private int unitId;
	private String unitName;

	/**
	 * Everything, including the first detail request, is started from init.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good);
		init();
	}

	@Override
	public void onResume() {
		// This check keeps the first resume after onCreate from sending a second request, because
		// the dialog is only built after the detail and category replies arrive. Later resumes
		// reload the record unless a category has been confirmed or loaded.
		if (dialog != null && !isSelect) {
			List<String> params = new ArrayList<String>();
			params.add("insurance_id:" + id);
			params.add("access_token:" + getAccessToken());
			ThreadPoolUtils.execute(new HttpPostThread(getDetailHandler, APIAdress.InsureClass,
					APIAdress.GetInsurance, params));
		}
		super.onResume();
	}

	/**
	 * 初始化
	 */
	private void init() {
		typeLinearLayout = (LinearLayout) this.findViewById(R.id.typeLinearLayout);
		txtType = (TextView) this.findViewById(R.id.txtType);
		editName = (EditText) this.findViewById(R.id.editName);
		editNumber = (EditText) this.findViewById(R.id.editNumber);
		txtRate = (TextView) this.findViewById(R.id.txtRate);
		txtUnit = (TextView) this.findViewById(R.id.txtUnit);
		rateLinearLayout = (LinearLayout) this.findViewById(R.id.rateLinearLayout);
		editBillNumber = (EditText) this.findViewById(R.id.editBillNumber);
		nextButton = (Button) this.findViewById(R.id.nextButton);
		progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
		headTitle = (HeadTitle) this.findViewById(R.id.headTitle);
		stepLinearLayout = (LinearLayout) this.findViewById(R.id.stepLinearLayout);
		rootView = (RelativeLayout) this.findViewById(R.id.rootView);
		conformRelative = (RelativeLayout) this.findViewById(R.id.conformRelative);
		txtSubmit = (TextView) this.findViewById(R.id.txtSubmit);
		setupUI(rootView);
		nextButton.setOnClickListener(this);
		txtUnit.setOnClickListener(this);
		typeLinearLayout.setOnClickListener(this);
		rateLinearLayout.setOnClickListener(this);
		txtSubmit.setOnClickListener(this);
		conformRelative.setOnClickListener(this);
		// id identifies the insurance record and is sent with every load and save. flags is only
		// passed on to the next step.
		id = this.getIntent().getStringExtra("id");
		isEdit = this.getIntent().getBooleanExtra("isEdit", false);
		flags = this.getIntent().getStringExtra("flags");
		if (isEdit) {
			headTitle.getTitleTextView().setText("货物信息");
			stepLinearLayout.setVisibility(View.GONE);
			nextButton.setText("确认保存");
		}
		// The spinner stays up until the detail reply succeeds.
		progressBar.setVisibility(View.VISIBLE);
		List<String> params = new ArrayList<String>();
		params.add("insurance_id:" + id);
		params.add("access_token:" + getAccessToken());
		ThreadPoolUtils.execute(new HttpPostThread(getDetailHandler, APIAdress.InsureClass, APIAdress.GetInsurance,
				params));
		// Filters run in array order: the decimal filter trims the input first, then the
		// eight-character cap applies to what is left.
		editNumber.setFilters(new InputFilter[] { lengthfilter, new InputFilter.LengthFilter(8)});
		editName.clearFocus();
		editBillNumber.clearFocus();
		editNumber.clearFocus();
	}


	/**
	 * ListView事件
	 */
	private void initListView() {
		// Called right after the dialog is built from the main-category list, so both list views
		// exist.
		mainTypeListView = dialog.getMainTypeListView();
		subTypeListView = dialog.getSubTypeListView();
		mainTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> paramAdapterView,
									View paramView, int paramInt, long paramLong) {
				for (int i = 0; i < mainTypeDialgModels.size(); i++) {
					mainTypeDialgModels.get(i).setSelectedState(false);
				}
				mainModel = mainTypeDialgModels.get(paramInt);
				mainModel.setSelectedState(true);
				dialog.getMainTypeAdapter().notifyDataSetChanged();
				dialog.skipToSub();
				isSelect = false;
				// Picking a main category resets the sub choice and marks the selection as
				// unconfirmed. Its sub list comes from the cache if this code was loaded before;
				// otherwise it comes from the server, and getSubCodeHandler handles the reply.
				List<DialgItemModel> list = hashMap.get(mainModel.getItemId());
				if (list == null) {
					dialog.setLoadProcessVisibility(true);
					List<String> params = new ArrayList<String>();
					params.add("main_code_id:" + mainModel.getItemId());
					ThreadPoolUtils.execute(new HttpPostThread(getSubCodeHandler, APIAdress.InsureClass,
							APIAdress.GetSubCodeList, params));
				} else {
					// Both cached lists are swapped in together so row positions stay aligned. Old
					// selection flags are cleared because cached rows keep the state they had.
					subTypeDialgModels = list;
					subTypeModels = subTypeModelHashMap.get(mainModel.getItemId());
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setSelectedState(false);
					}
					dialog.bindSubTypeList(list);
				}
				dialog.setMainTypeSelectState(true);
				// Cleared so the OK button demands a fresh sub choice for the new main category.
				subGoodName = null;
				subModel = null;
			}

		});
		subTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> paramAdapterView,
									View paramView, int paramInt, long paramLong) {
				for (int i = 0; i < subTypeDialgModels.size(); i++) {
					subTypeDialgModels.get(i).setSelectedState(false);
				}
				subTypeDialgModels.get(paramInt).setSelectedState(true);
				dialog.getSubTypeAdapter().notifyDataSetChanged();
				// Indexes the model list with the row position, which relies on the two lists
				// being built in the same order.
				subModel = subTypeModels.get(paramInt);
				String rate = subModel.getRate();
				try {
					// The rate arrives as a fraction string, so "0.5" is shown as "50.0%". A null
					// or non-numeric rate throws and is shown as "0.0%".
					float f = Float.parseFloat(rate) * 100;
					txtRate.setText(String.valueOf(f) + "%");
				} catch (Exception e) {
					txtRate.setText("0.0%");
				}
				deductibleStatement = subModel.getDeductible_statement();
			}

		});
		// When the record already has saved codes, the saved main category's sub list is fetched
		// at once so the dialog opens on the saved sub choice.
		if (mainTypeCode != null && subTypeCode != null) {
			dialog.setLoadProcessVisibility(true);
			List<String> params = new ArrayList<String>();
			params.add("main_code_id:" + mainTypeCode);
			ThreadPoolUtils.execute(new HttpPostThread(getSubCodeHandler, APIAdress.InsureClass,
					APIAdress.GetSubCodeList, params));
			dialog.setMainTypeSelectState(true);
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
			case R.id.txtSubmit:
				// Hides the notice panel that is raised after confirming certain sub-categories.
				conformRelative.setVisibility(View.GONE);
				break;

			case R.id.typeLinearLayout:
				if (dialog != null) {
					// The OK listener is set again on every tap of this row. It commits the dialog
					// picks into the codes and names used by the save.
					dialog.getOkTextView().setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View paramView) {
							if (mainModel == null) {
								Toast.makeText(getApplicationContext(), "请选择大分类", Toast.LENGTH_SHORT).show();
								return;
							} else if (subModel == null) {
								Toast.makeText(getApplicationContext(), "请选择子分类", Toast.LENGTH_SHORT).show();
								return;
							} else {
								isSelect = true;
							}
							if (mainModel != null) {
								mainTypeCode = mainModel.getItemId();
								mainGoodName = mainModel.getItemText();
							}
							if (subModel != null) {
								subTypeCode = subModel.getCode();
								subGoodName = subModel.getName();
							}
							if (subGoodName != null) {
								txtType.setText(subGoodName);
							} else {
								txtType.setText("");
							}
							dialog.dismiss();
							// A sub name that contains both phrases raises the notice panel over
							// the form.
							if (subGoodName.contains("粮谷类") && subGoodName.contains("非集装箱")) {
								conformRelative.setVisibility(View.VISIBLE);
							}
						}
					});
					dialog.show();
				} else {
					Toast.makeText(getApplicationContext(), "网络不稳定,请您退出重新尝试!", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.rateLinearLayout:
			case R.id.txtUnit:
				// The unit dialog is built once, on the first tap after the unit list has arrived.
				// Before that, a tap only shows the network toast.
				if (unitDialog == null && unitList != null) {
					unitDialog = new com.example.haoyunhl.widget.ActionListViewDialog(this).builder(unitList);
					unitDialog.setTitle("单位列表");
					unitDialog.getOkTextView().setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View paramView) {
							unitDialog.dismiss();
							if (unitDialog.getSelectedValue() != null) {
								unitName = unitDialog.getSelectedValue();
							}
							// The selected id is the row index from getUnitListHandler, so picking
							// the third unit stores 2 in unitId. An empty id leaves the shown unit
							// unchanged.
							String selectedId = unitDialog.getSelectedId();
							if (selectedId != null && !selectedId.trim().equalsIgnoreCase("")) {
								unitId = Integer.parseInt(selectedId);
								txtUnit.setText(unitName);
							}
						}
					});
				}
				if (unitDialog != null) {
					unitDialog.show();
				} else {
					Toast.makeText(getApplicationContext(), "网络不稳定,请您退出重新尝试!", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.nextButton:
				// Checks run in form order and stop at the first failure with a toast.
				if (mainTypeCode == null || subTypeCode == null) {
					Toast.makeText(getApplicationContext(), "\"种类\"不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				String good_name = editName.getText().toString().trim();
				if (good_name == null || good_name.equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(), "\"名称\"不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				String good_pack_qty = editNumber.getText().toString().trim();
				if (good_pack_qty == null || good_pack_qty.equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(), "\"数量\"不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				// Text that is not a number becomes 0 and is rejected the same way as a zero
				// quantity.
				float qty = 0;
				try {
					qty = Float.parseFloat(good_pack_qty);
				} catch (NumberFormatException e) {
					qty = 0;
				}
				if (qty == 0) {
					Toast.makeText(getApplicationContext(), "\"数量\"不能小于0", Toast.LENGTH_SHORT).show();
					return;
				}

				if (unitName == null) {
					Toast.makeText(getApplicationContext(), "\"单位\"不能为空", Toast.LENGTH_SHORT).show();
					return;
				}

				String way_bill_no = editBillNumber.getText().toString().trim();
				mainTypeName = txtType.getText().toString();
				// Each parameter is a "key:value" string. The unit is sent as its list position,
				// and saveGoodInfoHandler handles the reply.
				List<String> params = new ArrayList<String>();
				params.add("id:" + id);
				params.add("goods_mtype_code:" + mainTypeCode);
				params.add("goods_stype_code:" + subTypeCode);
				params.add("goods_name:" + good_name);
				params.add("goods_pack_qty:" + good_pack_qty);
				params.add("goods_pack_unit:" + unitId);
				params.add("way_bill_no:" + way_bill_no);
				params.add("deductible_statement:" + deductibleStatement);
				ThreadPoolUtils.execute(new HttpPostThread(saveGoodInfoHandler, APIAdress.InsureClass,
						APIAdress.SaveGoodInfo, params));
				break;
			default:
				break;
		}
	}

	/**
	 * Handles the record detail reply; only code 200 with a true result status fills the form. A
	 * quantity of "0" is left out of the field. unitId is parsed from the saved unit before the
	 * unit list is requested, so that list can preselect it. The caches are reset and the category
	 * and unit lists requested only after the form is filled, so the saved codes are in place when
	 * their replies arrive.
	 */
	private Handler getDetailHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String data = String.valueOf(msg.obj);
				try {
					JSONObject jObject = new JSONObject(data);
					JSONObject result = jObject.getJSONObject("result");
					if (result.getBoolean("status")) {
						JSONObject data1 = result.getJSONObject("data");
						InsuredModel insuredModel = JsonHelper.fromJsonToJava(data1,
								InsuredModel.class);
						if (insuredModel != null) {
							editName.setText(insuredModel.getGoods_name());
							editName.clearFocus();
							if (!insuredModel.getGoods_pack_qty().equalsIgnoreCase("0")) {
								editNumber.setText(insuredModel.getGoods_pack_qty());
								editNumber.clearFocus();
							}
							editBillNumber.setText(insuredModel.getWay_bill_no());
							mainTypeCode = insuredModel.getGoods_mtype_code();
							subTypeCode = insuredModel.getGoods_stype_code();
							unitId = Integer.parseInt(insuredModel.getGoods_pack_unit());
							deductibleStatement = insuredModel.getDeductible_statement();
							isSelect = true;
							txtRate.setText(insuredModel.getRatio_show());
						}
						progressBar.setVisibility(View.GONE);
						hashMap = new HashMap<String, List<DialgItemModel>>();
						subTypeModelHashMap = new HashMap<String, List<SubTypeModel>>();
						ThreadPoolUtils.execute(new HttpPostThread(getMainCodeHandler, APIAdress.InsureClass,
								APIAdress.GetMainCodeList, null));
						ThreadPoolUtils.execute(new HttpPostThread(getUnitListHandler, APIAdress.DataClass,
								APIAdress.GetUnitList, null));
					} else {
						Toast.makeText(getApplicationContext(), jObject.getString("error"), Toast.LENGTH_LONG).show();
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
	 * Builds the unit rows only the first time a non-empty list arrives. Each row's id is its
	 * index, and the row at unitId is preselected and shown, so unitId 2 selects the third unit.
	 * Later replies leave the list as it is.
	 */
	private Handler getUnitListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String data = String.valueOf(msg.obj);
				try {
					JSONObject jObject = new JSONObject(data);
					JSONObject result = jObject.getJSONObject("result");
					if (result.getBoolean("status")) {
						JSONArray jsonArray = result.getJSONArray("list");
						if (jsonArray.length() > 0) {
							if (unitList == null) {
								unitList = new ArrayList<DialgItemModel>();
								for (int i = 0; i < jsonArray.length(); i++) {
									DialgItemModel dialgItemModel = new DialgItemModel();
									dialgItemModel.setItemId(String.valueOf(i));
									dialgItemModel.setItemText(jsonArray.get(i).toString());
									if (unitId == i) {
										unitName = jsonArray.get(i).toString();
										txtUnit.setText(unitName);
										dialgItemModel.setSelectedState(true);
									}
									unitList.add(dialgItemModel);
								}
							}
						}
					} else {
						Toast.makeText(getApplicationContext(), jObject.getString("error"), Toast.LENGTH_LONG).show();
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
	 * Turns the main-category list into dialog rows. The row whose code equals the saved
	 * mainTypeCode, ignoring case, is marked and becomes mainModel. A new picker dialog is built
	 * on each reply, and initListView wires its list views.
	 */
	private Handler getMainCodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String data = String.valueOf(msg.obj);
				try {
					JSONObject jObject = new JSONObject(data);
					JSONObject result = jObject.getJSONObject("result");
					if (result.getBoolean("status")) {
						JSONArray jsonArray = result.getJSONArray("data");
						if (jsonArray.length() > 0) {
							mainTypeModels = JsonHelper.fromJsonToJava(jsonArray, MainTypeModel.class);
							if (mainTypeModels != null && mainTypeModels.size() > 0) {
								mainTypeDialgModels = new ArrayList<DialgItemModel>();
							}
							for (int i = 0; i < mainTypeModels.size(); i++) {
								DialgItemModel dialgItemModel = new DialgItemModel();
								if (mainTypeModels.get(i).getCode().equalsIgnoreCase(mainTypeCode)) {
									dialgItemModel.setSelectedState(true);
									mainGoodName = mainTypeModels.get(i).getName();
									mainModel = dialgItemModel;
								}
								dialgItemModel.setItemId(mainTypeModels.get(i).getCode());
								dialgItemModel.setItemText(mainTypeModels.get(i).getName());
								mainTypeDialgModels.add(dialgItemModel);
							}
							dialog = new com.example.haoyunhl.widget.ActionViewPagerDialog(GoodActivity.this)
									.builder(mainTypeDialgModels);
							initListView();
						}
					} else {
						Toast.makeText(getApplicationContext(), jObject.getString("error"), Toast.LENGTH_LONG).show();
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
	 * Handles a sub-category list for either the main category just clicked or the saved one. The
	 * row matching the saved subTypeCode is marked, shown in the type field and made subModel, and
	 * the dialog switches to its sub page. The lists are then cached under mainModel's id, falling
	 * back to mainTypeCode, and the dialog's OK button is shown. An empty list skips all of this,
	 * including hiding the loading indicator.
	 */
	private Handler getSubCodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String data = String.valueOf(msg.obj);
				try {
					JSONObject jObject = new JSONObject(data);
					JSONObject result = jObject.getJSONObject("result");
					if (result.getBoolean("status")) {
						JSONArray jsonArray = result.getJSONArray("data");
						if (jsonArray.length() > 0) {
							subTypeModels = JsonHelper.fromJsonToJava(jsonArray, SubTypeModel.class);
							if (subTypeModels != null && subTypeModels.size() > 0) {
								subTypeDialgModels = new ArrayList<DialgItemModel>();
								for (int i = 0; i < subTypeModels.size(); i++) {
									DialgItemModel dialgItemModel = new DialgItemModel();
									if (subTypeModels.get(i).getCode().equalsIgnoreCase(subTypeCode)) {
										dialgItemModel.setSelectedState(true);
										subGoodName = subTypeModels.get(i).getName();
										txtType.setText(subGoodName);
										dialog.skipToSub();
										subModel = subTypeModels.get(i);
									}
									dialgItemModel.setItemId(subTypeModels.get(i).getCode());
									dialgItemModel.setItemText(subTypeModels.get(i).getName());
									subTypeDialgModels.add(dialgItemModel);
								}
								dialog.bindSubTypeList(subTypeDialgModels);
							}
							dialog.setLoadProcessVisibility(false);
							String loadedCode = mainModel != null ? mainModel.getItemId() : mainTypeCode;
							hashMap.put(loadedCode, subTypeDialgModels);
							subTypeModelHashMap.put(loadedCode, subTypeModels);
							dialog.getOkTextView().setVisibility(View.VISIBLE);
						}
					} else {
						Toast.makeText(getApplicationContext(), jObject.getString("error"), Toast.LENGTH_LONG).show();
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
	 * After a successful save, a new record moves on to the transport step with the same id and
	 * flags, while an edit closes this screen.
	 */
	private Handler saveGoodInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String data = String.valueOf(msg.obj);
				try {
					JSONObject jObject = new JSONObject(data);
					JSONObject result = jObject.getJSONObject("result");
					if (result.getBoolean("status")) {
						if (!isEdit) {
							Intent intent = new Intent(getApplicationContext(), TransportActivity.class);
							intent.putExtra("id", id);
							intent.putExtra("flags", flags);
							startActivity(intent);
						} else {
							finish();
						}

					} else {
						Toast.makeText(getApplicationContext(), jObject.getString("error"), Toast.LENGTH_LONG).show();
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
	 * Limits typing to one digit after the decimal point. Deletions have an empty source and
	 * always pass. An insertion after the dot is shortened by the length of the existing fraction:
	 * typing "4" at the end of "12.3" finds a fraction length of 1, so the source is cut to empty
	 * and the key is dropped. Typing "5" after "12." passes, because split drops the empty
	 * trailing part and leaves one element.
	 */
	InputFilter lengthfilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			if ("".equals(source.toString())) {
				return null;
			}
			String dValue = dest.toString();
			String[] splitArray = dValue.split("\\.");
			if (splitArray.length > 1 && dstart > dValue.indexOf('.')) {
				String dotValue = splitArray[1];
				// Adding one and taking one away leaves just the length of the existing fraction.
				int diff = dotValue.length() + 1 - 1;
				if (diff > 0) {
					return source.subSequence(start, Math.max(start, end - diff));
				}
			}
			return null;
		}
	};
}
