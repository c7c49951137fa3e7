/*
 * Shows the price history of one station. onCreate takes the station id, name and current price
 * from the launching intent, writes the price and name into the header views, then getList posts
 * the id with getListHandler as the callback. The handler parses result.data into
 * SettlementPriceInfo records and shows each one as a date and price row. When status is false it
 * shows result.msg in a toast instead.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.SettlementPriceInfo;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.widget.HeadTitle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结算价详情
 */
public class SettlementPriceDetailActivity extends BaseActivity {

    @BindView(R.id.tvAllowance)
    TextView tvAllowance;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    private String TITLE;
    private String ID;
    private List<SettlementPriceInfo> mList;
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement_price_detail);
        // Bind before using the intent values, since tvAllowance and headTitle are written right
        // after.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        TITLE = intent.getStringExtra("TITLE");
        ID = intent.getStringExtra("ID");
        // A missing MONEY extra is concatenated as the text "null", which gives "¥null/吨".
        tvAllowance.setText("¥" + intent.getStringExtra("MONEY") + "/吨");
        headTitle.getTitleTextView().setText(TITLE);
        getList();
    }


    /**
     * The reply has the same shape as on the list screen: only what == 200 is handled, and
     * result.status chooses between filling the list and showing result.msg. A missing key or a
     * non-array data is only logged, and the screen keeps what it showed before.
     */
    private Handler getListHandler = new Handler() {//结算价详情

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
                        myAdapter = new MyAdapter(SettlementPriceDetailActivity.this, mList);
                        lv.setAdapter(myAdapter);
                    } else {
                        String resultValue = resultObj.getString("msg");
                        Toast.makeText(SettlementPriceDetailActivity.this, resultValue, Toast.LENGTH_SHORT).show();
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

    private void getList() {
        List<String> mList = new ArrayList<>();
        // ID comes from the intent extra. If that extra was absent, ID is null and the parameter
        // becomes "id:null".
        mList.add("id:" + ID);
        ThreadPoolUtils.execute(new HttpPostThread(getListHandler, APIAdress.Mechanism, APIAdress.Mechanism_Price_Record, mList));
    }


    /**
     * Same adapter structure as the list screen, but each row binds a date and a price and has no
     * click action.
     */
    public class MyAdapter extends BaseAdapter {
        private Context context;
        private List<SettlementPriceInfo> mList;

        public MyAdapter(Context context, List<SettlementPriceInfo> mList) {
            this.context = context;
            this.mList = mList;
        }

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
            // Views are inflated and cached only for a new row; a recycled row reuses its
            // ViewHolder tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_jsj_history, null);
                holder.tvDate = convertView.findViewById(R.id.tvDate);
                holder.tvMoney = convertView.findViewById(R.id.tvMoney);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SettlementPriceInfo mInfo = mList.get(position);
            holder.tvDate.setText(mInfo.getDate());
            holder.tvMoney.setText("¥" + mInfo.getStatements());
            return convertView;
        }


        class ViewHolder {
            private TextView tvDate;
            private TextView tvMoney;
        }
    }
}
