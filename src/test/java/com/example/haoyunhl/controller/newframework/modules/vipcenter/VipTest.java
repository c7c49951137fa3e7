package com.example.haoyunhl.controller.newframework.modules.vipcenter;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.example.haoyunhl.AppTestCase;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.RpcHttp;
import com.example.haoyunhl.utils.LocalData;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class VipTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    private String local(String key) {
        return new LocalData().GetStringData(app, key);
    }

    /** The user as the server answers GetUserInfoMethod, asked with the screen's access_token. */
    private static JSONObject serverUser(BaseActivity activity) throws Exception {
        java.lang.reflect.Method method = BaseActivity.class.getDeclaredMethod("getAccessToken");
        method.setAccessible(true);
        return new JSONObject(new RpcHttp().post(APIAdress.UserClass, APIAdress.GetUserInfoMethod,
                Arrays.asList("access_token:" + method.invoke(activity)))).getJSONObject("result").getJSONObject("user");
    }

    @Test
    public void payingForMembershipLeavesTheUserUnpaid() throws Exception {
        signIn("13900015001", "2");
        VipRechargeActivity recharge = Robolectric.buildActivity(VipRechargeActivity.class).setup().get();
        TextView price = (TextView) recharge.findViewById(R.id.tvPrice);
        waitFor(() -> price.getText().length() > 0);
        assertEquals("¥30/月", price.getText().toString());
        click(recharge, R.id.tvSure);
        Intent pay = nextStarted();
        assertEquals("com.example.haoyunhl.controller.wxapi.WXPayEntryActivity", pay.getComponent().getClassName());
        assertEquals("payVip", local("adpay"));
        assertEquals("0", serverUser(recharge).getString("is_member"));
    }
}
