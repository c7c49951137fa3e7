/*
 * Shows a paged, pull-to-refresh list of customer orders for the stored organisation and lets the
 * user act on each order. getList posts a request on a thread pool, and getListHandler receives
 * the reply. The handler either builds a new MyAdapter over mData or appends rows to it, while
 * mPage tracks which page was last requested. Row buttons resubmit, remind or reject an order, or
 * open OrderDetailActivity. The reject path stores the row's id in orderid and opens the shared
 * reason popup, whose confirm button posts that id. Successful reject and resubmit replies reset
 * to page 1 and reload the list.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.OrderDetailActivity;
import com.example.haoyunhl.model.CustomOrderInfo;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.Crypt;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.MD5;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose list state lives in mData and mPage, which the refresh listener, the network
 * handlers and the adapter all read and change.
 */
public class OrderRightFragment extends Fragment {
    Unbinder unbinder;
    View popView;
    TextView tvCancel, tvNext, tvNo, tvCover;
    EditText etContent;
    ImageView ivPic;
    PullToRefreshListView lv;
    /**
     * Null means the next successful list reply builds a new list and adapter instead of appending
     * to the current one.
     */
    private List<CustomOrderInfo> mData;
    private MyAdapter myAdapter;
    private PopupWindow popupWindow;
    /**
     * orderid is written by a row's resubmit or reject button and read later by the popup's
     * confirm button, so it holds the order the user last acted on.
     */
    private String userId = "", organid = "", orderid = "";
    /**
     * One-based page number of the last list request; it is rolled back when a page beyond the
     * first fails or comes back with a false status.
     */
    private int mPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_custom_order, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The stored identity_id becomes organid, which getList sends, so both reads must happen
        // before initView starts the first request.
        userId = new LocalData().GetStringData(getActivity(), "id");
        organid = new LocalData().GetStringData(getActivity(), "identity_id");
        initView();
        refesh();
        return view;
    }

    private void refesh() {
        // BOTH enables pull-down to reload from the start and pull-up to fetch the next page.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = lv.getLoadingLayoutProxy(true, false);// 开始label
        startLabels.setPullLabel("下拉刷新数据");
        startLabels.setRefreshingLabel("正在加载数据...");
        startLabels.setReleaseLabel("放开刷新数据");
        ILoadingLayout endLabels = lv.getLoadingLayoutProxy(false, true); // 结束label
        endLabels.setPullLabel("滑动加载下一页数据");
        endLabels.setRefreshingLabel("正在加载数据...");
        endLabels.setReleaseLabel("放开刷新数据");
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing mData makes getListHandler rebuild the adapter from page 1 instead of
                // appending the reply to the old rows.
                mPage = 1;
                mData = null;
                getList(mPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request so the reply is read as a later page. If that
                // page fails or has a false status, the handler decrements it again, e.g. 3
                // becomes 4 and then back to 3, so the next pull asks for page 4 again.
                mPage++;
                getList(mPage);
            }
        });
    }

    private void initView() {
        //订单列表
        mPage = 1;
        // Same reset as a pull-down, so the first reply builds the adapter.
        mData = null;
        getList(1);
        //驳回原因弹窗
        popView = LayoutInflater.from(getActivity()).
                inflate(R.layout.pop_bh, null);
        etContent = popView.findViewById(R.id.etContent);
        tvCancel = popView.findViewById(R.id.tvCancel);
        tvNext = popView.findViewById(R.id.tvNext);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty reason is refused; the popup stays open so the user can
                // fill it in.
                if (etContent.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "请填写驳回原因", Toast.LENGTH_SHORT).show();
                    return;
                }
                popupWindow.dismiss();
                // Parameters are "name:value" strings. orderid is the field set by the row's
                // reject button before showPop opened this popup.
                ArrayList<String> bhParams = new ArrayList<>();
                bhParams.add("access_token:" + getAccessToken());
                bhParams.add("orderid:" + orderid);
                bhParams.add("reject:" + etContent.getText().toString());
                ThreadPoolUtils.execute(new HttpPostThread(bhHandler, APIAdress.Mechanism, APIAdress.Mechanism_Reject, bhParams));
            }
        });
    }

    //订单列表
    private void getList(int page) {
        // Each list request carries a fresh token, the fixed type value, the organisation id read
        // in onCreateView and the requested page.
        ArrayList<String> listParams = new ArrayList<>();
        listParams.add("access_token:" + getAccessToken());
        listParams.add("type:3");
        listParams.add("organid:" + organid);
        listParams.add("page:" + page);
        ThreadPoolUtils.execute(new HttpPostThread(getListHandler, APIAdress.Mechanism, APIAdress.Mechanism_CUSTOMER, listParams));
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment. A what of 200 carries the response text in obj; any other what is treated as a
     * failed request.
     */
    private Handler getListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    String json = String.valueOf(msg.obj);
                    try {
                        JSONObject object = new JSONObject(json);
                        // Both status and data are read from the nested result object. A missing
                        // key throws JSONException, which is only printed, and the finally block
                        // still ends the refresh.
                        JSONObject jsonResult = object.getJSONObject("result");
                        boolean messageboo = jsonResult.getBoolean("status");
                        if (messageboo) {
                            Object objectTc = jsonResult.get("data");
                            // A true status whose data is not an array leaves the list and the
                            // page number unchanged.
                            if (objectTc instanceof JSONArray) {
                                ivPic.setVisibility(View.GONE);
                                tvNo.setVisibility(View.GONE);
                                lv.setVisibility(View.VISIBLE);
                                // mData is null after a reset, so the reply becomes the whole
                                // list. Otherwise the adapter already holds this same mData list,
                                // so appending to it and calling notifyDataSetChanged shows the
                                // new rows.
                                if (mData == null) {
                                    JSONArray jsonArray = (JSONArray) objectTc;
                                    mData = JsonHelper.fromJsonToJava(jsonArray, CustomOrderInfo.class);
                                    myAdapter = new MyAdapter(getActivity(), mData);
                                    lv.setAdapter(myAdapter);
                                } else {
                                    if (objectTc instanceof JSONArray) {
                                        JSONArray jsonArray = (JSONArray) objectTc;
                                        List<CustomOrderInfo> list = JsonHelper.fromJsonToJava(jsonArray, CustomOrderInfo.class);
                                        // A null or empty parsed page appends nothing, but the
                                        // adapter is still notified.
                                        if (list != null && list.size() > 0) {
                                            for (int i = 0; i < list.size(); i++) {
                                                mData.add(list.get(i));
                                            }
                                        }
                                        myAdapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(getActivity(), "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } else {
                            // A false status on page 1 means there is nothing to show, so the
                            // empty picture and text replace the list.
                            if (mPage == 1) {
                                ivPic.setVisibility(View.VISIBLE);
                                tvNo.setVisibility(View.VISIBLE);
                                lv.setVisibility(View.GONE);
                            } else {
                                Toast.makeText(getActivity(), "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                                // The refresh indicator is ended after a one-second delay; the
                                // null check covers the view being gone by then.
                                lv.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (lv != null) {
                                            lv.onRefreshComplete();
                                        }
                                    }
                                }, 1000);
                                // Undoes the increment made by onPullUpToRefresh, so the same page
                                // number is requested again next time.
                                mPage--;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        //页面可见时结束刷新
                        if (getUserVisibleHint() && lv != null) {
                            lv.onRefreshComplete();
                        }
                    }
                    break;
                default:
                    // A failed request on a later page rolls the page back the same way as a false
                    // status does; page 1 stays at 1.
                    if (mPage > 1) {
                        mPage--;
                    }
                    if (lv != null) {
                        lv.onRefreshComplete();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //列表适配器
    public class MyAdapter extends BaseAdapter {
        /**
         * The adapter keeps the list reference it is given, so rows that getListHandler adds to
         * mData appear after notifyDataSetChanged without a new adapter.
         */
        private Context context;
        private List<CustomOrderInfo> mList;

        public MyAdapter(Context context, List<CustomOrderInfo> mList) {
            this.context = context;
            this.mList = mList;
        }

        /**
         * Replaces the held list reference; the list view only redraws after notifyDataSetChanged.
         */
        public void add(List<CustomOrderInfo> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows.
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return mList == null ? null : mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A null convert view means a new row is inflated, and its child views are found once
            // and kept in a ViewHolder tag. Recycled rows reuse that holder.
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_custom_order, null);
                holder.tvShipName = view.findViewById(R.id.tvShipName);
                holder.tvStatus = view.findViewById(R.id.tvStatus);
                holder.tvStationName = view.findViewById(R.id.tvStationName);
                holder.tvZJDJ = view.findViewById(R.id.tvZJDJ);
                holder.tvWeightAndMoney = view.findViewById(R.id.tvWeightAndMoney);
                holder.tvTime = view.findViewById(R.id.tvTime);
                holder.tvGJ = view.findViewById(R.id.tvGJ);
                holder.tvCD = view.findViewById(R.id.tvCD);
                holder.ivPic = view.findViewById(R.id.ivPic);
                holder.tvCheck2 = view.findViewById(R.id.tvCheck2);
                holder.tvReSubmit = view.findViewById(R.id.tvReSubmit);
                holder.tvReject = view.findViewById(R.id.tvReject);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Declared final so the button lambdas below capture this row's order rather than the
            // order the recycled view showed before.
            final CustomOrderInfo customOrderInfo = mList.get(i);
            holder.tvShipName.setText(customOrderInfo.getShipname());
            holder.tvStationName.setText(customOrderInfo.getSite_name());
            holder.tvWeightAndMoney.setText(customOrderInfo.getAmount() + "吨  " + customOrderInfo.getActualprice() + "元");
            holder.tvTime.setText("预订加油时间：" + customOrderInfo.getOilingdate());
            // Status picks the label, its colour, the funds line, the icon and which action
            // buttons show. The branches set visibility directly because recycled rows may still
            // show another order's state.
            switch (customOrderInfo.getStatus()) {
                case "1"://审核中
                    // Cleared first, so a current_audit value outside 2 to 5 leaves the label
                    // empty rather than showing a recycled row's text.
                    holder.tvStatus.setText("");
                    holder.tvZJDJ.setText("");
                    holder.ivPic.setVisibility(View.VISIBLE);
                    // current_audit 2 or 4 shows the customer manager label; 3 or 5 shows the
                    // dispatch label.
                    if (customOrderInfo.getCurrent_audit().equals("2") || customOrderInfo.getCurrent_audit().equals("4")) {
                        holder.tvStatus.setTextColor(getResources().getColor(R.color.oilOrange));
                        holder.tvStatus.setText("客户经理审核中");
                    } else if (customOrderInfo.getCurrent_audit().equals("3") || customOrderInfo.getCurrent_audit().equals("5")) {
                        holder.tvStatus.setTextColor(getResources().getColor(R.color.oilOrange));
                        holder.tvStatus.setText("调度审核中");
                    }
                    holder.tvCheck2.setVisibility(View.VISIBLE);
                    // approval_status "1" shows the rejected icon with the resubmit and reject
                    // buttons and hides the reminder button. "0" and any other value show the
                    // in-review icon with the follow-up and reminder buttons.
                    if (customOrderInfo.getApproval_status().equals("1")) {
                        holder.ivPic.setImageDrawable(getResources().getDrawable(R.drawable.yibohui));
                        //审核驳回的时候需要重新提交按钮
                        holder.tvReSubmit.setVisibility(View.VISIBLE);
                        holder.tvReject.setVisibility(View.VISIBLE);
                        holder.tvCD.setVisibility(View.GONE);
                    } else if (customOrderInfo.getApproval_status().equals("0")) {
                        holder.ivPic.setImageDrawable(getResources().getDrawable(R.drawable.shenhezhong));
                        holder.tvReSubmit.setVisibility(View.GONE);
                        holder.tvReject.setVisibility(View.GONE);
                        holder.tvGJ.setVisibility(View.VISIBLE);
                        holder.tvCD.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivPic.setImageDrawable(getResources().getDrawable(R.drawable.shenhezhong));
                        holder.tvReSubmit.setVisibility(View.GONE);
                        holder.tvReject.setVisibility(View.GONE);
                        holder.tvGJ.setVisibility(View.VISIBLE);
                        holder.tvCD.setVisibility(View.VISIBLE);
                    }
                    break;
                case "2"://待加油
                    holder.ivPic.setVisibility(View.VISIBLE);
                    holder.tvStatus.setTextColor(getResources().getColor(R.color.oilGreen));
                    holder.tvStatus.setText("待加油");
                    holder.tvZJDJ.setText("该笔订单已冻结");
                    holder.tvCD.setVisibility(View.GONE);
                    holder.tvGJ.setVisibility(View.VISIBLE);
                    holder.tvCheck2.setVisibility(View.GONE);
                    holder.ivPic.setImageDrawable(getResources().getDrawable(R.drawable.daijiayou));
                    holder.tvReSubmit.setVisibility(View.GONE);
                    holder.tvReject.setVisibility(View.GONE);
                    break;
                case "3"://完成
                    holder.ivPic.setVisibility(View.VISIBLE);
                    holder.tvStatus.setTextColor(getResources().getColor(R.color.six));
                    holder.tvStatus.setText("已完成");
                    holder.tvZJDJ.setText("该笔资金已扣除");
                    holder.tvCD.setVisibility(View.GONE);
                    holder.tvGJ.setVisibility(View.GONE);
                    holder.tvCheck2.setVisibility(View.VISIBLE);
                    holder.ivPic.setImageDrawable(getResources().getDrawable(R.drawable.yiwancheng));
                    holder.tvReSubmit.setVisibility(View.GONE);
                    holder.tvReject.setVisibility(View.GONE);
                    break;
                case "4"://取消
                    holder.ivPic.setVisibility(View.VISIBLE);
                    holder.tvStatus.setTextColor(getResources().getColor(R.color.six));
                    holder.tvStatus.setText("已取消");
                    holder.tvZJDJ.setText("该笔资金已释放");
                    holder.tvCD.setVisibility(View.GONE);
                    holder.tvGJ.setVisibility(View.GONE);
                    holder.tvCheck2.setVisibility(View.VISIBLE);
                    holder.ivPic.setImageDrawable(getResources().getDrawable(R.drawable.yiquxiao));
                    holder.tvReSubmit.setVisibility(View.GONE);
                    holder.tvReject.setVisibility(View.GONE);
                    break;
                case "5"://驳回
                    holder.ivPic.setVisibility(View.VISIBLE);
                    holder.tvCD.setVisibility(View.GONE);
                    holder.tvGJ.setVisibility(View.GONE);
                    holder.tvCheck2.setVisibility(View.VISIBLE);
                    holder.tvStatus.setTextColor(getResources().getColor(R.color.six));
                    holder.tvStatus.setText("被驳回");
                    holder.tvZJDJ.setText("该笔资金已冻结");
                    holder.ivPic.setImageDrawable(getResources().getDrawable(R.drawable.yibohui));
                    holder.tvReSubmit.setVisibility(View.GONE);
                    holder.tvReject.setVisibility(View.GONE);
                    break;
            }
            //重新提交订单
            holder.tvReSubmit.setOnClickListener(view1 -> {
                // Also records the id in the shared orderid field. The request sends only the
                // order id, and reHandler reloads page 1 when it succeeds.
                orderid = customOrderInfo.getId();
                ArrayList<String> reSubParams = new ArrayList<>();
                reSubParams.add("orderid:" + customOrderInfo.getId());
                Log.e("重新提交驳回订单===", String.valueOf(reSubParams));
                ThreadPoolUtils.execute(new HttpPostThread(reHandler, APIAdress.Mechanism, APIAdress.Mechanism_Again_Submit, reSubParams));
            });
            //驳回
            holder.tvReject.setOnClickListener(view12 -> {
                // Must be set before showPop, because the popup's confirm button reads orderid
                // when it posts the rejection.
                orderid = customOrderInfo.getId();
                showPop();
            });
            //催单
            holder.tvCD.setOnClickListener(view13 -> {
                // The reminder goes to the oil endpoint rather than the mechanism one, and
                // cdHandler only shows a toast with the outcome.
                ArrayList<String> cdParams = new ArrayList<>();
                cdParams.add("access_token:" + getAccessToken());
                cdParams.add("orderid:" + customOrderInfo.getId());
                ThreadPoolUtils.execute(new HttpPostThread(cdHandler, APIAdress.OIL, APIAdress.REMINDER_ORDER, cdParams));
            });
            //跟进
            holder.tvGJ.setOnClickListener(view14 -> {
                // The follow-up button, the whole row and tvCheck2 all open the same detail
                // screen, passing the order id under the "ID" extra.
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("ID", customOrderInfo.getId());
                startActivity(intent);
            });
            //布局
            view.setOnClickListener(view15 -> {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("ID", customOrderInfo.getId());
                startActivity(intent);
            });
            holder.tvCheck2.setOnClickListener(view16 -> {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("ID", customOrderInfo.getId());
                startActivity(intent);
            });
            return view;
        }

        /**
         * Holds one row's child views, so recycled rows skip the findViewById lookups.
         */
        class ViewHolder {
            private TextView tvShipName, tvStatus, tvStationName, tvZJDJ, tvWeightAndMoney,
                    tvTime, tvGJ, tvCD, tvCheck2, tvReSubmit, tvReject;
            private ImageView ivPic;
        }
    }

    //驳回
    private Handler bhHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only a what of 200 is handled; any other reply is dropped without a message to the
            // user.
            switch (msg.what) {
                case 200:
                    String json = String.valueOf(msg.obj);
                    try {
                        JSONObject object = new JSONObject(json);
                        JSONObject jsonResult = object.getJSONObject("result");
                        boolean messageboo = jsonResult.getBoolean("status");
                        if (messageboo) {
                            Toast.makeText(getActivity(), "驳回成功", Toast.LENGTH_SHORT).show();
                            // A successful rejection changes the order's state, so the list
                            // restarts from page 1 with mData cleared and the adapter is rebuilt.
                            mPage = 1;
                            mData = null;
                            getList(1);
                        } else {
                            Toast.makeText(getActivity(), "驳回失败,请重试!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //催单
    private Handler cdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    String json = String.valueOf(msg.obj);
                    try {
                        JSONObject object = new JSONObject(json);
                        JSONObject jsonResult = object.getJSONObject("result");
                        boolean messageboo = jsonResult.getBoolean("status");
                        if (messageboo) {
                            Toast.makeText(getActivity(), "已为您成功催单!", Toast.LENGTH_SHORT).show();
                        } else {
                            // On failure the server's msg text is shown; a missing msg key throws,
                            // and the exception is only printed.
                            Toast.makeText(getActivity(), jsonResult.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //重新提交
    private Handler reHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    String json = String.valueOf(msg.obj);
                    try {
                        JSONObject object = new JSONObject(json);
                        JSONObject jsonResult = object.getJSONObject("result");
                        boolean messageboo = jsonResult.getBoolean("status");
                        if (messageboo) {
                            Toast.makeText(getActivity(), "提交成功!", Toast.LENGTH_SHORT).show();
                            // Same reload as after a rejection, so the resubmitted order shows its
                            // new status.
                            mPage = 1;
                            mData = null;
                            getList(mPage);
                        } else {
                            Toast.makeText(getActivity(), jsonResult.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding made in onCreateView.
        unbinder.unbind();
    }

    /**
     * Builds the token from the stored user id and the current time. It joins, in order, the
     * encrypted padded id, the encrypted time, and an MD5 of the raw id, time and salt.
     */
    protected String getAccessToken() {
        String id = new LocalData().GetStringData(getContext(), "id");
        String str = id;
        int length = str.length();
        // Ids shorter than 10 characters are padded with '*' up to 10 and then get "456" appended,
        // e.g. "1234" becomes "1234******456". Ids of 10 or more characters are used as they are.
        if (length < 10) {
            int i = 10 - length;
            String star = "";
            for (int j = 0; j < i; j++) {
                star += "*";
            }
            str += star;
            str += "456";
        }
        Crypt id_crypt = new Crypt("YOUR_KEY");
        String id_res = null;
        try {
            id_res = id_crypt.encrypt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The millisecond timestamp is both encrypted and hashed, so calls made in different
        // milliseconds give different tokens.
        long time = System.currentTimeMillis();
        String strTime = time + "";
        String time_res = null;
        try {
            time_res = id_crypt.encrypt(strTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MD5 md5 = new MD5();
        // The hash uses the unpadded id, not the padded str that was encrypted above.
        String md5_res = MD5.GetMD5Code(id + strTime + "YOUR_SALT");
        String token = id_res + time_res + md5_res;
        return token;
    }


    private void showPop() {
        // A new window is built on each call around the single popView inflated in initView.
        popupWindow = new PopupWindow(getActivity());
        popupWindow.setContentView(popView);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        // Focusable so the reason field can receive keyboard input; touches outside the popup do
        // not close it.
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(tvCancel, Gravity.CENTER, 0, 0);
        // tvCover is shown at 40% opacity as a dim layer behind the popup. The dismiss listener
        // hides it again, whether the popup closes through cancel or confirm.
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
