/*
 * Robolectric tests of a ship owner's listings: reporting a ship empty and reading the listing
 * back, adding, editing and deleting a ship's routes, choosing an information fee and reaching the
 * wallet password screen, and pausing, resuming and deleting a listing reached from the ship list.
 * Each test signs in with its own mobile number. Each screen is built with
 * Robolectric.buildActivity from the intent the previous screen started, which nextStarted hands
 * back. Views filled from the server are awaited with waitFor before any assertion. Port picking
 * reuses CargoListingsTest.pickPort, and direct server calls reuse CargoOwnerDealTest.call.
 */
package com.example.haoyunhl.controller.newframework.modules.findgoodmodule;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.AppTestCase;
import com.example.haoyunhl.controller.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShipListingsTest extends AppTestCase {

    /**
     * Reads a view's current text as a String; the id must name a TextView or the cast throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** MyGoodBoartActivity for the registry ship 9001 as ShiperFragment opens it. */
    private static MyGoodBoartActivity reportEmpty() {
        // The extras give the ship's id, name, tonnage and equipment flags, with an empty opening;
        // the tonnage 3200 comes back later on the detail screen as "3200吨".
        Intent intent = new Intent().putExtra("ship_id", "9001").putExtra("ship_name", "苏航运168")
                .putExtra("dead_weight", "3200").putExtra("has_monitor", "0").putExtra("has_cover", "1")
                .putExtra("has_crane", "0").putExtra("opening", "");
        // setup() runs create, start and resume, so the form can take clicks when it is returned.
        return Robolectric.buildActivity(MyGoodBoartActivity.class, intent).setup().get();
    }

    /**
     * Taps a grid cell by asking the adapter for a fresh view of that position and clicking its
     * rlAll child, so the tap reaches whatever listener the adapter's getView sets on it.
     */
    private static void clickItem(GridView grid, int position) {
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.rlAll).performClick();
    }

    @Test
    public void reportMyShipEmptyThenSeeTheListing() throws Exception {
        // Role "1" is the ship owner's side, as the infoFee helper below also shows.
        signIn("13909000011", "1");
        MyGoodBoartActivity boart = reportEmpty();
        // Submitting before the empty-at place is chosen must stop at the form check, with its
        // must-not-be-empty toast.
        click(boart, R.id.submit);
        assertEquals("\"空载地\"不能为空!", ShadowToast.getTextOfLatestToast());

        // where the ship can go empty: a province, then one of its ports
        click(boart, R.id.txtCan);
        // The click on txtCan started the picker; building it from that intent keeps any extras
        // the form passed.
        Intent toCan = nextStarted();
        AddCanEmptyActivity can = Robolectric.buildActivity(AddCanEmptyActivity.class, toCan).setup().get();
        GridView provinces = (GridView) can.findViewById(R.id.gvProvince);
        // Provinces load asynchronously, and the grid needs at least one cell before position 1
        // can be tapped.
        waitFor(() -> provinces.getAdapter() != null && provinces.getAdapter().getCount() > 0);
        // Position 1 of the province grid is 安徽, as the check on tvNowChoice shows.
        clickItem(provinces, 1);
        GridView cities = (GridView) can.findViewById(R.id.gvCity);
        waitFor(() -> cities.getAdapter() != null);
        assertEquals("当前所选地区:安徽", text(can, R.id.tvNowChoice));
        // The first port of 安徽 is taken; the form later shows it as 芜湖港.
        clickItem(cities, 0);
        click(can, R.id.tvOk);
        // Screens built one by one share no task, so the picker's result is handed to the form's
        // onActivityResult by hand, matched by the intent that opened the picker; without this
        // txtCan would stay blank.
        shadowOf(boart).receiveResult(toCan, Activity.RESULT_OK, shadowOf(can).getResultIntent());
        assertEquals("芜湖港", text(boart, R.id.txtCan));

        // Picks 镇江 as where the ship lies; the detail screen later shows it as "江苏 镇江港".
        CargoListingsTest.pickPort(boart, R.id.txtSelectPosition, 0, "镇江");
        type(boart, R.id.editRemark, "可装黄沙");
        click(boart, R.id.submit);
        // A one-element array lets the lambda store the started intent, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals("船盘报空成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(ShippingDetailActivity.class.getName(), next[0].getComponent().getClassName());

        // The detail screen fetches the listing itself; waiting for the ship name makes sure the
        // other fields are filled before they are checked.
        ShippingDetailActivity detail = Robolectric.buildActivity(ShippingDetailActivity.class, next[0]).setup().get();
        waitFor(() -> text(detail, R.id.boatName).equals("苏航运168"));
        assertEquals("江苏 镇江港", text(detail, R.id.txtSelectPosition));
        assertEquals("3200吨", text(detail, R.id.txtShipWeight));
        assertEquals("芜湖港", text(detail, R.id.txtCan));
        assertEquals("可装黄沙", text(detail, R.id.txtRemark));

        // the province now counts one open listing
        AddCanEmptyActivity counted = Robolectric.buildActivity(AddCanEmptyActivity.class,
                new Intent().putExtra("opening", "")).setup().get();
        // A fresh picker with an empty opening is built so the province counts are fetched again
        // after the new listing.
        GridView all = (GridView) counted.findViewById(R.id.gvProvince);
        waitFor(() -> all.getAdapter() != null);
        // Reads the count badge at province position 0 and accepts any count of one or more, so
        // other listings counted there do not fail the check.
        assertTrue(Integer.parseInt(((TextView) all.getAdapter().getView(0, null, all).findViewById(R.id.tvNum))
                .getText().toString()) >= 1);
    }

    /** Adds the route on AddLineActivity opened from TransLineActivity; answers the AddLine screen. */
    private static AddLineActivity addRoute(TransLineActivity lines, String from, String to) throws Exception {
        // The AddLine screen is returned without waiting, so each caller chooses to wait for it to
        // finish or for a refusal toast.
        click(lines, R.id.addLinesLinearlayout);
        AddLineActivity add = Robolectric.buildActivity(AddLineActivity.class, nextStarted()).setup().get();
        // Begin and end ports go through the same helper, told apart by their view ids.
        CargoListingsTest.pickPort(add, R.id.txtBeginPlace, 0, from);
        CargoListingsTest.pickPort(add, R.id.txtEndPlace, 1, to);
        click(add, R.id.submit);
        return add;
    }

    @Test
    public void setRoutesOfMyShipAndDuplicateRefused() throws Exception {
        signIn("13909000012", "1");
        TransLineActivity lines = Robolectric.buildActivity(TransLineActivity.class,
                new Intent().putExtra("ship_id", "9002")).setup().get();
        // Ship 9002 starts with no routes, so the first fetch ends with the no-route-data toast;
        // waiting for it also means that fetch is over.
        waitFor(() -> "该船舶当前不存在航线数据!".equals(ShadowToast.getTextOfLatestToast()));

        AddLineActivity add = addRoute(lines, "武汉", "上海");
        // An accepted route finishes AddLineActivity, so finishing is the sign the server took it.
        waitFor(add::isFinishing);
        assertEquals("航线添加成功!", ShadowToast.getTextOfLatestToast());

        // The same begin and end again: the server answers that the route exists, the toast says
        // so, and the screen stays open.
        AddLineActivity again = addRoute(lines, "武汉", "上海");
        waitFor(() -> "您已存在相关航线!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!again.isFinishing());

        // A new list screen fetches the routes again; the first one was built before any route
        // existed.
        TransLineActivity shown = Robolectric.buildActivity(TransLineActivity.class,
                new Intent().putExtra("ship_id", "9002")).setup().get();
        ListView list = (ListView) shown.findViewById(R.id.linesListView);
        waitFor(() -> list.getAdapter() != null);
        // Exactly one row: the refused duplicate added no second route.
        assertEquals(1, list.getAdapter().getCount());
        View item = list.getAdapter().getView(0, null, list);
        // The begin port is shown as province-port, "湖北-武汉港", for the 武汉 picked above.
        assertEquals("湖北-武汉港", ((TextView) item.findViewById(R.id.txtBeginPlace)).getText().toString());

        // edit the route's end, then delete it
        list.performItemClick(item, 0, 0);
        AddLineActivity edit = Robolectric.buildActivity(AddLineActivity.class, nextStarted()).setup().get();
        // The edit form fills from the server; waiting on the begin port ensures the load is done
        // before the end port is changed.
        waitFor(() -> text(edit, R.id.txtBeginPlace).equals("湖北-武汉港"));
        CargoListingsTest.pickPort(edit, R.id.txtEndPlace, 1, "安庆");
        click(edit, R.id.submit);
        waitFor(edit::isFinishing);
        assertEquals("航线更新成功!", ShadowToast.getTextOfLatestToast());

        // Opens the edit screen straight for route "1" of ship 9002 with edit=true, as the item
        // click does, to reach the delete action.
        AddLineActivity delete = Robolectric.buildActivity(AddLineActivity.class, new Intent()
                .putExtra("edit", true).putExtra("route_id", "1").putExtra("ship_id", "9002")).setup().get();
        // The end port must already read the 安庆 set by the update above.
        waitFor(() -> text(delete, R.id.txtEndPlace).equals("安徽-安庆港"));
        // On the edit form txtSubmit is the delete action, as the success toast below shows.
        click(delete, R.id.txtSubmit);
        waitFor(delete::isFinishing);
        assertEquals("删除航线成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void informationFeeAmountThenPayByWallet() throws Exception {
        PayInfoFeeActivity fee = infoFee("13909000013");
        // With nothing picked or typed, the form asks for an amount.
        click(fee, R.id.nextButton);
        assertEquals("请您选择或输入金额!", ShadowToast.getTextOfLatestToast());
        // txtSecond is the preset that pays 100, as the price extra checked below shows.
        click(fee, R.id.txtSecond);
        click(fee, R.id.nextButton);
        Intent toPay = nextStarted();
        assertEquals(DealFeePayActivity.class.getName(), toPay.getComponent().getClassName());
        // The price extra is a bare number string; DealFeePayActivity shows it with the 元 unit.
        assertEquals("100", toPay.getStringExtra("price"));

        DealFeePayActivity pay = Robolectric.buildActivity(DealFeePayActivity.class, toPay).setup().get();
        assertEquals("100元", text(pay, R.id.txtPrice));
        click(pay, R.id.payButton);
        Intent toPassword = nextStarted();
        assertEquals("com.example.haoyunhl.controller.newframework.modules.findgoodmodule.InputPayPasswordActivity",
                toPassword.getComponent().getClassName());
        // deal_id "1" passes from infoFee's intent through both screens to the password screen,
        // along with the price.
        assertEquals("1", toPassword.getStringExtra("deal_id"));
        assertEquals("100", toPassword.getStringExtra("price"));
    }

    @Test
    public void presetTappedAfterTypingIsThePaidAmount() throws Exception {
        PayInfoFeeActivity fee = infoFee("13909000019");
        type(fee, R.id.editNumber, "30");
        // Tapping a preset clears the typed amount: 30 typed, then the 100 preset tapped, so 100
        // is what the next screen gets.
        click(fee, R.id.txtSecond);
        assertEquals("", text(fee, R.id.editNumber));
        click(fee, R.id.nextButton);
        assertEquals("100", nextStarted().getStringExtra("price"));
    }

    /** Signed in as a ship owner, the information fee screen of deal 1 once its presets have come. */
    private static PayInfoFeeActivity infoFee(String mobile) throws Exception {
        signIn(mobile, "1");
        // Deal 1 with order_type "1"; the screen fetches its preset amounts from the server.
        PayInfoFeeActivity fee = Robolectric.buildActivity(PayInfoFeeActivity.class,
                new Intent().putExtra("deal_id", "1").putExtra("order_type", "1")).setup().get();
        // txtFirst reads "50元" once the presets arrive, so both presets can be tapped after this.
        waitFor(() -> text(fee, R.id.txtFirst).equals("50元"));
        return fee;
    }

    /** MyShippingDetailsActivity once its listing has come, its ship named. */
    private static MyShippingDetailsActivity myListing(Intent intent, String ship) throws Exception {
        // Each call builds a fresh detail screen, so its buttons show the listing's state on the
        // server at that moment.
        MyShippingDetailsActivity detail = Robolectric.buildActivity(MyShippingDetailsActivity.class, intent).setup().get();
        waitFor(() -> text(detail, R.id.txtShipName).equals(ship));
        return detail;
    }

    /** My ship's listing, opened from my ships: pause, resume, delete. */
    @Test
    public void pauseResumeAndDeleteMyShipListing() throws Exception {
        signIn("13909000014", "1");
        String ship = CargoOwnerDealTest.call(APIAdress.ShipClass, APIAdress.AddShipMethod, "name:苏运2601",
                "deadweight:1800", "type_id:1", "length:60", "width:12", "has_cover:0", "has_crane:0").getString("id");
        // Publishes a listing for the new ship from today; its id must match the shipping_id that
        // the ship's row opens below.
        String shipping = CargoOwnerDealTest.call(APIAdress.ShippingClass, APIAdress.AddShipping, "ship_id:" + ship,
                "n_port:1-101", "n_time:" + inDays(0),
                "valid_count:10", "cargo_ton:1800").getString("id");
        MyAllShipActivity ships = Robolectric.buildActivity(MyAllShipActivity.class).setup().get();
        // The rows live in the android.R.id.list view inside shipsListView.
        ListView list = (ListView) ships.findViewById(R.id.shipsListView).findViewById(android.R.id.list);
        // The adapter's count includes header and footer views, so a count above their sum means
        // at least one ship row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // Position getHeaderViewsCount is the first ship row past the headers.
        View item = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("苏运2601", ((TextView) item.findViewById(R.id.txtShipName)).getText().toString());
        // A ship with an open listing shows "详情>"; once the listing is deleted the same row shows
        // "未报空>".
        assertEquals("详情>", ((TextView) item.findViewById(R.id.txtShipStatus)).getText().toString());
        item.findViewById(R.id.allLinearlayout).performClick();
        Intent toDetail = nextStarted();
        assertEquals(shipping, toDetail.getStringExtra("shipping_id"));

        MyShippingDetailsActivity detail = myListing(toDetail, "苏运2601");
        click(detail, R.id.txtPause);
        waitFor(() -> "该船盘已暂停!".equals(ShadowToast.getTextOfLatestToast()));
        // After pausing, a fresh detail screen offers txtStart; after resuming it offers txtPause
        // again.
        assertEquals(View.VISIBLE, myListing(toDetail, "苏运2601").findViewById(R.id.txtStart).getVisibility());
        // The first detail screen keeps taking the clicks; only the visibility checks use fresh
        // screens.
        click(detail, R.id.txtStart);
        waitFor(() -> "该船盘已开启!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, myListing(toDetail, "苏运2601").findViewById(R.id.txtPause).getVisibility());

        click(detail, R.id.txtDelete);
        // Deleting asks for confirmation, given through the positive button of the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtPositive).performClick();
        waitFor(detail::isFinishing);
        assertEquals("该船盘已删除!", ShadowToast.getTextOfLatestToast());
        MyAllShipActivity after = Robolectric.buildActivity(MyAllShipActivity.class).setup().get();
        ListView listed = (ListView) after.findViewById(R.id.shipsListView).findViewById(android.R.id.list);
        waitFor(() -> listed.getAdapter() != null && listed.getAdapter().getCount() > listed.getHeaderViewsCount() + listed.getFooterViewsCount());
        assertEquals("未报空>", ((TextView) listed.getAdapter().getView(listed.getHeaderViewsCount(), null, listed)
                .findViewById(R.id.txtShipStatus)).getText().toString());
    }
}
