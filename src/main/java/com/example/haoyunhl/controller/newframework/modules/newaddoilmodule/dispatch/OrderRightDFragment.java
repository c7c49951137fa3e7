/*
 * Shows a paged, pull-to-refresh list of one organisation's customer oil orders, and lets the user
 * remind, open, resubmit or reject an order. getList posts the page number, organid, a fixed type
 * of 3 and a fresh access token on a pool thread, and the reply comes back as a Message to
 * getListHandler. That handler parses the rows into CustomOrderInfo and then either rebuilds
 * MyAdapter or appends to the list it already wraps. mPage and mData are the shared state: a null
 * mData means the next reply starts a new list, and a non-null one means the reply is appended.
 * Row buttons record orderid before the reject popup or resubmit, and each successful action
 * reloads page 1.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.dispatch;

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

public class OrderRightDFragment extends Fragment {


    /**
     * These views are filled by ButterKnife.bind in onCreateView and released by unbind in
     * onDestroyView, so handler code that runs after that checks lv for null.
     */
    @BindView(R.id.lv)
    PullToRefreshListView lv;
    @BindView(R.id.ivPic)
    ImageView ivPic;
    @BindView(R.id.tvNo)
    TextView tvNo;
    @BindView(R.id.tvCover)
    TextView tvCover;
    private MyAdapter myAdapter;
    /**
     * The same list instance is held by MyAdapter, so adding to mData and calling
     * notifyDataSetChanged updates the rows; setting it to null makes the next list reply build a
     * new adapter.
     */
    private List<CustomOrderInfo> mData;
    private String userId = "";
    private String organid = "";
    /**
     * The id of the row whose reject or resubmit button was last tapped; tvNext reads it later,
     * when the reject reason is sent.
     */
    private String orderid = "";
    Unbinder unbinder;
    /**
     * Inflated once in initView and reused as the content of every popup that showPop creates.
     */
    View popView;
    EditText etContent;
    TextView tvCancel, tvNext;
    private PopupWindow popupWindow;
    /**
     * The 1-based number of the last page requested; pull-up raises it before the request, and
     * getListHandler lowers it again when that page is empty or the request fails.
     */
    private int mPage = 1;
    /**
     * Only getListHandler reads and clears this flag, to decide whether to toast the empty-list
     * message.
     */
    private boolean isRefesh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.layout_custom_order, container,
                false);
        unbinder = ButterKnife.bind(this, view);
        // The stored ids are read before initView because getList sends organid with the very
        // first request.
        userId = new LocalData().GetStringData(getActivity(), "id");
        organid = new LocalData().GetStringData(getActivity(), "identity_id");
        // initView starts the first page request; the reply arrives later as a message, so setting
        // up the refresh listener next still comes before any reply is handled.
        initView();
        refesh();
        return view;
    }

    private void refesh() {

        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        lv.setMode(PullToRefreshBase.Mode.BOTH); // 刷新模式(上拉下拉两者都可以)
        // 修改下拉刷新标签
        ILoadingLayout startLabels = lv.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新数据");// 刚下拉时显示的标签
        startLabels.setRefreshingLabel("正在加载数据...");// 刷新时显示的标签
        startLabels.setReleaseLabel("放开刷新数据");// 下拉达到一定距离时，显示的标签
        // 修改上拉加载标签
        ILoadingLayout endLabels = lv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("滑动加载下一页数据");// 刚上拉时，显示的标签
        endLabels.setRefreshingLabel("正在加载数据...");// 刷新时显示的标签
        endLabels.setReleaseLabel("放开刷新数据");// 上拉达到一定距离时，显示的标签

        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> pullToRefreshBase) {
                // Setting mPage to 1 and mData to null together makes getListHandler build a fresh
                // list and adapter instead of appending page 1 to the old rows.
                mPage = 1;
                mData = null;
                getList(mPage);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> pullToRefreshBase) {
                // The page is raised before the request; for example, with pages 1 and 2 loaded,
                // this asks for page 3.
                mPage = mPage + 1;
                getList(mPage);
            }

        });
    }

    private void initView() {
        mPage = 1;
        mData = null;
        getList(mPage);
        // The popup layout has no parent at this point, so it is inflated with a null root and
        // later handed to each PopupWindow.
        popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_bh, null);
        etContent = (EditText) popView.findViewById(R.id.etContent);
        tvCancel = (TextView) popView.findViewById(R.id.tvCancel);
        tvNext = (TextView) popView.findViewById(R.id.tvNext);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popupWindow exists here because popView is only ever shown through showPop,
                // which creates it.
                popupWindow.dismiss();
            }
        });
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty reason is refused; text made only of spaces is sent as it is.
                if (etContent.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "请填写驳回原因", Toast.LENGTH_SHORT).show();
                } else {
                    popupWindow.dismiss();
                    List<String> list = new ArrayList<>();
                    // Each parameter is a "name:value" string in the list that HttpPostThread
                    // posts to the given endpoint, and the reply goes to bhHandler.
                    list.add("access_token:" + getAccessToken());
                    list.add("orderid:" + orderid);
                    list.add("reject:" + etContent.getText().toString());
                    ThreadPoolUtils.execute(new HttpPostThread(bhHandler, APIAdress.Mechanism, APIAdress.Mechanism_Reject, list));
                }
            }
        });

    }

    /**
     * i is the page number to fetch; the order type sent is always 3.
     */
    private void getList(int i) {
        List<String> list = new ArrayList<>();
        list.add("access_token:" + getAccessToken());
        list.add("type:" + 3);
        list.add("organid:" + organid);
        list.add("page:" + i);
        ThreadPoolUtils.execute(new HttpPostThread(getListHandler, APIAdress.Manager, APIAdress.Dispatch_Customer_order, list));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private Handler bhHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Only what == 200 is handled; any other code is passed on with no message to the
            // user.
            if (msg.what == 200) {
                String response = String.valueOf(msg.obj);
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject result = object.getJSONObject("result");
                    // On success, page 1 is reloaded from scratch so the rejected order shows its
                    // new state.
                    if (result.getBoolean("status")) {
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

    /**
     * Like the other handlers, this one is created during fragment construction with no looper
     * argument, so it runs on the looper of the thread that built the fragment, and that is where
     * it updates the views.
     */
    private Handler getListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String response = String.valueOf(msg.obj);
                Log.e("获取订单列表R===", response);
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject result = object.getJSONObject("result");
                    if (result.getBoolean("status")) {
                        Object data = result.get("data");
                        // When data is not a JSON array, the list is left as it was; the finally
                        // block still ends the refresh animation.
                        if (data instanceof JSONArray) {
                            ivPic.setVisibility(View.GONE);
                            tvNo.setVisibility(View.GONE);
                            lv.setVisibility(View.VISIBLE);
                            // A null mData means a first page after a reset, so the parsed rows
                            // become the new backing list and a new adapter is set on the view.
                            if (mData == null) {
                                mData = JsonHelper
                                        .fromJsonToJava((JSONArray) data,
                                                CustomOrderInfo.class);
                                myAdapter = new MyAdapter(getActivity(), mData);
                                lv.setAdapter(myAdapter);
                            } else {
                                if (data instanceof JSONArray) {
                                    // This appends a later page to the existing rows. For example,
                                    // 10 rows plus a page of 10 give 20, and the same adapter then
                                    // redraws.
                                    List<CustomOrderInfo> temp = JsonHelper
                                            .fromJsonToJava((JSONArray) data,
                                                    CustomOrderInfo.class);
                                    if (temp != null && temp.size() > 0) {
                                        for (int i = 0; i < temp.size(); i++) {
                                            mData.add(temp.get(i));
                                        }
                                    }
                                    myAdapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(getActivity(), "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        // A false status on page 1 means there are no orders, so the empty image
                        // and text replace the list.
                        if (mPage == 1) {
                            ivPic.setVisibility(View.VISIBLE);
                            tvNo.setVisibility(View.VISIBLE);
                            lv.setVisibility(View.GONE);
                            if (isRefesh) {
                                Toast.makeText(getActivity(), "当前不存在订单数据!", Toast.LENGTH_SHORT).show();
                                isRefesh = false;
                            }
                        } else {
                            Toast.makeText(getActivity(), "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                            // The refresh is ended after a 1000 ms delay. The null check covers
                            // the views having been unbound during that delay.
                            lv.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (lv != null) {
                                        lv.onRefreshComplete();
                                    }
                                }
                            }, 1000);
                            // The page number is rolled back so that the next pull-up asks for the
                            // same page again. For example, if page 3 comes back empty, mPage
                            // returns to 2, and the next pull-up requests page 3 again.
                            mPage--;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The spinner is only stopped here while getUserVisibleHint is true; the
                    // delayed runnable above stops it in the last-page case either way.
                    if (getUserVisibleHint()) {
                        if (lv != null) {
                            lv.onRefreshComplete();
                        }
                    }

                }
            } else {
                // When a request fails, the page it raised is rolled back (never below 1) and the
                // spinner is stopped, so the user can pull again.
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
     * Handles the resubmit reply. Success reloads page 1, and failure shows the msg string the
     * server returned.
     */
    private Handler reHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 200) {
                String response = String.valueOf(msg.obj);
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject result = object.getJSONObject("result");
                    if (result.getBoolean("status")) {
                        Toast.makeText(getActivity(), "提交成功!", Toast.LENGTH_SHORT).show();
                        mPage = 1;
                        mData = null;
                        getList(mPage);
                    } else {
                        Toast.makeText(getActivity(), result.getString("msg"), Toast.LENGTH_SHORT).show();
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
     * Handles the reminder reply. It only shows a toast and does not reload the list.
     */
    private Handler cdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 200) {
                String response = String.valueOf(msg.obj);
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject result = object.getJSONObject("result");
                    if (result.getBoolean("status")) {
                        Toast.makeText(getActivity(), "已为您成功催单!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), result.getString("msg"), Toast.LENGTH_SHORT).show();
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
     * Row views are looked up once per inflated row and kept in the row's tag, so recycled rows
     * skip the findViewById calls.
     */
    class ViewHolder {
        private TextView tvShipName, tvStatus, tvStationName, tvZJDJ, tvWeightAndMoney, tvTime, tvGJ, tvCD, tvCheck2, tvReSubmit, tvReject;
        private ImageView ivPic;
    }

    /**
     * The adapter reads the list it was given directly, so changes made to that list by the
     * fragment show up after notifyDataSetChanged.
     */
    public class MyAdapter extends BaseAdapter {
        private List<CustomOrderInfo> mList;
        private Context context;
        ViewHolder holder;

        public MyAdapter(Context context, List<CustomOrderInfo> mList) {
            this.context = context;
            this.mList = mList;
        }

        public void add(List<CustomOrderInfo> temp) {
            this.mList = temp;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the ListView shows nothing instead of failing.
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList == null ? null : mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is only inflated when there is none to recycle. A recycled row keeps its
            // old text, visibility and listeners, which is why the branches below set them again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_custom_order, null);
                holder.tvShipName = (TextView) convertView.findViewById(R.id.tvShipName);
                holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
                holder.tvStationName = (TextView) convertView.findViewById(R.id.tvStationName);
                holder.tvZJDJ = (TextView) convertView.findViewById(R.id.tvZJDJ);
                holder.tvWeightAndMoney = (TextView) convertView.findViewById(R.id.tvWeightAndMoney);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                holder.tvGJ = (TextView) convertView.findViewById(R.id.tvGJ);
                holder.tvCD = (TextView) convertView.findViewById(R.id.tvCD);
                holder.ivPic = (ImageView) convertView.findViewById(R.id.ivPic);
                holder.tvCheck2 = (TextView) convertView.findViewById(R.id.tvCheck2);
                holder.tvReSubmit = (TextView) convertView.findViewById(R.id.tvReSubmit);
                holder.tvReject = (TextView) convertView.findViewById(R.id.tvReject);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The final local lets each click listener below capture the order shown at this
            // position.
            final CustomOrderInfo mInfo = mList.get(position);
            holder.tvShipName.setText(mInfo.getShipname());
            holder.tvStationName.setText(mInfo.getSite_name());
            holder.tvWeightAndMoney.setText(mInfo.getAmount() + "吨  " + mInfo.getActualprice() + "元");
            holder.tvTime.setText("预订加油时间：" + mInfo.getOilingdate());
            // The badge is made visible on every bind, and its drawable is then chosen by status.
            holder.ivPic.setVisibility(View.VISIBLE);
            // Status "1" is the review stage: current_audit "2" or "4" means the customer manager
            // is reviewing, and "3" or "5" means dispatch is reviewing.
            if (mInfo.getStatus().equals("1")) {
                // The status text is cleared first so that a recycled row does not keep the
                // previous order's text when current_audit matches none of the codes.
                holder.tvStatus.setText("");
                holder.tvZJDJ.setText("");
                if (mInfo.getCurrent_audit().equals("2") || mInfo.getCurrent_audit().equals("4")) {//待客户经理审核
                    holder.tvStatus.setTextColor(getResources().getColor(R.color.oilOrange));
                    holder.tvStatus.setText("客户经理审核中");
                } else if (mInfo.getCurrent_audit().equals("3") || mInfo.getCurrent_audit().equals("5")) {
                    //待调度审核
                    holder.tvStatus.setTextColor(getResources().getColor(R.color.oilOrange));
                    holder.tvStatus.setText("调度审核中");
                }
                holder.tvCheck2.setVisibility(View.VISIBLE);
                // An approval_status of "1" marks a rejected order, which shows the resubmit and
                // reject buttons; "0" shows the track and remind buttons instead.
                if (mInfo.getApproval_status().equals("1")) {//驳回状态
                    holder.ivPic.setImageDrawable(getResources().getDrawable(R.drawable.yibohui));
                    holder.tvReSubmit.setVisibility(View.VISIBLE);
                    holder.tvReject.setVisibility(View.VISIBLE);
                    holder.tvCD.setVisibility(View.GONE);
                    holder.tvGJ.setVisibility(View.GONE);
                } else if (mInfo.getApproval_status().equals("0")) {//正常状态
                    holder.ivPic.setImageDrawable(getResources().getDrawable(R.drawable.shenhezhong));
                    holder.tvReSubmit.setVisibility(View.GONE);
                    holder.tvReject.setVisibility(View.GONE);
                    holder.tvGJ.setVisibility(View.VISIBLE);
                    holder.tvCD.setVisibility(View.VISIBLE);
                }
            } else if (mInfo.getStatus().equals("2")) {//待加油
                holder.tvStatus.setTextColor(getResources().getColor(R.color.oilGreen));
                holder.tvStatus.setText("待加油");
                holder.tvZJDJ.setText("该笔订单已冻结");
                holder.tvCD.setVisibility(View.GONE);
                holder.tvGJ.setVisibility(View.VISIBLE);
                holder.tvCheck2.setVisibility(View.GONE);
                holder.tvReSubmit.setVisibility(View.GONE);
                holder.tvReject.setVisibility(View.GONE);
                holder.ivPic.setImageDrawable(getResources().getDrawable(R.drawable.daijiayou));
            } else if (mInfo.getStatus().equals("3")) {//已完成
                holder.tvStatus.setTextColor(getResources().getColor(R.color.six));
                holder.tvStatus.setText("已完成");
                holder.tvZJDJ.setText("该笔资金已扣除");
                holder.tvCD.setVisibility(View.GONE);
                holder.tvGJ.setVisibility(View.GONE);
                holder.tvCheck2.setVisibility(View.VISIBLE);
                holder.tvReSubmit.setVisibility(View.GONE);
                holder.tvReject.setVisibility(View.GONE);
                holder.ivPic.setImageDrawable(getResources().getDrawable(R.drawable.yiwancheng));
            } else if (mInfo.getStatus().equals("4")) {//已取消
                holder.tvStatus.setTextColor(getResources().getColor(R.color.six));
                holder.tvStatus.setText("已取消");
                holder.tvZJDJ.setText("该笔资金已冻结");
                holder.tvCD.setVisibility(View.GONE);
                holder.tvGJ.setVisibility(View.GONE);
                holder.tvCheck2.setVisibility(View.VISIBLE);
                holder.tvReSubmit.setVisibility(View.GONE);
                holder.tvReject.setVisibility(View.GONE);
                holder.ivPic.setImageDrawable(getResources().getDrawable(R.drawable.yiquxiao));
            } else if (mInfo.getStatus().equals("5")) {//被驳回
                holder.tvStatus.setTextColor(getResources().getColor(R.color.six));
                holder.tvStatus.setText("被驳回");
                holder.tvZJDJ.setText("该笔资金已冻结");
                holder.tvCD.setVisibility(View.GONE);
                holder.tvGJ.setVisibility(View.GONE);
                holder.tvCheck2.setVisibility(View.VISIBLE);
                holder.tvReSubmit.setVisibility(View.GONE);
                holder.tvReject.setVisibility(View.GONE);
                holder.ivPic.setImageDrawable(getResources().getDrawable(R.drawable.yibohui));
            }
            // Listeners are set again on every bind so that a recycled row acts on the order it
            // now shows, not on an earlier one.
            holder.tvCD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> list = new ArrayList<>();
                    list.add("access_token:" + getAccessToken());
                    list.add("orderid:" + mInfo.getId());
                    // The reminder request is posted to the oil endpoint with the row's id, and
                    // its reply goes to cdHandler.
                    ThreadPoolUtils.execute(new HttpPostThread(cdHandler, APIAdress.OIL, APIAdress.REMINDER_ORDER, list));
                }
            });
            // Tapping the row, the track button or the view button all open the same detail
            // screen, with the order id and the "Dispatch" type as extras.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), OrderDetailMActivity.class);//订单详情
                    intent.putExtra("ID", mInfo.getId());
                    intent.putExtra("TYPE", "Dispatch");
                    startActivity(intent);
                }
            });
            holder.tvGJ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), OrderDetailMActivity.class);//订单详情
                    intent.putExtra("ID", mInfo.getId());
                    intent.putExtra("TYPE", "Dispatch");
                    startActivity(intent);
                }
            });
            holder.tvCheck2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), OrderDetailMActivity.class);//订单详情
                    intent.putExtra("ID", mInfo.getId());
                    intent.putExtra("TYPE", "Dispatch");
                    startActivity(intent);
                }
            });
            holder.tvReSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is also sent directly in the request list, so the resubmit itself
                    // does not depend on orderid.
                    orderid = mInfo.getId();
                    List<String> list = new ArrayList<>();
                    list.add("orderid:" + mInfo.getId());
                    Log.e("重新提交驳回订单===", String.valueOf(list));
                    ThreadPoolUtils.execute(new HttpPostThread(reHandler, APIAdress.Manager, APIAdress.Manager_Again_Submit, list));
                }
            });
            holder.tvReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // orderid is set before the popup opens, because tvNext reads it when it sends
                    // the rejection.
                    orderid = mInfo.getId();
                    showPop();
                }
            });
            return convertView;
        }
    }

    // token = 加密后的补齐用户id + 加密后的时间戳 + md5签名
    protected String getAccessToken() {
        // The user id is read again on every call, so each request carries a token built from the
        // current stored id and the current time.
        String userId = new LocalData().GetStringData(getContext(), "id");
        String paddedId = userId;
        int i = userId.length();
        // Ids shorter than 10 characters are padded with '*' up to 10 characters and then given a
        // fixed suffix. For example, "1234" becomes "1234" plus six '*' plus the suffix, 13
        // characters in all. Ids of 10 or more characters are used unchanged.
        if (i < 10) {
            for (int j = 0; j < (10 - i); j++) {
                paddedId = paddedId + "*";
            }
            paddedId = paddedId + "456";
        }
        Crypt crypt = new Crypt("YOUR_CRYPT_KEY");
        String dateStr = null;
        try {
            // If encryption throws, the error is printed and this part of the token stays null.
            dateStr = crypt.encrypt(paddedId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // The same millisecond timestamp string is used for the encrypted part and for the MD5
        // input, so the two parts of the token are built from one value.
        String curTime = System.currentTimeMillis() + "";
        String curTimeStr = null;
        try {
            curTimeStr = crypt.encrypt(curTime);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        MD5 md5 = new MD5();
        // The signature is made from the unpadded id, not paddedId, followed by the timestamp and
        // a fixed salt.
        String passCode = md5.GetMD5Code(userId + curTime + "YOUR_TOKEN_SALT");
        String access_token = dateStr + curTimeStr + passCode;
        return access_token;
    }

    private void showPop() {
        // A new PopupWindow is built on every call around the shared popView, and popupWindow is
        // updated so the cancel and next buttons dismiss the current one.
        popupWindow = new PopupWindow(getActivity());
        popupWindow.setContentView(popView);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        // Focusable lets the reason field receive keyboard input, and setting outside-touchable to
        // false keeps taps outside the popup from reaching the content behind it.
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(tvCancel, Gravity.CENTER, 0, 0);
        // tvCover dims the screen behind the popup at 0.4 alpha, and the dismiss listener hides it
        // again whether the popup closes by cancel, by next or by the back key.
        tvCover.setVisibility(View.VISIBLE);
        tvCover.setAlpha((float) 0.4);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvCover.setVisibility(View.INVISIBLE);
            }
        });
    }

}
