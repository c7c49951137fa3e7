/*
 * Shows a pull-to-refresh list of customer orders that it fetches page by page from a server, and
 * opens an order detail screen when a row is tapped. onCreateView reads the user id and
 * organization id from local storage and loads page 1. It then sets pull-down to reload from page
 * 1 and pull-up to load the next page, both through getList, which posts the request on a thread
 * pool with a fresh token from getAccessToken. Each result arrives in getListHandler, which either
 * builds the adapter over mData or appends to that same list and notifies the adapter. mPage and
 * mData are shared by the listeners and the handler, and a null mData marks that the next result
 * replaces the list rather than extending it.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.accountmanager.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class OrderMindMFragment extends Fragment {

    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null by unbind in onDestroyView,
     * so delayed or late code must check it for null.
     */
    PullToRefreshListView lv;


    /**
     * The adapter holds this same list object, so rows appended here appear after
     * notifyDataSetChanged; null means the next successful response starts a new list and a new
     * adapter.
     */
    private List<CustomOrderInfo> mData;
    private MyAdapter myAdapter;
    private String userId = "";
    private String organid = "";
    /**
     * 1-based page number; pull-up raises it before the request, and the handler lowers it again
     * when that page brings nothing or the request fails.
     */
    private int mPage = 1;

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_custom_order, container, false);
        unbinder = ButterKnife.bind(this, view);
        userId = new LocalData().GetStringData(getActivity(), "id");
        organid = new LocalData().GetStringData(getActivity(), "identity_id");
        // The "pagetype" value is written on every view creation, before any request is made.
        new LocalData().SaveData(getContext(), "pagetype", "1");
        // The first request is only queued here; its response reaches the handler later, after
        // refesh has already set up the list mode and listeners.
        initView();
        refesh();
        return view;
    }

    private void refesh() {
        // BOTH enables pulling from the top (reload) and from the bottom (next page).
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = lv.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("\u4e0b\u62c9\u5237\u65b0\u6570\u636e");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("\u6b63\u5728\u52a0\u8f7d\u6570\u636e...");// 刷新时
        startLabels.setReleaseLabel("\u653e\u5f00\u5237\u65b0\u6570\u636e");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = lv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("\u6ed1\u52a8\u52a0\u8f7d\u4e0b\u4e00\u9875\u6570\u636e");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("\u6b63\u5728\u52a0\u8f7d\u6570\u636e...");// 刷新时
        endLabels.setReleaseLabel("\u653e\u5f00\u5237\u65b0\u6570\u636e");// 上拉达到一定距离时，显示的提示

        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing mData makes the handler replace the list and adapter instead of
                // appending page 1 to old rows.
                mPage = 1;
                mData = null;
                getList(mPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves ahead optimistically; for example, on page 3 this makes 4, and if page 4
                // is empty or fails the handler returns it to 3 so the next pull asks for 4 again.
                mPage++;
                getList(mPage);
            }
        });
    }

    private void initView() {
        mPage = 1;
        mData = null;
        getList(1);
    }

    /**
     * Builds the POST parameters as "key:value" strings with a fixed type of 2, then hands
     * getListHandler to HttpPostThread so the result comes back as a Message.
     */
    private void getList(int page) {

        List<String> params = new ArrayList<>();
        // A new token is made for each request because it embeds the current time.
        params.add("access_token:" + getAccessToken());
        params.add("type:2");
        params.add("organid:" + organid);
        params.add("page:" + page);
        ThreadPoolUtils.execute(new HttpPostThread(getListHandler, APIAdress.Manager, APIAdress.Manager_Customer_Order, params));
    }

    /**
     * 属性
     **/
    ImageView ivPic;
    TextView tvCover;
    TextView tvNo;

    /* handler交互*/
    private Handler getListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what == 200 is treated as success, with the response body in obj; any other code
            // counts as a failure.
            if (msg.what == 200) {
                String json = String.valueOf(msg.obj);
                try {
                    //拿到data内容
                    JSONObject data = new JSONObject(json).getJSONObject("result");
                    // Expected shape: a "result" object with a boolean "status" and a "data"
                    // field; a missing key throws JSONException, which is only logged before the
                    // finally block ends the refresh.
                    boolean state = data.getBoolean("status");
                    if (state) {
                        //判断数据是否返回-----------------
                        Object obj = data.get("data");
                        // Only an array counts as data; any other "data" value with status true
                        // changes nothing apart from the refresh being completed in finally.
                        if (obj instanceof JSONArray) {
                            ivPic.setVisibility(View.GONE);
                            tvNo.setVisibility(View.GONE);
                            lv.setVisibility(View.VISIBLE);
                            //第一次加载
                            if (mData == null) {
                                // The parsed list becomes both mData and the adapter's backing
                                // list.
                                mData = JsonHelper.fromJsonToJava((JSONArray) obj, CustomOrderInfo.class);
                                myAdapter = new MyAdapter(getActivity(), mData);
                                lv.setAdapter(myAdapter);
                            } else {
                                //上拉加载下一页
                                if (obj instanceof JSONArray) {
                                    // A later page is added row by row to the end of the shared
                                    // list; an empty or null page adds nothing, but the adapter is
                                    // still notified.
                                    List<CustomOrderInfo> newList = JsonHelper.fromJsonToJava((JSONArray) obj, CustomOrderInfo.class);
                                    if (newList != null && newList.size() > 0) {
                                        for (int i = 0; i < newList.size(); i++) {
                                            mData.add(newList.get(i));
                                        }
                                    }
                                    myAdapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(getActivity(), "\u5df2\u52a0\u8f7d\u5230\u6700\u540e\u4e00\u9875!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        //第一次加载还是上拉加载下一页
                        if (mPage == 1) {
                            // Status false on the first page switches to the empty-state views and
                            // hides the list.
                            ivPic.setVisibility(View.VISIBLE);
                            tvNo.setVisibility(View.VISIBLE);
                            lv.setVisibility(View.GONE);
                        } else {
                            // Status false on a later page means there are no more rows: the
                            // refresh indicator is closed after one second and mPage goes back one
                            // step.
                            Toast.makeText(getActivity(), "\u5df2\u52a0\u8f7d\u5230\u6700\u540e\u4e00\u9875!", Toast.LENGTH_SHORT).show();
                            lv.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The view may have been unbound during the one-second delay,
                                    // which leaves lv null.
                                    if (lv != null) {
                                        lv.onRefreshComplete();
                                    }
                                }
                            }, 1000);
                            mPage--;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The refresh indicator is closed here only while the fragment is marked
                    // visible to the user; the delayed runnable above covers the last-page case
                    // separately.
                    if (getUserVisibleHint()) {
                        if (lv != null) {
                            lv.onRefreshComplete();
                        }
                    }
                }
            } else {
                // On a failed request the page goes back one step but never below 1, so a failed
                // pull-up is retried with the same page number.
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
        // Nulls the bound views; calling unbind a second time throws IllegalStateException.
        unbinder.unbind();
    }

    /*
   生成请求用的accessToken：加密的用户id + 加密的时间 + md5校验
    */
    protected String getAccessToken() {
        String user;
        String s1;
        String s2;

        LocalData localData = new LocalData();
        String temp_user = localData.GetStringData(getContext(), "id");

        // Ids shorter than 10 characters are padded with '*' up to 10 and then given "456"; for
        // example, "123" becomes "123*******456". Ids of 10 or more characters are used as they
        // are, with no suffix.
        int Length = temp_user.length();
        if (Length < 10) {
            int tempAdd = 10 - Length;
            user = temp_user;
            for (int i = 0; i <= tempAdd - 1; i++) {
                user = user + "*";
            }
            s1 = user + "456";
        } else {
            s1 = temp_user;
        }
        String encrptKey = "YOUR_KEY";
        Crypt des = new Crypt(encrptKey);
        String userName1 = null;
        //首先加密userid
        try {
            // If encryption throws, userName1 stays null and the concatenation below inserts the
            // text "null" in its place; the same holds for time.
            userName1 = des.encrypt(s1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("\u7528\u6237\u540d\u52a0\u5bc6\u524d", s1);
        // The same timestamp string goes into both the encrypted part and the MD5 input, so the
        // two agree.
        String tn = System.currentTimeMillis() + "";
        String time = null;
        try {
            time = des.encrypt(tn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("\u65f6\u95f4\u52a0\u5bc6\u524d", tn);
        MD5 md5 = new MD5();
        // The checksum uses the unpadded id, not s1.
        String md5encrpt = temp_user + tn + "YOUR_SALT";

        md5encrpt = MD5.GetMD5Code(md5encrpt);
        String accessToken;
        accessToken = userName1 + time + md5encrpt;
        return accessToken;
    }


    /**
     * Renders CustomOrderInfo rows and opens the detail screen on a tap; it reads the list it was
     * given rather than a copy, so changes to mData show after a notify.
     */
    public class MyAdapter extends BaseAdapter {
        private Context context;
        private List<CustomOrderInfo> mList;

        public MyAdapter(Context context, List<CustomOrderInfo> list) {
            this.context = context;
            this.mList = list;
        }

        /**
         * Only swaps the list reference; the caller has to call notifyDataSetChanged to refresh
         * the rows.
         */
        public void add(List<CustomOrderInfo> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows, so the list draws empty instead of failing.
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return mList == null ? null : mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            View view;
            // A new row is inflated and its holder attached only when there is no recycled view; a
            // recycled row reuses the holder from its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_custom_order, null);
                holder.tvShipName = (TextView) view.findViewById(R.id.tvShipName);
                holder.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
                holder.tvStationName = (TextView) view.findViewById(R.id.tvStationName);
                holder.tvZJDJ = (TextView) view.findViewById(R.id.tvZJDJ);
                holder.tvWeightAndMoney = (TextView) view.findViewById(R.id.tvWeightAndMoney);
                holder.tvTime = (TextView) view.findViewById(R.id.tvTime);
                holder.tvCheck = (TextView) view.findViewById(R.id.tvCheck);
                holder.tvReject = (TextView) view.findViewById(R.id.tvReject);
                holder.tvSubmission = (TextView) view.findViewById(R.id.tvSubmission);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            final CustomOrderInfo commonOrderInfo = mList.get(i);

            holder.tvCheck.setVisibility(View.VISIBLE);

            holder.tvStatus.setText(commonOrderInfo.getView());
            // Only the two known status texts set a color; any other value keeps whatever color
            // the recycled row last had.
            if (commonOrderInfo.getView().equals("\u5df2\u67e5\u770b")) {
                holder.tvStatus.setTextColor(getResources().getColor(R.color.six));
            } else if (commonOrderInfo.getView().equals("\u672a\u67e5\u770b")) {
                holder.tvStatus.setTextColor(getResources().getColor(R.color.oilOrange));
            }
            holder.tvZJDJ.setText("\u8be5\u7b14\u8d44\u91d1\u5df2\u91ca\u653e");

            holder.tvShipName.setText(commonOrderInfo.getShipname());
            holder.tvStationName.setText(commonOrderInfo.getSite_name());
            // Deduct type "2" shows only the amount; any other type also shows the actual price.
            if (commonOrderInfo.getDeduct_type().equals("2")) {
                holder.tvWeightAndMoney.setText(commonOrderInfo.getAmount() + "\u5428");
            } else {
                holder.tvWeightAndMoney.setText(commonOrderInfo.getAmount() + "\u5428  " + commonOrderInfo.getActualprice() + "\u5143");
            }
            holder.tvTime.setText("\u9884\u8ba2\u52a0\u6cb9\u65f6\u95f4\uff1a" + commonOrderInfo.getOilingdate());

            // The listener is replaced on every bind, so a recycled row always opens the order it
            // currently shows.
            view.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(),
                        OrderDetailMActivity.class);
                // "clicktab" is saved before the detail activity starts.
                new LocalData().SaveData(getContext(), "clicktab", "mind");
                intent.putExtra("ID", commonOrderInfo.getId());
                intent.putExtra("where", "bh");
                intent.putExtra("TYPE", "Manager");
                startActivity(intent);
            });

            return view;
        }

        class ViewHolder {
            private TextView tvStatus;
            private TextView tvShipName;
            private TextView tvStationName;
            private TextView tvWeightAndMoney;
            private TextView tvTime;
            private TextView tvCheck;
            private TextView tvCD;
            private TextView tvZJDJ;
            private TextView tvSubmission;
            private TextView tvReject;
        }
    }
}
