/*
 * Shows the signed-in user's deals as a paged list with pull-down reload and pull-up paging. Every
 * load posts the same request with a page number on a worker thread, and the reply comes back to
 * getDealListHandler. When the data field is null, the handler builds a new list and adapter;
 * otherwise it appends to the list the adapter already holds. Each row decides whether the user is
 * the ship side or the cargo side by comparing the deal's shipping uid with the locally stored
 * "id", and shows the matching call button and detail screen. Opening a detail sets refresh and
 * selectedPos, so onResume reloads page one and the handler scrolls back to the row.
 */
package com.example.haoyunhl.controller.newframework.modules.findgoodmodule;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.DealModel;
import com.example.haoyunhl.model.GoodModel;
import com.example.haoyunhl.model.ShippingModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.DealStatus;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成交订单页
 * @ClassName: DealListActivity
 */
public class DealListActivity extends BaseActivity {

    /**
     * Runs in Mode.BOTH, so pulling down reloads the first page and pulling up asks for the next
     * page.
     */
    private PullToRefreshListView dealListView;
    private ProgressBar loadProcess;
    private RelativeLayout showDataRelative;
    private RelativeLayout noRecordRelative;
    /**
     * Created again each time the first page arrives; later pages only call notifyDataSetChanged
     * on it.
     */
    private DealListAdapter adapter;
    /**
     * Null means the next successful reply replaces the list. Non-null means the reply is
     * appended. The adapter holds this same list object, so appending here changes what the rows
     * show.
     */
    private List<DealModel> data;

    /**
     * Sent as "max" with each request, and also used to turn the server's totalCount into a page
     * count.
     */
    private int pageSize = 10;
    /**
     * Page numbers start at 1. A pull-up raises this before its request is sent. A pull-down and a
     * return from a detail screen set it back to 1.
     */
    private int pageIndex = 1;
    /**
     * Page count from the last successful reply. It is 0 until the first reply arrives, so a
     * pull-up before then goes straight to the last-page toast.
     */
    private int total;
    private Context mContext = this;

    /**
     * Set to true when a row opens a detail screen and to false on pull-down. While it is true,
     * onResume reloads page one and the handler may restore the selection.
     */
    private boolean refresh;
    /**
     * Position of the last row that was opened; -1 means none.
     */
    private int selectedPos = - 1;

    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_list);
        dealListView = (PullToRefreshListView) findViewById(R.id.dealListView);
        loadProcess = (ProgressBar) findViewById(R.id.loadProcess);
        showDataRelative = (RelativeLayout) findViewById(R.id.showDataRelative);
        noRecordRelative = (RelativeLayout) findViewById(R.id.noRecordRelative);
        // BOTH turns on the header and the footer. The two refresh callbacks below tell them
        // apart.
        dealListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Arguments (true, false) choose the header only; the labels that follow are the pull-down
        // texts.
        ILoadingLayout startLabels = dealListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新数据");
        startLabels.setRefreshingLabel("正在加载数据...");
        startLabels.setReleaseLabel("放开刷新数据");

        // Arguments (false, true) choose the footer only, for the pull-up labels.
        ILoadingLayout endLabels = dealListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("滑动加载下一页数据");
        endLabels.setRefreshingLabel("正在加载数据...");
        endLabels.setReleaseLabel("放开刷新数据");
        dealListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A manual reload forgets the remembered row and turns off the restore-on-resume
                // behaviour.
                selectedPos = - 1;
                refresh = false;
                // 下拉刷新
                pageIndex = 1;
                // Clearing the list makes the handler build a fresh adapter instead of appending
                // to the old rows.
                data = null;
                List<String> list = new ArrayList<String>();
                // Parameters are "key:value" strings. deal_status and identity_type are sent with
                // empty values, and the same five entries are built in each place that loads a
                // page.
                list.add("access_token:" + getAccessToken());
                list.add("deal_status:");
                list.add("max:" + pageSize);
                list.add("page:" + pageIndex);
                list.add("identity_type:");
                // The request runs on the shared pool; success or failure reaches
                // getDealListHandler, which ends the refresh animation.
                ThreadPoolUtils.execute(new HttpPostThread(getDealListHandler, APIAdress.DealClass,
                        APIAdress.GetDealLisWithPage, list));


            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载更多
                if (pageIndex < total) {
                    // data is left as it is, so the reply to this page is appended. Example: with
                    // total 3, pulls go 1→2 and 2→3, then the next pull shows the last-page toast.
                    pageIndex = pageIndex + 1;
                    List<String> list = new ArrayList<String>();
                    list.add("access_token:" + getAccessToken());
                    list.add("deal_status:");
                    list.add("max:" + pageSize);
                    list.add("page:" + pageIndex);
                    list.add("identity_type:");
                    ThreadPoolUtils.execute(new HttpPostThread(getDealListHandler, APIAdress.DealClass,
                            APIAdress.GetDealLisWithPage, list));
                } else {
                    Toast.makeText(getApplicationContext(), "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                    // No request is sent on this path, so the handler will not end the footer
                    // animation. It is closed here after one second instead.
                    dealListView.postDelayed(new Runnable() {
                        public void run() {
                            // Call onRefreshComplete when the list has been refreshed.
                            if (dealListView != null) {
                                dealListView.onRefreshComplete();
                            }
                        }
                    }, 1000);
                }
            }
        });
        // The current user's id; getView compares it with each deal's shipping uid to pick the
        // ship-side or cargo-side view.
        uid = new LocalData().GetStringData(getApplicationContext(), "id");

        // 刚进入该页时需默认显示一页数据
        List<String> list = new ArrayList<String>();
        // First load on entry: pageIndex is 1 and data is null, so the reply builds the adapter.
        list.add("access_token:" + getAccessToken());
        list.add("deal_status:");
        list.add("max:" + pageSize);
        list.add("page:" + pageIndex);
        list.add("identity_type:");
        ThreadPoolUtils.execute(new HttpPostThread(getDealListHandler, APIAdress.DealClass,
                APIAdress.GetDealLisWithPage, list));


    }

    /**
     * Created in a field initializer during activity construction, so it binds to the main
     * thread's looper and can touch views. Every request in this class reports here.
     */
    Handler getDealListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // 200 marks success with the response body in obj; any other code is treated as a
            // failure.
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    // 将返回的字符串转换为json数据
                    JSONObject all = new JSONObject(result);
                    // The payload sits under "result" and holds "totalCount" and "list". A missing
                    // key throws, which the catch blocks below print.
                    JSONObject data2 = (JSONObject) all.get("result");
                    int totalCount = data2.getInt("totalCount");
                    // Ceiling division: totalCount 23 with pageSize 10 gives 23/10 = 2 plus 1 for
                    // the remainder 3, so 3 pages; totalCount 20 gives exactly 2.
                    total = (totalCount % pageSize == 0) ? (totalCount / pageSize)
                            : (totalCount / pageSize) + 1;
                    // "list" is not always an array, so the type is checked before the rows are
                    // shown.
                    Object obj = data2.get("list");
                    if (obj instanceof JSONArray) {
                        noRecordRelative.setVisibility(View.GONE);
                        showDataRelative.setVisibility(View.VISIBLE);
                        JSONArray dataArray1 = (JSONArray) obj;
                        // A null list marks a first-page load, from entry, pull-down or return
                        // from a detail screen.
                        if (data == null) {
                            data = JsonHelper.fromJsonToJava(dataArray1, DealModel.class);
                            if (data != null) {
                                // The adapter keeps a reference to this list, so later appends in
                                // the else branch appear after notifyDataSetChanged.
                                adapter = new DealListAdapter(mContext, data);
                                dealListView.setAdapter(adapter);
                            }

                            // Restores the scroll position after returning from a detail screen.
                            // Because the test is > 0, the first row is never the target.
                            if (refresh && selectedPos > 0)
                                dealListView.getRefreshableView().setSelection(selectedPos);
                        } else {
                            // Next page: the converted rows are appended one by one to the list
                            // the adapter already holds.
                            List<DealModel> dealList = JsonHelper.fromJsonToJava(dataArray1, DealModel.class);
                            for (int i = 0; i < dealList.size(); i++) {
                                data.add(dealList.get(i));
                            }
                            adapter.notifyDataSetChanged();
                        }

                    } else {
                        // A non-array list on page one means no deals at all, so the empty layout
                        // replaces the list. On a later page it only means the end was reached.
                        if (pageIndex == 1) {
                            noRecordRelative.setVisibility(View.VISIBLE);
                            showDataRelative.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(getApplicationContext(), "已加载到最后一页!",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success and on a parse failure, so the header or footer spinner and
                    // the initial progress bar always stop.
                    if (dealListView != null) {
                        dealListView.onRefreshComplete();
                        loadProcess.setVisibility(View.GONE);
                    }
                }
            } else {
                // A failed request also stops the spinners, and data and pageIndex are left as
                // they were.
                if (dealListView != null) {
                    dealListView.onRefreshComplete();
                    loadProcess.setVisibility(View.GONE);
                }
                Toast.makeText(getApplicationContext(), "加载数据失败!", Toast.LENGTH_SHORT).show();
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Inner, not static, so row clicks can start activities and read the outer uid, refresh and
     * selectedPos.
     */
    public final class DealListAdapter extends BaseAdapter {
        LayoutInflater inflater;
        List<DealModel> data;
        Context context;

        /**
         * Stores the list it is given rather than a copy, which is why appends made by the handler
         * appear in the list.
         */
        public DealListAdapter(Context context, List<DealModel> data) {
            this.data = data;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id; no stable id is taken from the deal.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // ViewHolder pattern: views are looked up once when a row is inflated, then reused
            // through the tag when ListView recycles the row.
            Holder viewHolder = null;
            if (convertView == null) {
                viewHolder = new Holder();
                // Inflated without a parent, so root layout parameters from the XML are not
                // applied.
                convertView = inflater.inflate(R.layout.deal_item_style, null);
                viewHolder.txtOrderNo = (TextView) convertView
                        .findViewById(R.id.txtOrderNo);
                viewHolder.txtStatus = (TextView) convertView
                        .findViewById(R.id.txtStatus);
                viewHolder.txtParentPortName = (TextView) convertView
                        .findViewById(R.id.txtParentPortName);
                viewHolder.txtPortName = (TextView) convertView
                        .findViewById(R.id.txtPortName);
                viewHolder.txtGoodName = (TextView) convertView
                        .findViewById(R.id.txtGoodName);
                viewHolder.txtWeight = (TextView) convertView
                        .findViewById(R.id.txtWeight);
                viewHolder.txtShipName = (TextView) convertView
                        .findViewById(R.id.txtShipName);
                viewHolder.txtParentEndPortName = (TextView) convertView
                        .findViewById(R.id.txtParentEndPortName);
                viewHolder.txtEndPortName = (TextView) convertView
                        .findViewById(R.id.txtEndPortName);
                viewHolder.txtFee = (TextView) convertView.findViewById(R.id.txtFee);
                viewHolder.callShipping = (Button) convertView.findViewById(R.id.callShipping);
                viewHolder.callGooder = (Button) convertView.findViewById(R.id.callGooder);
                viewHolder.allLinearlayout = (LinearLayout) convertView.findViewById(R.id.allLinearlayout);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (Holder) convertView.getTag();
            }
            DealModel dealModel = data.get(position);
            viewHolder.txtOrderNo.setText(dealModel.getDeal_no());

            String deal_status = dealModel.getDeal_status();
            // Reset to the normal colour first, because a recycled row may still carry the
            // cancelled colour.
            viewHolder.txtStatus.setTextColor(Color.parseColor("#2dabff"));
            // 设置订单的状态
            viewHolder.txtStatus.setText(DealStatus.getStatusName(deal_status));

            // 设置起始港口，终点港口
            String b_port = dealModel.getB_port();
            String e_port = dealModel.getE_port();

            // 金额为0时显示0
            if (Double.parseDouble(dealModel.getDeal_fee()) == 0) {
                // Any value that parses to zero, such as "0.00", is shown as "0". Other values are
                // shown as sent. A non-numeric fee throws here, before the try block.
                viewHolder.txtFee.setText("0");

            } else {
                viewHolder.txtFee.setText(dealModel.getDeal_fee());
            }

            //设置装货港口，卸货港口
            viewHolder.txtGoodName.setText("");
            // A recycled row keeps its old texts and listeners. They are cleared first, so if a
            // later step throws, the row is blank instead of showing another deal.
            viewHolder.txtWeight.setText("");
            viewHolder.txtParentPortName.setText("");
            viewHolder.txtPortName.setText("");
            viewHolder.txtParentEndPortName.setText("");
            viewHolder.txtEndPortName.setText("");
            viewHolder.txtShipName.setText("");
            // Removes the click handlers of the deal this row showed before, so a stale one cannot
            // dial or open the wrong deal.
            viewHolder.callShipping.setOnClickListener(null);
            viewHolder.callGooder.setOnClickListener(null);
            viewHolder.allLinearlayout.setOnClickListener(null);
            try {
                // The deal's cargo field is cast to JSONObject and mapped to GoodModel. A cast or
                // mapping failure ends in the catch at the bottom, leaving the cleared fields.
                final GoodModel goodModel = JsonHelper.fromJsonToJava(
                        (JSONObject) dealModel.getCargo(), GoodModel.class);
                if (goodModel != null) {

                    viewHolder.txtGoodName.setText(goodModel.getName());
                    // 如果是随船装
                    if (goodModel.getShow_weight().equalsIgnoreCase("随船装")) {
                        // When show_weight is this marker, the marker is shown instead of a
                        // tonnage.
                        viewHolder.txtWeight.setText("随船装");

                    } else {
                        //设置货物重量
                        viewHolder.txtWeight.setText(goodModel.getWeight() + "吨");
                    }
                }

                // A "-" in the deal's port splits it into parent and port. Example: "A - B" shows
                // "A-" and "B". Only the first two pieces are used.
                if (b_port != null && !b_port.equalsIgnoreCase("") && b_port.contains("-")) {
                    String[] portArray = dealModel.getB_port().split("-");
                    viewHolder.txtParentPortName.setText(portArray[0]
                            .toString().trim() + "-");
                    viewHolder.txtPortName.setText(portArray[1].toString()
                            .trim());
                } else if (goodModel.getParent_b_port_name() != null && goodModel.getB_port_name() != null) {
                    // Without a usable deal port, the cargo's parent and port names are used, but
                    // only when both are present.
                    viewHolder.txtParentPortName.setText(
                            goodModel.getParent_b_port_name() + "-");
                    viewHolder.txtPortName.setText(
                            goodModel.getB_port_name());
                } else {
                    // Last choice: the cargo's b_port goes into the parent slot and the port slot
                    // stays blank.
                    viewHolder.txtParentPortName.setText(
                            goodModel.getB_port());
                }

                // 设置卸货港口
                if (e_port != null && !e_port.equalsIgnoreCase("") && e_port.contains("-")) {
                    // Unloading port, chosen the same way as the loading port.
                    String[] portArray = dealModel.getE_port().split("-");
                    viewHolder.txtParentEndPortName.setText(portArray[0]
                            .toString().trim() + "-");
                    viewHolder.txtEndPortName.setText(portArray[1].toString()
                            .trim());
                } else if (goodModel.getParent_e_port_name() != null && goodModel.getE_port_name() != null) {
                    viewHolder.txtParentEndPortName.setText(
                            goodModel.getParent_e_port_name() + "-");
                    viewHolder.txtEndPortName.setText(
                            goodModel.getE_port_name());
                } else {
                    viewHolder.txtParentEndPortName.setText(
                            goodModel.getE_port());
                }

                //设置船舶名称
                final ShippingModel shippingModel = JsonHelper
                        .fromJsonToJava(
                                (JSONObject) dealModel.getShipping(),
                                ShippingModel.class);
                // The ship name is shown only when the shipping object maps; the uid read below
                // uses the same object.
                if (shippingModel != null) {
                    viewHolder.txtShipName.setText(shippingModel.getName());
                }

                // Final so the click listeners and the status block below can use it. Equal to uid
                // means the current user owns the ship.
                final String shippingUid = shippingModel.getUid();
                // A ship-side user sees only the call-cargo-owner button; otherwise only the
                // call-ship button shows.
                if (shippingUid.equalsIgnoreCase(uid)) {
                    viewHolder.callShipping.setVisibility(View.GONE);
                    viewHolder.callGooder.setVisibility(View.VISIBLE);

                    viewHolder.callGooder.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The phone number is read when the button is clicked, from the list
                            // entry at this row's position.
                            final String mobile = data.get(position).getCargo_mobile();

                            if (mobile == null || mobile.equalsIgnoreCase("")) {
                                Toast.makeText(getApplicationContext(), "该货主没有预留联系方式!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            //弹出确认对话框
                            final BaseDialog dialog = BaseDialogManager.getInstance(context);
                            // When the cargo has both an agent owner name and mobile (non-blank
                            // after trim), the dialog shows them. Otherwise it shows the deal's
                            // cargo mobile.
                            if ((goodModel.getA_cargo_owner_name() != null && !goodModel.getA_cargo_owner_name().trim().equalsIgnoreCase("")) &&
                                    (goodModel.getA_cargo_owner_mobile() != null && !goodModel.getA_cargo_owner_mobile().trim().equalsIgnoreCase(""))) {
                                dialog.setMessage("货主  " + goodModel.getA_cargo_owner_name() + "\n" + goodModel.getA_cargo_owner_mobile());

                            } else {
                                dialog.setMessage(mobile);
                            }

                            // Uses the same test as the message, so the number dialled matches the
                            // one shown.
                            dialog.setPositiveButton("确认",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            //call 进入到拨打电话界面
                                            Intent phoneIntent = null;
                                            if ((goodModel.getA_cargo_owner_name() != null && !goodModel.getA_cargo_owner_name().trim().equalsIgnoreCase("")) &&
                                                    (goodModel.getA_cargo_owner_mobile() != null && !goodModel.getA_cargo_owner_mobile().trim().equalsIgnoreCase(""))) {
                                                phoneIntent = new Intent(
                                                        "android.intent.action.DIAL", Uri.parse("tel:"
                                                        + goodModel.getA_cargo_owner_mobile()));
                                            } else {
                                                phoneIntent = new Intent(
                                                        "android.intent.action.DIAL", Uri.parse("tel:"
                                                        + mobile));
                                            }
                                            // ACTION_DIAL opens the dialer with the number filled
                                            // in; the user still has to place the call.
                                            startActivity(phoneIntent);
                                            dialog.dismiss();

                                        }
                                    });

                            dialog.setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            dialog.show();

                        }
                    });

                } else {
                    // Cargo-side user: shows the ship-contact button with the deal's shipping
                    // mobile.
                    viewHolder.callShipping.setVisibility(View.VISIBLE);
                    viewHolder.callGooder.setVisibility(View.GONE);

                    viewHolder.callShipping.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Read at click time, as in the cargo-owner branch.
                            final String mobile = data.get(position).getShipping_mobile();

                            if (mobile == null || mobile.equalsIgnoreCase("")) {
                                Toast.makeText(getApplicationContext(), "该船东没有预留联系方式!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            //弹出确认对话框
                            final BaseDialog dialog = BaseDialogManager.getInstance(context);
                            // The dialog shows the raw mobile, and confirming dials that same
                            // number.
                            dialog.setMessage(mobile);
                            dialog.setPositiveButton("确认",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            //call 进入到拨打电话界面
                                            Intent phoneIntent = new Intent(
                                                    "android.intent.action.DIAL", Uri.parse("tel:"
                                                    + mobile));
                                            startActivity(phoneIntent);
                                            dialog.dismiss();

                                        }
                                    });

                            dialog.setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            dialog.show();
                        }
                    });
                }
                // Statuses "8" and "9" are both shown as cancelled in orange, and whichever call
                // button is visible is greyed.
                if (dealModel.getDeal_status().equalsIgnoreCase("8") ||
                        dealModel.getDeal_status().equalsIgnoreCase("9")) {
                    viewHolder.txtStatus.setTextColor(Color.parseColor("#ff8a00"));
                    viewHolder.txtStatus.setText("已取消");
                    if (shippingUid.equalsIgnoreCase(uid)) {
                        viewHolder.callGooder.setBackgroundResource(R.drawable.cancle_btn_style);
                        // Has to come after setOnClickListener above, since setting a listener
                        // makes a view clickable again.
                        viewHolder.callGooder.setClickable(false);
                    } else {
                        viewHolder.callShipping.setBackgroundResource(R.drawable.cancle_btn_style);
                        viewHolder.callShipping.setClickable(false);
                    }
                } else {
                    // Active deals get back the blue colour, normal button style and clickability,
                    // because a recycled row may have been cancelled before.
                    viewHolder.txtStatus.setTextColor(Color.parseColor("#2dabff"));
                    if (shippingUid.equalsIgnoreCase(uid)) {
                        viewHolder.callGooder.setBackgroundResource(R.drawable.reserve_button_style);
                        viewHolder.callGooder.setClickable(true);
                    } else {
                        viewHolder.callShipping.setBackgroundResource(R.drawable.reserve_button_style);
                        viewHolder.callShipping.setClickable(true);
                    }
                }

                // Tapping the row opens the status screen for the user's side, passing the deal
                // id.
                viewHolder.allLinearlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //相应着该item的点击事件
                        Intent intent;
                        // Ship-side users get ShippingDealStatusManagerActivity; all others get
                        // GoodDealStatusManagerActivity.
                        if (shippingUid.equalsIgnoreCase(uid)) {
                            intent = new Intent(
                                    getApplicationContext(),
                                    ShippingDealStatusManagerActivity.class);
                        } else {
                        intent = new Intent(
                                getApplicationContext(),
                                GoodDealStatusManagerActivity.class);
                        }
                        // Tells onResume to reload page one on return and tells the handler which
                        // row to select again.
                        refresh = true;
                        selectedPos = position;
                        intent.putExtra("deal_id",
                                data.get(position).getId());

                        startActivity(intent);

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returned even when filling the row failed, so the list always gets a view.
            return convertView;
        }

        /**
         * Holds the views looked up once per inflated row, stored as that row's tag.
         */
        private class Holder {
            private TextView txtOrderNo;
            private TextView txtStatus;
            private TextView txtParentPortName;
            private TextView txtPortName;
            private TextView txtGoodName;
            private TextView txtWeight;
            private TextView txtShipName;
            private TextView txtParentEndPortName;
            private TextView txtEndPortName;
            private TextView txtFee;
            private LinearLayout allLinearlayout;
            private Button callShipping;
            private Button callGooder;
        }

    }

    /**
     * Runs on every return to the screen. The reload happens only after a row opened a detail
     * screen.
     */
    @Override
    public void onResume() {
        // The list is cleared and page one fetched again, so deal status changes made on the
        // detail screen show up. refresh is not cleared here.
        if (refresh) {
            // 从订单详情返回时重新加载第一页数据
            pageIndex = 1;
            data = null;
            List<String> list = new ArrayList<String>();
            list.add("access_token:" + getAccessToken());
            list.add("deal_status:");
            list.add("max:" + pageSize);
            list.add("page:" + pageIndex);
            list.add("identity_type:");
            ThreadPoolUtils.execute(new HttpPostThread(getDealListHandler, APIAdress.DealClass,
                    APIAdress.GetDealLisWithPage, list));
        }
        // Called after the request has been queued; the reply still arrives on the handler
        // afterwards.
        super.onResume();
    }

}
