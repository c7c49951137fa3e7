/*
 * Shows a list of recorded video segments for one device and opens HistoryVideoActivity for the
 * tapped one. onCreate reads the device id from the intent and calls getList, which posts the id
 * with a year-month-day-hour stamp on the thread pool. The reply arrives in videoHandler, which
 * parses it into HistoryVideoBean items in mList and sets a new MyAdapter on lvJG. Each row's
 * click carries that segment's url and times into the next screen.
 */
package com.example.haoyunhl.controller.newframework.modules.monitormodule;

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

import butterknife.ButterKnife;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.modules.monitormodule.bean.HistoryVideoBean;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.widget.HeadTitle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuikanActivity extends BaseActivity {
    HeadTitle headTitle;
    ListView lvJG;
    private String id;
    HistoryVideoBean historyVideoBean;
    /**
     * Holds the parsed segments; every adapter built here is given this same list, and it is
     * cleared before each refill.
     */
    List<HistoryVideoBean> mList=new ArrayList<>();
    MyAdapter myAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huikan);
        ButterKnife.bind(this);
        headTitle.setText("历史回看");
        // Device id passed by the caller; it is sent with the request and forwarded to
        // HistoryVideoActivity on row clicks.
        id=getIntent().getStringExtra("id");
        getList();
    }

    /**
     * Requests the segments for the current hour of the local clock; nothing is returned, and the
     * reply is handled later by videoHandler.
     */
    private void getList() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String months=null;
        String days=null;
        String hours=null;
        // Pads month and day to two digits; both are always at least 1, so only the under-10 test
        // matters.
        if(month<10&&month>0){
            months="0"+month;
        }else {
            months=String.valueOf(month);
        }
        if(day<10&&day>0){
            days="0"+day;
        }else {
            days=String.valueOf(day);
        }
        // Hour runs from 0 to 23, so the test admits 0 and midnight becomes 00.
        if(hour<10&&hour>=0){
            hours="0"+hour;
        }else {
            hours=String.valueOf(hour);
        }
        // Ten-digit stamp of year, month, day and hour; month 3, day 5 and hour 7 give the
        // four-digit year followed by 030507.
        String  str1 = String.valueOf(year)+months+days+hours;
        //开启线程
        ArrayList<String> maps=new ArrayList<>();
        maps.add("device_id:"+id);
        maps.add("date:"+str1);

        // Runs the POST off the main thread; videoHandler is passed in so the response can be
        // handled there.
        ThreadPoolUtils.execute(new HttpPostThread(videoHandler, APIAdress.NewMonitorClass,APIAdress.GetVideoList,maps));
    }
    /**
     * Created in a field initializer while the activity is built on the main thread, so this
     * Handler uses the main looper and may touch the views.
     */
    Handler videoHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only what 200 is handled; other message codes are ignored, leaving the list as
                // it was.
                case 200:
                    String postData = String.valueOf(msg.obj);
                    JSONObject result = null;
                    try {
                        JSONObject jsonObject = new JSONObject(postData);
                        // The reply wraps a result object holding status, data and msg; getString
                        // returns it as text, which is then parsed again.
                        String resultjson = jsonObject.getString("result");
                        result = new JSONObject(resultjson);
                        boolean status = result.getBoolean("status");
                        if (status) {
                            mList.clear();
                            String data = result.getString("data");
                            JSONArray ja= new JSONArray(data);
                            for (int i = 0; i < ja.length(); i++) {
                                // Each array element is turned into text and reparsed; a missing
                                // key throws JSONException and stops parsing at that element.
                                JSONObject jo = new JSONObject(String.valueOf(ja.get(i)));
                                String url=jo.getString("url");
                                String create_time=jo.getString("create_time");
                                String start_time=jo.getString("start_time");
                                String end_time=jo.getString("end_time");
                                String v_long=jo.getString("long");
                                historyVideoBean=new HistoryVideoBean();
                                historyVideoBean.setUrl(url);
                                historyVideoBean.setCreate_time(create_time);
                                historyVideoBean.setStart_time(start_time);
                                historyVideoBean.setEnd_time(end_time);
                                historyVideoBean.setV_long(v_long);
                                mList.add(historyVideoBean);
                            }
                            // A new adapter is set after each successful parse rather than
                            // notifying the old one.
                            myAdapter=new HuikanActivity.MyAdapter(HuikanActivity.this,mList);
                            lvJG.setAdapter(myAdapter);
                        }else{
                            mList.clear();
                            myAdapter=new HuikanActivity.MyAdapter(HuikanActivity.this,mList);
                            lvJG.setAdapter(myAdapter);

                            String msg1 = result.getString("msg");
                            Toast.makeText(HuikanActivity.this,msg1,Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    private final class MyAdapter extends BaseAdapter {
        LayoutInflater inflater;
        Context context;
        List<HistoryVideoBean> data;
        public MyAdapter(Context context, List<HistoryVideoBean> data){
            this.data=data;
            this.context=context;
            this.inflater=LayoutInflater.from(this.context);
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.historyvideo_item, null);
                holder = new Holder();
                holder.tvTime=convertView.findViewById(R.id.tvTime);
                holder.tvState=convertView.findViewById(R.id.tvState);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            final HistoryVideoBean mInfo=data.get(position);
            holder.tvTime.setText(mInfo.getCreate_time());
            holder.tvState.setText(mInfo.getV_long());
            // The listener is replaced on each bind, so a reused row opens the segment it now
            // shows, passing its url, start and end time and the device id.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HuikanActivity.this, HistoryVideoActivity.class);
                    intent.putExtra("url",mInfo.getUrl());
                    intent.putExtra("start_time",mInfo.getStart_time());
                    intent.putExtra("end_time",mInfo.getEnd_time());
                    intent.putExtra("device_id",id);
                    startActivity(intent);
                }
            });
            return convertView;
        }
        private class Holder {
            private TextView tvTime;//发生时间
            private TextView tvState;
        }
    }
}
