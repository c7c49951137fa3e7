/*
 * Shows the organisation's coupons, one row for each station entry in its list that has a
 * couponid. onResume requests the whole list every time, so the rows refresh after returning from
 * AddCouponActivity. getListHandler filters the reply into mList and notifies MyAdapter, which
 * draws the rows from that same list. The add button opens AddCouponActivity in "add" mode, and
 * tapping a row opens it in "edit" mode with that row's coupon fields.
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

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.LocalData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抵扣券管理: the organisation's coupons, one per station (Mechanism_OrganList entries with a couponid).
 */
public class CouponActivity extends BaseActivity {

    private ListView lv;
    private TextView tvAdd;
    /**
     * The handler writes this list and the adapter reads it. Both run on the main thread, so they
     * never touch it at the same time.
     */
    private List<JSONObject> mList = new ArrayList<>();
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        lv = (ListView) findViewById(R.id.lv);
        tvAdd = (TextView) findViewById(R.id.tvAdd);
        myAdapter = new MyAdapter(this);
        lv.setAdapter(myAdapter);
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CouponActivity.this, AddCouponActivity.class);
                intent.putExtra("where", "add");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests every page ("page:all") for the organisation id stored under "identity_id",
        // with an empty search term.
        List<String> paramList = new ArrayList<String>();
        paramList.add("page:" + "all");
        paramList.add("organid:" + new LocalData().GetStringData(this, "identity_id"));
        paramList.add("search:");
        ThreadPoolUtils.execute(new HttpPostThread(getListHandler, APIAdress.Mechanism, APIAdress.Mechanism_OrganList, paramList));
    }

    private Handler getListHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                try {
                    JSONObject result = new JSONObject(String.valueOf(msg.obj)).getJSONObject("result");
                    // The list is cleared before the status check, so a failed reply or a
                    // non-array data field leaves it empty and shows the "no coupons" toast.
                    mList.clear();
                    // Data that is not a JSON array, such as an object or a string, is treated as
                    // having no entries rather than raising an error.
                    if (result.getBoolean("status") && result.get("data") instanceof JSONArray) {
                        JSONArray data = result.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            // optString returns "" for a missing couponid, so entries without a
                            // coupon are skipped. A reply with three stations where only one has a
                            // couponid gives one row.
                            if (!data.getJSONObject(i).optString("couponid").equals("")) {
                                mList.add(data.getJSONObject(i));
                            }
                        }
                    }
                    if (mList.size() == 0) {
                        Toast.makeText(CouponActivity.this, "暂无抵扣券", Toast.LENGTH_SHORT).show();
                    }
                    // The adapter is notified even when the list is empty, so rows from an earlier
                    // load disappear.
                    myAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    // On a parse error the list may already be cleared, but the adapter is not
                    // notified at this point.
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Reads mList directly from the enclosing activity, so it needs no data of its own beyond the
     * context used for inflation.
     */
    public class MyAdapter extends BaseAdapter {
        private Context context;

        public MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, because the rows have no stable numeric key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused as is. Its text and click listener are set again
            // below, so no data from the earlier row is left behind.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_coupon, null);
            }
            // This is final so the click listener can capture it. The listener is replaced on
            // every bind, so a recycled view opens the coupon of the row it now shows.
            final JSONObject mInfo = mList.get(position);
            ((TextView) convertView.findViewById(R.id.tvName)).setText(mInfo.optString("gas_name"));
            ((TextView) convertView.findViewById(R.id.tvMoney)).setText("抵扣" + mInfo.optString("coupon_price") + "元/吨  剩余" + mInfo.optString("coupon_stock") + "吨");
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CouponActivity.this, AddCouponActivity.class);
                    intent.putExtra("where", "edit");
                    intent.putExtra("ID", mInfo.optString("couponid"));
                    intent.putExtra("NAME", mInfo.optString("gas_name"));
                    intent.putExtra("PRICE", mInfo.optString("coupon_price"));
                    // The station's listing_price is passed as PRICE_GP alongside the coupon
                    // price, so the edit screen receives both values.
                    intent.putExtra("PRICE_GP", mInfo.optString("listing_price"));
                    intent.putExtra("NUM", mInfo.optString("coupon_stock"));
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
