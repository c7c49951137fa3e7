/*
 * Shows Yangtze channel weather forecasts grouped by day, covering today and the six days before
 * it. initView computes those seven date keys with getDateBeforeWeek and posts one request with
 * time_length:7. getWeatherListHandler reads the response's "list" object, stores each day's array
 * in an insertion-ordered map, newest day first, and skips days that have no data. It then sets
 * the adapter and copies the map keys into mapKeys. The adapter draws one timeline row per stored
 * day and shows up to two titles, each of which opens WeatherDetailActivity with its full title.
 */
package com.example.haoyunhl.controller.newframework.modules.shiphelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.FormatDateModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.setting.ConfigSetting;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.DateUtils;
import com.example.haoyunhl.utils.DensityUtil;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.widget.ShareHeadTitle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 长江航道气象预告
 * */
public class WeatherActivity extends BaseActivity {

    /**
     * Built from today's date plus the forecast suffix, then handed to the header's share feature.
     */
    private String shareTitle;
    /**
     * 数据
     */
    private Map<String,List<FormatDateModel>> map;
    /**
     * Seven yyyy-MM-dd strings from getDateBeforeWeek. Index 0 is today.
     */
    private List<String> dates;
    /**
     * Row position to day-key lookup, because the map itself cannot be indexed by position.
     * Position i shows the day at mapKeys.get(i).
     */
    private List<String> mapKeys;

    /**
     * 控件
     */
    private ListView infoListView;
    private ProgressBar loadProcess;
    private RelativeLayout hasDataRelative;
    private RelativeLayout hasNoDataRelative;
    private ShareHeadTitle headTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        initView();
    }

    private void initView(){
        infoListView = (ListView)findViewById(R.id.infoListView);
        loadProcess = (ProgressBar)findViewById(R.id.loadProcess);
        hasDataRelative = (RelativeLayout)findViewById(R.id.hasDataRelative);
        hasNoDataRelative = (RelativeLayout)findViewById(R.id.hasNoDataRelative);
        headTitle = (ShareHeadTitle)findViewById(R.id.headTitle);
        map = new LinkedHashMap<>();
        mapKeys = new ArrayList<>();
        dates = getDateBeforeWeek();
        //异步执行
        List<String> params = new ArrayList<>();
        // Asks for seven days, which matches the seven keys produced by getDateBeforeWeek.
        params.add("time_length:7");
        ThreadPoolUtils.execute(new HttpPostThread(getWeatherListHandler, APIAdress.AssistantClass,
                APIAdress.GetWeatherList, params));
    }

    //获取航道气象信息列表Handler
    private Handler getWeatherListHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 200) {
                String serverData = String.valueOf(msg.obj);
                try {
                    JSONObject object = new JSONObject(serverData);
                    JSONObject results = object.getJSONObject("result");
                    boolean status = results.getBoolean("status");
                    if(status){
                        Object listData = results.get("list");
                        // The forecasts must arrive as an object keyed by date. Any other shape
                        // shows the no-data panel.
                        if(listData instanceof JSONObject){
                            hasDataRelative.setVisibility(View.VISIBLE);
                            hasNoDataRelative.setVisibility(View.GONE);
                            JSONObject jsonObject = (JSONObject)listData;
                            for(int i=0;i<dates.size();i++){
                                String date = dates.get(i);
                                // isNull is true both for a missing key and for a JSON null. Such
                                // days get no row at all.
                                if(jsonObject.isNull(date)){
                                    continue;
                                }
                                Object newListData = jsonObject.get(date);
                                // A day whose value is not an array is also skipped without adding
                                // a map entry.
                                if(newListData instanceof JSONArray){
                                    List<FormatDateModel> data = JsonHelper.fromJsonToJava((JSONArray) newListData, FormatDateModel.class);
                                    map.put(date,data);
                                }
                            }
                            // map is created in initView, so this check always passes. The adapter
                            // is set even when no day matched, giving an empty list.
                            if(null != map){
                                FlowWaterAdapter adapter = new FlowWaterAdapter(getApplicationContext(), map);
                                infoListView.setAdapter(adapter);
                            }
                            // Keys are copied in the same insertion order as the map, so row
                            // positions line up with the map entries.
                            mapKeys.addAll(map.keySet());
                        }else{
                            hasDataRelative.setVisibility(View.GONE);
                            hasNoDataRelative.setVisibility(View.VISIBLE);
                        }
                        // The share title uses today's date whatever days the response actually
                        // contained. It is set for both shapes of "list" as long as status is
                        // true.
                        shareTitle = DateUtils.formatChineseDate(dates.get(0));
                        shareTitle = shareTitle +"长江航道气象预告";
                        headTitle.setShareTitle(shareTitle);
                        String shareUrl = ConfigSetting.SHAREBASEURL + "Assistant/weather";
                        headTitle.setShareUrl(shareUrl);
                        headTitle.setShareImagePath(Environment.getExternalStorageDirectory()+"/aide_icon_tq1.png");
                    }else{
                        hasDataRelative.setVisibility(View.GONE);
                        hasNoDataRelative.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                }  finally{
                    loadProcess.setVisibility(View.GONE);
                }
            }else{
                // Only one request is ever made, so a failure here leaves the screen without data
                // until the activity is opened again.
                Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Draws one timeline row per day in the map. The row count is the number of days with data.
     */
    public final class FlowWaterAdapter extends BaseAdapter {
        Map<String,List<FormatDateModel>> data;
        Context context;
        LayoutInflater inflater;

        public FlowWaterAdapter(Context context,Map<String,List<FormatDateModel>> data){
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if(convertView == null){
                holder = new Holder();
                convertView = inflater.inflate(R.layout.flow_water_item, null);
                holder.txtFirst = (TextView)convertView.findViewById(R.id.txtFirst);
                holder.txtSecond = (TextView)convertView.findViewById(R.id.txtSecond);
                holder.txtThird = (TextView)convertView.findViewById(R.id.txtThird);
                holder.txtYear = (TextView)convertView.findViewById(R.id.txtYear);
                holder.txtDate = (TextView)convertView.findViewById(R.id.txtDate);
                holder.topImage = (ImageView)convertView.findViewById(R.id.topImage);
                holder.lengthImage = (ImageView)convertView.findViewById(R.id.lengthImage);
                holder.firstLinearlayout = (LinearLayout)convertView.findViewById(R.id.firstLinearlayout);
                holder.secondLinearlayout = (LinearLayout)convertView.findViewById(R.id.secondLinearlayout);
                holder.thirdLinearlayout = (LinearLayout)convertView.findViewById(R.id.thirdLinearlayout);
                holder.firstLine = convertView.findViewById(R.id.firstLine);
                holder.secondLine = convertView.findViewById(R.id.secondLine);
                holder.thirdLine = convertView.findViewById(R.id.thirdLine);
                // A newly inflated row starts with an 84dp line and its third slot hidden. No code
                // in this adapter shows the third slot.
                ViewGroup.LayoutParams lengthParams = holder.lengthImage.getLayoutParams();
                lengthParams.height = DensityUtil.dip2px(getApplicationContext(),84);
                holder.lengthImage.setLayoutParams(lengthParams);
                holder.thirdLinearlayout.setVisibility(View.GONE);
                holder.thirdLine.setVisibility(View.GONE);
                convertView.setTag(holder);
            }else {
                holder = (Holder)convertView.getTag();
            }
            // The row's day comes from mapKeys. The year goes to one label and the month and day
            // to another.
            String dateStr = mapKeys.get(position);
            String [] dates = dateStr.split("-");
            if(null != dates && dates.length > 0){
                holder.txtYear.setText(dates[0]+"年");
                holder.txtDate.setText(dates[1]+"月"+dates[2]+"日");
            }
            // The first row gets a white top connector, so the timeline visibly starts at that
            // row.
            if(position != 0){
                holder.topImage.setImageResource(R.drawable.aide_line_time02);
            }else{
                holder.topImage.setImageResource(R.color.colorWhite);
            }
            final List<FormatDateModel> list = data.get(dateStr);
            if(null != list && list.size() > 0){
                ViewGroup.LayoutParams lengthParams = holder.lengthImage.getLayoutParams();
                // The line height follows the entry count: 28dp for one entry, 36dp × 2 = 72dp for
                // two. A list of three or more matches no case and leaves the row's texts and line
                // height as they are.
                switch (list.size()){
                    case 1:
                        holder.txtFirst.setText(list.get(0).getTitle());
                        holder.secondLinearlayout.setVisibility(View.GONE);
                        holder.secondLine.setVisibility(View.GONE);
                        // Clearing the second text makes the emptiness check below skip the second
                        // listener for one-entry days.
                        holder.txtSecond.setText("");
                        holder.lengthImage.setImageResource(R.drawable.aide_line_time02a);
                        lengthParams.height = DensityUtil.dip2px(getApplicationContext(), 28)*list.size();
                        holder.lengthImage.setLayoutParams(lengthParams);
                        break;
                    case 2:
                        holder.txtFirst.setText(list.get(0).getTitle());
                        holder.txtSecond.setText(list.get(1).getTitle());
                        holder.lengthImage.setImageResource(R.drawable.aide_line_time02b);
                        holder.secondLinearlayout.setVisibility(View.VISIBLE);
                        holder.secondLine.setVisibility(View.VISIBLE);
                        lengthParams.height = DensityUtil.dip2px(getApplicationContext(), 36)*list.size();
                        holder.lengthImage.setLayoutParams(lengthParams);
                        break;
                }
                // A click listener is attached only to slots that hold text. Each listener
                // captures this day's list, so it opens that day's entry.
                if(!holder.txtFirst.getText().toString().equalsIgnoreCase("")){
                    holder.txtFirst.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), WeatherDetailActivity.class);
                            // The detail screen receives the entry's full title under the "title"
                            // key, while the row shows the short title.
                            intent.putExtra("title", list.get(0).getFullTitle());
                            startActivity(intent);
                        }
                    });
                }
                if (!holder.txtSecond.getText().toString().equalsIgnoreCase("")) {
                    holder.txtSecond.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), WeatherDetailActivity.class);
                            intent.putExtra("title", list.get(1).getFullTitle());
                            startActivity(intent);
                        }
                    });
                }
            }
            return convertView;
        }

        private class Holder{
            TextView txtFirst;
            TextView txtSecond;
            TextView txtThird;
            TextView txtYear;
            TextView txtDate;
            ImageView topImage;
            ImageView lengthImage;
            LinearLayout firstLinearlayout;
            LinearLayout secondLinearlayout;
            LinearLayout thirdLinearlayout;
            View firstLine;
            View secondLine;
            View thirdLine;
        }

    }

    /**
     * Returns seven yyyy-MM-dd strings, starting with today and then each earlier day, newest
     * first. Calendar is lenient by default, so setting the day of month to 0 rolls back to the
     * last day of the previous month. On the 3rd, for example, the list holds the 3rd, 2nd and
     * 1st, followed by the last four days of the previous month.
     */
    public static List<String> getDateBeforeWeek() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        calendar.setTime(new Date());

        List<String> list = new ArrayList<String>();
        int dates = calendar.get(calendar.DATE);
        calendar.set(calendar.DATE, dates);
        list.add(sdf.format(calendar.getTime()));

        // Six passes, each stepping back one day from the current calendar value, which gives
        // seven dates including today.
        for (int i = 6; i > 0; i--) {
            dates = calendar.get(calendar.DATE);
            dates--;
            calendar.set(calendar.DATE, dates);
            list.add(sdf.format(calendar.getTime()));
        }
        return list;
    }

}
