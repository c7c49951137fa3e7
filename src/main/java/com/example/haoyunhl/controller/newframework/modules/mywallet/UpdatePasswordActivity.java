/*
 * Changes the payment password through three entries on one grid view: the current password, the
 * new one, and the new one again. onInputFinish picks the stage from which of checkPassword and
 * updatePassword are still null. The current password is hashed and sent to the check endpoint,
 * and checkPayPasswordHandler then either prompts for the new password or clears checkPassword so
 * the user can retry. Once the new password is confirmed it goes to the set endpoint, and
 * setPayPasswordHandler finishes on success or clears both fields to restart. A link opens
 * FindPayPasswordActivity.
 */
package com.example.haoyunhl.controller.newframework.modules.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.MD5;
import com.jungly.gridpasswordview.GridPasswordView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePasswordActivity extends BaseActivity {
    private GridPasswordView gridPasswordView;
    private TextView txtInfo;
    /**
     * Current password as entered; null means the next entry is the current one. It is set as soon
     * as the check request is sent, before the server answers.
     */
    private String checkPassword;
    /**
     * New password from the first new entry; null means the next entry after the check is the new
     * password, otherwise that entry is the confirmation.
     */
    private String updatePassword;
    private TextView txtfindPassword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        gridPasswordView=(GridPasswordView)findViewById(R.id.pswView);
        txtInfo=(TextView)findViewById(R.id.txtInfo);
        txtfindPassword=(TextView)findViewById(R.id.txtfindPassword);
        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }
            @Override
            public void onInputFinish(String psw) {
                //如果没有输入原始密码
                if (checkPassword==null){
                    checkPassword=gridPasswordView.getPassWord();
                    //检测用户原始密码
                    List<String>list=new ArrayList<String>();
                    list.add("access-token:"+getAccessToken());
                    // Each parameter is a "name:value" string; the password uses the same double
                    // hash with "hyhl" as the set request, e.g. MD5(MD5("hyhl123456") + "hyhl")
                    // for 123456.
                    list.add("password:"+MD5.GetMD5Code(MD5.GetMD5Code("hyhl"+checkPassword)+"hyhl"));
                    ThreadPoolUtils.execute(new HttpPostThread(checkPayPasswordHandler, APIAdress.AccountClass, APIAdress.CheckPayPassword,list ));
                }
                //输入了原始密码
                else{
                    //如果新密码没有输入
                    if (updatePassword==null){
                        updatePassword=gridPasswordView.getPassWord();
                        txtInfo.setText("请再次输入新的支付密码");
                        gridPasswordView.clearPassword();
                    }
                    //输入了新密码  需要进行两次密码一致性匹配检查
                    else{
                        //两次密码输入不一致
                        if (!gridPasswordView.getPassWord().equalsIgnoreCase(updatePassword)){
                            Toast.makeText(getApplicationContext(),"您两次输入的密码不一致!",Toast.LENGTH_SHORT).show();
                            gridPasswordView.clearPassword();
                            return;
                        }
                        //两次密码输入一致 准备设置新的支付密码
                        else{
                            List<String>list=new ArrayList<String>();
                            list.add("access-token:"+getAccessToken());
                            // The hashed new password goes with the access token to the set
                            // endpoint; the reply comes back through setPayPasswordHandler.
                            list.add("password:"+MD5.GetMD5Code(MD5.GetMD5Code("hyhl"+updatePassword)+"hyhl"));
                            ThreadPoolUtils.execute(new HttpPostThread(setPayPasswordHandler, APIAdress.AccountClass, APIAdress.SetPayPassword,list ));
                        }
                    }
                }
            }
        });
        //点击忘记支付密码
        txtfindPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(UpdatePasswordActivity.this,FindPayPasswordActivity.class);
                startActivity(intent);
            }
        });
    }
    @Override
    public void onResume() {
        // Clears any partial entry whenever the screen comes back to the front, such as after
        // returning from FindPayPasswordActivity.
        if(gridPasswordView!=null){
            gridPasswordView.clearPassword();
        }
        super.onResume();
    }
    /**
     *
     判断用户支付密码是否正确
     */
    private  Handler checkPayPasswordHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Runs on the thread that created the activity's fields, so it may update views. Each
            // failure path (a false status, a parse error or a non-200 code) sets checkPassword to
            // null, so the next entry is again checked as the current password.
            if(msg.what== 200){
                String jsonString=String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject=new JSONObject(jsonString);
                    boolean isSuccess=jsonObject.getJSONObject("result").getBoolean("status");
                    //密码验证成功 准备设置新的支付密码
                    if (isSuccess){
                        txtInfo.setText("请输入新的支付密码");
                        gridPasswordView.clearPassword();
                        // The forgot link stays hidden while the new password is being entered;
                        // setPayPasswordHandler shows it again when it resets.
                        txtfindPassword.setVisibility(View.GONE);
                    }
                    //密码错误需要重新输入
                    else{
                        checkPassword=null;
                        Toast.makeText(getApplicationContext(),"原始支付密码输入错误,请你重新输入!", Toast.LENGTH_SHORT).show();
                        gridPasswordView.clearPassword();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    checkPassword=null;
                    Toast.makeText(getApplicationContext(),"网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
                    gridPasswordView.clearPassword();
                }
                catch (Exception e){
                    e.printStackTrace();
                    checkPassword=null;
                    Toast.makeText(getApplicationContext(),"网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
                    gridPasswordView.clearPassword();
                }
            }else {
                checkPassword=null;
                Toast.makeText(getApplicationContext(),"网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
                gridPasswordView.clearPassword();
            }
        }
    };

    /**
     * 设置账户支付密码
     */
    private  Handler setPayPasswordHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Unlike the check handler, parse errors and non-200 codes here only log or toast and
            // leave both fields set, so the next entry is handled as another confirmation.
            if(msg.what== 200){
                String jsonString=String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject=new JSONObject(jsonString);
                    boolean isSuccess=jsonObject.getJSONObject("result").getBoolean("status");
                    //设置成功
                    if (isSuccess){
                        Toast.makeText(getApplicationContext(),"支付密码设置成功!",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    //有问题  重新设置
                    else{
                        Toast.makeText(getApplicationContext(),"支付密码设置失败,请您重新设置!",Toast.LENGTH_SHORT).show();
                        // Clearing both fields sends the next entry back to the current-password
                        // check, and the prompt and the forgot link are restored to match.
                        checkPassword = updatePassword = null;
                        txtInfo.setText("请输入原始支付密码,已验证身份");
                        txtfindPassword.setVisibility(View.VISIBLE);
                        gridPasswordView.clearPassword();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                Toast.makeText(getApplicationContext(),"网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
            }
        }
    };
}
