/*
 * Shows a paged, pull-to-refresh list of customer orders for the organization id kept in
 * LocalData, and opens an order's detail screen when a row is tapped. onCreateView reads the
 * stored ids, asks for page 1 and installs the refresh listener. Each getList call sends a POST on
 * the thread pool, and getListHandler takes the reply: it shows the empty placeholder, builds or
 * extends the list, or steps the page counter back. mPage and mData are shared by the listener and
 * the handler: a null mData means the next good reply starts a new list and adapter, otherwise
 * rows are appended. getAccessToken rebuilds the request token on every call.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

public class OrderMindFragment extends Fragment {
    @BindView(R.id.lv)
    PullToRefreshListView lv;
    @BindView(R.id.ivPic)
    ImageView ivPic;
    @BindView(R.id.tvNo)
    TextView tvNo;
    /**
     * Built only when a reply arrives while mData is null; later pages just call
     * notifyDataSetChanged on it.
     */
    private MyAdapter myAdapter;
    /**
     * The adapter holds this same list object, so rows appended in the handler show up after
     * notifyDataSetChanged without handing the list over again.
     */
    private List<CustomOrderInfo> mData;
    @BindView(R.id.tv_cover)
    TextView tvCover;
    /**
     * Released in onDestroyView, after which lv, ivPic, tvNo and tvCover are null; this is why the
     * handler checks lv before using it.
     */
    Unbinder unbinder;
    private String userId = "";
    /**
     * Sent as the organid parameter with every list request.
     */
    private String organid = "";
    /**
     * One-based number of the last page asked for. Any reply that does not yield rows for a page
     * after the first steps it back, so the next pull-up asks for the same page again.
     */
    private int mPage = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_custom_order, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Read before initView, because getList sends organid.
        userId = new LocalData().GetStringData(getActivity(), "id");
        organid = new LocalData().GetStringData(getActivity(), "identity_id");
        // Asks for the first page before the listener exists; the reply comes back later through
        // the handler, so the listener only matters for user gestures.
        initView();
        refesh();
        return view;
    }

    private void refesh() {
        // BOTH allows a pull down, which reloads page 1, and a pull up, which fetches the next
        // page.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        //设置下拉刷新的标签
        ILoadingLayout startLabels = lv.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新数据");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在加载数据...");// 刷新时
        startLabels.setReleaseLabel("放开刷新数据");// 下来达到一定距离时，显示的提示

        //设置上拉刷新的标签
        ILoadingLayout endLabels = lv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("滑动加载下一页数据");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载数据...");// 刷新时
        endLabels.setReleaseLabel("放开刷新数据");// 上拉达到一定距离时，显示的提示

        //设置刷新数据的监听
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage = 1;
                // A null list makes the handler drop the old rows and build a new adapter instead
                // of appending.
                mData = null;
                getList(mPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The counter moves forward before the request. Example: on page 3 a pull-up asks
                // for page 4; if the server answers with status false, the handler shows the
                // last-page toast and sets mPage back to 3.
                mPage++;

                getList(mPage);
            }
        });
    }

    /**
     * 加载第一页数据
     */
    private void initView() {
        // Same reset as a pull down, so the first reply builds a new adapter.
        mPage = 1;
        mData = null;
        getList(1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Made with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment. A what of 200 counts as success and any other value as failure.
     */
    private Handler getListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == +200) {
                String loginResponse = String.valueOf(msg.obj);

                try {
                    JSONObject jsonObject = new JSONObject(loginResponse);
                    // Expects {"result":{"status":boolean,"data":...}}. A missing key throws
                    // JSONException, which is caught, and the finally block still ends the
                    // refresh.
                    JSONObject root = jsonObject.getJSONObject("result");
                    boolean status = root.getBoolean("status");
                    if (!status) {
                        // With nothing on the first page the placeholder image and text replace
                        // the list.
                        if (mPage == 1) {
                            ivPic.setVisibility(View.VISIBLE);
                            tvNo.setVisibility(View.VISIBLE);
                            lv.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(getActivity(), "已加载到最后一页!", Toast.LENGTH_SHORT).show();

                            // Ends the refresh indicator one second later, checking lv again
                            // because the view may be unbound by then.
                            lv.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (lv != null) {
                                        lv.onRefreshComplete();
                                    }
                                }
                            }, 1000);
                            mPage --;
                        }
                    } else {
                        Object object = root.get("data");
                        // A data value that is not an array leaves the list and placeholder as
                        // they are; only the finally block runs.
                        if (object instanceof JSONArray) {
                            ivPic.setVisibility(View.GONE);
                            tvNo.setVisibility(View.GONE);
                            lv.setVisibility(View.VISIBLE);
                            if (mData == null) {
                                // First page or a reload: the parsed rows become mData and a new
                                // adapter is attached.
                                List<CustomOrderInfo> customOrderInfos = JsonHelper.fromJsonToJava((JSONArray) object, CustomOrderInfo.class);

                                mData = customOrderInfos;
                                myAdapter = new MyAdapter(getActivity(), mData);
                                lv.setAdapter(myAdapter);
                            } else {
                                if (object instanceof JSONArray) {
                                    List<CustomOrderInfo> customOrderInfos = JsonHelper.fromJsonToJava((JSONArray) object, CustomOrderInfo.class);

                                    // A null or empty page adds nothing, but the adapter is still
                                    // told to refresh.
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
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Ends the indicator only while getUserVisibleHint is true, which is its
                    // default unless a pager changes it.
                    if (getUserVisibleHint()) {
                        if (lv != null) {
                            lv.onRefreshComplete();
                        }
                    }
                }
            } else {
                // On a failed request the page goes back one step but never below 1.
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
     * 查询散客订单
     *
     * @param type 页码
     */
    private void getList(int type) {
        // Parameters go as "key:value" strings. The token is rebuilt for each request because it
        // includes the current time.
        List<String> data = new ArrayList<>();
        data.add("access_token:" + getAccessToken());
        data.add("type:" + "2");
        data.add("organid:" + organid);
        data.add("page:" + type);
        // The request runs on the pool, and its result is posted back to getListHandler.
        ThreadPoolUtils.execute(new HttpPostThread(getListHandler, APIAdress.Mechanism, APIAdress.Mechanism_CUSTOMER, data));
    }

    /**
     * Keeps the list it is given by reference, so changes made to mData are visible to it.
     */
    public class MyAdapter extends BaseAdapter {
        private Context context;
        private List<CustomOrderInfo> mList;

        public MyAdapter(Context context, List<CustomOrderInfo> mData) {
            this.context = context;
            this.mList = mData;
        }

        public void add(List<CustomOrderInfo> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows.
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

            // A new row inflates its layout and looks up its views once, keeping them in the tag;
            // a recycled row reuses them through getTag.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_custom_order, null);

                viewHolder.tvShipName = (TextView) convertView.findViewById(R.id.tvShipName);
                viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
                viewHolder.tvStationName = (TextView) convertView.findViewById(R.id.tvStationName);
                viewHolder.tvZJDJ = (TextView) convertView.findViewById(R.id.tvZJDJ);
                viewHolder.tvWeightAndMoney = (TextView) convertView.findViewById(R.id.tvWeightAndMoney);
                viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                viewHolder.tvCheck = (TextView) convertView.findViewById(R.id.tvCheck);
                viewHolder.tvReject = (TextView) convertView.findViewById(R.id.tvReject);
                viewHolder.tvSubmission = (TextView) convertView.findViewById(R.id.tvSubmission);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final CustomOrderInfo listDTO = mList.get(position);
            viewHolder.tvCheck.setVisibility(View.VISIBLE);
            viewHolder.tvStatus.setText(listDTO.getView());
            // Only these two exact values set a colour; any other value leaves the colour the
            // recycled row already had.
            if (listDTO.getView().equals("已查看")) {
                viewHolder.tvStatus.setTextColor(getResources().getColor(com.example.haoyunhl.controller.R.color.six));
            } else if (listDTO.getView().equals("未查看")) {
                viewHolder.tvStatus.setTextColor(getResources().getColor(com.example.haoyunhl.controller.R.color.oilOrange));
            }

            viewHolder.tvZJDJ.setText("该笔订单已冻结");
            viewHolder.tvShipName.setText(listDTO.getShipname());
            viewHolder.tvStationName.setText(listDTO.getSite_name());
            viewHolder.tvWeightAndMoney.setText(listDTO.getAmount() + "吨" + "  " + listDTO.getActualprice() + "元");
            viewHolder.tvTime.setText("预订加油时间：" + listDTO.getOilingdate());
            // The listener is set again on every bind, so a recycled row opens the order now shown
            // in it.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    // Passes the order id under "ID" and the fixed value "bh" under "where".
                    intent.putExtra("ID", listDTO.getId());
                    intent.putExtra("where", "bh");
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            private TextView tvShipName, tvStatus, tvStationName, tvZJDJ, tvWeightAndMoney, tvTime, tvCheck, tvReject, tvCD, tvSubmission;

        }
    }

    /**
     * Returns the encrypted padded id, then the encrypted current time in milliseconds, then the
     * MD5 of the raw id, that time and a fixed suffix. Example: id "123" is padded with 7
     * asterisks to 10 characters and then "456" is added, giving 13 characters; an id of 10 or
     * more characters is used unchanged, without "456". If an encrypt call throws, the stack trace
     * is printed and that part is joined as the text "null".
     */
    protected String getAccessToken() {
        String id = new LocalData().GetStringData(getContext(), "id");
        // 不足10位时用*补齐，再追加456
        StringBuilder builder = new StringBuilder(id);
        if (builder.length() < 10) {
            for (int i = builder.length(); i < 10; i++) {
                builder.append("*");
            }
            builder.append("456");
        }
        String Md5 = builder.toString();
        String key = "YOUR_KEY";

        Crypt crypt = new Crypt(key);
        //加密
        String word = Md5;  //原文
        String desSrt = null; // 加密后的字符串
        try {
            desSrt = crypt.encrypt(word);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same millisecond string is used in the encrypted part and in the MD5 input.
        String timeMillis = System.currentTimeMillis() + "";
        String tOken;
        String denTime = null;

        try {
            denTime = crypt.encrypt(timeMillis);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tOken = desSrt;
        MD5 md5 = new MD5();
        // Uses the unpadded id, not the padded string that was encrypted.
        String md5Str = id + timeMillis + "haoyunhl";
        String md5Code = md5.GetMD5Code(md5Str);

        return tOken + denTime + md5Code;


    }


}
