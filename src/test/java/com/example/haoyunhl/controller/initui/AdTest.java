/*
 * Tests posting, listing, renewing and viewing advertisements against the server. A member gets
 * two free ads after the trial call. Posts within that quota finish the add screen, and the next
 * post routes to payment. A non-member is sent to payment with the price shown on screen. Helpers
 * sign in, fill the add form with a region picked from ADChoiceAddressActivity, and call server
 * methods directly with the access token of an open screen. The rule checks cover both the
 * client's empty-title toast and the server's own refusals.
 */
package com.example.haoyunhl.controller.initui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.AppTestCase;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.my_ad.AdPayActivity;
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
import static org.robolectric.Shadows.shadowOf;

public class AdTest extends AppTestCase {
    /**
     * The Robolectric application, used to build intents and read the app's LocalData.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The server's answer ("result") to a call made with the screen's access_token. */
    private static JSONObject call(BaseActivity activity, String classUrl, String method, String... params) throws Exception {
        // getAccessToken is not public, so it is reached by reflection; its token is appended as
        // the last parameter.
        java.lang.reflect.Method token = BaseActivity.class.getDeclaredMethod("getAccessToken");
        token.setAccessible(true);
        List<String> list = new ArrayList<>(Arrays.asList(params));
        list.add("access_token:" + token.invoke(activity));
        // The reply is parsed as JSON; a reply without a result object throws JSONException and
        // fails the test.
        return new JSONObject(new RpcHttp().post(classUrl, method, list)).getJSONObject("result");
    }

    /** A member with the free trial (two free ads), logged in again so that the app knows it. */
    private static void signInMember(String mobile) throws Exception {
        signIn(mobile, "2");
        // Any activity of the app works here, because it only supplies the access token for the
        // trial call.
        MyAdActivity any = Robolectric.buildActivity(MyAdActivity.class).setup().get();
        // The trial call must answer with status true before the second login.
        assertTrue(call(any, APIAdress.OIL, APIAdress.VIP_FREE).getBoolean("status"));
        logIn(mobile, "secret");
    }

    /** AddAD with the title, the text and the region from ADChoiceAddress, once the member's quota is known. */
    private static AddADActivity fillAd(String title) throws Exception {
        AddADActivity add = Robolectric.buildActivity(AddADActivity.class).setup().get();
        // The quota is known once either the member text is filled or the non-member block is
        // shown.
        waitFor(() -> ((TextView) add.findViewById(R.id.tvIsVip)).length() > 0
                || add.findViewById(R.id.llNoVip).getVisibility() == View.VISIBLE);
        type(add, R.id.etTitle, title);
        type(add, R.id.etContent, title + "的内容");
        click(add, R.id.rlAddress);
        // The address row starts the region screen; the test builds that screen from the intent
        // and feeds its result back to AddAD.
        Intent toRegion = nextStarted();
        assertEquals(ADChoiceAddressActivity.class.getName(), toRegion.getComponent().getClassName());
        ADChoiceAddressActivity region = Robolectric.buildActivity(ADChoiceAddressActivity.class, toRegion).setup().get();
        pickFirst(region, R.id.gvProvince);
        pickFirst(region, R.id.gvCity);
        click(region, R.id.tvOk);
        // Pressing OK must finish the region screen, since finishing is how its result is
        // returned.
        assertTrue(region.isFinishing());
        shadowOf(add).receiveResult(toRegion, shadowOf(region).getResultCode(), shadowOf(region).getResultIntent());
        return add;
    }

    /** Clicks the first item of a grid of ADChoiceAddress once the server's list is in it. */
    private static void pickFirst(Activity region, int grid) throws Exception {
        GridView gv = (GridView) region.findViewById(grid);
        waitFor(() -> gv.getAdapter() != null);
        // The click goes to the rlAll view inside item 0, not to the grid item itself.
        gv.getAdapter().getView(0, null, gv).findViewById(R.id.rlAll).performClick();
    }

    @Test
    public void adsWithinTheFreeQuotaAreStoredAndListedThenPaymentIsAsked() throws Exception {
        signInMember("13900015011");
        // Posts the two free ads one after the other.
        for (String title : new String[]{"运力广告", "船期广告"}) {
            AddADActivity add = fillAd(title);
            // The free count shown drops with each post: 2 before the first ad, 1 before the
            // second.
            assertEquals("您当前是青铜会员，可免费发" + (title.equals("运力广告") ? 2 : 1) + "次广告（不含单独购买的广告次数）",
                    ((TextView) add.findViewById(R.id.tvIsVip)).getText().toString());
            click(add, R.id.addAD);
            waitFor(add::isFinishing);
            assertEquals("广告投放成功", ShadowToast.getTextOfLatestToast());
        }

        AddADActivity third = fillAd("第三条广告");
        // With the quota used up, the non-member block shows, and submitting opens payment with
        // paytype 1.
        assertEquals(View.VISIBLE, third.findViewById(R.id.llNoVip).getVisibility());
        click(third, R.id.addAD);
        Intent toPay = nextStarted();
        assertEquals(AdPayActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals("1", toPay.getStringExtra("paytype"));
        AdPayActivity pay = Robolectric.buildActivity(AdPayActivity.class, toPay).setup().get();
        click(pay, R.id.btnPay);
        // Paying starts the payment entry activity and stores adpay = yes in LocalData.
        assertEquals("com.example.haoyunhl.controller.wxapi.WXPayEntryActivity", nextStarted().getComponent().getClassName());
        assertEquals("yes", new LocalData().GetStringData(app, "adpay"));

        MyAdActivity mine = Robolectric.buildActivity(MyAdActivity.class).setup().get();
        ListView lv = (ListView) mine.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter() != null);
        // Only the two free ads are listed. The first row is the first ad posted, showing the city
        // picked on the region screen.
        assertEquals(2, lv.getAdapter().getCount());
        View first = lv.getAdapter().getView(0, null, lv);
        assertEquals("运力广告", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("南京港", ((TextView) first.findViewById(R.id.tvCity)).getText().toString());
    }

    @Test
    public void myAdIsRenewedThroughPayment() throws Exception {
        signInMember("13900015012");
        AddADActivity add = fillAd("续费广告");
        click(add, R.id.addAD);
        waitFor(add::isFinishing);

        MyAdActivity mine = Robolectric.buildActivity(MyAdActivity.class).setup().get();
        ListView lv = (ListView) mine.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter() != null);
        lv.performItemClick(null, 0, 0);
        MyAdDetailActivity detail = Robolectric.buildActivity(MyAdDetailActivity.class, nextStarted()).setup().get();
        assertEquals("续费广告的内容", ((TextView) detail.findViewById(R.id.tvContent)).getText().toString());
        click(detail, R.id.tvRenew);
        ADRenewActivity renew = Robolectric.buildActivity(ADRenewActivity.class, nextStarted()).setup().get();
        GridView gv = (GridView) renew.findViewById(R.id.gv);
        waitFor(() -> gv.getAdapter() != null);
        // Package 1 costs 135 yuan for 30 ads; a typed custom count of 7 replaces the choice until
        // it is cleared.
        gv.performItemClick(null, 1, 1);
        gv.getAdapter().getView(1, null, gv);
        assertEquals("135元", ((TextView) renew.findViewById(R.id.tvPayMoney)).getText().toString());
        TextView choice = (TextView) renew.findViewById(R.id.tvChoice);
        type(renew, R.id.etZDY, "7");
        waitFor(() -> choice.getText().toString().equals("7次"));
        type(renew, R.id.etZDY, ""); // a cleared custom count falls back to the chosen package
        gv.getAdapter().getView(1, null, gv);
        assertEquals("30次", choice.getText().toString());
        assertEquals("135元", ((TextView) renew.findViewById(R.id.tvPayMoney)).getText().toString());
        // The pay intent carries paytype 2 for a renewal and the chosen count 30 as strip.
        click(renew, R.id.btnPay);
        Intent toPay = nextStarted();
        assertEquals(AdPayActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals("2", toPay.getStringExtra("paytype"));
        assertEquals("30", toPay.getStringExtra("strip"));
    }

    @Test
    public void bannerAdOpensItsDetail() throws Exception {
        signInMember("13900015013");
        AddADActivity add = fillAd("横幅广告");
        click(add, R.id.addAD);
        waitFor(add::isFinishing);
        // The new ad's id is the first entry of the server's own-ad list, requested with mine:1.
        JSONObject mine = call(add, APIAdress.ShipClass, APIAdress.AD_FRAGMENT, "mine:1");
        String id = mine.getJSONArray("data").getJSONObject(0).getString("id");

        // The detail screen is opened with where set to ptgg and the ad's id, and its content is
        // loaded from the server.
        Intent intent = new Intent(app, ADDetailActivity.class).putExtra("where", "ptgg").putExtra("id", id)
                .putExtra("title", "横幅广告");
        ADDetailActivity detail = Robolectric.buildActivity(ADDetailActivity.class, intent).setup().get();
        TextView content = (TextView) detail.findViewById(R.id.tvContent);
        waitFor(() -> content.length() > 0);
        assertEquals("横幅广告的内容", content.getText().toString());
    }

    @Test
    public void memberAskingForMoreThanTheFreeAdsCanSubmit() throws Exception {
        signInMember("13900015015");
        AddADActivity add = fillAd("加量广告");
        // Asking for 3 ads while 2 are free still lets the form submit and finish.
        type(add, R.id.etVip, "3");
        click(add, R.id.addAD);
        waitFor(add::isFinishing);
    }

    @Test
    public void nonMemberPaysTheShownPrice() throws Exception {
        signIn("13900015016", "2");
        AddADActivity add = fillAd("付费广告");
        TextView price = (TextView) add.findViewById(R.id.tvPayMoney);
        // The price is ready once it reads as digits and dots followed by 元.
        waitFor(() -> price.getText().toString().matches("[0-9.]+元"));
        click(add, R.id.addAD);
        Intent toPay = nextStarted();
        assertEquals(AdPayActivity.class.getName(), toPay.getComponent().getClassName());
        // The money extra is the shown price without its unit, for example 12.5元 gives 12.5.
        assertEquals(price.getText().toString().replace("元", ""), toPay.getStringExtra("money"));
    }

    @Test
    public void adRulesAreKept() throws Exception {
        signIn("13900015014", "2");
        AddADActivity add = Robolectric.buildActivity(AddADActivity.class).setup().get();
        // An empty form is refused on the client with a toast, and the screen stays open.
        click(add, R.id.addAD);
        assertEquals("请先输入广告标题", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        // Sending an empty title straight to the server shows that the server enforces the title
        // rule too.
        JSONObject noTitle = call(add, APIAdress.ShipClass, APIAdress.AD_REQUEST, "title:", "words:内容", "city:江苏省",
                "is_member:1");
        assertEquals("请输入广告标题", noTitle.getString("data"));
        // A non-member claiming is_member 1 is refused with status false.
        JSONObject notMember = call(add, APIAdress.ShipClass, APIAdress.AD_REQUEST, "title:广告", "words:内容",
                "city:江苏省", "is_member:1");
        assertFalse(notMember.getBoolean("status"));
        assertEquals("开通会员后才能免费发布广告", notMember.getString("data"));
    }
}
