/*
 * Shows a paged, pull-to-refresh list of customer oil orders for the stored site and lets the user
 * open, reject or submit each one. getList posts a page request on the shared thread pool, and
 * getListHandler parses the reply on the main thread. It either builds a fresh list and adapter
 * when mData is null or appends to the existing list, and it rolls mPage back when a later page
 * yields nothing. The reject and submit actions post their own requests, and their handlers reload
 * page 1 on success. Every request carries a token built by getAccessToken from the stored user id
 * and the current time.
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

public class OrderLeftMFragment extends Fragment {
    /**
     * Set in onCreateView and released in onDestroyView, which nulls the bound views below.
     */
    Unbinder unbinder;
    private String userId = "";
    /**
     * Read from the stored "identity_id" and sent as siteid with every list request.
     */
    private String organid = "";
    // Bound in OrderLeftMFragment_ViewBinding
    PullToRefreshListView lv;
    ImageView ivPic;
    TextView tvCover;
    TextView tvNo;
    /**
     * Last page requested, counted from 1. It is advanced before a pull-up request and decremented
     * back when that page fails or comes back with status false, so the next pull-up asks for the
     * same page again.
     */
    private int mPage = 1;
    /**
     * Accumulated rows shown by myAdapter. Setting it to null before requesting page 1 tells
     * getListHandler to replace the list and adapter rather than append to them.
     */
    private List<CustomOrderInfo> mData;
    private MyAdapter myAdapter;
    private PopupWindow popupWindow;
    View popView;
    EditText etContent;
    TextView tvCancel;
    TextView tvNext;
    /**
     * Id of the row whose reject or submit button was tapped last; the popup's confirm button
     * reads it.
     */
    private String orderId = "";
    /**
     * Handles the reject reply on the main thread. A what of 200 carries the response text; on
     * result.status true it reloads from page 1, and any other what is ignored.
     */
    private Handler bhHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String data = String.valueOf(msg.obj);

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject result = jsonObject.getJSONObject("result");
                    boolean old_status = result.getBoolean("status");
                    if (old_status) {
                        Toast.makeText(getActivity(), "驳回成功", Toast.LENGTH_SHORT).show();
                        // Resetting the page and nulling the data makes the coming reply replace
                        // the whole list instead of appending.
                        mPage = 1;
                        mData = null;
                        getList(1);
                    } else
                        Toast.makeText(getActivity(), "驳回失败,请重试!", Toast.LENGTH_SHORT).show();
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
     * Handles each page reply. A status-true reply whose data is a JSON array shows the list and
     * hides the empty-state picture and text. A status-false reply shows the empty state on page 1
     * and means no more rows on later pages.
     */
    private Handler getListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String data = String.valueOf(msg.obj);

                Log.e("获取订单列表B===", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject result = jsonObject.getJSONObject("result");
                    boolean old_status = result.getBoolean("status");
                    if (old_status) {
                        Object goodsObject = result.get("data");
                        if (goodsObject instanceof JSONArray) {
                            ivPic.setVisibility(View.GONE);
                            tvNo.setVisibility(View.GONE);
                            lv.setVisibility(View.VISIBLE);
                            // Null means a fresh load: a new adapter is built over the parsed
                            // list. The adapter holds that same list, so later appends to mData
                            // appear after notifyDataSetChanged.
                            if (mData == null) {
                                mData = JsonHelper.fromJsonToJava((JSONArray) goodsObject, CustomOrderInfo.class);
                                myAdapter = new MyAdapter(getActivity(), mData);
                                lv.setAdapter(myAdapter);
                            } else {
                                if (goodsObject instanceof JSONArray) {
                                    List<CustomOrderInfo> localListData = JsonHelper.fromJsonToJava((JSONArray) goodsObject, CustomOrderInfo.class);
                                    // An empty or null page appends nothing, but the adapter is
                                    // still notified.
                                    if (localListData != null && localListData.size() > 0) {
                                        for (int i = 0; i < localListData.size(); i++) {
                                            mData.add(localListData.get(i));
                                        }
                                    }
                                    myAdapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(getActivity(), "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        if (mPage == 1) {
                            ivPic.setVisibility(View.VISIBLE);
                            tvNo.setVisibility(View.VISIBLE);
                            lv.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(getActivity(), "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                            // Ends the footer spinner one second later; lv is checked because
                            // onDestroyView may have nulled it by then.
                            lv.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (lv != null) {
                                        lv.onRefreshComplete();
                                    }
                                }
                            }, 1000);
                            // Example: page 3 returns status false, so mPage drops back to 2 and
                            // the next pull-up requests page 3 again.
                            mPage--;
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // After every 200 reply, parsed or not, the refresh indicator is ended, but
                    // only while the fragment reports itself visible to the user.
                    if (getUserVisibleHint()) {
                        if (lv != null) {
                            lv.onRefreshComplete();
                        }
                    }
                }
            } else {
                // Any non-200 message undoes the page advance, never going below 1, and ends the
                // refresh.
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
     * Handles the submit reply. On success it reloads page 1 and reapplies the labels and listener
     * through refesh; otherwise it shows the server's msg text.
     */
    private Handler tjHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String data = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject result = jsonObject.getJSONObject("result");
                    boolean old_status = result.getBoolean("status");
                    if (old_status) {
                        Toast.makeText(getActivity(), "提交成功!", Toast.LENGTH_SHORT).show();
                        mPage = 1;
                        mData = null;
                        getList(1);
                        refesh();
                    } else
                        Toast.makeText(getActivity(), result.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding fills lv, ivPic, tvCover and tvNo, which refesh, the handlers and showPop all
        // dereference.
        View view = inflater.inflate(R.layout.layout_custom_order, container, false);
        this.unbinder = ButterKnife.bind(this, view);

        userId = new LocalData().GetStringData(getActivity(), "id");
        organid = new LocalData().GetStringData(getActivity(), "identity_id");

        new LocalData().SaveData(getContext(), "pagetype", "0");

        initView();

        initPop();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("OrderLeftMFragment", "onResume");
        // Each resume reconfigures the list and reloads from page 1, discarding any appended
        // pages, so the list is rebuilt after returning from the detail screen.
        refesh();
        mPage = 1;
        mData = null;
        getList(1);
    }

    /**
     * Enables both pull directions. Pulling down resets to page 1 and replaces the data; pulling
     * up requests the next page to append. Labels are set separately for the start (header) and
     * end (footer) loading layouts.
     */
    private void refesh() {
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout proxy = lv.getLoadingLayoutProxy(true, false);
        proxy.setPullLabel("下拉刷新数据");
        proxy.setRefreshingLabel("正在加载数据...");
        proxy.setReleaseLabel("放开刷新数据");

        ILoadingLayout proxy2 = lv.getLoadingLayoutProxy(false, true);
        proxy2.setPullLabel("滑动加载下一页数据");
        proxy2.setRefreshingLabel("正在加载数据...");
        proxy2.setReleaseLabel("放开刷新数据");

        // 设置监听刷新事件
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage = 1;
                mData = null;
                getList(mPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage++;
                getList(mPage);
            }
        });
    }

    /**
     * Builds the reject-reason content once per created view; showPop wraps it in a new
     * PopupWindow each time it opens.
     */
    private void initPop() {
        popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_bh, null);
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
                // An empty reason shows a toast and leaves the popup open. The text is cleared
                // after being copied into the request, so the next reject starts blank.
                if (etContent.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "请填写驳回原因", Toast.LENGTH_SHORT).show();
                } else {
                    popupWindow.dismiss();
                    List<String> localParams = new ArrayList<String>();
                    localParams.add("access_token:" + getAccessToken());
                    localParams.add("orderid:" + orderId);
                    localParams.add("reject:" + etContent.getText().toString());
                    etContent.setText("");
                    ThreadPoolUtils.execute(new HttpPostThread(bhHandler, APIAdress.Manager, APIAdress.Manager_Reject, localParams));
                }
            }
        });
    }

    /**
     * Posts the list request for one page; type is always "1" and siteid is the stored organid.
     * The reply arrives in getListHandler.
     */
    private void getList(int page) {
        List<String> localParams = new ArrayList<String>();
        localParams.add("access_token:" + getAccessToken());
        localParams.add("type:" + "1");
        localParams.add("siteid:" + organid);
        localParams.add("page:" + page);
        ThreadPoolUtils.execute(new HttpPostThread(getListHandler, APIAdress.Manager, APIAdress.Manager_Customer_Order, localParams));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Builds the token from three concatenated parts: the encrypted user id, the encrypted current
     * millisecond time and an MD5 of id + time + salt. Ids shorter than 10 characters are padded
     * with '*' up to 10 and then suffixed with "456", so "42" becomes "42********456" (15
     * characters); longer ids pass unchanged. The MD5 uses the unpadded id. If encryption throws,
     * that part becomes the text "null".
     */
    protected String getAccessToken() {
        String temp = new LocalData().GetStringData(getContext(), "id");
        int tempInt = temp.length();
        String s = temp;
        if (tempInt < 10) {
            int padding = 10 - tempInt;
            for (int i = 0; i < padding; i++) {
                s += "*";
            }
            s += "456";
        }
        Crypt crypt = new Crypt("CRYPT_KEY_PLACEHOLDER");
        String s1 = null;
        try {
            s1 = crypt.encrypt(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // One timestamp feeds both the encrypted part and the signature, so both must come from
        // this single read.
        String nowTime = System.currentTimeMillis() + "";
        String s2 = null;
        try {
            s2 = crypt.encrypt(nowTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MD5 md5 = new MD5();
        String s3 = md5.GetMD5Code(temp + nowTime + "SIGN_SALT_PLACEHOLDER");
        return s1 + s2 + s3;
    }

    /**
     * Creates a new focusable popup around popView and shows it centred. It also shows tvCover at
     * 0.4 alpha, and the dismiss listener hides tvCover again.
     */
    private void showPop() {
        popupWindow = new PopupWindow(getActivity());
        popupWindow.setContentView(popView);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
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

    private void initView() {

    }

    /**
     * Renders CustomOrderInfo rows through a view holder. It uses the list reference it was given,
     * which getListHandler appends to.
     */
    public class MyAdapter extends BaseAdapter {

        private Context context;
        private List<CustomOrderInfo> mList;

        public MyAdapter(Context mContext, List<CustomOrderInfo> mList) {
            this.context = mContext;
            this.mList = mList;
        }

        @Override
        public int getCount() {
            // A null list shows as empty.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Child views are inflated and looked up only for new rows; recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_custom_order, null);
                holder.tvShipName = (TextView) convertView.findViewById(R.id.tvShipName);
                holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
                holder.tvStationName = (TextView) convertView.findViewById(R.id.tvStationName);
                holder.tvZJDJ = (TextView) convertView.findViewById(R.id.tvZJDJ);
                holder.tvWeightAndMoney = (TextView) convertView.findViewById(R.id.tvWeightAndMoney);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                holder.tvReject = (TextView) convertView.findViewById(R.id.tvReject);
                holder.tvSubmission = (TextView) convertView.findViewById(R.id.tvSubmission);
                holder.tvCDStatus = (TextView) convertView.findViewById(R.id.tvCDStatus);
                convertView.setTag(holder);// 需要从view中拿到viewholder，减少了机器的运行
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final CustomOrderInfo dataBean = mList.get(position);
            holder.tvStatus.setText(dataBean.getView());
            // Only the two known view states change the colour; any other value keeps whatever
            // colour the recycled row last had.
            if (dataBean.getView().equals("已查看")) {
                holder.tvStatus.setTextColor(getResources().getColor(R.color.six));
            } else if (dataBean.getView().equals("未查看")) {
                holder.tvStatus.setTextColor(getResources().getColor(R.color.oilOrange));
            }

            // Both branches set visibility, so a recycled row does not carry over tvCDStatus from
            // its previous order.
            if (dataBean.getUrge().equals("1")) {
                holder.tvCDStatus.setVisibility(View.VISIBLE);
            } else {
                holder.tvCDStatus.setVisibility(View.GONE);
            }
            holder.tvShipName.setText(dataBean.getShipname());
            holder.tvStationName.setText(dataBean.getSite_name());
            holder.tvZJDJ.setText("该笔资金已冻结");
            // Deduct type "2" shows weight only; otherwise weight and price are shown, so amount 5
            // and price 3000 give "5吨  3000元".
            if (dataBean.getDeduct_type().equals("2")) {
                holder.tvWeightAndMoney.setText(dataBean.getAmount() + "吨");
            } else {
                holder.tvWeightAndMoney.setText(dataBean.getAmount() + "吨  " + dataBean.getActualprice() + "元");
            }
            holder.tvTime.setText("预订加油时间：" + dataBean.getOilingdate());
            holder.tvReject.setVisibility(View.VISIBLE);
            holder.tvSubmission.setVisibility(View.VISIBLE);
            // The approver "开票员" gets the fixed label "下发至加油站"; any other approver is shown as
            // "提交至" plus the name.
            if (dataBean.getApprovename().equals("开票员")) {
                holder.tvSubmission.setText("下发至加油站");
            } else {
                holder.tvSubmission.setText("提交至" + dataBean.getApprovename());
            }

            // Listeners are reattached on every bind so they capture this position's dataBean, not
            // the one the recycled row showed before.
            convertView.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), OrderDetailMActivity.class);
                new LocalData().SaveData(getContext(), "clicktab", "left");
                intent.putExtra("ID", dataBean.getId());
                intent.putExtra("TYPE", "Manager");
                intent.putExtra("submit", "提交至" + dataBean.getApprovename());

                startActivity(intent);
            });
            // Reject only records the id and opens the popup; the request goes out when the reason
            // is confirmed.
            holder.tvReject.setOnClickListener(v -> {
                orderId = dataBean.getId();
                showPop();
            });
            // Submit posts at once, with no confirmation step; the reply goes to tjHandler.
            holder.tvSubmission.setOnClickListener(v -> {
                orderId = dataBean.getId();
                List<String> localParams = new ArrayList<String>();
                localParams.add("access_token:" + getAccessToken());
                localParams.add("orderid:" + orderId);
                ThreadPoolUtils.execute(new HttpPostThread(tjHandler, APIAdress.Manager, APIAdress.Manager_Submit_Dispatch, localParams));
            });

            return convertView;
        }

        /**
         * Filled once per inflated row and kept in the row's tag.
         */
        class ViewHolder {
            private TextView tvShipName, tvStatus, tvStationName, tvZJDJ, tvWeightAndMoney, tvTime,tvCD,tvReject,tvSubmission,tvCDStatus;
        }
    }
}
