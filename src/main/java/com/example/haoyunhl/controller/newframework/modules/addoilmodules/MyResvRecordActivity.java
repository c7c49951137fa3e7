/*
 * Lists the user's refuel reservations together with the total subsidy amount. init fires a
 * statistics request and the first page request in parallel, and each reply is parsed on the main
 * thread by its own Handler. The list handler sets the total page count from the first reply and
 * adds every later page to one shared list. The scroll listener asks for the next page when the
 * list comes to rest at its last row and the page index is below that total. Each row opens the
 * reservation detail screen for its order id.
 */
package com.example.haoyunhl.controller.newframework.modules.addoilmodules;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.ResvDetailsModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyResvRecordActivity extends BaseActivity {
    private TextView txtResvTotal;
    private ListView resvListView;
    private List<ResvDetailsModel> models;
    private ShowMyResvRecordAdapter adapter;
    private Button resvButton;
    private ProgressBar loadProcessBar;
    /**
     * Sent as "max" on every page request; also the divisor used to turn totalCount into a page
     * count.
     */
    private final int PAGESIZE = 5;//预设分页每页显示的条数   默认为5条数据
    /**
     * Advanced by the scroll listener before the matching request is sent, so it names the last
     * page requested, not the last one received.
     */
    private int PAGEINDEX = 1;//预设分页当前显示的页码    默认为显示首页
    /**
     * Stays 0 until a successful list reply carries totalCount; while it is 0 the scroll check
     * sees no further pages.
     */
    private int totalPage = 0;//预设分页总页码数
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_resv_record);
        init();
    }

    private void init(){
        txtResvTotal = (TextView) findViewById(R.id.txtResvTotal);
        resvListView = (ListView) findViewById(R.id.resvListView);
        resvButton = (Button) findViewById(R.id.resvButton);
        loadProcessBar = (ProgressBar) findViewById(R.id.loadProcessBar);
        String access_token = getAccessToken();//获取accesstoken
        List<String> statisticsParams = new ArrayList<String>();
        statisticsParams.add("access_token:"+getAccessToken());
        // Both requests run on the thread pool with no set order of replies; nethand is passed
        // from the base activity alongside each result handler.
        ThreadPoolUtils.execute(new HttpPostThread(getStatisticsResv, nethand, APIAdress.RefuelClass, APIAdress.StatisticsResv, statisticsParams));
        List<String> lsString = new ArrayList<String>();
        lsString.add("access_token:" + access_token);//访问权限
        // An empty status value is sent, which asks for reservations without a status filter.
        lsString.add("status:");//订单状态
        lsString.add("max:" + PAGESIZE);//默认显示五条数据
        lsString.add("page:" + PAGEINDEX);
        ThreadPoolUtils.execute(new HttpPostThread(getResvListHandler, nethand, APIAdress.RefuelClass, APIAdress.GetResvListByUid, lsString));
        resvListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //当滑动到底部时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    // Example: with totalPage 3 and page 3 loaded, the index test fails and the
                    // toast reports that everything is loaded.
                    if (PAGEINDEX < totalPage) {
                        PAGEINDEX++;
                        List<String> params = new ArrayList<String>();
                        params.add("access_token:" +getAccessToken());//访问权限
                        params.add("status:");//订单状态
                        params.add("max:" + PAGESIZE);//默认显示五条数据
                        params.add("page:"+PAGEINDEX);
                        ThreadPoolUtils.execute(new HttpPostThread(getResvListHandler,nethand, APIAdress.RefuelClass, APIAdress.GetResvListByUid, params));
                    } else {
                        Toast.makeText(getApplicationContext(), "数据已经全部加载完!", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        resvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 is Activity.RESULT_OK, so the caller sees a successful result when this
                // button closes the screen.
                setResult(-1);
                finish();
            }
        });
    }

    /**
     * 得到预约加油总计
     */
    private Handler getStatisticsResv = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only code 200 is parsed, and the total is shown only when result.status is true;
            // other replies leave the text unchanged.
            if (msg.what == 200) {
                JSONObject jb;
                String content = String.valueOf(msg.obj);
                try {
                    jb = new JSONObject(content);
                    JSONObject jObject = jb.getJSONObject("result");
                    boolean b = jObject.getBoolean("status");
                    if (b == true) {
                        JSONObject newOverTime = jObject.getJSONObject("data");
                        String subsidy = newOverTime.getString("total_subsidy_price");
                        // The literal "0" is shown as "0.00" directly; any other value is parsed
                        // and given two decimals, so "12.5" becomes "12.50".
                        if(subsidy.equalsIgnoreCase("0")){
                            txtResvTotal.setText("0.00");
                        }else{
                            float f = Float.parseFloat(subsidy);
                            DecimalFormat df=new DecimalFormat(".00");
                            txtResvTotal.setText(df.format(f));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**得到订单数据*/
    private Handler getResvListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes other than 200 skip parsing, and the progress bar stays visible in that case
            // because the finally block is inside this branch.
            if (msg.what == 200) {
                JSONObject jb;
                String content = String.valueOf(msg.obj);
                try {
                    jb = new JSONObject(content);
                    Object jObject = jb.get("result");
                    // A JSON null result becomes JSONObject.NULL, whose text is "null"; this means
                    // there are no records at all.
                    if(jObject.toString().equalsIgnoreCase("null")){
                        Toast.makeText(getApplicationContext(),"您当前不存在加油记录",Toast.LENGTH_SHORT).show();
                        loadProcessBar.setVisibility(View.GONE);
                        return;
                    }
                    // A result that is neither null nor an object fails this cast and is swallowed
                    // by the generic catch.
                    JSONObject jObjects = (JSONObject) jObject;
                    boolean b = jObjects.getBoolean("status");
                    if (b == true) {
                        //status为true
                        //totalPage为0时，即第一次访问时获取总页数
                        if (totalPage == 0) {
                            int totalPagesize = jObjects.getInt("totalCount");
                            // Rounds up: totalCount 12 gives 12 % 5 = 2, so 12 / 5 + 1 = 3 pages;
                            // totalCount 10 gives exactly 2.
                            totalPage = totalPagesize % PAGESIZE == 0 ? totalPagesize / PAGESIZE : totalPagesize / PAGESIZE + 1;//得到分页的总页数
                        }
                        Object strub = jObjects.get("data");
                        if(strub instanceof JSONArray){
                            JSONArray jsonArray = (JSONArray) strub;
                            if(jsonArray.length()>0){
                                // A list that is already filled means a later page, so its rows
                                // are appended; the adapter holds this same list, so
                                // notifyDataSetChanged is enough to show them.
                                if(models !=null && models.size() != 0){
                                    List<ResvDetailsModel> m = JsonHelper.fromJsonToJava(jsonArray, ResvDetailsModel.class);
                                    for(int i = 0 ; i < m.size() ; i++){
                                        models.add(m.get(i));
                                    }
                                    adapter.notifyDataSetChanged();
                                }else{
                                    // First page with rows: the list and adapter are created here,
                                    // and later pages reuse them.
                                    models = new ArrayList<ResvDetailsModel>();
                                    List<ResvDetailsModel> m = JsonHelper.fromJsonToJava(jsonArray, ResvDetailsModel.class);
                                    for(int i = 0 ; i < m.size() ; i++){
                                        models.add(m.get(i));
                                    }
                                    adapter = new ShowMyResvRecordAdapter(getApplicationContext(),models);
                                    resvListView.setAdapter(adapter);
                                }
                                loadProcessBar.setVisibility(View.GONE);
                            }else{
                                loadProcessBar.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(), "您当前还不存在预约加油记录!", Toast.LENGTH_LONG).show();
                            }
                        }else {
                            loadProcessBar.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), "您当前还不存在预约加油记录!", Toast.LENGTH_LONG).show();
                        }
                    }else{
                        loadProcessBar.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    // Runs on every parsed path, including the early return for a null result and
                    // any exception, so the spinner is hidden whatever the reply.
                    loadProcessBar.setVisibility(View.GONE);
                }
            }
            super.handleMessage(msg);
        }
    };
    /*
  填充到listview中的数据
   */
    public final class ShowMyResvRecordAdapter extends BaseAdapter {
        LayoutInflater inflater;//加载页面填充到listview
        Context context;//容器
        List<ResvDetailsModel> data;//数据

        public ShowMyResvRecordAdapter(Context context, List<ResvDetailsModel> data) {
            // Keeps the caller's list by reference, not a copy, which is why appends in the list
            // handler appear after notifyDataSetChanged.
            this.data = data;
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder = null;
            // A recycled row reuses its Holder from the tag, so findViewById runs only when a row
            // is first inflated.
            if (view == null) {
                view = inflater.inflate(R.layout.resv_item_style, null);
                holder = new Holder();
                holder.txtShipName = (TextView) view.findViewById(R.id.txtShipName);
                holder.txtDate = (TextView) view.findViewById(R.id.txtDate);
                holder.txtResvNumber = (TextView) view.findViewById(R.id.txtResvNumber);
                holder.txtResvDate = (TextView) view.findViewById(R.id.txtResvDate);
                holder.txtResvStation = (TextView) view.findViewById(R.id.txtResvStation);
                holder.txtOrderStatus = (TextView) view.findViewById(R.id.txtOrderStatus);
                holder.mainLinearLayout = (LinearLayout) view.findViewById(R.id.mainLinearLayout);
                view.setTag(holder);
            }else{
                holder = (Holder) view.getTag();
            }
            final ResvDetailsModel m = data.get(i);
            holder.txtShipName.setText(m.getShip_name());//船舶名称
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String req_time = m.getReq_time();//请求加油的时间
            if(req_time != null && !req_time.equals("")){
                // The server time is in seconds and Date needs milliseconds, so 60 becomes 60000;
                // a non-numeric value throws NumberFormatException here.
                long siijij = Long.parseLong(req_time)*1000;
                String droptime = sdf.format(new Date(siijij));
                holder.txtDate.setText(droptime);
            }
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
            String resv_refuel_date = m.getResv_refuel_date();//实际预约加油的时间
            if(resv_refuel_date != null && !resv_refuel_date.equals("")){
                long tiime = Long.parseLong(resv_refuel_date)*1000;
                String resvtime = sd.format(new Date(tiime));
                holder.txtResvDate.setText(resvtime);
            }
            holder.txtResvNumber.setText(m.getResv_refuel_amount() + "吨");//预约加油吨数
            holder.txtResvStation.setText(m.getStation_name());//预约加油的加油站
            String status = m.getStatus();//预约加油的状态 0超时，1正常
            // status must be non-null; "0" and "1" each get their own colour, and every other
            // value shares a third.
            if (status.equalsIgnoreCase("0")) {//订单超时
                holder.txtOrderStatus.setTextColor(Color.parseColor("#f38911"));

            } else if (status.equalsIgnoreCase("1")) {//订单正常
                holder.txtOrderStatus.setTextColor(Color.parseColor("#2ebf46"));

            } else{
                holder.txtOrderStatus.setTextColor(Color.parseColor("#a9b9d9"));
            }
            holder.txtOrderStatus.setText(m.getStatus_name());
            final String id = m.getId();
            holder.mainLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each row's listener captures its own order id, so a recycled view always
                    // opens the record currently bound to it.
                    Intent intent = new Intent(getApplicationContext(),ResvDetailsActivity.class);
                    intent.putExtra("orderId", id);
                    startActivity(intent);

                }
            });
            return view;
        }

        private final class Holder{
            TextView txtShipName,txtDate,txtResvNumber,txtResvDate;//船舶名称，请求加油时间，预约加油吨数，预约加油日期
            TextView txtResvStation,txtOrderStatus;//预约加油站，订单状态
            LinearLayout mainLinearLayout;//用于点击事件的ＬinearLayout布局
        }
    }
}
