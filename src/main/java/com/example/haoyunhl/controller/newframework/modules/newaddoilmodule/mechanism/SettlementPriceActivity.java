/*
 * Lists the current settlement price for each station and opens a detail screen when a row is
 * tapped. onCreate reads stored values from LocalData, then getList posts a request that carries
 * the access token and names getListHandler as its callback. On success the handler turns the JSON
 * reply into SettlementPriceInfo items and installs a new MyAdapter on the list. Each row's click
 * listener passes that item's id, station name and price to SettlementPriceDetailActivity as
 * intent extras.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.SettlementPriceInfo;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.widget.HeadTitle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结算价管理
 */
public class SettlementPriceActivity extends BaseActivity {

    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.lv)
    ListView lv;
    private String userId = "";
    String organid;
    private List<SettlementPriceInfo> mList;
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement_price);
        // Binding must come after setContentView, because the fields are looked up in the inflated
        // layout; headTitle and lv stay null until then.
        ButterKnife.bind(this);
        userId = new LocalData().GetStringData(this, "id");
        organid = new LocalData().GetStringData(this, "identity_id");
        getList("2");
    }

    /**
     * The handler is created while the activity is constructed, so it uses the main thread's
     * looper and may touch views directly. Only what == 200 is handled. A missing key throws
     * JSONException and a non-array data throws ClassCastException; both are only logged and leave
     * the list as it was, and a false status is ignored.
     */
    private Handler getListHandler = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject resultObj = object.getJSONObject("result");
                    boolean status = resultObj.getBoolean("status");
                    if (status) {
                        Object ff = resultObj.get("data");
                        mList = JsonHelper.fromJsonToJava((JSONArray) ff, SettlementPriceInfo.class);
                        // Each reply replaces both the list and the adapter instead of updating
                        // the old adapter.
                        myAdapter = new MyAdapter(SettlementPriceActivity.this, mList);
                        lv.setAdapter(myAdapter);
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
     * Each request parameter is a single "name:value" string, handed to HttpPostThread together
     * with the handler and two APIAdress values, and run through ThreadPoolUtils.execute.
     */
    private void getList(String string) {
        List<String> mList = new ArrayList<>();
        mList.add("access_token:" + getAccessToken());
        ThreadPoolUtils.execute(new HttpPostThread(getListHandler, APIAdress.Mechanism, APIAdress.Mechanism_Organsettlement, mList));
    }


    /**
     * A null list counts as empty, so getView is only called while mList holds items.
     */
    public class MyAdapter extends BaseAdapter {
        private Context context;
        private List<SettlementPriceInfo> mList;

        public MyAdapter(Context context, List<SettlementPriceInfo> mList) {
            this.context = context;
            this.mList = mList;
        }

        /**
         * Replaces the backing list; notifyDataSetChanged must be called for the list view to show
         * the change.
         */
        public void add(List<SettlementPriceInfo> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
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
            ViewHolder holder;
            // A row is inflated and its text views cached in a ViewHolder tag only when
            // convertView is null; a recycled row reuses the cached holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_jsj, null);
                holder.tvName = convertView.findViewById(R.id.tvName);
                holder.tvMoney = convertView.findViewById(R.id.tvMoney);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final SettlementPriceInfo mInfo = mList.get(position);
            holder.tvName.setText("加油站:" + mInfo.getSitename());
            holder.tvMoney.setText("当前结算价:" + mInfo.getStatements());
            // The listener is set on every bind, so a recycled row opens the item it shows now.
            // The extra keys ID, TITLE and MONEY must match the ones SettlementPriceDetailActivity
            // reads.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SettlementPriceActivity.this, SettlementPriceDetailActivity.class);
                    intent.putExtra("ID", mInfo.getId());
                    intent.putExtra("TITLE", mInfo.getSitename());
                    intent.putExtra("MONEY", mInfo.getStatements());
                    startActivity(intent);
                }
            });
            return convertView;
        }


        class ViewHolder {
            private TextView tvName;
            private TextView tvMoney;
        }
    }
}
