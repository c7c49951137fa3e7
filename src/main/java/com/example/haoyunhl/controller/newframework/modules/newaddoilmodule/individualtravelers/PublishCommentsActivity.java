/*
 * Collects a star rating and a text for a refuelling order and posts them with the order and
 * station ids. The screen closes itself only when the server reports success. Intent extras fill
 * the station name, the address and an optional cashback line. The submit view is disabled while
 * the post is in flight. The handler re-enables it whatever the answer, so a failed attempt can be
 * retried.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.individualtravelers;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 评价加油订单 (订单详情 tvComment 进入): 评分和评价内容, 评价后有返现 (FX) 时提示
 */
public class PublishCommentsActivity extends BaseActivity {

    private RatingBar ratingBar;
    private EditText etContent;
    private TextView tvSure;
    /**
     * The "" defaults are replaced in onCreate by the "ID" and "stationID" extras, which are null
     * when the intent lacks them.
     */
    private String orderId = "", stationID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_comments);
        orderId = getIntent().getStringExtra("ID");
        stationID = getIntent().getStringExtra("stationID");
        ((TextView) findViewById(R.id.tvName)).setText(getIntent().getStringExtra("NAME"));
        ((TextView) findViewById(R.id.tvAddress)).setText(getIntent().getStringExtra("ADDRESS"));
        String fx = getIntent().getStringExtra("FX");
        TextView tvFX = (TextView) findViewById(R.id.tvFX);
        // The cashback line is hidden for a missing, empty or "0" FX. For example, FX "5" shows
        // 评价后返现5元, while "0.0" still shows.
        if (fx == null || fx.equals("") || fx.equals("0")) {
            tvFX.setVisibility(View.GONE);
        } else {
            tvFX.setText("评价后返现" + fx + "元");
        }
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        etContent = (EditText) findViewById(R.id.etContent);
        tvSure = (TextView) findViewById(R.id.tvSure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rating of 0 means no star was chosen, so nothing is sent.
                if (ratingBar.getRating() == 0) {
                    Toast.makeText(PublishCommentsActivity.this, "请为加油站评分", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Text made only of spaces counts as empty; the same trimmed text is what gets
                // sent.
                if (etContent.getText().toString().trim().equals("")) {
                    Toast.makeText(PublishCommentsActivity.this, "请输入评价内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Disabled until commentHandler answers, so a double tap cannot post the comment
                // twice.
                tvSure.setEnabled(false);
                List<String> params = new ArrayList<>();
                params.add("access_token:" + getAccessToken());
                params.add("orderid:" + orderId);
                params.add("siteid:" + stationID);
                // getRating() is a float and the cast truncates it, e.g. 3.5 stars is sent as
                // mark:3.
                params.add("mark:" + (int) ratingBar.getRating());
                params.add("content:" + etContent.getText().toString().trim());
                ThreadPoolUtils.execute(new HttpPostThread(commentHandler, APIAdress.OIL, APIAdress.OIL_COMMENT, params));
            }
        });
    }

    private Handler commentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Re-enabled before parsing, so a non-200 code or a bad answer still lets the user
            // submit again.
            tvSure.setEnabled(true);
            if (msg.what == 200) {
                try {
                    JSONObject result = new JSONObject(String.valueOf(msg.obj)).getJSONObject("result");
                    // The server's msg is shown for success and failure alike; only status true
                    // closes the screen.
                    Toast.makeText(PublishCommentsActivity.this, result.optString("msg"), Toast.LENGTH_SHORT).show();
                    if (result.getBoolean("status")) {
                        finish();
                    }
                } catch (Exception e) {
                    // A malformed answer is only logged and the screen stays open.
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };
}
