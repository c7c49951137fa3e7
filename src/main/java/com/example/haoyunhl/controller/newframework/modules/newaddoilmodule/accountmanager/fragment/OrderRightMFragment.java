/*
 * Shows a paged, pull-to-refresh list of customer orders for the logged-in organisation and lets a
 * manager act on each order. Requests go out as lists of "key:value" strings through
 * HttpPostThread on ThreadPoolUtils, and results come back to the Handler fields, which parse the
 * JSON "result" object on the main thread. The fields mPage and mData hold the paging state. A
 * page-1 load sets mData to null so the list handler builds a fresh adapter, while later pages are
 * appended to the list the adapter shares. Row buttons resubmit, reject (through a popup that asks
 * for a reason), send a reminder, or open OrderDetailMActivity. The reject flow stores the chosen
 * order in orderid before the popup sends it.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.accountmanager.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.accountmanager.OrderDetailMActivity;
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

public class OrderRightMFragment extends Fragment {
    @BindView(R.id.lv)
    PullToRefreshListView lv;
    /**
     * Filled in onCreateView, but getAccessToken reads its own local copy of the stored id instead
     * of this field.
     */
    private String userId = "";
    /**
     * getList reads this again on every request, so each page uses the identity stored at that
     * moment.
     */
    private String organid = "";
    Unbinder unbinder;
    private MyAdapter myAdapter;
    /**
     * null means the next successful list response replaces the list and creates a new adapter;
     * non-null means the response is appended to this same list, which MyAdapter also holds.
     */
    private List<CustomOrderInfo> mData;
    @BindView(R.id.ivPic)
    ImageView ivPic;
    @BindView(R.id.tvNo)
    TextView tvNo;
    /**
     * The 1-based page of the latest list request; the handler rolls it back when a later page
     * comes back empty or fails, so the next pull-up asks for the same page again.
     */
    private int mPage = 1;
    /**
     * The popup views are inflated once in initView, and every showPop call reuses them.
     */
    View popView;
    EditText etContent;
    private PopupWindow popupWindow;
    TextView tvCancel, tvNext, tvCover;

    @Nullable
    @Override//加载布局文件
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_custom_order, container, false);
        Log.e("lifecycleOR====", "onCreateView");
        // Binding must happen before initView and refesh, because both use the bound list view.
        unbinder = ButterKnife.bind(this, view);
        userId = new LocalData().GetStringData(getActivity(), "id");
        organid = new LocalData().GetStringData(getActivity(), "identity_id");
        new LocalData().SaveData(getContext(),"pagetype","2");
        initView();
        refesh();
        return view;
    }

    /**
     * Mode.BOTH turns on pull-down and pull-up together, and each gets its own label proxy.
     * Pull-down restarts at page 1 and clears mData so the response rebuilds the adapter. Pull-up
     * asks for the next page and leaves mData in place so results are appended.
     */
    private void refesh() {
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout header = lv.getLoadingLayoutProxy(true, false);
        header.setPullLabel("下拉刷新数据");
        header.setRefreshingLabel("正在加载数据...");
        header.setReleaseLabel("放开刷新数据");
        ILoadingLayout footer = lv.getLoadingLayoutProxy(false, true);
        footer.setPullLabel("滑动加载下一页数据");
        footer.setRefreshingLabel("正在加载数据...");
        footer.setReleaseLabel("放开刷新数据");
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override//下拉刷新
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage = 1;
                mData = null;
                getList(mPage);
            }

            @Override//上拉加载
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage++;
                getList(mPage);
            }
        });
    }

    /**
     * Starts the first page load and prepares the reject-reason popup; the request is
     * asynchronous, so the popup is built before any response arrives.
     */
    private void initView() {
        mPage = 1;
        mData = null;
        getList(mPage);

        popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_bh, null);
        etContent = popView.findViewById(R.id.etContent);
        tvCancel = popView.findViewById(R.id.tvCancel);
        tvNext = popView.findViewById(R.id.tvNext);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                return;
            }
        });
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty reason shows a toast and sends nothing, and the popup stays open.
                if (etContent.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "请填写驳回原因", Toast.LENGTH_SHORT).show();
                } else {
                    popupWindow.dismiss();
                    ArrayList<String> list = new ArrayList<>();
                    list.add("access_token:" + getAccessToken());
                    // orderid is the field the row's reject button set just before it opened this
                    // popup.
                    list.add("orderid:" + orderid);
                    list.add("reject:" + etContent.getText().toString());
                    ThreadPoolUtils.execute(new HttpPostThread(bhHandler, APIAdress.Manager, APIAdress.Manager_Reject, list));
                }
            }
        });
    }

    /**
     * The parameter hides the mPage field, but getListHandler reads the field, so callers set the
     * field and pass the same value. Each request asks for type 3 orders of the current organid
     * for one page.
     */
    private void getList(int mPage) {
        organid = new LocalData().GetStringData(getActivity(), "identity_id");
        ArrayList<String> list = new ArrayList<>();
        list.add("access_token:" + getAccessToken());
        list.add("type:3");
        list.add("organid:" + organid);
        list.add("page:" + mPage);
        Log.e("散客订单", String.valueOf(list));
        ThreadPoolUtils.execute(new HttpPostThread(getListHandler, APIAdress.Manager, APIAdress.Manager_Customer_Order, list));
    }

    /**
     * Handles the order-list response. The handlers treat what == 200 as a reply whose obj is the
     * JSON text. If status is true, an array in data fills or extends the list; any other data
     * value leaves the list as it is. If status is false, it shows the empty state on page 1 or
     * ends paging on later pages. The pull-to-refresh spinner is stopped on every path.
     */
    private Handler getListHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String obj = String.valueOf(msg.obj);
                e("获取订单列表xxx", obj);
                try {
                    JSONObject mainJson = new JSONObject(obj);
                    JSONObject resultJson = mainJson.getJSONObject("result");
                    if (resultJson.getBoolean("status")) {
                        Object data = resultJson.get("data");
                        if (data instanceof JSONArray) {//数组类型
                            ivPic.setVisibility(View.GONE);
                            tvNo.setVisibility(View.GONE);
                            lv.setVisibility(View.VISIBLE);
                            // mData is null after a page-1 request, so this branch swaps in a new
                            // adapter instead of appending to rows that are out of date.
                            if (mData == null) {
                                mData = JsonHelper.fromJsonToJava(((JSONArray) data), CustomOrderInfo.class);
                                myAdapter = new MyAdapter(getActivity(), mData);
                                lv.setAdapter(myAdapter);
                            } else {
                                if (data instanceof JSONArray) {//数组类型
                                    List<CustomOrderInfo> customOrderInfos = JsonHelper.fromJsonToJava(((JSONArray) data), CustomOrderInfo.class);
                                    // New rows are appended in order to the list the adapter
                                    // already holds, so notifyDataSetChanged is enough to show
                                    // them.
                                    if (customOrderInfos != null && customOrderInfos.size() > 0) {
                                        for (int i = 0; i < customOrderInfos.size(); i++) {
                                            mData.add(customOrderInfos.get(i));
                                        }
                                    }
                                    myAdapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(getActivity(), "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {//当前页无数据
                        // A false status on page 1 means there are no orders, so the list is
                        // hidden behind the empty-state picture and text.
                        if (mPage == 1) {
                            ivPic.setVisibility(View.VISIBLE);
                            tvNo.setVisibility(View.VISIBLE);
                            lv.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(getActivity(), "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                            // Completing the refresh a second later leaves the footer visible
                            // while the last-page toast shows; the null check covers the case
                            // where the view was destroyed during that second.
                            lv.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (lv!=null)
                                    lv.onRefreshComplete();
                                }
                            }, 1000);
                            // Example: a pull-up from page 2 asks for page 3; if it is empty,
                            // mPage goes back to 2, so the next pull-up asks for page 3 again.
                            mPage--;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This runs after success and after parse errors alike, but only while the
                    // fragment is visible to the user.
                    if (getUserVisibleHint()) {
                        if (lv!=null)
                        lv.onRefreshComplete();
                    }
                }
            } else {
                // A reply other than 200 undoes a pull-up's increment and never lowers mPage below
                // 1, so a retry asks for the same page.
                if (mPage > 1) {
                    mPage--;
                }
                if (lv != null) {
                    lv.onRefreshComplete();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Splits long text into 2000-character Log.e calls. Example: 4500 characters log 0–2000 under
     * title+"0" and 2000–4000 under title+"1", then log the last 500 under title and stop. At most
     * 100 chunks are logged. An empty msg logs one empty line.
     */
    public static void e(String title, String msg) {
        int len = msg.length();
        int w = 2000;  //每个长段的长度
        int i = 0;
        while (i < 100) {
            if (len <= (i + 1) * w) {
                Log.e(title, msg.substring(i * w, len));
                break;
            }
            Log.e(title + i, msg.substring(i * w, (i + 1) * w));
            i = i + 1;
        }
    }

    /**
     * Binds CustomOrderInfo rows to item_custom_order; the list it holds is the same object as
     * mData after it is created, so appends to mData show up after a notify.
     */
    public class MyAdapter extends BaseAdapter {
        private Context c;
        private List<CustomOrderInfo> mList;

        public MyAdapter(Context c, List<CustomOrderInfo> results) {
            this.c = c;
            mList = results;
        }

        /**
         * Replaces the list reference only; callers must call notifyDataSetChanged themselves for
         * the change to show.
         */
        public void add(List<CustomOrderInfo> results) {
            this.mList = results;
        }

        @Override
        public int getCount() {
            if (mList != null)
                return mList.size();
            return 0;
        }

        @Override
        public Object getItem(int arg0) {
            if (mList == null)
                return null;
            // Positions come from the ListView and stay below getCount, so the index is within the
            // list size.
            return mList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View view, ViewGroup arg2) {
            // Uses the usual ViewHolder pattern: a new row is inflated and its views are looked up
            // once and stored in the tag, and a recycled row gets its holder back from the tag.
            ViewHolder viewHolder = null;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(c, R.layout.item_custom_order, null);
                viewHolder.tvShipName = (TextView) view.findViewById(R.id.tvShipName);
                viewHolder.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
                viewHolder.tvStationName = (TextView) view.findViewById(R.id.tvStationName);
                viewHolder.tvZJDJ = view.findViewById(R.id.tvZJDJ);
                viewHolder.tvWeightAndMoney = view.findViewById(R.id.tvWeightAndMoney);
                viewHolder.tvTime = view.findViewById(R.id.tvTime);
                viewHolder.tvGJ = view.findViewById(R.id.tvGJ);
                viewHolder.tvCD = view.findViewById(R.id.tvCD);
                viewHolder.ivPic = view.findViewById(R.id.ivPic);
                viewHolder.tvCheck2 = view.findViewById(R.id.tvCheck2);
                viewHolder.tvReSubmit = view.findViewById(R.id.tvReSubmit);
                viewHolder.tvReject = view.findViewById(R.id.tvReject);
                view.setTag(viewHolder); // 设置ViewHolder对象
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            final CustomOrderInfo info = mList.get(position);
            viewHolder.tvShipName.setText(info.getShipname());
            viewHolder.tvStationName.setText(info.getSite_name());
            // deduct_type "2" shows only the amount in tons; any other value also shows the actual
            // price in yuan.
            if (info.getDeduct_type().equals("2")) {
                viewHolder.tvWeightAndMoney.setText(info.getAmount() + "吨");
            } else {
                viewHolder.tvWeightAndMoney.setText(info.getAmount() + "吨" + "  " + info.getActualprice() + "元");
            }
            viewHolder.tvTime.setText("预订加油时间：" + info.getOilingdate());
            viewHolder.ivPic.setVisibility(View.VISIBLE);
            // Status codes "1" to "5" each choose a status text, colour, badge and set of visible
            // buttons; any other code leaves the row's views as they were set before.
            switch (info.getStatus()) {//订单状态
                case "1": //调度审核 给价审核中：
                    // Inside status "1", current_audit "2"/"4" and "3"/"5" select which reviewer
                    // the status text names; other values leave the status text unchanged.
                    if (info.getCurrent_audit().equals("2") || info.getCurrent_audit().equals("4")) {
                        viewHolder.tvStatus.setTextColor(getResources().getColor(R.color.oilOrange));
                        viewHolder.tvStatus.setText("客户经理审核中");
                    } else if (info.getCurrent_audit().equals("3") || info.getCurrent_audit().equals("5")) {
                        viewHolder.tvStatus.setTextColor(getResources().getColor(R.color.oilOrange));
                        viewHolder.tvStatus.setText("调度审核中");
                    }
                    viewHolder.tvCheck2.setVisibility(View.VISIBLE);
                    // approval_status "1" shows the rejected badge with the resubmit and reject
                    // buttons, and "0" shows the in-review badge with the remind and tvGJ buttons
                    // instead.
                    if (info.getApproval_status().equals("1")) {
                        viewHolder.ivPic.setImageDrawable(getResources().getDrawable(R.drawable.yibohui));
                        viewHolder.tvReSubmit.setVisibility(View.VISIBLE);
                        viewHolder.tvReject.setVisibility(View.VISIBLE);
                        viewHolder.tvCD.setVisibility(View.GONE);
                        viewHolder.tvGJ.setVisibility(View.GONE);
                        viewHolder.tvZJDJ.setText("");
                    } else if (info.getApproval_status().equals("0")) {
                        viewHolder.ivPic.setImageDrawable(getResources().getDrawable(R.drawable.shenhezhong));
                        viewHolder.tvReSubmit.setVisibility(View.GONE);
                        viewHolder.tvReject.setVisibility(View.GONE);
                        viewHolder.tvCD.setVisibility(View.VISIBLE);
                        viewHolder.tvGJ.setVisibility(View.VISIBLE);
                    } else if (info.getApproval_status().isEmpty()) {
                        Log.e("Approval_status", "null");
                    }
                    break;
                case "2": //待加油
                    viewHolder.tvStatus.setTextColor(getResources().getColor(R.color.oilGreen));
                    viewHolder.tvStatus.setText("待加油");
                    viewHolder.tvZJDJ.setText("该笔订单已冻结");
                    viewHolder.tvCD.setVisibility(View.GONE);
                    viewHolder.tvGJ.setVisibility(View.VISIBLE);
                    viewHolder.tvCheck2.setVisibility(View.GONE);
                    viewHolder.ivPic.setImageDrawable(getResources().getDrawable(R.drawable.daijiayou));
                    viewHolder.tvReSubmit.setVisibility(View.GONE);
                    viewHolder.tvReject.setVisibility(View.GONE);
                    break;
                case "3": //已完成
                    viewHolder.tvStatus.setTextColor(getResources().getColor(R.color.six));
                    viewHolder.tvStatus.setText("已完成");
                    viewHolder.tvZJDJ.setText("该笔资金已扣除");
                    viewHolder.tvCD.setVisibility(View.GONE);
                    viewHolder.tvGJ.setVisibility(View.GONE);
                    viewHolder.tvCheck2.setVisibility(View.VISIBLE);
                    viewHolder.ivPic.setImageDrawable(getResources().getDrawable(R.drawable.yiwancheng));
                    viewHolder.tvReSubmit.setVisibility(View.GONE);
                    viewHolder.tvReject.setVisibility(View.GONE);
                    break;
                case "4": //已取消
                    viewHolder.tvStatus.setTextColor(getResources().getColor(R.color.six));
                    viewHolder.tvStatus.setText("已取消");
                    viewHolder.tvZJDJ.setText("该笔资金已冻结");
                    viewHolder.tvCD.setVisibility(View.GONE);
                    viewHolder.tvGJ.setVisibility(View.GONE);
                    viewHolder.tvCheck2.setVisibility(View.VISIBLE);
                    viewHolder.ivPic.setImageDrawable(getResources().getDrawable(R.drawable.yiquxiao));
                    viewHolder.tvReSubmit.setVisibility(View.GONE);
                    viewHolder.tvReject.setVisibility(View.GONE);
                    break;
                case "5": //被驳回
                    viewHolder.tvCD.setVisibility(View.GONE);
                    viewHolder.tvGJ.setVisibility(View.GONE);
                    viewHolder.tvCheck2.setVisibility(View.VISIBLE);
                    viewHolder.tvStatus.setText("被驳回");
                    viewHolder.tvZJDJ.setText("该笔资金已冻结");
                    viewHolder.tvStatus.setTextColor(getResources().getColor(R.color.six));
                    viewHolder.ivPic.setImageDrawable(getResources().getDrawable(R.drawable.yibohui));
                    viewHolder.tvReSubmit.setVisibility(View.GONE);
                    viewHolder.tvReject.setVisibility(View.GONE);
                    break;
            }
            // Listeners are set again on every getView call so that a recycled row's buttons act
            // on the order now shown in it. Resubmit also records orderid and, on success, reloads
            // from page 1 through reHandler.
            viewHolder.tvReSubmit.setOnClickListener((View v) -> {
                orderid = info.getId();
                ArrayList<String> list = new ArrayList<>();
                list.add("orderid:" + info.getId());
                Log.e("重新提交驳回订单===", String.valueOf(list));
                ThreadPoolUtils.execute(new HttpPostThread(reHandler, APIAdress.Manager, APIAdress.Manager_Again_Submit, list));
            });
            // The shared orderid field carries this row's id to the popup's Next handler, because
            // the popup is not tied to any row.
            viewHolder.tvReject.setOnClickListener((View v) -> {
                orderid = info.getId();
                showPop();
            });
            // The reminder request goes to the OIL API rather than Manager, and its result only
            // raises a toast through cdHandler.
            viewHolder.tvCD.setOnClickListener((View v) -> {
                ArrayList<String> list = new ArrayList<>();
                list.add("access_token:" + getAccessToken());
                list.add("orderid:" + info.getId());
                Log.e("催单===", String.valueOf(list));
                ThreadPoolUtils.execute(new HttpPostThread(cdHandler, APIAdress.OIL, APIAdress.REMINDER_ORDER, list));
            });
            // A tap on the row, on tvGJ or on tvCheck2 does the same thing: it stores clicktab
            // "right" in LocalData and opens the detail screen with the order id and TYPE
            // "Manager".
            view.setOnClickListener((View v) ->
                    {
                        Intent intent = new Intent(getActivity(), OrderDetailMActivity.class);
                        new LocalData().SaveData(getContext(),"clicktab","right");
                        intent.putExtra("ID",info.getId());
                        intent.putExtra("TYPE","Manager");
                        startActivity(intent);
                    }
            );
            viewHolder.tvGJ.setOnClickListener((View v) -> {
                Intent intent = new Intent(getActivity(), OrderDetailMActivity.class);
                new LocalData().SaveData(getContext(),"clicktab","right");
                intent.putExtra("ID",info.getId());
                intent.putExtra("TYPE","Manager");
                startActivity(intent);
            });
            viewHolder.tvCheck2.setOnClickListener((View v) ->
                    {
                        Intent intent = new Intent(getActivity(), OrderDetailMActivity.class);
                        new LocalData().SaveData(getContext(),"clicktab","right");
                        intent.putExtra("ID",info.getId());
                        intent.putExtra("TYPE","Manager");
                        startActivity(intent);
                    }
            );
            return view;
        }

        class ViewHolder {
            private TextView tvShipName;
            private TextView tvStatus;
            private TextView tvStationName;
            private TextView tvZJDJ;
            private TextView tvWeightAndMoney;
            private TextView tvTime;
            private TextView tvGJ;
            private TextView tvCD;
            private TextView tvCheck2;//查看详情
            private ImageView ivPic;
            private TextView tvReSubmit;//重新提交
            private TextView tvReject;//驳回
        }
    }

    /**
     * Resubmit result: on success it restarts at page 1 with mData cleared so the list is rebuilt;
     * on failure it shows the server's msg; replies other than 200 are ignored.
     */
    private Handler reHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 200) {
                String s = String.valueOf(msg.obj);
                try {
                    JSONObject mainJson = new JSONObject(s);
                    JSONObject resultJson = mainJson.getJSONObject("result");
                    if (resultJson.getBoolean("status")) {
                        Toast.makeText(getActivity(), "提交成功!", Toast.LENGTH_SHORT).show();
                        mPage = 1;
                        mData = null;
                        getList(mPage);
                    } else {
                        String msg1 = resultJson.getString("msg");
                        Toast.makeText(getActivity(), msg1, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }

        ;
    };

    /**
     * Set by a row's reject or resubmit button and read by the popup's Next button, so the most
     * recent tap decides which order is rejected.
     */
    private String orderid = "";
    /**
     * Reject result: on success it reloads page 1 with a fresh adapter; on failure it shows a
     * fixed retry message; replies other than 200 are ignored.
     */
    private Handler bhHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 200) {
                String s = String.valueOf(msg.obj);
                try {
                    JSONObject mainJson = new JSONObject(s);
                    JSONObject resultJson = mainJson.getJSONObject("result");
                    if (resultJson.getBoolean("status")) {
                        Toast.makeText(getActivity(), "驳回成功", Toast.LENGTH_SHORT).show();
                        mPage = 1;
                        mData = null;
                        getList(mPage);
                    } else {
                        Toast.makeText(getActivity(), "驳回失败,请重试!", Toast.LENGTH_SHORT).show();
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
    //催单结果
    private Handler cdHandler = new Handler() {
        // Only a toast is shown here; the list is not reloaded after a reminder.
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 200) {
                String s = String.valueOf(msg.obj);
                try {
                    JSONObject mainJson = new JSONObject(s);
                    JSONObject resultJson = mainJson.getJSONObject("result");
                    if (resultJson.getBoolean("status")) {
                        Toast.makeText(getActivity(), "已为您成功催单!", Toast.LENGTH_SHORT).show();
                    } else {
                        String msg1 = resultJson.getString("msg");
                        Toast.makeText(getActivity(), msg1, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }

        ;
    };

    /**
     * After unbind, ButterKnife sets the bound views to null, so getListHandler checks lv before
     * it completes a refresh that may arrive late.
     */
    @Override
    public void onDestroyView() {
        Log.e("lifecycleOR====", "onDestroyView");
        super.onDestroyView();
        unbinder.unbind();
    }
    /**
     * Builds the token sent with most requests: the encrypted padded user id, then the encrypted
     * current time in milliseconds, then an MD5 of id, time and salt.
     */
    protected String getAccessToken() {
        String userId = new LocalData().GetStringData(getContext(), "id");
        int length = userId.length();
        String userName = "";
        // Ids shorter than 10 characters are padded with '*' to length 10 and then get the fixed
        // suffix. Example: "12345" becomes "12345*****" plus the suffix. Ids of 10 or more
        // characters are used unchanged.
        if (length < 10) {
            int x = 10 - length;
            userName = userId;
            for (int i = 0; i < x; i++) {
                userName += "*";
            }
            userName += "456";
        } else {
            userName = userId;
        }
        Crypt mcrypt = new Crypt("YOUR_KEY");
        //加密数据
        String encryptedName = null;
        try {
            encryptedName = mcrypt.encrypt(userName);   //encryptedName是加密过的数据
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("用户名加密前", userName);
        String timeStamp = System.currentTimeMillis() + "";
        String encryptedTime = null;
        try {
            encryptedTime = mcrypt.encrypt(timeStamp);   //encryptedTime是加密过的时间
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("时间加密前", timeStamp);
        MD5 md5Instance = new MD5();
        // The MD5 input uses the raw stored id, not the padded userName, together with the same
        // timeStamp that was encrypted above.
        String str_key = userId + timeStamp + "YOUR_SALT";
        String access_token_ = md5Instance.GetMD5Code(str_key);
        // If either encrypt call threw, its variable is still null and string concatenation puts
        // the text "null" in its place.
        return encryptedName + encryptedTime + access_token_;
    }
    //显示驳回原因输入面板
    private void showPop() {
        //获取PopupWindow实例
        popupWindow = new PopupWindow(getActivity());
        // 设置Popupwindow显示的内容
        popupWindow.setContentView(popView);
        // 设置Popupwindow弹出窗体的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // 设置Popupwindow弹出窗体的高
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置Popupwindow弹出窗体的宽
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置Popupwindow外部不可点击
        popupWindow.setOutsideTouchable(false);
        // 设置Popupwindow弹出窗体可聚焦获取焦点
        popupWindow.setFocusable(true);
        // A new PopupWindow is created on each call around the shared popView. Focusable lets the
        // EditText take keyboard input, and setOutsideTouchable(false) keeps outside taps from
        // closing the popup, so Cancel or a valid Next dismisses it.
        popupWindow.showAtLocation(tvCancel, Gravity.CENTER, 0, 0);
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
