/*
 * Shows a paged, pull-to-refresh list of customer orders for the organisation id stored on the
 * device. onCreateView binds the views, reads the user and organisation ids, requests page 1 and
 * then sets up both pull gestures. Pulling down clears the list and reloads page 1; pulling up
 * asks for the next page. Each request runs on a thread pool and reports back through
 * getListHandler, which either builds a new adapter or appends to the shared list, and switches
 * between the list and the empty-state views. The nested adapter draws each order and opens its
 * detail screen on tap.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.dispatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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

public class OrderMindDFragment extends Fragment {


    @BindView(R.id.lv)
    PullToRefreshListView lv;
    /**
     * Kept so onDestroyView can clear the bound view fields; after that lv is null, which is why
     * the handler and the delayed runnable check lv before using it.
     */
    Unbinder unbinder;
    @BindView(R.id.ivPic)
    ImageView ivPic;
    @BindView(R.id.tv_cover)
    TextView tvCover;
    @BindView(R.id.tvNo)
    TextView tvNo;
    private MyAdapter myAdapter;
    /**
     * Loaded orders; null means the next successful reply starts a new list and adapter instead of
     * appending. The adapter holds this same list object, so rows added here appear once
     * notifyDataSetChanged is called.
     */
    private List<CustomOrderInfo> mData;
    private String userId = "";
    private String organid = "";
    /**
     * Current page, starting at 1. A pull-up raises it before the request, and the handler lowers
     * it again when that page is empty or fails, so the next pull-up asks for the same page.
     */
    private int mPage = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_custom_order, container, false);
        // Binding must come before initView and refesh, because both use lv.
        unbinder = ButterKnife.bind(this, view);
        // Ids are read before the first request because getList sends organid.
        userId = new LocalData().GetStringData(getActivity(), "id");
        organid = new LocalData().GetStringData(getActivity(), "identity_id");
        // The first request starts before the listeners are set. Its reply comes back later
        // through the handler, by which point refesh has run.
        initView();
        refesh();
        return view;
    }

    private void refesh() {
        // BOTH enables the header (pull down) and the footer (pull up); the two label sets below
        // belong to those ends.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = lv
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新数据");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在加载数据...");// 刷新时
        startLabels.setReleaseLabel("放开刷新数据");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = lv
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("滑动加载下一页数据");
        endLabels.setRefreshingLabel("正在加载数据...");// 刷新时
        endLabels.setReleaseLabel("放开刷新数据");

        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                mPage = 1;
                // Nulling the list makes the handler build a new adapter instead of appending page
                // 1 to the old rows.
                mData = null;
                getList(mPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载
                mPage++;
                // mPage was already advanced, so this requests the new page.
                getList(mPage);
            }
        });
    }

    private void initView() {
        mPage = 1;
        mData = null;
        getList(mPage);
    }

    /**
     * 获取订单列表
     */
    private void getList(int mPage) {

        List<String> pars = new ArrayList<>();
        pars.add("access_token:" + getAccessToken());
        pars.add("type:" + 2);
        pars.add("organid:" + organid);
        pars.add("page:" + mPage);
        ThreadPoolUtils.execute(new HttpPostThread(getListHandler, APIAdress.Manager,
                APIAdress.Dispatch_Customer_order, pars));
    }

    /**
     * Runs each reply on the looper of the thread that built the fragment. It updates the list,
     * the empty-state views and the page counter, and ends the refresh indicator.
     */
    private Handler getListHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 200 is handled as a reply whose obj is the response text. Any other code skips to
            // the rollback branch at the bottom.
            if (msg.what == 200) {
                String data = String.valueOf(msg.obj);
                Log.e("获取订单列表M===", data);
                try {
                    JSONObject jsonObjectResult = new JSONObject(data);
                    JSONObject jsonObject = jsonObjectResult.getJSONObject("result");
                    if (jsonObject.getBoolean("status")) {
                        Object oData = jsonObject.get("data");
                        if (oData instanceof JSONArray) {
                            ivPic.setVisibility(View.GONE);
                            tvNo.setVisibility(View.GONE);
                            lv.setVisibility(View.VISIBLE);
                            // A null list means page 1 or a pull-down, so the parsed rows become
                            // the list and a new adapter is attached.
                            if (mData == null) {
                                mData = JsonHelper.fromJsonToJava(((JSONArray) oData), CustomOrderInfo.class);
                                myAdapter = new MyAdapter(getActivity(), mData);
                                lv.setAdapter(myAdapter);
                            } else {
                                if (oData instanceof JSONArray) {
                                    List<CustomOrderInfo> data3 = JsonHelper.fromJsonToJava(((JSONArray) oData), CustomOrderInfo.class);
                                    if (data3 != null && data3.size() > 0) {
                                        for (int i = 0; i < data3.size(); i++) {
                                            mData.add(data3.get(i));
                                        }
                                    }
                                    myAdapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(getActivity(), "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        // A false status on page 1 shows the empty-state image and text and hides
                        // the list.
                        if (mPage == 1) {
                            ivPic.setVisibility(View.VISIBLE);
                            tvNo.setVisibility(View.VISIBLE);
                            lv.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(getActivity(), "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                            // The indicator ends after 1000 ms. The null check covers the view
                            // being destroyed during that delay.
                            lv.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (lv != null) {
                                        lv.onRefreshComplete();
                                    }
                                }
                            }, 1000);
                            // Example: a pull-up from page 3 asks for page 4; if that page comes
                            // back empty, mPage returns to 3, so the next pull-up asks for 4
                            // again.
                            mPage--;
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This ends the refresh only while the fragment is marked visible to the user.
                    if (getUserVisibleHint()) {
                        if (lv != null) {
                            lv.onRefreshComplete();
                        }
                    }
                }
            } else {
                // A failed request undoes the page advance, but the page never drops below 1.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This sets lv and the other bound views to null; replies that arrive later depend on the
        // lv null checks.
        unbinder.unbind();
    }

    public class MyAdapter extends BaseAdapter {
        private Context context;
        private List<CustomOrderInfo> mList;

        public MyAdapter(Context context, List<CustomOrderInfo> mList) {
            this.context = context;
            this.mList = mList;
        }

        /**
         * Replaces the list reference without refreshing the view; the caller must call
         * notifyDataSetChanged.
         */
        public void add(List<CustomOrderInfo> l) {
            mList = l;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            if (mList != null) {
                return mList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (mList == null) {
                return null;
            }
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated once and keeps its looked-up views in the tag. A recycled row
            // reuses that holder and skips the findViewById calls.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_custom_order, null);
                holder.tvShipName = convertView.findViewById(R.id.tvShipName);
                holder.tvStatus = convertView.findViewById(R.id.tvStatus);
                holder.tvStationName = convertView.findViewById(R.id.tvStationName);
                holder.tvZJDJ = convertView.findViewById(R.id.tvZJDJ);
                holder.tvWeightAndMoney = convertView.findViewById(R.id.tvWeightAndMoney);
                holder.tvTime = convertView.findViewById(R.id.tvTime);
                holder.tvCheck = convertView.findViewById(R.id.tvCheck);
                holder.tvReject = convertView.findViewById(R.id.tvReject);
                holder.tvSubmission = convertView.findViewById(R.id.tvSubmission);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final CustomOrderInfo mInfo = mList.get(position);
            holder.tvCheck.setVisibility(View.VISIBLE);
            holder.tvStatus.setText(mInfo.getView());
            // 已查看 rows use the six colour and 未查看 rows the orange colour. Any other text keeps the
            // colour the recycled row last had.
            if (mInfo.getView().equals("已查看")) {
                holder.tvStatus.setTextColor(getResources().getColor(R.color.six));
            } else if (mInfo.getView().equals("未查看")) {
                holder.tvStatus.setTextColor(getResources().getColor(R.color.oilOrange));
            }
            holder.tvZJDJ.setText("该笔资金已释放");
            holder.tvShipName.setText(mInfo.getShipname());
            holder.tvStationName.setText(mInfo.getSite_name());
            // Example: amount 10 and price 7000 show as "10吨  7000元".
            holder.tvWeightAndMoney.setText(mInfo.getAmount() + "吨  " + mInfo.getActualprice() + "元");
            holder.tvTime.setText("预订加油时间：" + mInfo.getOilingdate());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the order detail screen with the order id, where "bh" and TYPE
                    // "Dispatch".
                    Intent intent=new Intent(getActivity(), OrderDetailMActivity.class);
                    intent.putExtra("ID", mInfo.getId());
                    intent.putExtra("where","bh");
                    intent.putExtra("TYPE","Dispatch");
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            private TextView tvShipName;
            private TextView tvStatus;
            private TextView tvStationName;
            private TextView tvZJDJ;
            private TextView tvWeightAndMoney;
            private TextView tvTime;
            private TextView tvCD;
            private TextView tvCheck;
            private TextView tvReject;
            private TextView tvSubmission;
        }
    }

    /**
     * Builds the token from three parts: the padded account encrypted, the current time encrypted,
     * and an MD5 of the account, the time and a salt. The time is read on every call, so each
     * request gets a new token.
     */
    protected String getAccessToken() {
        Crypt crys = new Crypt("YOUR_CRYPT_KEY");
        String account = new LocalData().GetStringData(getContext(), "id");// 用户账号
        String inputString1 = account;
        int num = inputString1.length();
        // Example: account "12345" has 5 characters, so 5 stars and the suffix are added, giving
        // "12345*****456". Accounts of 10 or more characters stay as they are.
        if (num < 10) {
            // 不足10位时用*补齐并追加固定后缀
            int a = 10 - num;
            String b = inputString1;
            for (int i = 0; i < a; i++) {
                b += "*";
            }
            inputString1 = b + "456";
        }
        String encString1 = null;// 加密后的用户名
        try {
            encString1 = crys.encrypt(inputString1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        long time = System.currentTimeMillis();
        String inputString2 = time + "";
        String encString2 = null;
        try {
            encString2 = crys.encrypt(inputString2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MD5 app5 = new MD5();
        // The MD5 uses the unpadded account and the same time string that was encrypted above.
        String md5CodeStr = account + inputString2 + "YOUR_TOKEN_SALT";
        String md5Code = app5.GetMD5Code(md5CodeStr);
        return encString1 + encString2 + md5Code;
    }
}
