/*
 * Second step of the invite-code change, where the user enters the new code for a ship and submits
 * it. onCreate reads the boatId from step one and wires the views. The confirm click posts the
 * access token, ship id, old code and new code to ChangeInviteCode. When result.status is true,
 * hand opens BoatManageActivity for that ship. The screen joins ActivityApplication's list on
 * create and leaves it on destroy.
 */
package com.example.haoyunhl.controller.initui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.ActivityApplication;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.widget.PasswordEditTextR;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：激活码修改配置界面
 */
public class UpdateInvitecodeTwoActivity extends BaseActivity {

    private LinearLayout allPage;//表单

    /**
     * A custom input field that is read and written through GetValue and SetValue rather than
     * getText.
     */
    private PasswordEditTextR passwordContentFirst;
    private Button confirmandlogin;//确认
    private String access_token;
    private String boatId;
    private String oldInvitecode;
    /**
     * 创建页面时触发的动作
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_invitecode_two);
        // Read before init, so the id is in place before any click; it is null when the extra is
        // missing.
        boatId = getIntent().getStringExtra("boatId");
        ActivityApplication.getInstance().addActivity(this);
        init();
    }

    /**
     *
     初始化控件
     */

    private void init() {
        //表单
        allPage = (LinearLayout) findViewById(R.id.allPage);
        //密码
        passwordContentFirst = (PasswordEditTextR) findViewById(R.id.passwordContentFirst);
        //赋值旧邀请码
        passwordContentFirst.SetValue(oldInvitecode);
        //确定
        confirmandlogin = (Button) findViewById(R.id.confirmandlogin);
        // The token is read once here and reused for every submission while the screen is open.
        access_token = super.getAccessToken();

        //确认按钮（confirmandlogin）的事件响应函数
        //判断新邀请码是否为空
        confirmandlogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                /**
                 * 确定
                 */
                String passwordfirst = passwordContentFirst.GetValue().trim();
                // The value is trimmed first, so spaces alone count as empty and nothing is sent.
                if (StringHelper.IsEmpty(passwordfirst)) {
                    Toast.makeText(getApplicationContext(), "请设置密码", Toast.LENGTH_LONG).show();
                    return;
                }
                List<String> pairs = new ArrayList<String>();
                // Parameters use the "key:value" string form, and the ship is sent as ship_id
                // using the boatId from step one.
                pairs.add("access_token:" + access_token);
                pairs.add("ship_id:" + boatId);
                pairs.add("old_code:" + oldInvitecode);
                pairs.add("new_code:" + passwordfirst);
                //通过ChangeInviteCode接口修改邀请码，服务器返回消息交给hand
                ThreadPoolUtils.execute(new HttpPostThread(hand, nethand, APIAdress.MonitorClass,
                        APIAdress.ChangeInviteCode, pairs));
            }
        });
    }
    //网络回调通知
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Replies with codes other than 200 and 600 are ignored.
            if (msg.what == 200) {
                String res = String.valueOf(msg.obj);
                Log.i("结果", res);
                try {
                    JSONObject jasonObject = new JSONObject(res);
                    // 获取result节点
                    JSONObject result = jasonObject.getJSONObject("result");
                    boolean resultflag = result.getBoolean("status");
                    if (resultflag) {
                        Intent intent = new Intent(getApplicationContext(), BoatManageActivity.class);
                        // The id is passed on under the key "shipId", not "boatId" as it arrived.
                        intent.putExtra("shipId", boatId);
                        startActivity(intent);
                        // Finishing removes this step from the back stack once the change has
                        // succeeded.
                        finish();
                    } else {
                        // A false status keeps the screen open, so the code can be changed and
                        // resubmitted.
                        Toast.makeText(getApplicationContext(), "重置密码失败！", Toast.LENGTH_SHORT).show();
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

        ;
    };

    /**
     * 退出
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the addActivity call in onCreate, so the application's list holds no destroyed
        // screen.
        ActivityApplication.getInstance().removeActivity(this);
    }
}
