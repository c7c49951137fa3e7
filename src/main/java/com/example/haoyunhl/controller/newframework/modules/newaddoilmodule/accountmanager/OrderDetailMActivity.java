/*
 * Shows one oil order's details and approval flow, and lets a manager or dispatcher dial the
 * parties, reject the order, submit it onward or send a reminder. onCreate reads the intent
 * extras, prepares the reject popup and posts an order-info request. getDetailHandler parses the
 * reply, fills the views and stores the phone numbers and reject reason in fields that the click
 * handlers read later. Each action posts through ThreadPoolUtils and HttpPostThread, and its reply
 * arrives on a Handler of its own. The TYPE extra picks the endpoints, and the submit label that
 * the detail reply may set picks between submitting and resubmitting, so the detail reply must
 * arrive before submit behaves as intended.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.accountmanager;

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
import android.widget.EditText;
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
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.widget.HeadTitle;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailMActivity extends BaseActivity {
    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tvD1)
    TextView tvD1;
    /**
     * rl1 to rl3, with iv1 to iv3, tv1 to tv3 and tvD1 to tvD3, form the first three approval
     * steps; getDetailHandler fills them from flow_path entries 0, 1 and 2 by position.
     */
    @BindView(R.id.rl1)
    RelativeLayout rl1;
    @BindView(R.id.iv2)
    ImageView iv2;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tvD2)
    TextView tvD2;
    @BindView(R.id.rl2)
    RelativeLayout rl2;
    @BindView(R.id.iv3)
    ImageView iv3;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tvD3)
    TextView tvD3;
    @BindView(R.id.rl3)
    RelativeLayout rl3;
    /**
     * Steps four and five (iv4/tv4 and iv5/tv5, with tvD4) are not driven by flow_path; only order
     * status 2 or 3 recolors them in getDetailHandler.
     */
    @BindView(R.id.iv4)
    ImageView iv4;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tvD4)
    TextView tvD4;
    @BindView(R.id.ll1)
    LinearLayout ll1;
    @BindView(R.id.iv5)
    ImageView iv5;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.rlStatus)
    RelativeLayout rlStatus;
    @BindView(R.id.ivPic)
    ImageView ivPic;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvAddOilTime)
    TextView tvAddOilTime;
    @BindView(R.id.tvShipName)
    TextView tvShipName;
    @BindView(R.id.tvAmount)
    TextView tvAmount;
    @BindView(R.id.tvJgName)
    TextView tvJgName;
    @BindView(R.id.tvJgNum)
    TextView tvJgNum;
    @BindView(R.id.tvJgBalance)
    TextView tvJgBalance;
    @BindView(R.id.tvJgSfMoney)
    TextView tvJgSfMoney;
    @BindView(R.id.ivPhoneContacts)
    ImageView ivPhoneContacts;
    @BindView(R.id.tvContacts)
    TextView tvContacts;
    @BindView(R.id.tvTel)
    TextView tvTel;
    @BindView(R.id.ivPhoneStation)
    ImageView ivPhoneStation;
    @BindView(R.id.ivBH)
    ImageView ivBH;
    @BindView(R.id.ivPhoneJG)
    ImageView ivPhoneJG;
    /**
     * getDetailHandler hides exactly one of llKC and llSF, depending on whether deduct_type is
     * "2".
     */
    @BindView(R.id.llKC)
    LinearLayout llKC;
    @BindView(R.id.llSF)
    LinearLayout llSF;
    /**
     * Shown only when the stored user identity matches the audit step the order is waiting on.
     */
    @BindView(R.id.llWaitSH)
    LinearLayout llWaitSH;
    @BindView(R.id.tvReason)
    TextView tvReason;
    @BindView(R.id.llBH)
    LinearLayout llBH;
    @BindView(R.id.tvOrderNum)
    TextView tvOrderNum;
    @BindView(R.id.tvOrderTime)
    TextView tvOrderTime;
    @BindView(R.id.tvBH)
    TextView tvBH;
    @BindView(R.id.tvCD)
    TextView tvCD;
    @BindView(R.id.tvKC)
    TextView tvKC;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;

    RelativeLayout rl;
    TextView t1;
    TextView tv;
    View view;

    /**
     * Reject-reason input, found in the popup layout by initPop rather than bound by ButterKnife.
     */
    EditText etContent;
    /**
     * tvCancel and tvNext come from the popup layout in initPop; showPop also passes tvCancel to
     * showAtLocation.
     */
    TextView tvCancel, tvNext, tvCover;
    /**
     * Sent as the "orderid" parameter in every request this screen makes.
     */
    private String orderId = "";//订单id
    /**
     * Inflated once in initPop and reused by every PopupWindow that showPop builds, so its
     * listeners and any text typed into etContent persist across openings.
     */
    View popView;
    /**
     * Replaced by a new instance on each showPop call; the cancel and confirm listeners dismiss
     * whichever instance was built last.
     */
    private PopupWindow popupWindow;
    /**
     * cdPhone, jyzPhone and jgPhone are filled by getDetailHandler and stay empty until the detail
     * reply arrives, so a dial tap before that shows an empty number.
     */
    private String cdPhone = "";
    private String jyzPhone = "";
    private String jgPhone = "";
    private String stationID = "";
    private String stationPic = "";
    /**
     * When this extra equals "bh", getDetailHandler hides the action controls after all other
     * status handling.
     */
    private String where = "";
    /**
     * Copy of the reject reason from the detail reply, shown in tvReason.
     */
    private String Reject;
    /**
     * Either "Dispatch" or "Manager"; it selects the submit and reject endpoints. Any other value
     * makes both actions send no request.
     */
    private String TYPE = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_m);
        ButterKnife.bind(this);
        where = getIntent().getStringExtra("where");
        TYPE = getIntent().getStringExtra("TYPE");
        // An optional "submit" extra replaces the submit label. For Manager, a label of "重新提交"
        // also switches the submit request to the resubmit endpoint.
        if (!StringHelper.IsEmpty(getIntent().getStringExtra("submit"))) {
            tvSubmit.setText("" + getIntent().getStringExtra("submit"));
        }
        //驳回弹窗
        initPop();
        orderId = getIntent().getStringExtra("ID");
        // Each parameter is a single "key:value" string, the format used by every request on this
        // screen.
        ArrayList params0 = new ArrayList();
        params0.add("access_token:" + getAccessToken());
        params0.add("orderid:" + orderId);
        Log.e("订单详情===", String.valueOf(params0));
        // The request runs on the pool thread. Its reply reaches getDetailHandler, which acts only
        // on messages whose what is 200.
        ThreadPoolUtils.execute(new HttpPostThread(getDetailHandler, APIAdress.OIL, APIAdress.ORDER_INFO, params0));
    }

    /**
     * A single click dispatcher for the dial icons, reject, remind and submit.
     */
    @OnClick({R.id.ivPhoneContacts, R.id.ivPhoneJG, R.id.ivPhoneStation, R.id.tvBH,
            R.id.tvCD, R.id.tvSubmit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivPhoneContacts:
                callPhone(cdPhone);
                break;
            case R.id.ivPhoneStation:
                callPhone(jyzPhone);
                break;
            case R.id.ivPhoneJG:
                callPhone(jgPhone);
                break;
            case R.id.tvBH:
                showPop();
                break;
            // The reminder sends only the token and order id. Its reply just shows a toast and the
            // screen stays open, so the reminder can be sent again.
            case R.id.tvCD: //催单
                ArrayList params = new ArrayList();
                params.add("access_token:" + getAccessToken());
                params.add("orderid:" + orderId);
                Log.e("催单===", String.valueOf(params));
                ThreadPoolUtils.execute(new HttpPostThread(cdHandler, APIAdress.OIL, APIAdress.REMINDER_ORDER, params));
                break;
            // Dispatch submits to Manager_Submit_Site. Manager resubmits or submits to
            // Manager_Submit_Dispatch, depending on the current label. All three replies go to
            // tjHandler.
            case R.id.tvSubmit: //经理提交
                if (TYPE.equals("Dispatch")) {
                    ArrayList params1 = new ArrayList();
                    params1.add("access_token:" + getAccessToken());
                    params1.add("orderid:" + orderId);
                    ThreadPoolUtils.execute(new HttpPostThread(tjHandler, APIAdress.Manager, APIAdress.Manager_Submit_Site, params1));
                } else if (TYPE.equals("Manager")) {
                    // The label becomes "重新提交" from the "submit" extra, or from getDetailHandler
                    // when the order was rejected. The resubmit request sends only the order id.
                    if (tvSubmit.getText().equals("重新提交")) {
                        ArrayList params1 = new ArrayList();
                        params1.add("orderid:" + orderId);
                        ThreadPoolUtils.execute(new HttpPostThread(tjHandler, APIAdress.Manager, APIAdress.Manager_Again_Submit, params1));
                    } else {
                        ArrayList params1 = new ArrayList();
                        params1.add("access_token:" + getAccessToken());
                        params1.add("orderid:" + orderId);
                        ThreadPoolUtils.execute(new HttpPostThread(tjHandler, APIAdress.Manager, APIAdress.Manager_Submit_Dispatch, params1));
                    }
                }

                break;
        }
    }

    /**
     * Asks for confirmation and shows a partly masked number. The dial intent still uses the full
     * number.
     */
    private void callPhone(final String phone) {
        BaseDialog dialog = BaseDialogManager.getInstance(this);
        // 号码过短时不做掩码
        String shownPhone = phone.length() >= 8 ? phone.substring(0, 4) + "****" + phone.substring(8) : phone;
        dialog.setMessage("拨打电话" + shownPhone + "吗?");
        dialog.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds the reject popup's content and listeners once. showPop only wraps this view in a
     * window.
     */
    private void initPop() {
        popView = LayoutInflater.from(this).inflate(R.layout.pop_bh, null);
        etContent = (EditText) popView.findViewById(R.id.etContent);
        tvCancel = (TextView) popView.findViewById(R.id.tvCancel);
        tvNext = (TextView) popView.findViewById(R.id.tvNext);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty reason only shows a toast, and the popup stays open for input.
                if (etContent.getText().toString().equals("")) {
                    Toast.makeText(OrderDetailMActivity.this, "请填写驳回原因", Toast.LENGTH_SHORT).show();
                } else {
                    popupWindow.dismiss();

                    // The reason text is read into the parameters before the field is cleared, so
                    // this order of steps must be kept. The two branches differ only in endpoint:
                    // Dispatch_Reject or Manager_Reject.
                    if (TYPE.equals("Dispatch")) {
                        ArrayList params = new ArrayList();
                        params.add("access_token:" + getAccessToken());
                        params.add("orderid:" + orderId);
                        params.add("reject:" + etContent.getText().toString());
                        // Clearing here means the reused popView opens empty the next time.
                        etContent.setText("");
                        ThreadPoolUtils.execute(new HttpPostThread(bhHandler, APIAdress.Manager, APIAdress.Dispatch_Reject, params));
                    } else if (TYPE.equals("Manager")) {
                        ArrayList params = new ArrayList();
                        params.add("access_token:" + getAccessToken());
                        params.add("orderid:" + orderId);
                        params.add("reject:" + etContent.getText().toString());
                        etContent.setText("");
                        ThreadPoolUtils.execute(new HttpPostThread(bhHandler, APIAdress.Manager, APIAdress.Manager_Reject, params));
                    }
                }
            }
        });
    }

    /**
     * Creates a fresh PopupWindow on each tap and reuses the content view from initPop.
     */
    private void showPop() {
        popupWindow = new PopupWindow(this);
        popupWindow.setContentView(popView);
        // A non-null background is what lets older Android versions dismiss a popup with the back
        // key.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches do not close the popup; only cancel, a valid confirm or the back key
        // close it. Being focusable lets etContent receive keyboard input.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(tvCancel, Gravity.CENTER, 0, 0);
        //半透明效果
        tvCover.setVisibility(View.VISIBLE);
        tvCover.setAlpha(0.4f);
        // Every dismissal path, whether cancel, confirm or back, hides the cover again through
        // this listener.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvCover.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Handles the reject reply. A Handler built without a Looper binds to the thread that creates
     * it, which here is the one initializing the activity, so the toasts and finish run there.
     */
    private Handler bhHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String bankone = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(bankone);
                    // The reply is expected as {"result":{"status":bool,...}}. A missing key
                    // throws and is only printed, so the user sees no message.
                    JSONObject result = jsonObject.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        Toast.makeText(OrderDetailMActivity.this, "驳回成功", Toast.LENGTH_SHORT).show();
                        // A successful rejection closes the detail screen.
                        finish();
                    } else {
                        Toast.makeText(OrderDetailMActivity.this.getApplicationContext(), "驳回失败,请重试!", Toast.LENGTH_SHORT).show();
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
     * Parses the order-info reply and renders the whole screen. It stores the phones and reject
     * reason for later clicks, draws up to three approval steps from flow_path, then applies the
     * order status, the rejection state and the "where" override, in that order.
     */
    private Handler getDetailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String bankone = String.valueOf(msg.obj);
                Log.e("订单详情xxx", bankone);
                try {
                    JSONObject jsonObject = new JSONObject(bankone);
                    JSONObject result = jsonObject.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        // getString returns the text of "data" whether the server sends an object
                        // or an already-encoded string, and it is parsed again here in both cases.
                        JSONObject data = new JSONObject(result.getString("data"));
                        // optString yields "" for absent keys, so missing fields show as empty
                        // text instead of throwing.
                        String ordernumber = data.optString("ordernumber");
                        String site_name = data.optString("site_name");
                        String site_id = data.optString("site_id");
                        String aspect = data.optString("aspect");
                        String organ_name = data.optString("organ_name");
                        String organ_number = data.optString("organ_number");
                        String organ_tel = data.optString("organ_tel");
                        String site_address = data.optString("site_address");
                        String site_phone = data.optString("site_phone");
                        String orderstatus = data.optString("status");//订单状态
                        String oilingdate = data.optString("oilingdate");
                        String shipname = data.optString("shipname");
                        String amount = data.optString("amount");
                        String cost_price = data.optString("cost_price");////扣费
                        String listing_price = data.optString("listing_price");//不用
                        String actualprice = data.optString("actualprice");//不用
                        String username = data.optString("username");
                        String usermobile = data.optString("usermobile");
                        String create_time = data.optString("create_time");//订单提交时间
                        String approval_status = data.optString("approval_status");//审核状态
                        String reject = data.optString("reject");
                        String current_audit = data.optString("current_audit");
                        String allowance = data.optString("allowance");//机构余量
                        String organ_stock = data.optString("organ_stock");
                        String flow_path = data.optString("flow_path");//审核流程
                        String week = data.optString("week");//星期

                        String deduct_type = data.optString("deduct_type");

                        // These fields are what the dial buttons and tvReason read later. Until
                        // this point they hold empty strings, or null for Reject.
                        cdPhone = usermobile;
                        jyzPhone = site_phone;
                        stationID = site_id;
                        stationPic = aspect;
                        jgPhone = organ_tel;
                        Reject = reject;
                        // The "aspect" value is loaded by Glide as the station picture.
                        Glide.with(OrderDetailMActivity.this).load(aspect).into(ivPic);
                        tvName.setText(site_name);
                        tvAddress.setText(site_address);
                        // The date and weekday are joined with three spaces.
                        tvAddOilTime.setText(oilingdate + "   " + week);
                        tvShipName.setText(shipname);
                        tvAmount.setText(amount + "吨");
                        tvJgName.setText(organ_name);
                        tvJgNum.setText(organ_number);
                        tvJgBalance.setText(allowance + "吨");
                        tvJgSfMoney.setText("¥" + cost_price);
                        // In Android's org.json, optString turns a JSON null into the text "null",
                        // so that text is blanked out here.
                        if (null != username && !username.equals("null")) {
                            tvContacts.setText(username);
                        } else {
                            tvContacts.setText("");
                        }
                        tvTel.setText(usermobile);
                        tvOrderNum.setText(ordernumber);
                        tvOrderTime.setText(create_time);

                        // When deduct_type is "2", tvKC is relabeled and llSF is hidden. Any other
                        // value, including an empty one, hides llKC instead.
                        if (deduct_type.equals("2")) {
                            tvKC.setText("机构余量：");
                            llSF.setVisibility(View.GONE);
                        } else {
                            llKC.setVisibility(View.GONE);
                        }

                        // flow_path must be a JSON array string. An empty or malformed value
                        // throws here, and the catch below skips all of the status rendering that
                        // follows.
                        JSONArray flowJs = new JSONArray(flow_path);
                        for (int i = 0; i < flowJs.length(); i++) {
                            // Each element is turned back into text and parsed again, so each
                            // element must itself be a JSON object.
                            JSONObject flowJo = new JSONObject(String.valueOf(flowJs.get(i)));
                            String approvename = flowJo.optString("approvename");
                            String approvestatus = flowJo.optString("approvestatus");
                            // Only indices 0 to 2 are drawn; any later entries are ignored. The
                            // approvename role codes are "1" for the institution, "2" or "4" for
                            // the account manager and "3" or "5" for dispatch. An unknown code
                            // leaves that step's row untouched.
                            if (i == 0) {//流程的第一步
                                // For the institution in the first step, only status "1" changes
                                // the icon and text. Statuses "2" and "3" just make the row
                                // visible.
                                if (approvename.equals("1")) {//机构
                                    rl1.setVisibility(View.VISIBLE);
                                    tvD1.setVisibility(View.VISIBLE);
                                    if (approvestatus.equals("1")) {//已提交
                                        iv1.setImageDrawable(getResources().getDrawable(R.drawable.yitijiao_select));
                                        tv1.setText("机构已提交");
                                        tv1.setTextColor(getResources().getColor(R.color.oilOrange));
                                    } else if (approvestatus.equals("2")) {
                                    } else if (approvestatus.equals("3")) {
                                    }
                                } else if (approvename.equals("2") || approvename.equals("4")) {//客户经理
                                    rl1.setVisibility(View.VISIBLE);
                                    tvD1.setVisibility(View.VISIBLE);
                                    // The status codes are "1" for submitted (orange title and
                                    // tvD), "2" for under review (orange title, tvD in
                                    // R.color.six) and "3" for pending (the _icon drawable, with
                                    // both texts in R.color.six).
                                    if (approvestatus.equals("1")) {//已提交
                                        iv1.setImageDrawable(getResources().getDrawable(R.drawable.kehujingli_select));
                                        tv1.setText("客户经理已提交");
                                        tv1.setTextColor(getResources().getColor(R.color.oilOrange));
                                        tvD1.setTextColor(getResources().getColor(R.color.oilOrange));
                                    } else if (approvestatus.equals("2")) {
                                        iv1.setImageDrawable(getResources().getDrawable(R.drawable.kehujingli_select));
                                        tv1.setText("客户经理审核中");
                                        tv1.setTextColor(getResources().getColor(R.color.oilOrange));
                                        tvD1.setTextColor(getResources().getColor(R.color.six));
                                    } else if (approvestatus.equals("3")) {
                                        iv1.setImageDrawable(getResources().getDrawable(R.drawable.kehujingli_icon));
                                        tv1.setText("客户经理待审核");
                                        tv1.setTextColor(getResources().getColor(R.color.six));
                                        tvD1.setTextColor(getResources().getColor(R.color.six));
                                    }
                                } else if (approvename.equals("3") || approvename.equals("5")) {//调度经理
                                    rl1.setVisibility(View.VISIBLE);
                                    tvD1.setVisibility(View.VISIBLE);
                                    if (approvestatus.equals("1")) {//已提交
                                        iv1.setImageDrawable(getResources().getDrawable(R.drawable.kehujingli_select));
                                        tv1.setText("调度已提交");
                                        tv1.setTextColor(getResources().getColor(R.color.oilOrange));
                                        tvD1.setTextColor(getResources().getColor(R.color.oilOrange));
                                    } else if (approvestatus.equals("2")) {
                                        iv1.setImageDrawable(getResources().getDrawable(R.drawable.kehujingli_select));
                                        tv1.setText("调度审核中");
                                        tv1.setTextColor(getResources().getColor(R.color.oilOrange));
                                        tvD1.setTextColor(getResources().getColor(R.color.six));
                                    } else if (approvestatus.equals("3")) {
                                        iv1.setImageDrawable(getResources().getDrawable(R.drawable.kehujingli_icon));
                                        tv1.setText("调度待审核");
                                        tv1.setTextColor(getResources().getColor(R.color.six));
                                        tvD1.setTextColor(getResources().getColor(R.color.six));
                                    }
                                }
                            } else if (i == 1) {
                                if (approvename.equals("1")) {//机构
                                    rl2.setVisibility(View.VISIBLE);
                                    tvD2.setVisibility(View.VISIBLE);
                                    if (approvestatus.equals("1")) {//已提交
                                        iv2.setImageDrawable(getResources().getDrawable(R.drawable.kehujingli_select));
                                        tv2.setText("机构已提交");
                                        tv2.setTextColor(getResources().getColor(R.color.oilOrange));
                                        tvD2.setTextColor(getResources().getColor(R.color.oilOrange));
                                    } else if (approvestatus.equals("2")) {//机构审核中
                                        iv2.setImageDrawable(getResources().getDrawable(R.drawable.kehujingli_select));
                                        tv2.setText("机构审核中");
                                        tv2.setTextColor(getResources().getColor(R.color.oilOrange));
                                        tvD2.setTextColor(getResources().getColor(R.color.six));
                                    } else if (approvestatus.equals("3")) {
                                        iv2.setImageDrawable(getResources().getDrawable(R.drawable.kehujingli_icon));
                                        tv2.setText("机构待审核");
                                        tv2.setTextColor(getResources().getColor(R.color.six));
                                        tvD2.setTextColor(getResources().getColor(R.color.six));
                                    }
                                } else if (approvename.equals("2") || approvename.equals("4")) {//客户经理
                                    rl2.setVisibility(View.VISIBLE);
                                    tvD2.setVisibility(View.VISIBLE);
                                    if (approvestatus.equals("1")) {//已提交
                                        iv2.setImageDrawable(getResources().getDrawable(R.drawable.kehujingli_select));
                                        tv2.setText("客户经理已提交");
                                        tv2.setTextColor(getResources().getColor(R.color.oilOrange));
                                        tvD2.setTextColor(getResources().getColor(R.color.oilOrange));
                                    } else if (approvestatus.equals("2")) {
                                        iv2.setImageDrawable(getResources().getDrawable(R.drawable.kehujingli_select));
                                        tv2.setText("客户经理审核中");
                                        tv2.setTextColor(getResources().getColor(R.color.oilOrange));
                                        tvD2.setTextColor(getResources().getColor(R.color.six));
                                    } else if (approvestatus.equals("3")) {
                                        iv2.setImageDrawable(getResources().getDrawable(R.drawable.kehujingli_icon));
                                        tv2.setText("客户经理待审核");
                                        tv2.setTextColor(getResources().getColor(R.color.six));
                                        tvD2.setTextColor(getResources().getColor(R.color.six));
                                    }
                                } else if (approvename.equals("3") || approvename.equals("5")) {//调度经理
                                    rl2.setVisibility(View.VISIBLE);
                                    tvD2.setVisibility(View.VISIBLE);
                                    if (approvestatus.equals("1")) {//已提交
                                        iv2.setImageDrawable(getResources().getDrawable(R.drawable.kehujingli_select));
                                        tv2.setText("调度已提交");
                                        tv2.setTextColor(getResources().getColor(R.color.oilOrange));
                                        tvD2.setTextColor(getResources().getColor(R.color.oilOrange));
                                    } else if (approvestatus.equals("2")) {
                                        iv2.setImageDrawable(getResources().getDrawable(R.drawable.kehujingli_select));
                                        tv2.setText("调度审核中");
                                        tv2.setTextColor(getResources().getColor(R.color.oilOrange));
                                        tvD2.setTextColor(getResources().getColor(R.color.six));
                                    } else if (approvestatus.equals("3")) {
                                        iv2.setImageDrawable(getResources().getDrawable(R.drawable.kehujingli_icon));
                                        tv2.setText("调度待审核");
                                        tv2.setTextColor(getResources().getColor(R.color.six));
                                        tvD2.setTextColor(getResources().getColor(R.color.six));
                                    }
                                }
                            } else if (i == 2) {
                                if (approvename.equals("1")) {//机构
                                    rl3.setVisibility(View.VISIBLE);
                                    tvD3.setVisibility(View.VISIBLE);
                                    if (approvestatus.equals("1")) {//已提交
                                        iv3.setImageDrawable(getResources().getDrawable(R.drawable.kehujingli_select));
                                        tv3.setText("机构已提交");
                                        tv3.setTextColor(getResources().getColor(R.color.oilOrange));
                                        tvD3.setTextColor(getResources().getColor(R.color.oilOrange));
                                    } else if (approvestatus.equals("2")) {//机构审核中
                                        iv3.setImageDrawable(getResources().getDrawable(R.drawable.kehujingli_select));
                                        tv3.setText("机构审核中");
                                        tv3.setTextColor(getResources().getColor(R.color.oilOrange));
                                        tvD3.setTextColor(getResources().getColor(R.color.six));
                                    } else if (approvestatus.equals("3")) {
                                        iv3.setImageDrawable(getResources().getDrawable(R.drawable.kehujingli_icon));
                                        tv3.setText("机构待审核");
                                        tv3.setTextColor(getResources().getColor(R.color.six));
                                        tvD3.setTextColor(getResources().getColor(R.color.six));
                                    }
                                } else if (approvename.equals("2") || approvename.equals("4")) {//客户经理
                                    rl3.setVisibility(View.VISIBLE);
                                    tvD3.setVisibility(View.VISIBLE);
                                    if (approvestatus.equals("1")) {//已提交
                                        iv3.setImageDrawable(getResources().getDrawable(R.drawable.kehujingli_select));
                                        tv3.setText("客户经理已提交");
                                        tv3.setTextColor(getResources().getColor(R.color.oilOrange));
                                        tvD3.setTextColor(getResources().getColor(R.color.oilOrange));
                                    } else if (approvestatus.equals("2")) {
                                        iv3.setImageDrawable(getResources().getDrawable(R.drawable.kehujingli_select));
                                        tv3.setText("客户经理审核中");
                                        tv3.setTextColor(getResources().getColor(R.color.oilOrange));
                                        tvD3.setTextColor(getResources().getColor(R.color.six));
                                    } else if (approvestatus.equals("3")) {
                                        iv3.setImageDrawable(getResources().getDrawable(R.drawable.kehujingli_icon));
                                        tv3.setText("客户经理待审核");
                                        tv3.setTextColor(getResources().getColor(R.color.six));
                                        tvD3.setTextColor(getResources().getColor(R.color.six));
                                    }
                                } else if (approvename.equals("3") || approvename.equals("5")) {//调度经理
                                    rl3.setVisibility(View.VISIBLE);
                                    tvD3.setVisibility(View.VISIBLE);
                                    if (approvestatus.equals("1")) {//已提交
                                        iv3.setImageDrawable(getResources().getDrawable(R.drawable.kehujingli_select));
                                        tv3.setText("调度已提交");
                                        tv3.setTextColor(getResources().getColor(R.color.oilOrange));
                                        tvD3.setTextColor(getResources().getColor(R.color.oilOrange));
                                    } else if (approvestatus.equals("2")) {
                                        iv3.setImageDrawable(getResources().getDrawable(R.drawable.kehujingli_select));
                                        tv3.setText("调度审核中");
                                        tv3.setTextColor(getResources().getColor(R.color.oilOrange));
                                        tvD3.setTextColor(getResources().getColor(R.color.six));
                                    } else if (approvestatus.equals("3")) {
                                        iv3.setImageDrawable(getResources().getDrawable(R.drawable.kehujingli_icon));
                                        tv3.setText("调度待审核");
                                        tv3.setTextColor(getResources().getColor(R.color.six));
                                        tvD3.setTextColor(getResources().getColor(R.color.six));
                                    }
                                }
                            }
                        }

                        // An approval_status of "0" routes the display through orderstatus. Any
                        // other value, including an empty one, takes the rejected display in the
                        // else branch.
                        if (approval_status.equals("0") || null == approval_status) {
                            if (orderstatus.equals("1")) {
                                // The locally stored "is_identity" decides whether this user may
                                // act on the waiting step. Audit codes "2" and "4" match identity
                                // "2", and "3" and "5" match identity "3".
                                String identity = new LocalData().GetStringData(OrderDetailMActivity.this, "is_identity");
                                if (current_audit.equals("1")) {//机构提交 待审核
                                    if (identity.equals("1")) {//身份为机构 显示可点击操作
                                        llWaitSH.setVisibility(View.VISIBLE);
                                    }
                                } else if (current_audit.equals("2") || current_audit.equals("4")) {//客户经理提交 待审核
                                    if (identity.equals("2")) {//身份为客户经理 显示可点击操作
                                        llWaitSH.setVisibility(View.VISIBLE);
                                    }
                                    rlStatus.setVisibility(View.VISIBLE);
                                    tvStatus.setText("客户经理审核中");
                                } else if (current_audit.equals("3") || current_audit.equals("5")) {//调度提交 待审核
                                    if (identity.equals("3")) {//身份为调度 显示可点击操作
                                        llWaitSH.setVisibility(View.VISIBLE);
                                    }
                                    rlStatus.setVisibility(View.VISIBLE);
                                    tvStatus.setText("调度审核中");
                                }
                            } else if (orderstatus.equals("2")) {//待加油
                                rlStatus.setVisibility(View.VISIBLE);
                                tvCD.setVisibility(View.GONE);
                                tvStatus.setText("待加油");
                                tvD3.setTextColor(getResources().getColor(R.color.oilOrange));
                                iv4.setImageDrawable(getResources().getDrawable(R.drawable.daijiayou_select));
                                tv4.setTextColor(getResources().getColor(R.color.oilOrange));
                            } else if (orderstatus.equals("3")) {//已完成
                                rlStatus.setVisibility(View.VISIBLE);
                                tvCD.setVisibility(View.GONE);
                                tvStatus.setText("已完成");
                                tvD3.setTextColor(getResources().getColor(R.color.oilOrange));
                                iv4.setImageDrawable(getResources().getDrawable(R.drawable.daijiayou_select));
                                tv4.setTextColor(getResources().getColor(R.color.oilOrange));
                                iv5.setImageDrawable(getResources().getDrawable(R.drawable.yiwancheng_select));
                                tv5.setTextColor(getResources().getColor(R.color.oilOrange));
                                tvD4.setTextColor(getResources().getColor(R.color.oilOrange));
                            } else if (orderstatus.equals("4")) {//已取消
                                rlStatus.setVisibility(View.VISIBLE);
                                tvStatus.setText("已取消");
                            } else if (orderstatus.equals("5")) {//已驳回
                                rlStatus.setVisibility(View.GONE);
                                ivBH.setVisibility(View.VISIBLE);
                                llBH.setVisibility(View.VISIBLE);
                                tvReason.setText(Reject);

                                if (TYPE.equals("Dispatch")) {//调度经理 不可重新提交
                                } else if (TYPE.equals("Manager")) {
                                    tvSubmit.setText("重新提交");
                                }
                            }
                        } else {//如果 approval_status  不等于0
                            // This does the same as the status "5" branch, so a non-"0"
                            // approval_status also makes a Manager's submit resubmit.
                            ivBH.setVisibility(View.VISIBLE);
                            llBH.setVisibility(View.VISIBLE);
                            tvReason.setText(Reject);
                            rlStatus.setVisibility(View.GONE);

                            if (TYPE.equals("Dispatch")) {//调度经理 不可重新提交
                            } else if (TYPE.equals("Manager")) {
                                tvSubmit.setText("重新提交");
                            }
                        }

                        Log.e("whereBH", where);
                        // Coming from the rejected list ("bh") overrides everything set above. It
                        // hides reject and submit so the screen is read-only, and shows the
                        // reason.
                        if (null != where && where.equals("bh")) {
                            rlStatus.setVisibility(View.GONE);
                            tvBH.setVisibility(View.GONE);
                            tvSubmit.setVisibility(View.GONE);
                            ivBH.setVisibility(View.VISIBLE);
                            llBH.setVisibility(View.VISIBLE);
                            tvReason.setText(Reject);
                        }
                    } else {
                        // A false status shows the server's "msg" text. If "msg" is missing, the
                        // exception is only printed.
                        Toast.makeText(OrderDetailMActivity.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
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
     * Shared by all three submit endpoints. Success shows a toast and closes the screen, and
     * failure shows the server's message while the screen stays open for a retry.
     */
    private Handler tjHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String bankone = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(bankone);
                    JSONObject result = jsonObject.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        Toast.makeText(OrderDetailMActivity.this, "提交成功!", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(OrderDetailMActivity.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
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
     * Reminder reply: it only reports the result in a toast and never closes the screen.
     */
    private Handler cdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String bankone = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(bankone);
                    JSONObject result = jsonObject.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        Toast.makeText(OrderDetailMActivity.this, "已为您成功催单!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(OrderDetailMActivity.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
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


}
