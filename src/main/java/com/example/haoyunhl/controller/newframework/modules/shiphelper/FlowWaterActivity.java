/*
 * Shows a week of water level and flow entries as a dated list. On create it builds the last seven
 * date strings, newest first, and posts a request with time_length:7; the handler parses the
 * result's "list" object, whose keys are those dates, into an insertion-ordered map. It then fills
 * mapKeys from that map, and the adapter reads it by row position. Each row shows up to three
 * entry titles, sizes a timeline image by how many entries that date has, and opens a detail
 * screen chosen by the entry's type when a title is tapped.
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
 * 首页--助手--长江及苏北水位流量
 */

public class FlowWaterActivity extends BaseActivity {

    private ShareHeadTitle headTitle;
    private ProgressBar loadProcess;
    private RelativeLayout hasNoDataRelative;
    private RelativeLayout hasDataRelative;

    private ListView infoListView;

    /**
     * Date string to that day's entries. As a LinkedHashMap it keeps the order in which the
     * handler inserts keys, which follows the dates list, so rows run from today backwards.
     */
    private Map<String, List<FormatDateModel>> map;

    /**
     * Seven "yyyy-MM-dd" strings from getDateBeforeWeek, today at index 0. Used as the keys to
     * look up in the response.
     */
    private List<String> dates;
    /**
     * Copy of map's keys in the same order, so the adapter can turn a row position into a date
     * key.
     */
    private List<String> mapKeys;

    /**
     * Built from today's date in Chinese format followed by the fixed suffix, then handed to the
     * header for sharing.
     */
    private String shareTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_flow_water);

        initView();
    }

    private void initView() {

        infoListView = (ListView) findViewById(R.id.infoListView);
        loadProcess = (ProgressBar) findViewById(R.id.loadProcess);
        hasDataRelative = (RelativeLayout) findViewById(R.id.hasDataRelative);
        hasNoDataRelative = (RelativeLayout) findViewById(R.id.hasNoDataRelative);
        headTitle = (ShareHeadTitle) findViewById(R.id.headTitle);

        map = new LinkedHashMap<String, List<FormatDateModel>>();

        mapKeys = new ArrayList<String>();

        // Dates are computed before the request is sent, so they are ready when the handler looks
        // up keys.
        dates = getDateBeforeWeek();

        List<String> param = new ArrayList<String>();
        param.add("time_length:7");
        ThreadPoolUtils.execute(new HttpPostThread(getWaterListHandler, APIAdress.AssistantClass, APIAdress.GetWaterList,
                param));


    }


    /**
     * Runs on the main thread with the request's outcome. A what of 200 carries the response body
     * in obj; any other code only shows a busy-network toast.
     */
    private Handler getWaterListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String str = String.valueOf(msg.obj);
                try {
                    // 主要获取返回的status 中是否为true 判断返回是否成功

                    JSONObject json = new JSONObject(str).getJSONObject("result");
                    // A false status shows the no-data view instead of parsing the list.
                    boolean status = json.getBoolean("status");
                    if (status) {
                        Object object = json.get("list");
                        // Only a JSON object keyed by date is rendered; a "list" of any other type
                        // shows the no-data view.
                        if (object instanceof JSONObject) {

                            hasDataRelative.setVisibility(View.VISIBLE);
                            hasNoDataRelative.setVisibility(View.GONE);

                            JSONObject waterObject = (JSONObject) object;

                            for (int i = 0; i < dates.size(); i++) {

                                String keyDate = dates.get(i);

                                // Dates that are missing or null in the response, or whose value
                                // is not an array, get no entry. The map can therefore hold fewer
                                // than seven days, and the adapter then shows fewer rows.
                                if (!waterObject.isNull(keyDate)) {
                                    Object waterListObject = waterObject.get(keyDate);
                                    if (waterListObject instanceof JSONArray) {
                                        List<FormatDateModel> formatDateModels =
                                                JsonHelper.fromJsonToJava((JSONArray) waterListObject, FormatDateModel.class);
                                        map.put(keyDate, formatDateModels);
                                    }
                                }
                            }

                            if (map != null) {
                                FlowWaterAdapter adapter = new FlowWaterAdapter(getApplicationContext(), map);
                                // getView reads mapKeys by position. mapKeys is filled a few lines
                                // further down in this same handler call, before control goes back
                                // to the main loop where rows are laid out.
                                infoListView.setAdapter(adapter);
                            }

                            //日期
                            mapKeys.addAll(map.keySet());

                            // The title always uses today's date (index 0), whether or not today
                            // had any data.
                            shareTitle=dates.get(0);
                            shareTitle=com.example.haoyunhl.utils.DateUtils.formatChineseDate(shareTitle);
                            shareTitle+="长江及苏北运河水位流量";
                            headTitle.setShareTitle(shareTitle);

                            String shareUrl = ConfigSetting.SHAREBASEURL + "Assistant/water_level";

                            headTitle.setShareUrl(shareUrl);
                            // Points the header's share image at a fixed file name in the external
                            // storage root.
                            headTitle.setShareImagePath(Environment.getExternalStorageDirectory()+"/aide_icon_ll1.png");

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
                    // Hides the spinner once the response has been handled, whether parsing
                    // succeeded or threw.
                    loadProcess.setVisibility(View.GONE);
                }
            } else {
                // 对不同情况下的错误进行响应
                Toast.makeText(FlowWaterActivity.this.getApplicationContext(),
                        "网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
            }
        }

        ;
    };


    /**
     * Renders one row per date in map. It relies on the activity's mapKeys for the position-to-key
     * order and on the activity itself to launch detail screens.
     */
    public final class FlowWaterAdapter extends BaseAdapter {

        Context context;
        Map<String, List<FormatDateModel>> data;

        LayoutInflater inflater;

        public FlowWaterAdapter(Context context, Map<String, List<FormatDateModel>> date) {
            this.data = date;
            this.context = context;

            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // One row per date that had entries.
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // Holder pattern. A new row is inflated and its child views looked up once; recycled
            // rows reuse the cached views from the tag.
            Holder holder = null;
            if (view == null) {
                holder = new Holder();
                view = inflater.inflate(R.layout.flow_water_item, null);
                holder.txtFirst = (TextView) view.findViewById(R.id.txtFirst);
                holder.txtSecond = (TextView) view.findViewById(R.id.txtSecond);
                holder.txtThird = (TextView) view.findViewById(R.id.txtThird);
                holder.txtYear = (TextView) view.findViewById(R.id.txtYear);
                holder.txtDate = (TextView) view.findViewById(R.id.txtDate);
                holder.topImage = (ImageView) view.findViewById(R.id.topImage);
                holder.lengthImage = (ImageView) view.findViewById(R.id.lengthImage);
                holder.firstLinearlayout = (LinearLayout) view.findViewById(R.id.firstLinearlayout);
                holder.secondLinearlayout = (LinearLayout) view.findViewById(R.id.secondLinearlayout);
                holder.thirdLinearlayout = (LinearLayout) view.findViewById(R.id.thirdLinearlayout);
                holder.firstLine = view.findViewById(R.id.firstLine);
                holder.secondLine = view.findViewById(R.id.secondLine);
                holder.thirdLine = view.findViewById(R.id.thirdLine);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            String key = mapKeys.get(i);
            // Keys have the form "yyyy-MM-dd", so the parts are year, month and day. They are
            // shown as "<year>年" and "<month>月<day>日".
            String[] keys = key.split("-");

            if (keys != null && keys.length > 0) {
                holder.txtYear.setText(keys[0] + "年");
                holder.txtDate.setText(keys[1] + "月" + keys[2] + "日");
            }


            // Every row except the first gets the line drawable in its top image. The first row
            // shows plain white there instead.
            if (i != 0) {
                holder.topImage.setImageResource(R.drawable.aide_line_time02a);
            } else {
                holder.topImage.setImageResource(R.color.colorWhite);
            }

            final List<FormatDateModel> list = data.get(key);

            if (list != null && list.size() > 0) {
                ViewGroup.LayoutParams params = holder.lengthImage.getLayoutParams();
                // The timeline image height is a per-count dp step times the entry count,
                // converted to pixels. One entry gives 28×1 = 28 dp, two give 36×2 = 72 dp, and
                // three give 40×3 = 120 dp. Each count also picks its own line drawable and shows
                // only as many title slots as there are entries.
                switch (list.size()) {
                    case 1:
                        holder.txtFirst.setText(list.get(0).getTitle());
                        holder.thirdLinearlayout.setVisibility(View.GONE);
                        // Unused slots are cleared as well as hidden. A recycled view may still
                        // carry text from an earlier row, and the empty-text checks below decide
                        // which titles get click listeners.
                        holder.txtThird.setText("");
                        holder.thirdLine.setVisibility(View.GONE);
                        holder.secondLinearlayout.setVisibility(View.GONE);
                        holder.txtSecond.setText("");
                        holder.secondLine.setVisibility(View.GONE);

                        holder.lengthImage.setImageResource(R.drawable.aide_line_time02a);

                        params.height = DensityUtil.dip2px(FlowWaterActivity.this.getApplicationContext(), 28) * list.size();
                        holder.lengthImage.setLayoutParams(params);
                        break;
                    case 2:
                        holder.txtFirst.setText(list.get(0).getTitle());
                        holder.txtSecond.setText(list.get(1).getTitle());

                        holder.secondLinearlayout.setVisibility(View.VISIBLE);
                        holder.secondLine.setVisibility(View.VISIBLE);

                        holder.thirdLinearlayout.setVisibility(View.GONE);
                        holder.txtThird.setText("");
                        holder.thirdLine.setVisibility(View.GONE);

                        holder.lengthImage.setImageResource(R.drawable.aide_line_time02b);
                        params.height = DensityUtil.dip2px(FlowWaterActivity.this.getApplicationContext(), 36) * list.size();
                        holder.lengthImage.setLayoutParams(params);
                        break;
                    case 3:
                        holder.txtThird.setText(list.get(2).getTitle());
                        holder.txtSecond.setText(list.get(1).getTitle());
                        holder.txtFirst.setText(list.get(0).getTitle());

                        params.height = DensityUtil.dip2px(FlowWaterActivity.this.getApplicationContext(), 40) * list.size();
                        holder.lengthImage.setLayoutParams(params);

                        holder.lengthImage.setImageResource(R.drawable.aide_line_time02);

                        holder.thirdLinearlayout.setVisibility(View.VISIBLE);
                        holder.thirdLine.setVisibility(View.VISIBLE);

                        holder.secondLinearlayout.setVisibility(View.VISIBLE);
                        holder.secondLine.setVisibility(View.VISIBLE);
                        break;
                }

                // A listener is attached only to a title that has text. Each listener captures
                // this row's list, so reattaching on a recycled view points it at the current
                // date's entries.
                if (!holder.txtFirst.getText().toString().equalsIgnoreCase("")) {

                    holder.txtFirst.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDetail(list.get(0));
                        }
                    });

                }

                if (!holder.txtSecond.getText().toString().equalsIgnoreCase("")) {

                    holder.txtSecond.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDetail(list.get(1));
                        }
                    });

                }

                if (!holder.txtThird.getText().toString().equalsIgnoreCase("")) {

                    holder.txtThird.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDetail(list.get(2));
                        }
                    });
                }


            }

            return view;
        }

        /**
         * Type "1" opens ChangJiangRevierActivity; any other type opens CanalActivity. Both get
         * the same three extras: date, title from the full title, and type.
         */
        private void showDetail(FormatDateModel formatDateModel) {
            if (formatDateModel.getType().equalsIgnoreCase("1")) {
                Intent intent = new Intent(getApplicationContext(), ChangJiangRevierActivity.class);
                intent.putExtra("date", formatDateModel.getDate());
                intent.putExtra("title", formatDateModel.getFullTitle());
                intent.putExtra("type", formatDateModel.getType());
                FlowWaterActivity.this.startActivity(intent);
            } else {
                Intent intent = new Intent(getApplicationContext(), CanalActivity.class);
                intent.putExtra("date", formatDateModel.getDate());
                intent.putExtra("type", formatDateModel.getType());
                intent.putExtra("title", formatDateModel.getFullTitle());
                FlowWaterActivity.this.startActivity(intent);
            }
        }

        /**
         * Caches the row's child views so findViewById runs only when a row is first inflated.
         */
        private class Holder {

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
     * Returns seven "yyyy-MM-dd" strings from today back six days, today first.
     */
    public static List<String> getDateBeforeWeek() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        c.setTime(new Date());
        int day = 0;
        List<String> dates = new ArrayList<String>();
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH));

        dates.add(sdf.format(c.getTime()));
        // Six steps back, each setting the day of month to one less than the current value. The
        // default Calendar is lenient, so setting day 0 rolls to the last day of the previous
        // month. For example, starting on day 2 gives day 1 and then the previous month's last
        // day.
        for (int i = 6; i > 0; i--) {

            day = c.get(Calendar.DAY_OF_MONTH);
            c.set(Calendar.DAY_OF_MONTH, day - 1);
            dates.add(sdf.format(c.getTime()));
        }

        return dates;
    }

}
