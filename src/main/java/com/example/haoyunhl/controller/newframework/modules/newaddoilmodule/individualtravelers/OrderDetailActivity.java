/*
 * Shows one fuel order's details. onCreate builds the two share popups, reads the order id, and
 * posts a detail request. getDetailHandler then parses the reply and fills the page. It picks one
 * status panel from the returned status code. It also saves phones, the station id and picture,
 * and share data into fields that the click handlers and popups read later. Tapping the QR image
 * opens a QR popup; its share button opens a second popup that shares through SharePlatform. A
 * reminder request reports through cdHandler, and each phone icon asks for confirmation before
 * opening the dialer.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.individualtravelers;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.ShareConfig;
import com.example.haoyunhl.utils.SharePlatform;
import com.example.haoyunhl.widget.HeadTitle;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {

    @BindView(R.id.head_title)
    HeadTitle headTitle;
    @BindView(R.id.ivPic)
    ImageView ivPic;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.llActual)
    LinearLayout llActual;
    @BindView(R.id.tvActual)
    TextView tvActual;
    @BindView(R.id.llWait)
    LinearLayout llWait;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tvText)
    TextView tvText;
    @BindView(R.id.rlJG)
    RelativeLayout rlJG;
    @BindView(R.id.tvJgName)
    TextView tvJgName;
    @BindView(R.id.ivPhoneJG)
    ImageView ivPhoneJG;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.tvAddOilTime)
    TextView tvAddOilTime;
    @BindView(R.id.tvShipName)
    TextView tvShipName;
    @BindView(R.id.tvAmount)
    TextView tvAmount;
    @BindView(R.id.tvDjMoney)
    TextView tvDjMoney;
    @BindView(R.id.tvSJ)
    TextView tvSJ;
    @BindView(R.id.tvVoucherMoney)
    TextView tvVoucherMoney;
    @BindView(R.id.tvVoucherNum)
    TextView tvVoucherNum;
    @BindView(R.id.tvAddOilAllMoney)
    TextView tvAddOilAllMoney;
    @BindView(R.id.llBT)
    LinearLayout llBT;
    @BindView(R.id.tvBTMoney)
    TextView tvBTMoney;
    @BindView(R.id.tvContacts)
    TextView tvContacts;
    @BindView(R.id.tvTel)
    TextView tvTel;
    @BindView(R.id.tvCD)
    TextView tvCD;
    @BindView(R.id.tvOrderNum)
    TextView tvOrderNum;
    @BindView(R.id.tvOrderTime)
    TextView tvOrderTime;
    @BindView(R.id.llFinish)
    LinearLayout llFinish;
    @BindView(R.id.tvFinishTime)
    TextView tvFinishTime;
    @BindView(R.id.tvSurplus)
    TextView tvSurplus;
    @BindView(R.id.tvComment)
    TextView tvComment;
    @BindView(R.id.llTopReady)
    LinearLayout llTopReady;
    @BindView(R.id.tvQRCode)
    TextView tvQRCode;
    @BindView(R.id.ivQRCode)
    ImageView ivQRCode;
    @BindView(R.id.tvWaitText)
    TextView tvWaitText;
    @BindView(R.id.llPhone)
    LinearLayout llPhone;
    @BindView(R.id.ivPhoneStation)
    ImageView ivPhoneStation;
    @BindView(R.id.llLXR)
    LinearLayout llLXR;
    @BindView(R.id.llBH)
    LinearLayout llBH;
    @BindView(R.id.tvReason)
    TextView tvReason;
    @BindView(R.id.llCancel)
    LinearLayout llCancel;
    @BindView(R.id.ivGQ)
    ImageView ivGQ;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRetreat)
    TextView tvRetreat;
    @BindView(R.id.tvAgain)
    TextView tvAgain;
    @BindView(R.id.tvqh)
    TextView tvqh;
    @BindView(R.id.llQH1)
    LinearLayout llQH1;
    @BindView(R.id.llQH2)
    LinearLayout llQH2;
    @BindView(R.id.llQH3)
    LinearLayout llQH3;
    @BindView(R.id.llQH4)
    LinearLayout llQH4;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.tvFX)
    TextView tvFX;
    /**
     * Set from the "ID" extra in onCreate; reused for the detail request, the reminder request and
     * the comment screen.
     */
    private String orderId = "";
    private String jgPhone = "";
    private String jyzPhone = "";
    private String stationID = "";
    private String stationPic = "";
    /**
     * Read from the "MISS" extra only when the order status is "2"; the value "1" switches the
     * approved title to the expired title and shows the expired marker.
     */
    private String MISS = "";
    private String is_direct = "";
    /**
     * Rebate amount passed to the comment screen. It stays empty unless the order is not yet
     * evaluated and reflow_node is "2".
     */
    private String fx = "";
    /**
     * Set to 1 only for status "5" (rejected) and to 0 for statuses "1" to "4"; any other status
     * leaves the previous value.
     */
    private int BHstate = 0;

    /**
     * Static reference assigned in every onCreate, so it points at the most recently created
     * instance of this screen.
     */
    public static OrderDetailActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        instance = this;

        // sharePlatform has no initializer, so it is created here, before any share button can be
        // tapped.
        if (sharePlatform == null) {
            sharePlatform = new SharePlatform(this);
        }
        // Must run before getDetail because the response handler writes into tvNum and ivPicQr,
        // which belong to the QR popup layout inflated here.
        initPop();

        orderId = getIntent().getStringExtra("ID");
        getDetail(orderId);
        // The contact and phone rows start hidden, and nothing in this class shows them again.
        llLXR.setVisibility(View.GONE);
        llPhone.setVisibility(View.GONE);
        is_direct = getIntent().getStringExtra("is_direct");
        // For direct orders ("1"), hides the organisation row, its divider and llQH1, llQH3 and
        // llQH4, and relabels the total as the reserved fuelling amount.
        if (is_direct.equals("1")) {
            rlJG.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            llQH1.setVisibility(View.GONE);
            llQH3.setVisibility(View.GONE);
            llQH4.setVisibility(View.GONE);
            tvqh.setText("预定加油总金额：");
        }
    }

    /**
     * Popup views are inflated once in initPop. The PopupWindow objects themselves are rebuilt on
     * every show by showPopPic and showPopShare.
     */
    View popViewQr;
    private LinearLayout llWeChat;
    private LinearLayout llWeChatFriend;
    private TextView tvCancel;
    private TextView tvShare;
    private TextView tvCancelShare;
    private PopupWindow popupWindowQr;
    private PopupWindow popupWindowShare;
    private ImageView ivPicQr;
    private TextView tvNum;
    private SharePlatform sharePlatform;
    private String shareUrl;
    private String oilingDate;//加油日期
    private String oilingWeek;//加油星期
    private String shipName;//船名
    /**
     * sharePic and shareCode are filled only when the order status is "2", because only that
     * status supplies a QR image and code.
     */
    private String sharePic;
    private String shareCode;
    View popViewShare;

    /**
     * Inflates the QR popup and the share popup and wires their buttons. Cancel closes the current
     * window. Share closes the QR window first and then opens the share window, so the two never
     * stack.
     */
    private void initPop() {
        popViewQr = LayoutInflater.from(this).inflate(R.layout.pop_share_qr, null);
        tvNum = (TextView) popViewQr.findViewById(R.id.tvNum);
        tvShare = (TextView) popViewQr.findViewById(R.id.tvShare);
        tvCancel = (TextView) popViewQr.findViewById(R.id.tvCancel);
        ivPicQr = (ImageView) popViewQr.findViewById(R.id.ivPic);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowQr.dismiss();
            }
        });
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowQr.dismiss();
                showPopShare();
            }
        });

        //分享的弹出框
        popViewShare = LayoutInflater.from(this).inflate(R.layout.share_dialg_style, null);
        llWeChat = (LinearLayout) popViewShare.findViewById(R.id.mWeChatShare);
        llWeChatFriend = (LinearLayout) popViewShare.findViewById(R.id.mWeChatFriendShare);
        tvCancelShare = (TextView) popViewShare.findViewById(R.id.txtCancle);
        tvCancelShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowShare.dismiss();
            }
        });
        // Shares to a WeChat chat. The title and text are built from shipName, oilingDate and
        // oilingWeek, which the detail response fills in; before that response arrives they are
        // null and appear as "null" in the text.
        llWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowShare.dismiss();
                sharePlatform.share(ShareConfig.WeChatShare, shipName + "加油二维码", "请在" + oilingDate + oilingWeek + "将二维码出示给开票员加油", sharePic, shareUrl);
            }
        });
        // Same title, text, image and link as the chat share, sent to WeChat Moments instead.
        llWeChatFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowShare.dismiss();
                sharePlatform.share(ShareConfig.WeChatMomentsShare, shipName + "加油二维码", "请在" + oilingDate + oilingWeek + "将二维码出示给开票员加油", sharePic, shareUrl);
            }
        });
    }

    /**
     * Parameters are "key:value" strings, as HttpPostThread expects. The request runs on the
     * thread pool and its result is delivered to getDetailHandler.
     */
    private void getDetail(String orderId) {
        List<String> paramsPj = new ArrayList<>();
        paramsPj.add("access_token:" + getAccessToken());
        paramsPj.add("orderid:" + orderId);
        Log.e("订单详情===", String.valueOf(paramsPj));
        ThreadPoolUtils.execute(new HttpPostThread(getDetailHandler, APIAdress.OIL, APIAdress.ORDER_INFO, paramsPj));
    }

    /**
     * Acts only on what == 200. The reply is expected to look like
     * {"result":{"status":bool,"data":"<json string>","msg":...}}, where data is itself a JSON
     * string that is parsed a second time.
     */
    private Handler getDetailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject jsonResult = json.getJSONObject("result");
                    if (jsonResult.getBoolean("status")) {
                        final JSONObject jsonObject = new JSONObject(jsonResult.getString("data"));
                        // optString returns "" for a missing key and "null" for a JSON null, so
                        // the equals checks below never meet a null string.
                        final String orderNumber = jsonObject.optString("ordernumber");//订单号
                        final String siteName = jsonObject.optString("site_name");//油库名字
                        final String siteId = jsonObject.optString("site_id");//油库id
                        final String siteAspect = jsonObject.optString("aspect");//油库图片
                        final String siteAddress = jsonObject.optString("site_address");//油库地址
                        final String sitePhone = jsonObject.optString("site_phone");//加油站电话
                        final String organName = jsonObject.optString("organ_name");//机构名字
                        final String organNumber = jsonObject.optString("organ_number");//机构编号
                        final String organTel = jsonObject.optString("organ_tel");//机构电话
                        final String status = jsonObject.optString("status");//状态
                        oilingDate = jsonObject.optString("oilingdate");
                        shipName = jsonObject.optString("shipname");
                        final String amount = jsonObject.optString("amount");
                        final String costPrice = jsonObject.optString("cost_price");
                        final String listing_price = jsonObject.optString("listing_price");
                        final String actualprice = jsonObject.optString("actualprice");
                        final String price = jsonObject.optString("price");
                        final String discountid = jsonObject.optString("discountid");
                        final String username = jsonObject.optString("username");
                        final String userMobile = jsonObject.optString("usermobile");
                        final String createTime = jsonObject.optString("create_time");
                        final String code = jsonObject.optString("special_code");
                        final String QRCode = jsonObject.optString("qrcode");
                        final String completeTime = jsonObject.optString("complete_time");
                        final String isRefloat = jsonObject.optString("is_reflow");
                        final String refloatState = jsonObject.optString("reflow_node");
                        final String refloatMoney = jsonObject.optString("reflow_price");
                        final String isEvaluation = jsonObject.optString("is_appraise");
                        final String reject = jsonObject.optString("reject");
                        final String week = jsonObject.optString("week");
                        String unitprice = jsonObject.optString("unitprice");//单价
                        final String sharaUrl = jsonObject.optString("share_url");
                        // Saved into fields because the phone, re-order, comment and share
                        // handlers run after this method has returned.
                        jgPhone = organTel;
                        jyzPhone = sitePhone;
                        stationID = siteId;
                        stationPic = siteAspect;
                        shareUrl = sharaUrl;
                        oilingWeek = week;
                        tvDjMoney.setText("¥" + unitprice);

                        // The subsidy row appears only when is_reflow and reflow_node are both
                        // "1". For example, reflow_price "20" shows "¥20元 (补贴)".
                        if (isRefloat.equals("1") && refloatState.equals("1")) {
                            llBT.setVisibility(View.VISIBLE);
                            tvBTMoney.setText("¥" + refloatMoney + "元 (补贴)");
                        }

                        // "1" (already evaluated) hides the comment button and the rebate label.
                        // "0" shows the comment button and, when reflow_node is "2", the rebate.
                        // For example, "20" gives "返20元" and fx = "20". Other values leave the
                        // layout's default visibility.
                        if (isEvaluation.equals("1")) {
                            tvComment.setVisibility(View.GONE);
                            tvFX.setVisibility(View.GONE);
                        } else if (isEvaluation.equals("0")) {
                            tvComment.setVisibility(View.VISIBLE);
                            if (isRefloat.equals("1") && refloatState.equals("2")) {
                                tvFX.setVisibility(View.VISIBLE);
                                tvFX.setText("返" + refloatMoney + "元");
                                fx = refloatMoney;
                            }
                        }

                        // Each status from "1" to "5" reveals exactly one panel. An unknown status
                        // shows none of them, but the common fields below are still filled.
                        if (status.equals("1")) {//审核中
                            llWait.setVisibility(View.VISIBLE);
                            tvWaitText.setText("机构 " + organNumber + "业务经理\n" + organTel + "将与您联系");
                            BHstate = 0;
                        } else if (status.equals("2")) {//审核通过 加油中
                            llTopReady.setVisibility(View.VISIBLE);
                            BHstate = 0;
                            // The same QR image is loaded into the page and into the popup so that
                            // both show the same code.
                            Glide.with(OrderDetailActivity.this).load(QRCode).into(ivQRCode);
                            Glide.with(OrderDetailActivity.this).load(QRCode).into(ivPicQr);
                            tvQRCode.setText(code);
                            tvNum.setText(code);
                            sharePic = QRCode;
                            shareCode = code;
                            MISS = getIntent().getStringExtra("MISS");
                            if (MISS.equals("1")) {
                                tvTitle.setText("订单已过期");
                                ivGQ.setVisibility(View.VISIBLE);
                            } else
                                tvTitle.setText("订单已审核通过");
                        } else if (status.equals("3")) {//加油后
                            llFinish.setVisibility(View.VISIBLE);
                            tvFinishTime.setText(completeTime);
                            BHstate = 0;
                        } else if (status.equals("4")) {//撤回
                            llCancel.setVisibility(View.VISIBLE);
                            BHstate = 0;
                        } else if (status.equals("5")) {//被拒绝
                            llBH.setVisibility(View.VISIBLE);
                            BHstate = 1;
                            tvReason.setText(reject);
                            ivPhoneStation.setVisibility(View.GONE);
                        }

                        // These fields are filled for every status, after the status-specific
                        // panel has been chosen.
                        Glide.with(OrderDetailActivity.this).load(siteAspect).into(ivPic);
                        tvName.setText(siteName);
                        tvAddress.setText(siteAddress);
                        tvJgName.setText(organNumber + " 号");
                        tvAddOilTime.setText(oilingDate + "   " + week);
                        tvShipName.setText(shipName);
                        tvAmount.setText(amount + "吨");
                        tvAddOilAllMoney.setText("¥" + actualprice);

                        Log.e("pricexxxxxx", price);
                        // Because optString never returns null, this comes down to an empty or
                        // "null" price, which shows "0元". For example, "15" shows "15元".
                        if (price == null || (price != null && price.isEmpty()) || price.equals("") || price.equals("null"))
                            tvVoucherMoney.setText("0元");
                        else
                            tvVoucherMoney.setText(price + "元");
                        tvVoucherNum.setText(discountid + "张");

                        // username comes from optString, which does not return null, so the
                        // contact text is always the returned value, possibly "".
                        if (username == null)
                            tvContacts.setText("");
                        else tvContacts.setText(username);
                        tvTel.setText(userMobile);
                        tvOrderNum.setText(orderNumber);
                        tvOrderTime.setText(createTime);

                    } else {
                        // When status is false, the server's msg is toasted and no field is
                        // filled.
                        Toast.makeText(OrderDetailActivity.this, jsonResult.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * One ButterKnife handler for six views, dispatched on the clicked view's id.
     */
    @OnClick({R.id.ivQRCode, R.id.tvAgain, R.id.tvCD, R.id.tvComment, R.id.ivPhoneStation, R.id.ivPhoneJG})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivQRCode:
                showPopPic();
                break;
            case R.id.tvAgain://再次添加加油
                // Re-order opens the station page. The station name is taken from what tvName
                // currently shows, and the coordinates and pj are passed as empty strings.
                Intent intent = new Intent(OrderDetailActivity.this, GasStationDetailActivity.class);
                intent.putExtra("site_id", stationID);
                intent.putExtra("stationName", tvName.getText().toString());
                intent.putExtra("latitude", "");
                intent.putExtra("longitude", "");
                intent.putExtra("pj", "");
                intent.putExtra("imageUrl", stationPic);
                startActivity(intent);
                break;
            case R.id.tvCD://催单
                // Sends the same access_token and orderid pair as the detail request, but to
                // REMINDER_ORDER; the outcome is reported by cdHandler.
                List<String> paramsPj = new ArrayList<>();
                paramsPj.add("access_token:" + getAccessToken());
                paramsPj.add("orderid:" + orderId);
                Log.e("催单===", String.valueOf(paramsPj));
                ThreadPoolUtils.execute(new HttpPostThread(cdHandler, APIAdress.OIL, APIAdress.REMINDER_ORDER, paramsPj));
                break;
            case R.id.tvComment://评论
                // Passes station details read back from the displayed views, plus fx, which stays
                // "" unless a rebate was shown.
                Intent intentCom = new Intent(OrderDetailActivity.this, PublishCommentsActivity.class);
                intentCom.putExtra("ID", orderId);
                intentCom.putExtra("stationID", stationID);
                intentCom.putExtra("NAME", tvName.getText().toString());
                intentCom.putExtra("ADDRESS", tvAddress.getText().toString());
                intentCom.putExtra("PIC", stationPic);
                intentCom.putExtra("FX", fx);
                Log.e("FXzzzz", fx);
                startActivity(intentCom);
                break;
            case R.id.ivPhoneStation://拨打电话
                // jyzPhone and jgPhone stay "" until the detail response arrives, so an early tap
                // offers to dial an empty number.
                callPhone(jyzPhone);
                break;
            case R.id.ivPhoneJG://拨打电话
                callPhone(jgPhone);
                break;
        }
    }

    /**
     * Only a what == 200 reply produces a toast, either the success text or the server's msg;
     * other message codes are ignored without feedback.
     */
    private Handler cdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject jsonResult = json.getJSONObject("result");
                    if (jsonResult.getBoolean("status")) {
                        Toast.makeText(OrderDetailActivity.this, "已为您成功催单!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(OrderDetailActivity.this, jsonResult.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Masks characters 5 to 8 of numbers that are at least 8 long: "13812345678" becomes "1381" +
     * "****" + "678". Shorter numbers are shown in full. The dial intent always uses the unmasked
     * number, and ACTION_DIAL only opens the dialer without placing the call.
     */
    private void callPhone(final String phone) {
        final BaseDialog dialog = BaseDialogManager.getInstance(this);
        String shownPhone = phone.length() >= 8 ? phone.substring(0, 4) + "****" + phone.substring(8) : phone;
        dialog.setMessage("拨打电话" + shownPhone + "吗?");
        dialog.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                startActivity(it);
                dialogInterface.dismiss();
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Translucent overlay shown while either popup is open; each popup's dismiss listener hides it
     * again.
     */
    @BindView(R.id.tvCover)
    TextView tvCover;

    /**
     * Creates a fresh window around the shared popViewQr and centres it in the window that holds
     * tvName. Because it is focusable, the back key can dismiss it. Setting the background
     * drawable lets the window dismiss normally, which triggers the listener that hides the cover.
     */
    private void showPopPic() {
        popupWindowQr = new PopupWindow(this);
        popupWindowQr.setContentView(popViewQr);
        popupWindowQr.setBackgroundDrawable(new ColorDrawable());
        popupWindowQr.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowQr.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowQr.setOutsideTouchable(false);
        popupWindowQr.setFocusable(true);
        popupWindowQr.showAtLocation(tvName, Gravity.CENTER, 0, 0);
        tvCover.setVisibility(View.VISIBLE);
        tvCover.setAlpha(0.5F);
        popupWindowQr.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvCover.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Same pattern as showPopPic, but the window spans the full screen width and sits at the
     * bottom. popupWindowShare must exist before the chat, Moments or cancel listeners call
     * dismiss, and it is created only here.
     */
    private void showPopShare() {
        popupWindowShare = new PopupWindow(this);
        popupWindowShare.setContentView(popViewShare);
        popupWindowShare.setBackgroundDrawable(new ColorDrawable());
        popupWindowShare.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowShare.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowShare.setOutsideTouchable(false);
        popupWindowShare.setFocusable(true);
        popupWindowShare.showAtLocation(tvName, Gravity.BOTTOM, 0, 0);
        tvCover.setVisibility(View.VISIBLE);
        tvCover.setAlpha(0.5F);
        popupWindowShare.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvCover.setVisibility(View.INVISIBLE);
            }
        });
    }
}
