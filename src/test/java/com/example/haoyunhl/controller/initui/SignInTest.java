/*
 * Tests registration, login, password reset and the local checks of the login form against the
 * server. The SMS code is read back from LocalData under validatecode after the app requests it.
 * Login is checked both through LoginActivity and directly against the server through login(),
 * which leaves the app's stored data untouched. Each test uses its own mobile number so the server
 * accounts stay apart.
 */
package com.example.haoyunhl.controller.initui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.AppTestCase;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.RpcHttp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTestCase {
    /**
     * The Robolectric application that LocalData reads from and writes to.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private String local(String key) {
        return new LocalData().GetStringData(app, key);
    }

    /**
     * Returns the server's status for that mobile and password without going through any screen.
     */
    private static boolean login(String phone, String password) throws Exception {
        String answer = new RpcHttp().post(APIAdress.AuthClass, APIAdress.LoginMethod,
                Arrays.asList("mobile:" + phone, "password:" + password));
        return new JSONObject(answer).getJSONObject("result").getBoolean("status");
    }

    /** Asks for the SMS code on a screen and types back the one that the server sent. */
    private void enterCode(Activity activity, String phone) throws Exception {
        type(activity, R.id.telphoneOne, phone);
        click(activity, R.id.GetReCode);
        // The code request is asynchronous; a non-empty validatecode marks the server's answer.
        waitFor(() -> !local("validatecode").isEmpty());
        type(activity, R.id.passwordContentOne, local("validatecode"));
        click(activity, R.id.registNext);
    }

    @Test
    public void registerThenLogIn() throws Exception {
        RegistOneActivity one = Robolectric.buildActivity(RegistOneActivity.class).setup().get();
        enterCode(one, "13900000001");
        Intent toTwo = nextStarted();
        assertEquals(RegistTwoActivity.class.getName(), toTwo.getComponent().getClassName());

        RegistTwoActivity two = Robolectric.buildActivity(RegistTwoActivity.class, toTwo).setup().get();
        type(two, R.id.passwordContentFirst, "secret1");
        type(two, R.id.confirmpasswordContent, "secret1");
        click(two, R.id.registNext);
        Intent toThree = nextStarted();

        RegistThreeActivity three = Robolectric.buildActivity(RegistThreeActivity.class, toThree).setup().get();
        // chuanzhu picks the ship owner role before confirming.
        click(three, R.id.chuanzhu);
        click(three, R.id.confirmAndLogin);
        // Confirming opens a dialog, and registration goes ahead only after its positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtPositive).performClick();
        waitFor(() -> "注册成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(three.isFinishing());

        LoginActivity login = logIn("13900000001", "secret1");
        assertTrue(login.isFinishing());
        // A successful login stores the mobile as username and a non-empty id.
        assertEquals("13900000001", local("username"));
        assertFalse(local("id").isEmpty());
    }

    @Test
    public void registeringATakenNumberIsRefused() throws Exception {
        // The number is registered first, so RegistThreeActivity, given the phone and password
        // extras directly, collides with it.
        register("13900000006", "secret6", "2");
        RegistThreeActivity three = Robolectric.buildActivity(RegistThreeActivity.class,
                new Intent().putExtra("telphone", "13900000006").putExtra("password", "other66")).setup().get();
        click(three, R.id.chuanzhu);
        click(three, R.id.confirmAndLogin);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtPositive).performClick();
        waitFor(() -> "注册失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(three.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        register("13900000002", "secret2", "2");
        LoginActivity login = logIn("13900000002", "wrong22");
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A refused login stores no id.
        assertEquals("", local("id"));
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        register("13900000003", "oldpass", "2");
        UpdatePasswordOneActivity one = Robolectric.buildActivity(UpdatePasswordOneActivity.class).setup().get();
        enterCode(one, "13900000003");

        UpdatePasswordTwoActivity two = Robolectric.buildActivity(UpdatePasswordTwoActivity.class, nextStarted()).setup().get();
        type(two, R.id.passwordContentFirst, "newpass");
        type(two, R.id.confirmpasswordContent, "newpass");
        click(two, R.id.confirmandlogin);
        waitFor(() -> "修改密码成功！".equals(ShadowToast.getTextOfLatestToast()));

        // The new password must work and the old one must fail.
        assertTrue(login("13900000003", "newpass"));
        assertFalse(login("13900000003", "oldpass"));
    }

    @Test
    public void codeForAnUnknownNumberIsRefused() throws Exception {
        UpdatePasswordOneActivity one = Robolectric.buildActivity(UpdatePasswordOneActivity.class).setup().get();
        type(one, R.id.telphoneOne, "13900000004");
        click(one, R.id.GetReCode);
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // No code is stored for an unregistered number.
        assertEquals("", local("validatecode"));
    }

    @Test
    public void emptyPhoneIsNotSent() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.password, "secret5");
        click(login, R.id.btn_login);
        // An empty phone is refused before any request, so the progress bar is never shown.
        assertEquals("\"手机号\"不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.progressBar.getVisibility());
    }

    @Test
    public void oneKeyLoginNeedsTheAgreementThenFallsBackToTheForm() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // One-key login first needs the agreement box ticked; once ticked, it fails to get the
        // local number here and moves focus to the phone field.
        click(login, R.id.tv_one_key_login);
        assertEquals("请先阅读并同意《用户服务协议》", ShadowToast.getTextOfLatestToast());
        click(login, R.id.rl_login_check);
        click(login, R.id.tv_one_key_login);
        assertEquals("本机号码获取失败，请使用其他手机号码登录", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.telphone).hasFocus());
    }

    @Test
    public void registrationOpensTheUserAgreement() {
        RegistOneActivity one = Robolectric.buildActivity(RegistOneActivity.class).setup().get();
        // The agreement link on the first registration screen starts AgreementActivity with its
        // title.
        click(one, R.id.showAgreement);
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, nextStarted()).setup().get();
        assertEquals("用户服务协议", ((android.widget.TextView) agreement.findViewById(R.id.title)).getText().toString());
    }
}
