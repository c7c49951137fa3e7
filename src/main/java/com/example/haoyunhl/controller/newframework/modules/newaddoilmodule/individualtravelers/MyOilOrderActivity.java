/*
 * Lists the user's fuel orders page by page from the OIL / MY_ORDER endpoint and opens an order's
 * detail screen on tap. page is state shared across calls: pull-down and onResume reset it to 1,
 * pull-up raises it before requesting, and the reply handler lowers it again when a later page is
 * empty or the request fails. A first-page reply replaces the list and adapter, while later pages
 * are appended to the same list the adapter reads.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.individualtravelers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.OilOrderInfo;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的加油订单 (散客): 订单列表, 点击进入订单详情 OrderDetailActivity
 */
public class MyOilOrderActivity extends BaseActivity {

    private PullToRefreshListView lv;
    private List<OilOrderInfo> mData;
    private MyAdapter adapter;
    /**
     * 1-based number of the page most recently requested.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_oil_order);
        lv = (PullToRefreshListView) findViewById(R.id.lv);
        // BOTH turns on pull-down for refreshing and pull-up for loading the next page.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page += 1;
                getList();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume. Because onResume follows onCreate, this also does
        // the first load.
        page = 1;
        getList();
    }

    private void getList() {
        List<String> list = new ArrayList<>();
        list.add("access_token:" + getAccessToken());
        list.add("type:all");
        list.add("page:" + page);
        // Each parameter is a key:value string. The request runs on the thread pool and its reply
        // comes back through getListHandler on the main thread.
        ThreadPoolUtils.execute(new HttpPostThread(getListHandler, APIAdress.OIL, APIAdress.MY_ORDER, list));
    }

    private Handler getListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                try {
                    JSONObject result = new JSONObject(String.valueOf(msg.obj)).getJSONObject("result");
                    Object data = result.opt("data");
                    // A reply counts as a page only when status is true and data is a non-empty
                    // array. A data object, a missing data field or an empty array falls through
                    // to the toasts below.
                    if (result.getBoolean("status") && data instanceof JSONArray && ((JSONArray) data).length() > 0) {
                        List<OilOrderInfo> listData = JsonHelper.fromJsonToJava((JSONArray) data, OilOrderInfo.class);
                        // mData == null covers a later page arriving before any first page has
                        // loaded, which would otherwise call addAll on null.
                        if (page == 1 || mData == null) {
                            mData = listData;
                            adapter = new MyAdapter(MyOilOrderActivity.this, mData);
                            lv.setAdapter(adapter);
                        } else {
                            // The adapter holds this same list object, so appending to mData is
                            // enough and notifyDataSetChanged only has to redraw.
                            mData.addAll(listData);
                            adapter.notifyDataSetChanged();
                        }
                    } else if (page == 1) {
                        Toast.makeText(MyOilOrderActivity.this, "当前不存在订单数据!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyOilOrderActivity.this, "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                        // For example, an empty reply on page 3 shows the last-page toast and sets
                        // page back to 2, so the next pull-up asks for page 3 again.
                        page -= 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Stops the refresh indicator even when parsing throws.
                    lv.onRefreshComplete();
                }
            } else {
                // A failed request undoes the pull-up increment, but page never goes below 1.
                if (page > 1) {
                    page -= 1;
                }
                lv.onRefreshComplete();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Maps status codes 0 to 5 to their labels. Any other value, including null, gives an empty
     * label.
     */
    private static String statusName(String status) {
        if ("0".equals(status)) {
            return "待支付";
        } else if ("1".equals(status)) {
            return "审核中";
        } else if ("2".equals(status)) {
            return "待加油";
        } else if ("3".equals(status)) {
            return "已完成";
        } else if ("4".equals(status)) {
            return "已撤回";
        } else if ("5".equals(status)) {
            return "被驳回";
        }
        return "";
    }

    private class MyAdapter extends BaseAdapter {
        List<OilOrderInfo> data;
        LayoutInflater inflater;

        public MyAdapter(Context context, List<OilOrderInfo> data) {
            this.data = data;
            this.inflater = LayoutInflater.from(context);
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
            // Rows are recycled through convertView. Every text and the click listener are set
            // again below, so a reused row never shows an older order.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_my_oil_order, null);
            }
            final OilOrderInfo info = data.get(position);
            ((TextView) convertView.findViewById(R.id.tvName)).setText(info.getSite_name());
            ((TextView) convertView.findViewById(R.id.tvStatus)).setText(statusName(info.getStatus()));
            ((TextView) convertView.findViewById(R.id.tvShipName)).setText(info.getShipname());
            ((TextView) convertView.findViewById(R.id.tvAmount)).setText(info.getAmount() + "吨");
            ((TextView) convertView.findViewById(R.id.tvDate)).setText(info.getOilingdate());
            // The new listener captures this row's info, so a recycled row opens the order it
            // currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyOilOrderActivity.this, OrderDetailActivity.class);
                    // OrderDetailActivity receives the order under the keys ID, is_direct and
                    // MISS.
                    intent.putExtra("ID", info.getId());
                    intent.putExtra("is_direct", info.getIs_direct());
                    intent.putExtra("MISS", info.getIs_miss());
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
