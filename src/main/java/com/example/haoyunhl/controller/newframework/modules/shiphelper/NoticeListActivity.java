/*
 * Lists notices grouped by date as a timeline. initView posts time_length:7 through
 * HttpPostThread. getNoticeListHandler turns result.list into NoticeListModel groups, hands them
 * to FlowWaterAdapter, and sets up the share header with the first notice of the first group as
 * its title. The adapter draws each date as a row showing the year, month and day, up to two
 * notice titles, and a connector image whose height scales with the number of notices. Tapping a
 * title opens NoticeDetailActivity with that notice's id. After a 200 reply the loading spinner is
 * hidden, whatever the parse outcome.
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
import com.example.haoyunhl.model.NoticeListModel;
import com.example.haoyunhl.model.NoticeModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.setting.ConfigSetting;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.DensityUtil;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.widget.ShareHeadTitle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListActivity extends BaseActivity {

    private ListView infoListView;
    private ProgressBar loadProcess;
    private RelativeLayout hasDataRelative, hasNoDataRelative;


    /**
     * Holds the parsed groups. The adapter keeps a reference to this same list rather than its own
     * copy.
     */
    private List<NoticeListModel> data;
    private ShareHeadTitle headTitle;
    private String shareTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        initView();
    }

    private void initView() {
        infoListView = (ListView) findViewById(R.id.infoListView);
        loadProcess = (ProgressBar) findViewById(R.id.loadProcess);
        hasDataRelative = (RelativeLayout) findViewById(R.id.hasDataRelative);
        hasNoDataRelative = (RelativeLayout) findViewById(R.id.hasNoDataRelative);
        headTitle = (ShareHeadTitle) findViewById(R.id.headTitle);



        List<String> args = new ArrayList<>();
        args.add("time_length:7");
        ThreadPoolUtils.execute(new HttpPostThread(getNoticeListHandler,
                APIAdress.AssistantClass, APIAdress.GetNoticeList, args));
    }

    /**
     * Runs on the main thread, because the Handler is created during activity construction, so it
     * may change views directly.
     */
    private Handler getNoticeListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String data = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    jsonObject = jsonObject.getJSONObject("result");
                    if (jsonObject.getBoolean("status")) {
                        Object object = jsonObject.get("list");
                        // When list is missing or not a JSONArray, and when status is false, the
                        // layout switches to the no-data view.
                        if (object instanceof JSONArray) {
                            hasDataRelative.setVisibility(View.VISIBLE);
                            hasNoDataRelative.setVisibility(View.GONE);

                            // The local String named data shadows this field, so the field is
                            // reached through NoticeListActivity.this.
                            NoticeListActivity.this.data = JsonHelper.fromJsonToJava((JSONArray) object,
                                    NoticeListModel.class);
                            if (NoticeListActivity.this.data != null) {
                                FlowWaterAdapter flowWaterAdapter = new FlowWaterAdapter(
                                        getApplicationContext(), NoticeListActivity.this.data);
                                infoListView.setAdapter(flowWaterAdapter);
                            }
                            // The share title comes from the first notice of the first date group.
                            // If that group's list is not a JSONArray, shareTitle keeps its
                            // previous value (null at first) and is still handed to the header.
                            NoticeListModel listmodel = NoticeListActivity.this.data.get(0);
                            Object object2 = listmodel.getList();
                            if (object2 instanceof JSONArray) {
                                JSONArray jsonArray = (JSONArray) object2;
                                JSONObject jsonObject2 = (JSONObject) jsonArray.get(0);
                                shareTitle =  jsonObject2.getString("title");
                            }
                            headTitle.setShareTitle(shareTitle);
                            String shareUrl = ConfigSetting.SHAREBASEURL+"Assistant/channel";
                            headTitle.setShareUrl(shareUrl);
                            headTitle.setShareImagePath(Environment.getExternalStorageDirectory() + "/aide_icon_gg1.png");

                        } else {
                            hasDataRelative.setVisibility(View.GONE);
                            hasNoDataRelative.setVisibility(View.VISIBLE);

                        }
                    } else {
                        hasDataRelative.setVisibility(View.GONE);
                        hasNoDataRelative.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after success, after either no-data branch and after a caught
                    // exception, so the spinner never stays visible once a 200 reply has been
                    // processed.
                    loadProcess.setVisibility(View.GONE);
                }
            } else {
                // Non-200 replies leave the spinner showing and show only this toast.
                Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * 按日期分组的公告列表适配器
     */
    public final class FlowWaterAdapter extends BaseAdapter {
        List<NoticeListModel> data;
        Context context;
        LayoutInflater inflater;

        public FlowWaterAdapter(Context context, List<NoticeListModel> data) {
            super();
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
            // Rows have no stable ids; the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;

            // Views are inflated only once per recycled row. Their subviews are cached in a Holder
            // stored as the view's tag, so later binds skip findViewById.
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.flow_water_item, null);
                holder.txtFirst = (TextView) convertView.findViewById(R.id.txtFirst);
                holder.txtSecond = (TextView) convertView.findViewById(R.id.txtSecond);
                holder.txtThird = (TextView) convertView.findViewById(R.id.txtThird);
                holder.txtYear = (TextView) convertView.findViewById(R.id.txtYear);
                holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
                holder.topImage = (ImageView) convertView.findViewById(R.id.topImage);
                holder.firstLinearlayout = (LinearLayout) convertView.findViewById(R.id.firstLinearlayout);
                holder.secondLinearlayout = (LinearLayout) convertView.findViewById(R.id.secondLinearlayout);
                holder.lengthImage = (ImageView) convertView.findViewById(R.id.lengthImage);
                holder.thirdLinearlayout = (LinearLayout) convertView.findViewById(R.id.thirdLinearlayout);
                holder.firstLine = convertView.findViewById(R.id.firstLine);
                holder.secondLine = convertView.findViewById(R.id.secondLine);
                holder.thirdLine = convertView.findViewById(R.id.thirdLine);
                android.view.ViewGroup.LayoutParams layoutParams = holder.lengthImage.getLayoutParams();
                // This starting height of 84dp is replaced below whenever the group's list parses
                // as a JSONArray.
                layoutParams.height = DensityUtil.dip2px(getApplicationContext(), 4 + 80);
                holder.lengthImage.setLayoutParams(layoutParams);

                // The third title slot and its line are hidden when a view is created, and no
                // later code shows them. As a result, at most two titles appear per date.
                holder.thirdLinearlayout.setVisibility(View.GONE);
                holder.thirdLine.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            NoticeListModel listmodel = data.get(position);

            // The date is split on "-" into three parts. "a-b-c" shows "a年" in txtYear and "b月c日"
            // in txtDate.
            final String[] times = listmodel.getDate().split("-");
            if (times != null && times.length > 0) {
                holder.txtYear.setText(times[0] + "年");
                holder.txtDate.setText(times[1] + "月" + times[2] + "日");
            }

            Object object = listmodel.getList();
            // If the list is null or not a JSONArray, the row keeps the titles, listeners and
            // height of whatever row last used this recycled view.
            if (object != null) {
                try {
                    if (object instanceof JSONArray) {
                        final JSONArray jsonArray = (JSONArray) object;
                        // With an empty list, get(0) below throws. The empty catch then skips the
                        // rest of the binding for this row.
                        final List<NoticeModel> list = JsonHelper.fromJsonToJava(jsonArray,
                                NoticeModel.class);
                        android.view.ViewGroup.LayoutParams layoutParams2 = holder.lengthImage.getLayoutParams();
                        // With two or more notices, only the first two titles are shown. The
                        // connector height is dip2px of 36dp times the notice count, so three
                        // notices give three times that pixel value.
                        if (list.size() > 1) {
                            holder.txtFirst.setText(list.get(0).getTitle());
                            holder.txtSecond.setText(list.get(1).getTitle());
                            holder.secondLinearlayout.setVisibility(View.VISIBLE);
                            holder.secondLine.setVisibility(View.VISIBLE);
                            // Listeners are set again on every bind because views are recycled.
                            // Each listener captures this row's list, so a tap opens the notice
                            // currently shown.
                            holder.txtSecond.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getApplicationContext(), NoticeDetailActivity.class);
                                    intent.putExtra("id", list.get(1).getId());
                                    startActivity(intent);
                                }
                            });

                            holder.lengthImage.setImageResource(R.drawable.aide_line_time02b);
                            layoutParams2.height =
                                    DensityUtil.dip2px(getApplicationContext(), 4 + 32) * list.size();
                            holder.lengthImage.setLayoutParams(layoutParams2);

                        } else {
                            // With a single notice, the second title is cleared and hidden. This
                            // matters because a recycled view may have shown a second title
                            // before. The connector uses the short image and 28dp per notice.
                            holder.txtFirst.setText(list.get(0).getTitle());
                            holder.secondLinearlayout.setVisibility(View.GONE);
                            holder.txtSecond.setText("");
                            holder.secondLine.setVisibility(View.GONE);
                            holder.lengthImage.setImageResource(R.drawable.aide_line_time02a);
                            layoutParams2.height =
                                    DensityUtil.dip2px(getApplicationContext(), 4 + 24) * list.size();
                            holder.lengthImage.setLayoutParams(layoutParams2);
                        }

                        // The first title's listener is set in both branches and opens the notice
                        // at index 0.
                        holder.txtFirst.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getApplicationContext(), NoticeDetailActivity.class);
                                intent.putExtra("id", list.get(0).getId());
                                startActivity(intent);
                            }
                        });


                    }
                } catch (Exception e) {
                }
            }

            // The first row gets a plain white top image, so no connecting line is drawn above the
            // first date. Every other row links upward with the timeline image.
            if (position != 0) {
                holder.topImage.setImageResource(R.drawable.aide_line_time02);
            } else {
                holder.topImage.setImageResource(R.color.colorWhite);
            }

            return convertView;
        }

        /**
         * Caches the row's subviews. The first-row views and the third-row text are looked up but
         * never used in getView.
         */
        private class Holder {
            TextView txtFirst, txtSecond, txtThird, txtYear, txtDate;
            ImageView topImage, lengthImage;
            LinearLayout firstLinearlayout, secondLinearlayout, thirdLinearlayout;
            View firstLine, secondLine, thirdLine;
        }
    }
}
