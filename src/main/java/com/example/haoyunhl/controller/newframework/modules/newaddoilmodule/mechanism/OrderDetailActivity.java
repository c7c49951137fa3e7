/*
 * Shows one fuel order with its approval progress, and lets the viewer chase it, reject it, submit
 * it with a deduction type, or resubmit it. onCreate binds the views and builds the deduction
 * picker and the rejection popup. It then starts two background POSTs: the order-info reply goes
 * to getDetailHandler and the deduction-type list goes to getListHandler, and the two may arrive
 * in either order. Each user action posts its own request through ThreadPoolUtils with an
 * HttpPostThread, and its own Handler reads the reply's JSON "result" object and branches on its
 * "status" flag. The detail reply fills fields that later clicks read (phone numbers, unit price,
 * reject text), so the call buttons have only empty numbers until that reply has been handled.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism;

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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that renders an order's detail and approval steps from server JSON and sends the approval
 * actions for it; all network replies come back on Handlers created on the main thread, so their
 * UI updates run there.
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * Views in this block are injected by ButterKnife.bind in onCreate; fields such as iv1..iv5,
     * tv1..tv5 and the connectors tvD1..tvD4 form the step-by-step progress strip that
     * getDetailHandler recolours.
     */
    @BindView(R.id.iv2)
    ImageView iv2;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.iv3)
    ImageView iv3;
    @BindView(R.id.rl2)
    RelativeLayout rl2;
    @BindView(R.id.iv4)
    ImageView iv4;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.rl3)
    RelativeLayout rl3;
    @BindView(R.id.iv5)
    ImageView iv5;
    @BindView(R.id.tv5)
    TextView tv5;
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
    @BindView(R.id.tvUnitPrice)
    TextView tvUnitPrice;
    @BindView(R.id.tvTotalPrice)
    TextView tvTotalPrice;
    @BindView(R.id.tvCD)
    TextView tvCD;
    @BindView(R.id.tvBH)
    TextView tvBH;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.tvContacts)
    TextView tvContacts;
    @BindView(R.id.tvTel)
    TextView tvTel;
    @BindView(R.id.tvReason)
    TextView tvReason;
    @BindView(R.id.llBH)
    LinearLayout llBH;
    @BindView(R.id.ivBH)
    ImageView ivBH;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    TextView tv;
    @BindView(R.id.rlStatus)
    RelativeLayout rlStatus;
    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.tvOrderNum)
    TextView tvOrderNum;
    @BindView(R.id.tvOrderTime)
    TextView tvOrderTime;
    @BindView(R.id.tvD1)
    TextView tvD1;
    @BindView(R.id.tvD2)
    TextView tvD2;
    @BindView(R.id.tvD3)
    TextView tvD3;
    @BindView(R.id.tvD4)
    TextView tvD4;
    @BindView(R.id.ll1)
    LinearLayout ll1;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.rl1)
    RelativeLayout rl1;
    @BindView(R.id.ivPhoneContacts)
    ImageView ivPhoneContacts;
    @BindView(R.id.ivPhoneStation)
    ImageView ivPhoneStation;
    @BindView(R.id.llWaitSH)
    LinearLayout llWaitSH;
    /**
     * etContent, tvCancel and tvNext are first bound from the activity layout, then overwritten in
     * initPop with the views of the inflated pop_bh layout, so after onCreate they refer to the
     * popup's widgets.
     */
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.tvNext)
    TextView tvNext;
    /**
     * Translucent cover shown behind the rejection popup; showPop makes it visible at 0.4 alpha
     * and the popup's dismiss listener hides it again.
     */
    @BindView(R.id.tvCover)
    TextView tvCover;
    /**
     * Order id taken from the "ID" intent extra; it is sent as "orderid" in every request this
     * screen makes.
     */
    private String orderId = "";
    /**
     * Contact and station phone numbers, both empty until getDetailHandler copies usermobile and
     * site_phone into them; callPhone uses whatever value they hold at click time.
     */
    private String cdPhone = "", jyzPhone = "";
    /**
     * Station id and picture URL, copied from site_id and aspect in the detail reply.
     */
    private String stationID = "";
    private String stationPic = "";

    /**
     * Value of the "where" intent extra; when it equals "bh" the detail reply always shows the
     * rejection block, whatever the approval status says.
     */
    private String where = "";

    /**
     * Parallel lists of deduction types: the name at index i belongs to the id at index i.
     * getListHandler clears and refills these same list objects rather than replacing them, and
     * the picker listener reads both lists by the selected index.
     */
    List<String> options1ItemsName = new ArrayList<>();
    List<String> options1ItemsID = new ArrayList<>();
    /**
     * Deduction-type picker built once in initView; tvSubmit opens it unless the button reads as a
     * resubmit.
     */
    OptionsPickerView pvOptions1;
    ProgressBar progressBar;
    /**
     * Deduction type chosen in the picker; only the id is sent, as "deduct_type".
     */
    private String payWayID = "";
    private String payWayName = "";
    /**
     * popView is inflated once and reused, while popupWindow is created anew on each showPop, so
     * popupWindow stays null until the first rejection popup is opened.
     */
    View popView;
    private PopupWindow popupWindow;

    /**
     * Fills the deduction-type lists from the list reply. Only a message whose what is 200 is
     * parsed, and only when "data" is a JSON array; any other shape leaves the lists as they were,
     * which at start is empty. Example: data [{"id":"7","name":"A"},{"id":"9","name":"B"}] gives
     * names [A, B] and ids [7, 9], so picking index 1 later sends deduct_type:9.
     */
    private Handler getListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String string = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    JSONObject result = jsonObject.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        Object data = result.get("data");
                        if (data instanceof JSONArray) {
                            // The array is turned back into text and parsed again, giving an array
                            // with the same elements to iterate.
                            String s1 = String.valueOf(data);
                            JSONArray jsonArray = new JSONArray(s1);
                            // Clearing first means a repeated reply replaces the entries instead
                            // of appending duplicates, and keeps both lists the same length.
                            options1ItemsName.clear();
                            options1ItemsID.clear();
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject1 = new JSONObject(String.valueOf(jsonArray.get(j)));
                                // getString throws when an element lacks "name" or "id"; the catch
                                // below then ends the loop, leaving the lists filled only up to
                                // the element before it.
                                String name = jsonObject1.getString("name");
                                String ID = jsonObject1.getString("id");
                                options1ItemsName.add(name);
                                options1ItemsID.add(ID);
                            }

                        }
                    } else {
                        // A false status shows the server's "msg" text and leaves the lists
                        // unchanged.
                        Toast.makeText(OrderDetailActivity.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Every message, handled or not, is still passed to the base Handler.
            super.handleMessage(msg);
        }
    };


    /**
     * Handles the reply to a rejection. On success it shows a toast and finish() closes the
     * screen; on failure the screen stays open so the reason can be sent again through tvBH.
     */
    private Handler bhHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String string = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    JSONObject result = jsonObject.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        Toast.makeText(OrderDetailActivity.this, "驳回成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "驳回失败,请重试!", Toast.LENGTH_SHORT).show();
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
     * Renders the whole order from the detail reply: it copies values needed later into fields,
     * lays out up to three approval steps from flow_path, then picks the status banner, action bar
     * and rejection block from approval_status, order_status and current_audit, and finally fills
     * the plain text fields.
     */
    private Handler getDetailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String string = String.valueOf(msg.obj);
                Log.e("获取订单详情", string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    JSONObject result = jsonObject.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        // "data" is read as text and parsed again, so it must hold a JSON object;
                        // any parse error jumps to the catch and nothing below is rendered.
                        JSONObject data = new JSONObject(result.getString("data"));
                        // optString gives "" for a missing key, so an absent field shows as blank
                        // text instead of throwing; a JSON null comes back as the text "null",
                        // which is why username is compared to "null" further down.
                        String ordernumber = data.optString("ordernumber");
                        String siteName = data.optString("site_name");
                        String siteID = data.optString("site_id");
                        String site_aspect = data.optString("aspect");
                        String site_address = data.optString("site_address");
                        String sitePhone = data.optString("site_phone");
                        String order_status = data.optString("status");
                        String oilingdate = data.optString("oilingdate");
                        String shipname = data.optString("shipname");
                        String amount = data.optString("amount");
                        String cost_price = data.optString("cost_price");
                        String listing_price = data.optString("listing_price");

                        String unitprice = data.optString("unitprice");
                        String actualprice = data.optString("actualprice");
                        String username = data.optString("username");
                        String usermobile = data.optString("usermobile");
                        String create_time = data.optString("create_time");
                        String approval_status = data.optString("approval_status");
                        String reject = data.optString("reject");

                        String current_audit = data.optString("current_audit");
                        String flow_path = data.optString("flow_path");
                        String week = data.optString("week");

                        // These copies outlive this reply: callPhone reads cdPhone and jyzPhone,
                        // and the price line below reads the unitPrice field rather than the local
                        // variable.
                        cdPhone = usermobile;
                        jyzPhone = sitePhone;
                        stationID = siteID;
                        stationPic = site_aspect;
                        unitPrice = unitprice;
                        Reject = reject;


                        // flow_path must be the text of a JSON array; an empty or invalid value
                        // throws here, and the catch then skips all the status and text rendering
                        // that follows.
                        JSONArray array = new JSONArray(flow_path);
                        // Only the first three flow steps are drawn, into rows rl1, rl2 and rl3;
                        // any later steps are ignored and rows for missing steps are left as the
                        // layout set them. approvename picks the label and approvestatus the look:
                        // "1" orange submitted, "2" orange in review with a grey connector, "3"
                        // grey pending. Example:
                        // [{"approvename":"2","approvestatus":"1"},{"approvename":"3","approvestatus":"3"}]
                        // shows row 1 as "客户经理已提交" in orange and row 2 as "调度待审核" in grey.
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject jsonObject1 = new JSONObject(String.valueOf(array.get(j)));
                            String approvename = jsonObject1.optString("approvename");
                            String approvestatus = jsonObject1.optString("approvestatus");
                            // In the first row, approvename "2" and "4" share the same labels, as
                            // do "3" and "5".
                            if (j == 0) {
                                if (approvename.equals("1")) {
                                    rl1.setVisibility(View.VISIBLE);
                                    tvD1.setVisibility(View.VISIBLE);
                                    if (approvestatus.equals("1")) {
                                        iv1.setImageDrawable(getResources().getDrawable(R.drawable.yitijiao_select));
                                        tv1.setText("机构已提交");
                                        tv1.setTextColor(getResources().getColor(R.color.oilOrange));
                                    } else if (approvestatus.equals("2")) {

                                    } else if (approvestatus.equals("3")) {

                                    }
                                } else if (approvename.equals("2") || approvename.equals("4")) {
                                    // Besides the label, this branch sets the colour of connector
                                    // tvD1 so the line after a finished step matches it.
                                    rl1.setVisibility(View.VISIBLE);
                                    tvD1.setVisibility(View.VISIBLE);
                                    if (approvestatus.equals("1")) {
                                        iv1.setImageDrawable(getResources().getDrawable(R.drawable.yitijiao_select));
                                        tv1.setText("客户经理已提交");
                                        tv1.setTextColor(getResources().getColor(R.color.oilOrange));
                                        tvD1.setTextColor(getResources().getColor(R.color.oilOrange));
                                    } else if (approvestatus.equals("2")) {
                                        iv1.setImageDrawable(getResources().getDrawable(R.drawable.yitijiao_select));
                                        tv1.setText("客户经理审核中");
                                        tv1.setTextColor(getResources().getColor(R.color.oilOrange));
                                        tvD1.setTextColor(getResources().getColor(R.color.six));
                                    } else if (approvestatus.equals("3")) {
                                        iv1.setImageDrawable(getResources().getDrawable(R.drawable.kehujingli_icon));
                                        tv1.setText("客户经理待审核");
                                        tv1.setTextColor(getResources().getColor(R.color.six));
                                        tvD1.setTextColor(getResources().getColor(R.color.six));
                                    }
                                } else if (approvename.equals("3") || approvename.equals("5")) {
                                    rl1.setVisibility(View.VISIBLE);
                                    tvD1.setVisibility(View.VISIBLE);
                                    if (approvestatus.equals("1")) {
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
                            } else if (j == 1) {
                                // The second row uses the same name and status mapping as the
                                // first, writing into rl2, iv2, tv2 and tvD2.
                                if (approvename.equals("1")) {
                                    rl2.setVisibility(View.VISIBLE);
                                    tvD2.setVisibility(View.VISIBLE);
                                    if (approvestatus.equals("1")) {
                                        iv2.setImageDrawable(getResources().getDrawable(R.drawable.kehujingli_select));
                                        tv2.setText("机构已提交");
                                        tv2.setTextColor(getResources().getColor(R.color.oilOrange));
                                        tvD2.setTextColor(getResources().getColor(R.color.oilOrange));
                                    } else if (approvestatus.equals("2")) {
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
                                } else if (approvename.equals("2") || approvename.equals("4")) {
                                    rl2.setVisibility(View.VISIBLE);
                                    tvD2.setVisibility(View.VISIBLE);
                                    if (approvestatus.equals("1")) {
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
                                } else if (approvename.equals("3") || approvename.equals("5")) {
                                    rl2.setVisibility(View.VISIBLE);
                                    tvD2.setVisibility(View.VISIBLE);
                                    if (approvestatus.equals("1")) {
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
                            } else if (j == 2) {
                                // The third row repeats the mapping again, writing into rl3, iv3,
                                // tv3 and tvD3.
                                if (approvename.equals("1")) {
                                    rl3.setVisibility(View.VISIBLE);
                                    tvD3.setVisibility(View.VISIBLE);
                                    if (approvestatus.equals("1")) {
                                        iv3.setImageDrawable(getResources().getDrawable(R.drawable.kehujingli_select));
                                        tv3.setText("机构已提交");
                                        tv3.setTextColor(getResources().getColor(R.color.oilOrange));
                                        tvD3.setTextColor(getResources().getColor(R.color.oilOrange));
                                    } else if (approvestatus.equals("2")) {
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
                                } else if (approvename.equals("2") || approvename.equals("4")) {
                                    rl3.setVisibility(View.VISIBLE);
                                    tvD3.setVisibility(View.VISIBLE);
                                    if (approvestatus.equals("1")) {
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
                                } else if (approvename.equals("3") || approvename.equals("5")) {
                                    rl3.setVisibility(View.VISIBLE);
                                    tvD3.setVisibility(View.VISIBLE);
                                    if (approvestatus.equals("1")) {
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


                        // Any approval_status other than "0" takes the rejected layout in the else
                        // branch; inside the "0" branch order_status chooses the banner, and a
                        // value outside "1".."5" changes none of the status views.
                        if (approval_status.equals("0") || approval_status == null) {
                            //未驳回
                            if (order_status.equals("1")) {
                                //待审核
                                String identity = new LocalData().GetStringData(OrderDetailActivity.this, "is_identity");
                                // The chase button tvCD is shown only while the order awaits
                                // review; every other order status below hides it.
                                tvCD.setVisibility(View.VISIBLE);
                                // Stage "1" shows no status banner, only the action bar for a
                                // matching role.
                                if (current_audit.equals("1")) {
                                    if (identity.equals("1")) {
                                        llWaitSH.setVisibility(View.VISIBLE);
                                    }
                                } else if (current_audit.equals("2") || current_audit.equals("4")) {
                                    if (identity.equals("2")) {
                                        llWaitSH.setVisibility(View.VISIBLE);
                                    }
                                    rlStatus.setVisibility(View.VISIBLE);
                                    tvStatus.setText("客户经理审核中");
                                } else if (current_audit.equals("3") || current_audit.equals("5")) {
                                    if (identity.equals("3")) {
                                        llWaitSH.setVisibility(View.VISIBLE);
                                    }
                                    rlStatus.setVisibility(View.VISIBLE);
                                    tvStatus.setText("调度审核中");
                                }
                            } else if (order_status.equals("2")) {
                                //待加油
                                rlStatus.setVisibility(View.VISIBLE);
                                tvCD.setVisibility(View.GONE);
                                tvStatus.setText("待加油");
                                // Awaiting fuelling lights up step four and the connector leading
                                // into it.
                                tvD3.setTextColor(getResources().getColor(R.color.oilOrange));
                                iv4.setImageDrawable(getResources().getDrawable(R.drawable.daijiayou_select));
                                tv4.setTextColor(getResources().getColor(R.color.oilOrange));
                            } else if (order_status.equals("3")) {
                                //已完成
                                rlStatus.setVisibility(View.VISIBLE);
                                tvCD.setVisibility(View.GONE);
                                tvStatus.setText("已完成");
                                // A completed order marks steps three to five and connectors tvD2
                                // to tvD4 orange, whatever flow_path said for step three.
                                iv3.setImageDrawable(getResources().getDrawable(R.drawable.kehujingli_select));
                                tv3.setTextColor(getResources().getColor(R.color.oilOrange));
                                tvD2.setTextColor(getResources().getColor(R.color.oilOrange));
                                tvD3.setTextColor(getResources().getColor(R.color.oilOrange));

                                iv4.setImageDrawable(getResources().getDrawable(R.drawable.daijiayou_select));
                                tv4.setTextColor(getResources().getColor(R.color.oilOrange));

                                iv5.setImageDrawable(getResources().getDrawable(R.drawable.yiwancheng_select));
                                tv5.setTextColor(getResources().getColor(R.color.oilOrange));
                                tvD4.setTextColor(getResources().getColor(R.color.oilOrange));
                            } else if (order_status.equals("4")) {
                                //已取消
                                rlStatus.setVisibility(View.VISIBLE);
                                tvCD.setVisibility(View.GONE);
                                tvStatus.setText("已取消");
                            } else if (order_status.equals("5")) {
                                //已驳回
                                tvCD.setVisibility(View.GONE);
                                rlStatus.setVisibility(View.GONE);
                                ivBH.setVisibility(View.VISIBLE);
                                llBH.setVisibility(View.VISIBLE);
                                tvReason.setText(reject);
                                // This label is what onViewClicked checks, so from now on tvSubmit
                                // resubmits instead of opening the deduction picker.
                                tvSubmit.setText("重新提交");
                            }
                        } else {
                            //已驳回
                            ivBH.setVisibility(View.VISIBLE);
                            llBH.setVisibility(View.VISIBLE);
                            tvReason.setText(reject);
                            rlStatus.setVisibility(View.GONE);
                            // Same label switch as above, here for orders whose approval_status
                            // marks them rejected.
                            tvSubmit.setText("重新提交");
                        }
                        // where is compared only after the status logic, so "bh" adds the
                        // rejection block on top of any status layout chosen above.
                        if (where != null) {
                            if (where.equals("bh")) {
                                ivBH.setVisibility(View.VISIBLE);
                                llBH.setVisibility(View.VISIBLE);
                                tvReason.setText(reject);
                            }
                        }

                        // Glide loads the station picture from the URL in aspect into ivPic.
                        Glide.with(OrderDetailActivity.this).load(site_aspect).into(ivPic);
                        tvName.setText(siteName);
                        tvAddress.setText(site_address);
                        // Date and weekday are joined with three spaces.
                        tvAddOilTime.setText(oilingdate + "   " + week);
                        tvShipName.setText(shipname);
                        tvAmount.setText(amount + "吨");
                        // Unit price shows the stored unitPrice field, while the total uses
                        // cost_price from the reply.
                        tvUnitPrice.setText("¥" + unitPrice);
                        tvTotalPrice.setText("¥" + cost_price);
                        if (username != null) {
                            if (!username.equals("null")) {
                                tvContacts.setText(username);
                            } else {
                                tvContacts.setText("");
                            }
                        } else {
                            tvContacts.setText("");
                        }
                        // The full number is shown here; only the call confirmation in callPhone
                        // masks it.
                        tvTel.setText(usermobile);

                        tvOrderNum.setText(ordernumber);
                        tvOrderTime.setText(create_time);
                    } else {
                        Toast.makeText(OrderDetailActivity.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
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
     * Shared by two requests: the picker's submit with a deduction type and the resubmit from
     * tvSubmit. Both outcomes hide the progress bar; success closes the screen, failure shows the
     * server's message and keeps it open.
     */
    private Handler tjHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String string = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    JSONObject result = jsonObject.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(OrderDetailActivity.this, "提交成功!", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(OrderDetailActivity.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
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
     * Handles the chase reply; it only shows a toast and leaves the screen open, so the chase can
     * be sent again.
     */
    private Handler cdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String string = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    JSONObject result = jsonObject.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        Toast.makeText(OrderDetailActivity.this, "已为您成功催单!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(OrderDetailActivity.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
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
     * Both fields are written by getDetailHandler; unitPrice stays null until that reply arrives.
     */
    private String unitPrice;
    private String Reject;

    /**
     * Binding must come before initPop, because initPop overwrites the bound popup fields with
     * views from pop_bh; binding afterwards would point them back at the activity layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail2);
        ButterKnife.bind(this);
        initView();
        where = getIntent().getStringExtra("where");
        initPop();
        orderId = getIntent().getStringExtra("ID");
        // A non-empty "submit" extra replaces the button label; if it equals the resubmit label, a
        // tap resubmits rather than opening the picker.
        if (!StringHelper.IsEmpty(getIntent().getStringExtra("submit"))) {
            tvSubmit.setText("" + getIntent().getStringExtra("submit"));
        }
        // Parameters go as "key:value" strings; the detail request carries the access token and
        // the order id.
        ArrayList<String> infoList = new ArrayList<>();
        infoList.add("access_token:" + getAccessToken());
        infoList.add("orderid:" + orderId);
        Log.e("订单详情===", String.valueOf(infoList));
        // Detail and list requests run concurrently, so the picker can be shown before its list
        // arrives and then has no entries.
        ThreadPoolUtils.execute(new HttpPostThread(getDetailHandler, APIAdress.OIL, APIAdress.ORDER_INFO, infoList));

        ArrayList<String> listList = new ArrayList<>();
        // The deduction-type list request is sent with no parameters at all.
        ThreadPoolUtils.execute(new HttpPostThread(getListHandler, APIAdress.Mechanism, APIAdress.TAKE_OFF, listList));
    }

    /**
     * Builds the deduction picker once; choosing an entry immediately submits the order with that
     * type.
     */
    private void initView() {
        pvOptions1 = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Guards against an index outside the list, such as when the list reply has not
                // filled it yet: with an empty list, options1 0 is not below size 0, so nothing is
                // sent.
                if (options1 < 0 || options1 >= options1ItemsName.size()) {
                    return;
                }
                // The progress bar shows from here until tjHandler receives a status reply.
                progressBar.setVisibility(View.VISIBLE);
                payWayName = options1ItemsName.get(options1);
                payWayID = options1ItemsID.get(options1);

                ArrayList<String> infoList = new ArrayList<>();
                infoList.add("access_token:" + getAccessToken());
                infoList.add("orderid:" + orderId);
                infoList.add("deduct_type:" + payWayID);
                ThreadPoolUtils.execute(new HttpPostThread(tjHandler, APIAdress.Mechanism, APIAdress.Mechanism_Submit_To_Manager, infoList));
            }
        }).setTitleText("选择扣减方式").build();
        pvOptions1.setPicker(options1ItemsName);

    }

    /**
     * Wires the rejection popup's buttons once. Because popView is reused, text typed into
     * etContent is still there when the popup opens again.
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
                // Only exactly empty text is refused; a reason made of spaces is sent as typed.
                if (etContent.getText().toString().equals("")) {
                    Toast.makeText(OrderDetailActivity.this, "请填写驳回原因", Toast.LENGTH_SHORT).show();
                } else {
                    // The popup is dismissed before sending, which also hides tvCover through the
                    // dismiss listener set in showPop.
                    popupWindow.dismiss();
                    ArrayList<String> bhList = new ArrayList<>();
                    bhList.add("access_token:" + getAccessToken());
                    bhList.add("orderid:" + orderId);
                    bhList.add("reject:" + etContent.getText().toString());
                    ThreadPoolUtils.execute(new HttpPostThread(bhHandler, APIAdress.Mechanism, APIAdress.Mechanism_Reject, bhList));
                }

            }
        });
    }

    /**
     * Routes taps on the five action views; the approve bar's other controls are wired elsewhere,
     * and the popup buttons are wired in initPop.
     */
    @OnClick({R.id.tvBH, R.id.tvCD, R.id.tvSubmit, R.id.ivPhoneContacts, R.id.ivPhoneStation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivPhoneContacts:
                callPhone(cdPhone);
                break;
            case R.id.ivPhoneStation:
                callPhone(jyzPhone);
                break;
            case R.id.tvBH:
                showPop();
                break;
            case R.id.tvCD:
                ArrayList<String> cdList = new ArrayList<>();
                cdList.add("access_token:" + getAccessToken());
                cdList.add("orderid:" + orderId);
                Log.e("催单===", String.valueOf(cdList));
                ThreadPoolUtils.execute(new HttpPostThread(cdHandler, APIAdress.OIL, APIAdress.REMINDER_ORDER, cdList));
                break;
            case R.id.tvSubmit:
                // The choice rests only on the button's current label, set by getDetailHandler or
                // the "submit" extra.
                if (tvSubmit.getText().equals("重新提交")) {
                    ArrayList<String> cxList = new ArrayList<>();
                    // The resubmit request carries only the order id.
                    cxList.add("orderid:" + orderId);
                    ThreadPoolUtils.execute(new HttpPostThread(tjHandler, APIAdress.Mechanism, APIAdress.Mechanism_Again_Submit, cxList));
                } else {
                    // Opens the deduction picker, whose selection posts the submit request through
                    // tjHandler.
                    pvOptions1.show();
                }
                break;
        }
    }

    /**
     * Asks before dialling. Numbers of eight or more characters are masked by replacing characters
     * 4 to 7 with "****": "13812345678" appears as "1381****678"; shorter numbers, including the
     * empty one before the detail reply, are shown in full.
     */
    private void callPhone(final String phone) {
        BaseDialog baseDialog = BaseDialogManager.getInstance(this);
        baseDialog.setMessage("拨打电话" + (phone.length() >= 8 ? phone.substring(0, 4) + "****" + phone.substring(8) : phone) + "吗?");
        baseDialog.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_DIAL opens the dialler with the number filled in; the user still places
                // the call there.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                        .parse("tel:" + phone));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        baseDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        baseDialog.show();
    }

    /**
     * Opens the rejection popup centred on the window, reusing the single popView inside a new
     * PopupWindow each time.
     */
    private void showPop() {
        popupWindow = new PopupWindow(this);
        popupWindow.setContentView(popView);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        // Focus lets the popup's EditText receive keyboard input.
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // The cover dims the screen behind the popup and is hidden again whenever the popup is
        // dismissed, whether by tvCancel or after a send.
        tvCover.setVisibility(View.VISIBLE);
        tvCover.setAlpha(0.4f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvCover.setVisibility(View.INVISIBLE);
            }
        });
    }
}
