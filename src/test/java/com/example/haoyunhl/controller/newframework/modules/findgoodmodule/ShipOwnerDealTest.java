/*
 * Robolectric tests of the ship owner's side of a deal and of the screens around it: asking to
 * carry a cargo, loading, unloading and the progress lists, paying the information fee by wallet,
 * managing ships, and finding and searching cargo. Setup data go straight to the server through
 * RpcHttp via call, with the access_token of whoever is signed in, read by reflection from
 * BaseActivity; the screens under test then read that data back. Because token() and uid() read
 * the current sign-in, a test captures them before it signs in as the other party. Screens are
 * built one by one from the intent the previous screen started, and asynchronous loads are awaited
 * with waitFor, some by reflecting into private fields.
 */
package com.example.haoyunhl.controller.newframework.modules.findgoodmodule;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.AppTestCase;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.initui.AddBoatActivity;
import com.example.haoyunhl.controller.initui.BoatManageActivity;
import com.example.haoyunhl.controller.initui.LoginActivity;
import com.example.haoyunhl.controller.initui.ShipAuthActivity;
import com.example.haoyunhl.controller.newframework.modules.ShiperFragment;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.server.AccountClass;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.MD5;
import com.example.haoyunhl.utils.RpcHttp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ship owner finds cargo, asks to carry a cargo, loads and unloads it, and tips the cargo owner from his wallet. */
public class ShipOwnerDealTest extends AppTestCase {
    /**
     * The application whose stored data LocalData reads in uid() and in the sign-out step below.
     */
    private static final Application app = RuntimeEnvironment.getApplication();

    /**
     * Posts the "key:value" params to the class URL and method through RpcHttp and returns the
     * "result" object of the JSON reply; a reply without "result" throws JSONException.
     */
    private static JSONObject call(String classUrl, String method, String... params) throws Exception {
        return new JSONObject(new RpcHttp().post(classUrl, method, Arrays.asList(params))).getJSONObject("result");
    }

    /** The access_token of the signed-in user, as the screens send it. */
    private static String token() throws Exception {
        // getAccessToken is not public on BaseActivity, so it is looked up by name and made
        // accessible before the call.
        java.lang.reflect.Method method = BaseActivity.class.getDeclaredMethod("getAccessToken");
        method.setAccessible(true);
        // No lifecycle step runs on this BaseActivity; it only serves as the receiver of the
        // reflected call.
        return (String) method.invoke(Robolectric.buildActivity(BaseActivity.class).get());
    }

    private static String uid() {
        // The signed-in user's id as stored under "id"; clearing that key is how a test below
        // drops the sign-in.
        return new LocalData().GetStringData(app, "id");
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Same as the activity overload, for a row view taken from a list adapter.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The cargo owner (mobile) publishes a cargo 南京 → 镇江; answers [cargo_id, cargo owner's uid]. */
    private static String[] cargoOf(String mobile) throws Exception {
        // Role "2" is the cargo owner's side; the cargo owner is still signed in when this
        // returns, so callers acting as the ship owner sign in again.
        signIn(mobile, "2");
        String today = inDays(0);
        // A 1000 t cargo from port 1-101 to 1-102 starting today, valid_count 5, sent with the
        // cargo owner's token.
        String id = call(APIAdress.CargoClass, APIAdress.AddCargo, "access_token:" + token(), "name:黄沙",
                "weight:1000", "b_port_id:1-101", "e_port_id:1-102", "b_time:" + today, "valid_count:5").getString("id");
        // uid() is read while the cargo owner is still signed in, so the second entry is that
        // owner's id.
        return new String[]{id, uid()};
    }

    /** The signed-in ship owner publishes registry ship 9001 empty at 南京; answers the shipping_id. */
    private static String shipping() throws Exception {
        String today = inDays(0);
        // Sends the current token, so the ship owner must be signed in first; the listing offers
        // 1000 t empty at port 1-101 from today.
        return call(APIAdress.ShippingClass, APIAdress.AddShipping, "access_token:" + token(), "ship_id:9001",
                "cargo_ton:1000", "n_port:1-101", "n_time:" + today, "valid_count:5").getString("id");
    }

    /** Opens the cargo's page and waits until it has the cargo's owner. */
    private static NeedStowageActivity cargoPage(Intent intent) throws Exception {
        return loaded(Robolectric.buildActivity(NeedStowageActivity.class, intent).setup());
    }

    /** The opened cargo page, once its cargo owner has come. */
    private static NeedStowageActivity loaded(ActivityController<NeedStowageActivity> page) throws Exception {
        NeedStowageActivity need = page.get();
        // userInfoModel is private, so it is read by reflection; it turns non-null once the cargo
        // owner's info has come.
        java.lang.reflect.Field user = NeedStowageActivity.class.getDeclaredField("userInfoModel");
        user.setAccessible(true);
        waitFor(() -> user.get(need) != null);
        return need;
    }

    /** On the cargo's page the ship owner asks to carry it with his listing; answers the ShipOrderGood intent. */
    private static Intent askToCarry(String cargoId, String shippingId) throws Exception {
        // With shipping_id in the intent the request goes with that listing.
        NeedStowageActivity need = cargoPage(new Intent().putExtra("cargo_id", cargoId).putExtra("shipping_id", shippingId));
        click(need, R.id.nextButton);
        // A one-element array lets the lambda keep the started intent, since lambdas capture only
        // effectively final locals.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    private static String dealStatus(String dealId) throws Exception {
        // The status comes back as a string: "0" after the request, "3" after loading and "4"
        // after unloading in the first test.
        return call(APIAdress.DealClass, APIAdress.GetCurrentDealStatus, "deal_id:" + dealId).getString("deal_status");
    }

    private static void confirmDialog() {
        // Must run right after the click that opens the dialog, since it taps the most recent one.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtPositive).performClick();
    }

    @Test
    public void askToCarryThenLoadAndUnload() throws Exception {
        String[] cargo = cargoOf("13921020001");
        // Captured while the cargo owner is signed in; after the next sign-in token() answers for
        // the ship owner.
        String ownerToken = token();
        signIn("13921020002", "1");
        // shipping() runs after that sign-in, so the listing belongs to the ship owner.
        Intent toDeal = askToCarry(cargo[0], shipping());
        assertEquals("预约成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(ShipOrderGoodActivity.class.getName(), toDeal.getComponent().getClassName());
        String dealId = toDeal.getStringExtra("deal_id");
        assertEquals("0", dealStatus(dealId));

        // the same request again is refused
        askToCarryRefused(cargo[0], toDeal.getStringExtra("shipping_id"));

        // the cargo owner accepts; the ship owner loads, then unloads
        call(APIAdress.DealClass, APIAdress.ConfirmDeal, "access_token:" + ownerToken, "deal_id:" + dealId);
        // Built after the cargo owner's confirmation, so the screen's buttons match the confirmed
        // deal.
        ShipOrderGoodActivity deal = Robolectric.buildActivity(ShipOrderGoodActivity.class, toDeal).setup().get();
        click(deal, R.id.haveLoadedButton);
        confirmDialog();
        // Polls the server status and the screen together: loading moves the status to "3", and
        // the unload button must also be shown before it is tapped.
        waitFor(() -> "3".equals(dealStatus(dealId)) && deal.findViewById(R.id.haveUnLoadedButton).getVisibility() == android.view.View.VISIBLE);
        click(deal, R.id.haveUnLoadedButton);
        confirmDialog();
        waitFor(() -> "4".equals(dealStatus(dealId)));

        // the progress tab lists each step with its time, on the ship owner's side and then on the cargo owner's
        String today = inDays(0);
        // Four steps are expected, each dated today: request, confirmation, loading, unloading.
        List<String> done = Arrays.asList("提交预约 " + today, "对方确认 " + today, "船东装货 " + today, "船东卸货 " + today);
        DealStatusListActivity shipSide = Robolectric.buildActivity(DealStatusListActivity.class, new Intent()
                .putExtra("shipping_id", toDeal.getStringExtra("shipping_id")).putExtra("deal_id", dealId)).setup().get();
        assertEquals(done, steps((ListView) shipSide.findViewById(R.id.dealStatusListView)));
        // Signs in again as the cargo owner before opening that side's progress list.
        logIn("13921020001", "secret");
        GoodDealStatusListActivity cargoSide = Robolectric.buildActivity(GoodDealStatusListActivity.class,
                new Intent().putExtra("deal_id", dealId)).setup().get();
        assertEquals(done, steps((ListView) cargoSide.findViewById(R.id.dealStatusListView)));
    }

    /** The steps that the progress tab lists once they came, each as "step date". */
    private static List<String> steps(ListView list) throws Exception {
        waitFor(() -> list.getAdapter() != null);
        List<String> steps = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            // Keeps the part of txtDate before the first space, so "D T" becomes "D" and only the
            // date is compared.
            steps.add(text(item, R.id.txtStatus) + " " + text(item, R.id.txtDate).split(" ")[0]);
        }
        return steps;
    }

    private static void askToCarryRefused(String cargoId, String shippingId) throws Exception {
        NeedStowageActivity need = cargoPage(new Intent().putExtra("cargo_id", cargoId).putExtra("shipping_id", shippingId));
        // Clears earlier toasts so the wait can end only on the refusal this tap causes.
        ShadowToast.reset();
        click(need, R.id.nextButton);
        waitFor(() -> "已经预约过了!".equals(ShadowToast.getTextOfLatestToast()));
        // A refused request starts no screen.
        assertEquals(null, nextStarted());
    }

    @Test
    public void ownCargoCannotBeAskedFor() throws Exception {
        String[] cargo = cargoOf("13921020003");
        // cargoOf left the cargo owner signed in, so the owner is asking for his own cargo, with
        // no listing passed.
        NeedStowageActivity need = cargoPage(new Intent().putExtra("cargo_id", cargo[0]));
        click(need, R.id.nextButton);
        // Checked right after the tap, without a wait.
        assertEquals("自己的船盘不能请求自己的货盘!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapsBeforeTheCargoArrives() throws Exception {
        String[] cargo = cargoOf("13921020031");
        // holdRequests hands back a latch; counting it down in finally releases the held requests
        // even when an assertion fails.
        CountDownLatch held = holdRequests();
        try {
            NeedStowageActivity need = Robolectric.buildActivity(NeedStowageActivity.class,
                    new Intent().putExtra("cargo_id", cargo[0])).setup().get();
            // Tapped before the cargo has come; the test needs only that the tap does not throw.
            click(need, R.id.phoneButton);
            // With the stored id cleared the user counts as signed out, and the next tap opens
            // LoginActivity.
            new LocalData().ClearData(RuntimeEnvironment.getApplication(), "id");
            click(need, R.id.nextButton);
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        } finally {
            held.countDown();
        }
    }

    /** Back from adding a ship, the owner's ships are fetched again; a later return leaves the closed panel closed. */
    @Test
    public void shipsAreFetchedAgainOnlyOnTheReturnFromAddingAShip() throws Exception {
        String[] cargo = cargoOf("13921020032");
        signIn("13921020033", "1");
        // Gives this owner one ship, so the ship panel has a ship to list.
        call(APIAdress.ShipClass, APIAdress.AddShipMethod, "access_token:" + token(), "name:苏运3301", "deadweight:1500");
        ActivityController<NeedStowageActivity> page = Robolectric.buildActivity(NeedStowageActivity.class,
                new Intent().putExtra("cargo_id", cargo[0])).setup();
        // loaded waits for the cargo owner's info before the first tap.
        NeedStowageActivity need = loaded(page);
        View panel = need.findViewById(R.id.showSelectShipLinearlayout);
        click(need, R.id.nextButton);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        click(need, R.id.addBoartLinearlayout);
        assertEquals(AddBoatActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Replays the return from AddBoatActivity on the same controller; the ships are fetched
        // again and the panel shows.
        page.pause().stop().restart().start().resume();
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        click(need, R.id.closeImage);
        // A second return, this time not from adding a ship.
        page.pause().stop().restart().start().resume();
        // Awaiting a countdown queued on ThreadPoolUtils, then idling the main looper, lets any
        // fetch sent on the return post its result before the panel is checked.
        CountDownLatch done = new CountDownLatch(1);
        ThreadPoolUtils.execute(done::countDown); // after any request that the return sent
        done.await();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, panel.getVisibility());
    }

    /** In the ship panel the owner taps his second ship, which has no listing, after his first, whose listing expired. */
    @Test
    public void tappedShipWithoutListingGetsItsOwnListing() throws Exception {
        String[] cargo = cargoOf("13921020021");
        signIn("13921020022", "1");
        // Two ships, their ids kept, so the listing made later can be traced to the second.
        String first = call(APIAdress.ShipClass, APIAdress.AddShipMethod, "access_token:" + token(), "name:苏运2201", "deadweight:1500").getString("id");
        String second = call(APIAdress.ShipClass, APIAdress.AddShipMethod, "access_token:" + token(), "name:苏运2202", "deadweight:2500").getString("id");
        // The first ship's listing starts three days back with valid_count 1.
        call(APIAdress.ShippingClass, APIAdress.AddShipping, "access_token:" + token(), "ship_id:" + first,
                "cargo_ton:1500", "n_port:1-101", "n_time:" + inDays(-3), "valid_count:1"); // expired
        NeedStowageActivity need = cargoPage(new Intent().putExtra("cargo_id", cargo[0]));
        click(need, R.id.nextButton);
        // txtShipName2 shows the second ship once the panel has its ships.
        waitFor(() -> text(need, R.id.txtShipName2).equals("苏运2202"));
        click(need, R.id.txtShipName2);
        // The empty-at place is picked in the page's own lists: first province, then first port,
        // each after its list has loaded.
        click(need, R.id.txtSelectPosition);
        ListView provinces = (ListView) need.findViewById(R.id.provinceListView);
        waitFor(() -> provinces.getAdapter() != null);
        provinces.performItemClick(provinces.getAdapter().getView(0, null, provinces), 0, 0);
        ListView ports = (ListView) need.findViewById(R.id.cityListView);
        waitFor(() -> ports.getAdapter() != null && ports.getAdapter().getCount() > 0);
        ports.performItemClick(ports.getAdapter().getView(0, null, ports), 0, 0);
        // The tapped ship has no listing, so the request goes with a listing made for it, as the
        // checks below confirm.
        click(need, R.id.storeCargo);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        // The started intent carries the shipping_id; the listing itself sits under info.shipping
        // in the reply.
        JSONObject listing = call(APIAdress.ShippingClass, APIAdress.GetShippingInfo,
                "shipping_id:" + next[0].getStringExtra("shipping_id")).getJSONObject("info").getJSONObject("shipping");
        assertEquals(second, listing.getString("ship_id"));
        assertEquals("", listing.getString("over_shipping_id")); // the first ship's expired listing is not replaced
    }

    private static InputPayPasswordActivity payScreen(String dealId, String price) {
        // order_type "1" matches the information fee screens, and price is a bare number string.
        return Robolectric.buildActivity(InputPayPasswordActivity.class, new Intent().putExtra("deal_id", dealId)
                .putExtra("price", price).putExtra("order_type", "1")).setup().get();
    }

    @Test
    public void payInformationFeeByWalletOnlyWithRightPasswordAndBalance() throws Exception {
        String[] cargo = cargoOf("13921020004");
        signIn("13921020005", "1");
        String dealId = askToCarry(cargo[0], shipping()).getStringExtra("deal_id");
        // The wallet of the ship owner just signed in, keyed by uid().
        JSONObject wallet = AccountClass.wallet(uid());
        // The stored pay password is an MD5 of the salt followed by "246810", hashed again with
        // the same salt appended; the screen must derive the same value from the typed digits.
        wallet.put("pay_password", MD5.GetMD5Code(MD5.GetMD5Code("hyhl" + "246810") + "hyhl"));
        // A balance of 60.00: a 50 payment fits, a 100 payment does not.
        wallet.put("balance", "60.00");

        InputPayPasswordActivity wrong = payScreen(dealId, "50");
        // "111111" does not match the stored hash, so the wrong-password toast comes.
        type(wrong, R.id.pswView, "111111");
        waitFor(() -> "支付密码输入错误,请你重新输入!".equals(ShadowToast.getTextOfLatestToast()));

        InputPayPasswordActivity tooMuch = payScreen(dealId, "100");
        type(tooMuch, R.id.pswView, "246810");
        // 100 exceeds the 60.00 balance: the payment fails and the balance stays 60.00.
        waitFor(() -> "支付失败,请您稍后再试!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("60.00", AccountClass.wallet(uid()).getString("balance"));

        InputPayPasswordActivity pay = payScreen(dealId, "50");
        type(pay, R.id.pswView, "246810");
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals("支付成功!", ShadowToast.getTextOfLatestToast());
        // 60.00 minus 50 leaves 10.00, and the cargo owner's wallet, found by the uid kept from
        // cargoOf, shows 50.00.
        assertEquals("10.00", AccountClass.wallet(uid()).getString("balance"));
        assertEquals("50.00", AccountClass.wallet(cargo[1]).getString("balance"));

        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, next[0]).setup().get();
        // The result screen names wallet payment and shows the paid 50 with its unit.
        assertEquals("账户余额支付", text(result, R.id.alipayType));
        assertEquals("50元", text(result, R.id.rechargeNumber));
    }

    /** On AddBoatActivity picks the first ship type of the type dialog. */
    private static void pickFirstType(AddBoatActivity add) throws Exception {
        // shipTypeList is private and filled from the server; waiting until it is non-empty means
        // the dialog has a first type to pick.
        java.lang.reflect.Field types = AddBoatActivity.class.getDeclaredField("shipTypeList");
        types.setAccessible(true);
        waitFor(() -> !((java.util.List<?>) types.get(add)).isEmpty());
        click(add, R.id.typeLinearLayout);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listView);
        // Selects row 0, then confirms the dialog with txtOK.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        dialog.findViewById(R.id.txtOK).performClick();
    }

    @Test
    public void addEditAndDeleteMyShip() throws Exception {
        signIn("13921020006", "1");
        AddBoatActivity add = Robolectric.buildActivity(AddBoatActivity.class).setup().get();
        // An empty form stops at the ship-name check.
        click(add, R.id.submit);
        assertEquals("\"船名\"不能为空!", ShadowToast.getTextOfLatestToast());
        type(add, R.id.nameText, "苏运2102");
        type(add, R.id.nationalityText, "南京");
        // A tonnage of 0 is refused with the must-be-above-0 toast; 2500 typed next replaces it.
        type(add, R.id.deadweightText, "0");
        click(add, R.id.submit);
        assertEquals("\"载货\"必须大于0!", ShadowToast.getTextOfLatestToast());
        type(add, R.id.deadweightText, "2500");
        pickFirstType(add);
        type(add, R.id.lengthText, "60");
        type(add, R.id.widthText, "12");
        click(add, R.id.submit);
        Intent[] next = new Intent[1];
        // A stored ship opens BoatManageActivity, whose intent is reused for later screens.
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals("添加船舶成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(BoatManageActivity.class.getName(), next[0].getComponent().getClassName());

        BoatManageActivity manage = Robolectric.buildActivity(BoatManageActivity.class, next[0]).setup().get();
        waitFor(() -> text(manage, R.id.boatName).equals("苏运2102"));
        assertEquals("2500吨", text(manage, R.id.deadweight));

        // edit: the form comes filled in, the new tonnage is stored
        click(manage, R.id.editLinearlayout);
        // The edit form is filled from the server; waiting on the name ensures it is loaded before
        // the tonnage is changed.
        AddBoatActivity edit = Robolectric.buildActivity(AddBoatActivity.class, nextStarted()).setup().get();
        waitFor(() -> text(edit, R.id.nameText).equals("苏运2102"));
        type(edit, R.id.deadweightText, "2600");
        click(edit, R.id.submit);
        waitFor(edit::isFinishing);
        assertEquals("更新船舶成功！", ShadowToast.getTextOfLatestToast());
        // Rebuilt from the same intent, the manage screen fetches the ship again and shows 2600吨.
        BoatManageActivity again = Robolectric.buildActivity(BoatManageActivity.class, next[0]).setup().get();
        waitFor(() -> text(again, R.id.deadweight).equals("2600吨"));

        // its certificates: the ship verification opens on it with its name
        ShipAuthActivity auth = Robolectric.buildActivity(ShipAuthActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShipAuthActivity.class).putExtra("where", "auth")).setup().get();
        waitFor(() -> text(auth, R.id.nameText).equals("苏运2102"));

        // delete, after the confirmation
        click(again, R.id.rightText);
        confirmDialog();
        waitFor(again::isFinishing);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        // The server answers status false for the deleted ship, whose id is the shipId extra of
        // the manage screen's intent.
        assertEquals(false, call(APIAdress.ShipClass, APIAdress.GetShipInfoMethod, "access_token:" + token(),
                "ship_id:" + next[0].getStringExtra("shipId")).getBoolean("status"));
    }

    private static List<String> shownCargo(ListView list) {
        // Each row is rendered as name/weight, such as "黄沙/1000吨".
        return shownRows(list, R.id.txtGoodName, R.id.txtGoodCount);
    }

    /** The 找货 tab lists the latest cargo; a tap opens it. */
    @Test
    public void recommendedCargoOnTheFindCargoTab() throws Exception {
        String[] cargo = cargoOf("13921020011");
        signIn("13921020012", "1");
        // Tab 1 holds ShiperFragment; its rows sit in the android.R.id.list view inside
        // cargoListView.
        ListView list = (ListView) frameTab(1, ShiperFragment.class).getView().findViewById(R.id.cargoListView).findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null && !shownCargo(list).isEmpty());
        // The first row shown is the cargo just published, 1000 t of 黄沙.
        assertEquals("黄沙/1000吨", shownCargo(list).get(0));
        // Position getHeaderViewsCount is the first cargo row past the headers.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.allLinearlayout).performClick();
        Intent toCargo = nextStarted();
        assertEquals(NeedStowageActivity.class.getName(), toCargo.getComponent().getClassName());
        assertEquals(cargo[0], toCargo.getStringExtra("cargo_id"));
    }

    /** From the 找货 tab, cargo loading at 武汉港, then of 3000 t and more. */
    @Test
    public void searchCargoByLoadingPortThenByTonnage() throws Exception {
        signIn("13921020013", "2");
        String today = inDays(0);
        // Coal of 2000 t and ore of 5000 t load at 3-301, cement of 5000 t at 1-101; all unload at
        // 1-102.
        for (String[] cargo : new String[][]{{"煤炭", "2000", "3-301"}, {"矿石", "5000", "3-301"}, {"水泥", "5000", "1-101"}}) {
            call(APIAdress.CargoClass, APIAdress.AddCargo, "access_token:" + token(), "name:" + cargo[0], "weight:" + cargo[1],
                    "b_port_id:" + cargo[2], "e_port_id:1-102", "b_time:" + today, "valid_count:5");
        }
        signIn("13921020014", "1");
        // The search entry of the tab opens HighQualityGoodActivity.
        frameTab(1, ShiperFragment.class).getView().findViewById(R.id.showSearchPortsLinearlayout).performClick();
        HighQualityGoodActivity search = Robolectric.buildActivity(HighQualityGoodActivity.class, nextStarted()).setup().get();
        ListView list = (ListView) search.findViewById(R.id.goodListView).findViewById(android.R.id.list);

        // loading port: 湖北, then 武汉港
        click(search, R.id.beginLinearlayout);
        ListView provinces = (ListView) search.findViewById(R.id.provinceListView);
        // Five provinces are listed; position 3 is the 湖北 named in the comment above.
        waitFor(() -> provinces.getAdapter() != null && provinces.getAdapter().getCount() == 5);
        provinces.performItemClick(provinces.getAdapter().getView(3, null, provinces), 3, 3);
        ListView ports = (ListView) search.findViewById(R.id.cityListView);
        // 湖北 has two ports; position 0 is 武汉港.
        waitFor(() -> ports.getAdapter() != null && ports.getAdapter().getCount() == 2);
        ports.performItemClick(ports.getAdapter().getView(0, null, ports), 0, 0);
        waitFor(() -> list.getAdapter() != null && shownCargo(list).contains("煤炭/2000吨"));
        assertTrue(shownCargo(list).contains("矿石/5000吨"));
        // Cement loads at the other port, so the port filter leaves it out.
        assertTrue(!shownCargo(list).contains("水泥/5000吨"));

        // 3000 t and more: the 2000 t cargo drops out
        ListView weights = (ListView) search.findViewById(R.id.weightListView);
        // Five tonnage ranges are listed; position 4 is 3000 t and more.
        waitFor(() -> weights.getAdapter() != null && weights.getAdapter().getCount() == 5);
        weights.performItemClick(weights.getAdapter().getView(4, null, weights), 4, 4);
        // Coal at 2000 t falls below 3000 t and drops out, while ore at 5000 t stays.
        waitFor(() -> !shownCargo(list).contains("煤炭/2000吨"));
        assertTrue(shownCargo(list).contains("矿石/5000吨"));
    }

    /** The words searched for cargo come back as recent searches, the latest first. */
    @Test
    public void cargoSearchWordsAreKeptAsRecentSearches() throws Exception {
        signIn("13921020015", "1");
        HighQualityGoodActivity search = Robolectric.buildActivity(HighQualityGoodActivity.class).setup().get();
        // The search field is the editSearch view inside the searchHeadTitle bar.
        EditText word = (EditText) search.findViewById(R.id.searchHeadTitle).findViewById(R.id.editSearch);
        for (String searched : new String[]{"黄沙", "石油"}) {
            word.setText(searched);
            // IME_ACTION_SEND starts the search as the keyboard's send key would.
            word.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
            // Waiting for the progress view to hide lets each search finish before the next word.
            waitFor(() -> search.findViewById(R.id.loadProcess).getVisibility() == View.GONE);
        }
        // A new screen reads the stored searches again, latest first: 石油, then 黄沙.
        HighQualityGoodActivity again = Robolectric.buildActivity(HighQualityGoodActivity.class).setup().get();
        ListView records = (ListView) again.findViewById(R.id.searchRecordListView);
        waitFor(() -> records.getAdapter() != null);
        assertEquals(Arrays.asList("石油", "黄沙"), Arrays.asList(records.getAdapter().getItem(0), records.getAdapter().getItem(1)));
    }

    /** The ship owner cancels his waiting request on the deal tab of his deal (opened without from_page); the tab closes. */
    @Test
    public void cancelMyWaitingRequestClosesTheDealTab() throws Exception {
        String[] cargo = cargoOf("13921020017");
        signIn("13921020018", "1");
        Intent toDeal = askToCarry(cargo[0], shipping());
        // Opened with hiddenHead, flag and order_type my_order, and without from_page.
        ShipOrderGoodActivity deal = Robolectric.buildActivity(ShipOrderGoodActivity.class, new Intent().putExtra("hiddenHead", true)
                .putExtra("shipping_id", toDeal.getStringExtra("shipping_id")).putExtra("deal_id", toDeal.getStringExtra("deal_id"))
                .putExtra("flag", true).putExtra("order_type", "my_order")).setup().get();
        click(deal, R.id.cancleApplyButton);
        // The wait is for the dialog that holds reasonListView, not just any latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.reasonListView) != null);
        android.app.Dialog reasons = ShadowDialog.getLatestDialog();
        ListView list = (ListView) reasons.findViewById(R.id.reasonListView);
        // The first reason is chosen before submitting.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        reasons.findViewById(R.id.txtSubmit).performClick();
        waitFor(() -> "取消交易成功!".equals(ShadowToast.getTextOfLatestToast()));
        // A successful cancel closes the deal tab.
        assertTrue(deal.isFinishing());
    }

    /** A search word handed to the cargo search (as the 定位 tab's ad does) is the word searched for. */
    @Test
    public void searchWordHandedInIsSearched() throws Exception {
        signIn("13921020019", "1");
        // The custom extra carries the search word, which the field shows as soon as the screen is
        // set up.
        HighQualityGoodActivity search = Robolectric.buildActivity(HighQualityGoodActivity.class,
                new Intent().putExtra("custom", "黄沙")).setup().get();
        EditText word = (EditText) search.findViewById(R.id.searchHeadTitle).findViewById(R.id.editSearch);
        assertEquals("黄沙", word.getText().toString());
    }
}
