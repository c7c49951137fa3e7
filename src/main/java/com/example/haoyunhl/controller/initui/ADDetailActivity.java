/*
 * Shows one ad: its title comes from the "title" extra, and its text is looked up by the "id"
 * extra. onCreate posts a request for the whole ad list. adHandler then scans the returned array
 * for entries whose id string equals the extra and puts that entry's "words" into tvContent. If
 * status is false, data is not an array, or nothing matches, the content stays empty.
 */
package com.example.haoyunhl.controller.initui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告详情 (找船页广告 jump_type 3, where=ptgg): 标题, 以及广告列表里这个 id 的广告内容
 */
public class ADDetailActivity extends BaseActivity {

    private TextView tvContent;
    private String id;

    /**
     * The Handler is created as a field, during construction on the main thread, so handleMessage
     * runs there and may update tvContent.
     */
    private Handler adHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                try {
                    JSONObject result = new JSONObject(String.valueOf(msg.obj)).getJSONObject("result");
                    // The instanceof check lets a data value that is not an array, such as an
                    // object or null, fall through without throwing.
                    if (result.getBoolean("status") && result.get("data") instanceof JSONArray) {
                        JSONArray data = result.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            // optString turns a numeric JSON id into text, so numeric ids still
                            // compare equal to the string extra. The loop does not stop at a
                            // match, so if ids repeat, the last matching entry's words stay shown.
                            if (data.getJSONObject(i).optString("id").equals(id)) {
                                tvContent.setText(data.getJSONObject(i).optString("words"));
                            }
                        }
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
        setContentView(R.layout.activity_ad_detail);
        id = getIntent().getStringExtra("id");
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("title"));
        tvContent = (TextView) findViewById(R.id.tvContent);
        List<String> maps = new ArrayList<>();
        maps.add("access_token:" + getAccessToken());
        ThreadPoolUtils.execute(new HttpPostThread(adHandler, APIAdress.ShipClass, APIAdress.AD_FRAGMENT, maps));
    }
}
