/*
 * Exercises the profile screens against the server. The tests cover an edited name that survives
 * reopening, a refused empty name and a stored head image. They also cover a recorded identity
 * switch, a nickname changed in the personal centre, and saves made while signed out being sent to
 * login. Each test signs in with its own mobile number, so the accounts on the server do not
 * collide. Server state is checked directly through RpcHttp, using the access token of the screen
 * under test.
 */
package com.example.haoyunhl.controller.initui;

import android.content.Intent;
import android.widget.TextView;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.AppTestCase;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.NewFrameActivity;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.RpcHttp;
import com.example.haoyunhl.widget.DeleteEditText;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestCase {

    /**
     * Camera and storage permissions are granted before each test, so screens that check them find
     * them granted.
     */
    @Before
    public void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private static String shown(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void editedNameShowsWhenReopened() throws Exception {
        signIn("13908000001", "2");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The phone number appearing marks that the user info has loaded from the server.
        waitFor(() -> shown(info, R.id.myphone).equals("13908000001"));
        click(info, R.id.username);
        Intent toName = nextStarted();
        assertEquals(UpdateUserNameActivity.class.getName(), toName.getComponent().getClassName());

        UpdateUserNameActivity name = Robolectric.buildActivity(UpdateUserNameActivity.class, toName).setup().get();
        // A new user's name is prefilled with the mobile number it was registered under.
        assertEquals("13908000001", ((DeleteEditText) name.findViewById(R.id.userNameText)).GetValue());
        ((DeleteEditText) name.findViewById(R.id.userNameText)).SetValue("张三");
        click(name, R.id.saveData);
        // The screen finishing marks that the save answer arrived and succeeded.
        waitFor(name::isFinishing);
        assertEquals("修改姓名成功！", ShadowToast.getTextOfLatestToast());

        // A new UserInfoActivity loads again from the server, so the name seen must be the stored
        // one.
        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitFor(() -> shown(again, R.id.myname).equals("张三"));
    }

    @Test
    public void emptyNameIsRefused() throws Exception {
        signIn("13908000002", "2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateUserNameActivity.class)
                .putExtra("username", "13908000002");
        UpdateUserNameActivity name = Robolectric.buildActivity(UpdateUserNameActivity.class, intent).setup().get();
        ((DeleteEditText) name.findViewById(R.id.userNameText)).SetValue("");
        click(name, R.id.saveData);
        // The refusal is waited for, so it may come from the server answer; the screen must stay
        // open.
        waitFor(() -> "修改姓名失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!name.isFinishing());
    }

    /** The access_token that the screen sends. */
    private static String token(BaseActivity activity) throws Exception {
        // getAccessToken is called through reflection with access checks off, so the test sends
        // exactly the token the screen would send.
        java.lang.reflect.Method method = BaseActivity.class.getDeclaredMethod("getAccessToken");
        method.setAccessible(true);
        return (String) method.invoke(activity);
    }

    @Test
    public void newHeadImageIsStored() throws Exception {
        signIn("13908000003", "2");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitFor(() -> shown(info, R.id.myphone).equals("13908000003"));
        click(info, R.id.userImage);
        // The VerificationTest helpers choose the album item of the sheet and hand a photo back to
        // the screen.
        VerificationTest.sheetItem("相册");
        VerificationTest.pickPhoto(info);
        waitFor(() -> "修改头像成功！".equals(ShadowToast.getTextOfLatestToast()));

        // An image_url ending in .jpg on the server's user record shows the upload was stored.
        assertTrue(new JSONObject(new RpcHttp().post(APIAdress.UserClass, APIAdress.GetUserInfoMethod,
                Arrays.asList("access_token:" + token(info)))).getJSONObject("result").getJSONObject("user")
                .getString("image_url").endsWith(".jpg"));
    }

    /** After a plain sign-in the drawer and the personal centre show the identity; the switch is recorded. */
    @Test
    public void identitySwitchedAfterPlainSignIn() throws Exception {
        signIn("13908000005", "2");
        NewFrameActivity frame = Robolectric.buildActivity(NewFrameActivity.class).setup().get();
        // Business type "2" shows as 货主 in the drawer once the user info has loaded.
        waitFor(() -> shown(frame, R.id.userRole).equals("货主"));
        click(frame, R.id.myCenter);
        AuthenticationActivity centre = Robolectric.buildActivity(AuthenticationActivity.class, nextStarted()).setup().get();
        waitFor(() -> shown(centre, R.id.identity).equals("货主(点击可修改)"));
        // While the label reads 点击可修改, tapping it offers a sheet; choosing 船东 switches the
        // identity and the label changes to the locked text.
        click(centre, R.id.identity);
        VerificationTest.sheetItem("船东");
        waitFor(() -> shown(centre, R.id.identity).equals("船东(修改请联系客服)"));

        // The server's is_change "1" records that the one switch has been used.
        assertEquals("1", new JSONObject(new RpcHttp().post(APIAdress.UserClass, APIAdress.GetUserInfoMethod,
                Arrays.asList("access_token:" + token(centre)))).getJSONObject("result").getJSONObject("user")
                .getString("is_change"));
    }

    /** An unverified user changes the nickname in the personal centre opened from the drawer. */
    @Test
    public void unverifiedUserChangesTheNicknameInThePersonalCentre() throws Exception {
        signIn("13908000006", "2");
        NewFrameActivity frame = Robolectric.buildActivity(NewFrameActivity.class).setup().get();
        click(frame, R.id.myCenter);
        AuthenticationActivity centre = Robolectric.buildActivity(AuthenticationActivity.class, nextStarted()).setup().get();
        // 去认证 marks the user as unverified and the centre as loaded.
        waitFor(() -> shown(centre, R.id.usernameAuthResult).equals("去认证"));
        click(centre, R.id.myname);
        // Tapping the name opens an inline input row rather than another screen.
        assertEquals(android.view.View.VISIBLE, centre.findViewById(R.id.rl_input_time).getVisibility());
        click(centre, R.id.tv_set);
        // An empty nickname is refused at once, before any request.
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        type(centre, R.id.et_input, "老王");
        click(centre, R.id.tv_set);
        waitFor(() -> shown(centre, R.id.myname).equals("老王"));
    }

    @Test
    public void signedOutUserIsSentToLogIn() throws Exception {
        // Each of these tests passes the extra key that the given screen reads its starting value
        // from.
        savedSignedOut(UpdateUserNameActivity.class, "username", "someone");
    }

    @Test
    public void signedOutUserIsSentToLogInFromCompanyAddress() throws Exception {
        savedSignedOut(UpdateUserUnitAddressActivity.class, "userUnitAddress", "南京市");
    }

    @Test
    public void signedOutUserIsSentToLogInFromCompanyName() throws Exception {
        savedSignedOut(UpdateUserUnitNameActivity.class, "userUnitName", "好运航运公司");
    }

    /** Signed out, saves the value on the given profile screen: told so and sent to log in. */
    private static void savedSignedOut(Class<? extends android.app.Activity> screen, String key, String value) throws Exception {
        // Clearing the stored "id" is how these tests make the app signed out.
        new LocalData().ClearData(RuntimeEnvironment.getApplication(), "id");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value);
        // Saving is pressed straight away; the value comes from the intent extra.
        click(Robolectric.buildActivity(screen, intent).setup().get(), R.id.saveData);
        waitFor(() -> "没有登录！".equals(ShadowToast.getTextOfLatestToast()));
        // Besides the toast, the login screen must be the next one started.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
