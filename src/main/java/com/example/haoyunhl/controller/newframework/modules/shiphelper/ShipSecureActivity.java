/*
 * Shows a paged list of channel warning notices and opens a detail screen for the tapped one.
 * initView binds the views, posts the first page request (max 10, page 1) through ThreadPoolUtils,
 * and installs a scroll listener that asks for the next page whenever the list comes to rest on
 * its last row while hasNext is true. Every response lands in getWaringListHandler. On the first
 * page it builds the adapter; on later pages it appends to the same list and refreshes. It clears
 * hasNext once a page returns fewer than ten items, and it fills the header's share title, link
 * and image from the first notice's date.
 */
package com.example.haoyunhl.controller.newframework.modules.shiphelper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.NoticeModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.setting.ConfigSetting;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.DateUtils;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.widget.ShareHeadTitle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 船舶安全预警
 * */
public class ShipSecureActivity extends BaseActivity {

    /**
     * Sent as the "max" request parameter. The handler's last-page test compares against the
     * literal 10, so the two values have to change together.
     */
    private final int pageSize = 10;//默认加载的条数
    /**
     * Raised before each scroll request and lowered again when a response fails, but never below
     * 1. The next scroll then asks for the same page again.
     */
    private int pageIndex = 1;//加载的当前页数
    /**
     * Cleared when a page brings fewer than ten items or a non-array list. Nothing in this class
     * sets it back to true.
     */
    private boolean hasNext = true;//判断是否还有下一页
    private String shareTitle;

    /**
     * 数据
     */
    private List<NoticeModel> data;

    /**
     * 控件
     */
    private ListView infoListView;
    private ProgressBar loadProcess;
    /**
     * Created once, on the first successful page. It wraps the same list object as data, so later
     * pages only need notifyDataSetChanged.
     */
    private FlowWaterAdapter adapter;
    private RelativeLayout hasDataRelative;
    private RelativeLayout hasNoDataRelative;
    private ShareHeadTitle headTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_secure);
        initView();
    }

    private void initView(){
        infoListView = (ListView)findViewById(R.id.infoListView);
        loadProcess = (ProgressBar)findViewById(R.id.loadProcess);
        hasDataRelative = (RelativeLayout)findViewById(R.id.hasDataRelative);
        hasNoDataRelative = (RelativeLayout)findViewById(R.id.hasNoDataRelative);
        headTitle = (ShareHeadTitle)findViewById(R.id.headTitle);
        //异步执行
        List<String> params = new ArrayList<>();
        params.add("max:" + pageSize);
        params.add("page:" + pageIndex);
        // The handler field is assigned when the activity is constructed, before onCreate runs, so
        // it is already set when this request is built.
        ThreadPoolUtils.execute(new HttpPostThread(getWaringListHandler, APIAdress.AssistantClass,
                APIAdress.GetWaringList, params));
        //设置滑动加载数据
        infoListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Checking only the idle state keeps a fling from firing a request on every scroll
                // callback.
                if (scrollState == SCROLL_STATE_IDLE) {//仅当列表停止滑动时进行数据添加
                    //获得当前可见的最后一个项目在 adapter 中的 position
                    int lastVisiblePosition = view.getLastVisiblePosition();
                    // The list is at its end when the last visible position equals count minus
                    // one. For example, with 10 rows the request fires when position 9 is visible.
                    if (lastVisiblePosition == view.getCount() - 1) {//判断是否是最后一个item
                        if (hasNext) {
                            // The page number is raised before the request. The failure branch of
                            // the handler lowers it again.
                            pageIndex++;
                            List<String> params = new ArrayList<>();
                            params.add("max:" + pageSize);
                            params.add("page:" + pageIndex);
                            ThreadPoolUtils.execute(new HttpPostThread(
                                    getWaringListHandler, APIAdress.AssistantClass,
                                    APIAdress.GetWaringList, params));
                        } else {
                            Toast.makeText(getApplicationContext(), "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        infoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), SecureDetailActivity.class);
                // The list has no header views here, so the row position indexes data directly.
                intent.putExtra("id",data.get(position).getId());
                startActivity(intent);
            }
        });
    }

    //获取预警列表Handler
    private Handler getWaringListHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A what of 200 is treated as a delivered response. Any other value takes the failure
            // branch below.
            if(msg.what == 200) {
                String serverData = String.valueOf(msg.obj);
                try {
                    JSONObject object = new JSONObject(serverData);
                    JSONObject results = object.getJSONObject("result");
                    boolean status = results.getBoolean("status");
                    if(status){
                        // A "list" that is not a JSONArray is treated as the end of paging rather
                        // than as an error.
                        Object listData = results.get("list");
                        if(listData instanceof JSONArray){
                            hasDataRelative.setVisibility(View.VISIBLE);
                            hasNoDataRelative.setVisibility(View.GONE);
                            // A null data list marks the first page. Later pages go to the append
                            // branch.
                            if(data==null){
                                data = JsonHelper.fromJsonToJava((JSONArray) listData, NoticeModel.class);
                                // A first page with fewer than ten items, such as 7, means there
                                // is nothing more to fetch.
                                if(data.size() < 10){//判断是否是最后一页
                                    hasNext = false;
                                }
                                adapter = new FlowWaterAdapter(getApplicationContext(), data);
                                infoListView.setAdapter(adapter);
                            }else{
                                List<NoticeModel> nextList = JsonHelper.fromJsonToJava((JSONArray) listData, NoticeModel.class);
                                if(null != nextList && nextList.size() > 0){
                                    data.addAll(nextList);
                                }
                                // The same rule applies to later pages. A short page ends
                                // scrolling loads.
                                if(nextList.size() < 10){//判断是否是最后一页
                                    hasNext = false;
                                }
                                adapter.notifyDataSetChanged();
                            }
                            // The share title comes from the date of the first notice in the list,
                            // not from today's date.
                            shareTitle = DateUtils.formatChineseDate(data.get(0).getDate());
                            shareTitle = shareTitle + "航道预警信息";
                            headTitle.setShareTitle(shareTitle);
                            String shareUrl = ConfigSetting.SHAREBASEURL + "Assistant/warning";
                            headTitle.setShareUrl(shareUrl);
                            // The image is only referenced by path on external storage. This class
                            // does not write it.
                            headTitle.setShareImagePath(Environment.getExternalStorageDirectory() + "/aide_icon_yj1.png");
                        }else{
                            // A successful status with a non-array list stops paging and leaves
                            // both panels as they are.
                            hasNext = false;
                        }
                    }else{
                        // A false status switches to the no-data panel, even when earlier pages
                        // are already shown.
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
                // Rolling the page back lets the next scroll at the bottom retry the page that
                // failed.
                if(pageIndex > 1){
                    pageIndex--;
                }
                loadProcess.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Shows one row per notice, with the date written in Chinese form and a marker for notices
     * dated today.
     */
    public final class FlowWaterAdapter extends BaseAdapter {
        List<NoticeModel> data;
        Context context;
        LayoutInflater inflater;
        /**
         * Formats today's date in the same yyyy-MM-dd shape as the notice dates, so the two
         * strings can be compared as text.
         */
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        public FlowWaterAdapter(Context context,List<NoticeModel> data){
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
            // Rows are inflated once and then recycled. The Holder stored in the tag saves
            // repeating the findViewById lookups.
            if(convertView == null){
                holder = new Holder();
                convertView = inflater.inflate(R.layout.seucre_item, null);
                holder.txtInfo = (TextView)convertView.findViewById(R.id.txtInfo);
                holder.txtDate = (TextView)convertView.findViewById(R.id.txtDate);
                holder.showDateImage = (ImageView)convertView.findViewById(R.id.showDateImage);
                convertView.setTag(holder);
            }else {
                holder = (Holder)convertView.getTag();
            }
            NoticeModel model = data.get(position);
            String date = model.getDate();
            if(null != date){
                // A date of the form Y-M-D is split on dashes and shown as Y年M月D日.
                String [] dates = date.split("-");
                if(null != dates && dates.length > 0){
                    holder.txtDate.setText(dates[0] + "年" + dates[1] + "月" + dates[2] + "日");
                }
            }
            holder.txtInfo.setText(model.getTitle());
            // A match means the notice is dated today. The row then shows the marker image and a
            // blue date.
            if(df.format(new Date()).equalsIgnoreCase(model.getDate())){
                holder.showDateImage.setVisibility(View.VISIBLE);
                holder.txtDate.setTextColor(Color.parseColor("#4097e6"));
            }else{
                holder.showDateImage.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class Holder{
            TextView txtInfo;
            TextView txtDate;
            ImageView showDateImage;
        }

    }

}
