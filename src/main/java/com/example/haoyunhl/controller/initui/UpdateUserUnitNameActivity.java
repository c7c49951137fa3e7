/*
 * Lets the user edit the company name in their profile. The current name arrives in the launching
 * Intent and fills the input. Saving sends access_token, key and value to the single-field update
 * endpoint on a pool thread. The handler then parses the reply on the UI thread. On success it
 * updates the local user table by stored id and closes. On an invalid-token reply it opens login,
 * and on other failures it shows a toast.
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
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.database.UserInfoDatabase;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.widget.DeleteEditTextFour;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserUnitNameActivity extends BaseActivity {
    private LinearLayout allPage;
    private Button saveData;
    private DeleteEditTextFour userUnitNameText;
    // 更新用户数据库
    private UserInfoDatabase userInfoDatabase;
    // 用户的id
    private String id;
    // 用户的accessToken
    private String accessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_unit_name);
        init();
        // The previous screen passes the name under "userUnitName"; init() has to run first so
        // userUnitNameText is already bound.
        String userName = getIntent().getStringExtra("userUnitName");
        userUnitNameText.SetValue(userName);
        // Sets the cursor after the existing name so editing continues at the end; a 6-character
        // name gives selection index 6.
        userUnitNameText.getEditText().setSelection(userUnitNameText.GetValue().length());
    }

    // 初始化方法
    private void init() {
        allPage = (LinearLayout) findViewById(R.id.allPage);
        saveData = (Button) findViewById(R.id.saveData);
        // userUnitNameText is not yet assigned when this listener is registered, but the listener
        // only reads it on a tap, after the assignment below has run.
        saveData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = userUnitNameText.GetValue();
                // 保存更新用户信息
                List<String> lists = new ArrayList<>();
                // The request body is a list of "name:value" strings; key chooses the column to
                // change, unit_name here.
                lists.add("access_token:" + accessToken);
                lists.add("key:unit_name");
                lists.add("value:" + value);
                // 提交数据
                ThreadPoolUtils.execute(new HttpPostThread(hand, nethand, APIAdress.UserClass,
                        APIAdress.UpdateSingleUserInfoMethod, lists));
            }
        });
        userUnitNameText = (DeleteEditTextFour) findViewById(R.id.userUnitNameText);
        // 更新用户数据库
        userInfoDatabase = new UserInfoDatabase(getApplicationContext());
        // 用户的accessToken
        accessToken = getAccessToken();
        // 用户的id
        id = new LocalData().GetStringData(getApplicationContext(), "id");
    }

    /**
     * Constructed with no looper argument during activity creation, so it handles messages on the
     * main thread and can show toasts and finish the activity. Only 200 (reply string in obj) and
     * 600 (network failure) are acted on.
     */
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    String result = String.valueOf(msg.obj);
                    Log.e("结果", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // If "result" is missing, the JSONException is caught and printed, and
                        // nothing is shown to the user.
                        JSONObject result2 = jsonObject.getJSONObject("result");
                        // Absent status gives false, sending the reply down the failure branch.
                        boolean status = result2.optBoolean("status");
                        if (status) {
                            // 更新用户数据库
                            userInfoDatabase.update("unit_name", userUnitNameText.GetValue(), id);
                            Toast.makeText(getApplicationContext(), "修改公司名称成功！", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            String status_message = result2.optString("msg");
                            // An exact comparison against the server's invalid-token message; a
                            // missing msg yields "" and gets the generic failure toast.
                            if (status_message.equals("无效的token")) {
                                Toast.makeText(getApplicationContext(), "没有登录！", Toast.LENGTH_LONG).show();
                                // 跳转至登录页面
                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                // Without finish() this screen remains under login and reappears
                                // when the user goes back.
                                startActivity(intent);
                            } else {
                                Toast.makeText(getApplicationContext(), "修改公司名称失败！", Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 600:
                    netError();
                    break;
            }
        }
    };


}
