/*
 * Verifies a phone number by SMS code before the invite-code change step. Typing a valid mobile
 * number enables the get-code button. Pressing it starts a 60-second countdown and posts a send
 * request whose reply goes to getCodeHand, which restores the button when sending fails. Filling
 * both fields enables the next button, which posts the phone number and code for checking; when
 * the check passes, hand opens UpdateInvitecodeTwoActivity with the boatId received from the
 * previous screen. The activity is registered with ActivityApplication in onCreate and removed in
 * onDestroy.
 */
package com.example.haoyunhl.controller.initui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.example.haoyunhl.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明: 更改邀请码验证界面
 */
public class UpdateInvitecodeOneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 表单
     */
    private LinearLayout allPage;

    /**
     * 验证码
     */
    private EditText passwordContentOne;
    /**
     * 手机号
     */
    private EditText telphoneOne;
    /**
     * 下一步
     */
    private Button registNext;
    /**
     * 获取验证码
     */
    private Button GetReCode;

    /**
     * 计时器
     */
    private TimeCount timeCount;

    /**
     * Ship id taken from the starting intent and passed on unchanged to the second step; it is
     * null when the extra is absent.
     */
    private String boatId;


    /**
     * 退出
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate, so the application's activity list does not
        // keep this screen after it is destroyed.
        ActivityApplication.getInstance().removeActivity(this);
    }

    /**
     * 页面创建时的触发事件
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_invitecode_one);
        // The views and listeners are wired here, before anything touches GetReCode or the timer,
        // because both handlers and TimeCount use these fields.
        init();
        ActivityApplication.getInstance().addActivity(this);
        initData();
    }

    /**
     * 初始化控件
     */
    private void init() {
        allPage = (LinearLayout) findViewById(R.id.allPage);
        passwordContentOne = (EditText) findViewById(R.id.passwordContentOne);
        telphoneOne = (EditText) findViewById(R.id.telphoneOne);
        registNext = (Button) findViewById(R.id.registNext);
        // Setting the listener also makes the button clickable, so it accepts taps before the
        // watcher first runs. onClick's own empty checks cover that case.
        registNext.setOnClickListener(this);
        /** 获取验证码的倒计时器 */
        timeCount = new TimeCount(1000 * 60, 1000);

        GetReCode = (Button) findViewById(R.id.GetReCode);
        GetReCode.setOnClickListener(this);

        /** 外观更改 */
        telphoneOne.addTextChangedListener(contentwatcher);
        // This watcher also reads the phone field, but it is attached only to the code field, so
        // editing the phone number alone does not update the next button's state.
        passwordContentOne.addTextChangedListener(watcher);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        String mobile = telphoneOne.getText().toString().trim();
        // 判断手机号为空时的操作
        if (StringHelper.IsEmpty(mobile)) {
            Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_LONG).show();
            return;
        }
        if (i == R.id.GetReCode) {
            /**
             * 获取验证码
             */
            timeCount.start();
            List<String> pairs = new ArrayList<String>();
            pairs.add("telephone:" + mobile);
            ThreadPoolUtils
                    .execute(new HttpPostThread(getCodeHand,
                            APIAdress.MobileSmsClass, APIAdress.SendNoneValidCodeMethod,
                            pairs));
        } else if (i == R.id.registNext) {
            /**
             * 下一步,
             */
            String passwordfirst = passwordContentOne.getText().toString().trim();
            if (StringHelper.IsEmpty(passwordfirst)) {
                Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_LONG).show();
                return;
            }
            // 判断验证码
            List<String> pairs = new ArrayList<String>();
            pairs.add("telephone:" + mobile);
            pairs.add("code:" + passwordfirst);
            // Unlike the get-code request, this one also passes nethand. A reply with code 600 is
            // handled in hand by calling netError.
            ThreadPoolUtils.execute(new HttpPostThread(hand, nethand, APIAdress.MobileSmsClass,
                    APIAdress.CheckValidCodeMethod, pairs));
        }
    }

    /**
     * 跳转更改邀请码第二页，控件控制
     */
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String res = String.valueOf(msg.obj);
                try {
                    JSONObject jasonObject = new JSONObject(res);
                    // 获取result节点
                    JSONObject result = jasonObject.getJSONObject("result");
                    boolean resultflag = result.getBoolean("status");
                    if (resultflag) {
                        // On a correct code, the countdown is stopped and the button is reset, so
                        // returning to this screen shows it ready to request a new code.
                        timeCount.cancel();
                        GetReCode.setText(R.string.getcode);
                        GetReCode.setClickable(true);
                        GetReCode.setBackgroundResource(R.drawable.etorage);
                        Intent intent = new Intent(getApplicationContext(), UpdateInvitecodeTwoActivity.class);
                        intent.putExtra("boatId", boatId);
                        startActivity(intent);
                    } else {
                        // Any false status is reported as a wrong code, whatever the server's msg
                        // says.
                        Toast.makeText(getApplicationContext(), "验证码错误", Toast.LENGTH_LONG).show();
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
     * Handles the reply to the send-code request. A false status or code 600 undoes what
     * timeCount.start() did in onClick: it cancels the countdown and restores the label and
     * clickability.
     */
    Handler getCodeHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String res = String.valueOf(msg.obj);
                try {
                    JSONObject jasonObject = new JSONObject(res);
                    // 获取result节点
                    JSONObject result = jasonObject.getJSONObject("result");
                    boolean resultflag = result.getBoolean("status");
                    if (resultflag) {
                        Toast.makeText(getApplicationContext(), "验证码已经发送，请稍等！", Toast.LENGTH_SHORT).show();
                    } else {
                        timeCount.cancel();
                        GetReCode.setText(R.string.getcode);
                        GetReCode.setBackgroundResource(R.drawable.etorage);
                        GetReCode.setClickable(true);
                        // The server's msg text is shown as the reason the code was not sent.
                        Toast.makeText(getApplicationContext(), result.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                // A network failure also cancels the countdown, so the user can retry right away.
                timeCount.cancel();
                GetReCode.setText(R.string.getcode);
                GetReCode.setClickable(true);
                netError();
            }
        }

        ;
    };

    /**
     * 初始化数据
     */
    private void initData() {
    	/**获取前页面传来的船舶id
    	 */
        boatId = getIntent().getStringExtra("boatId");
    }

    /**
     * 类说明 :获取验证码的倒计时
     */
    class TimeCount extends CountDownTimer {
        /**
         * For example, init's TimeCount(60000, 1000) runs for one minute and ticks about once a
         * second.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            // 参数依次为总时长,和计时的时间间隔
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // This finished label differs from the R.string.getcode label that is restored after a
            // failure or a passed check.
            GetReCode.setText("重新验证");
            GetReCode.setClickable(true);
            GetReCode.setBackgroundResource(R.drawable.etorage);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示

            // Runs every second, so if a phone edit lets contentwatcher re-enable the button, that
            // lasts only until the next tick.
            GetReCode.setClickable(false);
            GetReCode.setBackgroundResource(R.drawable.etgray);
            // Integer division truncates: for example, 45300 ms left shows "45秒".
            GetReCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * 判断按钮的当前状态
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String first = passwordContentOne.getText().toString().trim();
            String second = telphoneOne.getText().toString().trim();
            // Both fields are trimmed, so input of only spaces keeps the button gray and
            // unclickable.
            if (StringHelper.IsEmpty(first) || StringHelper.IsEmpty(second)) {
                Log.e("是否可输入", "否");
                registNext.setBackgroundResource(R.drawable.etgray);
                registNext.setClickable(false);
            } else {
                Log.e("是否可输入", "是");
                registNext.setBackgroundResource(R.drawable.etbluesmall);
                registNext.setClickable(true);
            }
        }
    };
    /**
     * 判断按钮的当前状态
     */
    private TextWatcher contentwatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String mobile = telphoneOne.getText().toString().trim();
            // Validity is decided by StringHelper.isMobileNO alone. An invalid or partly typed
            // number grays out and disables the get-code button.
            if (StringHelper.isMobileNO(mobile)) {
                GetReCode.setClickable(true);
                GetReCode.setBackgroundResource(R.drawable.etorage);
            } else {
                GetReCode.setClickable(false);
                GetReCode.setBackgroundResource(R.drawable.etgray);
            }
        }
    };

}
