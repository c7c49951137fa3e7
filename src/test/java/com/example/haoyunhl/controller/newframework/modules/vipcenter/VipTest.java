/*
 * Tests the membership flows by combining screens with direct server calls. call reads a screen's
 * access token through reflection, adds it to the request parameters, posts through RpcHttp and
 * returns the answer's "result" object. The tests then check server state through the user record
 * and client state through values saved with LocalData. Each test signs in with its own number,
 * and the trial-claiming tests claim through the server so that later screens or calls see a
 * member.
 */
package com.example.haoyunhl.controller.newframework.modules.vipcenter;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.AppTestCase;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.initui.AddADActivity;
import com.example.haoyunhl.controller.newframework.NewFrameActivity;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.RpcHttp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class VipTest extends AppTestCase {
    /**
     * Context for reading values that the app saved with LocalData.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private String local(String key) {
        return new LocalData().GetStringData(app, key);
    }

    /** The server's answer ("result") to a call made with the screen's access_token. */
    static JSONObject call(BaseActivity activity, String classUrl, String method, String... params) throws Exception {
        // getAccessToken is looked up on BaseActivity itself and made accessible, so it works for
        // any screen that extends BaseActivity.
        java.lang.reflect.Method token = BaseActivity.class.getDeclaredMethod("getAccessToken");
        token.setAccessible(true);
        List<String> list = new ArrayList<>(Arrays.asList(params));
        // Parameters are "key:value" strings, and the token is added after the ones the caller
        // gave.
        list.add("access_token:" + token.invoke(activity));
        // If the answer has no "result" object, getJSONObject throws and the test fails.
        return new JSONObject(new RpcHttp().post(classUrl, method, list)).getJSONObject("result");
    }

    private static JSONObject serverUser(BaseActivity activity) throws Exception {
        return call(activity, APIAdress.UserClass, APIAdress.GetUserInfoMethod).getJSONObject("user");
    }

    @Test
    public void payingForMembershipLeavesTheUserUnpaid() throws Exception {
        signIn("13900015001", "2");
        VipRechargeActivity recharge = Robolectric.buildActivity(VipRechargeActivity.class).setup().get();
        TextView price = (TextView) recharge.findViewById(R.id.tvPrice);
        // The price is filled in asynchronously, so the test waits for text before comparing.
        waitFor(() -> price.getText().length() > 0);
        assertEquals("¥30/月", price.getText().toString());
        click(recharge, R.id.tvSure);
        Intent pay = nextStarted();
        // Confirming only opens the WeChat pay screen; the payment is never completed.
        assertEquals("com.example.haoyunhl.controller.wxapi.WXPayEntryActivity", pay.getComponent().getClassName());
        // The "adpay" value records that the payment under way is for membership.
        assertEquals("payVip", local("adpay"));
        // Since no payment went through, the server still reports the user as not a member.
        assertEquals("0", serverUser(recharge).getString("is_member"));
    }

    @Test
    public void freeTrialIsClaimedOnceAndShownInThePurchases() throws Exception {
        signIn("13900015002", "2");
        PurchaseRecordActivity before = Robolectric.buildActivity(PurchaseRecordActivity.class).setup().get();
        // A user with no purchases gets a toast instead of a list.
        waitFor(() -> "暂无购买记录".equals(ShadowToast.getTextOfLatestToast()));
        // Before the claim is_receive is "1"; after it is "0", so "1" marks a trial that can still
        // be claimed.
        assertEquals("1", serverUser(before).getString("is_receive"));

        JSONObject claim = call(before, APIAdress.OIL, APIAdress.VIP_FREE);
        assertEquals("领取成功", claim.getString("msg"));
        // Claiming a second time is refused with its own message.
        JSONObject again = call(before, APIAdress.OIL, APIAdress.VIP_FREE);
        assertFalse(again.getBoolean("status"));
        assertEquals("您已领取过免费会员", again.getString("msg"));
        JSONObject user = serverUser(before);
        assertEquals("1", user.getString("is_member"));
        assertEquals("0", user.getString("is_receive"));

        // A new records screen reloads the list, which now holds the trial as its first entry.
        PurchaseRecordActivity records = Robolectric.buildActivity(PurchaseRecordActivity.class).setup().get();
        ListView lv = (ListView) records.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter() != null);
        TextView title = (TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tvTitle);
        assertEquals("免费领取青铜会员", title.getText().toString());
    }

    @Test
    public void aRightNeedsMembership() throws Exception {
        signIn("13900015003", "2");
        VipRechargeActivity screen = Robolectric.buildActivity(VipRechargeActivity.class).setup().get();
        JSONObject refused = call(screen, APIAdress.OIL, APIAdress.VIP_AUTHORITY, "type:1");
        assertFalse(refused.getBoolean("status"));
        assertEquals("开通会员后才能使用此权益", refused.getString("msg"));
        // The VIP centre call for level 1 is also refused before membership.
        assertFalse(call(screen, APIAdress.OIL, APIAdress.VIP_CENTER, "level:1").getBoolean("status"));

        call(screen, APIAdress.OIL, APIAdress.VIP_FREE);
        // "data" is itself a JSON string, so it is parsed a second time to read the right's total.
        JSONObject right = new JSONObject(call(screen, APIAdress.OIL, APIAdress.VIP_AUTHORITY, "type:1").getString("data"));
        assertEquals("2", right.getString("total"));
    }

    @Test
    public void vipCentreOpensBeforeTheProfileIsStored() throws Exception {
        signIn("13900015005", "2");
        VipCenterActivity center = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        TextView name = (TextView) center.findViewById(R.id.tvName);
        waitFor(() -> name.getText().length() > 0);
        // Only the ending of the name is checked, so the test does not depend on the surname.
        assertTrue(name.getText().toString().endsWith("先生"));
    }

    /** A member's 广告宣传 right in the drawer's VIP centre leads to publishing an ad. */
    @Test
    public void adRightLeadsToPublishingAnAd() throws Exception {
        signIn("13900015004", "2");
        new LocalData().SaveData(app, "0", "1");
        NewFrameActivity frame = Robolectric.buildActivity(NewFrameActivity.class).setup().get();
        // The frame has loaded once the stored "detail" value reads "1", and only then is the user
        // details entry clicked.
        waitFor(() -> "1".equals(local("detail")));
        click(frame, R.id.userDtails);
        VipCenterActivity center = Robolectric.buildActivity(VipCenterActivity.class, nextStarted()).setup().get();
        // Claiming the trial from the centre makes this user a member before the ad right is
        // opened.
        click(center, R.id.ivGetNow);
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        click(center, R.id.llAD);
        VipPowerActivity power = Robolectric.buildActivity(VipPowerActivity.class, nextStarted()).setup().get();
        TextView can = (TextView) power.findViewById(R.id.tvCan);
        // Two remaining ad uses matches the total the server reports for a fresh trial member.
        waitFor(() -> can.getText().toString().startsWith("剩余广告宣传2次"));
        click(power, R.id.tvGoUse);
        // Tapping use on the right must start the ad publishing screen.
        assertEquals(AddADActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
