/*
 * Shows one fuel order fetched from the server and offers calling, QR display and sharing actions
 * for it. onCreate reads the order id from the intent, builds two popup views in initPop, and
 * starts getDetail, whose background post reports back through getDetailHandler on the main
 * thread. The handler fills the text and image views, stores phone numbers and share data in
 * fields, and picks which sections show from the deduction type and the order status. Click
 * handlers and popups read those fields later, so anything tapped before the response arrives sees
 * their initial values.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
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

import org.json.JSONException;
import org.json.JSONObject;

public class MyOilOrderJGDeatilActivity extends BaseActivity {
    //新版其中的加油订单
    @BindView(R.id.ivPhoneJG)
    ImageView ivPhoneJG;
    @BindView(R.id.tvTexttt)
    TextView tv;//联系客服
    @BindView(R.id.tvWaitText)
    TextView tvWaitText;
    @BindView(R.id.ivPhoneStation)
    ImageView ivPhoneStation;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tvAgain)
    TextView tvAgain;
    @BindView(R.id.tv_jg_name)
    TextView tvJgName;
    @BindView(R.id.tvAddOilTime)
    TextView tvAddOilTime;
    @BindView(R.id.tvActual)
    TextView tvActual;
    @BindView(R.id.tvShipName)
    TextView tvShipName;
    @BindView(R.id.tvAmount)
    TextView tvAmount;
    @BindView(R.id.tvUnitPrice)
    TextView tvUnitPrice;
    @BindView(R.id.tvTotalPrice)
    TextView tvTotalPrice;
    @BindView(R.id.tvSurplus)
    TextView tvSurplus;
    @BindView(R.id.tvContacts)
    TextView tvContacts;
    @BindView(R.id.tvTel)
    TextView tvTel;
    @BindView(R.id.tvOrderNum)
    TextView tvOrderNum;
    @BindView(R.id.tvOrderTime)
    TextView tvOrderTime;
    @BindView(R.id.tvFinishTime)
    TextView tvFinishTime;
    @BindView(R.id.ivQRCode)
    ImageView ivQRCode;
    @BindView(R.id.tvQRCode)
    TextView tvQRCode;
    @BindView(R.id.llTopReady)
    LinearLayout llTopReady;
    @BindView(R.id.rlJG)
    RelativeLayout rlJG;//JG
    @BindView(R.id.llDJ)
    LinearLayout llDJ;//低价掌机
    @BindView(R.id.llLXR)
    LinearLayout llLXR;//联系人
    @BindView(R.id.llActual)
    LinearLayout llActual;//实际单价
    @BindView(R.id.llDH)
    LinearLayout llDH;//兑换码
    @BindView(R.id.llZJ)
    LinearLayout llZJ;//掌机单号
    @BindView(R.id.llWait)
    LinearLayout llWait;
    @BindView(R.id.llFinish)
    LinearLayout llFinish;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.llBH)
    LinearLayout llBH;
    @BindView(R.id.tvReason)
    TextView tvReason;
    @BindView(R.id.tvCover)
    TextView tvCover;
    private TextView tvNum;
    private ImageView ivPicQr;
    private TextView tvShare;
    private TextView tvCancel;
    private TextView tvCancelShare;
    /**
     * Empty until the detail response arrives; callPhone shows and dials whatever these hold at
     * tap time.
     */
    private String jgPhone = "";
    private String jyzPhone = "";
    /**
     * Inflated once in initPop and reused; each show wraps the same view in a new PopupWindow.
     */
    View popViewQr;
    View popViewShare;
    /**
     * Assigned only when the matching popup is shown, so the dismiss calls wired in initPop run
     * only after a show has created them.
     */
    private PopupWindow popupWindowQr;
    private PopupWindow popupWindowShare;
    private String ID;
    /**
     * These five are read from the launching intent only when tvAgain is clicked, then passed on
     * unchanged.
     */
    private String PRICE;//api的价格
    private String BALANCE;//余额
    private String ALLOWANCE;//可用余量
    private String CREDIT;//信用额
    private String SITE_ID;//加油站ID
    private String STOCK;//库存
    /**
     * Set from the response's deduct_type; "2" keeps llDJ and llZJ hidden, and any other value
     * shows them.
     */
    private String deduType;//扣款类型  1 调取掌机  2 兑换码
    private SharePlatform sharePlatform;
    private LinearLayout llWeChat;
    private LinearLayout llWeChatFriend;
    /**
     * Filled by the handler and read by the two share buttons at tap time.
     */
    private String shareUrl;
    private String sharePic;
    private String oilingDate;
    private String oilingWeek;
    private String shipName;
    private String shareCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_oil_order_jgdeatil);
        ButterKnife.bind(this);
        if (sharePlatform == null) {
            sharePlatform = new SharePlatform(this);//分享
        }
        // A missing extra gives null, which getDetail then sends as the text "orderid:null".
        ID = getIntent().getStringExtra("ID");
        // The popup views must exist before the response is handled, because the handler writes
        // the special code into tvNum and loads the QR image into ivPicQr.
        initPop();
        getDetail(ID);//获取详情
        // These run before any response is handled, since the handler's message is queued on this
        // thread and cannot run until onCreate returns; no later code in this class shows these
        // three again.
        rlJG.setVisibility(View.GONE);
        llLXR.setVisibility(View.GONE);
        llDH.setVisibility(View.GONE);
    }

    /**
     * Inflates both popup layouts once and wires their buttons; the windows themselves are created
     * later in showPopPic and showPopShare.
     */
    private void initPop() {
        popViewQr = LayoutInflater.from(this).inflate(R.layout.pop_share_qr, null);
        tvNum = popViewQr.findViewById(R.id.tvNum);
        tvShare = popViewQr.findViewById(R.id.tvShare);
        tvCancel = popViewQr.findViewById(R.id.tvCancel);
        ivPicQr = popViewQr.findViewById(R.id.ivPic);
        tvCancel.setOnClickListener(v -> popupWindowQr.dismiss());
        // Dismissing first lets the QR popup's dismiss listener hide the cover before showPopShare
        // shows it again, so the cover ends up visible under the share sheet.
        tvShare.setOnClickListener(v -> {
            popupWindowQr.dismiss();
            showPopShare();
        });
        //PopViewShare
        popViewShare = LayoutInflater.from(this).inflate(R.layout.share_dialg_style, null);
        llWeChat = popViewShare.findViewById(R.id.mWeChatShare);
        llWeChatFriend = popViewShare.findViewById(R.id.mWeChatFriendShare);
        tvCancelShare = popViewShare.findViewById(R.id.txtCancle);
        tvCancelShare.setOnClickListener(v -> popupWindowShare.dismiss());
        llWeChat.setOnClickListener(v -> {
            popupWindowShare.dismiss();
            // Title and body are built from fields the handler sets; before a response they are
            // null and appear as the text "null".
            sharePlatform.share(ShareConfig.WeChatShare, shipName + "加油二维码", "请在" + oilingDate + oilingWeek + "将二维码出示给开票员加油", sharePic, shareUrl);
        });
        llWeChatFriend.setOnClickListener(v -> {
            popupWindowShare.dismiss();
            // Same message as the WeChat button, sent with the moments target from ShareConfig
            // instead.
            sharePlatform.share(ShareConfig.WeChatMomentsShare, shipName + "加油二维码", "请在" + oilingDate + oilingWeek + "将二维码出示给开票员加油", sharePic, shareUrl);
        });
    }

    /**
     * Sends the access token and order id as "key:value" strings to the ORDER_INFO endpoint on a
     * pool thread; the reply comes back as a message to getDetailHandler.
     */
    private void getDetail(String id) {
        ArrayList<String> dataList = new ArrayList<>();
        dataList.add("access_token:" + getAccessToken());
        dataList.add("orderid:" + id);
        Log.e("订单详情===", "orderid:" + id);
        ThreadPoolUtils.execute(new HttpPostThread(getDetailHandler, APIAdress.OIL, APIAdress.ORDER_INFO, dataList));
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * UI thread and can update views directly.
     */
    private Handler getDetailHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Only what == 200 is processed; any other message goes straight to
            // super.handleMessage.
            if (msg.what == 200) {
                String data = String.valueOf(msg.obj);
                Log.e("获取JG订单详情", data);
                try {
                    // Expects {"result":{"status":..,"msg":..,"data":..}}; a missing key throws
                    // JSONException, which is caught and printed, and the screen keeps its current
                    // contents.
                    JSONObject jsonObject = new JSONObject(data).getJSONObject("result");
                    Boolean status = jsonObject.getBoolean("status");
                    if (status) {
                        // getString returns the text of "data" whether it holds a nested object or
                        // a JSON string, so re-parsing works for both forms.
                        JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                        // optString yields "" for an absent key and "null" for a JSON null, so
                        // none of these reads throw.
                        String ordernumber = jsonData.optString("ordernumber");//订单编号#
                        String site_name = jsonData.optString("site_name");//加油站名称
                        String aspect = jsonData.optString("aspect");//图片
                        String site_address = jsonData.optString("site_address");//加油站地址
                        String site_phone = jsonData.optString("site_phone");//加油站电话
                        String organ_name = jsonData.optString("organ_name");//Jg名称
                        String organ_number = jsonData.optString("organ_number");//Jg编号
                        String organ_tel = jsonData.optString("organ_tel");//JG联系方式
                        String status1 = jsonData.optString("status");//订单状态
                        String oilingdate = jsonData.optString("oilingdate");//加油日期
                        String shipname = jsonData.optString("shipname");//船舶名称
                        String amount = jsonData.optString("amount");//加油量
                        String costPrice = jsonData.optString("cost_price");//实际单价
                        String listingPrice = jsonData.optString("listing_price");//加油站价格
                        String actualprice = jsonData.optString("actualprice");//总价
                        String price = jsonData.optString("price");//JG标准价
                        String discountid = jsonData.optString("discountid");//优惠券号
                        String username = jsonData.optString("username");//联系人
                        String usermobile = jsonData.optString("usermobile");//联系方式
                        String createTime = jsonData.optString("create_time");//创建时间
                        String specialCode = jsonData.optString("special_code");//特征码
                        String qrcode = jsonData.optString("qrcode");//二维码
                        String completeTime = jsonData.optString("complete_time");//完成时间
                        String allowance = jsonData.optString("allowance");//余量
                        String organ_stock = jsonData.optString("organ_stock");//可用资金
                        String Week = jsonData.optString("week");//星期
                        String reject = jsonData.optString("reject");//驳回原因
                        String share_url = jsonData.optString("share_url");//分享链接
                        String deduType1 = jsonData.optString("deduct_type");//扣款类型
                        deduType = deduType1;
                        SITE_ID = jsonData.optString("site_id");
                        //一些文字的显示
                        tvWaitText.setText("已冻结" + amount + "吨，剩余可用余量为" + allowance + "吨");
                        //为分享铺垫数据
                        jgPhone = organ_tel;
                        jyzPhone = site_phone;
                        sharePic = qrcode;
                        shareUrl = share_url;
                        oilingDate = oilingdate;
                        oilingWeek = Week;
                        shipName = shipname;
                        //收回数据后 判断是什么扣款方式，确定显示
                        if (deduType.equals("2")) {
                            //兑换码
                            llDJ.setVisibility(View.GONE);
                            llZJ.setVisibility(View.GONE);
                        } else {
                            //掌机
                            llLXR.setVisibility(View.GONE);
                            llDH.setVisibility(View.GONE);
                            llDJ.setVisibility(View.VISIBLE);
                            llZJ.setVisibility(View.VISIBLE);
                        }
                        //订单显示的状态
                        if (status1.equals("1")) {
                            llWait.setVisibility(View.VISIBLE);
                        } else if (status1.equals("2")) {
                            // Loads the same QR URL into the page and into the popup image, and
                            // puts the special code under both, so showPopPic shows what was
                            // loaded here.
                            llTopReady.setVisibility(View.VISIBLE);
                            //显示二维码
                            Glide.with(MyOilOrderJGDeatilActivity.this).
                                    load(qrcode).
                                    into(ivQRCode);
                            Glide.with(MyOilOrderJGDeatilActivity.this).
                                    load(qrcode).
                                    into(ivPicQr);
                            tvQRCode.setText(specialCode);
                            tvNum.setText(specialCode);
                        } else if (status1.equals("3") || status1.equals("4")) {
                            //已完成
                            llFinish.setVisibility(View.VISIBLE);
                            tvFinishTime.setText(completeTime);
                        } else if (status1.equals("5")) {
                            //审核不通过
                            llBH.setVisibility(View.VISIBLE);
                            tvReason.setText(reject);
                        }
                        //加油站相关信息
                        Glide.with(MyOilOrderJGDeatilActivity.this).
                                load(aspect).
                                into(ivPic);
                        tvName.setText(site_name);
                        tvAddress.setText(site_address);
                        //JG相关名称信息
                        tvJgName.setText(organ_name + organ_number + "号");
                        //"加油日期及加油量"
                        tvAddOilTime.setText(oilingdate + "   " + Week);
                        tvShipName.setText(shipname);
                        tvAmount.setText(amount + "吨");
                        // The unit price shows listing_price and the total shows cost_price, each
                        // with a ¥ prefix.
                        tvUnitPrice.setText("¥" + listingPrice);
                        tvTotalPrice.setText("¥" + costPrice);
                        //联系人
                        if (username == null || username.equals("null")) {
                            tvContacts.setText("");
                        } else {
                            tvContacts.setText(username);
                        }
                        tvTel.setText(usermobile);
                        //订单信息
                        tvOrderNum.setText(ordernumber);
                        tvOrderTime.setText(createTime);

                    } else {
                        // When status is false the server's msg is shown as a toast and the views
                        // are left as they are; a missing msg throws and is caught below.
                        String errorMsg = jsonObject.getString("msg");
                        Toast.makeText(MyOilOrderJGDeatilActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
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

    @OnClick({R.id.ivPhoneJG, R.id.ivPhoneStation, R.id.ivQRCode,
            R.id.tvAgain})
    public void onViewClicked(View view) {
        // Phone taps use the numbers stored by the handler, which stay "" until the detail
        // arrives.
        switch (view.getId()) {
            case R.id.ivPhoneJG:
                callPhone(jgPhone);
                break;
            case R.id.ivPhoneStation:
                callPhone(jyzPhone);
                break;
            case R.id.ivQRCode:
                showPopPic();
                break;
            case R.id.tvAgain:
                // The reorder flow takes the station name from the screen and SITE_ID from the
                // response, and passes on the five figures from the launching intent; an absent
                // extra is forwarded as null, and SITE_ID is null if tapped before the response.
                STOCK = getIntent().getStringExtra("STOCK");
                PRICE = getIntent().getStringExtra("PRICE");
                BALANCE = getIntent().getStringExtra("BALANCE");
                ALLOWANCE = getIntent().getStringExtra("ALLOWANCE");
                CREDIT = getIntent().getStringExtra("CREDIT");
                Intent intent = new Intent(MyOilOrderJGDeatilActivity.this,
                        CreatAddOilMsgActivity.class);
                intent.putExtra("stationName", tvName.getText().toString());
                intent.putExtra("ID", SITE_ID);
                intent.putExtra("STOCK", STOCK);
                intent.putExtra("PRICE", PRICE);
                intent.putExtra("BALANCE", BALANCE);
                intent.putExtra("ALLOWANCE", ALLOWANCE);
                intent.putExtra("CREDIT", CREDIT);
                intent.putExtra("WHERE", "");
                startActivity(intent);
                break;
        }
    }

    /**
     * Asks for confirmation and, on confirm, opens the dialer with the number filled in through
     * ACTION_DIAL, which does not place the call on its own.
     */
    private void callPhone(String phone) {
        BaseDialog dialog = BaseDialogManager.getInstance(MyOilOrderJGDeatilActivity.this);
        // Mask the middle digits only when the number is long enough
        String shownPhone = phone.length() >= 8 ? phone.substring(0, 4) + "****" + phone.substring(8) : phone;
        // The shownPhone example: "13812345678" becomes "1381****678", "12345678" becomes
        // "1234****", and numbers shorter than 8 characters, including "", are shown whole.
        dialog.setMessage("拨打电话" + shownPhone + "吗?");
        dialog.setPositiveButton("拨打", (dialog1, which) -> {
            // The dialer gets the unmasked number, not the masked text.
            Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            startActivity(intent1);
            dialog1.dismiss();
        });
        dialog.setNegativeButton("取消", (dialog1, which) -> {
            dialog1.dismiss();
        });
        dialog.show();
    }

    /**
     * Wraps the shared popViewQr in a new PopupWindow on every call and centres it in the window,
     * with the dimming cover shown until it closes.
     */
    private void showPopPic() {
        popupWindowQr = new PopupWindow(MyOilOrderJGDeatilActivity.this);
        popupWindowQr.setContentView(popViewQr);
        popupWindowQr.setBackgroundDrawable(new ColorDrawable());
        popupWindowQr.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowQr.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowQr.setOutsideTouchable(false);
        popupWindowQr.setFocusable(true);
        // tvName only supplies the window for showAtLocation; Gravity.CENTER with zero offsets
        // centres the popup.
        popupWindowQr.showAtLocation(tvName, Gravity.CENTER, 0, 0);
        // The cover dims the page at alpha 0.5; the dismiss listeners are the only place that
        // hides it again.
        tvCover.setVisibility(View.VISIBLE);
        tvCover.setAlpha(0.5F);
        popupWindowQr.setOnDismissListener(() -> {
            tvCover.setVisibility(View.INVISIBLE);
        });
    }

    /**
     * Same pattern as showPopPic, but the popup is full width and pinned to the bottom edge.
     */
    private void showPopShare() {
        popupWindowShare = new PopupWindow(MyOilOrderJGDeatilActivity.this);
        popupWindowShare.setContentView(popViewShare);
        popupWindowShare.setBackgroundDrawable(new ColorDrawable());
        popupWindowShare.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowShare.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowShare.setOutsideTouchable(false);
        popupWindowShare.setFocusable(true);
        popupWindowShare.showAtLocation(tvName, Gravity.BOTTOM, 0, 0);
        tvCover.setVisibility(View.VISIBLE);
        tvCover.setAlpha(0.5F);
        popupWindowShare.setOnDismissListener(() -> {
            tvCover.setVisibility(View.INVISIBLE);
        });
    }
}
