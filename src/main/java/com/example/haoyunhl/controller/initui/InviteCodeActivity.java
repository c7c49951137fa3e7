/*
 * Lets the user replace a ship's eight-digit invite code. The ship id and current code arrive as
 * intent extras, and the current code is shown. The new code is typed twice into digit fields, and
 * tapping one field's reveal icon first hides the other if it is showing. submit validates both
 * entries locally; if they pass, it posts the token, ship id, old code and new code on a pool
 * thread. The result comes back as a message to hand, which toasts the outcome and finishes the
 * screen only on success.
 */
package com.example.haoyunhl.controller.initui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.widget.NumberPasswordEditTextR;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改数字邀请码
 */
public class InviteCodeActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout successView;//成功页面
    private RelativeLayout failView;//失败页面
    private Button successConfirmBoat;//成功确定按钮
    private Button failConfirmBt;//失败确定按钮
    private NumberPasswordEditTextR confirmpasswordContent;//确认密码输入框
    private NumberPasswordEditTextR passwordContentFirst;//密码输入框
    private Button updateInvitecode;//修改密码按钮
    /**
     * Set from the ship_id extra in initData and sent as ship_id.
     */
    private String boatId;//船Id
    private TextView oldpassword;//旧文本
    /**
     * Current code from the monitor_pw extra; it is shown in oldpassword and sent as old_code.
     */
    private String invitecode;//旧的邀请码
    private TextView errorInvideText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code);
        // initView must run first, because initData writes into the oldpassword view that initView
        // looks up.
        initView();//初始化视图
        initData();//初始化数据

    }

    //初始化视图
    private void initView() {
        //初始化修改确定按钮
        updateInvitecode = findViewById(R.id.updateInvitecode);
        //绑定点击事件
        updateInvitecode.setOnClickListener(this);
        //初始化旧邀请码文本
        oldpassword = findViewById(R.id.oldpassword);
        //密码编辑框
        passwordContentFirst = findViewById(R.id.passwordContentFirst);
        // Revealing this field first hides the confirm field if it is showing, so the two entries
        // are not both shown in clear; then this field's own state is flipped and redrawn via
        // ChangeShow.
        passwordContentFirst.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmpasswordContent.getVisible()) {
                    boolean isvisible = confirmpasswordContent.getVisible();
                    confirmpasswordContent.setVisible(!isvisible);
                    confirmpasswordContent.ChangeShow();
                }
                boolean isvisible = passwordContentFirst.getVisible();
                passwordContentFirst.setVisible(!isvisible);
                passwordContentFirst.ChangeShow();
            }
        });
        //确认邀请码输入框
        confirmpasswordContent = (NumberPasswordEditTextR) findViewById(R.id.confirmpasswordContent);
        // Mirror of the listener above, with the two fields' roles swapped.
        confirmpasswordContent.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordContentFirst.getVisible()) {
                    boolean isvisible = passwordContentFirst.getVisible();
                    passwordContentFirst.setVisible(!isvisible);
                    passwordContentFirst.ChangeShow();
                }
                boolean isvisible = confirmpasswordContent.getVisible();
                confirmpasswordContent.setVisible(!isvisible);
                confirmpasswordContent.ChangeShow();
            }
        });
        //修改密码邀请码成功显示
        successView = (RelativeLayout) findViewById(R.id.successView);
        successConfirmBoat = (Button) findViewById(R.id.successConfirmBoat);
        successConfirmBoat.setOnClickListener(this);
        //失败隐藏信息提示
        failView = (RelativeLayout) findViewById(R.id.failView);
        failConfirmBt = (Button) findViewById(R.id.failConfirmBt);
        failConfirmBt.setOnClickListener(this);
        errorInvideText = findViewById(R.id.errorInvideText);

    }

    //视图点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.successConfirmBoat://成功对话框确定
                finish();
                break;
            case R.id.failConfirmBt://失败对话框确定
                // Hides the failure panel and empties both entries so the user starts over.
                failView.setVisibility(View.GONE);
                passwordContentFirst.SetValue("");
                confirmpasswordContent.SetValue("");
                break;
            case R.id.updateInvitecode:
                //提交数据
                submit();
                break;
            default:
                break;
        }
    }

    //初始化数据
    private void initData() {
        Intent intent = getIntent();
        // Either extra may be absent; the field is then null and oldpassword shows nothing.
        boatId = intent.getStringExtra("ship_id");
        invitecode = intent.getStringExtra("monitor_pw");
        oldpassword.setText(invitecode);
    }

    // 提交数据
    private void submit() {

        //获取第一次输入数字邀请码
        String passwordone = passwordContentFirst.GetValue().trim();
        //判断是否为空
        if (StringHelper.IsEmpty(passwordone)) {
            Toast.makeText(getApplicationContext(), "\"数字邀请码\"不能为空！", Toast.LENGTH_LONG).show();
            return;
        }
        // matches() requires the whole entry to fit, so only exactly eight digits pass: 12345678
        // passes, while 1234567, 123456789 and 1234567a fail. The same compiled pattern is reused
        // for the second entry.
        Pattern compile = Pattern.compile("(\\d{8})");
        if (!compile.matcher(passwordone).matches()) {
            Toast.makeText(getApplicationContext(), "\"数字邀请码\"应为8位！", Toast.LENGTH_LONG).show();
            return;
        }

        //获取第二次输入数字邀请码
        String passwordTwo = confirmpasswordContent.GetValue().trim();
        //判断是否为空
        if (StringHelper.IsEmpty(passwordTwo)) {
            Toast.makeText(getApplicationContext(), "\"确认数字邀请码\"不能为空！", Toast.LENGTH_LONG).show();
            return;
        }
        if (!compile.matcher(passwordTwo).matches()) {
            Toast.makeText(getApplicationContext(), "\"确认数字邀请码\"应为8位！", Toast.LENGTH_LONG).show();
            return;
        }
        // The two entries are compared only after each has passed on its own; the first entry is
        // the one that gets sent.
        if (!passwordone.equals(passwordTwo)) {
            Toast.makeText(getApplicationContext(), "两次数字邀请码输入不一致！", Toast.LENGTH_LONG).show();
            return;
        }

        // Each parameter is one string with the field name and value joined by a colon; string
        // concatenation turns a missing ship id or old code into the text null.
        List<String> params = new ArrayList<>();
        params.add("access_token:" + getAccessToken());
        params.add("ship_id:" + boatId);
        params.add("old_code:" + invitecode);
        params.add("new_code:" + passwordone);
        // The request runs on a pool thread and reports back through messages to hand instead of
        // returning a value.
        ThreadPoolUtils.execute(new HttpPostThread(hand, nethand,
                APIAdress.MonitorClass, APIAdress.ChangeInviteCode, params));
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it runs on the main
     * thread's looper and can touch views. A what of 200 carries the response body in obj, 600
     * goes to netError, and other codes are ignored.
     */
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject result1 = new JSONObject(result);
                    // The response must contain a result object with a boolean status; a missing
                    // key or malformed body throws and is only logged, leaving the screen
                    // unchanged with no message.
                    JSONObject object = result1.getJSONObject("result");
                    boolean result2 = object.getBoolean("status");
                    if (result2) {
                        // The keyboard is hidden through the window token of a view in this
                        // window; peekDecorView returns null when the window has no decor yet, and
                        // the call is skipped then.
                        if (getWindow().peekDecorView() != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(errorInvideText.getWindowToken(), 0);
                        }
                        Toast.makeText(getApplicationContext(), "修改邀请码成功!", Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        if (getWindow().peekDecorView() != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(errorInvideText.getWindowToken(), 0);
                        }
                        // A false status is reported as the code already existing; the entries
                        // stay filled and the screen stays open.
                        Toast.makeText(getApplicationContext(), "该邀请码已存在!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                netError();
            }
            super.handleMessage(msg);
        }
    };
}
