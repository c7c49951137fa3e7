/*
 * Shows the renewal screen for one advert taken from a list passed in the launching Intent, loads
 * the preset renewal packages from the server, and lets the user either pick one in a grid or type
 * a custom count that is priced by a separate request. Requests run on the shared thread pool
 * through HttpPostThread and report back through Handlers created on the main thread, which parse
 * the result object's status and data and then update the adapter or the summary texts. The zdy
 * flag is the state shared by the grid and the custom field: while it is set, the grid stops
 * highlighting and stops writing the summary. The pay button reads the summary texts back, strips
 * their units and hands them to AdPayActivity as a renewal.
 */
package com.example.haoyunhl.controller.initui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.my_ad.AdInfo;
import com.example.haoyunhl.controller.my_ad.AdPayActivity;
import com.example.haoyunhl.myview.GridViewForScrollView;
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

public class ADRenewActivity extends BaseActivity {

    // views are bound by ADRenewActivity_ViewBinding
    HeadTitle flowHead;
    TextView tv;
    TextView tvTitle;
    ImageView iv;
    RelativeLayout rlAddress;
    TextView tvRenewType;
    TextView tvHadNum;
    GridViewForScrollView gv;
    EditText etZDY;
    TextView tvTOYH;
    TextView yx;
    TextView tvChoice;
    TextView tvMoney;
    TextView tvPayMoney;
    Button btnPay;

    ProgressBar progressBar;

    private GridViewAdapter priceAdapter;
    private List<AdInfo> goodData;
    /**
     * Index of the advert within data, kept as the string received from the Intent and parsed once
     * in onCreate.
     */
    private String position = "";

    List<AdInfo> data;
    AdInfo model;//当前选中的广告对象
    /**
     * True while the custom field holds text; getView then leaves cell styling and the summary
     * alone.
     */
    private boolean zdy = false;

    private String where = "";  //从哪个界面跳进来的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adrenew);
        ButterKnife.bind(this);

        // The "MODEL" extra must be a List<AdInfo>, and "position" must be a decimal index into
        // it, or the parse or the lookup below throws.
        data = (List<AdInfo>) getIntent().getSerializableExtra("MODEL");
        position = getIntent().getStringExtra("position");
        where = getIntent().getStringExtra("where");
        goodData = new ArrayList<>();
        // For example, a position of "2" selects the third advert in the list.
        model = data.get(Integer.parseInt(position));

        tvTitle.setText(model.getTitle());
        // Any type value other than 1, 2 or 3 leaves tvTOYH with its layout text.
        if (model.getType().equals("1"))   //1=向船东，2=向货主，3=船东、货主都有。
                tvTOYH.setText("向船东投放广告");
        else if (model.getType().equals("2"))
            tvTOYH.setText("向货主投放广告");
        else if (model.getType().equals("3"))
            tvTOYH.setText("向船东、货主投放广告");

        tvHadNum.setText("当前剩余" + model.getStrip() + "次");

        getPrice();//获取发布广告的价格


        // A grid tap returns to package mode: clearing etZDY runs afterTextChanged's empty branch,
        // and changeState then moves the highlight, and the redraw writes that package into the
        // summary because the field is now empty.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                zdy = false;
                etZDY.setText("");
                priceAdapter.changeState(position);
                // goodData is the same list the adapter was built from, so the clicked index
                // matches a package.
                Log.e("选择次数===", goodData.get(position).getRow());
            }
        });

        //自定义
        etZDY.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!etZDY.getText().toString().equals("")) {//自定义有内容的时候，按自定义条数计价
                    zdy = true;
                    // Parameters are "key:value" strings: type 1, the typed amount, and the
                    // advert's facetype and city.
                    List<String> list = new ArrayList<>();
                    list.add("type:" + "1");
                    list.add("amount:" + etZDY.getText().toString());
                    list.add("facetype:" + model.getType());
                    list.add("city:" + model.getCity());
                    Log.e("自定义条数", String.valueOf(list));
                    // The amount is captured so that a reply can be matched against the text that
                    // was sent.
                    final String amount = etZDY.getText().toString();
                    // Per-request wrapper around handzdy that drops a reply if the field changed
                    // after the request was sent; typing "1" and then "12" fires two requests, and
                    // the reply for "1" is ignored once the field reads "12".
                    Handler current = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            if (amount.equals(etZDY.getText().toString())) {
                                handzdy.handleMessage(msg);
                            }
                        }
                    };
                    ThreadPoolUtils.execute(new HttpPostThread(current, nethand, APIAdress.ShipClass, APIAdress.AD_CUSTOM, list));
                } else {
                    // An empty field means package mode again; the redraw lets getView rewrite the
                    // summary from the selected package. priceAdapter is still null until the
                    // price list has arrived.
                    zdy = false;
                    if (priceAdapter != null) {
                        priceAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 获取广告价格
     */
    private void getPrice() {
        // Price-list request for showtype 1 with the advert's facetype and city; the reply goes to
        // hand.
        List<String> list = new ArrayList<>();
        list.add("showtype:" + "1");
        list.add("facetype:" + model.getType());
        list.add("city:" + model.getCity());
        Log.e("获取发布广告的价格", String.valueOf(list));
        ThreadPoolUtils.execute(new HttpPostThread(hand, nethand, APIAdress.ShipClass, APIAdress.AD_PRICE, list));
    }

    /**
     * GridView适配器
     */
    public class GridViewAdapter extends BaseAdapter {
        private Context mContext;
        private List<AdInfo> mList;
        /**
         * Starts at 0, so the first package is highlighted and summarized on the first draw.
         */
        private int selectorPosition;

        public GridViewAdapter(Context mContext, List<AdInfo> mList) {
            this.mContext = mContext;
            this.mList = mList;
        }

        @Override
        public int getCount() {
            // A null list gives an empty grid, and getItem and getItemId fall back to null and 0.
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList != null ? mList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return mList != null ? position : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder mHolder;
            // Cells are recycled: a new view stores its children in a Holder tag, and a reused
            // view reads them back.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_gridview, null);
                mHolder = new Holder();
                mHolder.tvMoney = (TextView) convertView.findViewById(R.id.tvMoney);
                mHolder.tvTimes = (TextView) convertView.findViewById(R.id.tvTimes);
                mHolder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
                convertView.setTag(mHolder);
            } else {
                mHolder = (Holder) convertView.getTag();
            }
            AdInfo model = mList.get(position);
            // For example, a row of 10, a money of 90 and a discount of 9 show as "10次" and
            // "90元(9折)".
            mHolder.tvTimes.setText(model.getRow() + "次");
            mHolder.tvMoney.setText(model.getMoney() + "元(" + model.getDiscount() + "折)");

            // In custom mode the styling is not touched, so recycled cells keep whatever colors
            // they last had.
            if (!zdy) {
                if (selectorPosition == position) {
                    mHolder.rl.setBackgroundResource(R.drawable.bg_to_orange);
                    mHolder.tvTimes.setTextColor(Color.parseColor("#EF8F35"));
                    mHolder.tvMoney.setTextColor(Color.parseColor("#EF8F35"));

                    // Only writes the summary when no custom count is typed, so a custom count's
                    // price stays on screen.
                    if (etZDY.getText().toString().equals("")) {
                        tvChoice.setText(model.getRow() + "次");
                        tvMoney.setText(model.getMoney() + "元");
                        tvPayMoney.setText(model.getMoney() + "元");
                    }

                } else {
                    mHolder.rl.setBackgroundResource(R.drawable.bg_to_nine);
                    mHolder.tvTimes.setTextColor(Color.parseColor("#666666"));
                    mHolder.tvMoney.setTextColor(Color.parseColor("#999999"));
                }
            }
            return convertView;
        }

        //刷新状态
        public void changeState(int pos) {
            // Stores the new selection and redraws every cell so that the old highlight is
            // cleared.
            selectorPosition = pos;
            notifyDataSetChanged();
        }

        private class Holder {
            private TextView tvMoney;
            private TextView tvTimes;
            private RelativeLayout rl;
        }

    }

    /**
     * Bound to btnPay by the binding class; turns the shown summary back into plain numbers, e.g.
     * "10次" becomes strip "10" and "90元" becomes money "90".
     */
    public void onViewClicked() {

        Intent intent = new Intent(this, AdPayActivity.class);
        intent.putExtra("imageID", "");
        intent.putExtra("words", "");
        intent.putExtra("strip", tvChoice.getText().toString().replace("次", ""));
        intent.putExtra("money", tvPayMoney.getText().toString().replace("元", ""));
        intent.putExtra("city", "");
        intent.putExtra("type", "");
        intent.putExtra("title", "");
        // Same showtype as the price request in getPrice.
        intent.putExtra("showtype", "1");
        intent.putExtra("paytype", "2");//续费
        intent.putExtra("advertid", model.getId());//广告id
        startActivity(intent);

    }

    /**
     * Handles the price-list reply; on success it builds a new adapter over the parsed list, and
     * on failure it toasts the server's message.
     */
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {//200表示网络连接成功。
                String str = String.valueOf(msg.obj);
                Log.e("wqwqqwwqwq", str);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    JSONObject jsonResult = jsonObject.getJSONObject("result");
                    if (jsonResult.getBoolean("status")) {
                        goodData.clear(); // 清空上一拉的数据  
                        Object jsonData = jsonResult.get("data");
                        if (jsonData instanceof JSONArray) {
                            // goodData is replaced rather than filled in, so the adapter and the
                            // click listener both read this new list.
                            goodData = JsonHelper.fromJsonToJava((JSONArray) jsonData, AdInfo.class);
                            priceAdapter = new GridViewAdapter(ADRenewActivity.this, goodData);
                            gv.setAdapter(priceAdapter);
                        }
                    } else {
                        // When status is false, data holds a message text, which is shown as a
                        // toast.
                        String res = jsonResult.getString("data");
                        Toast.makeText(getApplicationContext(), res, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                netError();
            } else {
                Toast.makeText(getApplicationContext(), "无法获取发布广告的价格", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Reached only through the per-request wrapper, so the field still holds the amount this price
     * was computed for.
     */
    Handler handzdy = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {//200表示网络连接成功。
                String str = String.valueOf(msg.obj);
                Log.e("自定义条数===", str);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    JSONObject jsonResult = jsonObject.getJSONObject("result");
                    if (jsonResult.getBoolean("status")) {
                        // Here data is the price for the typed count, written to both amount
                        // fields.
                        String price = jsonResult.getString("data");
                        tvChoice.setText(etZDY.getText().toString() + "次");
                        tvMoney.setText(price + "元");
                        tvPayMoney.setText(price + "元");
                    } else {
                        String res = jsonResult.getString("data");
                        Toast.makeText(getApplicationContext(), res, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                netError();
            } else {
                Toast.makeText(getApplicationContext(), "无法获取发布广告的价格", Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * Handles a renewal reply; the progress bar is hidden on every response code except a 200
     * reply that cannot be parsed.
     */
    Handler handxf = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {//200表示网络连接成功。
                progressBar.setVisibility(View.GONE);
                String str = String.valueOf(msg.obj);
                Log.e("广告续费", str);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    JSONObject jsonResult = jsonObject.getJSONObject("result");
                    if (jsonResult.getBoolean("status")) {
                        Toast.makeText(getApplicationContext(), jsonResult.getString("data"), Toast.LENGTH_SHORT).show();

                        // Coming from screen "1" also closes the open MyAdDetailActivity through
                        // its static instance.
                        if (where.equals("1")) {
                            MyAdDetailActivity.instance.finish();
                        }
                        finish();
                    } else {
                        String res = jsonResult.getString("data");
                        Toast.makeText(getApplicationContext(), res, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                progressBar.setVisibility(View.GONE);
                netError();
            } else {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "广告续费失败", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
