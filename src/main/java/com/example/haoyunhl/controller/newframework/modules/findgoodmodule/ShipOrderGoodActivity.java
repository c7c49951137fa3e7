/*
 * Shows one waybill (deal) from the ship owner's side and moves it through its states. initUI
 * reads a deal id or a shipping id from the intent and posts a details request. getDealInfoHandler
 * turns that JSON into the ship-owner, ship, cargo-owner and cargo views, caches the deal status,
 * and decides which action button shows. A state-changing tap first stores an action code in
 * clickIndex and asks the server for the current status; getDealStatusHandler runs the action only
 * if that status still equals the cached one. Each action's handler then either reloads the
 * details or, when the flag extra is true, opens the deal status screen.
 */
package com.example.haoyunhl.controller.newframework.modules.findgoodmodule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.initui.AuthManagerActivity;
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
import com.example.haoyunhl.utils.DensityUtil;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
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
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运单信息
 */
@SuppressLint("HandlerLeak")
public class ShipOrderGoodActivity extends BaseActivity implements OnClickListener{
	
	/**
	 * Avatar views for the cargo owner and the ship owner, set in getDealInfoHandler either from a
	 * bundled drawable or through asynImageLoader.
	 */
	private CircleImageView goodUserImage,shippingUserImage;
	/**
	 * Bound in initUI and written only by getDealInfoHandler, so each keeps its layout text until
	 * a successful details response reaches that field.
	 */
	private TextView txtOrderId, txtInfoFee, txtShipUserName, txtShipCYCount, txtShipCJCount, txtShipWYCount, txtShipName, txtShipNation, txtShipType, txtShipDeadWeight
	      , txtShipLenght, txtShipWidth, txtHasMonitor, txtHasCover, txtHasCrane, txtStartPlace, txtEndPlace, txtGoodRemark
	      , txtGoodUserName, txtFHCount, txtCJCount, txtWYCount, txtGoodName, txtGoodDeadWeight, txtBeginDate
	      , txtLoadDate, txtLoadPosition, txtTransPrice, txtRemark, txtOrderStatus, txtDealScore;
	/**
	 * showActionLinearlayout holds the action buttons and is hidden for cancelled deals or once
	 * this side has rated; dealRank shows the score the other party gave this deal.
	 */
	private LinearLayout showActionLinearlayout, dealRank;
	/**
	 * For statuses 0, 1, 3 and 4, getDealInfoHandler makes exactly one of the five state buttons
	 * visible and hides the rest; ContactGoodUserButton is never toggled there.
	 */
	private Button ContactGoodUserButton, storegeGoodButton, cancleApplyButton, haveLoadedButton, haveUnLoadedButton
	         , rateGooderButton;
	/**
	 * Set to this in initUI and used as the context for dialogs and intents built inside the
	 * handlers and anonymous listeners.
	 */
	private Context context;
	/**
	 * These models stay null until getDealInfoHandler parses a successful details response.
	 */
	private BoatModel boatModel;
	private GoodModel goodModel;
	private UserInfoModel goodUserModel,shippingUserModel;
	/**
	 * Information fee parsed from deal_fee; any non-zero value shows the fee text and hides the
	 * reward icon, even after the status switch has made it visible.
	 */
	private double fee;
	/**
	 * Raw details wrapper; its deal, user, ship, shipping and cargo parts come back as JSONObjects
	 * and are converted again with JsonHelper.
	 */
	private DealInfoModel dealInfoModel;
	/**
	 * deal_id may start null and is filled from the details response; dealStatus holds the status
	 * of the last details load; clickIndex names the pending action (QXSQ, TYZH, WYZH, WYXH) that
	 * getDealStatusHandler dispatches on.
	 */
	private String deal_id,from_page,shipping_id,dealStatus,clickIndex,orderType;
	private HeadTitle headTitle;
	/**
	 * Read from the hiddenHead extra; when true, the title bar is hidden.
	 */
	private boolean hiddenHead;
	/**
	 * Current user's id from LocalData key "id", sent as loading_uid or unloading_uid when
	 * reporting loading or unloading.
	 */
	private String uid;
	/**
	 * Shown only for statuses 8 and 9, together with txtReason and txtReasonInfo, to display why
	 * the deal closed.
	 */
	private LinearLayout closeLinearlayout;
	/**
	 * txtUnit is hidden when the price is zero and shown as negotiable.
	 */
	private TextView txtReason, txtUnit;
	/**
	 * shangImage is the reward icon that opens the fee-payment popup; txtGoodAuth and txtAuth are
	 * the verified badges.
	 */
	private ImageView shangImage,txtGoodAuth,txtAuth;
	/**
	 * Separator hidden together with the action area.
	 */
	private View lines;
	private TextView txtReasonInfo;
	/**
	 * dealRatingBar shows the counterpart's score for this deal, ratingBar the cargo owner's
	 * average, and shipRatingBar the ship owner's average.
	 */
	private RatingBar dealRatingBar,ratingBar,shipRatingBar;
	private TextView txtScore,shipTxtScore;
	/**
	 * Hidden in the finally block of getDealInfoHandler, so it disappears on every 200 response,
	 * including failed parses.
	 */
	private ProgressBar showProcess;
	/**
	 * Shared with UserRankDialog so the rating dialog can load the cargo owner's avatar.
	 */
	AsynImageLoader asynImageLoader = new AsynImageLoader();
	/**
	 * Read from the flag extra. When true, successful confirm, load, unload and comment responses
	 * open ShippingDealStatusManagerActivity instead of refreshing here. The value is also
	 * forwarded to PayInfoFeeActivity.
	 */
	private boolean flag = false;//是否执行评价后操作
	private ImageView shipPosImage;
	/**
	 * Reward popup view and window, rebuilt on every tap of shangImage.
	 */
	private View popView;
	private PopupWindow popupWindow;
	/**
	 * location receives the icon's screen coordinates, and xPos and yPos are the popup's computed
	 * origin.
	 */
	private int[] location;
	private int xPos;
	private int yPos;
	/**
	 * Rebuilt on each successful reasons response and passed to CancleApplyDialog.
	 */
	private List<DialgItemModel> data; // 撤销申请原因
	
	/** 获取取消原因句柄 */
	Handler getShipCancleReasonHandler = new Handler(){
		// Expects {"result":{"status":bool,"data":[{"key":..,"desc":..},..]}}. It fills data with
		// one DialgItemModel per entry, using key as the id and desc as the text. Only msg.what
		// 200 is processed.
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==200){
				String str = String.valueOf(msg.obj);
				try {
					JSONObject jsonObject = new JSONObject(str);
					JSONObject resultObject = jsonObject.getJSONObject("result");
					boolean status = resultObject.getBoolean("status");
					if(status){ // 成功
					    // If data is not a JSONArray, the existing list is left untouched.
					    Object obj = resultObject.get("data");
						if(obj instanceof JSONArray){
						    JSONArray arryArray = (JSONArray) obj;
						    // The list is cleared and reused rather than replaced, so a repeated
						    // response does not append duplicates.
						    if(data == null)
						        data = new ArrayList<>();
						    else
						        data.clear();
						    for (int i = 0; i < arryArray.length(); i++) {
                                DialgItemModel model = new DialgItemModel();
                                JSONObject jsonObject1 = (JSONObject) arryArray.get(i);
                                model.setItemId(jsonObject1.getString("key"));
                                model.setItemText(jsonObject1.getString("desc"));
                                // The first reason is preselected so the cancel dialog always
                                // starts with a choice; with three entries, only index 0 is
                                // marked.
                                if(i == 0)
                                    model.setSelectedState(true);
                                data.add(model);
                            }
						}
					}else{ // 失败
					   // Toast text means "network busy, try again later".
					   Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_SHORT).show();
					}
				}catch (JSONException e) {
					// Parse failures are only logged, and data keeps its previous contents.
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};
	
	/** 评价货主句柄 */
	Handler commentDealHandler = new Handler(){
		// Handles the Comment response sent from the rank dialog in showInfo.
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==200){
				String str = String.valueOf(msg.obj);
				try {
					JSONObject jsonObject = new JSONObject(str);
					JSONObject resultObject = jsonObject.getJSONObject("result");
					boolean status = resultObject.getBoolean("status");
					if(status){ // 成功
							// Staying on this screen, it hides the action area and reward icon so
							// the cargo owner cannot be rated twice; the details are not reloaded.
							if(flag == false) { // 查看
								showActionLinearlayout.setVisibility(View.GONE); // 隐藏功能按钮
								shangImage.setVisibility(View.GONE); // 隐藏打赏图标
							} else { // 提交后查看
								// With flag set, it finishes the hosting parent activity and opens
								// the status manager for the same deal_id.
								getParent().finish();
								Intent intent = new Intent(getApplicationContext(), ShippingDealStatusManagerActivity.class);
								intent.putExtra("deal_id", deal_id);
								startActivity(intent);
							}
					}else{ // 失败
					   // Toast means "rating the cargo owner failed".
					   Toast.makeText(getApplicationContext(), "评价货主失败!", Toast.LENGTH_SHORT).show();
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};
	
	/** 获取运单的最新状态 */
	Handler getDealStatusHandler = new Handler(){
		// Gate for every state-changing action. It reads result.deal_status and compares it
		// case-insensitively with the dealStatus cached by the last details load. A match means
		// the deal has not moved since the buttons were drawn, so the action named by clickIndex
		// is sent. A mismatch shows the user what changed instead.
		public void handleMessage(android.os.Message msg) {
			if(msg.what==200){
				String str = String.valueOf(msg.obj);
				try {
					 JSONObject jsonObject = new JSONObject(str);
					 JSONObject resultObject = jsonObject.getJSONObject("result");
					 boolean status = resultObject.getBoolean("status");
					 if(status){
						 String deal_status = resultObject.getString("deal_status");
						 if(deal_status.equalsIgnoreCase(dealStatus)){
							  // Shared by the three direct cases; QXSQ builds its own list inside
							  // the dialog callback because that request is sent later.
							  List<String> params = new ArrayList<String>();
							  switch (clickIndex) {
								case "QXSQ": // 取消申请
									// Shows the reason dialog with the list loaded by
									// getShipCancleReasonHandler. Only its positive button sends
									// CancleDeal, with the chosen reason text and id, to
									// cancleDealHandler.
									final CancleApplyDialog cancleApplyDialog = new CancleApplyDialog(context, data);
									cancleApplyDialog.setPositiveButton(new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											String reason = cancleApplyDialog.getSelectReason();
											String reason_id = cancleApplyDialog.getSelectReasonId();
											List<String> params = new ArrayList<String>();
											params.add("deal_id:"+deal_id);
											params.add("access_token:"+getAccessToken());
											params.add("cancel_deal:"+reason);
											params.add("cancel_reason_id:"+reason_id);
											ThreadPoolUtils.execute(new HttpPostThread(cancleDealHandler, APIAdress.DealClass, APIAdress.CancleDeal, params));
										}
									});
									cancleApplyDialog.builder().show();
									break;
								case "WYZH": // 我已装货
									// Loading time is formatted as yyyy-MM-dd HH:mm:ss in the
									// device's default time zone, and the request identifies the
									// actor by uid rather than by access token.
									Date date = new Date();
									SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									String dateStr = sdf.format(date);
									params.clear();
									params.add("deal_id:"+deal_id);
									params.add("loading_time:"+dateStr);
									params.add("loading_uid:"+uid);
									ThreadPoolUtils.execute(new HttpPostThread(haveLoadedDealHandler, APIAdress.DealClass, APIAdress.LoadDeal, params));
									break;
								case "WYXH": // 卸货
									// Same pattern as loading, with unloading_time and
									// unloading_uid, answered by haveUnLoadedDealHandler.
									Date date2 = new Date();
									SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									String dateStr2 = sdf2.format(date2);
									params.clear();
									params.add("deal_id:"+deal_id);
									params.add("unloading_time:"+dateStr2);
									params.add("unloading_uid:"+uid);
									ThreadPoolUtils.execute(new HttpPostThread(haveUnLoadedDealHandler, APIAdress.DealClass, APIAdress.UnloadDeal, params));
									break;
								case "TYZH": // 同意装货,操作
									// Accepting the deal authenticates with the access token and
									// is answered by confirmDealHandler.
									params.clear();
									params.add("deal_id:"+deal_id);
									params.add("access_token:"+getAccessToken());
									ThreadPoolUtils.execute(new HttpPostThread(confirmDealHandler, APIAdress.DealClass, APIAdress.ConfirmDeal, params));
									break;
								default:
									break;
							}
						 }else{
							// Status "2" means the deal was cancelled meanwhile, so the stack is
							// cleared back to NewFrameActivity.
							if(deal_status.equalsIgnoreCase("2")) {
								Toast.makeText(getApplicationContext(), "运单已取消!", Toast.LENGTH_SHORT).show();
								ScreenManager.getScreenManager().popAllActivityExceptOne(NewFrameActivity.class);
							}else{
								// Any other change means the other side already acted. The
								// dialog's positive button opens the dialer for customer service,
								// and the negative one returns to the deal list.
								CustomDialog.Builder builder = new CustomDialog.Builder(context);
								builder.setTitle("对方已确认，如需取消，请致电客服!");
								builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent dialIntent = new Intent(Intent.ACTION_DIAL,
												Uri.parse("tel:000-00000000"));
										startActivity(dialIntent);
										dialog.dismiss();
									}
								});
								builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										ScreenManager.getScreenManager().popAllActivityExceptOne(
												NewFrameActivity.class);
										Intent goodListIntent = new Intent(getApplicationContext(),
												DealListActivity.class);
										goodListIntent.putExtra("flag",true);
										startActivity(goodListIntent);
										dialog.dismiss();
									}
								});
								builder.create().show();
							}
						 }
					 }
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};
	
	/** 取消交易句柄 */
	Handler cancleDealHandler = new Handler(){
      // On success it toasts and chooses where to go from from_page. On status false it only
      // toasts "cancel failed, try later".
      public void handleMessage(android.os.Message msg) {
    	  if(msg.what==200){
			String str = String.valueOf(msg.obj);
			try {
				 JSONObject jsonObject = new JSONObject(str);
				 JSONObject resultObject = jsonObject.getJSONObject("result");
				 boolean status = resultObject.getBoolean("status");
				if(status){
					Toast.makeText(getApplicationContext(), "取消交易成功!", Toast.LENGTH_SHORT).show();
					// A null from_page is mapped to "" because switching on a null String throws,
					// so it falls through to finish().
					switch (from_page == null ? "" : from_page) {
					case "need_st": // 返回到我的船舶详情页面
						// need_st clears every activity, then reopens the ship details with the
						// list extra set.
						ScreenManager.getScreenManager().popAllActivity();
						Intent intent = new Intent(context, MyShippingDetailsActivity.class);
						intent.putExtra("shipping_id", shipping_id);
						intent.putExtra("list", true);
						startActivity(intent);
						break;
					case "quickReq": // 返回到我的船舶详情页面
						// quickReq keeps MyAllShipActivity below the reopened ship details.
						ScreenManager.getScreenManager().popAllActivityExceptOne(MyAllShipActivity.class);
						Intent intent2 = new Intent(context, MyShippingDetailsActivity.class);
						intent2.putExtra("shipping_id", shipping_id);
						startActivity(intent2);
						break;
					case "order_page": // 刷新页面
						  // order_page returns RESULT_OK with refresh=true so the activity that
						  // started this one for a result can reload its list.
						  Intent intent3 = new Intent();
						  intent3.putExtra("refresh", true);
						  setResult(RESULT_OK, intent3);
						  finish();
						break;
					default:
						finish();
						break;
					}
				}else{
					Toast.makeText(getApplicationContext(), "取消交易失败,请稍后再试!", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
		  }
      	super.handleMessage(msg);
      };  
	};
	
	/** 卸货句柄 */
	Handler haveUnLoadedDealHandler = new Handler(){
		// After a successful unload with flag false, it repeats initUI's details request (by
		// deal_id, or by shipping_id if deal_id is still null) so getDealInfoHandler redraws the
		// buttons for the new status.
		public void handleMessage(android.os.Message msg) {
			if(msg.what==200){
				String str = String.valueOf(msg.obj);
				try {
					 JSONObject jsonObject = new JSONObject(str);
					 JSONObject resultObject = jsonObject.getJSONObject("result");
					 boolean status = resultObject.getBoolean("status");
					if(status){
						if(flag == false) {
							List<String> params = new ArrayList<String>();
							if(deal_id==null){
								params.add("shipping_id:"+shipping_id);
								params.add("access_token:"+getAccessToken());
								ThreadPoolUtils.execute(new HttpPostThread(getDealInfoHandler, APIAdress.DealClass, APIAdress.GetDealInfoByShippingId, params));
							}else{
								params.add("deal_id:"+deal_id);
								params.add("access_token:"+getAccessToken());
								ThreadPoolUtils.execute(new HttpPostThread(getDealInfoHandler, APIAdress.DealClass, APIAdress.GetDeal, params));
							}
						} else {
							// With flag set, it finishes this activity itself and opens the status
							// manager for deal_id.
							finish();
							Intent intent = new Intent(getApplicationContext(), ShippingDealStatusManagerActivity.class);
							intent.putExtra("deal_id", deal_id);
							startActivity(intent);
						}
					}else{
						Toast.makeText(getApplicationContext(), "操作失败,请稍后再试!", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		};  
	};
	
	/** 已装货句柄 */
	Handler haveLoadedDealHandler = new Handler(){
		// Same flow as the unload handler, but on the flag path it finishes the hosting parent
		// activity instead of this one.
		public void handleMessage(android.os.Message msg) {
			if(msg.what==200){
				String str = String.valueOf(msg.obj);
				try {
					 JSONObject jsonObject = new JSONObject(str);
					 JSONObject resultObject = jsonObject.getJSONObject("result");
					 boolean status = resultObject.getBoolean("status");
					if(status){
						if(flag == false) {
							List<String> params = new ArrayList<String>();
							if(deal_id==null){
								params.add("shipping_id:"+shipping_id);
								params.add("access_token:"+getAccessToken());
								ThreadPoolUtils.execute(new HttpPostThread(getDealInfoHandler, APIAdress.DealClass, APIAdress.GetDealInfoByShippingId, params));
							}else{
								params.add("deal_id:"+deal_id);
								params.add("access_token:"+getAccessToken());
								ThreadPoolUtils.execute(new HttpPostThread(getDealInfoHandler, APIAdress.DealClass, APIAdress.GetDeal, params));
							}
						} else {
							getParent().finish();
							Intent intent = new Intent(getApplicationContext(), ShippingDealStatusManagerActivity.class);
							intent.putExtra("deal_id", deal_id);
							startActivity(intent);
						}
					}else{
						Toast.makeText(getApplicationContext(), "操作失败,请稍后再试!", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		};  
	};
	
	/** 确认运单句柄 */
	Handler confirmDealHandler = new Handler(){
		// After acceptance with flag false, it clears the stack to NewFrameActivity and opens
		// DealListActivity with flag=true. With flag set, it finishes the parent and opens the
		// status manager.
		public void handleMessage(android.os.Message msg) {
			if(msg.what==200){
				String str = String.valueOf(msg.obj);
				try {
					 JSONObject jsonObject = new JSONObject(str);
					 JSONObject resultObject = jsonObject.getJSONObject("result");
					 boolean status = resultObject.getBoolean("status");
					if(status){
						if(!flag){
							ScreenManager.getScreenManager().popAllActivityExceptOne(NewFrameActivity.class);
							Intent intent = new Intent(getApplicationContext(), DealListActivity.class);
							intent.putExtra("flag", true);
							startActivity(intent);
						} else {
							getParent().finish();
							Intent intent = new Intent(getApplicationContext(), ShippingDealStatusManagerActivity.class);
							intent.putExtra("deal_id", deal_id);
							startActivity(intent);
						}
					}else{
						Toast.makeText(getApplicationContext(), "操作失败,请稍后再试!", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		};
	};
	
	/** 获取运单详情 */
	Handler getDealInfoHandler = new Handler(){
       // Fills the screen in a fixed order: deal, ship owner, ship, shipping, cargo owner, cargo,
       // route, then status buttons. Any exception, such as a missing field or an unparsable
       // number, stops the remaining steps. Views already written keep their new values, and the
       // later ones keep layout text.
       public void handleMessage(android.os.Message msg) {
    	   if(msg.what==200){
			String str = String.valueOf(msg.obj);
			try {
				JSONObject jsonObject = new JSONObject(str);
				JSONObject resultObject = jsonObject.getJSONObject("result");
				boolean status = resultObject.getBoolean("status");
				if(status){
					dealInfoModel = JsonHelper.fromJsonToJava(resultObject, DealInfoModel.class); // 运单详细信息
					// Returning here still runs the finally block, so the progress bar is hidden.
					if(dealInfoModel==null)
						return;
					
					// 设置运单信息
					DealModel dealModel = JsonHelper.fromJsonToJava((JSONObject) dealInfoModel.getDeal(), DealModel.class);
					if(dealModel!=null){
						// Overwrites deal_id, so later status checks and refreshes address the
						// deal even when the screen was opened by shipping_id.
						deal_id = dealModel.getId(); // 运单id
						txtOrderId.setText(dealModel.getDeal_no()); // 运单编号
						String deal_fee = dealModel.getDeal_fee();
						// A fee of "0" or "0.00" leaves the fee text as laid out and lets the
						// status switch decide the reward icon.
						fee = Double.parseDouble(deal_fee); 
						// 设置信息费
						if (fee != 0) {
							txtInfoFee.setText(deal_fee);
							shangImage.setVisibility(View.GONE);
						}
					}
						
				    // 设置船东信息
			        shippingUserModel = JsonHelper.fromJsonToJava((JSONObject) dealInfoModel.getShipping_user(), UserInfoModel.class); // 船东基本信息
					// Statistics arrive as a nested JSONObject and their counts are set as text
					// without formatting.
					StatisticsModel sModel = JsonHelper.fromJsonToJava((JSONObject) shippingUserModel.getStatistics(), StatisticsModel.class);
					txtShipCYCount.setText(sModel.getMy_count()); // 船东参运次数
					txtShipCJCount.setText(sModel.getSuccess_deal_count()); // 船东承接次数
					txtShipWYCount.setText(sModel.getBreak_deal_count()); // 船东违约次数
					
					String image = shippingUserModel.getImage_url();
					// An image value under two characters, such as "", falls back to a bundled
					// avatar chosen by sex_name: "男" (male) gets the user icon, anything else the
					// girl icon.
					if(String.valueOf(image).length() < 2) {
						if(shippingUserModel.getSex_name().equalsIgnoreCase("男")) {
							shippingUserImage.setImageResource(R.drawable.user);
						} else {
							shippingUserImage.setImageResource(R.drawable.girl_l);
						}
					} else {
						asynImageLoader.showImageAsyn(shippingUserImage, String.valueOf(image), R.drawable.user);
					}
					
					String name = shippingUserModel.getUsername();
					// An empty username is shown as "匿名" (anonymous).
					if(!name.equalsIgnoreCase("")){
					   txtShipUserName.setText(name); // 用户名/匿名
					}else{
						txtShipUserName.setText("匿名");
					}
					
					// 认证图标
					String review = shippingUserModel.getReview();
					// Review value "2" shows the verified badge; the same field decides whether
					// the reward popup allows payment.
					if(review.equalsIgnoreCase("2")){
					   txtAuth.setVisibility(View.VISIBLE);
					}else{
					   txtAuth.setVisibility(View.GONE);
					}
					
					// One-decimal format with half-up rounding, reused for both averages and the
					// counterpart's deal score.
					DecimalFormat df = new DecimalFormat("0.0");//格式化小数
	                df.setRoundingMode(RoundingMode.HALF_UP);
	                
					// 评分
					double total_score = shippingUserModel.getTotal_comment_sroce()==null?0:Double.parseDouble(shippingUserModel.getTotal_comment_sroce());
					if(total_score==0){
						shipRatingBar.setRating(0.0f);
					}else{
						// Average = total / count, rounded to one decimal. For example, 14 over 3
						// gives 4.666…, which formats as "4.7"; since that is not whole, the bar
						// shows 4 + 0.5 = 4.5 and the text shows 4.7. For 20 over 5 the average is
						// 4.0, shown as four full stars.
						double comment_count = Double.parseDouble(shippingUserModel.getComment_count());
						double score = Double.parseDouble(df.format(total_score / comment_count));
						
						// 设置运单评分后的样式
						if(score*10%10==0){
							shipRatingBar.setRating((float) score);
						}else{
							int i = (int)score;
							shipRatingBar.setRating((float) (i + 0.5d));
						}
						shipTxtScore.setText(String.valueOf(df.format(score)));
					}
					
					// 设置船舶信息
					boatModel = JsonHelper.fromJsonToJava((JSONObject) dealInfoModel.getShip(), BoatModel.class); 
					txtShipName.setText(boatModel.getName()); // 船名
					txtShipNation.setText(boatModel.getRegistry());// 船籍
					txtShipType.setText(boatModel.getType_name());// 船型
					txtShipDeadWeight.setText(boatModel.getDeadweight());// 载重
					txtShipLenght.setText(boatModel.getLength());// 船长
					txtShipWidth.setText(boatModel.getWidth());// 船宽
					
					// 是否有全程视频设置
					String isHasMonitor = boatModel.getHas_monitor(); 
					if(isHasMonitor.equalsIgnoreCase("1")){
						txtHasMonitor.setVisibility(View.VISIBLE);
					}else{
						txtHasMonitor.setVisibility(View.GONE);
					}
					// 是否有舱盖
					String isHasCover = boatModel.getHas_cover(); 
					if(isHasCover.equalsIgnoreCase("1")){
						txtHasCover.setVisibility(View.VISIBLE);
					}else{
						txtHasCover.setVisibility(View.GONE);
					}
					// 是否有吊机
					String isHasCrane = boatModel.getHas_crane(); 
					if(isHasCrane.equalsIgnoreCase("1")){
						txtHasCrane.setVisibility(View.VISIBLE);
					}else{
						txtHasCrane.setVisibility(View.GONE);
					}
					
					ShippingModel shippingModel = JsonHelper.fromJsonToJava((JSONObject) dealInfoModel.getShipping(), ShippingModel.class);
				    // The shipping remark replaces the layout text only when non-empty.
				    if(!(shippingModel.getRemark() == null) && !shippingModel.getRemark().equalsIgnoreCase(""))
				        txtGoodRemark.setText(shippingModel.getRemark()); // 货源说明

					// 设置装货地点信息
					String n_port=shippingModel.getN_port();
					// A non-null n_port is shown as is. Otherwise the text is the parent port
					// name, a space, and the port name, or just the port name when there is no
					// parent name.
					if(n_port!=null){
						txtLoadPosition.setText(n_port);
					}else{
						if(!(shippingModel.getParent_n_port_name()==null)&&!shippingModel.getParent_n_port_name().equalsIgnoreCase(""))
							txtLoadPosition.setText(shippingModel.getParent_n_port_name()+" "+shippingModel.getN_port_name());
						else
							txtLoadPosition.setText(shippingModel.getN_port_name());
					}
					//受载日期
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					String n_time=shippingModel.getN_time(); 
					if(n_time!=null&&!n_time.equals("")){
						// n_time is in seconds and is multiplied by 1000 for milliseconds. The
						// date is followed by the day tolerance, so day_num 3 appends " ±3天"; with
						// an empty or missing n_time, the field keeps its layout text.
						String strDate = sdf.format(Long.parseLong(n_time) * 1000);
						txtLoadDate.setText(strDate+" ±"+shippingModel.getDay_num()+"天");
					}
					
					// 设置货主信息
					goodUserModel = JsonHelper.fromJsonToJava((JSONObject) dealInfoModel.getCargo_user(), UserInfoModel.class); // 货主基本信息
					// Cargo-owner statistics, avatar, name, badge and average follow the same
					// rules as the ship owner's above.
					StatisticsModel sModel2 = JsonHelper.fromJsonToJava((JSONObject) goodUserModel.getStatistics(), StatisticsModel.class);
					txtFHCount.setText(sModel2.getMy_count()); // 货主发货次数
					txtCJCount.setText(sModel2.getSuccess_deal_count()); // 货主成交次数
					txtWYCount.setText(sModel2.getBreak_deal_count()); // 货主违约次数
					
					String image2 = goodUserModel.getImage_url();
					if(String.valueOf(image2).length() < 2) {
						if(goodUserModel.getSex_name().equalsIgnoreCase("男")) {
							goodUserImage.setImageResource(R.drawable.user);
						} else {
							goodUserImage.setImageResource(R.drawable.girl_l);
						}
					} else {
						asynImageLoader.showImageAsyn(goodUserImage, String.valueOf(image2), R.drawable.user);
					}
					
					String name2 = goodUserModel.getUsername();
					if(!name2.equalsIgnoreCase("")){
						txtGoodUserName.setText(name2); // 用户名/匿名
					}else{
						txtGoodUserName.setText("匿名");
					}
					
					// 认证图标
					String review2 = goodUserModel.getReview();
					if(review2.equalsIgnoreCase("2")){
						txtGoodAuth.setVisibility(View.VISIBLE);
					}else{
						txtGoodAuth.setVisibility(View.GONE);
					}
					
					// 评分
				    double total_score2 = goodUserModel.getTotal_comment_sroce()==null?0:Double.parseDouble(goodUserModel.getTotal_comment_sroce());
					if(total_score2==0){
						ratingBar.setRating(0.0f);
					}else{
						double comment_count2 = Double.parseDouble(goodUserModel.getComment_count());
						double score2 = Double.parseDouble(df.format(total_score2 / comment_count2));
						
						// 设置运单评分后的样式
						if(score2*10%10==0){
							ratingBar.setRating((float) score2);
						}else{
							int i = (int)score2;
							ratingBar.setRating((float) (i + 0.5d));
						}
						txtScore.setText(String.valueOf(df.format(score2)));
					}
					
					// 设置货物信息
					goodModel = JsonHelper.fromJsonToJava((JSONObject) dealInfoModel.getCargo(), GoodModel.class); // 货源详细信息
					if(goodModel!=null){
						txtGoodName.setText(goodModel.getName());// 货物名称
						// 货物载重设置
					    if (goodModel.getShow_weight().equalsIgnoreCase("随船装")) 
						    txtGoodDeadWeight.setText("随船装");
					    else
					        txtGoodDeadWeight.setText(goodModel.getWeight() + "吨");
					    txtBeginDate.setText(goodModel.getB_date()+" ±"+goodModel.getDay_num()+"天");
						
						// 运输价格
						String price = goodModel.getPrice();
						// A price parsing to zero is shown as "面议" (negotiable) with the unit
						// hidden.
						if (Double.parseDouble(price) == 0) {
							txtTransPrice.setText("面议");
							txtUnit.setVisibility(View.GONE);
						} else {
							txtUnit.setVisibility(View.VISIBLE);
							txtTransPrice.setText(goodModel.getPrice());
						}
						
						if(!(goodModel.getRemark() == null) && !goodModel.getRemark().equalsIgnoreCase("")){
						    txtRemark.setText(goodModel.getRemark()); // 备注
						}
					}
					
					//设置装货卸货信息
					UnitTool.setLine(goodModel, txtStartPlace, txtEndPlace);
					// 设置运单状态
					dealStatus = dealModel.getDeal_status(); // 运单的状态
					// Statuses not listed here, such as 5, leave the buttons and texts as they
					// were.
					switch (dealStatus) {
					case "0": // 等待货主确认
						// With order_type "my_order", this side is waiting on the cargo owner and
						// may cancel. From any other entry, the owner's request awaits this side,
						// so the accept button (storegeGoodButton, sending TYZH) shows.
						if(orderType.equalsIgnoreCase("my_order")) { // 运单列表切换过来
							cancleApplyButton.setVisibility(View.VISIBLE);
							storegeGoodButton.setVisibility(View.GONE);
							haveLoadedButton.setVisibility(View.GONE);
							haveUnLoadedButton.setVisibility(View.GONE);
						    rateGooderButton.setVisibility(View.GONE);
						    txtOrderStatus.setText("待他确认");
						} else { // 申请页面切换过来
							storegeGoodButton.setVisibility(View.VISIBLE);
							cancleApplyButton.setVisibility(View.GONE);
							haveLoadedButton.setVisibility(View.GONE);
							haveUnLoadedButton.setVisibility(View.GONE);
						    rateGooderButton.setVisibility(View.GONE);
						    txtOrderStatus.setText("待我确认");
						}
						// Preview mode hides the deal number and shows the reward icon, which the
						// fee check after the switch may hide again.
						txtOrderId.setVisibility(View.GONE);
						shangImage.setVisibility(View.VISIBLE);
						if(headTitle!=null)
						   headTitle.getTitleTextView().setText("运单预览");
						break;
					case "1": // 货主已确认
						cancleApplyButton.setVisibility(View.GONE);
						storegeGoodButton.setVisibility(View.GONE);
						haveLoadedButton.setVisibility(View.VISIBLE);
						haveUnLoadedButton.setVisibility(View.GONE);
						rateGooderButton.setVisibility(View.GONE);
						shangImage.setVisibility(View.VISIBLE);
						txtOrderStatus.setText("待装货");
						if(headTitle!=null)
						   headTitle.getTitleTextView().setText("我的运单详情"); 
						break;
					case "2": // 已取消
						// A cancelled deal hides the actions and separator and colours the status
						// orange.
						txtOrderId.setVisibility(View.GONE);
						showActionLinearlayout.setVisibility(View.GONE);
						txtOrderStatus.setText("已取消");
						txtOrderStatus.setTextColor(Color.parseColor("#ff8900"));
						shangImage.setVisibility(View.GONE);
						headTitle.getTitleTextView().setText("运单预览");
						lines.setVisibility(View.GONE);
						break;
					case "9": // 货主违约
						// Status 9 attributes the closed deal to the cargo owner and status 8 to
						// the ship owner; both show the default-reason text from weiy_reason.
						closeLinearlayout.setVisibility(View.VISIBLE); // 交易关闭展示区
						txtOrderStatus.setText("已取消");
						txtOrderStatus.setTextColor(Color.parseColor("#ff8900"));
						txtReason.setText("货主原因"); // 取消方原因
					    lines.setVisibility(View.GONE);
						showActionLinearlayout.setVisibility(View.GONE);
						txtReasonInfo.setText(dealModel.getWeiy_reason());
						shangImage.setVisibility(View.GONE);
						break;
					case "8": // 船东违约 ::取消运单
						closeLinearlayout.setVisibility(View.VISIBLE); // 交易关闭展示区
						txtOrderStatus.setText("已取消");
						txtOrderStatus.setTextColor(Color.parseColor("#ff8900"));
						txtReason.setText("(船东原因)"); // 取消方原因
						lines.setVisibility(View.GONE);
						showActionLinearlayout.setVisibility(View.GONE);
						txtReasonInfo.setText(dealModel.getWeiy_reason());
						shangImage.setVisibility(View.GONE);
						break;
					case "3": // 我已装货
						cancleApplyButton.setVisibility(View.GONE);
						storegeGoodButton.setVisibility(View.GONE);
						haveLoadedButton.setVisibility(View.GONE);
						haveUnLoadedButton.setVisibility(View.VISIBLE);
						rateGooderButton.setVisibility(View.GONE);
						shangImage.setVisibility(View.GONE);
						txtOrderStatus.setText("待卸货");
						break;
					case "4": // 我已卸货
						cancleApplyButton.setVisibility(View.GONE);
						storegeGoodButton.setVisibility(View.GONE);
						haveLoadedButton.setVisibility(View.GONE);
						haveUnLoadedButton.setVisibility(View.GONE);
						rateGooderButton.setVisibility(View.VISIBLE);
						shangImage.setVisibility(View.GONE);
						txtOrderStatus.setText("已完成");
						
						    // With req_type "c", req_comment_* is this user's own rating (present
						    // means actions are hidden) and confirm_comment_* is the other side's
						    // score. Any other req_type swaps the two fields.
						    if(dealModel.getReq_type().equalsIgnoreCase("c")){
					    		//用户评价货主
					    	    if(dealModel.getReq_comment_time()!=null && dealModel.getReq_comment_score()!=null){
					    	    	  showActionLinearlayout.setVisibility(View.GONE);
					    	    	  lines.setVisibility(View.GONE);
					    	    	  shangImage.setVisibility(View.GONE);
					    	    }
					    	    // 展示对方的评分
					    	    if(dealModel.getConfirm_comment_time()!=null && dealModel.getConfirm_comment_score()!=null){
					    	    	  dealRank.setVisibility(View.VISIBLE);
					    	    	  double dealScore = Double.parseDouble(dealModel.getConfirm_comment_score());
					    	    	  // The counterpart's score goes to the bar unrounded, so 4.6
					    	    	  // shows as 4.6 stars, while the text uses the one-decimal
					    	    	  // format.
					    	    	  dealRatingBar.setRating((float)dealScore);
					    	    	  txtDealScore.setText(String.valueOf(df.format(dealScore)));
					    	    }else{
					    	    	  dealRank.setVisibility(View.GONE);
					    	    }
					    		
					    	}else{
				    	    	//货主评价用户   	    		
					    		if(dealModel.getConfirm_comment_time()!=null&&dealModel.getConfirm_comment_score()!=null){
					    			  showActionLinearlayout.setVisibility(View.GONE);
				    	    	      lines.setVisibility(View.GONE);	
				    	    	      shangImage.setVisibility(View.GONE);
					    		}
					    		// 展示对方的评分
					    		if(dealModel.getReq_comment_time()!=null && dealModel.getReq_comment_score()!=null){
					    			  dealRank.setVisibility(View.VISIBLE);
					    			  double dealScore = Double.parseDouble(dealModel.getReq_comment_score());
					    			  dealRatingBar.setRating((float)dealScore);
					    			  txtDealScore.setText(String.valueOf(df.format(dealScore)));
					    		}else{
					    			  dealRank.setVisibility(View.GONE);
					    		}
					    		
				    	  }
						break;
					}
					// 已有信息费时隐藏打赏图标
					if (fee != 0) {
						shangImage.setVisibility(View.GONE);
					}
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}finally{
				// Runs for every 200 message, including the early return and any exception.
				showProcess.setVisibility(View.GONE);
			}
		  }
    	   super.handleMessage(msg);
       };
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Layout is set before initUI because initUI looks up every view and immediately starts
		// network requests whose handlers write into them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ship_order_good);
		initUI(); // 初始化控件
	}
	
	/**
	 * Binds the views and listeners first, then reads the extras, configures the header and back
	 * behaviour, and finally sends the details and cancel-reason requests. Those two requests run
	 * independently, so their responses may arrive in either order.
	 */
	private void initUI() {

		// Stored user id, sent later as the loading or unloading actor.
		uid = new LocalData().GetStringData(getApplicationContext(), "id"); 
		showActionLinearlayout = (LinearLayout)findViewById(R.id.showActionLinearlayout);
		ContactGoodUserButton = (Button)findViewById(R.id.ContactGoodUserButton);
		storegeGoodButton = (Button)findViewById(R.id.storegeGoodButton);
		cancleApplyButton = (Button)findViewById(R.id.cancleApplyButton);
		haveLoadedButton = (Button)findViewById(R.id.haveLoadedButton);
		haveUnLoadedButton = (Button)findViewById(R.id.haveUnLoadedButton);
		rateGooderButton = (Button)findViewById(R.id.rateGooderButton);
		closeLinearlayout = (LinearLayout)findViewById(R.id.closeLinearlayout);
		txtReason= (TextView)findViewById(R.id.txtReason);
		shangImage = (ImageView)findViewById(R.id.shangImage);
		txtUnit = (TextView)findViewById(R.id.txtUnit);
		lines = findViewById(R.id.lines);
		txtReasonInfo=(TextView)findViewById(R.id.txtReasonInfo);
		dealRatingBar = (RatingBar)findViewById(R.id.dealRatingBar);
		txtDealScore = (TextView)findViewById(R.id.txtDealScore);
		dealRank = (LinearLayout)findViewById(R.id.dealRank);
		ratingBar = (RatingBar)findViewById(R.id.ratingBar);
		shipRatingBar = (RatingBar)findViewById(R.id.shipRatingBar);
		txtScore = (TextView)findViewById(R.id.txtScore);
		shipTxtScore = (TextView)findViewById(R.id.shipTxtScore);
		showProcess = (ProgressBar)findViewById(R.id.showProcess);
		shipPosImage = (ImageView)findViewById(R.id.shipPosImage);
		
		shipPosImage.setOnClickListener(this);
		shangImage.setOnClickListener(this);
		ContactGoodUserButton.setOnClickListener(this);
		storegeGoodButton.setOnClickListener(this);
		cancleApplyButton.setOnClickListener(this);
		haveLoadedButton.setOnClickListener(this);
		haveUnLoadedButton.setOnClickListener(this);
		rateGooderButton.setOnClickListener(this);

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

		txtStartPlace = (TextView) findViewById(R.id.txtStartPlace);
		txtEndPlace = (TextView) findViewById(R.id.txtEndPlace);
		txtGoodRemark = (TextView) findViewById(R.id.txtGoodRemark);

		txtGoodUserName = (TextView) findViewById(R.id.txtGoodUserName);
		txtGoodAuth = (ImageView) findViewById(R.id.txtGoodAuth);
		txtFHCount = (TextView) findViewById(R.id.txtFHCount);
		txtCJCount = (TextView) findViewById(R.id.txtCJCount);
		txtWYCount = (TextView) findViewById(R.id.txtWYCount);

		txtGoodName = (TextView) findViewById(R.id.txtGoodName);
		txtGoodDeadWeight = (TextView) findViewById(R.id.txtGoodDeadWeight);
		txtBeginDate = (TextView) findViewById(R.id.txtBeginDate);
		txtLoadDate = (TextView) findViewById(R.id.txtLoadDate);
		txtLoadPosition = (TextView) findViewById(R.id.txtLoadPosition);
		txtTransPrice = (TextView) findViewById(R.id.txtTransPrice);
		txtRemark = (TextView) findViewById(R.id.txtRemark);

		txtOrderStatus = (TextView) findViewById(R.id.txtOrderStatus);
		
		shippingUserImage = (CircleImageView) findViewById(R.id.shippingUserImage);
		goodUserImage = (CircleImageView) findViewById(R.id.goodUserImage);
		
		// Must be set before the dialogs and handler callbacks that use it can run.
		context = this;
		
		// 读取传入参数
		Intent intent = getIntent();
		// Either deal_id or shipping_id identifies the deal; flag selects navigation after
		// actions; order_type selects the status-0 buttons.
		deal_id = intent.getStringExtra("deal_id");
		shipping_id = intent.getStringExtra("shipping_id");
		hiddenHead = intent.getBooleanExtra("hiddenHead", false);
		orderType = intent.getStringExtra("order_type");
		flag = intent.getBooleanExtra("flag", false);
		
		// 设置标题
		headTitle = (HeadTitle) findViewById(R.id.headTitle);
		headTitle.showRightControl(); // 投诉电话
		headTitle.getLinearRightText().setText("投诉"); 
		headTitle.getRightImage().setImageResource(R.drawable.ship_icon_ts);
		// The complaint control opens a confirm dialog whose positive button launches the dialer
		// through ACTION_DIAL rather than placing the call.
		headTitle.getRightLinearlayout().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 弹出拨打投诉电话对话框
				BaseDialog chooseDialog = BaseDialogManager
						.getInstance(context);
				chooseDialog.setMessage("000-00000000");
				chooseDialog.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								Intent dialIntent = new Intent(
										Intent.ACTION_DIAL,
										Uri.parse("tel:000-00000000"));
								startActivity(dialIntent);
								dialog.dismiss();
							}
						});
				chooseDialog.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
							}
						});
				chooseDialog.show();
			}
		});
		
		// 判断是否隐藏头部
		if (hiddenHead) {
			headTitle.setVisibility(View.GONE);
		}
		// Drives both the title-bar back button and the hardware back key, which share the same
		// mapping.
		from_page = getIntent().getStringExtra("from_page");
		
		// 监听返回事件
		headTitle.clearBackEvent();
		headTitle.getBackLinearLayout().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(from_page == null) { // 返回到我的船舶详情页面
					ScreenManager.getScreenManager().popAllActivity();
					Intent intent = new Intent(context, MyShippingDetailsActivity.class);
					intent.putExtra("shipping_id", shipping_id);
					startActivity(intent);
				} else {
					switch (from_page) {
					case "need_st": // 返回到我的船舶详情页面
						ScreenManager.getScreenManager().popAllActivity();
						Intent intent = new Intent(context, MyShippingDetailsActivity.class);
						intent.putExtra("shipping_id", shipping_id);
						startActivity(intent);
						break;
					case "quickReq": // 返回到我的船舶详情页面
						ScreenManager.getScreenManager().popAllActivityExceptOne(MyAllShipActivity.class);
						Intent intent1 = new Intent(context, MyShippingDetailsActivity.class);
						intent1.putExtra("shipping_id", shipping_id);
						startActivity(intent1);
						break;
			         default:
			        	finish();
						break;
					}
				}
			}
		});
		
		// 是否需要获取deal_id,如果已经获取到了deal不需要执行
		List<String> params = new ArrayList<String>();
		// Without a deal_id the details are looked up by shipping_id; either way the access token
		// is sent, and the response goes to getDealInfoHandler.
		if(deal_id==null){
			params.add("shipping_id:"+shipping_id);
			params.add("access_token:"+getAccessToken());
			ThreadPoolUtils.execute(new HttpPostThread(getDealInfoHandler, APIAdress.DealClass, APIAdress.GetDealInfoByShippingId, params));
		}else{
			params.add("deal_id:"+deal_id);
			params.add("access_token:"+getAccessToken());
			ThreadPoolUtils.execute(new HttpPostThread(getDealInfoHandler, APIAdress.DealClass, APIAdress.GetDeal, params));
		}
		// Cancel reasons need no parameters, so null is passed as the parameter list.
		ThreadPoolUtils.execute(new HttpPostThread(getShipCancleReasonHandler, APIAdress.DataClass, APIAdress.GetShipCancleReason, null));
	}
	
	/**
	 * 按下按键所触发的动作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled (repeat count 0). Returning true stops the default
		// finish from also running, while key repeats and other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(from_page == null) { // 返回到我的船舶详情页面
				ScreenManager.getScreenManager().popAllActivity();
				Intent intent = new Intent(context, MyShippingDetailsActivity.class);
				intent.putExtra("shipping_id", shipping_id);
				startActivity(intent);
			} else {
				switch (from_page) {
				case "need_st": // 返回到我的船舶详情页面
					ScreenManager.getScreenManager().popAllActivity();
					Intent intent = new Intent(context, MyShippingDetailsActivity.class);
					intent.putExtra("shipping_id", shipping_id);
					startActivity(intent);
					break;
				case "quickReq": // 返回到我的船舶详情页面
					ScreenManager.getScreenManager().popAllActivityExceptOne(MyAllShipActivity.class);
					Intent intent1 = new Intent(context, MyShippingDetailsActivity.class);
					intent1.putExtra("shipping_id", shipping_id);
					startActivity(intent1);
					break;
		         default:
		        	finish();
					break;
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Most buttons go through the showInfo confirmation. Cancel goes straight to the status
		// check, because its reason dialog serves as the confirmation.
		switch (v.getId()) {
			// 联系货主
			case R.id.ContactGoodUserButton:
				// Ignored until the details response has produced the cargo owner.
				if (goodUserModel == null) {
					return;
				}
				// An empty account mobile means there is no number to dial, so a toast replaces
				// the dialog.
				if(goodUserModel.getMobile().equalsIgnoreCase("")){
					Toast.makeText(getApplicationContext(), "该货主没有预留联系方式!", Toast.LENGTH_SHORT).show();	
					return;
				}
				showInfo(R.id.ContactGoodUserButton);
				break;
			// 装货
			case R.id.storegeGoodButton:
				showInfo(R.id.storegeGoodButton);
				break;
			// 取消预约
			case R.id.cancleApplyButton:
				List<String> params = new ArrayList<String>();
				// Set before the request because getDealStatusHandler reads clickIndex only when
				// the response arrives; another action tapped before then would overwrite it.
				clickIndex = "QXSQ";
				params.clear();
				params.add("deal_id:"+deal_id);
				ThreadPoolUtils.execute(new HttpPostThread(getDealStatusHandler, APIAdress.DealClass, APIAdress.GetCurrentDealStatus, params));
				break;
			// 我已装货
			case R.id.haveLoadedButton:
				showInfo(R.id.haveLoadedButton);
				break;
			// 我已卸货
			case R.id.haveUnLoadedButton:
				showInfo(R.id.haveUnLoadedButton);
				break;
			// 评价货主
			case R.id.rateGooderButton:
				showInfo(R.id.rateGooderButton);
				break;
			// 打赏图标
			case R.id.shangImage:
		       // The popup offers paying the information fee. Its handler checks the ship owner's
		       // review state: "2" opens PayInfoFeeActivity with the deal context, "1" means
		       // verification is pending, and anything else offers the verification screen for
		       // this ship.
		       popView = LayoutInflater.from(this)
					 .inflate(R.layout.popup_bg, null);
			   final LinearLayout payInfo = (LinearLayout)popView.findViewById(R.id.payInfo);
		       payInfo.setOnClickListener(new OnClickListener() {
			    @Override
				public void onClick(View v) {
				    String review = shippingUserModel.getReview();
			    	if(review.equalsIgnoreCase("2")){
			    		Intent intent = new Intent(getApplicationContext(), PayInfoFeeActivity.class);
					    intent.putExtra("deal_id", deal_id);
					    intent.putExtra("order_type", orderType);
					    intent.putExtra("from_page", from_page);
					    intent.putExtra("shipping_id", shipping_id);
					    intent.putExtra("flag", flag);
					    startActivity(intent);
					    popupWindow.dismiss();
			    	 }else if(review.equalsIgnoreCase("1")){
			    		 Toast.makeText(getApplicationContext(), "您的认证正在审核中,暂无法操作!", Toast.LENGTH_SHORT).show();
			    	 }else{
			    		 BaseDialog chooseDialog = BaseDialogManager
									.getInstance(context);
						  chooseDialog.setMessage("为保障账户安全,请认证您的真实身份!");
					      chooseDialog.setPositiveButton("确认",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
															int which) {
											// 进入认证界面
											Intent intent = new Intent(getApplicationContext(), AuthManagerActivity.class);
											intent.putExtra("ship_id", boatModel.getId());
											intent.putExtra("ship_name", boatModel.getName());
											startActivity(intent);
											dialog.dismiss();
										}
									});
					     chooseDialog.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
															int which) {
											dialog.dismiss();
										}
									});
					     chooseDialog.show();
			    	 }
				}
			});
		    // A 100 by 50 dp popup converted to pixels; at density 3, the width is 300 px.
		    int width = DensityUtil.dip2px(getApplicationContext(), 100f); // 宽度
		    int height = DensityUtil.dip2px(getApplicationContext(), 50f); // 高度
		    // Focusable, and given an empty BitmapDrawable background so touches outside it can
		    // dismiss it.
		    popupWindow = new PopupWindow(popView, width, height,
					true);
			popupWindow
					.setBackgroundDrawable(new BitmapDrawable());
			location = new int[2];
			v.getLocationOnScreen(location);
			xPos = location[0];
			yPos = location[1];
			// The popup's right edge is aligned with the icon's left edge at the icon's top. For
			// an icon at x = 600 px and a 300 px popup, the popup is placed at x = 300.
			xPos -= popupWindow.getWidth();
			popupWindow.setAnimationStyle(R.style.popwin_anim_style);
			popupWindow.showAtLocation(v,
					Gravity.NO_GRAVITY, xPos, yPos);
			break;
		   case R.id.shipPosImage:
				// 船舶定位
				Intent shipPosIntent = new Intent(context, BoatTrackActivity.class);
				// Opens ship tracking for the ship parsed from the details response.
				shipPosIntent.putExtra("shipId", boatModel.getId());
				shipPosIntent.putExtra("shipName", boatModel.getName());
				startActivity(shipPosIntent);
				break;
		    default:
			  break;
		}
	}
	
	/**
	 * Builds a message for the tapped button, then shows a confirm dialog whose positive button
	 * performs that button's action. The default message, "confirm loading?", serves both the
	 * accept and the loaded buttons.
	 */
	private void showInfo(final int id) {
		String message="您确认装货吗?"; 
		switch (id) {
		case R.id.ContactGoodUserButton:
			// When the cargo lists both a contact name and a phone (non-blank after trim), the
			// dialog shows them. Otherwise it shows the account mobile.
			if(goodModel.getA_cargo_owner_name() != null && !goodModel.getA_cargo_owner_name().trim().equalsIgnoreCase("") //联系人
		    		&& goodModel.getA_cargo_owner_mobile() != null && !goodModel.getA_cargo_owner_mobile().trim().equalsIgnoreCase("")){//电话
				message = "货主  " + goodModel.getA_cargo_owner_name() + "\n" + goodModel.getA_cargo_owner_mobile();
		     }else{
			    message = goodUserModel.getMobile();
		     }
			break;
		case R.id.storegeGoodButton:
			break;
		case R.id.cancleApplyButton:
			message="您确认取消预约吗?";
			break;
		case R.id.haveLoadedButton:
			break;
		case R.id.haveUnLoadedButton:
			message="您确认卸货吗?";
			break;
		case R.id.rateGooderButton:
			message="您确定评价货主吗?";
			break;
		default:
			message="";
			break;
		}
		BaseDialog chooseDialog = BaseDialogManager
				.getInstance(context);
		chooseDialog.setMessage(message);
		chooseDialog.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int which) {
						// A fresh list per confirmation, so parameters from earlier taps never
						// carry over.
						List<String> params = new ArrayList<String>();
						switch (id) {
						case R.id.ContactGoodUserButton: // 联系货主
							Intent intent = null;
							// Uses the same preference as the message, so the dialed number
							// matches the one shown.
							if(goodModel.getA_cargo_owner_name() != null && !goodModel.getA_cargo_owner_name().trim().equalsIgnoreCase("") 
						    		&& goodModel.getA_cargo_owner_mobile() != null && !goodModel.getA_cargo_owner_mobile().trim().equalsIgnoreCase("")){
							       intent = new Intent(Intent.ACTION_DIAL,
									       Uri.parse("tel:" +goodModel.getA_cargo_owner_mobile()));
							}else{
							    intent = new Intent(Intent.ACTION_DIAL,
									    Uri.parse("tel:" + goodUserModel.getMobile()));
							}
							startActivity(intent);
							break;
						case R.id.storegeGoodButton: // 同意装货
							// Each state action records its code and asks for the current status;
							// the actual request is sent from getDealStatusHandler.
							clickIndex = "TYZH";
							params.clear();
							params.add("deal_id:"+deal_id);
							ThreadPoolUtils.execute(new HttpPostThread(getDealStatusHandler, APIAdress.DealClass, APIAdress.GetCurrentDealStatus, params));
							break;
						case R.id.haveLoadedButton: // 我已装货
							clickIndex = "WYZH";
							params.clear();
							params.add("deal_id:"+deal_id);
							ThreadPoolUtils.execute(new HttpPostThread(getDealStatusHandler, APIAdress.DealClass, APIAdress.GetCurrentDealStatus, params));
							break;
						case R.id.haveUnLoadedButton: // 我已卸货
							clickIndex = "WYXH";
							params.clear();
							params.add("deal_id:"+deal_id);
							ThreadPoolUtils.execute(new HttpPostThread(getDealStatusHandler, APIAdress.DealClass, APIAdress.GetCurrentDealStatus, params));
							break;
						case R.id.rateGooderButton: // 评价货主
							// The rating dialog rejects a zero score with a toast. Any other score
							// is sent with the deal id and token to commentDealHandler.
							final UserRankDialog userRankDialog = new UserRankDialog(context, true, asynImageLoader, goodUserModel);
							userRankDialog.setPositiveButton(new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									int score = userRankDialog.getScore(); // 获取分值
									if(score == 0){
										Toast.makeText(getApplicationContext(), "评分不能为0分!", Toast.LENGTH_SHORT).show();
									}else{
										List<String> params = new ArrayList<String>();
										params.add("deal_id:"+deal_id);
										params.add("access_token:"+getAccessToken());
										params.add("score:"+score); 
										ThreadPoolUtils.execute(new HttpPostThread(commentDealHandler, APIAdress.DealClass, APIAdress.Comment, params));
									}
								}
							});
							userRankDialog.builder().show();
							break;
						default:
							break;
						}
						// The confirm dialog closes after every action, including after opening
						// the rating dialog.
						dialog.dismiss();
					}
				});
		chooseDialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
										int which) {
						dialog.dismiss();
					}
				});
		chooseDialog.show();
	}

}
