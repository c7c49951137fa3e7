/*
 * Shows the signed-in user's VIP purchase history as a list. onCreate binds the views, then posts
 * the access token to the VIP record endpoint on a pooled thread through HttpPostThread. The reply
 * arrives as a Message at getListHandler, which parses the JSON envelope. On a true status whose
 * data is an array, the handler builds a MyAdapter over the parsed VipModel list and attaches it
 * to lv. On a false status it toasts the server's msg. MyAdapter fills each row with date, price
 * and a title chosen from the record's level and type codes.
 */
package com.example.haoyunhl.controller.newframework.modules.vipcenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.VipModel;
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

public class PurchaseRecordActivity extends BaseActivity {


    /**
     * Set by ButterKnife.bind in onCreate from R.id.headTitle, so it is only usable after that
     * call.
     */
    HeadTitle headTitle;
    /**
     * Set by ButterKnife.bind from R.id.lv; it stays without an adapter until a successful
     * response arrives.
     */
    ListView lv;
    private MyAdapter adapter;
    /**
     * Replaced as a whole on each successful response, and handed to the new adapter without
     * copying.
     */
    private List<VipModel> jgData;

    /**
     * Created while the activity is constructed, so it is tied to that thread's looper and
     * handleMessage may touch lv directly.
     */
    private Handler getListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {//如果值为200则返回成功
                // The response body is turned into a String by concatenation, so a null obj
                // becomes the text "null" and then fails JSON parsing below.
                String content = msg.obj + "";
                Log.e("购买记录", content);
                try {
                    JSONObject obj = new JSONObject(content);
                    JSONObject result = obj.getJSONObject("result");
                    // getBoolean throws if status is missing, and the catch blocks below then
                    // leave the list unchanged.
                    boolean status = result.getBoolean("status");

                    if (status) {
                        Object temp = result.get("data");
                        // A data value that is not an array, such as an object or JSON null, is
                        // skipped silently: no adapter is set and the list stays empty.
                        if (temp instanceof JSONArray) {
                            JSONArray array = (JSONArray) temp;
                            jgData = JsonHelper.fromJsonToJava(array, VipModel.class);
                            adapter = new MyAdapter(PurchaseRecordActivity.this, jgData);
                            lv.setAdapter(adapter);
                        }
                    } else {
                        Toast.makeText(PurchaseRecordActivity.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Messages whose what is not 200 fall through to here without any visible feedback.
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_record);
        // Must follow setContentView, because the binding looks headTitle and lv up in the
        // window's decor view and throws if either is missing.
        ButterKnife.bind(this);
        headTitle.setHeadTitleBG(getResources().getDrawable(R.drawable.vip_backgroud3));

        ArrayList<String> list = new ArrayList<>();
        String token = getAccessToken();
        // Each request parameter is one "name:value" string; here it is the single token entry.
        list.add("access_token:" + token);
        // The request runs off the UI thread, and its result comes back only through
        // getListHandler.
        ThreadPoolUtils.execute(new HttpPostThread(getListHandler, APIAdress.OIL, APIAdress.VIP_RECORD, list));
        Log.e("购买记录map===", list + "");

    }


    /**
     * Holds a reference to the caller's list rather than a copy, so changes to that list show up
     * on the next redraw.
     */
    public final class MyAdapter extends BaseAdapter {

        List<VipModel> data;
        Context context;
        LayoutInflater inflater;

        public MyAdapter(Context context, List<VipModel> data) {
            this.data = data;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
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
            // The row id is just the position, so ids are not stable if the list is reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the Holder stored in the view's tag, which skips repeated
            // findViewById calls.
            Holder holder = null;
            if (convertView == null) {
                // Inflated with a null parent, so layout parameters on the row's root are not
                // applied.
                convertView = inflater.inflate(R.layout.item_vip_record, null);
                holder = new Holder();
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
                holder.tvMoney = (TextView) convertView.findViewById(R.id.tvMoney);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }


            // Every field below is overwritten for the new position, because a recycled row still
            // shows its previous contents.
            VipModel model = data.get(position);
            holder.tvDate.setText(model.getCreate_time());
            holder.tvMoney.setText("¥" + model.getPrice());
            // Level "1" to "6" picks the tier name and type "1" to "5" picks the plan. For
            // example, level "2" with type "3" gives 白银会员/包季. getLevel and getType must not be
            // null, because equals is called on them.
            if (model.getLevel().equals("1")) {
                if (model.getType().equals("1")) {
                    holder.tvTitle.setText("青铜会员/连续包月");
                } else if (model.getType().equals("2")) {
                    holder.tvTitle.setText("青铜会员/单月");
                } else if (model.getType().equals("3")) {
                    holder.tvTitle.setText("青铜会员/包季");
                } else if (model.getType().equals("4")) {
                    holder.tvTitle.setText("青铜会员/包年");
                } else if (model.getType().equals("5")) {
                    holder.tvTitle.setText("免费领取青铜会员");
                }
            } else if (model.getLevel().equals("2")) {
                if (model.getType().equals("1")) {
                    holder.tvTitle.setText("白银会员/连续包月");
                } else if (model.getType().equals("2")) {
                    holder.tvTitle.setText("白银会员/单月");
                } else if (model.getType().equals("3")) {
                    holder.tvTitle.setText("白银会员/包季");
                } else if (model.getType().equals("4")) {
                    holder.tvTitle.setText("白银会员/包年");
                } else if (model.getType().equals("5")) {
                    holder.tvTitle.setText("免费领取白银会员");
                }
            } else if (model.getLevel().equals("3")) {
                if (model.getType().equals("1")) {
                    holder.tvTitle.setText("黄金会员/连续包月");
                } else if (model.getType().equals("2")) {
                    holder.tvTitle.setText("黄金会员/单月");
                } else if (model.getType().equals("3")) {
                    holder.tvTitle.setText("黄金会员/包季");
                } else if (model.getType().equals("4")) {
                    holder.tvTitle.setText("黄金会员/包年");
                } else if (model.getType().equals("5")) {
                    holder.tvTitle.setText("免费领取黄金会员");
                }
            } else if (model.getLevel().equals("4")) {
                if (model.getType().equals("1")) {
                    holder.tvTitle.setText("铂金会员/连续包月");
                } else if (model.getType().equals("2")) {
                    holder.tvTitle.setText("铂金会员/单月");
                } else if (model.getType().equals("3")) {
                    holder.tvTitle.setText("铂金会员/包季");
                } else if (model.getType().equals("4")) {
                    holder.tvTitle.setText("铂金会员/包年");
                } else if (model.getType().equals("5")) {
                    holder.tvTitle.setText("免费领取铂金会员");
                }
            } else if (model.getLevel().equals("5")) {
                if (model.getType().equals("1")) {
                    holder.tvTitle.setText("钻石会员/连续包月");
                } else if (model.getType().equals("2")) {
                    holder.tvTitle.setText("钻石会员/单月");
                } else if (model.getType().equals("3")) {
                    holder.tvTitle.setText("钻石会员/包季");
                } else if (model.getType().equals("4")) {
                    holder.tvTitle.setText("钻石会员/包年");
                } else if (model.getType().equals("5")) {
                    holder.tvTitle.setText("免费领取钻石会员");
                }
            } else if (model.getLevel().equals("6")) {
                if (model.getType().equals("1")) {
                    holder.tvTitle.setText("黑金会员/连续包月");
                } else if (model.getType().equals("2")) {
                    holder.tvTitle.setText("黑金会员/单月");
                } else if (model.getType().equals("3")) {
                    holder.tvTitle.setText("黑金会员/包季");
                } else if (model.getType().equals("4")) {
                    holder.tvTitle.setText("黑金会员/包年");
                } else if (model.getType().equals("5")) {
                    holder.tvTitle.setText("免费领取黑金会员");
                }
            }


            return convertView;
        }

        /**
         * Caches the three TextViews of one item_vip_record row; an instance is stored as the row
         * view's tag.
         */
        private class Holder {
            TextView tvTitle;
            TextView tvDate;
            TextView tvMoney;

        }

    }


}
