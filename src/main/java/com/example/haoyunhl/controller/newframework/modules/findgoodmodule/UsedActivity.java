/*
 * Lists the user's frequently used cargo names and returns the one tapped to the caller. onCreate
 * binds an adapter to the empty data list and posts a "frequent_good" request. usedHandler then
 * hides the progress bar, appends each "name" from the reply's data array to that same list and
 * notifies the adapter. Tapping a row sets RESULT_OK with the name in the "cargo" extra and
 * finishes, so the caller receives it only if it started this screen for a result.
 */
package com.example.haoyunhl.controller.newframework.modules.findgoodmodule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsedActivity extends BaseActivity {

    private ListView provinceListView;
    private ProgressBar progressBar;
    private SelectPosItemListViewAdapter adapter;
    /**
     * Cargo names shown in the list. The adapter holds this same list object, so names appended by
     * usedHandler appear after notifyDataSetChanged.
     */
    ArrayList<String> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_used);
        //初始化数据
        data = new ArrayList<String>();
        provinceListView = (ListView) findViewById(R.id.provinceListView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        if (adapter == null) {
            adapter = new SelectPosItemListViewAdapter(UsedActivity.this, data, true);
        }
        provinceListView.setAdapter(adapter);
        // Only the access token is sent, and the request is made once per activity instance, from
        // onCreate.
        List<String> paras = new ArrayList<String>();
        paras.add("access_token:" + getAccessToken());
        //获取常用货物
        ThreadPoolUtils.execute(new HttpPostThread(usedHandler, APIAdress.UserClass, "frequent_good", paras));
    }

    /**
     * Adapter over plain strings with one name per row. Tapping a row's cover layout returns that
     * name to the caller.
     */
    public final class SelectPosItemListViewAdapter extends BaseAdapter {
        private boolean isOneLevel = false;
        List<String> data;
        Context context;
        LayoutInflater inflater;

        public SelectPosItemListViewAdapter(Context context, List<String> data, boolean isOneLevel) {
            this.isOneLevel = isOneLevel;
            this.data = data;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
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
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.select_position_item_style, null);
                holder.txtAddOil = (TextView) convertView.findViewById(R.id.txtAddOil);
                holder.imageSelected = (ImageView) convertView.findViewById(R.id.imageSelected);
                // The selection marker is hidden once at inflate time, so every row, whether new
                // or recycled, shows without it.
                holder.imageSelected.setVisibility(View.GONE);
                holder.rl_cover = (RelativeLayout) convertView.findViewById(R.id.rl_cover);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.txtAddOil.setText(data.get(position));
            // A new listener is set on each bind, so a recycled row returns the name at its
            // current position rather than the one it was first built for.
            holder.rl_cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("cargo", data.get(position));
                    // -1 equals Activity.RESULT_OK, and the caller reads the chosen name from the
                    // "cargo" extra.
                    setResult(-1, intent);
                    finish();
                }
            });
            return convertView;
        }

        private class Holder {
            TextView txtAddOil;
            ImageView imageSelected;
            RelativeLayout rl_cover;
        }
    }

    //处理常用货物列表
    private Handler usedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The progress bar is hidden for every reply, whether it succeeds or fails.
            progressBar.setVisibility(View.GONE);
            // Messages other than 200 are dropped silently, unlike a false status, which shows a
            // toast.
            if (msg.what == 200) {
                String json = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    jsonObject = jsonObject.getJSONObject("result");
                    boolean status = jsonObject.getBoolean("status");
                    Log.e("===", jsonObject.toString());
                    if (status) {
                        // getJSONArray throws JSONException when "data" is missing or is not an
                        // array, and that lands in the catch below. An empty array adds nothing
                        // and skips the notify.
                        JSONArray array = jsonObject.getJSONArray("data");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject cargo = array.getJSONObject(i);
                                // Names are appended rather than replacing the list. An entry
                                // without "name" throws and ends the loop, keeping the names
                                // already added but skipping the notify.
                                data.add(cargo.getString("name"));
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "暂无数据", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };
}
