/*
 * Shows the lock-passage schedule for one lock, named by the "gateName" intent extra. initView
 * sends the request for that name on a thread pool. getLockInfoHandler then parses the reply on
 * the main thread into an insertion-ordered map from group key to GateModel rows, and copies the
 * keys in that same order into mapKeys. GateListViewAdapter draws one row per key, and each row
 * holds a nested ShipGateAdapter list of that key's entries. The share title and share URL in the
 * header are built from the same lock name.
 */
package com.example.haoyunhl.controller.newframework.modules.shiphelper;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.GateModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.setting.ConfigSetting;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.DateUtils;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.UnitTool;
import com.example.haoyunhl.widget.CustomerListView;
import com.example.haoyunhl.widget.ShareHeadTitle;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GateDetailActivity extends BaseActivity {
    private ShareHeadTitle headTitle;
    private String shareTitle;

    private TextView txtGateName;
    private TextView txtGateTitle;
    private ListView infoListView;
    private ProgressBar loadProcess;//加载数据

    private RelativeLayout showDataRelative;
    private RelativeLayout hasNoDataRelative;
    private String gateName;
    /**
     * Filled only by getLockInfoHandler. It is a LinkedHashMap so the groups keep the order in
     * which the JSON keys were read, which lets a list position line up with mapKeys.
     */
    private Map<String, List<GateModel>> data;
    /**
     * Maps a list position to a group key for GateListViewAdapter. It must hold the same keys in
     * the same order as data, because getCount uses data.size() while getView reads the key at the
     * same position from here.
     */
    private List<String> mapKeys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gate_detail);
        initView();
    }

    private void initView() {
        txtGateName = (TextView) findViewById(R.id.txtGateName);
        txtGateTitle = (TextView) findViewById(R.id.txtGateTitle);
        infoListView = (ListView) findViewById(R.id.infoListView);
        loadProcess = (ProgressBar) findViewById(R.id.loadProcess);
        showDataRelative = (RelativeLayout) findViewById(R.id.showDataRelative);
        hasNoDataRelative = (RelativeLayout) findViewById(R.id.hasNoDataRelative);

        gateName = getIntent().getStringExtra("gateName");
        txtGateName.setText(gateName + "过闸计划");
        data = new LinkedHashMap<>();
        mapKeys = new ArrayList<>();

        //请求网络
        List<String> params = new ArrayList<>();
        // Request parameters are "name:value" strings, the same form GatePlanActivity uses for
        // "uid:" and "max:".
        params.add("name:" + gateName);
        // The reply arrives in getLockInfoHandler, which is the only place data and mapKeys are
        // filled, so the list stays empty until it comes back.
        ThreadPoolUtils.execute(new HttpPostThread(getLockInfoHandler, APIAdress.AssistantClass
                , APIAdress.GetLockInfoByName, params));


        //分享
        shareTitle = DateUtils.formatChineseDate(DateUtils.getCurrentDate());
        // Appends the header text to today's formatted date, so it must run after txtGateName has
        // been given its text.
        shareTitle += txtGateName.getText().toString();
        headTitle = (ShareHeadTitle) findViewById(R.id.headTitle);
        headTitle.setShareTitle(shareTitle);
        // The lock name is URL-encoded so that non-ASCII characters and spaces become percent
        // escapes inside the share path.
        String shareUrl = ConfigSetting.SHAREBASEURL + "Assistant/lockage_detail/place/"
                + URLEncoder.encode(gateName);
        headTitle.setShareUrl(shareUrl);
        headTitle.setShareImagePath(Environment.getExternalStorageDirectory() + "/aide_icon_gz1.png");
        //分享

    }

    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs on
     * the UI thread and may touch views. Only what == 200 is handled; for any other code nothing
     * changes and the progress bar stays visible.
     */
    Handler getLockInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200: // 处理有返回结果的请求返回结果
                    String jsonResult = String.valueOf(msg.obj);
                    try {
                        // Expects {"result":{"status":...,"list":...}}. A missing key throws
                        // JSONException, which is caught below.
                        JSONObject jsonObject = new JSONObject(jsonResult).getJSONObject("result");
                        if (jsonObject.getBoolean("status") == true) {
                            // A JSON object under "list" means grouped schedule data. Any other
                            // type, such as an array, is shown as the no-data panel.
                            if (jsonObject.get("list") instanceof JSONObject) {
                                showDataRelative.setVisibility(View.VISIBLE);
                                hasNoDataRelative.setVisibility(View.GONE);
                                JSONObject listObject = (JSONObject) jsonObject.get("list");
                                JSONArray listArray = listObject.names();
                                int listArrayLength = listArray.length();
                                for (int i = 0; i < listArrayLength; i++) {
                                    String key = listArray.getString(i);
                                    // Keys whose value is not an array are skipped, so the number
                                    // of groups can be smaller than the number of keys in the
                                    // reply.
                                    if (listObject.get(key) instanceof JSONArray) {
                                        List<GateModel> tempList = JsonHelper.fromJsonToJava((JSONArray) listObject.get(key), GateModel.class);
                                        data.put(key, tempList);
                                    }
                                }
                                // Runs only after the map is complete, so mapKeys.get(i) matches
                                // the i-th group the adapter counts.
                                mapKeys.addAll(data.keySet());
                                GateListViewAdapter adapter = new GateListViewAdapter(getApplicationContext(), data);
                                infoListView.setAdapter(adapter);
                                // The title is taken from the first entry of the first group. It
                                // is shown only when it is non-null and non-empty.
                                String title = data.get(mapKeys.get(0)).get(0).getTitle();
                                if (title != null && !title.equalsIgnoreCase("")) {
                                    txtGateTitle.setVisibility(View.VISIBLE);
                                    txtGateTitle.setText(title);
                                } else {
                                    txtGateTitle.setVisibility(View.GONE);
                                }
                            } else {
                                showDataRelative.setVisibility(View.GONE);
                                hasNoDataRelative.setVisibility(View.VISIBLE);
                            }
                        } else {
                            showDataRelative.setVisibility(View.GONE);
                            hasNoDataRelative.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Hides the spinner whether parsing succeeded or threw.
                        loadProcess.setVisibility(View.GONE);
                    }
                    break;
            }
            super.handleMessage(msg);

        }
    };


    //处理映射中每个key对应的listview
    public final class GateListViewAdapter extends BaseAdapter {
        private class Holder {
            TextView txtGateName;
            CustomerListView itemListView;
            ProgressBar loadProcess;
        }

        Context context;
        LayoutInflater inflater;
        Map<String, List<GateModel>> data;

        public GateListViewAdapter(Context context,
                                   Map<String, List<GateModel>> data) {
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
            return position;
        }

        /**
         * Uses the view-holder pattern: an inflated row keeps its child views in a tag and is
         * reused as convertView. Every bind builds a fresh ShipGateAdapter for the group at this
         * position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.gate_detail_first_item, null);
                holder.txtGateName = (TextView) convertView.findViewById(R.id.txtGateName);
                holder.itemListView = (CustomerListView) convertView.findViewById(R.id.itemListView);
                holder.loadProcess = (ProgressBar) convertView.findViewById(R.id.loadProcess);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // The key comes from the activity's mapKeys, not from this adapter's own map, so both
            // must stay in the same order.
            String key = mapKeys.get(position);
            holder.txtGateName.setText(key);
            holder.loadProcess.setVisibility(View.VISIBLE);
            List<GateModel> list = data.get(key);
            ShipGateAdapter adapter = new ShipGateAdapter(getApplicationContext(), list);
            holder.itemListView.setAdapter(adapter);
            // Gives the nested list an explicit height after the new adapter is set, because it
            // sits inside a row of another ListView.
            UnitTool.setListViewHeight(holder.itemListView);
            holder.loadProcess.setVisibility(View.GONE);
            return convertView;
        }


    }

    //初始化每个key对应的listview
    public final class ShipGateAdapter extends BaseAdapter {
        private class Holder {
            TextView txtShip;
            TextView txtGateNumber;
            TextView txtTrans;
            TextView txtDate;
            TextView txtMinutes;
            LinearLayout allLinearlayout;
        }

        Context context;
        LayoutInflater inflater;
        List<GateModel> data;

        public ShipGateAdapter(Context context, List<GateModel> data) {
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
            return position;
        }

        /**
         * Binds one ship entry with the same view-holder reuse as the outer adapter. s_time is
         * split on a space: "05-12 08:30" shows "05-12" aligned to the bottom and "08:30" aligned
         * to the top, so the two stack in the middle. A value without a space, such as "08:30",
         * hides the date view and centres the whole value in txtMinutes.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.gate_detail_second_item, null);
                holder.txtShip = (TextView) convertView.findViewById(R.id.txtShip);
                holder.txtGateNumber = (TextView) convertView.findViewById(R.id.txtGateNumber);
                holder.txtTrans = (TextView) convertView.findViewById(R.id.txtTrans);
                holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
                holder.txtMinutes = (TextView) convertView.findViewById(R.id.txtMinutes);
                holder.allLinearlayout = (LinearLayout) convertView.findViewById(R.id.allLinearlayout);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            GateModel model = data.get(position);
            holder.txtGateNumber.setText(model.getGate());
            holder.txtTrans.setText(model.getDirect());
            String time = model.getS_time();
            if (time != null) {
                String[] times = time.split(" ");
                if (times != null && times.length > 1) {
                    holder.txtDate.setVisibility(View.VISIBLE);
                    holder.txtMinutes.setVisibility(View.VISIBLE);
                    holder.txtDate.setText(times[0]);
                    holder.txtDate.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    holder.txtMinutes.setText(times[1]);
                    holder.txtMinutes.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                } else {
                    holder.txtDate.setText("");
                    holder.txtDate.setVisibility(View.GONE);
                    holder.txtMinutes.setText(time);
                    holder.txtMinutes.setGravity(Gravity.CENTER);
                }
            }
            //ships
            String ships = model.getShips();
            // Leading &nbsp; entities are removed before Html.fromHtml. Otherwise they would
            // become U+00A0 characters, which String.trim() does not remove.
            ships = removeNBSP(ships);
            if (ships == null) {
                ships = "";
            }
            ships = Html.fromHtml(ships).toString();
            holder.txtShip.setText(ships.trim());

            // Rows alternate between two background colours by even and odd position.
            if (position % 2 == 0) {
                holder.allLinearlayout.setBackgroundColor(Color.parseColor("#f8fcff"));
            } else {
                holder.allLinearlayout.setBackgroundColor(Color.parseColor("#f1f4f9"));
            }
            return convertView;
        }

    }

    /**
     * Removes consecutive leading "&nbsp;" entities, matched without regard to case, and returns
     * null for null input. Example: "&nbsp;&NBSP;Ship A" moves index 0→6→12; the next six
     * characters do not match, so the result is "Ship A". A trailing fragment shorter than six
     * characters stops the loop through the end > length check. Each pass consumes six characters,
     * so the loop leaves through the break before i reaches the string length.
     */
    private String removeNBSP(String ships) {
        if (ships != null) {
            //去掉开头的几个&nbsp;
            int index = 0;
            for (int i = 0; i < ships.length(); i++) {
                int end = index + 6;
                if (end > ships.length() || ships.substring(index, end).equalsIgnoreCase("&nbsp;") == false) {
                    break;
                }
                index = end;
            }
            ships = ships.substring(index, ships.length());
            return ships;
        }
        return null;
    }


}
