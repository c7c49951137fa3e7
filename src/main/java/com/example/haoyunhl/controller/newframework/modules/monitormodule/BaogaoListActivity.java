/*
 * Lists the voyage reports for one device and opens one report on tap. onCreate sets up an empty
 * list and adapter, then getList posts a request for page 1. baogaoHandler parses the reply into
 * BaogaoListBean entries, appends them to mList and refreshes the list view. Each row shows the
 * port pair and time span. Tapping a row starts BaogaoActivity with that row's start time, end
 * time and the device id.
 */
package com.example.haoyunhl.controller.newframework.modules.monitormodule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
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
import com.example.haoyunhl.controller.newframework.modules.monitormodule.bean.BaogaoListBean;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.widget.HeadTitle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaogaoListActivity extends AppCompatActivity {

    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.lv)
    ListView lv;
    List<BaogaoListBean> mList;
    String id;
    BaogaoListBean baogaoListBean;
    MyAdapter myAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baogao_list);
        ButterKnife.bind(this);
        headTitle.setText("航行报告");
        // The extra "id" is the device id. It is sent with the list request and passed on to
        // BaogaoActivity as "device_id".
        id = getIntent().getStringExtra("id");

        mList = new ArrayList<>();
        // The adapter holds the same list object as mList, so entries the handler appends become
        // visible once it is notified.
        myAdapter = new MyAdapter(BaogaoListActivity.this,mList);
        lv.setAdapter(myAdapter);
        getList();
    }

    /**
     * 请求数据
     */
    private void getList() {
        ArrayList<String> contentList = new ArrayList<>();
        contentList.add("device_id:" + id);
        // Only the first page is requested; nothing here loads more pages.
        contentList.add("page:1");

        HttpPostThread thread = new HttpPostThread(baogaoHandler, APIAdress.NewMonitorClass, APIAdress.GetSailReportList, contentList);
        ThreadPoolUtils.execute(thread);
    }

    Handler baogaoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String data = "";
            if (msg.what == 200) {
                data = String.valueOf(msg.obj);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(data);
                    String result1 = jsonObject.getString("result");
                    JSONObject jsonObject1 = new JSONObject(result1);
                    boolean status1 = jsonObject1.getBoolean("status");
                    // A false status is ignored without any message to the user, unlike an empty
                    // data value, which shows a toast.
                    if (status1){
                        String data1 = jsonObject1.getString("data");
                        if (data1.equals("")||data1.equals("[]")){
                            Toast.makeText(BaogaoListActivity.this, "暂无航行报告", Toast.LENGTH_SHORT).show();
                        }else{
                            JSONArray jsonArray = new JSONArray(data1);
                            // Each item must have all four string fields; a missing one throws,
                            // and the catch below skips the rest of the reply.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject2 = new JSONObject(String.valueOf(jsonArray.get(i)));
                                String start_port = jsonObject2.getString("start_port");
                                String end_port = jsonObject2.getString("end_port");
                                String start_time = jsonObject2.getString("start_time");
                                String end_time = jsonObject2.getString("end_time");
                                baogaoListBean = new BaogaoListBean();
                                baogaoListBean.setStart_port(start_port);
                                baogaoListBean.setEnd_port(end_port);
                                baogaoListBean.setStart_time(start_time);
                                baogaoListBean.setEnd_time(end_time);
                                mList.add(baogaoListBean);
                            }
                            // This passes mList again, so the adapter's list reference does not
                            // change. Setting the adapter again and notifying redraws the rows
                            // with the new entries.
                            myAdapter.add(mList);
                            lv.setAdapter(myAdapter);
                            myAdapter.notifyDataSetChanged();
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

    /**
     * Displays BaogaoListBean rows and uses a Holder tag to reuse row views.
     */
    public final class MyAdapter extends BaseAdapter {
        Context context;
        List<BaogaoListBean> data;
        LayoutInflater inflater;


        public MyAdapter(Context context, List<BaogaoListBean> data) {
            this.data = data;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        /**
         * Replaces the list reference instead of copying it, so later changes to the given list
         * show up in the adapter.
         */
        public void add(List<BaogaoListBean> data) {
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.baogao_item_layout, null);
                holder = new Holder();
                holder.tvPort = (TextView) convertView.findViewById(R.id.tvPort);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);

                convertView.setTag(holder);
            } else {
                // A recycled row keeps its Holder in its tag, so it skips the findViewById
                // lookups.
                holder = (Holder) convertView.getTag();
            }

            holder.tvPort.setText(data.get(position).getStart_port()+" -  "+data.get(position).getEnd_port());
            holder.tvTime.setText(data.get(position).getStart_time()+" -  "+data.get(position).getEnd_time());
            // A new listener is set on every bind, so a recycled row always opens the report at
            // its current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BaogaoListActivity.this, BaogaoActivity.class);
                    // The extra keys here must match the ones BaogaoActivity reads: "start_time",
                    // "end_time" and "device_id".
                    intent.putExtra("start_time", data.get(position).getStart_time());
                    intent.putExtra("end_time", data.get(position).getEnd_time());
                    intent.putExtra("device_id", id);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        private class Holder {
            private TextView tvPort;
            private TextView tvTime;
        }

    }
}
