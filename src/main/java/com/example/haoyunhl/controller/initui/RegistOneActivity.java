/*
 * Runs the first registration step: the user enters a phone number, requests an SMS code, types
 * the code and moves on to RegistTwoActivity with the number. The code request runs on a thread
 * pool, and its reply reaches getCodeHand, which stores the code and its send time in LocalData
 * under "validatecode" and "validatecodetime". The next-step click checks the typed code against
 * those stored values and accepts it for about five minutes. TimeCount and both text watchers
 * share the getReCode and registNext buttons, changing their text, background and clickability.
 * onCreate must run first because it creates the views and timeCount that every listener uses.
 */
package com.example.haoyunhl.controller.initui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.ActivityApplication;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.StringHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册进入页面01
 *
 */
public class RegistOneActivity extends BaseActivity implements View.OnClickListener {
    private EditText telphoneOne;// 手机号输入框
    private EditText passwordContentOne;// 验证码输入框
    private Button getReCode;// 获取验证码
    private Button registNext;// 下一步按钮
    private LinearLayout showAgreement;// 显示协议界面
    // 主窗口布局
    private LinearLayout allPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, or the lookups find no views.
        setContentView(R.layout.activity_regist_one);
        allPage = (LinearLayout) this.findViewById(R.id.allPage);
        telphoneOne = (EditText) this.findViewById(R.id.telphoneOne);
        passwordContentOne = (EditText) this
                .findViewById(R.id.passwordContentOne);
        getReCode = (Button) this.findViewById(R.id.GetReCode);
        // The activity itself is the click listener for all three views, and onClick tells them
        // apart by view id.
        getReCode.setOnClickListener(this);
        registNext = (Button) this.findViewById(R.id.registNext);
        registNext.setOnClickListener(this);
        showAgreement = (LinearLayout) this.findViewById(R.id.showAgreement);
        showAgreement.setOnClickListener(this);
        // 每添加一个页面就将页面添加到栈中去
        ActivityApplication.getInstance().addActivity(this);
        // 实例化计时器
        timeCount = new TimeCount(60000, 1000);
        // The watchers are attached last because their callbacks use getReCode and registNext,
        // which must already be assigned.
        telphoneOne.addTextChangedListener(watcher);
        passwordContentOne.addTextChangedListener(contentwatcher);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addActivity call made in onCreate so the application's activity stack does
        // not keep this finished screen.
        ActivityApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.GetReCode:// 获取验证码点击事件
                String talPhone = telphoneOne.getText().toString().trim();
                // The text is trimmed, so input made only of spaces counts as empty.
                if (talPhone.equals("")) {
                    Toast.makeText(getApplicationContext(), "\"手机号\"不能为空！",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!StringHelper.isMobileNO(talPhone)) {
                    getReCode.setBackgroundResource(R.drawable.etgray);
                    Toast.makeText(getApplicationContext(),
                            "\"手机号\"长度应为11位！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The orange background is restored only when the button shows an idle label,
                // either the initial text or "重获验证码" after a countdown; while it shows "N秒" the
                // background is left alone.
                if (getResources().getText(R.string.getcode).equals(
                        getReCode.getText())
                        || "重获验证码".equals(getReCode.getText())) {
                    getReCode.setBackgroundResource(R.drawable.etorage);
                }
                // Request parameters are passed as "name:value" strings, here "telephone:"
                // followed by the trimmed number.
                List<String> mobileList = new ArrayList<String>();
                mobileList.add("telephone:" + talPhone);
                // The countdown starts right away without waiting for the reply; if the server
                // reports failure, getCodeHand cancels it.
                ThreadPoolUtils.execute(new HttpPostThread(getCodeHand, nethand,
                        APIAdress.MobileSmsClass, APIAdress.SendValidCodeMethod,
                        mobileList));// 调用获取验证码接口
                timeCount.start();// 开始一次倒计时器
                // Disabling at once blocks a second tap in the gap before the timer's first tick,
                // which would otherwise send another request.
                getReCode.setClickable(false);
                break;
            case R.id.registNext:// 注册下一步点击事件
                String telephone = telphoneOne.getText().toString().trim();
                // Unlike the phone number, the code is not trimmed, so spaces count toward the
                // four-character check below.
                String validCode = passwordContentOne.getText().toString();
                if (telephone == null || telephone.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "\"手机号\"不能为空！",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!StringHelper.isMobileNO(telephone)) {
                    Toast.makeText(getApplicationContext(), "\"手机号\"长度应为11位！",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringHelper.IsEmpty(validCode)) {
                    Toast.makeText(getApplicationContext(), "\"验证码\"不能为空！",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (validCode.length() != 4) {
                    Toast.makeText(getApplicationContext(), "请输入有效的\"验证码\"！",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // 判断验证码是否在有效期内
                String checkPhone = new LocalData().GetStringData(
                        getApplicationContext(), "validatecode");// 本地保存的验证码
                // Both values are written only by getCodeHand after a successful send; with no
                // stored code, the final branch shows the invalid-code toast.
                String smstime = new LocalData().GetStringData(
                        getApplicationContext(), "validatecodetime");
                if (!StringHelper.IsEmpty(checkPhone)
                        && checkPhone.equals(validCode)) {
                    boolean codeVilid = false;
                    if (!StringHelper.IsEmpty(smstime)) {
                        SimpleDateFormat format = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss");
                        Date date = new Date();
                        try {
                            Date d = format.parse(smstime);
                            long diff = date.getTime() - d.getTime();
                            // Integer division truncates, so 359,999 ms gives 5 and passes, while
                            // 360,000 ms gives 6 and is rejected.
                            if (diff / (60 * 1000) <= 5)
                                codeVilid = true;
                        } catch (ParseException e) {
                            // An unparseable time leaves codeVilid false, and the user sees the
                            // expiry message.
                            e.printStackTrace();
                        }
                    }
                    boolean flag = codeVilid;// 验证码是否有效
                    if (!flag) {
                        Toast.makeText(getApplicationContext(),
                                "\"验证码\"已超过5分钟有效期，请重新获取！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (flag) {
                            // Resets the countdown and button so the screen is idle if the user
                            // comes back to it.
                            timeCount.cancel();// 停止计时器
                            getReCode.setText(R.string.getcode);
                            getReCode.setBackgroundResource(R.drawable.etorage);
                            getReCode.setClickable(true);
                            // Clearing the stored code makes it single-use, so the same code
                            // entered again falls to the invalid-code branch.
                            new LocalData().SaveData(getApplicationContext(),
                                    "validatecode", "");
                            // The phone number is read again from the field and passed in the
                            // "telphone" extra.
                            Intent rettwo = new Intent(getApplicationContext(),
                                    RegistTwoActivity.class);
                            // 传递手机号
                            rettwo.putExtra("telphone", telphoneOne.getText()
                                    .toString().trim());
                            startActivity(rettwo);
                        } else {
                            Toast.makeText(getApplicationContext(), "\"验证码\"不正确！",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "请输入有效的\"验证码\"！",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.showAgreement:// 显示协议内容
                Intent intent = new Intent(getApplicationContext(),
                        AgreementActivity.class);
                intent.putExtra("where", "YHFW");
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取短信验证码事件
     */
    Handler getCodeHand = new Handler() {
        // The Handler is created during activity construction with no Looper argument, so it runs
        // on the main thread and may touch views directly.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 判断请求是否成功
            if (msg.what == 200) {
                // On status 200 the body must look like {"result":{"status":..., "code":...,
                // "msg":...}}; a missing key throws and is only logged.
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject j = json.getJSONObject("result");
                    if (j.getBoolean("status")) {
                        // 保存验证码到手机以便与输入验证码比对
                        new LocalData().SaveData(getApplicationContext(),
                                "validatecode", j.getString("code"));
                        // This pattern must stay identical to the one onClick uses to parse the
                        // saved time, or every code will read as expired.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date   curDate   =   new Date(System.currentTimeMillis());//获取当前时间
                        new LocalData().SaveData(getApplicationContext(),
                                "validatecodetime", format.format(curDate));
                        Toast.makeText(getApplicationContext(), "\"验证码\"已发送，请稍等！",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Undoes the countdown that onClick started, so the user can ask for a new
                        // code at once and sees the server's message.
                        timeCount.cancel();// 停止计时器
                        getReCode.setText(R.string.getcode);
                        getReCode.setBackgroundResource(R.drawable.etorage);
                        getReCode.setClickable(true);
                        Toast.makeText(getApplicationContext(),
                                j.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (msg.what == 600) {// 联网失败提示
                // Status 600 marks a network failure; the button stays locked until the countdown
                // ends.
                netError();
            }
        }
    };
    /**
     * Filters the phone field and shows whether a code can be requested.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The pattern accepts 1 to 11 digits with a nonzero first digit. Editing the Editable
            // calls this watcher again, so "139x" shrinks to "139", a single "0" is cleared, and a
            // twelfth digit is removed.
            if (s.length() > 0
                    && !Pattern.compile("([1-9]\\d{0,10})").matcher(s.toString()).matches()) {
                // 只剩一个字符时直接清空
                if (s.length() == 1) {
                    s.clear();
                } else {
                    // 删除最后输入的非法字符
                    s.delete(s.length() - 1, s.length());
                }

            }
            // Only the background changes here; onClick repeats the number checks itself.
            if (!StringHelper.isMobileNO(s.toString())) {
                getReCode.setBackgroundResource(R.drawable.etgray);
            } else {
                if (getResources().getText(R.string.getcode).equals(
                        getReCode.getText())
                        || "重获验证码".equals(getReCode.getText())) {
                    getReCode.setBackgroundResource(R.drawable.etorage);
                }
            }
        }
    };
    // 内容输入监听
    private TextWatcher contentwatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The same filter applies to the code field, so a code cannot start with 0 or hold
            // non-digits.
            if (s.length() > 0
                    && !Pattern.compile("([1-9]\\d{0,10})").matcher(s.toString()).matches()) {
                // 只剩一个字符时直接清空
                if (s.length() == 1) {
                    s.clear();
                } else {
                    // 删除最后输入的非法字符
                    s.delete(s.length() - 1, s.length());
                }
            }

            String phoneNum = s.toString();
            String yzm = passwordContentOne.getText().toString()
                    .trim();
            // The next button turns blue only when the code is exactly four characters; it stays
            // clickable either way, and onClick checks everything again.
            if (StringHelper.IsEmpty(yzm) || StringHelper.IsEmpty(phoneNum)
                    || yzm.length() != 4) {// 验证码为空或者不是4位
                cannotInput();// 不能进入下一步
            } else {
                canInput();// 能进入下一步
            }
        }
    };

    // 启用下一步按钮
    private void canInput() {
        // Changes appearance only; registNext keeps handling clicks whatever its background.
        registNext.setBackgroundResource(R.drawable.etbluesmall);
    }

    // 禁用下一步按钮
    private void cannotInput() {
        registNext.setBackgroundResource(R.drawable.etgray);
    }

    // 获取验证码的倒计时器
    private TimeCount timeCount;

    /**
     * Built in onCreate with 60 seconds in 1-second ticks. Each tick grays and locks getReCode,
     * and the finish restores it with the label "重获验证码", which the orange-restore checks
     * recognise.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            // 参数依次为总时长,和计时的时间间隔
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            getReCode.setText("重获验证码");
            getReCode.setClickable(true);
            getReCode.setBackgroundResource(R.drawable.etorage);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            getReCode.setClickable(false);
            getReCode.setBackgroundResource(R.drawable.etgray);
            // Shows whole seconds left, truncated: 42,500 ms left displays "42秒".
            getReCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }

}
