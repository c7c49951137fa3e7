/*
 * Fetches the monitor entries for a ship id taken from the launching intent and lists them, with
 * each row opening PlayerActivity for its entry. onCreate builds today's date string, attaches the
 * adapter to the shared mList and queues a POST on the thread pool. The result of that POST comes
 * back to checkPayPasswordHandler. The handler turns the JSON into MonitorBean items, appends them
 * to mList and refreshes the adapter; any other message code only shows a toast. Clicks on the
 * screenshot and record-video entries come through onClick from the ButterKnife binding.
 */
package com.example.haoyunhl.controller.newframework.modules.monitormodule;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.modules.monitormodule.bean.MonitorBean;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.widget.HeadTitle;
import com.ic70.kkplayer.kkplayer.CJniKKPlayer;
import com.sellara.see51.ui.PlayerActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 监控列表
 * */
public class NewMonitorListActivity extends BaseActivity {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    RelativeLayout llRemainFlow;
    RelativeLayout llChargeFlow;
    LinearLayout llFunctions;
    ListView lv;
    /**
     * Today's date as yyyy-MM-dd. It is computed once in onCreate and shown on every row.
     */
    String current_date;
    MyAdapter myAdapter;
    HeadTitle headTitle;
    RelativeLayout llScreenShot;
    RelativeLayout llRecordVideo;
    private String ShipName = "";
    private String ShipId = "";
    /**
     * The handler appends to this list and the adapter reads the same list object. Nothing here
     * removes entries, so a second response would add its items after the first.
     */
    List<MonitorBean> mList = new ArrayList<>();
    /**
     * Holds only the most recently parsed item; each list entry is its own instance.
     */
    MonitorBean monitorBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_monitor_list);
        // Must follow setContentView, because the binding searches the decor view for required ids
        // and throws if any is missing.
        ButterKnife.bind(this);

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);// 获取年份
        int month = cal.get(Calendar.MONTH) + 1;// 获取月份
        int day = cal.get(Calendar.DATE);// 获取日
        // Calendar.MONTH is zero-based, hence the +1. Month and day below 10 get a leading zero,
        // so a month index of 2 becomes 3 and then "03".
        current_date = year + "-" + (month < 10 && month > 0 ? "0" + month : month + "") + "-" + (day < 10 && day > 0 ? "0" + day : day + "");

        // If the ship_id extra is absent, getStringExtra returns null, and the request parameter
        // is sent as the text ship_id:null.
        ShipId = getIntent().getStringExtra("ship_id");
        ShipName = getIntent().getStringExtra("ship_name");
        headTitle.setText(ShipName);
        // The adapter is attached to the still-empty list before the request is sent, so the list
        // shows nothing until the handler refreshes it.
        myAdapter = new MyAdapter(this, mList);
        lv.setAdapter(myAdapter);

        //访问接口获取监控列表
        List<String> params = new ArrayList<>();
        params.add("ship_id:" + ShipId);
        params.add("access_token:"+getAccessToken());
        // The request runs on a pool thread. Its outcome arrives as a message on
        // checkPayPasswordHandler, which handles it on the thread that created that handler.
        ThreadPoolUtils.execute(new HttpPostThread(checkPayPasswordHandler, APIAdress.NewMonitorClass, APIAdress.GetMonitorList, params));

        //播放库初始化
        CJniKKPlayer kkPlayer = new CJniKKPlayer();
        // The player instance is a local variable and is not kept after onCreate.
        kkPlayer.GIni();
    }

    /**
     * The screenshot and record-video ids each start their own activity; no other id starts
     * anything.
     */
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.llScreenShot:
                intent = new Intent(this, MonitorScreenShotActivity.class);
                startActivity(intent);
                break;
            case R.id.llRemainFlow:

                break;
            case R.id.llRecordVideo:
                intent = new Intent(this, RecordVideoActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Turns seconds since the epoch into a Date by formatting the instant in the default time zone
     * and parsing the text back with the same pattern. Null is treated as 0, giving the epoch, and
     * a ParseException leaves the result null. The multiplication is done in long, so 3,000,000
     * seconds become 3,000,000,000 ms without int overflow.
     */
    public static Date stamp2Date(Integer seconds) {
        if (seconds == null) {
            seconds = 0;
        }
        long millis = seconds.intValue() * 1000L;
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        if (seconds != null) {
            try {
                date = time.parse(time.format(Long.valueOf(millis)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }


    /**
     * Reads the list it is given by reference, so items appended to mList appear after
     * notifyDataSetChanged.
     */
    public final class MyAdapter extends BaseAdapter {

        Context context;
        List<MonitorBean> data;

        LayoutInflater inflater;

        public MyAdapter(Context context, List<MonitorBean> data) {
            this.data = data;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        //替换数据源
        public void add(List<MonitorBean> data) {
            this.data = data;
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
            // The position doubles as the id, so ids are not stable when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Holder holder;
            if (convertView == null) {
                // Inflating with a null parent ignores the row layout's root layout params. The
                // Holder is stored as the tag, so recycled rows skip the findViewById calls.
                convertView = inflater.inflate(R.layout.new_monitor_list_item_layout, null);
                holder = new Holder();
                holder.ivMonitor = convertView.findViewById(R.id.ivMonitor);
                holder.tvTime = convertView.findViewById(R.id.tvTime);
                holder.tvMonitorName = convertView.findViewById(R.id.tvMonitorName);
                holder.tvWarn = convertView.findViewById(R.id.tvWarn);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Every row shows the same date, the day onCreate ran, not a time taken from the item.
            holder.tvTime.setText(current_date);
            holder.tvMonitorName.setText("" + data.get(position).getName());
            // A new listener is set on each bind because recycled views move between positions.
            // The lambda captures this call's position, so a tap opens the entry the row currently
            // shows.
            convertView.setOnClickListener(view -> {
                Intent intent = new Intent(NewMonitorListActivity.this, PlayerActivity.class);
                intent.putExtra("id", data.get(position).getHid());
                intent.putExtra("url", data.get(position).getDataserver());
                intent.putExtra("title", data.get(position).getName());
                // The version extra is a fixed literal, passed unchanged for every entry.
                intent.putExtra("version", "ai18x / 20-1206");
                intent.putExtra("name", data.get(position).getName());
                intent.putExtra("isLocal", false);
                intent.putExtra("username", data.get(position).getUsername());
                intent.putExtra("password", data.get(position).getPassword());
                startActivity(intent);
            });

            return convertView;

        }

        /**
         * Caches a row's child views so a recycled row reuses them.
         */
        private class Holder {
            private ImageView ivMonitor;
            private TextView tvTime, tvMonitorName, tvWarn;
        }

    }


    /**
     * Built in a field initializer with the no-argument Handler, so it is tied to the looper of
     * the thread that constructs the activity. handleMessage runs on that thread and there touches
     * mList and the adapter.
     */
    private Handler checkPayPasswordHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // On this code, msg.obj is read as text of the form {result:{status, data}}, where
                // data holds a JSON array.
                case 200:

                    String json = String.valueOf(msg.obj);
                    try {
                        JSONObject jsonObj = new JSONObject(json).getJSONObject("result");
                        // A missing result or status key throws JSONException, which is caught
                        // below. If status is false no items are added, but the adapter is still
                        // refreshed.
                        boolean status = jsonObj.getBoolean("status");
                        if (status) {
                            // getString also yields an array's text form, so data is re-parsed
                            // whether it arrives as an array or as a string holding one.
                            String data = jsonObj.getString("data");
                            final JSONArray jaList = new JSONArray(data);
                            Log.e("====", "count=" + jaList.length());
                            for (int i = 0; i < jaList.length(); i++) {
                                // Each element is re-parsed from its text, and a missing key among
                                // the five ends the loop with JSONException. Entries added before
                                // that point stay in mList.
                                JSONObject ja = new JSONObject(String.valueOf(jaList.get(i)));
                                String hid = ja.getString("hid");
                                String name = ja.getString("name");
                                String dataserver = ja.getString("dataserver");
                                String username = ja.getString("username");
                                String password = ja.getString("password");

                                //封装数据model
                                monitorBean = new MonitorBean();
                                monitorBean.setHid(hid);
                                monitorBean.setName(name);
                                monitorBean.setDataserver(dataserver);
                                monitorBean.setUsername(username);
                                monitorBean.setPassword(password);
                                mList.add(monitorBean);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs even after a parse error, so partly parsed results are still shown.
                        myAdapter.add(mList);
                        myAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    // Any code other than 200 only shows a toast and leaves the list as it was.
                    Toast.makeText(getApplicationContext(), "网络繁忙,请稍候再试!", Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };

}
