/*
 * Shows the signed-in user's wallet balance history as a paged list, filtered by a date range
 * picked from a drop-down. A date range is computed from searchPosition, then a POST for one page
 * of records is sent. getWalletLogHandler either builds a new list and adapter or appends to the
 * existing one. Scrolling to the bottom while idle requests the next page with the same range.
 * onResume and each filter choice reset the paging state first, so the handler starts a fresh
 * list. pageIndex, hasNext, walletLogModels, startDate and endDate are shared between the scroll
 * listener, the popup, the lifecycle methods and the handler.
 */
package com.example.haoyunhl.controller.newframework.modules.mywallet;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.Adapter.DialgListViewAdapter;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.DialgItemModel;
import com.example.haoyunhl.model.WalletLogModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.DensityUtil;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.widget.HeadTitle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额明细
 */
public class BalanceLisActivity extends BaseActivity implements View.OnClickListener {

    private ListView walletLogListView;
    private ProgressBar loadProcess;
    private RelativeLayout mainContent;
    private RelativeLayout noRecordLinearLayout;
    private HeadTitle headTitle;
    private WalletLogListViewAdapter walletListViewAdapter;
    /**
     * One-based page number sent as "page". It goes up before each load-more request and back down
     * by one when that request fails, so the same page is asked for again.
     */
    private int pageIndex = 1;
    private final int pageSize = 10;
    /**
     * Null means the next successful response starts a new list and a new adapter. Non-null means
     * that response is appended to this list, which the adapter also holds.
     */
    private List<WalletLogModel> walletLogModels;
    /**
     * Set to false once a page comes back with fewer than pageSize records. After that, reaching
     * the bottom only shows a toast instead of sending a request.
     */
    private boolean hasNext = true;

    /**
     * 弹出框数据
     */
    private PopupWindow popupWindow;
    private ListView searchListView;
    private ArrayList<DialgItemModel> data;
    private DialgListViewAdapter adapter;
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Holds the range start in "yyyy-MM-dd HH:mm:ss" form once init has run. Load-more requests
     * reuse it as it is.
     */
    private String startDate;
    private String endDate;
    private Calendar calendar = Calendar.getInstance();
    /**
     * Index of the chosen filter row, from 0 to 3. The default 0 (within 3 months) is also the row
     * the popup marks as selected when it is built.
     */
    private int searchPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_lis);
        walletLogListView = (ListView) findViewById(R.id.walletLogListView);
        loadProcess = (ProgressBar) findViewById(R.id.loadProcess);
        mainContent = (RelativeLayout) findViewById(R.id.mainContent);
        noRecordLinearLayout = (RelativeLayout) findViewById(R.id.noRecordLinearLayout);
        headTitle = (HeadTitle) findViewById(R.id.headTitle);
        headTitle.setOnClickListener(this);
        noRecordLinearLayout.setOnClickListener(this);
        // Any touch on the list closes the filter popup. Returning false lets the list still
        // scroll and handle clicks.
        walletLogListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });

        walletLogListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loading is only checked when scrolling stops and the last visible position is
                // the final item.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {//停止滚动状态下
                    int last_item_index = view.getLastVisiblePosition();
                    int count = view.getCount() - 1;
                    if (last_item_index == count) {
                        if (hasNext) {
                            // 添加滚动到底部后要做的事，比如加载更多
                            pageIndex = pageIndex + 1;
                            List<String> data1 = new ArrayList<String>();
                            data1.add("access_token:" + getAccessToken());
                            data1.add("starttime:" + startDate);
                            data1.add("endtime:" + endDate);
                            data1.add("type:");
                            data1.add("max:" + pageSize);
                            data1.add("page:" + pageIndex);
                            ThreadPoolUtils.execute(new HttpPostThread(getWalletLogHandler,
                                    APIAdress.AccountClass, APIAdress.GetWalletLogList, data1));
                        } else {
                            Toast.makeText(getApplicationContext(), "数据已经全部加载完!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        headTitle.showRightControl();
        headTitle.getLinearRightText().setText("筛选");
        headTitle.getRightImage().setImageResource(R.drawable.wallet_icon_sx);
        // The popup is built lazily on the first tap of the right header control. Later taps
        // toggle it open or closed.
        headTitle.getRightLinearlayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        popupWindow.showAsDropDown(v, 0, 0);
                    }
                } else {
                    initmPopupWindowView();
                    popupWindow.showAsDropDown(v, 0, 0);
                }
            }
        });
    }

    /**
     * 初始化筛选弹出框
     */
    public void initmPopupWindowView() {
        List<String> titles = new ArrayList<String>();
        titles.add("3个月以内");
        titles.add("3-6个月");
        titles.add("6-12个月");
        titles.add("1年以上");
        LayoutInflater layoutInflate = getLayoutInflater();
        View customView = layoutInflate.inflate(R.layout.popue_window_select_date_style, null, false);
        // Each of the 4 rows takes 44dp, so the popup is 176dp tall in pixels for the device
        // density.
        int height = DensityUtil.dip2px(getApplicationContext(), 44) * titles.size();
        searchListView = (ListView) customView.findViewById(R.id.listView);
        popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        customView.measure(0, 0);
        data = new ArrayList<DialgItemModel>();
        // Row ids are the strings "1" to "4" in title order. Only the first row starts out
        // selected.
        for (int i = 0; i < titles.size(); i++) {
            DialgItemModel item = new DialgItemModel();
            item.setItemId((i + 1) + "");
            item.setItemText(titles.get(i));
            if (i == 0) {
                item.setSelectedState(true);
            }
            data.add(item);
        }
        adapter = new DialgListViewAdapter(getApplicationContext(), data);
        searchListView.setAdapter(adapter);

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the tapped row is marked as selected, and the change is redrawn before the
                // new range is loaded.
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setSelectedState(false);
                }
                data.get(position).setSelectedState(true);
                adapter.notifyDataSetChanged();
                // Resetting paging and clearing walletLogModels makes the handler replace the list
                // rather than append to it.
                pageIndex = 1;
                hasNext = true;
                walletLogModels = null;
                searchPosition = position;
                getSarchDate(position);
                init();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Sets startDate and endDate as "yyyy-MM-dd" strings, counted back from the current time. For
     * example, if today is the 15th of month M, position 1 gives an end on the 15th of M−3 and a
     * start on the 15th of M−6. Position 2 gives M−6 to M−12. An index outside 0 to 3 leaves both
     * values as they were.
     */
    private void getSarchDate(int postion) {
        Date date = new Date(System.currentTimeMillis());
        calendar.setTime(date);
        switch (postion) {
            case 0:
                endDate = df.format(date);
                // Calendar.add moves the month and clamps the day to that month's length when
                // needed. Because the steps are cumulative on the same calendar, the second shift
                // starts from the first one's result.
                calendar.add(Calendar.MONTH,-3);
                startDate = df.format(calendar.getTime());
                break;
            case 1:
                calendar.add(Calendar.MONTH,-3);
                endDate = df.format(calendar.getTime());
                calendar.add(Calendar.MONTH,-3);
                startDate = df.format(calendar.getTime());
                break;
            case 2:
                calendar.add(Calendar.MONTH,-6);
                endDate = df.format(calendar.getTime());
                calendar.add(Calendar.MONTH,-6);
                startDate = df.format(calendar.getTime());
                break;
            case 3:
                // init() appends the time of day
                startDate="1970-01-01";
                // The end is set one year back from today, and the start is fixed at the beginning
                // of the epoch.
                calendar.add(Calendar.YEAR,-1);
                endDate = df.format(calendar.getTime());
                break;
        }
    }

    /**
     * Must be called only right after getSarchDate. It appends a time to the current values, so
     * calling it twice in a row would add the time twice. The range is widened to cover the whole
     * start day and the whole end day.
     */
    public void init() {
        startDate=startDate+" 00:00:00";
        endDate=endDate+" 23:59:59";
        List<String> data = new ArrayList<String>();
        data.add("access_token:" + getAccessToken());
        data.add("starttime:" + startDate);
        data.add("endtime:" + endDate);
        data.add("type:");
        data.add("max:" + pageSize);
        data.add("page:" + pageIndex);
        ThreadPoolUtils.execute(new HttpPostThread(getWalletLogHandler,
                APIAdress.AccountClass, APIAdress.GetWalletLogList, data));
    }

    @Override
    public void onResume() {
        // Runs after onCreate and again on each return to this screen. It reloads the first page
        // for the current filter.
        pageIndex = 1;
        hasNext = true;
        walletLogModels = null;
        getSarchDate(searchPosition);
        init();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // A tap on the header or on the empty-state view only closes the popup.
        switch (v.getId()) {
            case R.id.headTitle:
            case R.id.noRecordLinearLayout:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
        }
    }

    /**
     * 自定义钱包列表适配器
     */
    class WalletLogListViewAdapter extends BaseAdapter {

        /**
         * Caches the row's text views in the view tag, so a recycled row skips the findViewById
         * lookups.
         */
        private class Holder {
            TextView txtTypeName;
            TextView txtPayType;
            TextView txtChangeMoney;
            TextView txtTime;
        }

        /**
         * This is the same list object as walletLogModels. Appending there, followed by
         * notifyDataSetChanged, is how new pages appear.
         */
        List<WalletLogModel> data;
        Context context;
        LayoutInflater inflater;

        public WalletLogListViewAdapter(Context context,
                                        List<WalletLogModel> data) {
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
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.wallet_log_item, null);
                holder.txtTypeName = (TextView) convertView.findViewById(R.id.txtTypeName);
                holder.txtPayType = (TextView) convertView.findViewById(R.id.txtPayType);
                holder.txtChangeMoney = (TextView) convertView.findViewById(R.id.txtChangeMoney);
                holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            WalletLogModel model = data.get(position);
            holder.txtTypeName.setText(model.getType_name());
            holder.txtPayType.setText(model.getType_name() + "方式:" + model.getPay_type_name());
            String changeMoney = model.getChange_money();
            // Amounts without a minus sign get a leading "+". For example, "120.00" shows as
            // "+120.00", while "-50" is shown unchanged.
            if (!changeMoney.contains("-")) {
                holder.txtChangeMoney.setText("+" + changeMoney);
            } else {
                holder.txtChangeMoney.setText(changeMoney);
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = model.getC_time();
            if (time != null && !"".equals(time)) {
                // c_time is read as Unix seconds and multiplied by 1000 to get milliseconds. It is
                // then formatted in the device's default time zone. An empty or null time leaves
                // the text the recycled row already had.
                long lon = Long.parseLong(time);
                String strDate = format.format(lon * 1000L);
                holder.txtTime.setText(strDate);
            }
            return convertView;
        }
    }

    /**
     * Runs on the main thread with the response for one page. A what of 200 means msg.obj holds
     * the response body, and any other value is treated as a network failure.
     */
    private Handler getWalletLogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String data = String.valueOf(msg.obj);
                try {
                    JSONObject objs = new JSONObject(data);
                    JSONObject objects = objs
                            .getJSONObject("result");
                    // When status is false, nothing in the list or the layout changes. Only the
                    // progress bar is hidden, in the finally block.
                    if (objects
                            .getBoolean("status")) {// 判断消息状态码 true成功
                        // 取返回值地址
                        Object obj = objects.get("list");
                        if (obj instanceof JSONArray) {
                            List<WalletLogModel> t = JsonHelper
                                    .fromJsonToJava(
                                            (JSONArray) obj,
                                            WalletLogModel.class);
                            if (t != null) {
                                // The first page after a reset builds a new adapter. Later pages
                                // append to the list and notify the existing adapter.
                                if (walletLogModels == null) {
                                    walletLogModels = new ArrayList<WalletLogModel>();
                                    for (int i = 0; i < t.size(); i++) {
                                        walletLogModels.add(t.get(i));
                                    }
                                    // A short page ends paging. For example, with 25 records,
                                    // pages 1 and 2 return 10 each and page 3 returns 5, so
                                    // hasNext becomes false. With exactly 20 records, page 3 comes
                                    // back empty, and its size of 0 also ends paging.
                                    if (t.size() < pageSize) {
                                        hasNext = false;
                                    }
                                    walletListViewAdapter = new WalletLogListViewAdapter(
                                            BalanceLisActivity.this, walletLogModels);
                                    walletLogListView.setAdapter(walletListViewAdapter);
                                } else {
                                    if (t != null) {
                                        for (int i = 0; i < t.size(); i++) {
                                            walletLogModels.add(t.get(i));
                                        }
                                    }
                                    if (t.size() < pageSize) {
                                        hasNext = false;
                                    }
                                    walletListViewAdapter.notifyDataSetChanged();
                                }
                            }
                            mainContent.setVisibility(View.VISIBLE);
                            noRecordLinearLayout.setVisibility(View.GONE);
                        } else if (pageIndex != 1 && walletLogModels != null) {
                            Toast.makeText(getApplicationContext(), "数据已经全部加载完!",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            mainContent.setVisibility(View.GONE);
                            noRecordLinearLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The progress bar is hidden whatever the parsing outcome, including
                    // exceptions.
                    loadProcess.setVisibility(View.GONE);
                }
            } else {
                // Undoes the increment made by the load-more listener, so the next bottom scroll
                // asks for the same page again. Page 1 is never lowered.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                loadProcess.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!",
                        Toast.LENGTH_LONG).show();
            }
        }
    };
}
