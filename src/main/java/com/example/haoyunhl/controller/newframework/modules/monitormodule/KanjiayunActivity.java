/*
 * Lists a device's events for one day, with a picture, time and description per row. onCreate
 * reads the device id from the intent and calls getList with type 0 and today's date as
 * year-month-day. Tapping llDate opens a date dialog whose OK button repeats the request for the
 * chosen day. Replies arrive in homeEventHandler, which rebuilds EventList from the JSON and sets
 * a new MyAdapter on lv, and the adapter loads each row's first image with Glide.
 */
package com.example.haoyunhl.controller.newframework.modules.monitormodule;

import android.content.Context;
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.modules.monitormodule.bean.HomeEventBean;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.widget.HeadTitle;
import com.example.haoyunhl.widget.SelectDateViewDialog2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KanjiayunActivity extends BaseActivity {
    HeadTitle headTitle;
    TextView tvDate;
    LinearLayout llDate;
    TextView tvEvent;
    LinearLayout llEvent;
    LinearLayout llselector;
    ListView lv;

    /**
     * Created on the first llDate tap and reused, so its OK listener is registered only once.
     */
    private SelectDateViewDialog2 selectDateViewDialog;
    /**
     * Last date picked in the dialog, in whatever form the dialog returns; it is both shown in
     * tvDate and sent as the date parameter.
     */
    String selectDate;
    List<String> optionsEventList = new ArrayList<>();
    /**
     * Device id from the intent extra id, sent with every request.
     */
    String deviceId;
    /**
     * Parsed events; the list is cleared before each refill, and every adapter built here shares
     * it.
     */
    List<HomeEventBean> EventList = new ArrayList<>();
    HomeEventBean homeEventBean;
    MyAdapter myAdapter;
    OptionsPickerView pvOptionsevent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kanjiayun);
        ButterKnife.bind(this);
        headTitle.setText("看家云事件");
        deviceId=getIntent().getStringExtra("id");

        /*******************获取日期***********************/
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String months=null;
        String days=null;
        // Pads month and day to two digits; month 3 and day 5 give the year followed by -03-05,
        // the form used for the first request.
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
        String  str1 = String.valueOf(year)+"-"+months+"-"+days;
        getList("0",str1);
    }

    /**
     * Posts the event query off the main thread with page fixed at 1, so only the first page is
     * ever requested; the reply goes to homeEventHandler.
     */
    private void getList(String type,String date) {
        ArrayList<String> maps=new ArrayList<>();
        maps.add("device_id:"+deviceId);
        maps.add("date:"+date);
        maps.add("type:"+type);
        maps.add("page:1");
        Log.e("看家云事件maps===",""+maps);
        ThreadPoolUtils.execute(new HttpPostThread(homeEventHandler, APIAdress.NewMonitorClass,APIAdress.GetHomeEventList,maps));
    }
    /**
     * Built on the main thread as a field, so it runs on the main looper and may update lv and
     * show toasts.
     */
    Handler homeEventHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only code 200 is handled; any other what is ignored.
                case 200:
                    final String postData = String.valueOf(msg.obj);
                    Log.e("看家云事件===",postData);
                    JSONObject result = null;
                    try {
                        JSONObject jsonObject = new JSONObject(postData);
                        String resultjson = jsonObject.getString("result");
                        // getString yields the result entry as text whether it arrives as a string
                        // or an object, and that text is parsed for status, data and msg.
                        result = new JSONObject(resultjson);
                        boolean status = result.getBoolean("status");
                        if (status) {
                            EventList.clear();
                            String data = result.getString("data");
                            JSONArray ja= new JSONArray(data);
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jo = new JSONObject(String.valueOf(ja.get(i)));
                                String id=jo.getString("id");
                                String create_time=jo.getString("create_time");
                                String descs=jo.getString("desc");
                                String imgs=jo.getString("image");
                                // Stays empty when the event has no pictures; the adapter compares
                                // against the empty string, so this must never be null.
                                String url="";
                                JSONArray ji=null;
                                // image holds a JSON array as text. An empty string or [] skips
                                // parsing; otherwise only element 0's url is taken, although the
                                // loop visits every element.
                                if(!imgs.equals("")&&!imgs.equals("[]")){
                                    ji= new JSONArray(imgs);
                                    for (int j = 0; j < ji.length(); j++) {
                                        if(j==0){
                                            JSONObject joo = new JSONObject(String.valueOf(ji.get(j)));
                                            url=joo.getString("url");
                                        }
                                    }
                                }
                                homeEventBean=new HomeEventBean();
                                homeEventBean.setId(id);
                                homeEventBean.setCreate_time(create_time);
                                homeEventBean.setDesc(descs);
                                homeEventBean.setUrl(url);
                                EventList.add(homeEventBean);
                            }
                            // Each successful reply installs a new adapter instead of notifying
                            // the old one.
                            myAdapter=new KanjiayunActivity.MyAdapter(KanjiayunActivity.this,EventList);
                            lv.setAdapter(myAdapter);
                        }else{
                            EventList.clear();
                            myAdapter=new KanjiayunActivity.MyAdapter(KanjiayunActivity.this,EventList);
                            lv.setAdapter(myAdapter);

                            String msg1 = result.getString("msg");
                            Toast.makeText(KanjiayunActivity.this,msg1,Toast.LENGTH_SHORT).show();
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
    /**
     * Click target for both llDate and llEvent through the generated binding; only llDate has a
     * case, so a tap on llEvent does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llDate:
                if (selectDateViewDialog == null) {
                    selectDateViewDialog = new SelectDateViewDialog2(this).builder();
                    selectDateViewDialog.getOkTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The picked value becomes both the label and the new query date, and
                            // the event type is sent as 0 again.
                            selectDate = selectDateViewDialog.getSelectedValue();
                            selectDateViewDialog.dismiss();
                            tvDate.setText(selectDate);
                            getList("0",selectDate);
                        }
                    });
                }
                selectDateViewDialog.show();
                break;
        }
    }
    /**
     * Adapter over HomeEventBean rows; the item id is the position.
     */
    private final class MyAdapter extends BaseAdapter {
        LayoutInflater inflater;
        Context context;
        List<HomeEventBean> data;
        public MyAdapter(Context context, List<HomeEventBean> data){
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
            // Inflates kanjiayun_item only for new rows and caches its three views in a Holder
            // tag, so reused rows skip the lookups.
            Holder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.kanjiayun_item, null);
                holder = new Holder();
                holder.ivPic=convertView.findViewById(R.id.ivPic);
                holder.tvTime=convertView.findViewById(R.id.tvTime);
                holder.tvState=convertView.findViewById(R.id.tvState);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            final HomeEventBean mInfo=data.get(position);
            holder.tvTime.setText(mInfo.getCreate_time());
            holder.tvState.setText(mInfo.getDesc());
            // When there is no url a null model is loaded, so Glide replaces the earlier request
            // on the recycled ImageView and the old picture is not left showing.
            if(!mInfo.getUrl().equals("")){
                Glide.with(KanjiayunActivity.this).load(mInfo.getUrl()).into(holder.ivPic);
            }else{
                Glide.with(KanjiayunActivity.this).load((String) null).into(holder.ivPic);
            }
            return convertView;
        }
        private class Holder {
            private ImageView ivPic;//图片
            private TextView tvTime;//发生时间
            private TextView tvState;//发生状态
        }
    }
}
