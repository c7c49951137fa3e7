/*
 * Shows one insurance policy's details and lets the user open an editor for each section, then
 * checks the policy with the server before payment. onResume reads the "id" extra and posts a
 * detail request through HttpPostThread on the thread pool. getDetailHandler parses the reply,
 * fills the views, and stores model and totalPrice for the pay step. Tapping pay checks the
 * required fields locally and rejects a zero total, then posts a check request;
 * checkInsureInfoHandler opens SecurePayActivity when the server accepts. The "edit" and "canEdit"
 * extras, read in init, decide the back behaviour and whether the section entry points are active.
 */
package com.example.haoyunhl.controller.newframework.modules.safemodules;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.InsuredModel;
import com.example.haoyunhl.model.InvoiceModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.widget.HeadTitle;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 保单信息
public class EditInsuranceInfoActivity extends BaseActivity implements OnClickListener {

	private TextView txtHolderName;// 投保人名称
	private TextView txtRecognizeeName;// 受保人名称
	private TextView txtContactPerson;// 联系人
	private TextView txtContactPhone;// 联系电话
	private TextView txtType;// 货物类型
	private TextView txtName;// 货物名称
	private TextView txtNumber;// 货物数量
	private TextView txtUnit;// 货物单位
	private TextView txtBillNo;// 运输单号
	private TextView txtRage;// 装载率
	private TextView txtShipName;// 运输工具名称
	private TextView txtShipAge;// 船龄
	private TextView txtTransContactPhone;// 运输联系电话
	private TextView txtBeginPlace;// 起运地
	private TextView txtEndPlace;// 目的地
	private TextView txtTransDate;// 起运时间
	private TextView txtInsuranceTotal;// 保单金额合计
	private TextView txtFee;// 保险费
	private TextView txtTotalMoney;// 保单金额总计
	private TextView txtPay;// 确认支付
	private TextView txtRecePerson;// 发票收件人
	private TextView txtPhone;// 收件人电话
	private TextView txtMailFee;// 邮费
	private TextView txtAddress;// 收件地址
	private TextView txtInvoiceType;// 发票类型
	private ImageView insuranceImage;// 保单信息添加图片
	private ImageView goodImage;// 货物信息添加图片
	private ImageView transportImage;// 运输信息添加图片
	private ImageView safeImage;// 保险保障信息添加图片
	private LinearLayout invoiceLinearLayout;// 发票信息条目(包含两个显示状态)
	private LinearLayout noInvoiceLinearLayout;// 无发票状态
	private LinearLayout hasInvoiceLinearLayout;// 有发票信息状态
	private ImageView invoiceImage;// 发票信息条目添加图片
	private HeadTitle headTitle;// 头部信息

	private LinearLayout unpayLinearLayout;// 未支付状态
	private LinearLayout payLinearLayout;// 支付状态

	private LinearLayout insuranceInfoLinearlayout;// 保单信息整体
	private LinearLayout goodInfoLinearlayout;// 货物信息条目
	private LinearLayout transInfoLinearlayout;// 运输信息条目
	private LinearLayout secureInfoLinearlayout;// 保险保障信息条目
	private TextView showMailMoney; // 是否显示邮费

	/**
	 * Set from the "edit" extra in init; when false, the header back button opens
	 * MyInsuranceListActivity instead of its default action.
	 */
	private boolean isEdit = false;// 是否编辑
	/**
	 * Set from the "canEdit" extra, default true; false means preview mode. getDetailHandler also
	 * reads it to hide the whole invoice row when the policy has no invoice.
	 */
	private boolean canEdit = true;// 是否可以编辑

	private ProgressBar progressBar;

	/**
	 * Assigned only by getDetailHandler, so it stays null until a detail reply parses; until then
	 * the pay button shows the "fill in complete info" toast.
	 */
	private InsuredModel model;// 保单详细信息

	private String id;// 保单id
	/**
	 * Holds the raw total_fee string from the server, not the formatted "¥" text; the pay check
	 * parses it and it is passed on as the "price" extra.
	 */
	private String totalPrice;// 合计总额

	/* getDetail */
	private Handler getDetailHandler = new Handler() {
		// 根据id获取保单详细信息
		public void handleMessage(android.os.Message msg) {
			// Messages with any other what value are ignored, which leaves the progress bar
			// visible.
			if (msg.what == 200) {
				String resultString = String.valueOf(msg.obj);
				try {
					JSONObject resultJsonObject = new JSONObject(resultString);
					// Expected reply shape: a top-level "result" object holding a boolean "status"
					// and, on success, a "data" object; the failure text is read from the top
					// level instead.
					JSONObject result = resultJsonObject.getJSONObject("result");
					boolean status = result.getBoolean("status");
					if (status) {// 获取成功
						JSONObject insuranceObj = result.getJSONObject("data");
						// If mapping yields null, no field is filled but the progress bar is still
						// hidden below.
						model = JsonHelper.fromJsonToJava(insuranceObj, InsuredModel.class);
						if (model != null) {
							txtHolderName.setText(model.getHolder_name());
							txtRecognizeeName.setText(model.getRecognizee_name());
							txtContactPerson.setText(model.getContact_person());
							txtContactPhone.setText(model.getContact_phone());
							txtName.setText(model.getGoods_name());
							txtNumber.setText(model.getGoods_pack_qty());
							txtUnit.setText(model.getGoods_pack_unit_show());
							txtBillNo.setText(model.getWay_bill_no());
							txtRage.setText(model.getRatio_show());
							txtShipName.setText(model.getShip_name());
							txtTransContactPhone.setText(model.getShip_contact_phone());
							txtBeginPlace.setText(model.getFrom_loc());
							txtEndPlace.setText(model.getTo_loc());
							SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
							String depatureDate = model.getDeparture_date();
							if (depatureDate != null && !depatureDate.equals("")) {
								// 服务端返回的是秒级时间戳
								depatureDate = formatter.format(Long.parseLong(depatureDate) * 1000);
								txtTransDate.setText(depatureDate);
							}
							txtInsuranceTotal.setText(model.getInsured_amount_fee());
							String insured_fee = model.getInsured_fee();
							if (insured_fee != null) {
								// A fee that already has a decimal point is shown unchanged;
								// otherwise it is reformatted with two decimals, e.g. "120"
								// becomes "120.00".
								if (insured_fee.contains(".")) {
									txtFee.setText(insured_fee);
								} else {
									float f1 = Float.parseFloat(insured_fee);
									DecimalFormat df = new DecimalFormat(".00");
									txtFee.setText(df.format(f1));
								}
							} else {
								txtFee.setText("0.00");
							}
							txtShipAge.setText(model.getShip_age());
							// goods_type is cast straight to JSONObject and shown as its m_name
							// and st_name values joined by a slash; any other type throws into the
							// catch below.
							JSONObject typeObj = (JSONObject) model.getGoods_type();
							if (typeObj != null) {
								String type = String.valueOf(typeObj.get("m_name")) + "/"
										+ String.valueOf(typeObj.get("st_name"));
								txtType.setText(type);
							}
							// Any non-null is_paid other than "0" (case-insensitive) counts as
							// paid and swaps the unpaid panel for the paid one; null or "0" leaves
							// the unpaid panel shown.
							if (model.getIs_paid() != null && !model.getIs_paid().equalsIgnoreCase("0")) {// 判断是否已支付
								unpayLinearLayout.setVisibility(View.GONE);
								payLinearLayout.setVisibility(View.VISIBLE);
							}
							// Three invoice cases: an invoice with a recipient shows the filled
							// invoice panel and the mail-fee label; an invoice without a recipient
							// shows the empty state; no invoice hides the row in preview mode and
							// otherwise shows the empty state. Each case formats the total the
							// same way.
							Object object = model.getInvoice();
							if (object != null) {
								JSONObject invoiceObj = (JSONObject) object;
								InvoiceModel invoiceModel = JsonHelper.fromJsonToJava(invoiceObj,
										InvoiceModel.class);
								if (invoiceModel != null && invoiceModel.getRecipient() != null) {
									hasInvoiceLinearLayout.setVisibility(View.VISIBLE);
									noInvoiceLinearLayout.setVisibility(View.GONE);
									showMailMoney.setVisibility(View.VISIBLE);

									txtRecePerson.setText(invoiceModel.getRecipient());
									txtPhone.setText(invoiceModel.getRecipient_mobile());
									// recipient_address and address_detail are joined with no
									// separator.
									txtAddress.setText(invoiceModel.getRecipient_address()
											+ invoiceModel.getAddress_detail());
									txtMailFee.setText(invoiceModel.getFee());
									String invoiceType = invoiceModel.getInvoice_type();
									if (invoiceType != null) {
										txtInvoiceType.setText(invoiceType.equalsIgnoreCase("1") ? "增值税普通发票"
												: "增值税普通发票");
									} else {
										txtInvoiceType.setText("增值税普通发票");
									}
									// The raw string is kept before formatting. "300" is shown as
									// "¥300.00", while "300.5" keeps its own digits and is shown
									// as "¥300.5".
									totalPrice = model.getTotal_fee();
									if (totalPrice != null) {
										if (totalPrice.contains(".")) {
											if (totalPrice.equalsIgnoreCase("0")) {
												txtTotalMoney.setText("¥0" + totalPrice);
											} else {
												txtTotalMoney.setText("¥" + totalPrice);
											}
										} else {
											float f1 = Float.parseFloat(totalPrice);
											DecimalFormat df = new DecimalFormat(".00");
											txtTotalMoney.setText("¥" + df.format(f1));
										}
									} else {
										txtTotalMoney.setText("¥" + "0.00");
									}
								} else {
									hasInvoiceLinearLayout.setVisibility(View.GONE);
									noInvoiceLinearLayout.setVisibility(View.VISIBLE);
									showMailMoney.setVisibility(View.GONE);
									totalPrice = model.getTotal_fee();
									if (totalPrice != null) {
										if (totalPrice.contains(".")) {
											if (totalPrice.equalsIgnoreCase("0")) {
												txtTotalMoney.setText("¥0" + totalPrice);
											} else {
												txtTotalMoney.setText("¥" + totalPrice);
											}
										} else {
											float f1 = Float.parseFloat(totalPrice);
											DecimalFormat df = new DecimalFormat(".00");
											txtTotalMoney.setText("¥" + df.format(f1));
										}
									} else {
										txtTotalMoney.setText("¥" + "0.00");
									}
								}
							} else {
								showMailMoney.setVisibility(View.GONE);
								// In preview mode with no invoice, the whole invoice row is
								// removed rather than showing the empty state.
								if (!canEdit) {
									invoiceLinearLayout.setVisibility(View.GONE);
								} else {
									hasInvoiceLinearLayout.setVisibility(View.GONE);
									noInvoiceLinearLayout.setVisibility(View.VISIBLE);
								}
								totalPrice = model.getTotal_fee();
								if (totalPrice != null) {
									if (totalPrice.contains(".")) {
										if (totalPrice.equalsIgnoreCase("0")) {
											txtTotalMoney.setText("¥0" + totalPrice);
										} else {
											txtTotalMoney.setText("¥" + totalPrice);
										}
									} else {
										float f1 = Float.parseFloat(totalPrice);
										DecimalFormat df = new DecimalFormat(".00");
										txtTotalMoney.setText("¥" + df.format(f1));
									}
								} else {
									txtTotalMoney.setText("¥" + "0.00");
								}
							}
						}
					} else {// 获取失败
						// Unlike the success fields, the error text comes from the top-level
						// object, not from "result".
						String error = resultJsonObject.getString("error");
					Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
					}
					// This is reached only when parsing gets this far; any exception skips it, so
					// the spinner stays visible.
					progressBar.setVisibility(View.GONE);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	};

	/* 检测必填数据是否完整 */
	Handler checkInsureInfoHandler = new Handler() {
		// Handles the reply to the pay-time check. Here the failure text is read from "msg" inside
		// "result", unlike the detail reply.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				String str = String.valueOf(msg.obj);
				try {
					JSONObject jsonObject = new JSONObject(str);
					jsonObject = jsonObject.getJSONObject("result");
					boolean status = jsonObject.getBoolean("status");
					if (status) {// 支付
						Intent intent = new Intent(EditInsuranceInfoActivity.this, SecurePayActivity.class);
						// The raw total_fee string is passed as the price, not the "¥"-formatted
						// text.
						intent.putExtra("price", totalPrice);
						intent.putExtra("id", id);
						startActivity(intent);
					} else {// 提示用户错误
						String msg1 = jsonObject.getString("msg");
						Toast.makeText(getApplicationContext(), msg1, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	};

	// 初始化
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_insurance_info);
		init();

	}

	// 重写onResume函数
	@Override
	public void onResume() {
		// The id is re-read and the details fetched again on every resume, so changes made in the
		// section editors show when the user comes back. Post fields use the "key:value" string
		// form.
		id = getIntent().getStringExtra("id");
		List<String> postDatas = new ArrayList<String>();
		postDatas.add("insurance_id:" + id);
		postDatas.add("access_token:" + getAccessToken());
		ThreadPoolUtils.execute(new HttpPostThread(getDetailHandler, APIAdress.InsureClass, APIAdress.GetInsurance,
				postDatas));
		super.onResume();
	}

	// 初始化
	public void init() {// 初始化
		txtHolderName = (TextView) findViewById(R.id.txtHolderName);// 投保人
		txtRecognizeeName = (TextView) findViewById(R.id.txtRecognizeeName);// 受保人
		txtContactPerson = (TextView) findViewById(R.id.txtContactPerson);
		txtContactPhone = (TextView) findViewById(R.id.txtContactPhone);
		txtType = (TextView) findViewById(R.id.txtType);
		txtName = (TextView) findViewById(R.id.txtName);
		txtNumber = (TextView) findViewById(R.id.txtNumber);
		txtUnit = (TextView) findViewById(R.id.txtUnit);
		txtBillNo = (TextView) findViewById(R.id.txtBillNo);
		txtRage = (TextView) findViewById(R.id.txtRage);
		txtShipName = (TextView) findViewById(R.id.txtShipName);
		txtShipAge = (TextView) findViewById(R.id.txtShipAge);
		txtTransContactPhone = (TextView) findViewById(R.id.txtTransContactPhone);
		txtBeginPlace = (TextView) findViewById(R.id.txtBeginPlace);
		txtEndPlace = (TextView) findViewById(R.id.txtEndPlace);
		txtTransDate = (TextView) findViewById(R.id.txtTransDate);
		txtInsuranceTotal = (TextView) findViewById(R.id.txtInsuranceTotal);
		txtFee = (TextView) findViewById(R.id.txtFee);
		showMailMoney = (TextView) findViewById(R.id.showMailMoney);
		txtTotalMoney = (TextView) findViewById(R.id.txtTotalMoney);
		txtPay = (TextView) findViewById(R.id.txtPay);
		insuranceImage = (ImageView) findViewById(R.id.insuranceImage);// 保单信息
		goodImage = (ImageView) findViewById(R.id.goodImage);// 货物信息
		transportImage = (ImageView) findViewById(R.id.transportImage);// 运输信息
		safeImage = (ImageView) findViewById(R.id.safeImage);// 保险保障信息
		unpayLinearLayout = (LinearLayout) findViewById(R.id.unpayLinearLayout);
		payLinearLayout = (LinearLayout) findViewById(R.id.payLinearLayout);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		insuranceInfoLinearlayout = (LinearLayout) findViewById(R.id.insuranceInfoLinearlayout);
		goodInfoLinearlayout = (LinearLayout) findViewById(R.id.goodInfoLinearlayout);
		transInfoLinearlayout = (LinearLayout) findViewById(R.id.transInfoLinearlayout);
		secureInfoLinearlayout = (LinearLayout) findViewById(R.id.secureInfoLinearlayout);
		invoiceImage = (ImageView) findViewById(R.id.invoiceImage);
		invoiceImage.setOnClickListener(this);
		invoiceLinearLayout = (LinearLayout) findViewById(R.id.invoiceLinearLayout);
		noInvoiceLinearLayout = (LinearLayout) findViewById(R.id.noInvoiceLinearLayout);
		hasInvoiceLinearLayout = (LinearLayout) findViewById(R.id.hasInvoiceLinearLayout);
		txtRecePerson = (TextView) findViewById(R.id.txtRecePerson);
		txtPhone = (TextView)  findViewById(R.id.txtPhone);
		txtMailFee = (TextView)  findViewById(R.id.txtMailFee);
		txtAddress = (TextView)  findViewById(R.id.txtAddress);
		txtInvoiceType = (TextView)  findViewById(R.id.txtInvoiceType);
		headTitle = (HeadTitle) findViewById(R.id.headTitle);
		// Only the click action of the back area is replaced; the new screen is started without
		// finishing this one.
		isEdit = getIntent().getBooleanExtra("edit", false);
		if (!isEdit) {// 不可以编辑
			headTitle.clearBackEvent();
			headTitle.getBackTextView().setText("我的保单");
			headTitle.getBackLinearLayout().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent1 = new Intent(getApplicationContext(), MyInsuranceListActivity.class);
					startActivity(intent1);
				}
			});
		}
		insuranceImage.setOnClickListener(this);
		goodImage.setOnClickListener(this);
		transportImage.setOnClickListener(this);
		safeImage.setOnClickListener(this);
		txtPay.setOnClickListener(this);
		insuranceInfoLinearlayout.setOnClickListener(this);
		goodInfoLinearlayout.setOnClickListener(this);
		transInfoLinearlayout.setOnClickListener(this);
		secureInfoLinearlayout.setOnClickListener(this);
		invoiceLinearLayout.setOnClickListener(this);
		// The default is true, so callers must pass false explicitly to get preview mode.
		canEdit = getIntent().getBooleanExtra("canEdit", true);
		if (!canEdit) {// 不可编辑(预览)
			insuranceImage.setVisibility(View.GONE);
			goodImage.setVisibility(View.GONE);
			transportImage.setVisibility(View.GONE);
			safeImage.setVisibility(View.GONE);
			invoiceImage.setVisibility(View.GONE);
			noInvoiceLinearLayout.setOnClickListener(null);
			hasInvoiceLinearLayout.setOnClickListener(null);
			headTitle.getTitleTextView().setText("保单预览");
			insuranceInfoLinearlayout.setOnClickListener(null);
			goodInfoLinearlayout.setOnClickListener(null);
			transInfoLinearlayout.setOnClickListener(null);
			secureInfoLinearlayout.setOnClickListener(null);
			// In preview mode the section rows lose their click listeners, but txtPay keeps its
			// listener, so payment can still be started.
			invoiceLinearLayout.setOnClickListener(null);
		} else {// 可编辑
			headTitle.getRightTextView().setVisibility(View.VISIBLE);
			headTitle.getRightTextView().setText("保单样例");
			// The listener is attached to the whole HeadTitle view, not just the right-hand text.
			headTitle.setOnClickListener(new OnClickListener() {// 点击保单样例

						@Override
						public void onClick(View v) {
							Intent intent1 = new Intent(EditInsuranceInfoActivity.this, InsuranceSampleActivity.class);
							startActivity(intent1);
						}
					});
		}
	}

	// 重写onClick方法
	@Override
	public void onClick(View view) {
		// The invoice row and icon open InvoiceManagerActivity with only the id; the other four
		// sections also pass isEdit=true.
		switch (view.getId()) {
		case R.id.invoiceLinearLayout:
		case R.id.invoiceImage:
			Intent intent3 = new Intent(this, InvoiceManagerActivity.class);
			intent3.putExtra("id", id);
			startActivity(intent3);
			break;
		case R.id.insuranceInfoLinearlayout:
		case R.id.insuranceImage: // 保单信息
			Intent intent4 = new Intent(this, InsuredInfoActivity.class);
			intent4.putExtra("id", id);
			intent4.putExtra("isEdit", true);
			startActivity(intent4);
			break;
		case R.id.goodInfoLinearlayout:
		case R.id.goodImage: // 货物信息
			Intent intent = new Intent(this, GoodActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("isEdit", true);
			startActivity(intent);
			break;
		case R.id.transInfoLinearlayout:
		case R.id.transportImage: // 运输信息
			Intent intent2 = new Intent(this, TransportActivity.class);
			intent2.putExtra("id", id);
			intent2.putExtra("isEdit", true);
			startActivity(intent2);
			break;
		case R.id.secureInfoLinearlayout:
		case R.id.safeImage: // 保险保障信息
			Intent intent1 = new Intent(this, SecureActivity.class);
			intent1.putExtra("id", id);
			intent1.putExtra("isEdit", true);
			startActivity(intent1);
			break;
		case R.id.txtPay: // 支付
			// The local completeness check needs a loaded model and non-null goods_type,
			// holder_name, recognizee_name, ship_name and total_fee; the server check below is
			// reached only if all of these pass.
			if (model != null && model.getGoods_type() != null && model.getHolder_name() != null
					&& model.getRecognizee_name() != null
					&& model.getShip_name() != null && model.getTotal_fee() != null) {
				try {
					// A total such as "0.00" parses to 0 and is rejected. A non-numeric total
					// throws, and the catch below shows the same toast.
					if (Float.parseFloat(totalPrice) == 0f) {
						Toast.makeText(getApplicationContext(), "保单金额总计应大于零", Toast.LENGTH_SHORT).show();
						return;
					}
					List<String> postDatas = new ArrayList<String>();
					// The check request sends the policy id under the key "id" and, unlike the
					// detail request, no access token.
					postDatas.add("id:" + id);
					ThreadPoolUtils.execute(new HttpPostThread(checkInsureInfoHandler, APIAdress.InsureClass,
							APIAdress.CheckParamsById_New, postDatas));

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "保单金额总计应大于零", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "请填写完整信息", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
