/*
 * Runs the first step of a password change. The user types a mobile number and requests an SMS
 * code; the server's reply carries that code, and getCodeHand stores it with a timestamp in
 * LocalData under "validatecode" and "validatecodetime". Pressing Next re-checks the inputs,
 * compares the typed 4-character code with the stored one, and accepts it only if it was saved
 * within 5 whole minutes. It then opens UpdatePasswordTwoActivity with the phone number. TimeCount
 * locks the request button for 60 seconds after each request; the reply handler cancels it when
 * the request fails, and Next cancels it on success.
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
 * 修改密码第一步
 */
public class UpdatePasswordOneActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout allPage;
    /**
     * Created in init as a 60-second countdown with 1-second ticks. While it runs, onTick keeps
     * GetReCode gray, unclickable and labelled with the seconds left.
     */
    private TimeCount timeCount;
    private EditText passwordContentOne,telphoneOne;
    private Button registNext,GetReCode;

    /**
     * Receives the result of the SMS-code request on the main thread. For what 200, msg.obj holds
     * the response text; 600 is the network-failure path. The button is reset in every case except
     * a successful send, where the countdown keeps running.
     */
    Handler getCodeHand = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                JSONObject resultObject;

                try {
                    // Expects a body shaped like {"result":{"status":...,"code":...,"msg":...}}. A
                    // missing key throws JSONException, which is only printed, so in that case no
                    // toast appears and the button is not reset.
                    JSONObject idc = new JSONObject(result);
                    resultObject = idc.getJSONObject("result");
                    boolean status = resultObject.getBoolean("status");

                    if(status){
                        Toast.makeText(getApplicationContext(),
                                "\"验证码\"已发送，请稍等！", Toast.LENGTH_SHORT).show();
                        String code = resultObject.getString("code");
                        LocalData data1 = new LocalData();
                        // The registNext branch of onClick compares the typed code against this
                        // stored value.
                        data1.SaveData(getApplicationContext(), "validatecode", resultObject.getString("code"));

                        SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
                        LocalData data2 = new LocalData();
                        // The timestamp must use the same pattern that onClick parses. Otherwise
                        // parsing fails there, and every code is treated as expired.
                        data2.SaveData(getApplicationContext(), "validatecodetime", dateFormat.format(new Date()));
                    }else{

                        // Stopping the countdown first keeps later onTick calls from overwriting
                        // the restored label and making the button unclickable again.
                        timeCount.cancel();
                        GetReCode.setText(R.string.getcode);
                        GetReCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.etorage));
                        GetReCode.setClickable(true);

                        Toast.makeText(getApplicationContext(),
                                resultObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException ex) {
                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (msg.what == 600	) {
                // On a network failure the label and clickability are reset, but the background is
                // left as the last tick set it.
                timeCount.cancel();
                GetReCode.setText(R.string.getcode);
                GetReCode.setClickable(true);
                netError();
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // setContentView must come before init, because init looks up every view in this layout.
        setContentView(R.layout.activity_update_password_one);
        init();
    }
    private void init() {
        allPage = (LinearLayout) findViewById(R.id.allPage);
        passwordContentOne = (EditText) findViewById(R.id.passwordContentOne);
        telphoneOne = (EditText) findViewById(R.id.telphoneOne);

        registNext = (Button) findViewById(R.id.registNext);
        registNext.setOnClickListener(this);

        // millisUntilFinished / 1000 is integer division, so a tick with 45300 ms left shows
        // "45秒".
        timeCount = new TimeCount(60000, 1000);//实例化CountDownTimer的实现类
        GetReCode = (Button) findViewById(R.id.GetReCode);
        GetReCode.setOnClickListener(this);

        // The phone field gets a filtering watcher. The code field gets the watcher that colours
        // the Next button, so editing only the phone number does not re-colour Next.
        telphoneOne.addTextChangedListener(contentwatcher);
        passwordContentOne.addTextChangedListener(watcher);


    }

    /**
     * 当电话和验证码都输入的情况下，下一步按钮的背景色才改变
     */
    private TextWatcher watcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        // Both fields are read on every edit of the code field. With any non-empty phone and code
        // "1234", Next turns blue; with "123" it turns gray. Only the background changes, and
        // onClick validates everything again anyway.
        public void afterTextChanged(Editable s) {
            String getReTelNum = telphoneOne.getText().toString().trim();
            String password=passwordContentOne.getText().toString().trim();
            if(!StringHelper.IsEmpty(password)&&!StringHelper.IsEmpty(getReTelNum)&&password.length()==4)
            {
                Log.e("是否可输入","是");
                registNext.setBackgroundResource(R.drawable.etbluesmall);
            }
            else{
                Log.e("是否可输入", "否");
                registNext.setBackgroundResource(R.drawable.etgray);
            }
        }
    };

    /**
     * 手机输入合格情况，获取验证码按钮的背景色改变
     */
    private TextWatcher contentwatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void afterTextChanged(Editable s) {
            // The pattern allows a first digit from 1 to 9 followed by at most 10 more digits, so
            // 11 characters at most. When the text fails, the last character is removed, or the
            // field is cleared if it holds only one character. Typing "0" clears the field, "138a"
            // becomes "138", and a 12th digit is dropped. Changing s here triggers
            // afterTextChanged again, and that second pass sees the shortened text.
            if(s.length()>0&&!Pattern.compile("([1-9]\\d{0,10})").matcher(s.toString()).matches()){
                if(s.length()==1){
                    s.clear();
                }else{
                    s.delete(s.length()-1,s.length());
                }

            }
            if(StringHelper.isMobileNO(s.toString())){
                // The request button turns orange only while it shows one of its idle labels.
                // During a countdown the label is "NN秒", so the button stays gray.
                if(getResources().getText((R.string.getcode)).equals(GetReCode.getText())||"重获验证码".equals(GetReCode.getText())){
                    GetReCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.etorage));
                }
            }else{
                GetReCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.etgray));
            }
        }
    };

    /**
     * When the countdown ends, onFinish sets the label "重获验证码". contentwatcher and onClick treat
     * that label the same as the initial getcode label.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            GetReCode.setText("重获验证码");
            GetReCode.setClickable(true);//重新获得点击
            GetReCode.setBackgroundResource(R.drawable.etorage);
        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            GetReCode.setClickable(false);//防止重复点击
            GetReCode.setBackgroundResource(R.drawable.etgray);
            GetReCode.setText(millisUntilFinished /1000 + "秒");
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.GetReCode:
                // The request path checks the number with StringHelper.isMobile, while the Next
                // path uses isMobileNO.
                String getReTelNum0 = telphoneOne.getText().toString().trim();
                if(getReTelNum0.equals("")){
                    Toast.makeText(getApplicationContext(),
                            "\"手机号\"不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    if (StringHelper.isMobile(getReTelNum0)) {

                    } else {
                        GetReCode.setBackgroundResource(R.drawable.etgray);
                        Toast.makeText(getApplicationContext(),
                                "\"手机号\"长度应为11位！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                if(getResources().getText((R.string.getcode)).equals(GetReCode.getText())
                        ||"重获验证码".equals(GetReCode.getText()))
                {
                    GetReCode.setBackgroundResource(R.drawable.etorage);
                }
                // The countdown starts before the request is queued, so the button is locked while
                // the request is in flight. getCodeHand cancels it if the server refuses or the
                // network fails.
                timeCount.start();//开始计时
                GetReCode.setClickable(false);//防止重复点击
                List<String> getCodeByMobileParams = new ArrayList<String>();
                // Parameters are "key:value" strings. getCodeHand receives the reply, and nethand,
                // which this class does not declare, is passed along with it.
                getCodeByMobileParams.add("telephone:"+getReTelNum0);
                ThreadPoolUtils.execute(new HttpPostThread(getCodeHand,nethand, APIAdress.MobileSmsClass,APIAdress.SendNoneValidCodeMethod,getCodeByMobileParams));

                break;
            case R.id.registNext:
                // Checks run in this order, each returning with its own toast: phone empty, phone
                // format, code empty, code length 4, match against the stored code, then the
                // timestamp within 5 minutes.
                String code = passwordContentOne.getText().toString().trim();
                String telphoneNo = telphoneOne.getText().toString().trim();
                if(StringHelper.IsEmpty(telphoneNo))
                {
                    Toast.makeText(getApplicationContext(),
                            "\"手机号\"不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    if (StringHelper.isMobileNO(telphoneNo)) {

                    } else {
                        Toast.makeText(getApplicationContext(),
                                "\"手机号\"长度应为11位！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                if(StringHelper.IsEmpty(code)){
                    Toast.makeText(getApplicationContext(),
                            "\"验证码\"不能为空!", Toast.LENGTH_LONG).show();
                    return;
                }else{
                    if (code.length() == 4) {
                        String codeobj = new LocalData().GetStringData(getApplicationContext(), "validatecode");
                        String time = new LocalData().GetStringData(getApplicationContext(), "validatecodetime");

                        boolean accept = true;
                        // The stored code is empty if no code was requested or if a previous
                        // successful Next cleared it, and either case is rejected here.
                        if(StringHelper.IsEmpty(codeobj)||!codeobj.equals(code)){
                            Toast.makeText(getApplicationContext(),
                                    "请输入有效\"验证码\"！", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if(!StringHelper.IsEmpty(time)){
                            SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
                            Date savedDate = null;
                            try {
                                savedDate = dateFormat.parse(time);
                                Date presentDate = new Date();

                                // Whole minutes, truncated. Saved at 10:00:00 and checked at
                                // 10:05:59 gives 359000 / 60000 = 5, which is accepted; at
                                // 10:06:00 it gives 6, which is rejected. So a code is usable for
                                // just under 6 minutes.
                                long mintues = (presentDate.getTime() - savedDate.getTime())/(1000 * 60);

                                if(mintues > 5){
                                    accept = false;
                                }
                            } catch (ParseException ex) {
                                ex.printStackTrace();
                                // An unparsable timestamp counts as expired, as does a missing one
                                // in the else branch, and both show the same expiry toast.
                                accept = false;
                            }

                        }else{
                            accept = false;
                        }

                        if(accept == false){
                            Toast.makeText(getApplicationContext(),
                                    "\"验证码\"已超过5分钟有效期，请重新获取！", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (accept) {
                            // 传递手机号
                            timeCount.cancel();
                            // The countdown is cancelled and the button restored, so the button
                            // can be used again if the user comes back to this screen.
                            GetReCode.setText(R.string.getcode);
                            GetReCode.setBackgroundResource(R.drawable.etorage);

                            intent = new Intent(getApplicationContext(),
                                    UpdatePasswordTwoActivity.class);
                            // UpdatePasswordTwoActivity reads this extra, "telphone", in its
                            // onCreate.
                            intent.putExtra("telphone", telphoneOne.getText().toString().trim());
                            LocalData data1 = new LocalData();
                            // Clearing the stored code means the same code cannot pass Next a
                            // second time; the user has to request a new one.
                            data1.SaveData(getApplicationContext(), "validatecode", "");
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    "请输入有效\"验证码\"！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "请输入有效\"验证码\"！", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            default:
                break;
        }
    }




}
