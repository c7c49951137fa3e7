/*
 * Shows weather details for the title passed in the launching Intent. onCreate sends that title to
 * the weather info service through HttpPostThread on a pool thread, and getWeatherInfoHandler
 * receives the reply as a Message. It parses result.list into TemperatureModel objects and binds
 * them to the list view through ShowTempAdapter. The same title labels the screen and builds the
 * share header's title and URL. The progress bar stays visible until a reply with code 200 has
 * been handled.
 */
package com.example.haoyunhl.controller.newframework.modules.shiphelper;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.TemperatureModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.setting.ConfigSetting;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.AsynImageLoader;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.widget.ShareHeadTitle;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherDetailActivity extends BaseActivity {

    private TextView txtTitle;
    private ListView infoListView;
    private ProgressBar loadProcess;
    /**
     * Rows parsed from the latest reply; the same list reference is handed to ShowTempAdapter.
     */
    private List<TemperatureModel> data;

    /**
     * Read from the Intent extra "title"; it is the screen heading, the only request parameter,
     * the share title and the last segment of the share URL.
     */
    private String title;

    private ShareHeadTitle headTitle;
    private String shareTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_weather_detail);

        txtTitle = (TextView) findViewById(R.id.txtTitle);
        infoListView = (ListView) findViewById(R.id.infoListView);
        loadProcess = (ProgressBar) findViewById(R.id.loadProcess);

        title = getIntent().getStringExtra("title");

        txtTitle.setText(title);

        // Each request parameter is a single "name:value" string, so this list holds one entry,
        // e.g. "title:<title>".
        List<String> params = new ArrayList<String>();
        params.add("title:" + title);
        // The request runs off the UI thread; the list view and progress bar are only updated
        // later, inside getWeatherInfoHandler.
        ThreadPoolUtils.execute(new HttpPostThread(
                getWeatherInfoHandler, APIAdress.AssistantClass, APIAdress.GetWeatherInfo, params));

        //构造分享内容
        shareTitle = title;
        headTitle = (ShareHeadTitle) findViewById(R.id.headTitle);
        headTitle.setShareTitle(shareTitle);
        // The title is URL-encoded so spaces and non-ASCII characters survive as a path segment;
        // for example, a space becomes "+".
        String shareUrl = ConfigSetting.SHAREBASEURL + "Assistant/weather_detail/title/" + URLEncoder.encode(title);
        headTitle.setShareUrl(shareUrl);
        // Points at a file in the external storage root; nothing in this class creates that file.
        headTitle.setShareImagePath(Environment.getExternalStorageDirectory() + "/aide_icon_tq1.png");
    }

    /**
     * Code 200 means a reply arrived and is parsed. Any other code only shows a "network busy"
     * toast and leaves the progress bar spinning.
     */
    private Handler getWeatherInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String string = String.valueOf(msg.obj);
                JSONObject jsonObject;
                try {
                    // Expects a body shaped like {"result":{"status":...,"list":[...]}}. A missing
                    // key or malformed text throws JSONException, which is caught below.
                    jsonObject = new JSONObject(string).getJSONObject("result");
                    // A false status shows nothing and raises no toast; only the progress bar is
                    // hidden.
                    if (jsonObject.getBoolean("status")) {
                        // A "list" that is not an array, such as an empty string or an object, is
                        // treated as a failed lookup and raises the failure toast.
                        if (jsonObject.get("list") instanceof JSONArray) {
                            JSONArray jsonArray = jsonObject.getJSONArray("list");
                            data = JsonHelper.fromJsonToJava(jsonArray, TemperatureModel.class);
                            // A null or empty result sets no adapter, so the list view stays blank
                            // without any message.
                            if (data != null && data.size() > 0) {
                                ShowTempAdapter adapter = new ShowTempAdapter(
                                        getApplicationContext(), data);
                                infoListView.setAdapter(adapter);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "获取天气详情失败!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This runs after success, a false status or a parse error, so the spinner
                    // always stops once a 200 reply has been handled.
                    loadProcess.setVisibility(View.GONE);
                }
            } else {
                Toast toast = Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG);
                toast.show();
            }
        }
    };

    /**
     * 加载列表自定义适配器
     */
    public final class ShowTempAdapter extends BaseAdapter {
        /**
         * Indexed directly by getCount, getItem and getView, so its size decides how many rows the
         * ListView asks for.
         */
        List<TemperatureModel> data;
        Context context;
        LayoutInflater inflater;
        /**
         * A single loader serves every row this adapter binds.
         */
        AsynImageLoader asynImageLoader;

        public ShowTempAdapter(Context context, List<TemperatureModel> data) {
            this.data = data;
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            asynImageLoader = new AsynImageLoader();
        }

        public int getCount() {
            return data.size();
        }

        public Object getItem(int arg0) {
            return data.get(arg0);
        }

        /**
         * Row ids are plain positions, so they are not stable if the list is reordered.
         */
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Caches the row's child views so a recycled row skips the findViewById calls; it is
         * stored as the row view's tag.
         */
        private class Holder {
            TextView txtPlace;
            ImageView firstImage;
            ImageView secondImage;
            ImageView showImage;
            TextView txtWeather;
            TextView txtTem;
            TextView txtRemark;
            LinearLayout moreImageLinearlayout;
        }


        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // A null convertView means no recycled row is available, so a new row is inflated and
            // its holder attached. Otherwise the holder is read back from the tag.
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.weather_item, null);

                holder.txtPlace = (TextView) convertView.findViewById(R.id.txtPlace);
                holder.firstImage = (ImageView) convertView.findViewById(R.id.firstImage);
                holder.secondImage = (ImageView) convertView.findViewById(R.id.secondImage);
                holder.showImage = (ImageView) convertView.findViewById(R.id.showImage);
                holder.txtWeather = (TextView) convertView.findViewById(R.id.txtWeather);
                holder.txtTem = (TextView) convertView.findViewById(R.id.txtTem);
                holder.txtRemark = (TextView) convertView.findViewById(R.id.txtRemark);
                holder.moreImageLinearlayout = (LinearLayout) convertView.findViewById(R.id.moreImageLinearlayout);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            final TemperatureModel model = data.get(position);
            holder.txtPlace.setText(model.getPlace());
            //是否只有一张图
            if (model.getImage_id1() == null) {
                holder.moreImageLinearlayout.setVisibility(View.GONE);
                holder.showImage.setVisibility(View.VISIBLE);
                // The tag records the URL requested for this ImageView before the asynchronous
                // load starts.
                holder.showImage.setTag(model.getImage_url());
                asynImageLoader.showImageAsyn(holder.showImage, model.getImage_url(), R.color.transparent);
            } else {
                holder.moreImageLinearlayout.setVisibility(View.VISIBLE);
                holder.showImage.setVisibility(View.GONE);
                holder.firstImage.setTag(model.getImage_url());
                holder.secondImage.setTag(model.getImage_url_to());
                asynImageLoader.showImageAsyn(holder.firstImage, model.getImage_url(), R.color.transparent);
                asynImageLoader.showImageAsyn(holder.secondImage, model.getImage_url_to(), R.color.transparent);
            }
            holder.txtWeather.setText(model.getWeather());
            // Replaces the CJK character "一" with an ASCII hyphen, so "20一25" is shown as "20-25".
            holder.txtTem.setText(model.getTemperature().replace("一", "-"));
            // The remark is converted from HTML to plain text only to measure it. A remark whose
            // plain text is exactly one character long is hidden. Any other remark, including an
            // empty one, is shown as the raw string, markup included.
            if (Html.fromHtml(model.getRemarks()).toString().length() == 1) {
                holder.txtRemark.setVisibility(View.GONE);
                // Clearing the text stops a recycled row from keeping an earlier row's remark.
                holder.txtRemark.setText("");
            } else {
                holder.txtRemark.setVisibility(View.VISIBLE);
                holder.txtRemark.setText(model.getRemarks());
            }
            return convertView;
        }
    }
}
