/*
 * Signs a user in, either by filling the phone field through the phone-number auth SDK's one-tap
 * lookup or by posting the typed phone number and password. onClick routes each tap, and both the
 * one-tap path and the password path first pass through agreed(). The password request runs on the
 * thread pool and answers on loginHand. loginHand saves the returned user fields to LocalData,
 * starts a background fetch of business types handled by identityHand, and finishes with
 * RESULT_OK. netHand is shared by both requests and only reports network errors.
 */
package com.example.haoyunhl.controller.initui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.database.BusinessTypeDatabase;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.setting.ConfigSetting;
import com.example.haoyunhl.thread.HttpGetThread;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.StringHelper;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 登录: 本机号一键登录, 或输入手机号和密码; 登录后保存用户信息并返回打开登录的页面.
 * 不继承 BaseActivity, 注册或找回密码完成时 (清空页面栈) 回到本页.
 */
public class LoginActivity extends FragmentActivity implements View.OnClickListener {
    /** 登录后保存到本地的用户信息 */
    private static final String[] USER_KEYS = {"is_switch", "is_identity", "is_member", "member_grade", "identity_id"};

    /**
     * ButterKnife needs these fields to be non-private so it can inject them, and they stay null
     * until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.tv_one_key_login)
    TextView tvOneKeyLogin;
    @BindView(R.id.login_checkbox)
    CheckBox login_checkbox;
    @BindView(R.id.rl_login_check)
    RelativeLayout rl_login_check;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    private EditText telphone;
    private EditText password;
    /**
     * Reassigned on every one-tap attempt, and the token callbacks read this field to close the
     * SDK page, so it must be set before getLoginToken can call them back.
     */
    private PhoneNumberAuthHelper authHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must come after setContentView, because binding looks the views up in the layout that
        // was just inflated.
        ButterKnife.bind(this);
        telphone = (EditText) findViewById(R.id.telphone);
        password = (EditText) findViewById(R.id.password);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_regist).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        tvOneKeyLogin.setOnClickListener(this);
        rl_login_check.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_login_check:
                // The whole row toggles the box, so a tap anywhere on the agreement line counts as
                // one tap on the checkbox.
                login_checkbox.setChecked(!login_checkbox.isChecked());
                break;
            case R.id.tv_agreement:
                startActivity(new Intent(this, AgreementActivity.class).putExtra("where", "YHFW"));
                break;
            case R.id.tv_regist:
                startActivity(new Intent(this, RegistOneActivity.class));
                break;
            case R.id.tv_forget:
                startActivity(new Intent(this, UpdatePasswordOneActivity.class));
                break;
            case R.id.tv_one_key_login:
                if (agreed()) {
                    oneKeyLogin();
                }
                break;
            case R.id.btn_login:
                login();
                break;
        }
    }

    /**
     * Shows the reminder toast only when the box is unchecked and returns the box state, so
     * callers simply stop when it returns false.
     */
    private boolean agreed() {
        if (!login_checkbox.isChecked()) {
            Toast.makeText(getApplicationContext(), "请先阅读并同意《用户服务协议》", Toast.LENGTH_SHORT).show();
        }
        return login_checkbox.isChecked();
    }

    /**
     * 本机号一键登录: 换到本机号码后填入手机号, 取不到号码时用手机号和密码登录
     */
    private void oneKeyLogin() {
        authHelper = PhoneNumberAuthHelper.getInstance(this, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String token) {
                // The SDK page is closed first in both callbacks so the result is shown on this
                // screen.
                authHelper.quitLoginPage();
                try {
                    // The token is exchanged for a JSON string whose phoneNumber fills the phone
                    // field only, so the user still types a password and taps login; any parse
                    // failure is logged and leaves the field as it was.
                    telphone.setText(new JSONObject(MockRequest.getPhoneNumber(token)).getString("phoneNumber"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String msg) {
                authHelper.quitLoginPage();
                Toast.makeText(getApplicationContext(), "本机号码获取失败，请使用其他手机号码登录", Toast.LENGTH_SHORT).show();
                telphone.requestFocus();
            }
        });
        // The auth page is configured before the token is requested, so the SDK shows the custom
        // layout.
        new CustomXmlConfig(this, authHelper).configAuthPage();
        // The second argument is the request timeout in milliseconds, here five seconds; success
        // or failure then arrives through the listener above.
        authHelper.getLoginToken(this, 5000);
    }

    private void login() {
        // Both values are trimmed, so a password typed with leading or trailing spaces is sent
        // without them.
        String phone = telphone.getText().toString().trim();
        String pwd = password.getText().toString().trim();
        // Checks run in this order: empty phone, phone format, empty password, then agreement; the
        // first one that fails toasts and returns before any request is sent.
        if (phone.equals("")) {
            Toast.makeText(getApplicationContext(), "\"手机号\"不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!StringHelper.isMobileNO(phone)) {
            Toast.makeText(getApplicationContext(), "\"手机号\"长度应为11位！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringHelper.IsEmpty(pwd)) {
            Toast.makeText(getApplicationContext(), "\"密码\"不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!agreed()) {
            return;
        }
        // Each parameter is a "name:value" string, for example "mobile:" followed by the eleven
        // digits.
        List<String> params = new ArrayList<String>();
        params.add("mobile:" + phone);
        params.add("password:" + pwd);
        // The spinner stays visible until loginHand receives a message.
        progressBar.setVisibility(View.VISIBLE);
        ThreadPoolUtils.execute(new HttpPostThread(loginHand, netHand, APIAdress.AuthClass, APIAdress.LoginMethod, params));
    }

    private Handler loginHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The spinner is hidden before the status check, so every reply, failed ones included,
            // clears it.
            progressBar.setVisibility(View.GONE);
            if (msg.what != 200) {
                return;
            }
            try {
                // The reply is expected as result.status, with result.msg on failure and
                // result.user on success.
                JSONObject result = new JSONObject(String.valueOf(msg.obj)).getJSONObject("result");
                if (!result.getBoolean("status")) {
                    Toast.makeText(getApplicationContext(), result.getString("msg"), Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject user = result.getJSONObject("user");
                LocalData localData = new LocalData();
                // id and mobile go under LocalData's own key names, and the USER_KEYS values are
                // stored under their JSON names; optString stores "" for any key the user object
                // lacks.
                localData.SaveData(getApplicationContext(), LocalData.ID, user.getString("id"));
                localData.SaveData(getApplicationContext(), LocalData.USERNAME, user.getString("mobile"));
                for (String key : USER_KEYS) {
                    localData.SaveData(getApplicationContext(), key, user.optString(key));
                }
                // 身份名称缓存到本地 (同注册第三步), 个人中心和侧栏按它显示身份
                ThreadPoolUtils.execute(new HttpGetThread(identityHand, netHand, APIAdress.DataClass,
                        APIAdress.GetBusinessTypeListMethod, new ArrayList<String>()));
                Toast.makeText(getApplicationContext(), "登录成功！", Toast.LENGTH_SHORT).show();
                // The page closes right away without waiting for the business-type request, whose
                // reply is handled by identityHand.
                setResult(RESULT_OK);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * result.list is an object that maps each business-type id to its name; only ids not yet in
     * the database are inserted, so names already stored are never updated.
     */
    private Handler identityHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != 200) {
                return;
            }
            try {
                JSONObject list = new JSONObject(String.valueOf(msg.obj)).getJSONObject("result").getJSONObject("list");
                BusinessTypeDatabase businessTypeDatabase = new BusinessTypeDatabase(getApplicationContext());
                for (Iterator<String> ids = list.keys(); ids.hasNext(); ) {
                    String id = ids.next();
                    if (!businessTypeDatabase.Exist(id)) {
                        businessTypeDatabase.Insert(id, list.getString(id));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Handler netHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 600 is handled, and it shows the shared network-error text.
            if (msg.what == 600) {
                Toast.makeText(getApplicationContext(), ConfigSetting.NETWORKERROR, Toast.LENGTH_SHORT).show();
            }
        }
    };
}
