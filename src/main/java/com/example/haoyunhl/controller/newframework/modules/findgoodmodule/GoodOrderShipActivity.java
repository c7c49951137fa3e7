/*
 * Shows one deal between a cargo owner and a ship owner and lets the user act on it. init reads
 * the deal id and navigation extras from the Intent, then posts two background requests: one for
 * the deal details and one for the list of cancel reasons. getDealInfoHandler fills the views from
 * the deal details and stores dealStatus, boatModel and shippingUserModel, which the click
 * handlers later read. Cancelling and confirming loading both record clickIndex and fetch the
 * current status first. getDealStatusHandler goes ahead with CancleDeal or ConfirmDeal only if
 * that status still equals the loaded dealStatus. The result handlers then navigate according to
 * flag and from_page.
 */
package com.example.haoyunhl.controller.newframework.modules.findgoodmodule;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.initui.BoatTrackActivity;
import com.example.haoyunhl.controller.newframework.NewFrameActivity;
import com.example.haoyunhl.model.BoatModel;
import com.example.haoyunhl.model.DealInfoModel;
import com.example.haoyunhl.model.DealModel;
import com.example.haoyunhl.model.DialgItemModel;
import com.example.haoyunhl.model.GoodModel;
import com.example.haoyunhl.model.ShippingModel;
import com.example.haoyunhl.model.StatisticsModel;
import com.example.haoyunhl.model.UserInfoModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.AsynImageLoader;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.CircleImageView;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.ScreenManager;
import com.example.haoyunhl.utils.UnitTool;
import com.example.haoyunhl.widget.CancleApplyDialog;
import com.example.haoyunhl.widget.CustomDialog;
import com.example.haoyunhl.widget.HeadTitle;
import com.example.haoyunhl.widget.UserRankDialog;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运单管理
 */
public class GoodOrderShipActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Views filled by getDealInfoHandler. The txtShip* counters come from the shipping user's
	 * statistics, and txtFH/CJ/WYCount come from the cargo user's statistics.
	 */
	private TextView txtOrderId, txtShipUserName, txtShipName, txtShipNation,
			txtShipType, txtShipDeadWeight, txtShipLenght, txtShipWidth,
			txtHasMonitor, txtHasCover, txtHasCrane, txtShipCYCount,
			txtShipCJCount, txtShipWYCount, txtGoodUserName, txtFHCount,
			txtCJCount, txtWYCount, txtGoodName, txtGoodDeadWeight,
			txtBeginDate, txtTransPrice, txtStartPlace,
			txtEndPlace, txtRemark, txtLoadDate, txtLoadPosition,
			txtOrderStatus,txtUnit;
	private TextView txtDealScore, txtScore, shipTxtScore,txtInfoFee,txtGoodRemark;

	private Button ContactGoodUserButton, storegeGoodButton, cancleApplyButton,
			shipTrackButton,rateShipperButton;
	private ImageView txtAuth, txtGoodAuth,shipPosImage;
	/**
	 * Both are null until getDealInfoHandler parses the deal, which is why the contact click
	 * checks shippingUserModel before reading its mobile number.
	 */
	private UserInfoModel shippingUserModel, goodUserModel;
	/**
	 * Set by getDealInfoHandler. Both the track button and shipPosImage read its id and name, so
	 * they depend on the deal having loaded.
	 */
	private BoatModel boatModel;
	private ProgressBar showProcess;
	/**
	 * One loader is shared by the two avatar images and is also passed into UserRankDialog.
	 */
	AsynImageLoader asynImageLoader = new AsynImageLoader();
	private LinearLayout showActionLinearlayout,closeLinearlayout,dealRank;
	/**
	 * deal_id first comes from the Intent and is then replaced by the id in the server response.
	 * from_page comes from the "local_page" extra and decides where back and a successful cancel
	 * lead.
	 */
	private String deal_id, orderType,from_page;
	private RatingBar ratingBar, shipRatingBar,dealRatingBar;
	private View lines;
	private HeadTitle headTitle;
	/**
	 * hiddenHead hides the header bar. When flag is true, a successful confirm or comment finishes
	 * the parent activity and opens GoodDealStatusManagerActivity instead of staying on the deal
	 * list flow.
	 */
	private boolean hiddenHead,flag ;
	private Context context;
	private TextView txtReason,txtReasonInfo;
	private DealInfoModel dealInfoModel;
	/**
	 * Parsed from the deal's deal_fee. The fee text is only shown when this value is non-zero.
	 */
	private double fee;
	/**
	 * Cancel reasons filled by getCargoCancleReasonHandler and handed to CancleApplyDialog. It
	 * stays null if that response never arrives or carries no array.
	 */
	private List<DialgItemModel> data;
	/**
	 * dealStatus is the status seen when the page loaded, and getDealStatusHandler compares
	 * against it. clickIndex is "QXSQ" (cancel) or "TYZH" (confirm loading) and tells that handler
	 * which action is waiting.
	 */
	private String dealStatus,clickIndex, cargoId;
	private CircleImageView shippingUserImage, goodUserImage;
	
	/**
	 * The layout must be set before init, because init looks up every view by id.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_order_ship);
		init();
	}

	/**
	 * Binds the views and click listeners, reads the Intent extras, wires the header's complaint
	 * and back actions, then starts the two network requests. The handlers fill the views once
	 * responses arrive.
	 */
	private void init() {
		showActionLinearlayout = (LinearLayout) findViewById(R.id.showActionLinearlayout);
		ContactGoodUserButton = (Button) findViewById(R.id.ContactGoodUserButton);
		storegeGoodButton = (Button) findViewById(R.id.storegeGoodButton);
		cancleApplyButton = (Button) findViewById(R.id.cancleApplyButton);
		shipTrackButton = (Button) findViewById(R.id.shipTrackButton);
		rateShipperButton = (Button) findViewById(R.id.rateShipperButton);
		txtUnit = (TextView) findViewById(R.id.txtUnit);
		closeLinearlayout = (LinearLayout) findViewById(R.id.closeLinearlayout);
		txtReason = (TextView) findViewById(R.id.txtReason);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		shipRatingBar = (RatingBar) findViewById(R.id.shipRatingBar);
		txtScore = (TextView) findViewById(R.id.txtScore);
		shipTxtScore = (TextView) findViewById(R.id.shipTxtScore);
		txtReasonInfo = (TextView) findViewById(R.id.txtReasonInfo);
		dealRatingBar = (RatingBar) findViewById(R.id.dealRatingBar);
		txtDealScore = (TextView) findViewById(R.id.txtDealScore);
		dealRank = (LinearLayout) findViewById(R.id.dealRank);
		showProcess = (ProgressBar) findViewById(R.id.showProcess);
		lines = findViewById(R.id.lines);
		shipPosImage = (ImageView)findViewById(R.id.shipPosImage);
		shipPosImage.setOnClickListener(this);
		ContactGoodUserButton.setOnClickListener(this);
		storegeGoodButton.setOnClickListener(this);
		cancleApplyButton.setOnClickListener(this);
		shipTrackButton.setOnClickListener(this);
		rateShipperButton.setOnClickListener(this);
		
		txtOrderId = (TextView) findViewById(R.id.txtOrderId);
		txtInfoFee = (TextView) findViewById(R.id.txtInfoFee);
		txtShipUserName = (TextView) findViewById(R.id.txtShipUserName);
		txtAuth = (ImageView) findViewById(R.id.txtAuth);
		txtShipCYCount = (TextView) findViewById(R.id.txtShipCYCount);
		txtShipCJCount = (TextView) findViewById(R.id.txtShipCJCount);
		txtShipWYCount = (TextView) findViewById(R.id.txtShipWYCount);
		txtShipName = (TextView) findViewById(R.id.txtShipName);
		txtShipNation = (TextView) findViewById(R.id.txtShipNation);
		txtShipType = (TextView) findViewById(R.id.txtShipType);
		txtShipDeadWeight = (TextView) findViewById(R.id.txtShipDeadWeight);
		txtShipLenght = (TextView) findViewById(R.id.txtShipLenght);
		txtShipWidth = (TextView) findViewById(R.id.txtShipWidth);
		txtHasMonitor = (TextView) findViewById(R.id.txtHasMonitor);
		txtHasCover = (TextView) findViewById(R.id.txtHasCover);
		txtHasCrane = (TextView) findViewById(R.id.txtHasCrane);

		txtGoodRemark = (TextView) findViewById(R.id.txtGoodRemark);
		txtGoodUserName = (TextView) findViewById(R.id.txtGoodUserName);
		txtGoodAuth = (ImageView) findViewById(R.id.txtGoodAuth);
		txtFHCount = (TextView) findViewById(R.id.txtFHCount);
		txtCJCount = (TextView) findViewById(R.id.txtCJCount);
		txtWYCount = (TextView) findViewById(R.id.txtWYCount);
		txtGoodName = (TextView) findViewById(R.id.txtGoodName);
		txtGoodDeadWeight = (TextView) findViewById(R.id.txtGoodDeadWeight);
		txtBeginDate = (TextView) findViewById(R.id.txtBeginDate);
		txtTransPrice = (TextView) findViewById(R.id.txtTransPrice);
		txtEndPlace = (TextView) findViewById(R.id.txtEndPlace);
		txtRemark = (TextView) findViewById(R.id.txtRemark);
		txtStartPlace = (TextView) findViewById(R.id.txtStartPlace);
		txtEndPlace = (TextView) findViewById(R.id.txtEndPlace);
		txtLoadDate = (TextView) findViewById(R.id.txtLoadDate);
		txtLoadPosition = (TextView) findViewById(R.id.txtLoadPosition);
		txtOrderStatus = (TextView) findViewById(R.id.txtOrderStatus);
		shippingUserImage = (CircleImageView) findViewById(R.id.shippingUserImage);
		goodUserImage = (CircleImageView) findViewById(R.id.goodUserImage);
		// Kept in a field so the anonymous listeners and handlers can build dialogs and intents
		// with it.
		context = this;
		lines = findViewById(R.id.lines);
		
		// deal_id is required for the detail request. order_type is later compared with
		// "my_order", so it must be present when the deal status is "0".
		Intent intent = getIntent();
		deal_id = intent.getStringExtra("deal_id");
		hiddenHead = intent.getBooleanExtra("hiddenHead", false);
		orderType = intent.getStringExtra("order_type");
		flag = intent.getBooleanExtra("flag", false);
		cargoId = intent.getStringExtra("cargo_id");
		
		headTitle = (HeadTitle) findViewById(R.id.headTitle);
		headTitle.showRightControl();
		// The header's right control becomes a complaint entry. Tapping it shows a dialog whose
		// confirm button opens the dialer with the service number, using ACTION_DIAL, which fills
		// in the number without placing the call.
		headTitle.getLinearRightText().setText("投诉");
		headTitle.getRightImage().setImageResource(R.drawable.ship_icon_ts);
		headTitle.getRightLinearlayout().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseDialog dialog = BaseDialogManager.getInstance(context);
				dialog.setMessage("000-00000000");
				dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:" + "000-00000000"));
						startActivity(intent);
						arg0.dismiss();
					}
				});
				dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				});
				dialog.show();
			}
		});
		//返回按钮的功能
		from_page = getIntent().getStringExtra("local_page");
		// Removes the header's default back handling so the listener below can route by from_page.
		headTitle.clearBackEvent();
		headTitle.getBackLinearLayout().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null from_page is mapped to "" because a switch on a null String throws
				// NullPointerException. The empty string falls to the default case, which simply
				// finishes.
				switch (from_page == null ? "" : from_page) {
					case "quickReq":
						// Clears the activity stack held by ScreenManager and reopens the cargo
						// detail for cargoId. "quickReq" also passes open_list=true, while
						// "select_good" below does not.
						ScreenManager.getScreenManager().popAllActivity();
						Intent intent = new Intent(context,MyCargoDetailActivity.class);
						intent.putExtra("cargo_id", cargoId);
						intent.putExtra("open_list",true);
						startActivity(intent);
						break;
					case "select_good":
						ScreenManager.getScreenManager().popAllActivity();
						intent = new Intent(context,MyCargoDetailActivity.class);
						intent.putExtra("cargo_id", cargoId);
						startActivity(intent);
						break;
					default:
						finish();
						break;
				}
			}
		});
		// Hidden when this screen is embedded elsewhere. headTitle still exists, so the status
		// code that sets its title keeps working.
		if (hiddenHead) {
			headTitle.setVisibility(View.GONE);
		}
		// Each parameter is a "name:value" string. The deal request sends the deal id and the
		// access token.
		List<String> list = new ArrayList<String>();
		list.add("deal_id:" + deal_id);
		list.add("access_token:" + getAccessToken());

		// The deal details and the cancel reasons are fetched independently. The reasons are only
		// read later, when the cancel dialog opens.
		ThreadPoolUtils.execute(new HttpPostThread(getDealInfoHandler,
				APIAdress.DealClass, APIAdress.GetDeal, list));

		ThreadPoolUtils.execute(new HttpPostThread(getCargoCancleReasonHandler,
				APIAdress.DataClass, APIAdress.GetCargoCancleReason, null));
	}
	

	/**
	 * 返回按钮和手机自带返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key follows the same from_page routing as the header back button.
		// Checking the repeat count means a held key triggers it only once.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			switch (from_page == null ? "" : from_page){
				case "quickReq":
					ScreenManager.getScreenManager().popAllActivity();
					Intent intent = new Intent(context,MyCargoDetailActivity.class);
					intent.putExtra("cargo_id", cargoId);
					intent.putExtra("open_list",true);
					startActivity(intent);
					break;
				case "select_good":
					ScreenManager.getScreenManager().popAllActivity();
					intent = new Intent(context,MyCargoDetailActivity.class);
					intent.putExtra("cargo_id", cargoId);
					startActivity(intent);
					break;
				default:
					finish();
					break;
			}
			// Returning true consumes the key, so the default back behaviour does not also finish
			// the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Routes every registered button. Cancel and confirm-loading never act directly: each first
	 * asks the server for the current deal status, and getDealStatusHandler decides what happens
	 * next.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ContactGoodUserButton:
				// Ignores the tap until the deal has loaded. An empty mobile number only shows a
				// toast, so no dialog opens.
				if (shippingUserModel == null) {
					return;
				}
				if (shippingUserModel.getMobile().equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(),
							"该船东没有预留联系方式!", Toast.LENGTH_SHORT).show();
					return;
				}
				showInfo(R.id.ContactGoodUserButton);
				break;
			case R.id.storegeGoodButton:
				showInfo(R.id.storegeGoodButton);
				break;
			case R.id.cancleApplyButton:
				// clickIndex must be set before the status request, because getDealStatusHandler
				// switches on it to decide which action to continue.
				clickIndex = "QXSQ";
				List<String> listCancle = new ArrayList<String>();
				listCancle.add("deal_id:"+deal_id);
				ThreadPoolUtils.execute(new HttpPostThread(getDealStatusHandler,APIAdress.DealClass,APIAdress.GetCurrentDealStatus,listCancle));
				break;
			// Both this button and shipPosImage open BoatTrackActivity with the ship's id and
			// name, so both need boatModel from the loaded deal.
			case R.id.shipTrackButton:
				Intent intent = new Intent(getApplicationContext(),BoatTrackActivity.class);
				intent.putExtra("shipId", boatModel.getId());
				intent.putExtra("shipName", boatModel.getName());
				startActivity(intent);
				break;
			case R.id.rateShipperButton:
				showInfo(R.id.rateShipperButton);
				break;
			case R.id.shipPosImage:
				intent = new Intent(context,BoatTrackActivity.class);
				intent.putExtra("shipId", boatModel.getId());
				intent.putExtra("shipName", boatModel.getName());
				startActivity(intent);
				break;
			default:
				break;
		}
	}
	
	/**
	 * 	显示弹出框
	 * @param id
	 */
	private void showInfo(final int id) {
		// Builds a confirm dialog for the given button id. The message is a fixed question, or the
		// ship owner's phone number for the contact button. Confirming runs the matching action
		// and then dismisses the dialog.
		String message = "";
		switch (id) {
			case R.id.storegeGoodButton:
				message = "您确认装货吗?";
				break;
			case R.id.cancleApplyButton:
				message = "您确认取消申请吗?";
				break;
			case R.id.rateShipperButton:
				message = "您确定评价船东吗?";
				break;
			case R.id.ContactGoodUserButton:
				// Here the dialog shows the number itself, and confirming dials it.
				message = shippingUserModel.getMobile();
				break;
		}
		BaseDialog dialog = BaseDialogManager.getInstance(context);
		dialog.setMessage(message);
		dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				List<String> list = new ArrayList<String>();
				switch (id) {
					case R.id.storegeGoodButton:
						// Confirming loading does not call ConfirmDeal directly. It records "TYZH"
						// and re-checks the status so that a deal changed by the other side is
						// caught first.
						clickIndex = "TYZH";
						list.clear();
						list.add("deal_id:"+deal_id);
						ThreadPoolUtils.execute(new HttpPostThread(getDealStatusHandler,APIAdress.DealClass,APIAdress.GetCurrentDealStatus,list));
						break;
					case R.id.rateShipperButton:
						// Opens the rating dialog for the ship owner. Its confirm button rejects a
						// score of 0 and otherwise posts the deal id, token and score to the
						// Comment endpoint.
						final UserRankDialog userRankDialog = new UserRankDialog(context,false,asynImageLoader,shippingUserModel);
						userRankDialog.setPositiveButton(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								int score = userRankDialog.getScore();
								if (score ==0){
									Toast.makeText(getApplicationContext(),"评分不能为0分!",Toast.LENGTH_SHORT).show();
									return;
								}
								List<String> scoreInfo = new ArrayList<String>();
								scoreInfo.add("deal_id:"+deal_id);
								scoreInfo.add("access_token:"+getAccessToken());
								scoreInfo.add("score:"+score);
								ThreadPoolUtils.execute(new HttpPostThread(commentDealHandler,APIAdress.DealClass,APIAdress.Comment,scoreInfo));
							}
						});
						userRankDialog.builder().show();
						break;
					case R.id.ContactGoodUserButton:
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:" + shippingUserModel.getMobile()));
						startActivity(intent);
						break;
				}
				// Runs after every branch, so the confirm dialog always closes even when the
				// rating dialog opens on top of it.
				arg0.dismiss();
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Turns the reason list into DialgItemModel items using each entry's "key" as the id and
	 * "desc" as the text. Only what == 200 is processed, and a data field that is not an array
	 * leaves the old list untouched.
	 */
	Handler getCargoCancleReasonHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String content = String.valueOf(msg.obj);
				try {
					JSONObject jo = new JSONObject(content);
					JSONObject json = jo.getJSONObject("result");
					boolean status = json.getBoolean("status");
					if (status) {
						Object obj = json.get("data");
						if (obj instanceof JSONArray) {
							JSONArray ja = (JSONArray) obj;
							// The same list instance is reused and cleared, so a repeated response
							// replaces the reasons instead of appending to them.
							if (data == null) {
								data = new ArrayList<DialgItemModel>();
							} else {
								data.clear();
							}
							for (int i = 0; i < ja.length(); i++) {
								DialgItemModel item = new DialgItemModel();
								JSONObject itemObj = (JSONObject) ja.get(i);
								item.setItemId(itemObj.getString("key"));
								item.setItemText(itemObj.getString("desc"));
								// The first reason starts selected, so the cancel dialog always
								// has a default choice. An empty array gives an empty list.
								if (i == 0) {
									item.setSelectedState(true);
								}
								data.add(item);
							}
						}
					} else {
						Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!",Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Handles the result of rating the ship owner. On success without flag, it only hides the
	 * action row so the user cannot rate twice.
	 */
	Handler commentDealHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String content = String.valueOf(msg.obj);
				try {
					JSONObject jo = new JSONObject(content);
					JSONObject json = jo.getJSONObject("result");
					boolean status = json.getBoolean("status");
					if (status) {
						if (!flag) {
							showActionLinearlayout.setVisibility(View.GONE);
						}else {
							// With flag set, it finishes the activity returned by getParent() and
							// opens the status manager for this deal.
							getParent().finish();
							Intent intent = new Intent(getApplicationContext(),GoodDealStatusManagerActivity.class);
							intent.putExtra("deal_id", deal_id);
							startActivity(intent);
						}
					} else {
						Toast.makeText(getApplicationContext(),"评价货主失败!",Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Runs the pending action only if the deal has not changed since the page loaded. Example: the
	 * page loaded with "0" and the user taps cancel. A server reply of "0" opens the cancel
	 * dialog, "1" shows the "other side confirmed" dialog, and "2" shows a cancelled toast.
	 */
	Handler getDealStatusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String content = String.valueOf(msg.obj);
				try {
					JSONObject jo = new JSONObject(content);
					JSONObject json = jo.getJSONObject("result");
					boolean status = json.getBoolean("status");
					if (status) {
						String dealStatusStr = json.getString("deal_status");
						// If dealStatus is still null because parsing the deal failed, this
						// comparison is false and control goes to the branches below.
						if (dealStatusStr.equalsIgnoreCase(dealStatus)) {
							List<String> list = new ArrayList<String>();
							// clickIndex is never null here: both places that post to this handler
							// set it first.
							switch (clickIndex) {
								case "QXSQ":	//取消申请
									// The reason list comes from getCargoCancleReasonHandler. The
									// chosen reason's text and id are sent along with the deal id
									// and token to CancleDeal.
									final CancleApplyDialog cancleApplyDialog = new CancleApplyDialog(context, data);
									cancleApplyDialog.setPositiveButton(new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											String selectReason = cancleApplyDialog.getSelectReason();
											String selectReasonId = cancleApplyDialog.getSelectReasonId();
											List<String> list = new ArrayList<String>();
											list.add("deal_id:"+deal_id);
											list.add("access_token:"+getAccessToken());
											list.add("cancel_deal:"+selectReason);
											list.add("cancel_reason_id:"+selectReasonId);
										
											ThreadPoolUtils.execute(new HttpPostThread(cancleDealHandler,APIAdress.DealClass,APIAdress.CancleDeal,list));
										}
									});
									cancleApplyDialog.builder().show();
									break;
								case "TYZH":	//同意装货
									list.clear();
									list.add("deal_id:"+deal_id);
									list.add("access_token:" + getAccessToken());
									ThreadPoolUtils.execute(new HttpPostThread(confirmDealHandler, APIAdress.DealClass, APIAdress.ConfirmDeal, list));
									break;
							}
						} else if (!dealStatusStr.equalsIgnoreCase("2")) {
							CustomDialog.Builder customBuilder = new CustomDialog.Builder(context);
							customBuilder.setTitle("对方已确认，如需取消，请致电客服!");
							customBuilder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "000-00000000"));
									startActivity(intent);
									dialog.dismiss();
								}
							});
							customBuilder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									ScreenManager.getScreenManager().popAllActivityExceptOne(NewFrameActivity.class);
									Intent intent = new Intent(getApplicationContext(),DealListActivity.class);
									intent.putExtra("flag",true);
									startActivity(intent);
									dialog.dismiss();
								}
							});
							customBuilder.create().show();
						} else if (dealStatusStr.equalsIgnoreCase("2")) {
							Toast.makeText(getApplicationContext(), "运单已取消!",Toast.LENGTH_SHORT).show();
							ScreenManager.getScreenManager().popAllActivityExceptOne(NewFrameActivity.class);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Handles the result of confirming loading. On success, flag decides between the deal list
	 * (stack cleared to NewFrameActivity) and the parent-finishing status-manager route. On
	 * failure it only shows a toast.
	 */
	Handler confirmDealHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String content = String.valueOf(msg.obj);
				try {
					JSONObject jo = new JSONObject(content);
					JSONObject json = jo.getJSONObject("result");
					boolean status = json.getBoolean("status");
					if (status) {
						if (!flag) {
							ScreenManager.getScreenManager().popAllActivityExceptOne(NewFrameActivity.class);
							Intent intent = new Intent(getApplicationContext(),DealListActivity.class);
							intent.putExtra("flag",true);
							startActivity(intent);
						}else {
							getParent().finish();
							Intent intent = new Intent(getApplicationContext(),GoodDealStatusManagerActivity.class);
							intent.putExtra("deal_id", deal_id);
							startActivity(intent);
						}
					} else {
						Toast.makeText(getApplicationContext(), "操作失败,请稍后再试!",Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Parses the deal response and fills the whole screen: deal number and fee, ship owner and
	 * ship, loading place and date, cargo owner, cargo, and the status-dependent buttons. Any
	 * exception before the inner try skips the remaining fields and leaves dealStatus unset.
	 */
	Handler getDealInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String content = String.valueOf(msg.obj);
				try {
					JSONObject jo = new JSONObject(content);
					JSONObject json = jo.getJSONObject("result");
					boolean status = json.getBoolean("status");
					if (status) {
						dealInfoModel = JsonHelper.fromJsonToJava(json, DealInfoModel.class);
						if (dealInfoModel != null) {
							DealModel dealModel =JsonHelper.fromJsonToJava((JSONObject) dealInfoModel.getDeal(), DealModel.class);
							if (dealModel != null) {
								// The server id replaces the Intent value, so later requests use
								// the id from the response.
								deal_id = dealModel.getId();
								txtOrderId.setText(dealModel.getDeal_no());
								String str = dealModel.getDeal_fee();
								// deal_fee must parse as a number. A parse failure is caught by
								// the outer catch and stops the rest of the filling.
								fee = Double.parseDouble(str);
								if (fee != 0 ){
									txtInfoFee.setText(str);
								}
							}
							shippingUserModel = JsonHelper
									.fromJsonToJava(
											(JSONObject) dealInfoModel
													.getShipping_user(),
											UserInfoModel.class);
							StatisticsModel shipingStatisticsModel = JsonHelper
									.fromJsonToJava((JSONObject) shippingUserModel.getStatistics(), StatisticsModel.class);
							txtShipCYCount.setText(shipingStatisticsModel.getMy_count());
							txtShipCJCount.setText(shipingStatisticsModel.getSuccess_deal_count());
							txtShipWYCount.setText(shipingStatisticsModel.getBreak_deal_count());
							String imageURLStr = shippingUserModel.getImage_url();
							// String.valueOf turns a null URL into "null", which has four
							// characters. Only a URL shorter than two characters falls back to a
							// default avatar chosen by sex_name.
							if (String.valueOf(imageURLStr).length() < 2) {
								String sex = shippingUserModel.getSex_name();
								if (sex.equalsIgnoreCase("男")) {
									shippingUserImage.setImageResource(R.drawable.user);
								} else {
									shippingUserImage.setImageResource(R.drawable.girl_l);
								}
							} else {
								asynImageLoader.showImageAsyn(shippingUserImage,String.valueOf(imageURLStr),R.drawable.user);
							}
							String shipName = shippingUserModel.getUsername();
							if (!shipName.equalsIgnoreCase("")) {
								txtShipUserName.setText(shipName);
							} else {
								txtShipUserName.setText("匿名");
							}
							String review = shippingUserModel.getReview();
							// Only review "2" shows the verified badge. Any other value hides it.
							if (review.equalsIgnoreCase("2")) {
								txtAuth.setVisibility(View.VISIBLE);
							} else {
								txtAuth.setVisibility(View.GONE);
							}

							boatModel = JsonHelper
									.fromJsonToJava(
											(JSONObject) dealInfoModel.getShip(),
											BoatModel.class);

							txtShipName.setText(boatModel.getName());
							txtShipNation.setText(boatModel.getRegistry());
							txtShipType.setText(boatModel.getType_name());
							txtShipDeadWeight.setText(boatModel.getDeadweight());
							txtShipLenght.setText(boatModel.getLength());
							txtShipWidth.setText(boatModel.getWidth());

							// Each equipment label is shown only when its flag is exactly "1".
							if (boatModel.getHas_monitor().equalsIgnoreCase("1")) {
								txtHasMonitor.setVisibility(View.VISIBLE);
							} else {
								txtHasMonitor.setVisibility(View.GONE);
							}
							if (boatModel.getHas_cover().equalsIgnoreCase("1")) {
								txtHasCover.setVisibility(View.VISIBLE);
							} else {
								txtHasCover.setVisibility(View.GONE);
							}

							if (boatModel.getHas_crane().equalsIgnoreCase("1")) {
								txtHasCrane.setVisibility(View.VISIBLE);
							} else {
								txtHasCrane.setVisibility(View.GONE);
							}
							// One-decimal, half-up format, shared by both average-score displays
							// and the deal score.
							DecimalFormat df = new DecimalFormat("0.0");
							df.setRoundingMode(RoundingMode.HALF_UP);
							String shipStrScore = shippingUserModel.getTotal_comment_sroce();
							// A missing total is treated as 0, which leaves the ship owner's stars
							// empty and the score text unchanged.
							if (shipStrScore == null) {
								shipStrScore = "0";
							}
							double shipScore = Double.parseDouble(shipStrScore);
							if (shipScore == 0) {
								shipRatingBar.setRating(0);
							} else {
								double shipTempScore = Double.parseDouble(shippingUserModel.getComment_count());
								// The average is total divided by comment_count, rounded to one
								// decimal. Example: total 13 over 3 comments gives 4.333,
								// formatted as "4.3", then parsed back to 4.3.
								shipScore = Double.parseDouble(df.format(shipScore / shipTempScore));
								// Any non-zero tenths digit is shown as a half star on top of the
								// whole part. For example, 4.3 and 4.9 both display 4.5 stars,
								// while 4.0 displays 4 stars. The text still shows the exact
								// "4.3".
								double temp = 10 * shipScore % 10;
								if (temp == 0) {
									shipRatingBar.setRating((float) shipScore);
								} else {
									shipRatingBar.setRating((int) shipScore + 0.5f);
								}
								shipTxtScore.setText(String.valueOf(df.format(shipScore)));
							}
							//装货地信息
							ShippingModel shippingModel = JsonHelper
									.fromJsonToJava(
											(JSONObject) dealInfoModel
													.getShipping(),
											ShippingModel.class);
							if (shippingModel.getRemark() != null &&!shippingModel.getRemark().equalsIgnoreCase("")) {
								txtGoodRemark.setText(shippingModel.getRemark());
							}
							// n_port is used as-is when present. Otherwise the port name is
							// prefixed with its parent port name and a space, if that parent name
							// is non-empty.
							String nPo = shippingModel.getN_port();
							//装货地可能是多级别区域名称
							if (nPo!=null) {
								txtLoadPosition.setText(nPo);
							}else {
								if (shippingModel.getParent_n_port_name() != null && !shippingModel.getParent_n_port_name().equalsIgnoreCase("")) {
									txtLoadPosition.setText(shippingModel.getParent_n_port_name()+" "+shippingModel.getN_port_name());
								}else {
									txtLoadPosition.setText(shippingModel.getN_port_name());
								}
							}
							SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
							String shipTime = shippingModel.getN_time();
							if (shipTime!=null&&!shipTime.equals("")) {
								// n_time is in seconds, so it is multiplied by 1000 to get
								// milliseconds for SimpleDateFormat. The day tolerance is appended
								// as "±N天".
								String n_times = simpleDateFormat.format(Long.parseLong(shipTime) * 1000);
								txtLoadDate.setText(n_times+" ±"+shippingModel.getDay_num()+"天");
							}
							//货单货主信息
							goodUserModel = JsonHelper.fromJsonToJava((JSONObject) dealInfoModel.getCargo_user(), UserInfoModel.class);
							StatisticsModel ss = JsonHelper.fromJsonToJava((JSONObject)goodUserModel.getStatistics(), StatisticsModel.class);
							txtFHCount.setText(ss.getMy_count());
							txtCJCount.setText(ss.getSuccess_deal_count());
							txtWYCount.setText(ss.getBreak_deal_count());
							
							String goodUserImageURLStr = goodUserModel.getImage_url();
							if (String.valueOf(goodUserImageURLStr).length() < 2) {
								String sex = goodUserModel.getSex_name();
								if (sex.equalsIgnoreCase("男")) {
									goodUserImage.setImageResource(R.drawable.user);
								} else {
									goodUserImage.setImageResource(R.drawable.girl_l);
								}
							} else {
								asynImageLoader.showImageAsyn(goodUserImage,String.valueOf(goodUserImageURLStr),R.drawable.user);
							}
							String goodName = goodUserModel.getUsername();
							if (!goodName.equalsIgnoreCase("")) {
								txtGoodUserName.setText(goodName);
							} else {
								txtGoodUserName.setText("匿名");
							}
							String goodReview = goodUserModel.getReview();
							if (goodReview.equalsIgnoreCase("2")) {
								txtGoodAuth.setVisibility(View.VISIBLE);
							} else {
								txtGoodAuth.setVisibility(View.GONE);
							}

							String strScore = goodUserModel.getTotal_comment_sroce();
							if (strScore == null) {
								strScore = "0";
							}
							double goodScore = Double.parseDouble(strScore);
							if (goodScore==0){
								ratingBar.setRating(0);
							}else {
								double tempScore = Double.parseDouble(goodUserModel.getComment_count());
								// Same average and half-star rounding as the ship owner's score,
								// written to ratingBar and txtScore.
								goodScore = Double.parseDouble(df.format(goodScore/tempScore));
								double temp = 10 * goodScore % 10;
								if (temp==0){
									ratingBar.setRating((float)goodScore);
								}else{
									ratingBar.setRating((int)goodScore + 0.5f);
								}
								txtScore.setText(String.valueOf(df.format(goodScore)));
							}

							// The cargo and status part has its own try, so a failure here does
							// not skip the earlier fields, but it does stop the status switch.
							try {
								GoodModel goodModel = JsonHelper.fromJsonToJava((JSONObject) dealInfoModel.getCargo(),GoodModel.class);
								if (goodModel!=null){
									txtGoodName.setText(goodModel.getName());
									String w = goodModel.getShow_weight();
									// The "随船装" weight label is shown verbatim. Any other value is
									// shown as the numeric weight followed by "吨".
									if (w.equalsIgnoreCase("随船装")){
										txtGoodDeadWeight.setText("随船装");
									} else {
										txtGoodDeadWeight.setText(goodModel.getWeight() + "吨");
									}
									
									txtBeginDate.setText(goodModel.getB_date()+" ±"+goodModel.getDay_num()+"天");
									
									// A price of 0 shows "面议" and hides the unit label. Any other
									// price is shown as received.
									double price = Double.parseDouble(goodModel.getPrice());
									if (price == 0) {
										txtTransPrice.setText("面议");
										txtUnit.setVisibility(View.GONE);
									}else {
										txtUnit.setVisibility(View.VISIBLE);
										txtTransPrice.setText(goodModel.getPrice());
									}
									if (goodModel.getRemark()!=null&&!goodModel.getRemark().equalsIgnoreCase("")){
										txtRemark.setText(goodModel.getRemark());
									}
								}
								UnitTool.setLine(goodModel, txtStartPlace, txtEndPlace);
								// This is the snapshot that getDealStatusHandler later compares
								// with the live status before cancelling or confirming.
								dealStatus = dealModel.getDeal_status();
								switch (dealStatus){
									// Status "0" is still unconfirmed. For the user's own order
									// ("my_order") only cancelling is offered; otherwise only
									// confirming loading is offered. Tracking, rating and the deal
									// number are hidden.
									case "0":
										if (orderType.equalsIgnoreCase("my_order")){
											cancleApplyButton.setVisibility(View.VISIBLE);
											storegeGoodButton.setVisibility(View.GONE);
											txtOrderStatus.setText("待他确认");
										}else {
											storegeGoodButton.setVisibility(View.VISIBLE);
											cancleApplyButton.setVisibility(View.GONE);
											txtOrderStatus.setText("待我确认");
										}
										shipTrackButton.setVisibility(View.GONE);
										rateShipperButton.setVisibility(View.GONE);
										txtOrderId.setVisibility(View.GONE);
										if (headTitle != null) {
											headTitle.getTitleTextView().setText("运单预览");
										}
										break;
									// Status "1" ("待装货") and status "3" ("待卸货") offer only
									// tracking. Only "1" renames the header title.
									case "1":
										cancleApplyButton.setVisibility(View.GONE);
										storegeGoodButton.setVisibility(View.GONE);
										shipTrackButton.setVisibility(View.VISIBLE);
										rateShipperButton.setVisibility(View.GONE);
										txtOrderStatus.setText("待装货");
										if (headTitle != null) {
											headTitle.getTitleTextView().setText("我的运单详情");
										}
										break;
									case "3":
										cancleApplyButton.setVisibility(View.GONE);
										storegeGoodButton.setVisibility(View.GONE);
										shipTrackButton.setVisibility(View.VISIBLE);
										rateShipperButton.setVisibility(View.GONE);
										txtOrderStatus.setText("待卸货");
										break;
									// Status "4" ("已完成") offers rating. req_type "c" decides which
									// pair of comment fields means "already rated by me", which
									// hides the action row, and which pair is shown in dealRank as
									// the other side's score.
									case "4":
										cancleApplyButton.setVisibility(View.GONE);
										storegeGoodButton.setVisibility(View.GONE);
										shipTrackButton.setVisibility(View.GONE);
										rateShipperButton.setVisibility(View.VISIBLE);
										txtOrderStatus.setText("已完成");
										String reqType = dealModel.getReq_type();
										if (reqType.equalsIgnoreCase("c")){
											String confirmCommentTime = dealModel.getConfirm_comment_time();
											String confirmCommentScore = dealModel.getConfirm_comment_score();
											if (confirmCommentTime != null && confirmCommentScore != null) {
												showActionLinearlayout.setVisibility(View.GONE);
												lines.setVisibility(View.GONE);
											}
											if (dealModel.getReq_comment_time() != null&& dealModel.getReq_comment_score() != null) {
												dealRank.setVisibility(View.VISIBLE);
												double dealScore = Double.parseDouble(dealModel.getReq_comment_score());
												dealRatingBar.setRating((float) dealScore);
												txtDealScore.setText(String.valueOf(df.format(dealScore)));
											}else {
												dealRank.setVisibility(View.GONE);
											}
										}else {
											String reqCommentTime = dealModel.getReq_comment_time();
											String reqCommentScore = dealModel.getReq_comment_score();
											if (reqCommentTime != null && reqCommentScore != null) {
												showActionLinearlayout.setVisibility(View.GONE);
												lines.setVisibility(View.GONE);
											}
											if (dealModel.getConfirm_comment_time() != null&& dealModel.getConfirm_comment_score() != null) {
												dealRank.setVisibility(View.VISIBLE);
												double dealScore = Double.parseDouble(dealModel.getConfirm_comment_score());
												dealRatingBar.setRating((float) dealScore);
												txtDealScore.setText(String.valueOf(df.format(dealScore)));
											}else {
												dealRank.setVisibility(View.GONE);
											}
										}
										break;
									// Statuses "9" and "8" are both cancelled. They show the
									// closing panel with the reason text and differ only in the
									// reason label: cargo owner for "9", ship owner for "8".
									case "9":
										closeLinearlayout.setVisibility(View.VISIBLE);
										txtOrderStatus.setText("已取消");
										txtOrderStatus.setTextColor(Color.parseColor("#ff8900"));
										txtReason.setText("货主原因");
										showActionLinearlayout.setVisibility(View.GONE);
										lines.setVisibility(View.GONE);
										txtReasonInfo.setText(dealModel.getWeiy_reason());
										break;
									case "8":
										closeLinearlayout.setVisibility(View.VISIBLE);
										txtOrderStatus.setText("已取消");
										txtOrderStatus.setTextColor(Color.parseColor("#ff8900"));
										txtReason.setText("船东原因");
										showActionLinearlayout.setVisibility(View.GONE);
										lines.setVisibility(View.GONE);
										txtReasonInfo.setText(dealModel.getWeiy_reason());
										break;
									// Status "2" is cancelled without a reason panel. It hides the
									// deal number and actions and uses the preview title.
									case "2":
										txtOrderId.setVisibility(View.GONE);
										txtOrderStatus.setText("已取消");
										txtOrderStatus.setTextColor(Color.parseColor("#ff8900"));
										showActionLinearlayout.setVisibility(View.GONE);
										lines.setVisibility(View.GONE);
										headTitle.getTitleTextView().setText("运单预览");
										break;
								}
							} catch (Exception es){
								es.printStackTrace();
							}
						}
					} else {
						Toast.makeText(getApplicationContext(), "运单信息获取失败!",Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					// Hides the loading spinner whether parsing succeeded or failed, but only for
					// what == 200 messages.
					showProcess.setVisibility(View.GONE);
				}
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Handles the cancel result. On success it routes by from_page, and both "quickReq" and
	 * "select_good" reopen the cargo detail with open_list=true.
	 */
	Handler cancleDealHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String content = String.valueOf(msg.obj);
				try {
					JSONObject jo = new JSONObject(content);
					JSONObject json = jo.getJSONObject("result");
					boolean status = json.getBoolean("status");
					if (status) {
						Toast.makeText(getApplicationContext(), "取消交易成功!",Toast.LENGTH_SHORT).show();
						switch (from_page == null ? "" : from_page){
							case "quickReq":
								ScreenManager.getScreenManager().popAllActivity();
								Intent intent = new Intent(context,MyCargoDetailActivity.class);
								intent.putExtra("cargo_id", cargoId);
								intent.putExtra("open_list",true);
								startActivity(intent);
								break;
							case "select_good":
								ScreenManager.getScreenManager().popAllActivity();
								intent = new Intent(context,MyCargoDetailActivity.class);
								intent.putExtra("cargo_id", cargoId);
								intent.putExtra("open_list",true);
								startActivity(intent);
								break;
							// "good_order_page" returns RESULT_OK with refresh=true to the caller
							// before finishing, so the calling page receives the refresh flag.
							case "good_order_page":
								Intent intent2 = new Intent();
								intent2.putExtra("refresh",true);
								GoodOrderShipActivity.this.setResult(Activity.RESULT_OK, intent2);
								finish();
								break;
							default:
								finish();
								break;
						}
					} else {
						Toast.makeText(getApplicationContext(), "取消交易失败,请稍后再试!",Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};
}
