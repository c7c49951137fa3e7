/*
 * Shows the user's voucher count and a paged list of voucher flow records in a pull-to-refresh
 * list. Each onResume posts two background requests through ThreadPoolUtils. The user-info reply
 * goes to userhand, which saves profile flags locally and sets the voucher count. The page-1 flow
 * reply goes to getListHandler. Pull gestures change the shared page field and request again.
 * getListHandler builds a new adapter when mData is null and otherwise appends to mData, and it
 * steps page back when a later page fails.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.individualtravelers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.database.UserInfoDatabase;
import com.example.haoyunhl.model.UserInfoModel;
import com.example.haoyunhl.model.VoucherInfo;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.widget.HeadTitle;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyVoucherActivity extends BaseActivity {

    HeadTitle headTitle;
    TextView tvTitle;
    TextView tvNum;
    ImageView ivPic;
    RelativeLayout rlUse;
    TextView tvBuy;
    PullToRefreshListView lv;
    /**
     * Coupon count string from the user-info response. It stays "" until userhand succeeds, and
     * onViewClicked treats "" or "0" as having no vouchers.
     */
    String voucherNum = "";
    private UserInfoModel userInfoModel;
    /**
     * Null means the next successful list response replaces the list and adapter; non-null means
     * the response is appended. Pull-down sets it back to null.
     */
    private List<VoucherInfo> mData;
    private MyAdapter adapter;
    /**
     * One-based number of the page last requested. For example, at page 3 a failed or empty reply
     * returns it to 2, so the next pull-up asks for 3 again.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_voucher);
        // Binding must run before refesh(), because refesh dereferences lv and the generated
        // binding is what assigns it.
        ButterKnife.bind(this);
        refesh();
    }

    /**
     * Sets up both pull directions of lv and installs the refresh listener. It runs from onCreate
     * and again from each onResume, and each call replaces the listener with an equivalent one.
     */
    private void refesh() {
        // BOTH turns on pull-down to reload from the first page and pull-up to fetch the next
        // page.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = lv.getLoadingLayoutProxy(true, false);

        startLabels.setPullLabel("下拉刷新数据");// 正在被下拉时显示
        startLabels.setRefreshingLabel("正在加载数据...");// 正在刷新时显示
        startLabels.setReleaseLabel("放开刷新数据");// 下拉被释放时显示
        ILoadingLayout endLabels = lv.getLoadingLayoutProxy(false, true);

        endLabels.setPullLabel("滑动加载下一页数据");// 正在被上拉时显示
        endLabels.setRefreshingLabel("正在加载数据...");// 正在刷新时显示
        endLabels.setReleaseLabel("放开刷新数据");// 上拉被释放时显示

        // 设置下拉刷新和上拉加载的监听事件
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets to the first page and clears mData so getListHandler rebuilds the list
                // instead of appending to it.
                page = 1;
                List<String> list = new ArrayList<>();
                list.add("access_token:" + getAccessToken());
                list.add("page:" + page);
                mData = null;
                // Parameters go to HttpPostThread as "key:value" strings, and the reply arrives on
                // getListHandler.
                ThreadPoolUtils.execute(new HttpPostThread(getListHandler, APIAdress.OIL, APIAdress.COUPON_FLOW, (ArrayList<String>) list));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request is sent; getListHandler steps it back if
                // the request fails or returns nothing.
                page += 1;
                List<String> list = new ArrayList<>();
                list.add("access_token:" + getAccessToken());
                list.add("page:" + page);
                ThreadPoolUtils.execute(new HttpPostThread(getListHandler, APIAdress.OIL, APIAdress.COUPON_FLOW, (ArrayList<String>) list));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<String> list = new ArrayList<>();
        list.add("access_token:" + getAccessToken());
        // Reloads user info each time the screen becomes visible so userhand can update the
        // voucher count label.
        ThreadPoolUtils.execute(new HttpPostThread(userhand, APIAdress.UserClass, APIAdress.GetUserInfoMethod, (ArrayList<String>) list));
        refesh();
        ArrayList<String> dataList = new ArrayList<>();
        dataList.add("access_token:" + getAccessToken());
        dataList.add("page:1");
        // Sends the first-page request with the literal page 1 rather than the page field, and
        // leaves mData as it is.
        ThreadPoolUtils.execute(new HttpPostThread(getListHandler, APIAdress.OIL, APIAdress.COUPON_FLOW, dataList));

        // This Handler is created on the main thread, so lv is put into its refreshing state 300
        // ms later on that thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                lv.setRefreshing();
            }
        }, 300);
    }

    /**
     * Created as an activity field, so it runs on the main thread and may touch views. A what of
     * 200 carries the response body in obj; any other code undoes a pull-up increment.
     */
    private Handler getListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String json = String.valueOf(msg.obj);
                Log.e("优惠券流水===", json);
                try {
                    JSONObject jsonobj = new JSONObject(json);
                    // Expects {"result":{"status":bool,"data":[...]}}. A missing key throws
                    // JSONException, which is only printed, and the finally block still ends the
                    // refresh.
                    JSONObject result = jsonobj.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status == true) {
                        Object data = result.get("data");
                        // When data is not an array, the list and adapter are left unchanged.
                        if (data instanceof JSONArray) {
                            // The parsed list becomes the adapter's backing store, so later
                            // appends to mData show up after notifyDataSetChanged.
                            if (mData == null) {
                                mData = JsonHelper.fromJsonToJava((JSONArray) data,
                                        VoucherInfo.class);
                                adapter = new MyAdapter(MyVoucherActivity.this, mData);
                                lv.setAdapter(adapter);
                            } else {
                                if (data instanceof JSONArray) {
                                    List<VoucherInfo> listData = JsonHelper.fromJsonToJava((JSONArray) data,
                                            VoucherInfo.class);
                                    // An empty or null page adds nothing, but the adapter is still
                                    // notified.
                                    if (listData != null && listData.size() > 0) {
                                        for (int i = 0; i < listData.size(); i++) {
                                            mData.add(listData.get(i));
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(MyVoucherActivity.this, "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                                }
                            }
                            lv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A false status on page 1 means there are no records. On a later page it
                        // is treated as the end, and page is stepped back so the next pull-up
                        // retries the same number.
                        if (page == 1) {
                            Toast.makeText(MyVoucherActivity.this, "当前不存在加油站数据!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyVoucherActivity.this, "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                            // Ends the refresh again one second later, in addition to the
                            // immediate call in finally.
                            lv.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    lv.onRefreshComplete();
                                }
                            }, 1000);
                            page -= 1;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Dismisses the loading indicator whether parsing succeeded or threw.
                    lv.onRefreshComplete();
                }
            } else {
                // Non-200 codes undo the pull-up increment but never take page below 1.
                if (page > 1) {
                    page -= 1;
                }
                lv.onRefreshComplete();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Click target of the listeners that the binding installs on rlUse and tvBuy. For example,
     * with coupon "3" a tap on rlUse calls finish(); with "0" it only shows a toast.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlUse:
                if (voucherNum.equals("") || voucherNum.equals("0")) {
                    Toast.makeText(this, "暂无抵扣券!", Toast.LENGTH_SHORT).show();
                } else {
                    finish();
                }
                break;
            case R.id.tvBuy:
                startActivity(new Intent(this, BuyVoucherActivity.class));
                break;
        }
    }

    /**
     * Handles the user-info reply on the main thread. Code 600 shows a timeout toast, and any
     * other non-200 code is ignored.
     */
    Handler userhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String json = String.valueOf(msg.obj);
                Log.e("saassa121212", json);
                JSONObject jsonobj;
                try {
                    jsonobj = new JSONObject(json);
                    JSONObject result = jsonobj.getJSONObject("result");

                    boolean status = result.getBoolean("status");
                    if (status == true) {
                        userInfoModel = JsonHelper.fromJsonToJava(
                                result.getJSONObject("user"), UserInfoModel.class);
                        // Re-parses the user object to read single fields. getString throws when
                        // is_switch is absent, which skips every save after it. The other fields
                        // use optString, so an absent key is stored as "".
                        JSONObject jsonobj1 = new JSONObject(String.valueOf(result.getJSONObject("user")));
                        String is_switch = jsonobj1.getString("is_switch");
                        new LocalData().SaveData(getApplicationContext(), "is_switch",
                                is_switch);

                        String is_identity = jsonobj1.optString("is_identity");
                        String is_member = jsonobj1.optString("is_member");
                        String member_grade = jsonobj1.optString("member_grade");
                        String coupon = jsonobj1.optString("coupon");
                        String coupon_price = jsonobj1.optString("coupon_price");
                        String identity_id = jsonobj1.optString("identity_id");
                        new LocalData().SaveData(getApplicationContext(), "is_identity", is_identity);
                        new LocalData().SaveData(getApplicationContext(), "is_member", is_member);
                        new LocalData().SaveData(getApplicationContext(), "member_grade", member_grade);
                        new LocalData().SaveData(getApplicationContext(), "coupon", coupon);
                        new LocalData().SaveData(getApplicationContext(), "coupon_price", coupon_price);
                        new LocalData().SaveData(getApplicationContext(), "identity_id", identity_id);
                        // coupon drives both the count label and the rlUse check in onViewClicked.
                        voucherNum = coupon;
                        tvNum.setText(voucherNum + "张");

                        UserInfoDatabase uind = new UserInfoDatabase(getApplicationContext());
                        // Keyed by user id: an existing row is updated, otherwise a new one is
                        // inserted.
                        if (uind.Exist(userInfoModel.getId())) {
                            uind.update(userInfoModel);
                        } else {
                            uind.Insert(userInfoModel);
                        }
                        Log.e("1234564===", userInfoModel.getUsername() + "  " + userInfoModel.getBusiness_type_name());
                    } else {
                        // The failure message is read from the top-level "msg", not from result.
                        // If it is absent, the JSONException is caught and no toast appears.
                        Toast.makeText(getApplicationContext(), jsonobj.getString("msg"),
                                Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                Toast.makeText(getApplicationContext(), "网络请求超时，请稍后再试",
                        Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(msg);
        }


    };

    /**
     * Renders rows directly over the list reference passed in. Appending to mData and then
     * notifying therefore shows the new rows without rebuilding the adapter.
     */
    public final class MyAdapter extends BaseAdapter {
        Context context;
        List<VoucherInfo> data;
        LayoutInflater inflater;

        public MyAdapter(Context c, List<VoucherInfo> lis) {
            this.data = lis;
            this.context = c;
            this.inflater = LayoutInflater.from(this.context);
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // View holder: each inflated row runs findViewById once, and recycled rows get their
            // views back from the tag.
            Holder h = null;
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.item_voucher_ls, null);
                h = new Holder();
                h.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                h.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
                h.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
                h.tvSY = (TextView) convertView.findViewById(R.id.tvSY);
                convertView.setTag(h);
            } else {
                h = (Holder) convertView.getTag();
            }

            VoucherInfo info = data.get(position);
            h.tvDate.setText(info.getDate());
            h.tvSY.setText("剩余" + info.getSurplus() + "张");
            // Type "1" prefixes the used count with "+" and type "2" with "-"; for example, type
            // "2" with used 4 shows "-4". Any other type leaves tvNum unchanged.
            if (info.getType().equals("1")) {
                h.tvNum.setText("+" + info.getUsed());
            } else if (info.getType().equals("2")) {
                h.tvNum.setText("-" + info.getUsed());
            }
            return convertView;
        }

        private class Holder {
            TextView tvTitle;
            TextView tvDate;
            TextView tvNum;
            TextView tvSY;
        }
    }

}
