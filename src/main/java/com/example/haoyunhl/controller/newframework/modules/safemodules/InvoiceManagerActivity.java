/*
 * Lets the user decide whether an insurance record, whose id arrives in the launching intent, gets
 * an invoice, then fill in the invoice and mailing address and save or remove it on the server.
 * Loading is a chain of posts: init asks for the user's current mail address, and that handler
 * either asks for the express fee (whose handler then asks for any saved invoice) or asks for the
 * saved invoice directly. The invoice editor and the two address screens return through
 * onActivityResult with request codes 0, 1 and 2, and a returned address triggers a fresh fee
 * lookup. The string fields are shared state filled from whichever source answered last, and the
 * next button posts them as they stand.
 */
package com.example.haoyunhl.controller.newframework.modules.safemodules;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.InvoiceModel;
import com.example.haoyunhl.model.MailAddressModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick dispatches every tappable row and the next button by view id, so each new clickable
 * view needs both a listener in init and a case here.
 */
public class InvoiceManagerActivity extends BaseActivity implements View.OnClickListener{

	private Button nextButton;
	private LinearLayout noBillLinearLayout;
	private LinearLayout hasBillLinearLayout;
	private LinearLayout showBillLinearLayout;
	private LinearLayout noAddressLinearLayout;
	private LinearLayout hasAddressLinearLayout;
	private ImageView noBillImage;
	private ImageView hasBillImage;
	private LinearLayout needInvoiceLinearlayout;
	private TextView txtRecePerson;
	private TextView txtPhone;
	private TextView txtMailFee;
	private TextView txtAddress;
	private TextView txtInvoiceType;
	private LinearLayout showInvoiceLinearLayout;
	private LinearLayout noInvoiceLinearLayout;
	private LinearLayout hasInvoiceLinearLayout;
	/**
	 * Starts as "1" so a value is posted even if the invoice editor was never opened; it is
	 * replaced by the editor's result or a saved invoice.
	 */
	private String invoiceType = "1";
	private String invoiceTitle;
	private String titleType;
	/**
	 * Insurance record id taken from the launching intent; it is the key for the invoice read,
	 * save and delete calls.
	 */
	private String id;
	/**
	 * Yes/no choice shown by the two radio images; the next button posts SetInvoice when true and
	 * DeleteInvoice when false.
	 */
	private boolean has_invoice = false;
	/**
	 * Decides which screen the empty-address row opens: a new-address form when false, the address
	 * list when true.
	 */
	private boolean hasAddress = false;
	/**
	 * This field and the ones below it up to expresscompany form the SetInvoice payload; they are
	 * overwritten by the default address, a saved invoice or a returned address, whichever arrives
	 * last.
	 */
	private String recipient;// 接收人员
	private String mobile;// 联系电话
	private String address;
	private String detail_address;
	private String invoice_fee;
	private String uid;
	private String expresscompany;// 快递公司ID
	/**
	 * Null whenever no current address is known; getInvoiceInfoHandler checks it to choose between
	 * the two no-invoice layouts.
	 */
	private MailAddressModel defaultMailAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_invoice_manager);
		init();
	}

	private void init(){
		this.nextButton = (Button) this.findViewById(R.id.nextButton);
		this.noBillLinearLayout = (LinearLayout) this.findViewById(R.id.noBillLinearLayout);
		this.hasBillLinearLayout = (LinearLayout) this.findViewById(R.id.hasBillLinearLayout);
		this.showBillLinearLayout = (LinearLayout) this.findViewById(R.id.showBillLinearLayout);
		this.noAddressLinearLayout = (LinearLayout) this.findViewById(R.id.noAddressLinearLayout);
		this.hasAddressLinearLayout = (LinearLayout) this.findViewById(R.id.hasAddressLinearLayout);
		this.noBillImage = (ImageView) this.findViewById(R.id.noBillImage);
		this.hasBillImage = (ImageView) this.findViewById(R.id.hasBillImage);
		this.needInvoiceLinearlayout = (LinearLayout) this.findViewById(R.id.needInvoiceLinearlayout);
		this.txtRecePerson = (TextView) this.findViewById(R.id.txtRecePerson);
		this.txtPhone = (TextView) this.findViewById(R.id.txtPhone);
		this.txtMailFee = (TextView) this.findViewById(R.id.txtMailFee);
		this.txtAddress = (TextView) this.findViewById(R.id.txtAddress);
		this.txtInvoiceType = (TextView) this.findViewById(R.id.txtInvoiceType);
		this.showInvoiceLinearLayout = (LinearLayout) this.findViewById(R.id.showInvoiceLinearLayout);
		this.noInvoiceLinearLayout =(LinearLayout) this.findViewById(R.id.noInvoiceLinearLayout);
		this.hasInvoiceLinearLayout =(LinearLayout) this.findViewById(R.id.hasInvoiceLinearLayout);
		
		this.noInvoiceLinearLayout.setOnClickListener(this);
		this.hasInvoiceLinearLayout.setOnClickListener(this);
		this.noBillLinearLayout.setOnClickListener(this);
		this.hasBillLinearLayout.setOnClickListener(this);
		this.nextButton.setOnClickListener(this);
		this.noAddressLinearLayout.setOnClickListener(this);
		this.hasAddressLinearLayout.setOnClickListener(this);
		this.id = getIntent().getStringExtra("id");
		//获取用户Id
		this.uid =  new LocalData().GetStringData(this.getApplicationContext(), "id");
		
		//获取默认地址
		List<String> nvps = new ArrayList<>();
		// The id is left without a value, so the query is narrowed by the is_current flag and the
		// uid alone.
		nvps.add("id:");
		nvps.add("is_current:Y");
		nvps.add("uid:" + this.uid);
		// The reply lands in getCurrentMailAddressHandler, which starts the rest of the loading
		// chain.
		ThreadPoolUtils.execute(new HttpPostThread(getCurrentMailAddressHandler, APIAdress.InsureClass,
				APIAdress.GetMailAddressInfo, nvps));
	} 
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		   // Only the flag, the images and visibility change, so the invoice and address fields
		   // stay filled and come back if the user switches to yes again.
		   case R.id.noBillLinearLayout:
			   this.has_invoice = false;
			   this.noBillImage.setImageResource(R.drawable.form_choose_yes);
			   this.hasBillImage.setImageResource(R.drawable.form_choose_no);
			   this.showBillLinearLayout.setVisibility(View.GONE);
			   this.showInvoiceLinearLayout.setVisibility(View.GONE);
			   break;
		   case R.id.hasBillLinearLayout:
			   this.has_invoice = true;
			   this.noBillImage.setImageResource(R.drawable.form_choose_no);
			   this.hasBillImage.setImageResource(R.drawable.form_choose_yes);
			   this.showBillLinearLayout.setVisibility(View.VISIBLE);
			   this.showInvoiceLinearLayout.setVisibility(View.VISIBLE);
			   break;
		   // Posts the current state as it is; the matching handler closes the screen on success.
		   case R.id.nextButton:
			   if(!has_invoice){
				   // Choosing no clears any invoice stored for this insurance record.
				   List<String> nvps = new ArrayList<>();
					nvps.add("insurance_id:" + this.id);
					nvps.add("access-token:" + getAccessToken());
					ThreadPoolUtils.execute(new HttpPostThread(deleteInvoiceHandler,
							APIAdress.InsureClass, APIAdress.DeleteInvoice, nvps)); 
			   }else{
				    // Each field is joined as "key:value"; a field that is still null is sent as
				    // the text "null" by Java string concatenation.
				    List<String> nvps = new ArrayList<>();
					nvps.add("insurance_id:" + this.id);
					nvps.add("invoice_type:" + this.invoiceType);
					nvps.add("title:" + this.invoiceTitle);
					nvps.add("title_type:" + this.titleType);
					nvps.add("recipient:" + this.recipient);
					nvps.add("recipient_mobile:" + this.mobile);
					nvps.add("recipient_address:" + this.address);
					nvps.add("fee:" + this.invoice_fee);
					nvps.add("address_detail:" + this.detail_address);
					nvps.add("ec_id:" + this.expresscompany);
					ThreadPoolUtils.execute(new HttpPostThread(setInvoiceHandler,
							APIAdress.InsureClass, APIAdress.SetInvoice, nvps)); 
			   }
			  break;
		   // Request code 0 is read back in onActivityResult; this row sends no type, whereas the
		   // filled row below passes the current invoiceType so the editor can show it.
		   case R.id.noInvoiceLinearLayout:
			   Intent intent = new Intent(getApplicationContext(),InvoiceActivity.class);
			   intent.putExtra("id", this.id);
			   startActivityForResult(intent, 0);
			   break;
		   case R.id.hasInvoiceLinearLayout:
			   Intent intent2 = new Intent(getApplicationContext(),InvoiceActivity.class);
			   intent2.putExtra("id", this.id);
			   intent2.putExtra("type", this.invoiceType);
			   startActivityForResult(intent2, 0); 
			   break;
		   // With no address known the user creates one (code 1), otherwise picks from the list
		   // (code 2); both codes are handled alike on return.
		   case R.id.noAddressLinearLayout:
			   if(!this.hasAddress){
				   Intent intent3 = new Intent(getApplicationContext(),PostalAddressActivity.class);
				   this.startActivityForResult(intent3, 1);
			   }else{
				   Intent intent3 = new Intent(getApplicationContext(),MailAddressListActivity.class);
				   intent3.putExtra("uid", this.uid);
				   this.startActivityForResult(intent3, 2);
			   } 
			   break;
		   case R.id.hasAddressLinearLayout:
			   Intent intent4 = new Intent(getApplicationContext(),MailAddressListActivity.class);
			   intent4.putExtra("uid", this.uid);
			   // Lets the list know which address is the current default when one was loaded.
			   if(defaultMailAddress!=null){
				   intent4.putExtra("default_address_id", defaultMailAddress.getId());
			   }
			   this.startActivityForResult(intent4, 2);
		   	  break;
		   default:
		     break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK is handled by request code; RESULT_CANCELED and the custom result 1 are
		// handled by the branches below.
		if(resultCode == RESULT_OK){
			  // The invoice editor returns type, title and title type as extras, and the filled
			  // invoice row replaces the empty one.
			  if(requestCode == 0){
				   this.noInvoiceLinearLayout.setVisibility(View.GONE);
				   this.hasInvoiceLinearLayout.setVisibility(View.VISIBLE);
				   this.invoiceType = data.getStringExtra("invoice_type");
				   this.invoiceTitle = data.getStringExtra("title");
				   this.titleType = data.getStringExtra("title_type");
				   txtInvoiceType.setText(this.invoiceType.equalsIgnoreCase("1") ? "增值税普通发票" : "增值税普通发票"); 
			  }
			  // A newly created address and one picked from the list return the same extras.
			  if(requestCode == 2 || requestCode == 1){
				  this.noAddressLinearLayout.setVisibility(View.GONE);
				  this.hasAddressLinearLayout.setVisibility(View.VISIBLE);
				  this.recipient = data.getStringExtra("recipient");
				  this.mobile = data.getStringExtra("mobile");
				  this.address = data.getStringExtra("address");
				  this.detail_address = data.getStringExtra("detail_address");
				  this.invoice_fee = data.getStringExtra("invoice_fee");
				  this.expresscompany = data.getStringExtra("expresscompany");
				  //直接进行获取快递费
				  String addressPrefix = this.address.split(" ")[0];
				  List<String> nvps = new ArrayList<>();
				  nvps.add("address:" + addressPrefix);
				  nvps.add("ec_id:" + this.expresscompany);
				  nvps.add("address_detail1:" + this.address);
				  nvps.add("address_detail2:" + this.detail_address);
				  nvps.add("uid:" + this.uid);
				  // Replies go to getFeeHandler, which updates the shown fee and invoice_fee; the
				  // invoice_fee just read from the extras holds until that reply.
				  ThreadPoolUtils.execute(new HttpPostThread(getFeeHandler,
							nethand, APIAdress.InsureClass, APIAdress.GetFeeWithAddress, nvps));
				  this.txtRecePerson.setText(recipient);
				  this.txtPhone.setText(this.mobile);
				  this.txtAddress.setText(this.address + this.detail_address);				 
			  }
		}else if(resultCode == RESULT_CANCELED && requestCode != 0){
			    this.defaultMailAddress = null;
			    this.hasAddress = false;
			    this.hasAddressLinearLayout.setVisibility(View.GONE);
			    this.noAddressLinearLayout.setVisibility(View.VISIBLE);
		}else if (resultCode == 1){//需要重新获取默认地址
			 //获取默认地址
			List<String> nvps = new ArrayList<>();
			nvps.add("id:");
			nvps.add("is_current:Y");
			nvps.add("uid:" + this.uid);
			ThreadPoolUtils.execute(new HttpPostThread(getCurrentMailAddressHandler, APIAdress.InsureClass,
					APIAdress.GetMailAddressInfo, nvps));
		}
		super.onActivityResult(requestCode, resultCode, data); 
	}

	/**
	 * Built during construction on the main thread, so handleMessage runs there and may touch
	 * views; only what == 200 is handled and other codes are ignored.
	 */
	private Handler getCurrentMailAddressHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				String result = String.valueOf(msg.obj);
				try {
					JSONObject j = new JSONObject(result);
					j = j.getJSONObject("result");
					if (j.getBoolean("status")) {
						Object infoObject = j.get("info");
						// org.json returns JSONObject.NULL, whose toString is "null", for a JSON
						// null, so that test is what detects a missing default address.
						if(infoObject==null || infoObject.toString().equalsIgnoreCase("null")){
							//默认地址为空,表示没有获取到地址
							hasAddress = false;
							// With no default address the fee step is skipped and the saved
							// invoice is fetched straight away.
							List<String> invoiceNvps = new ArrayList<>();
							invoiceNvps.add("insurance_id:" + id);
							ThreadPoolUtils.execute(new HttpPostThread(getInvoiceInfoHandler,
									APIAdress.InsureClass, APIAdress.GetInvoiceByInsuranceId, invoiceNvps));
							return ;
						}
						//获取到地址
						hasAddress = true;
						// The cast throws if info is not a JSON object; the general catch below
						// then stops the chain silently.
						defaultMailAddress = JsonHelper
								.fromJsonToJava((JSONObject) infoObject,
										MailAddressModel.class);
						recipient = defaultMailAddress.getAddressee();// 接收人员
						mobile = defaultMailAddress.getMobile();// 联系电话
						address = defaultMailAddress.getAddress();// 地址
						detail_address = defaultMailAddress.getDetail_address();// 详细地址
						invoice_fee = defaultMailAddress.getInvoice_fee();// 快递费
						expresscompany = defaultMailAddress.getExpress_company();//快递公司Id
						txtRecePerson.setText(recipient);
						txtPhone.setText(mobile);
						txtMailFee.setText(invoice_fee);
						txtAddress.setText(address + detail_address);
						//获取运费
						String addressPrefix = defaultMailAddress.getAddress().split(" ")[0];
						List<String> nvps = new ArrayList<>();
						nvps.add("address:" + addressPrefix);
						nvps.add("ec_id:" + defaultMailAddress.getExpress_company());
						nvps.add("address_detail1:" + defaultMailAddress.getAddress());
						nvps.add("address_detail2:" + defaultMailAddress.getDetail_address());
						nvps.add("uid:" + uid);
						ThreadPoolUtils.execute(new HttpPostThread(getDefaultFeeHandler,
								nethand, APIAdress.InsureClass, APIAdress.GetFeeWithAddress, nvps));
					}else{
						defaultMailAddress = null;
					    hasAddress = false;
					    hasAddressLinearLayout.setVisibility(View.GONE);
					    noAddressLinearLayout.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};
	
	/**
	 * Handles the fee reply for the default address and then continues the loading chain.
	 */
	private Handler getDefaultFeeHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				String result = String.valueOf(msg.obj);
				try {
					JSONObject j = new JSONObject(result);
					j = j.getJSONObject("result");
					if (j.getBoolean("status")) {
						String fee = j.getString("fee");
						// A fee of "0" is written back into the default address model, so a later
						// copy in getInvoiceInfoHandler shows 0; other fees are neither formatted
						// nor stored here.
						if(fee.equalsIgnoreCase("0")){
							if(has_invoice){
							  // The message that one express fee per address per month covers all
							  // mailings is shown only when the user has already chosen to have an
							  // invoice.
							  Toast.makeText(getApplicationContext(), "同一自然月内，相同地址只需支付一次快递费，由保险公司统一寄出", Toast.LENGTH_SHORT).show();
							}
							defaultMailAddress.setInvoice_fee("0");
						}
						// During the initial load has_invoice is still false unless the user
						// tapped the yes row before this reply, so the saved invoice is normally
						// fetched next.
						if(!has_invoice){
							List<String> nvps = new ArrayList<>();
							nvps.add("insurance_id:" + id);
							ThreadPoolUtils.execute(new HttpPostThread(getInvoiceInfoHandler,
									APIAdress.InsureClass, APIAdress.GetInvoiceByInsuranceId, nvps));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};

	/**
	 * Final step of loading: a saved invoice overrides the default address; otherwise the layout
	 * is built from defaultMailAddress.
	 */
	private Handler getInvoiceInfoHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				String result = String.valueOf(msg.obj);
				try {
					JSONObject j = new JSONObject(result);
					JSONObject infoJson = j.getJSONObject("result");
					if (infoJson.getBoolean("status")) {// 获取数据成功
						Object infoObject = infoJson.get("info");
						// 表示已经开过发票了
						if (infoObject != null && !infoObject.toString().equalsIgnoreCase("null")) {
							//显示已填写的发票和地址内容
							hasInvoiceLinearLayout.setVisibility(View.VISIBLE);
							noInvoiceLinearLayout.setVisibility(View.GONE);
							hasAddressLinearLayout.setVisibility(View.VISIBLE);
							noAddressLinearLayout.setVisibility(View.GONE);
							has_invoice = true;
						    noBillImage.setImageResource(R.drawable.form_choose_no);
						    hasBillImage.setImageResource(R.drawable.form_choose_yes);
						    showBillLinearLayout.setVisibility(View.VISIBLE);
						    showInvoiceLinearLayout.setVisibility(View.VISIBLE);
							// Values from the saved invoice replace those copied from the default
							// address, so the next button resubmits what was stored.
							InvoiceModel invoiceModel = JsonHelper.fromJsonToJava((JSONObject) infoObject, InvoiceModel.class);
							if(invoiceModel!=null){
								invoiceType = invoiceModel.getInvoice_type();
								invoiceTitle = invoiceModel.getTitle();
								titleType = invoiceModel.getTitle_type();
								recipient = invoiceModel.getRecipient();
								mobile = invoiceModel.getRecipient_mobile();
								address = invoiceModel.getRecipient_address();
								detail_address = invoiceModel.getAddress_detail();
								invoice_fee = invoiceModel.getFee();
								expresscompany = invoiceModel.getEc_id();
								// A missing invoice type falls back to the same label text.
								if(invoiceType!=null){
									txtInvoiceType.setText(invoiceType.equalsIgnoreCase("1") ? "增值税普通发票" : "增值税普通发票");
		                        }else{
		                        	txtInvoiceType.setText("增值税普通发票");
		                        }
								txtRecePerson.setText(recipient);
								txtPhone.setText(mobile);
								txtMailFee.setText(invoice_fee);
								txtAddress.setText(address + detail_address);
								// Any missing mailing part forces the user to choose an address
								// again before saving, although the text views keep the partial
								// values.
								if(recipient==null || mobile==null || invoice_fee==null || address==null || detail_address==null){
							       //表示信息没有填写完全，需要重新填写
								   defaultMailAddress = null;
							       hasAddress = false;
							       hasAddressLinearLayout.setVisibility(View.GONE);
							       noAddressLinearLayout.setVisibility(View.VISIBLE);
								}
							}
						} else {
							// No saved invoice: the no choice is selected, and the address row
							// depends on whether a default was loaded.
							has_invoice = false;
							//没有开发票，先看看默认地址是不是存在
							if(defaultMailAddress!=null){
								hasInvoiceLinearLayout.setVisibility(View.GONE);
								noInvoiceLinearLayout.setVisibility(View.VISIBLE);
								hasAddressLinearLayout.setVisibility(View.VISIBLE);
								noAddressLinearLayout.setVisibility(View.GONE);
								// Copies the default address into the payload fields, including
								// any fee set to "0" by getDefaultFeeHandler.
								recipient = defaultMailAddress.getAddressee();// 接收人员
								mobile = defaultMailAddress.getMobile();// 联系电话
								address = defaultMailAddress.getAddress();// 地址
								detail_address = defaultMailAddress.getDetail_address();// 详细地址
								invoice_fee = defaultMailAddress.getInvoice_fee();// 快递费
								expresscompany = defaultMailAddress.getExpress_company();//快递公司
								txtRecePerson.setText(recipient);
								txtPhone.setText(mobile);
								txtMailFee.setText(invoice_fee);
								txtAddress.setText(address + detail_address);
								noBillImage.setImageResource(R.drawable.form_choose_yes);
							    hasBillImage.setImageResource(R.drawable.form_choose_no);
							    showBillLinearLayout.setVisibility(View.GONE);
							    showInvoiceLinearLayout.setVisibility(View.GONE);
							}else{
								hasInvoiceLinearLayout.setVisibility(View.GONE);
								noInvoiceLinearLayout.setVisibility(View.VISIBLE);
								hasAddressLinearLayout.setVisibility(View.GONE);
								noAddressLinearLayout.setVisibility(View.VISIBLE);
								noBillImage.setImageResource(R.drawable.form_choose_yes);
							    hasBillImage.setImageResource(R.drawable.form_choose_no);
							    showBillLinearLayout.setVisibility(View.GONE);
							    showInvoiceLinearLayout.setVisibility(View.GONE);
							}
						}
					} else {
						// A failed lookup shows the server's error text as a toast.
						Toast.makeText(getApplicationContext(), j.getString("error"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};
	

	/**
	 * Handles the fee reply after an address is returned from a sub-screen, and stores the fee
	 * that SetInvoice will post.
	 */
	private Handler getFeeHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				String result = String.valueOf(msg.obj);
				try {
					JSONObject j = new JSONObject(result);
					j = j.getJSONObject("result");
					if (j.getBoolean("status")) {
						String fee = j.getString("fee");
						// A zero fee is shown as "0" along with the one-fee-per-month message.
						if(fee.equalsIgnoreCase("0")){
							Toast.makeText(getApplicationContext(), "同一自然月内，相同地址只需支付一次快递费，由保险公司统一寄出", Toast.LENGTH_SHORT).show();
							txtMailFee.setText("0");
						}else{
							// A non-numeric fee throws NumberFormatException, caught below,
							// leaving invoice_fee and the shown fee unchanged.
							float feeInFloat = Float.parseFloat(fee);
							// The pattern has no required integer digit: 12 becomes "12.00", and
							// 0.5 becomes ".50".
							DecimalFormat decimalFormat = new DecimalFormat(".00");
							fee = decimalFormat.format(feeInFloat);
							txtMailFee.setText(fee);
						}	
						// Keeps the shown text and the posted fee equal, "0" or the formatted
						// value.
						invoice_fee = fee;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};
	
	
	/**
	 * Closes the screen once the invoice is saved; otherwise stays open with an error toast so the
	 * user can retry.
	 */
	private Handler setInvoiceHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				String result = String.valueOf(msg.obj);
				try {
					JSONObject infoJson = new JSONObject(result);
					JSONObject j = infoJson.getJSONObject("result");
					if (j.getBoolean("status")) {
						InvoiceManagerActivity.this.finish();
					} else {
						Toast.makeText(getApplicationContext(), infoJson.getString("error"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};
	
	/**
	 * Same handling as setInvoiceHandler for the reply to DeleteInvoice, sent when the user chose
	 * no invoice.
	 */
	private Handler deleteInvoiceHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				String result = String.valueOf(msg.obj);
				try {
					JSONObject infoJson = new JSONObject(result);
					JSONObject j = infoJson.getJSONObject("result");
					if (j.getBoolean("status")) {
						InvoiceManagerActivity.this.finish();
					} else {
						Toast.makeText(getApplicationContext(), infoJson.getString("error"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};
	
}
