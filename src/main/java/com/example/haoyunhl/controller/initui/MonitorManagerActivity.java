/*
 * Shows a ship's current invite code and Wi-Fi password and opens the screens that change them.
 * onCreate builds one parameter list with the access token and ship id. Every onResume posts that
 * list to two endpoints on pool threads, and each handler stores the returned value in a field and
 * shows it. Because the fetch happens on resume, the values reload after returning from the edit
 * screens, and the stored fields are what get passed on as extras.
 */
package com.example.haoyunhl.controller.initui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监控管理
 */
public class MonitorManagerActivity extends BaseActivity {
    private LinearLayout wifiLinearlayout; //wifi布局
    private LinearLayout monitorLinearlayout; //邀请码布局
    private String shipId; //船Id
    /**
     * Built once in onCreate and shared by both requests in onResume.
     */
    private List<String> params; //网络参数
    /**
     * Filled by invidecodeHand and null until that response arrives; it is passed to
     * InviteCodeActivity as monitor_pw.
     */
    private String monitorPw; //邀请码文本
    private TextView monitorCode; //文本框
    /**
     * Filled by getWifiPwdHandler and null until that response arrives; it is passed to
     * WifiActivity as wifi_pw.
     */
    private String wifiPw; //wifi密码文本
    private TextView wifiCode; //Wifi文本框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_manager);
        monitorLinearlayout = (LinearLayout) findViewById(R.id.monitorLinearlayout);
        wifiLinearlayout = (LinearLayout) findViewById(R.id.wifiLinearlayout);

        monitorCode = (TextView) findViewById(R.id.monitorCode);
        wifiCode = (TextView) findViewById(R.id.WifiCode);

        Intent intent = getIntent();
        shipId = intent.getStringExtra("ship_id");

        params = new ArrayList<>();
        params.add("access_token:" + getAccessToken());
        params.add("ship_id:" + shipId);

        monitorLinearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening this screen before the fetch finishes passes a null code, which
                // InviteCodeActivity shows as empty.
                Intent intent1 = new Intent(getApplicationContext(), InviteCodeActivity.class);
                intent1.putExtra("ship_id", shipId);//传递船Id
                intent1.putExtra("monitor_pw", monitorPw);
                startActivity(intent1);
            }
        });

        wifiLinearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(getApplicationContext(), WifiActivity.class);
                intent1.putExtra("ship_id", shipId);//传递船Id
                intent1.putExtra("wifi_pw", wifiPw);//传递wif密码
                startActivity(intent1);
            }
        });

    }

    /**
     * Handles the invite code response: the code replaces monitorPw and the text only when status
     * is true; 600 goes to netError, and other codes or parse errors change nothing.
     */
    Handler invidecodeHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.i("结果", result);

                try {
                    JSONObject result1 = new JSONObject(result);
                    JSONObject result2 = result1.getJSONObject("result");
                    boolean status = result2.getBoolean("status");

                    if (status) {
                        monitorPw = result2.getString("data");
                        monitorCode.setText(monitorPw);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                netError();
            }
        }
    };

    /**
     * Handles the Wi-Fi password response. It takes data as the password whatever status says, and
     * any code other than 200 shows a busy toast instead of calling netError.
     */
    Handler getWifiPwdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject result1 = new JSONObject(result);
                    JSONObject response = result1.getJSONObject("result");
                    wifiPw = response.getString("data");
                    wifiCode.setText(wifiPw);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,稍后再试!", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onResume() {
        // Runs on every resume, not only the first, so returning from InviteCodeActivity or
        // WifiActivity reloads the values; the two requests are independent, and their handlers
        // may run in either order.
        ThreadPoolUtils.execute(new HttpPostThread(invidecodeHand, nethand, APIAdress.MonitorClass, APIAdress.GetInviteCode, params));
        ThreadPoolUtils.execute(new HttpPostThread(getWifiPwdHandler, nethand, APIAdress.MonitorClass, APIAdress.GetWifiPassword, params));
        super.onResume();
    }
}
