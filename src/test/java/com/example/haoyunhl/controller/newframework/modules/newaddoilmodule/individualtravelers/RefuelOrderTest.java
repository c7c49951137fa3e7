/*
 * Drives the refuelling screens end to end under Robolectric: a station's detail page leads to an
 * order form, and submitting the form leads to a tips screen and then the user's order list. The
 * order detail then leads to reminders and to a comment that reappears on the station's page.
 * station builds the detail page, booking taps its booking button and fills the form it starts,
 * and rows reads a pull-to-refresh list once data rows exist. Each test signs in its own account,
 * and several checks read OIL.orders to see what was stored, not only what a screen shows.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.individualtravelers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.example.haoyunhl.AppTestCase;
import com.example.haoyunhl.controller.newframework.modules.addoilmodules.StationPositionActivity;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.CommentModel;
import com.example.haoyunhl.model.OilOrderInfo;
import com.example.haoyunhl.server.OIL;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.ProxySelector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class RefuelOrderTest extends AppTestCase {

    /**
     * Checks that the intent really names cls before building it, because buildActivity would
     * build cls whatever the intent points at, and a wrong navigation would go unnoticed.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The rows (no pull-to-refresh header) of a list once the server's answer has filled it. */
    private static ListAdapter rows(Activity activity, int id) throws Exception {
        ListView list = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
        // At least one data row is needed: the count must exceed the header plus footer views,
        // since the pull-to-refresh header alone already makes the adapter non-empty.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // ListView wraps its adapter in a HeaderViewListAdapter when header or footer views exist;
        // unwrapping it makes position 0 the first data row instead of the header.
        return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static GasStationDetailActivity station(String id, String pj) throws Exception {
        Intent intent = new Intent().putExtra("site_id", id).putExtra("pj", pj).putExtra("Identify", "");
        GasStationDetailActivity detail = Robolectric.buildActivity(GasStationDetailActivity.class, intent).setup().get();
        // With an empty pj the default page shows and the station name is awaited; with a tab such
        // as "评价" the caller waits on that tab's list through rows instead.
        if (pj.isEmpty()) {
            waitFor(() -> !text(detail, R.id.tvName).isEmpty());
        }
        return detail;
    }

    /** An order form filled in: ship, date, quantity. */
    private static void fill(Activity form, String ship, String amount) {
        type(form, R.id.etName, ship);
        ((TextView) form.findViewById(R.id.tvDate)).setText(inDays(9));
        type(form, R.id.etJYL, amount);
    }

    private static OilAddActivity booking(String ship, String amount) throws Exception {
        GasStationDetailActivity detail = station("1", "");
        // The price 6800 shown here is what the form multiplies by the quantity typed.
        assertEquals("¥6800", text(detail, R.id.tvGpPrice));
        click(detail, R.id.tvYD);
        OilAddActivity add = start(OilAddActivity.class, nextStarted());
        fill(add, ship, amount);
        return add;
    }

    @Test
    public void bookingIsStoredAndShownInMyOrders() throws Exception {
        signIn("13913000001", "2");
        OilAddActivity add = booking("苏航001", "10");
        // 10 × 6800 = 68000, shown on the form before anything is sent.
        assertEquals("68000元", text(add, R.id.tvPriceNeedPay));
        click(add, R.id.tvSure);
        // The form finishes once the order is accepted; only then is the tips screen's intent
        // read.
        waitFor(() -> add.isFinishing());
        BookingTipsActivity tips = start(BookingTipsActivity.class, nextStarted());
        assertEquals(View.GONE, tips.findViewById(R.id.llCall).getVisibility());

        click(tips, R.id.tvCheck);
        MyOilOrderActivity orders = start(MyOilOrderActivity.class, nextStarted());
        // The account has only this order, so data row 0 is it.
        OilOrderInfo order = (OilOrderInfo) rows(orders, R.id.lv).getItem(0);
        assertEquals("苏航001", order.getShipname());
        assertEquals("南京长江加油站", order.getSite_name());
        // OIL.orders is looked up by the order's id and gives its stored JSON, so the price is
        // checked as saved, where "actualprice" holds the string "68000".
        assertEquals("68000", OIL.orders.get(order.getId()).getString("actualprice"));
    }

    @Test
    public void orderDetailRemindsAndTheCommentIsShownAtTheStation() throws Exception {
        signIn("13913000002", "2");
        OilAddActivity add = booking("苏航002", "3");
        click(add, R.id.tvSure);
        waitFor(() -> add.isFinishing());
        // The tips screen's intent is taken and dropped so that the next read gives the one
        // started from the order list.
        nextStarted();

        MyOilOrderActivity orders = Robolectric.buildActivity(MyOilOrderActivity.class).setup().get();
        // The row view itself carries the click that opens the order detail.
        rows(orders, R.id.lv).getView(0, null, null).performClick();
        OrderDetailActivity detail = start(OrderDetailActivity.class, nextStarted());
        // The detail fills its fields after loading, so the ship name is awaited before any tap.
        waitFor(() -> "苏航002".equals(text(detail, R.id.tvShipName)));
        click(detail, R.id.tvCD);
        waitFor(() -> "已为您成功催单!".equals(ShadowToast.getTextOfLatestToast()));
        // A second reminder on the same order is answered with the already-reminded message
        // instead of being accepted again.
        click(detail, R.id.tvCD);
        waitFor(() -> "已催单,请耐心等待".equals(ShadowToast.getTextOfLatestToast()));

        click(detail, R.id.tvComment);
        PublishCommentsActivity comment = start(PublishCommentsActivity.class, nextStarted());
        // Sending before any rating is refused at once, so this toast is checked without waiting.
        click(comment, R.id.tvSure);
        assertEquals("请为加油站评分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) comment.findViewById(R.id.ratingBar)).setRating(4);
        type(comment, R.id.etContent, "加油快, 油品好");
        // The default selector is kept so the finally block can put it back; otherwise the send
        // below and later tests would still go through the dead proxy on port 1.
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 1))); // no network
        try {
            click(comment, R.id.tvSure);
            waitFor(() -> comment.findViewById(R.id.tvSure).isEnabled()); // a failed send can be tried again
        } finally {
            ProxySelector.setDefault(direct);
        }
        // With the normal selector back, this second send succeeds and closes the screen.
        click(comment, R.id.tvSure);
        waitFor(() -> comment.isFinishing());

        // Opening the station with pj "评价" shows its comments, read from lvRight.
        GasStationDetailActivity station = station("1", "评价");
        CommentModel shown = (CommentModel) rows(station, R.id.lvRight).getItem(0);
        assertEquals("加油快, 油品好", shown.getContent());
        // The rating of 4 comes back as the string "4".
        assertEquals("4", shown.getMark());
    }

    @Test
    public void theStationIsShownOnTheMap() throws Exception {
        signIn("13913000006", "2");
        GasStationDetailActivity detail = station("2", "");
        assertEquals("芜湖港水上加油站", text(detail, R.id.tvName));
        click(detail, R.id.tvMapCheck);
        Intent toMap = nextStarted();
        assertEquals("31.347", toMap.getStringExtra("latitude"));
        StationPositionActivity map = start(StationPositionActivity.class, toMap);
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        // Zoom starts at 12 and one zoom-in tap raises it by exactly 1 to 13, compared with a
        // delta of 0.
        assertEquals(12f, baiduMap.getMapStatus().zoom, 0);
        click(map, R.id.zoomin);
        assertEquals(13f, baiduMap.getMapStatus().zoom, 0);
    }

    @Test
    public void quantityIsRequired() throws Exception {
        signIn("13913000003", "2");
        OilAddActivity add = booking("苏航003", "");
        // With the quantity left empty the form refuses at once and starts no screen.
        click(add, R.id.tvSure);
        assertEquals("请输入加油量", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void anOrganisationsOfferIsBoughtWithinItsStockAndPaidByWeChat() throws Exception {
        signIn("13913000004", "2");
        GasStationDetailActivity detail = station("1", "");
        // Offers come from lvLeft, and each row's tvYD is tapped on a row view freshly built from
        // the adapter.
        ListAdapter offers = rows(detail, R.id.lvLeft);
        offers.getView(1, null, null).findViewById(R.id.tvYD).performClick();  // JG002: stock 0
        assertEquals("已抢光", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        offers.getView(0, null, null).findViewById(R.id.tvYD).performClick();  // JG001: 50 t at 6500
        OilAppointmentMainActivity buy = start(OilAppointmentMainActivity.class, nextStarted());
        fill(buy, "苏航004", "60");
        click(buy, R.id.tvSure);
        // 60 exceeds the 50 in stock, so the send is refused with the remaining amount; the toast
        // comes asynchronously, hence the wait.
        waitFor(() -> "库存不足,剩余50吨".equals(ShadowToast.getTextOfLatestToast()));

        type(buy, R.id.etJYL, "5");
        // 5 × 6500 = 32500, recomputed as soon as the quantity changes.
        assertEquals("32500元", text(buy, R.id.tvPriceNeedPay));
        click(buy, R.id.tvSure);
        // A one-element array carries the intent out of the lambda, which can only capture
        // effectively final locals.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        Intent pay = started[0];
        assertEquals("com.example.haoyunhl.controller.wxapi.WXPayEntryActivity", pay.getComponent().getClassName());
        // The order is found by ship name since its id is not known here; get() throws if no such
        // order was stored.
        JSONObject order = OIL.orders.values().stream().filter(o -> o.optString("shipname").equals("苏航004")).findFirst().get();
        assertEquals("0", order.getString("status"));  // unpaid
        assertEquals("32500", order.getString("actualprice"));
    }

    @Test
    public void vouchersAreBoughtByWeChat() throws Exception {
        signIn("13913000005", "2");
        MyVoucherActivity vouchers = Robolectric.buildActivity(MyVoucherActivity.class).setup().get();
        // The screen's load ends with this toast, which is awaited before tapping buy.
        waitFor(() -> "当前不存在加油站数据!".equals(ShadowToast.getTextOfLatestToast()));
        click(vouchers, R.id.tvBuy);
        BuyVoucherActivity buy = start(BuyVoucherActivity.class, nextStarted());
        click(buy, R.id.tvSure);
        // Buying with no quantity typed is refused.
        assertEquals("请输入购买数量", ShadowToast.getTextOfLatestToast());
        type(buy, R.id.etNum, "2");
        // 2 × 50 = 100.
        assertEquals("100元", text(buy, R.id.tvMoney));  // 50 元 a voucher
        click(buy, R.id.tvSure);
        // Sending the purchase starts the WeChat pay screen directly.
        assertEquals("com.example.haoyunhl.controller.wxapi.WXPayEntryActivity", nextStarted().getComponent().getClassName());
    }
}
