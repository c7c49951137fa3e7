package com.example.haoyunhl.controller.initui;

import android.content.Intent;
import android.widget.TextView;

import com.example.haoyunhl.AppTestCase;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.widget.DeleteEditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestCase {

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
        waitFor(() -> shown(info, R.id.myphone).equals("13908000001"));
        click(info, R.id.username);
        Intent toName = nextStarted();
        assertEquals(UpdateUserNameActivity.class.getName(), toName.getComponent().getClassName());

        UpdateUserNameActivity name = Robolectric.buildActivity(UpdateUserNameActivity.class, toName).setup().get();
        assertEquals("13908000001", ((DeleteEditText) name.findViewById(R.id.userNameText)).GetValue());
        ((DeleteEditText) name.findViewById(R.id.userNameText)).SetValue("张三");
        click(name, R.id.saveData);
        waitFor(name::isFinishing);
        assertEquals("修改姓名成功！", ShadowToast.getTextOfLatestToast());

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
        waitFor(() -> "修改姓名失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!name.isFinishing());
    }
}
