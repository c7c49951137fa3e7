/*
 * Fetches one day's waterway water-level rows from the server and shows them as a list, with a
 * share header for the same page. onCreate reads date, type and title from the launching Intent
 * and sends them as a request on a pool thread, with getWaterInfoHandler as the callback. The
 * handler parses the reply and turns the result list into FlowWaterModel objects. It then binds
 * them through FlowWaterAdapter and shows either the data panel or the no-data panel. Only the
 * handler writes the data field, and the adapter renders each model's place and four level values
 * into a recycled row.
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.FlowWaterModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.setting.ConfigSetting;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.widget.ShareHeadTitle;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CanalActivity extends BaseActivity{
    private String date;
    private String type;
    private String title;
    private String shareTitle;
    private ShareHeadTitle headTitle;
    private ListView infoListView;
    /**
     * Replaced by each successful reply and handed to a new adapter, so the list always shows the
     * latest response.
     */
    private List<FlowWaterModel> data;
    /**
     * After a successful reply exactly one of these two panels is visible, chosen by whether the
     * result carried a list array.
     */
    private RelativeLayout showDataRelative,hasNoDataRelative;
    private ProgressBar loadProcess;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canal);
        infoListView=(ListView) findViewById(R.id.infoListView);
        loadProcess=(ProgressBar) findViewById(R.id.loadProcess);
        showDataRelative=(RelativeLayout) findViewById(R.id.showDataRelative);
        hasNoDataRelative=(RelativeLayout) findViewById(R.id.hasNoDataRelative);
        Intent intent = getIntent();
        date = intent.getStringExtra("date");
        type = intent.getStringExtra("type");
        title=intent.getStringExtra("title");
        // Each parameter is a "name:value" string, and a missing extra becomes the text null, for
        // example "date:null".
        ArrayList<String> parpams=new ArrayList<String>();
        parpams.add("date:"+date);
        parpams.add("type:"+type);
        parpams.add("title:"+title);
        // The views the handler touches are looked up above, before the request starts, because
        // the reply may arrive at any point after this call.
        ThreadPoolUtils.execute(new HttpPostThread(getWaterInfoHandler,
                APIAdress.AssistantClass,
                APIAdress.GetWaterInfo,parpams));

        shareTitle=title;


        headTitle = (ShareHeadTitle) findViewById(R.id.headTitle);
        headTitle.setShareTitle(shareTitle);
        // The date goes into the share URL as is, while the title is URL-encoded since it may hold
        // characters that are not legal in a path.
        headTitle.setShareUrl(ConfigSetting.SHAREBASEURL+ "Assistant/water_detail/date/"+date+"/title/"+URLEncoder.encode(title));
        headTitle.setShareImagePath(Environment.getExternalStorageDirectory() + "/aide_icon_ll1.png");
    }

    /**
     * 获取河道水位数据
     */
    private Handler getWaterInfoHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only what == 200 is handled as a reply body in obj; any other code just shows a
            // busy-network toast.
            if(msg.what==200){
                String flag=String.valueOf(msg.obj);
                try {
                    JSONObject reObj=new JSONObject(flag);
                    JSONObject ret=reObj.getJSONObject("result");
                    // A false status is treated the same as an empty result and shows the no-data
                    // panel.
                    if(ret.getBoolean("status")){
                        Object obj=ret.get("list");
                        // A list value that is not an array, such as null or an object, also means
                        // no data.
                        if(obj instanceof JSONArray){
                            showDataRelative.setVisibility(View.VISIBLE);
                            hasNoDataRelative.setVisibility(View.GONE);
                            data=
                                    JsonHelper.fromJsonToJava((JSONArray)obj,FlowWaterModel.class);
                            FlowWaterAdapter adapter=null;
                            // If conversion yields null, no adapter is set, so the data panel
                            // stays visible but shows no new rows.
                            if(data!=null){
                                adapter=new FlowWaterAdapter(getApplicationContext(),data);
                                infoListView.setAdapter(adapter);
                            }
                        }else{
                            showDataRelative.setVisibility(View.GONE);
                            hasNoDataRelative.setVisibility(View.VISIBLE);
                        }
                    }else{
                        showDataRelative.setVisibility(View.GONE);
                        hasNoDataRelative.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception ex){
                    ex.printStackTrace();
                }finally {
                    // The progress bar is hidden for every 200 reply, whether it parsed, was empty
                    // or threw.
                    loadProcess.setVisibility(View.GONE);
                }
            }else{
                Toast.makeText(getApplicationContext(),"网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * 河道水位流量信息适配器
     */
    public final class FlowWaterAdapter extends BaseAdapter {
        Context context;
        List<FlowWaterModel> data;
        LayoutInflater inflater;

        public FlowWaterAdapter(Context context,List<FlowWaterModel> data) {
            super();
            this.data = data;
            this.context=context;
            inflater=LayoutInflater.from(this.context);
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
            // The id is just the position, so ids are not stable if a later reply changes the row
            // order.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A row view is inflated only when none is offered for reuse, and its TextViews are
            // cached in a Holder stored as the view's tag so recycled rows skip findViewById.
            if(convertView==null){
                holder=new Holder();
                convertView=inflater.inflate(R.layout.canal_item, null);
                holder.txtPortName=(TextView) convertView.findViewById(R.id.txtPortName);
                holder.txtTopWater=(TextView) convertView.findViewById(R.id.txtTopWater);
                holder.txtBottomWater=(TextView) convertView.findViewById(R.id.txtBottomWater);
                holder.txtTopRange=(TextView) convertView.findViewById(R.id.txtTopRange);
                holder.txtBottomRange=(TextView) convertView.findViewById(R.id.txtBottomRange);
                convertView.setTag(holder);
            }else{
                holder=(Holder) convertView.getTag();
            }
            FlowWaterModel item=data.get(position);
            holder.txtPortName.setText(item.getPlace());
            // Null level values are shown as "0", so a recycled row never keeps text from the item
            // it showed before.
            holder.txtTopWater.setText(item.getLevel_up()==null?"0":item.getLevel_up());
            holder.txtBottomWater.setText(item.getLevel_down()==null?"0":item.getLevel_down());
            holder.txtTopRange.setText(item.getLevel_up_rise()==null?"0":item.getLevel_up_rise());
            holder.txtBottomRange.setText(item.getLevel_down_rise()==null?"0":item.getLevel_down_rise());
            return convertView;
        }

        /**
         * Holds the five text views of one row, one per field set in getView.
         */
        private class Holder{
            TextView txtPortName;//港口名称
            TextView txtTopWater;//上游水位
            TextView txtBottomWater;//下游水位
            TextView txtTopRange;//上游涨落
            TextView txtBottomRange;//下游涨落
        }
    }
}
