/*
 * Robolectric tests of the cargo owner's side of a deal: finding ship listings, booking one with a
 * cargo, the phone-call gate, deal status changes, pausing a cargo, and ship search. Data is set
 * up through call, which posts straight to the server with the access token of whoever is signed
 * in at that moment. shipListing signs in as the ship owner, so each test calls it first and only
 * then signs in as the cargo owner. Screens are built directly with extras and driven by clicks,
 * and results are checked either on screen or by asking the server again through call.
 */
package com.example.haoyunhl.controller.newframework.modules.findgoodmodule;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.AppTestCase;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.database.UserInfoDatabase;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.controller.newframework.modules.CargoerFragment;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.RpcHttp;
import com.example.haoyunhl.widget.HeadTitle;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CargoOwnerDealTest extends AppTestCase {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The server's answer ("result") to a call made as the signed-in user. */
    public static JSONObject call(String classUrl, String method, String... params) throws Exception {
        // The activity is only created, without setup(), and serves solely as a receiver for the
        // private getAccessToken method. The token therefore belongs to the user of the latest
        // signIn or logIn.
        BaseActivity any = Robolectric.buildActivity(SelectGoodActivity.class).get();
        java.lang.reflect.Method token = BaseActivity.class.getDeclaredMethod("getAccessToken");
        token.setAccessible(true);
        // Copies the parameters into an ArrayList because the list from Arrays.asList is
        // fixed-size and add would throw.
        List<String> list = new ArrayList<>(Arrays.asList(params));
        // Parameters are "key:value" strings, and the token is appended as one more of them.
        list.add("access_token:" + token.invoke(any));
        // Returns only the "result" object. getJSONObject throws JSONException if the answer has
        // no such key.
        return new JSONObject(new RpcHttp().post(classUrl, method, list)).getJSONObject("result");
    }

    /** A ship owner reports the registry ship empty at Nanjing; answers the listing's id. */
    static String shipListing(String mobile, String shipId) throws Exception {
        // Leaves this ship owner signed in, so a caller that acts as a cargo owner must sign in
        // again afterwards.
        signIn(mobile, "1");
        return call(APIAdress.ShippingClass, APIAdress.AddShipping, "ship_id:" + shipId, "n_port:1-101",
                "n_time:" + inDays(0), "valid_count:10", "cargo_ton:3000", "remark:", "source:2").getString("id");
    }

    /** The signed-in cargo owner publishes a cargo Nanjing → Wuhu; answers its id. */
    static String cargo(String name) throws Exception {
        // Publishes under the current token, so the caller must already be signed in as the cargo
        // owner.
        return call(APIAdress.CargoClass, APIAdress.AddCargo, "name:" + name, "weight:2000", "price:30",
                "b_port_id:1-101", "e_port_id:2-201", "b_time:" + inDays(0), "valid_count:10", "source:2").getString("id");
    }

    private static ListView shipList(CargoerFragment tab) {
        // The list lives inside the shipListView container under the android.R.id.list id.
        return (ListView) tab.getView().findViewById(R.id.shipListView).findViewById(android.R.id.list);
    }

    @Test
    public void recommendedShipsThenOpenOne() throws Exception {
        String shipping = shipListing("13921010001", "9003");
        signIn("13921010002", "2");
        CargoerFragment tab = frameTab(-1, CargoerFragment.class);
        ListView list = shipList(tab);
        // Having more adapter rows than header views means at least one data row has arrived.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        // In a header-wrapped adapter, the first data row sits at the position equal to the header
        // count. With one header, getView is asked for position 1.
        View item = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("鄂武汉货321", text(item, R.id.txtShipName));
        // the phone icon asks the server's gate first
        item.findViewById(R.id.phonecall).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && "完成实名认证后才能拨打电话".equals(
                text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.txtMessage)));
        // Tapping the row opens SendPalletsActivity, and the listing's id travels in the
        // shipping_id extra.
        item.performClick();
        Intent toListing = nextStarted();
        assertEquals(SendPalletsActivity.class.getName(), toListing.getComponent().getClassName());
        assertEquals(shipping, toListing.getStringExtra("shipping_id"));
    }

    /** The ship listing as the find-ship tab opens it. */
    private static SendPalletsActivity listing(String shipping, String shipId) {
        // Opened with VIP set to "0" and with the same shipping and ship ids the find-ship tab
        // passes.
        return Robolectric.buildActivity(SendPalletsActivity.class, new Intent().putExtra("shipping_id", shipping)
                .putExtra("ship_id", shipId).putExtra("VIP", "0")).setup().get();
    }

    @Test
    public void bookAShipForMyCargo() throws Exception {
        String shipping = shipListing("13921010011", "9004");
        signIn("13921010012", "2");
        cargo("黄沙");
        SendPalletsActivity ship = listing(shipping, "9004");
        // A non-empty ship name shows the listing has loaded.
        waitFor(() -> ((TextView) ship.findViewById(R.id.txtShipName)).getText().length() > 0);
        click(ship, R.id.nextButton);
        Intent toSelect = nextStarted();
        assertEquals(SelectGoodActivity.class.getName(), toSelect.getComponent().getClassName());

        SelectGoodActivity select = Robolectric.buildActivity(SelectGoodActivity.class, toSelect).setup().get();
        ListView goods = (ListView) select.findViewById(R.id.goodListView);
        // Exactly one cargo is expected: the one this user has just published.
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1);
        View good = goods.getAdapter().getView(0, null, goods);
        assertEquals("黄沙", text(good, R.id.txtGoodName));
        // The contact button opens a confirmation dialog, and its positive button sends the
        // booking.
        good.findViewById(R.id.callGooder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtPositive).performClick();
        // A one-element array lets the lambda store the intent, because a lambda can only capture
        // effectively final locals. Each evaluation calls nextStarted until it returns an intent.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals("预约成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(GoodOrderShipActivity.class.getName(), next[0].getComponent().getClassName());

        GoodOrderShipActivity order = Robolectric.buildActivity(GoodOrderShipActivity.class, next[0]).setup().get();
        waitFor(() -> ((TextView) order.findViewById(R.id.txtGoodName)).getText().toString().equals("黄沙"));
        assertEquals("长江888", ((TextView) order.findViewById(R.id.txtShipName)).getText().toString());
    }

    /** Clicks the listing's phone button and answers the gate's dialog once the server answered. */
    private static android.app.Dialog callOwner(SendPalletsActivity ship, String message) throws Exception {
        // Waits until a dialog is showing with the expected message. The message differs from one
        // gate stage to the next, so this check tells the stages apart.
        click(ship, R.id.phoneButton);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.txtMessage).equals(message));
        return ShadowDialog.getLatestDialog();
    }

    /** The back office approves the user's real-name verification (u_review 2). */
    private static void approveVerification() throws Exception {
        // Reaches the static users map of com.example.haoyunhl.server.AuthClass by reflection. It
        // uses the signed-in user's id from LocalData as the key and sets u_review to "2" in that
        // user's record.
        java.lang.reflect.Field users = Class.forName("com.example.haoyunhl.server.AuthClass").getDeclaredField("users");
        users.setAccessible(true);
        String id = new LocalData().GetStringData(RuntimeEnvironment.application, "id");
        ((java.util.Map<String, JSONObject>) users.get(null)).get(id).put("u_review", "2");
    }

    @Test
    public void phoneGateOffersVerificationThenVipThenDials() throws Exception {
        String shipping = shipListing("13921010021", "9001");
        signIn("13921010022", "2");
        SendPalletsActivity ship = listing(shipping, "9001");
        waitFor(() -> ((TextView) ship.findViewById(R.id.txtShipName)).getText().length() > 0);
        // First stage: the unverified user is offered verification, and the positive button opens
        // AuthenticationActivity.
        android.app.Dialog gate = callOwner(ship, "完成实名认证后才能拨打电话");
        assertEquals("去认证", text(gate.findViewById(android.R.id.content), R.id.txtPositive));
        gate.findViewById(R.id.txtPositive).performClick();
        assertEquals("com.example.haoyunhl.controller.initui.AuthenticationActivity", nextStarted().getComponent().getClassName());

        approveVerification();
        frameTab(-1, CargoerFragment.class); // the main frame refreshes the signed-in user
        String id = new LocalData().GetStringData(RuntimeEnvironment.application, "id");
        // Waits until the local UserInfoDatabase copy of the user shows u_review "2" before the
        // listing is opened again.
        waitFor(() -> "2".equals(new UserInfoDatabase(RuntimeEnvironment.application).Get(id).getU_review()));
        // A new listing screen is opened so the gate runs again with the refreshed user. The
        // second stage asks for membership, and its button opens VipCenterActivity.
        SendPalletsActivity verified = listing(shipping, "9001");
        waitFor(() -> ((TextView) verified.findViewById(R.id.txtShipName)).getText().length() > 0);
        gate = callOwner(verified, "开通会员后才能拨打电话");
        gate.findViewById(R.id.txtPositive).performClick();
        assertEquals("com.example.haoyunhl.controller.newframework.modules.vipcenter.VipCenterActivity",
                nextStarted().getComponent().getClassName());

        // After the VIP_FREE call, the third stage offers to dial, showing a masked number.
        call(APIAdress.OIL, APIAdress.VIP_FREE);
        gate = callOwner(verified, "拨打电话1392****021吗?");
        gate.findViewById(R.id.txtPositive).performClick();
        // Confirming starts ACTION_DIAL with a tel: URI of the listing owner's full number. It
        // opens the dialer rather than placing the call.
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13921010021", dial.getDataString());
    }

    private static String status(Activity screen) {
        return ((TextView) screen.findViewById(R.id.txtOrderStatus)).getText().toString();
    }

    /** The cargo-side deal with the extras GoodDealStatusManagerActivity embeds it with (its LocalActivityManager does not run here). */
    private static GoodOrderShipActivity cargoSide(String deal) {
        return Robolectric.buildActivity(GoodOrderShipActivity.class, new Intent().putExtra("hiddenHead", true)
                .putExtra("deal_id", deal).putExtra("flag", true).putExtra("order_type", "my_order")).setup().get();
    }

    @Test
    public void dealFromRequestToConfirmation() throws Exception {
        // The deal is requested through the API rather than the screens, with a new cargo, so the
        // test starts from a waiting request.
        String shipping = shipListing("13921010031", "9002");
        signIn("13921010032", "2");
        String deal = call(APIAdress.DealClass, APIAdress.ReqShippingDeal, "shipping_id:" + shipping,
                "cargo_id:" + cargo("钢材"), "source:2").getString("id");

        // the cargo owner's deals: the request waits for the ship owner
        DealListActivity deals = Robolectric.buildActivity(DealListActivity.class, new Intent().putExtra("flag", true)).setup().get();
        // The deal list sits inside dealListView under the android.R.id.list id.
        ListView list = (ListView) deals.findViewById(R.id.dealListView).findViewById(android.R.id.list);
        // Needing more rows than headers plus footers together ensures at least one real deal row
        // is present.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        View item = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("钢材", text(item, R.id.txtGoodName));
        // The row opens GoodDealStatusManagerActivity carrying the deal id. cargoSide then builds
        // the embedded screen in its place.
        item.findViewById(R.id.allLinearlayout).performClick();
        Intent toDeal = nextStarted();
        assertEquals(GoodDealStatusManagerActivity.class.getName(), toDeal.getComponent().getClassName());
        assertEquals(deal, toDeal.getStringExtra("deal_id"));
        GoodOrderShipActivity waiting = cargoSide(deal);
        waitFor(() -> status(waiting).equals("待他确认"));

        // the ship owner agrees to load, from the cargo that answered his listing (MyShippingDetailsActivity)
        logIn("13921010031", "secret");
        // Built with the extras the ship owner's order page passes: a shipping order opened from
        // the order page.
        ShipOrderGoodActivity ship = Robolectric.buildActivity(ShipOrderGoodActivity.class, new Intent()
                .putExtra("order_type", "shipping_order").putExtra("deal_id", deal).putExtra("from_page", "order_page")).setup().get();
        waitFor(() -> status(ship).equals("待我确认"));
        // The load button asks for confirmation, and the dialog's positive button sends it. The
        // test then polls the server until deal_status turns "1".
        click(ship, R.id.storegeGoodButton);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtPositive).performClick();
        waitFor(() -> call(APIAdress.DealClass, APIAdress.GetCurrentDealStatus, "deal_id:" + deal).getString("deal_status").equals("1"));

        // Signing back in as the cargo owner makes the new cargo-side screen load the deal with
        // that user's token.
        logIn("13921010032", "secret");
        GoodOrderShipActivity confirmed = cargoSide(deal);
        waitFor(() -> status(confirmed).equals("待装货"));
    }

    @Test
    public void myCargoDetailShowsTheBookedShipThenPauseAndResume() throws Exception {
        // The booking is made through the API, and the cargo id is kept for the detail screen and
        // for the pause check.
        String shipping = shipListing("13921010041", "9004");
        signIn("13921010042", "2");
        String cargo = cargo("玉米");
        String deal = call(APIAdress.DealClass, APIAdress.ReqShippingDeal, "shipping_id:" + shipping,
                "cargo_id:" + cargo, "source:2").getString("id");

        // back from the waybill the booking opened: my cargo's detail
        GoodOrderShipActivity order = Robolectric.buildActivity(GoodOrderShipActivity.class, new Intent()
                .putExtra("order_type", "my_order").putExtra("deal_id", deal).putExtra("cargo_id", cargo)
                .putExtra("local_page", "select_good")).setup().get();
        ((HeadTitle) order.findViewById(R.id.headTitle)).getBackLinearLayout().performClick();
        // Given local_page "select_good", the back button starts MyCargoDetailActivity carrying
        // the cargo id.
        Intent toDetail = nextStarted();
        assertEquals(MyCargoDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals(cargo, toDetail.getStringExtra("cargo_id"));

        MyCargoDetailActivity detail = Robolectric.buildActivity(MyCargoDetailActivity.class, toDetail).setup().get();
        // The cargo name sits inside the cargoHeadControl header, and waiting for it means the
        // detail has loaded.
        waitFor(() -> ((TextView) detail.findViewById(R.id.cargoHeadControl).findViewById(R.id.txtGoodName)).getText().toString().equals("玉米"));
        ListView ships = (ListView) detail.findViewById(R.id.orderListView).findViewById(android.R.id.list);
        waitFor(() -> ships.getAdapter() != null && ships.getAdapter().getCount() > ships.getHeaderViewsCount() + ships.getFooterViewsCount());
        // The first data row of orderListView must show the ship booked for this cargo.
        assertEquals("长江888", text(ships.getAdapter().getView(ships.getHeaderViewsCount(), null, ships), R.id.txtShipName));

        // Once the cargo is paused, a new booking request for it is refused, and the server's msg
        // carries the paused text.
        click(detail, R.id.txtPause);
        waitFor(() -> "暂停货盘成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该货盘已暂停!", call(APIAdress.DealClass, APIAdress.ReqShippingDeal, "shipping_id:" + shipping,
                "cargo_id:" + cargo, "source:2").getString("msg"));
        // Resuming is checked by its toast only.
        click(detail, R.id.txtStart);
        waitFor(() -> "开启货盘成功!".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The assertions compare entries of the form name/tonnage built from these two fields of each
     * row.
     */
    private static List<String> shownShips(ListView list) {
        return shownRows(list, R.id.txtShipName, R.id.txtShipWeight);
    }

    @Test
    public void searchShipsAtMyCargosPortThenByTonnage() throws Exception {
        // Two listings from different owners give the search two ships to return.
        shipListing("13921010051", "9003");
        shipListing("13921010052", "9004");
        signIn("13921010053", "2");
        MyCargoDetailActivity detail = Robolectric.buildActivity(MyCargoDetailActivity.class,
                new Intent().putExtra("cargo_id", cargo("大米"))).setup().get();
        waitFor(() -> ((TextView) detail.findViewById(R.id.cargoHeadControl).findViewById(R.id.txtGoodName)).getText().toString().equals("大米"));
        // The find-ship button opens HighQualityShipActivity, built from the same intent.
        click(detail, R.id.findShip);
        Intent toSearch = nextStarted();
        assertEquals(HighQualityShipActivity.class.getName(), toSearch.getComponent().getClassName());

        HighQualityShipActivity search = Robolectric.buildActivity(HighQualityShipActivity.class, toSearch).setup().get();
        ListView list = (ListView) search.findViewById(R.id.goodListView).findViewById(android.R.id.list);
        // the port typed and sent from the keyboard
        android.widget.EditText word = (android.widget.EditText) search.findViewById(R.id.searchHeadTitle).findViewById(R.id.editSearch);
        word.setText("南京港");
        // The editor action SEND is what starts the search.
        word.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        // Both ships appear for the typed port before the tonnage filter is used.
        waitFor(() -> list.getAdapter() != null && shownShips(list).contains("鄂武汉货321/5000吨"));
        assertTrue(shownShips(list).contains("长江888/2000吨"));

        // tonnage 3000 and up: the 2000 t ship drops out
        ListView weights = (ListView) search.findViewById(R.id.weightListView);
        // The tonnage filter has five entries. Clicking index 4 is passed as both the position and
        // the id.
        waitFor(() -> weights.getAdapter() != null && weights.getAdapter().getCount() == 5);
        weights.performItemClick(weights.getAdapter().getView(4, null, weights), 4, 4);
        // After filtering, only the larger ship remains.
        waitFor(() -> !shownShips(list).contains("长江888/2000吨"));
        assertTrue(shownShips(list).contains("鄂武汉货321/5000吨"));
    }

    @Test
    public void cancelMyWaitingRequestWithAReason() throws Exception {
        String shipping = shipListing("13921010061", "9001");
        signIn("13921010062", "2");
        String deal = call(APIAdress.DealClass, APIAdress.ReqShippingDeal, "shipping_id:" + shipping,
                "cargo_id:" + cargo("化肥"), "source:2").getString("id");
        GoodOrderShipActivity order = cargoSide(deal);
        waitFor(() -> status(order).equals("待他确认"));
        // Cancelling opens a reasons dialog. The wait is for a dialog that holds reasonListView,
        // not just any dialog.
        click(order, R.id.cancleApplyButton);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.reasonListView) != null);
        android.app.Dialog reasons = ShadowDialog.getLatestDialog();
        ListView list = (ListView) reasons.findViewById(R.id.reasonListView);
        // Choosing the row at index 1 fixes which reason text the server stores in weiy_reason.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        reasons.findViewById(R.id.txtSubmit).performClick();
        // The server's deal_status turns "2" once the cancellation has gone through.
        waitFor(() -> call(APIAdress.DealClass, APIAdress.GetCurrentDealStatus, "deal_id:" + deal).getString("deal_status").equals("2"));
        assertEquals("运价谈不拢", call(APIAdress.DealClass, APIAdress.GetDeal, "deal_id:" + deal).getJSONObject("deal").getString("weiy_reason"));
        GoodOrderShipActivity cancelled = cargoSide(deal);
        waitFor(() -> status(cancelled).equals("已取消"));
    }

    /** Deleting one of my recent ship searches keeps the others, on the screen and for the next one. */
    @Test
    public void deleteOneRecentShipSearch() throws Exception {
        signIn("13921010071", "2");
        HighQualityShipActivity search = Robolectric.buildActivity(HighQualityShipActivity.class).setup().get();
        android.widget.EditText word = (android.widget.EditText) search.findViewById(R.id.searchHeadTitle).findViewById(R.id.editSearch);
        // Searches for Nanjing first, then Wuhu.
        for (String searched : new String[]{"南京港", "芜湖港"}) {
            word.setText(searched);
            word.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        }
        // A new activity instance lists the records, so the searches must have been stored and not
        // just kept on the first screen.
        ListView records = (ListView) Robolectric.buildActivity(HighQualityShipActivity.class).setup().get()
                .findViewById(R.id.searchRecordListView);
        waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() == 2);
        // Position 1 held Nanjing, so Wuhu is what stays at position 0, which shows the records
        // are listed newest first.
        records.getAdapter().getView(1, null, records).findViewById(R.id.deleteImage).performClick();
        waitFor(() -> records.getAdapter().getCount() < 2); // the screen lists the one kept
        assertEquals(1, records.getAdapter().getCount());
        assertEquals("芜湖港", records.getAdapter().getItem(0));
        // Another new instance confirms that the deletion was stored.
        ListView left = (ListView) Robolectric.buildActivity(HighQualityShipActivity.class).setup().get()
                .findViewById(R.id.searchRecordListView);
        waitFor(() -> left.getAdapter() != null);
        assertEquals(1, left.getAdapter().getCount());
        assertEquals("芜湖港", left.getAdapter().getItem(0));
    }

    /** Back from adding a cargo, a tap on a listed cargo while the list reloads books the ship with it. */
    @Test
    public void tapMyCargoWhileTheListReloads() throws Exception {
        String shipping = shipListing("13921010081", "9004");
        signIn("13921010082", "2");
        cargo("玉米");
        org.robolectric.android.controller.ActivityController<SelectGoodActivity> controller = Robolectric.buildActivity(
                SelectGoodActivity.class, new Intent().putExtra("shipping_id", shipping)).setup();
        SelectGoodActivity select = controller.get();
        ListView goods = (ListView) select.findViewById(R.id.goodListView);
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1);
        // Adding a cargo starts another screen, and pause then resume stands for coming back from
        // it. The tap that follows uses row 0 of the adapter while the list reloads.
        click(select, R.id.addCargo);
        controller.pause().resume();
        goods.performItemClick(goods.getAdapter().getView(0, null, goods), 0, 0);
        // Confirming the dialog books the ship, and the booking-success toast is the awaited
        // result.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtPositive).performClick();
        waitFor(() -> "预约成功!".equals(ShadowToast.getTextOfLatestToast()));
    }
}
