/*
 * Robolectric tests for NewFrameActivity and the screens it opens. Most tests sign in through
 * AppTestCase, drive views with click and type, and then check toasts, started intents and the
 * in-process server's data. The test reads server state by reflection from static maps in
 * AuthClass and MobileSmsClass, and it reads the stored user id through LocalData. Server answers
 * arrive asynchronously, so assertions on them go through waitFor. Checks the screen makes by
 * itself, such as an empty choice or a wrong code, are asserted straight after the click.
 */
package com.example.haoyunhl.controller.newframework;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.AppTestCase;
import com.example.haoyunhl.controller.initui.BoatTrackActivity;
import com.example.haoyunhl.controller.initui.FootprintActivity;
import com.example.haoyunhl.controller.newframework.modules.findgoodmodule.NeedStowageActivity;
import com.example.haoyunhl.controller.newframework.modules.findgoodmodule.SendPalletsActivity;
import com.example.haoyunhl.utils.RpcHttp;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.initui.LoginActivity;
import com.example.haoyunhl.controller.initui.SettingActivity;
import com.example.haoyunhl.controller.newframework.modules.messagepush.MessageActivity;
import com.example.haoyunhl.controller.newframework.modules.messagepush.MessageDetailsActivity;
import com.example.haoyunhl.controller.newframework.modules.messagepush.MessageListActivity;
import com.example.haoyunhl.server.AuthClass;
import com.example.haoyunhl.server.MobileSmsClass;
import com.example.haoyunhl.utils.LocalData;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FrameTest extends AppTestCase {
    /**
     * The Robolectric application is the context for LocalData reads and writes, and its shadow
     * records the activities that get started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads a value the app stored through LocalData. Under key "id" it is the signed-in user's
     * id, which logOut expects to be empty after exit.
     */
    private String local(String key) {
        return new LocalData().GetStringData(app, key);
    }

    /**
     * Reads a static field of a server class by reflection. setAccessible lets a private field be
     * read, and get(null) works only because the field is static. The element type T is never
     * checked, so a wrong T shows up only where a value is used.
     */
    @SuppressWarnings("unchecked")
    private static <T> Map<String, T> serverMap(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return (Map<String, T>) field.get(null);
    }

    /**
     * Looks up the signed-in user's server record by the stored id while holding the AuthClass
     * class lock, so the read cannot interleave with code synchronized on that lock. The monitor
     * is reentrant, so a caller already holding it, as bannedUserIsBlocked does, can still call
     * this.
     */
    private JSONObject serverUser() throws Exception {
        synchronized (AuthClass.class) {
            return AuthClass_users().get(local("id"));
        }
    }

    /**
     * The server's users keyed by user id; deleteAccount checks that its user's key has gone.
     */
    private static Map<String, JSONObject> AuthClass_users() throws Exception {
        return serverMap(AuthClass.class, "users");
    }

    /** The frame, once the user's info has come from the server. */
    private NewFrameActivity frame(String mobile) throws Exception {
        NewFrameActivity frame = Robolectric.buildActivity(NewFrameActivity.class).setup().get();
        // The phone number in txtUserPhone marks the answer as rendered; without this wait, later
        // clicks would race the load.
        waitFor(() -> mobile.equals(((TextView) frame.findViewById(R.id.txtUserPhone)).getText().toString()));
        return frame;
    }

    private String startedClass() throws Exception {
        // peekNextStartedActivity leaves the intent queued, so nextStarted can still take it after
        // the wait; this covers starts that happen only once an answer arrives.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return nextStarted().getComponent().getClassName();
    }

    /** A user without an identity must pick one; the server stores it. */
    @Test
    public void chooseIdentity() throws Exception {
        // Signed in with "-1", the frame opens with the choiceSF panel showing.
        signIn("13921030001", "-1");
        NewFrameActivity frame = frame("13921030001");
        assertEquals(View.VISIBLE, frame.findViewById(R.id.choiceSF).getVisibility());
        // Confirming with nothing picked gets its toast at once, so no wait is needed.
        click(frame, R.id.llSure);
        assertEquals("\"身份\"至少选择一个！", ShadowToast.getTextOfLatestToast());
        // Picking chuanzhu and confirming sends the choice; the server record then holds
        // bussiness_type "1" and the panel goes to GONE.
        click(frame, R.id.chuanzhu);
        click(frame, R.id.llSure);
        waitFor(() -> "1".equals(serverUser().getString("bussiness_type")));
        waitFor(() -> frame.findViewById(R.id.choiceSF).getVisibility() == View.GONE);
    }

    /** Logging out in the settings forgets the user and shows the login. */
    @Test
    public void logOut() throws Exception {
        signIn("13921030002", "2");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Exit clears the stored id and starts LoginActivity synchronously, so both are checked
        // without waitFor.
        click(setting, R.id.userexit);
        assertEquals("", local("id"));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The SMS code sent to the user's number deletes the account; a wrong code is refused. */
    @Test
    public void deleteAccount() throws Exception {
        signIn("13921030003", "1");
        // The id is kept before deletion, because afterwards its absence from the server's users
        // is what proves the account is gone.
        String uid = local("id");
        NewFrameActivity frame = frame("13921030003");
        // zxAccount shows the rl_zx panel, and getCode asks the server to send a code to the
        // user's number.
        click(frame, R.id.zxAccount);
        assertEquals(View.VISIBLE, frame.findViewById(R.id.rl_zx).getVisibility());
        click(frame, R.id.getCode);
        waitFor(() -> "\"验证码\"已发送,请稍等！".equals(ShadowToast.getTextOfLatestToast()));
        // The wrong code "000" gets its toast synchronously, before any wait.
        type(frame, R.id.editCode, "000");
        click(frame, R.id.tv_zx);
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());

        // The right code is read from the server's sent map, keyed by phone number.
        type(frame, R.id.editCode, MobileSmsClass_sent().get("13921030003"));
        click(frame, R.id.tv_zx);
        waitFor(() -> !AuthClass_users().containsKey(uid));
    }

    /** A deletion that the server refuses (the code was replaced by a newer one) keeps the user signed in. */
    @Test
    public void refusedDeletionKeepsUserSignedIn() throws Exception {
        signIn("13921030009", "1");
        String uid = local("id");
        NewFrameActivity frame = frame("13921030009");
        click(frame, R.id.zxAccount);
        click(frame, R.id.getCode);
        waitFor(() -> "\"验证码\"已发送,请稍等！".equals(ShadowToast.getTextOfLatestToast()));
        // The code the screen will submit is captured first. Newer codes are then requested until
        // the stored one differs, because a new code could by chance equal the old one.
        String code = MobileSmsClass_sent().get("13921030009");
        while (code.equals(MobileSmsClass_sent().get("13921030009"))) {
            new RpcHttp().post(APIAdress.MobileSmsClass, APIAdress.SendNoneValidCodeMethod,
                    Arrays.asList("telephone:13921030009"));
        }
        type(frame, R.id.editCode, code);
        click(frame, R.id.tv_zx);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Advancing the main looper by four seconds runs the main-thread work scheduled within
        // that time, so the id check sees its effects.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(uid, local("id"));
    }

    /**
     * Verification codes the server sent, keyed by phone number.
     */
    private static Map<String, String> MobileSmsClass_sent() throws Exception {
        return serverMap(MobileSmsClass.class, "sent");
    }

    /** The version check finds nothing newer; about us opens the about-us article. */
    @Test
    public void versionAndAboutUs() throws Exception {
        signIn("13921030004", "2");
        NewFrameActivity frame = frame("13921030004");
        // The version check's toast is asserted at once, without waitFor.
        click(frame, R.id.llVersion);
        assertEquals("当前为最新版本", ShadowToast.getTextOfLatestToast());

        click(frame, R.id.mySetting);
        // The intent that mySetting started is reused to build SettingActivity, so the screen gets
        // the same extras the frame gave it.
        Intent toSetting = nextStarted();
        assertEquals(SettingActivity.class.getName(), toSetting.getComponent().getClassName());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, toSetting).setup().get();
        click(setting, R.id.aboutus);
        assertEquals(MessageDetailsActivity.class.getName(), startedClass());
    }

    /** The message centre lists the catalogs; a catalog opens its list. */
    @Test
    public void messages() throws Exception {
        signIn("13921030005", "1");
        NewFrameActivity frame = frame("13921030005");
        click(frame, R.id.msgCenter);
        Intent toMessages = nextStarted();
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, toMessages).setup().get();
        ListView list = ((PullToRefreshListView) messages.findViewById(R.id.messageListView)).getRefreshableView();
        // More than one entry is needed because position 1 is clicked next. That catalog opens
        // MessageListActivity with key "notice".
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        list.performItemClick(null, 1, 1);
        Intent toList = nextStarted();
        assertEquals(MessageListActivity.class.getName(), toList.getComponent().getClassName());
        assertEquals("notice", toList.getStringExtra("key"));
    }

    /** A banned user gets the blocking dialog in the frame. */
    @Test
    public void bannedUserIsBlocked() throws Exception {
        signIn("13921030006", "1");
        // The server record is changed under the AuthClass lock; the lock taken again inside
        // serverUser is the same monitor on the same thread.
        synchronized (AuthClass.class) {
            serverUser().put("prohibit", "1");
        }
        // A fresh frame loads the changed record, and the dialog's txtMessage must mention 禁用.
        Robolectric.buildActivity(NewFrameActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage)).getText().toString()
                .contains("禁用"));
    }

    /** The 加油 and 货险 tabs follow the switches the server gave at start. */
    @Test
    public void tabsFollowSwitches() throws Exception {
        // With both stored values at "0" the grid has three entries. Re-saving under "1" with "1"
        // changes only that one value, and a new frame then shows four.
        new LocalData().SaveData(app, "0", "0");
        new LocalData().SaveData(app, "1", "0");
        NewFrameActivity off = Robolectric.buildActivity(NewFrameActivity.class).setup().get();
        assertEquals(3, ((android.widget.GridView) off.findViewById(R.id.allCategoriesGridView)).getAdapter().getCount());
        new LocalData().SaveData(app, "1", "1");
        NewFrameActivity on = Robolectric.buildActivity(NewFrameActivity.class).setup().get();
        assertEquals(4, ((android.widget.GridView) on.findViewById(R.id.allCategoriesGridView)).getAdapter().getCount());
    }

    /** The listings the user opened are among the footprints that the drawer shows; a live one opens again. */
    @Test
    public void footprints() throws Exception {
        signIn("13921030007", "1");
        // The publisher's access token comes from the frame. A cargo and a shipping listing are
        // then posted straight to the server with RpcHttp, and each id comes back under result.id.
        String token = frame("13921030007").getAccessToken();
        String today = inDays(0);
        String answer = new RpcHttp().post(APIAdress.CargoClass, APIAdress.AddCargo, Arrays.asList("access_token:" + token,
                "name:黄沙", "weight:500", "b_port_id:1-101", "e_port_id:2-201", "b_time:" + today, "valid_count:5"));
        String cargoId = new JSONObject(answer).getJSONObject("result").getString("id");
        answer = new RpcHttp().post(APIAdress.ShippingClass, APIAdress.AddShipping, Arrays.asList("access_token:" + token,
                "ship_id:9001", "n_port:1-101", "n_time:" + today, "valid_count:5"));
        String shippingId = new JSONObject(answer).getJSONObject("result").getString("id");

        // A second user opens the cargo first and the shipping second, so the ship is the later
        // footprint.
        signIn("13921030008", "2");
        Robolectric.buildActivity(NeedStowageActivity.class, new Intent().putExtra("cargo_id", cargoId)).setup();
        Robolectric.buildActivity(SendPalletsActivity.class, new Intent().putExtra("shipping_id", shippingId)
                .putExtra("ship_id", "9001").putExtra("VIP", "0")).setup();
        NewFrameActivity frame = frame("13921030008");
        // llZJ starts FootprintActivity, and that intent builds the screen.
        click(frame, R.id.llZJ);
        Intent toFootprints = nextStarted();
        assertEquals(FootprintActivity.class.getName(), toFootprints.getComponent().getClassName());
        FootprintActivity footprints = Robolectric.buildActivity(FootprintActivity.class, toFootprints).setup().get();
        ListView seen = ((PullToRefreshListView) footprints.findViewById(R.id.isee_listView)).getRefreshableView();
        // Header and footer views are subtracted from the adapter count, so the wait is for
        // exactly two footprint rows.
        waitFor(() -> seen.getAdapter() != null
                && seen.getAdapter().getCount() - seen.getHeaderViewsCount() - seen.getFooterViewsCount() == 2);
        // the latest first: the ship with its tonnage, certificates and cover, then the cargo, which opens again
        View ship = seen.getAdapter().getView(seen.getHeaderViewsCount(), null, seen);
        assertEquals("3200吨", ((TextView) ship.findViewById(R.id.txtShipWeight)).getText().toString());
        assertEquals(View.VISIBLE, ship.findViewById(R.id.shipauthImage).getVisibility());
        assertEquals(View.VISIBLE, ship.findViewById(R.id.hasCover).getVisibility());
        // Rows are built with getView from the header offset. Clicking the second row, the cargo,
        // starts NeedStowageActivity.
        seen.getAdapter().getView(seen.getHeaderViewsCount() + 1, null, seen).performClick();
        assertEquals(NeedStowageActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** A cargo among the footprints shows its weight, and its price where the price goes. */
    @Test
    public void cargoFootprintShowsWeightAndPrice() throws Exception {
        signIn("13921030010", "1");
        // The cargo is posted without a price parameter; its footprint then shows 面议 in
        // txtGoodPrice next to the weight 500.
        String answer = new RpcHttp().post(APIAdress.CargoClass, APIAdress.AddCargo, Arrays.asList("access_token:"
                + frame("13921030010").getAccessToken(), "name:黄沙", "weight:500", "b_port_id:1-101",
                "e_port_id:2-201", "b_time:" + inDays(0), "valid_count:5"));
        String cargoId = new JSONObject(answer).getJSONObject("result").getString("id");

        signIn("13921030011", "2");
        Robolectric.buildActivity(NeedStowageActivity.class, new Intent().putExtra("cargo_id", cargoId)).setup();
        // FootprintActivity is built directly here, without going through the frame.
        FootprintActivity footprints = Robolectric.buildActivity(FootprintActivity.class).setup().get();
        ListView seen = ((PullToRefreshListView) footprints.findViewById(R.id.isee_listView)).getRefreshableView();
        waitFor(() -> seen.getAdapter() != null
                && seen.getAdapter().getCount() - seen.getHeaderViewsCount() - seen.getFooterViewsCount() == 1);
        View cargo = seen.getAdapter().getView(seen.getHeaderViewsCount(), null, seen);
        assertEquals("500", ((TextView) cargo.findViewById(R.id.txtGoodCount)).getText().toString());
        assertEquals("面议", ((TextView) cargo.findViewById(R.id.txtGoodPrice)).getText().toString());
    }

    /** A guest may look up three ships on the 定位 tab; the fourth look-up asks for the login. */
    @Test
    public void guestFourthLookUpAsksForLogin() throws Exception {
        // No one signs in, so the frame runs as a guest, and showIndex 2 selects the tab that
        // holds editShipName.
        new LocalData().SaveData(app, "0", "0");
        new LocalData().SaveData(app, "1", "0");
        NewFrameActivity frame = Robolectric.buildActivity(NewFrameActivity.class,
                new Intent(app, NewFrameActivity.class).putExtra("showIndex", 2)).setup().get();
        EditText shipName = (EditText) frame.findViewById(R.id.editShipName);
        shipName.setText("长江之星");
        // Each of the first three searches must start BoatTrackActivity.
        for (int i = 0; i < 3; i++) {
            shipName.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertEquals(BoatTrackActivity.class.getName(), startedClass());
        }
        // The fourth search starts LoginActivity instead, with need_login set true.
        shipName.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent toLogin = nextStarted();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertTrue(toLogin.getBooleanExtra("need_login", false));
    }
}
