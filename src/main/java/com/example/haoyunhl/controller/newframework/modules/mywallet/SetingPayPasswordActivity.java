/*
 * Lets the user set a payment password by typing it twice in a grid password view. The first
 * completed entry is kept in inputPassword and the grid is cleared for confirmation. A matching
 * second entry is hashed and posted, together with the access token, on a pooled HttpPostThread.
 * The thread reports back through setPayPasswordHandler, which closes the screen on success or
 * resets inputPassword so the next entry starts over.
 */
package com.example.haoyunhl.controller.newframework.modules.mywallet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class SetingPayPasswordActivity extends BaseActivity {
    private GridPasswordView gridPasswordView;
    private TextView txtInfo;
    /**
     * First entry, held between the two onInputFinish calls; null means the next completed entry
     * is the first one.
     */
    private String inputPassword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seting_pay_password);
        gridPasswordView=(GridPasswordView)findViewById(R.id.pswView);
        txtInfo=(TextView)findViewById(R.id.txtInfo);
        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }
            @Override
            public void onInputFinish(String psw) {
                //如果用户第一次输入密码
                if (inputPassword==null){
                    inputPassword=gridPasswordView.getPassWord();
                    txtInfo.setText("请再次输入支付密码");
                    gridPasswordView.clearPassword();
                }
                else{
                    //确认密码与第一次密码不一致
                    if (!gridPasswordView.getPassWord().equalsIgnoreCase(inputPassword)){
                        Toast.makeText(getApplicationContext(),"您两次填写的密码不一致!",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else{
                        List<String>list=new ArrayList<String>();
                        list.add("access-token:"+getAccessToken());
                        // Each parameter is a "name:value" string. The password is hashed twice
                        // with a fixed "hyhl" text: for entry 123456 the value is
                        // MD5(MD5("hyhl123456") + "hyhl").
                        list.add("password:"+MD5.GetMD5Code(MD5.GetMD5Code("hyhl"+inputPassword)+"hyhl"));
                        ThreadPoolUtils.execute(new HttpPostThread(setPayPasswordHandler, APIAdress.AccountClass, APIAdress.SetPayPassword,list ));
                    }
                }
            }
        });
    }
    /**
     *
     设置账户支付密码
     */
    private  Handler setPayPasswordHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The handler is created as a field on the thread that builds the activity, so
            // messages are handled on the UI thread where the views can be touched. A what of 200
            // carries the response body in obj, and the flag read from it is result.status.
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
                        // Clearing inputPassword sends the next completed entry back to the
                        // first-entry branch.
                        inputPassword=null;
                        txtInfo.setText("请输入支付密码");
                        gridPasswordView.clearPassword();
                    }
                } catch (JSONException e) {
                    // Malformed or unexpected JSON is only logged; the screen stays as it is.
                    e.printStackTrace();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                // Any other message code only shows a toast; inputPassword is kept, so the next
                // entry is treated as the confirmation.
                Toast.makeText(getApplicationContext(),"网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
            }
        }
    };
}
