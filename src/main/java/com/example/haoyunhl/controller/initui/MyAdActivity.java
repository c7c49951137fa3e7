/*
 * Lists the signed-in user's own ads and opens the detail page for a tapped row. onResume posts
 * the list request with the access token and mine:1, so the list reloads every time the screen
 * comes back to the front. listHandler parses result.data into AdInfo objects, replaces data and
 * installs a new MyAdapter. The item click then hands the whole list and the tapped index to
 * MyAdDetailActivity.
 */
package com.example.haoyunhl.controller.initui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.my_ad.AdInfo;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的广告 (侧栏 llAD): 我投放的广告, 点击进入广告详情 (可续费)
 */
public class MyAdActivity extends BaseActivity {

    private ListView lv;
    /**
     * The adapter and the click listener both use this list; it is replaced on each successful
     * load, so a row's position always indexes the list currently shown.
     */
    private List<AdInfo> data = new ArrayList<>();

    private Handler listHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                try {
                    JSONObject result = new JSONObject(String.valueOf(msg.obj)).getJSONObject("result");
                    // The status must be true and data must be an array; otherwise the "no ads"
                    // toast shows and the rows from any earlier load stay on screen.
                    if (result.getBoolean("status") && result.get("data") instanceof JSONArray) {
                        data = JsonHelper.fromJsonToJava(result.getJSONArray("data"), AdInfo.class);
                        lv.setAdapter(new MyAdapter(MyAdActivity.this, data));
                    } else {
                        Toast.makeText(MyAdActivity.this, "暂无广告", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ad);
        lv = (ListView) findViewById(R.id.lv);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyAdActivity.this, MyAdDetailActivity.class);
                // The whole list goes along with the index as a string, and the detail page turns
                // it back into an int with Integer.parseInt.
                intent.putExtra("MODEL", (Serializable) data);
                intent.putExtra("position", String.valueOf(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<String> maps = new ArrayList<>();
        maps.add("access_token:" + getAccessToken());
        maps.add("mine:1");
        ThreadPoolUtils.execute(new HttpPostThread(listHandler, APIAdress.ShipClass, APIAdress.AD_FRAGMENT, maps));
    }

    /**
     * Shows each ad's title, city and remaining count; getItemId is simply the position.
     */
    private class MyAdapter extends BaseAdapter {
        private Context context;
        private List<AdInfo> list;

        MyAdapter(Context context, List<AdInfo> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when there is no recycled view, and every field is then
            // rewritten so no old values show through.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_my_ad, null);
            }
            AdInfo model = list.get(position);
            ((TextView) convertView.findViewById(R.id.tvTitle)).setText(model.getTitle());
            ((TextView) convertView.findViewById(R.id.tvCity)).setText(model.getCity());
            ((TextView) convertView.findViewById(R.id.tvStrip)).setText("剩余" + model.getStrip() + "次");
            return convertView;
        }
    }
}
