/*
 * Robolectric tests that walk refuel orders through the module's screens, one role after another:
 * an organisation member, its account manager, a dispatcher and a station clerk. Each step calls
 * signInAs for a role and then builds that role's activity, or hosts its fragment in a bare
 * activity, taps views and checks text, toasts and started intents. Orders are also checked in the
 * records of OIL.orders. The tests hold a JSONObject from that map and wait on its fields (status,
 * node, billstatus), so an order's progress shows up without going back through the UI. Screens
 * started by the app are picked up with nextStarted and built with start, which first checks that
 * the intent names the expected class.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.Adapter.AppFragmentPageAdapter;
import com.example.haoyunhl.AppTestCase;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.modules.findgoodmodule.CargoOwnerDealTest;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.accountmanager.MyCustomerActivity;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.accountmanager.fragment.OrderLeftMFragment;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.accountmanager.fragment.OrderRightMFragment;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.dispatch.OrderLeftDFragment;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.drawer.DetailActivity;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.drawer.ScanActivity;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.drawer.ScanOrderDetailActivity;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.drawer.UploadDocumentActivity;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.individualtravelers.OilAppointmentMainActivity;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.AddCouponActivity;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.BookingTipsJgActivity;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.CouponActivity;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.CreatAddOilMsgActivity;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.FundPoolActivity;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.MyOilOrderJGActivity;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.MyOilOrderJGDeatilActivity;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.SettlementPriceActivity;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.SettlementPriceDetailActivity;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism.fragment.OrderLeftFragment;
import com.example.haoyunhl.model.CustomOrderInfo;
import com.example.haoyunhl.model.CustomerInfo;
import com.example.haoyunhl.model.OilOrderInfo;
import com.example.haoyunhl.server.Mechanism;
import com.example.haoyunhl.server.OIL;
import com.example.haoyunhl.utils.LocalData;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The helpers are static, and each test signs in with its own mobile number. The identity ids are
 * reused, such as 501 for the organisation and 601 for the manager, so tests share the same
 * server-side parties.
 */
public class OrganisationRefuelTest extends AppTestCase {

    /** A user that the back office made an organisation member (1), account manager (2), dispatcher (3) or clerk (4). */
    private static void signInAs(String mobile, String role, String identityId) throws Exception {
        signIn(mobile, "2");
        // appoint gives the user the role on the server side. The two saves after it set the same
        // role on the device, so the app's role checks and its server calls agree.
        Mechanism.appoint(mobile, role, identityId);
        // what the main frame keeps of the profile (GetUserInfoMethod)
        new LocalData().SaveData(RuntimeEnvironment.getApplication(), "is_identity", role);
        new LocalData().SaveData(RuntimeEnvironment.getApplication(), "identity_id", identityId);
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Checks the intent's target before building the activity. If the app started a different
        // screen, the test fails here with both class names instead of breaking later on a missing
        // view.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views exist and its
        // first loads have been sent by the time it is returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The rows (no pull-to-refresh header) of a list once the server's answer has filled it. */
    private static ListAdapter rows(View root, int id) throws Exception {
        ListView list = ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
        // Header and footer views count in the adapter. Requiring more items than those means at
        // least one data row has arrived, not just the pull-to-refresh header.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The list wraps its adapter once it has a header, so this cast holds. Unwrapping it makes
        // getItem(0) the first data row rather than the header.
        return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** A role's order list as the refuel tab hosts it. */
    private static View hosted(Fragment fragment) {
        // A plain FragmentActivity is enough as a host because the fragment is only asked for its
        // view and list.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow rather than commit, so the fragment's view is created before getView is read
        // on the next line. With a plain commit it could still be null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /** The organisation's order form for station 1, as its station list starts it. */
    private static CreatAddOilMsgActivity orderForm() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreatAddOilMsgActivity.class)
                .putExtra("stationName", "南京长江加油站").putExtra("ID", "1").putExtra("STOCK", "50").putExtra("PRICE", "6800")
                .putExtra("BALANCE", "100000").putExtra("ALLOWANCE", "200").putExtra("CREDIT", "50000").putExtra("WHERE", "");
        CreatAddOilMsgActivity form = start(CreatAddOilMsgActivity.class, intent);
        // The pay-way text starting with 余额 marks that the form has finished its first load.
        // Sending earlier could go out with an incomplete form.
        waitFor(() -> ((TextView) form.findViewById(R.id.tvPayWay)).getText().toString().startsWith("余额"));
        return form;
    }

    /** Fills the order form (ship, refuelling date so many days on, tons) and taps 确定. */
    private static void send(CreatAddOilMsgActivity form, String ship, int days, String tons) {
        type(form, R.id.etName, ship);
        ((TextView) form.findViewById(R.id.tvDate)).setText(inDays(days));
        type(form, R.id.etJYL, tons);
        click(form, R.id.tvSure);
    }

    private static void scanCode(ScanActivity scan, String code) {
        EditText field = scan.findViewById(R.id.etYzm);
        field.setText(code);
        // Fires the editor action as the keyboard's search key would. The screen checks the code
        // on that action, not on each keystroke.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void anOrganisationsOrderIsDispatchedAndRefuelledByItsCode() throws Exception {
        signInAs("13914000001", "1", "501");
        CreatAddOilMsgActivity form = orderForm();
        send(form, "苏航014", 9, "10");
        // The form finishing is the sign that the server accepted the order. A refused order
        // leaves it open with a toast.
        waitFor(form::isFinishing);
        BookingTipsJgActivity tips = start(BookingTipsJgActivity.class, nextStarted());
        click(tips, R.id.tvCheck);
        MyOilOrderJGActivity mine = start(MyOilOrderJGActivity.class, nextStarted());
        // Row 0 of the 全部 list is the new order. This organisation's list is expected to show it
        // first.
        OilOrderInfo listed = (OilOrderInfo) rows(mine.getWindow().getDecorView(), R.id.lv).getItem(0);  // 全部
        assertEquals("苏航014", listed.getShipname());
        assertEquals("1", listed.getStatus());  // 审核中
        // The server record for the listed id. Later steps read its status and qrcode after other
        // roles act.
        JSONObject order = OIL.orders.get(listed.getId());

        signInAs("13914000002", "2", "601");  // its account manager
        MyCustomerActivity customers = Robolectric.buildActivity(MyCustomerActivity.class).setup().get();
        assertEquals("长江船舶服务中心", ((CustomerInfo) rows(customers.getWindow().getDecorView(), R.id.lv).getItem(0)).getName());
        ListAdapter review = rows(hosted(new OrderLeftMFragment()), R.id.lv);
        assertEquals("苏航014", ((CustomOrderInfo) review.getItem(0)).getShipname());
        View row = review.getView(0, null, null);
        assertEquals("提交至调度", ((TextView) row.findViewById(R.id.tvSubmission)).getText().toString());
        // The row's own button is clicked on a view made by the adapter, which sends the manager's
        // submission for this order.
        row.findViewById(R.id.tvSubmission).performClick();
        waitFor(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()));

        signInAs("13914000003", "3", "701");  // a dispatcher
        ListAdapter dispatch = rows(hosted(new OrderLeftDFragment()), R.id.lv);
        assertEquals("苏航014", ((CustomOrderInfo) dispatch.getItem(0)).getShipname());
        dispatch.getView(0, null, null).findViewById(R.id.tvSubmission).performClick();
        // The dispatcher's submission is checked on the record, not on a toast: status turns 2
        // once the order is passed on to the station.
        waitFor(() -> "2".equals(order.optString("status")));  // 已审核: at the station

        signInAs("13914000004", "4", "1");  // the station's clerk
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // The clerk enters the order's qrcode value as the code. Identity 1 here is the same
        // station id the form was sent for.
        scanCode(scan, order.getString("qrcode"));
        // One-slot array so the lambda can keep the intent that ended the wait, instead of asking
        // nextStarted a second time.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        ScanOrderDetailActivity detail = start(ScanOrderDetailActivity.class, started[0]);
        assertEquals("苏航014", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());
        // Confirming refuelling on the detail screen closes it and sets the record's status to 3.
        click(detail, R.id.tvSure);
        waitFor(detail::isFinishing);
        assertEquals("加油成功", ShadowToast.getTextOfLatestToast());
        assertEquals("3", order.getString("status"));  // 已完成

        // the refuel tab starts the upload of the receipts of a refuelled order without them
        UploadDocumentActivity upload = start(UploadDocumentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadDocumentActivity.class).putExtra("ID", order.getString("id")));
        // Submitting before any photo is chosen only gives a toast and sends nothing.
        click(upload, R.id.tvSubmit);
        assertEquals("请选择单据照片", ShadowToast.getTextOfLatestToast());
        Uri photo = Uri.parse("content://media/external/images/media/14");
        // Registers bytes for the photo's content URI, so the activity can open and read it
        // through its ContentResolver as if it were on the device.
        shadowOf(upload.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        click(upload, R.id.ivAdd);
        // Takes the picker intent that ivAdd started for a result and answers it with RESULT_OK
        // and the photo URI, as if the user had picked it.
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(photo));
        click(upload, R.id.tvSubmit);
        waitFor(upload::isFinishing);
        // billstatus 1 records that the receipts of this order were uploaded.
        assertEquals("1", order.getString("billstatus"));
        DetailActivity receipts = start(DetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("ID", order.getString("id")));
        // The receipt grid is expected to hold exactly the one uploaded photo.
        waitFor(() -> ((GridView) receipts.findViewById(R.id.gv)).getAdapter().getCount() == 1);
    }

    @Test
    public void theFundPoolAndSettlementPricesAreShown() throws Exception {
        signInAs("13914000041", "1", "501");
        // WHERE set to JG opens the pool in its organisation form, the same value the refuel
        // screens pass.
        FundPoolActivity pool = start(FundPoolActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FundPoolActivity.class).putExtra("WHERE", "JG"));
        // The view is checked for null first: tvAllowance sits on a pager page that may not be
        // created when the wait starts.
        waitFor(() -> pool.findViewById(R.id.tvAllowance) != null
                && ((TextView) pool.findViewById(R.id.tvAllowance)).getText().toString().endsWith("元"));  // first page: balance

        SettlementPriceActivity prices = Robolectric.buildActivity(SettlementPriceActivity.class).setup().get();
        ListView list = prices.findViewById(R.id.lv);
        // Two rows are expected, one offer at each of stations 1 and 2.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);  // its offers at stations 1 and 2
        // performClick on the row view itself, not the list's item click, so the detail is opened
        // by a listener the adapter sets on the row.
        list.getAdapter().getView(0, null, list).performClick();
        SettlementPriceDetailActivity detail = start(SettlementPriceDetailActivity.class, nextStarted());
        assertEquals("¥6450/吨", ((TextView) detail.findViewById(R.id.tvAllowance)).getText().toString());
        ListView records = detail.findViewById(R.id.lv);
        // The price detail loads its own records, and two of them are expected.
        waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() == 2);
    }

    /** Each fund pool tab, once tapped, is the one marked and shows its own page: 余量 in tons, 余额 in yuan. */
    @Test
    public void theFundPoolsTabsShowTheirOwnPages() throws Exception {
        signInAs("13914000042", "1", "501");
        FundPoolActivity pool = start(FundPoolActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FundPoolActivity.class).putExtra("WHERE", "JG"));
        ViewPager pages = pool.findViewById(R.id.viewPage);
        waitFor(() -> pages.getAdapter() != null);
        // The colour that marks the selected tab, compared with each tab's label after it is
        // tapped.
        int marked = pool.getResources().getColor(R.color.oilBlue);
        click(pool, R.id.llMind);
        // The label colour changes at once on the tap. The page's figure is waited for because it
        // may load later.
        assertEquals(marked, ((TextView) pool.findViewById(R.id.tvMind)).getCurrentTextColor());
        // After llMind the page figure ends in 吨 (tons); after llLeft it ends in 元 (yuan).
        waitFor(() -> shown(pages).endsWith("吨"));
        click(pool, R.id.llLeft);
        assertEquals(marked, ((TextView) pool.findViewById(R.id.tvLeft)).getCurrentTextColor());
        waitFor(() -> shown(pages).endsWith("元"));
    }

    /** The figure on the fund pool's current page. */
    private static String shown(ViewPager pages) {
        // Asks the adapter for the fragment at the current index and reads that fragment's figure.
        Fragment page = ((AppFragmentPageAdapter) pages.getAdapter()).getItem(pages.getCurrentItem());
        return ((TextView) page.getView().findViewById(R.id.tvAllowance)).getText().toString();
    }

    /** The reason typed into the open rejection popup (pop_bh), then 下一步. */
    private static void rejectWith(String reason) {
        // The rejection popup is found as the latest PopupWindow the application has shown, opened
        // by the earlier tap on tvReject.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.etContent)).setText(reason);
        // On an empty reason, 下一步 only shows a toast and the popup stays open, so a second call
        // reaches the same popup.
        pop.findViewById(R.id.tvNext).performClick();
    }

    @Test
    public void theDispatcherRejectsToTheManagerWhoSendsItAgain() throws Exception {
        signInAs("13914000051", "1", "501");
        CreatAddOilMsgActivity form = orderForm();
        send(form, "苏航015", 10, "5");
        waitFor(form::isFinishing);
        // The order is found by its ship name in the server's records, because this test never
        // opens the organisation's own list.
        JSONObject order = OIL.orders.values().stream().filter(o -> o.optString("shipname").equals("苏航015")).findFirst().get();
        signInAs("13914000052", "2", "601");
        rows(hosted(new OrderLeftMFragment()), R.id.lv).getView(0, null, null).findViewById(R.id.tvSubmission).performClick();
        // node names whose turn the order is at. It moves from manager to dispatch when the
        // manager submits.
        waitFor(() -> "dispatch".equals(order.optString("node")));

        signInAs("13914000053", "3", "701");
        rows(hosted(new OrderLeftDFragment()), R.id.lv).getView(0, null, null).findViewById(R.id.tvReject).performClick();
        rejectWith("");
        assertEquals("请填写驳回原因", ShadowToast.getTextOfLatestToast());
        rejectWith("日期有误");
        waitFor(() -> "驳回成功".equals(ShadowToast.getTextOfLatestToast()));

        signInAs("13914000054", "2", "601");
        // The manager's right-hand list holds orders the dispatcher sent back, with a resubmit
        // button on each row.
        ListAdapter rejected = rows(hosted(new OrderRightMFragment()), R.id.lv);
        assertEquals("苏航015", ((CustomOrderInfo) rejected.getItem(0)).getShipname());
        View row = rejected.getView(0, null, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvReSubmit).getVisibility());
        row.findViewById(R.id.tvReSubmit).performClick();
        // Resubmitting puts the order back at dispatch and clears the rejected flag. Both are
        // waited on together.
        waitFor(() -> "dispatch".equals(order.optString("node")) && !order.optBoolean("rejected"));
    }

    @Test
    public void anOrderPastTheBalanceIsRefusedUntilACancelGivesItBack() throws Exception {
        signInAs("13914000061", "1", "503");  // balance 100000
        CreatAddOilMsgActivity first = orderForm();
        // Both forms show a balance of 100000 because neither order exists yet, so the second
        // order is only refused when it is sent.
        CreatAddOilMsgActivity second = orderForm();  // opened beside it, with the same balance
        send(first, "苏航016", 11, "10");  // 68000
        waitFor(first::isFinishing);
        send(second, "苏航017", 11, "8");  // 54400
        // 100000 − 68000 leaves 32000, below the 8 × 6800 = 54400 of the second order, so the
        // server refuses it and the form stays open.
        waitFor(() -> "您的余额不足".equals(ShadowToast.getTextOfLatestToast()));

        MyOilOrderJGActivity mine = Robolectric.buildActivity(MyOilOrderJGActivity.class).setup().get();
        // The only order of identity 503 so far is 苏航016. Cancelling it asks for confirmation in a
        // dialog.
        rows(mine.getWindow().getDecorView(), R.id.lv).getView(0, null, null).findViewById(R.id.tvCancelOrderReady).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtPositive).performClick();
        waitFor(() -> "已为您取消该订单!".equals(ShadowToast.getTextOfLatestToast()));
        // The second form still holds its fields, so tapping 确定 again sends the same 54400 order.
        // With the 68000 given back, 54400 fits within 100000.
        click(second, R.id.tvSure);
        waitFor(second::isFinishing);
    }

    @Test
    public void aRejectedOrderIsResubmittedWithTheOrganisationsFigures() throws Exception {
        signInAs("13914000071", "1", "501");
        CreatAddOilMsgActivity form = orderForm();
        send(form, "苏航018", 12, "2");
        waitFor(form::isFinishing);
        signInAs("13914000072", "2", "601");
        // Here the account manager rejects straight from the review list, before any dispatcher
        // sees the order.
        rows(hosted(new OrderLeftMFragment()), R.id.lv).getView(0, null, null).findViewById(R.id.tvReject).performClick();
        rejectWith("船名有误");
        waitFor(() -> "驳回成功".equals(ShadowToast.getTextOfLatestToast()));

        signInAs("13914000071", "1", "501");
        MyOilOrderJGActivity mine = Robolectric.buildActivity(MyOilOrderJGActivity.class).setup().get();
        // Row 0 is the rejected 苏航018 order, the only one of this test. Its id picks the live
        // record.
        ListAdapter rows = rows(mine.getWindow().getDecorView(), R.id.lv);
        JSONObject order = OIL.orders.get(((OilOrderInfo) rows.getItem(0)).getId());
        View row = rows.getView(0, null, null);
        assertEquals("已驳回", ((TextView) row.findViewById(R.id.tvStatus)).getText().toString());
        row.findViewById(R.id.tvCheckOrder).performClick();
        MyOilOrderJGDeatilActivity detail = start(MyOilOrderJGDeatilActivity.class, nextStarted());
        // The detail screen loads its waiting text from the server. It is expected to end with the
        // 200 tons left, matching the ALLOWANCE the form is given.
        waitFor(() -> ((TextView) detail.findViewById(R.id.tvWaitText)).getText().toString().endsWith("剩余可用余量为200吨"));
        // The resubmit button is on the list row, not on the detail screen, and it opens the order
        // form again.
        row.findViewById(R.id.tvSubmit).performClick();
        CreatAddOilMsgActivity again = start(CreatAddOilMsgActivity.class, nextStarted());
        type(again, R.id.etName, "苏航019");
        type(again, R.id.etJYL, "3");
        // The new form prices with the organisation's 6800 per ton: 3 × 6800 = 20400 元.
        assertEquals("20400元", ((TextView) again.findViewById(R.id.tvPriceNeedPay)).getText().toString());
        click(again, R.id.tvSure);
        waitFor(again::isFinishing);
        // Resubmitting changes the same record in place, with the new ship name, and sends it back
        // to the manager's node.
        assertEquals("苏航019", order.getString("shipname"));
        assertEquals("manager", order.getString("node"));
    }

    /** A boatman's order on the organisation's offer, once paid, goes from the organisation to the station. */
    @Test
    public void aCustomersPaidOrderGoesFromTheOrganisationToTheStation() throws Exception {
        // A plain sign-in without appoint, as a boatman with no organisation role.
        signIn("13914000081", "2");
        OilAppointmentMainActivity buy = start(OilAppointmentMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OilAppointmentMainActivity.class).putExtra("stationName", "南京长江加油站")
                        .putExtra("stationID", "1").putExtra("jgID", "501").putExtra("jgNum", "JG001").putExtra("gpPrice", "6800")
                        .putExtra("qhPrice", "6500").putExtra("kc", "50").putExtra("isCode", "1"));
        type(buy, R.id.etName, "苏航020");
        click(buy, R.id.rlDate);
        // Accepting the date dialog as it opens leaves today's date, and the wait then sees the
        // date field filled.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();  // today
        waitFor(() -> ((TextView) buy.findViewById(R.id.tvDate)).getText().length() > 0);
        type(buy, R.id.etJYL, "2");
        click(buy, R.id.tvSure);
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);  // WeChat Pay, which answers unpaid here
        JSONObject order = OIL.orders.values().stream().filter(o -> o.optString("shipname").equals("苏航020")).findFirst().get();
        // Marks the order paid on the server, since the payment screen started above leaves it
        // unpaid.
        OIL.paid(order.getString("id"));

        signInAs("13914000082", "1", "501");
        ListAdapter customers = rows(hosted(new OrderLeftFragment()), R.id.lv);
        assertEquals("苏航020", ((CustomOrderInfo) customers.getItem(0)).getShipname());
        customers.getView(0, null, null).findViewById(R.id.tvSubmission).performClick();  // 提交至客户经理
        // Item 2 of the payment dialog is 授信, the organisation's credit of 50000 元, chosen to pay
        // the order.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);  // 授信, 50000 元
        waitFor(() -> "manager".equals(order.optString("node")));
        // Type 3 asks the fund pool for the credit figure. 50000 − 2 × 6500 = 37000, so the order
        // was charged at qhPrice, not gpPrice.
        assertEquals("37000", CargoOwnerDealTest.call(APIAdress.Mechanism, APIAdress.Mechanism_Fund_Pool, "organid:501", "type:3",
                "seetype:0", "siteid:").getJSONObject("data").getString("newdata"));  // less 2 吨 at 6500
        signInAs("13914000083", "2", "601");
        rows(hosted(new OrderLeftMFragment()), R.id.lv).getView(0, null, null).findViewById(R.id.tvSubmission).performClick();
        waitFor(() -> "dispatch".equals(order.optString("node")));
        signInAs("13914000084", "3", "701");
        rows(hosted(new OrderLeftDFragment()), R.id.lv).getView(0, null, null).findViewById(R.id.tvSubmission).performClick();
        waitFor(() -> "2".equals(order.optString("status")));

        signInAs("13914000085", "4", "1");
        scanCode(Robolectric.buildActivity(ScanActivity.class).setup().get(), order.getString("qrcode"));
        waitFor(() -> (started[0] = nextStarted()) != null);
        // The station 1 clerk's scan of the customer's code opens that order's detail, named
        // 苏航020.
        assertEquals("苏航020", ((TextView) start(ScanOrderDetailActivity.class, started[0]).findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void theClerksCodeMustBeGivenAndRight() throws Exception {
        // Identity 2 makes this user a clerk of station 2.
        signInAs("13914000011", "4", "2");
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        scanCode(scan, "");
        // An empty code is refused on the device at once, so no wait is needed.
        assertEquals("输入内容不得为空", ShadowToast.getTextOfLatestToast());
        scanCode(scan, "000000");
        // A wrong code is only refused after the server answers, hence the wait, and no detail
        // screen is started.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());
    }

    @Test
    public void theOrganisationsOrderNeedsAShipName() throws Exception {
        signInAs("13914000021", "1", "501");
        CreatAddOilMsgActivity form = orderForm();
        ((TextView) form.findViewById(R.id.tvDate)).setText(inDays(9));
        type(form, R.id.etJYL, "10");
        click(form, R.id.tvSure);
        assertEquals("请输入加油船名", ShadowToast.getTextOfLatestToast());
        // The form did not start another screen.
        assertNull(nextStarted());
    }

    @Test
    public void aCouponIsAddedAndListed() throws Exception {
        signInAs("13914000031", "1", "501");
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
        // With no coupons yet, the list screen says so in a toast.
        waitFor(() -> "暂无抵扣券".equals(ShadowToast.getTextOfLatestToast()));
        click(coupons, R.id.tvAdd);
        AddCouponActivity add = start(AddCouponActivity.class, nextStarted());
        click(add, R.id.tvAdd);
        assertEquals("请选择加油站", ShadowToast.getTextOfLatestToast());
        // The tap is repeated on each check until one opens a dialog, because the station choice
        // can only appear once the screen has it to show.
        waitFor(() -> {
            add.findViewById(R.id.rlWhich).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);  // 南京长江加油站, 6800 元/吨
        type(add, R.id.etDKMoney, "150");
        // The final price is the station's price less the deduction: 6800 − 150 = 6650 元 per ton.
        assertEquals("6650元/吨", ((TextView) add.findViewById(R.id.tvFinalMoney)).getText().toString());
        type(add, R.id.etWeightNum, "20");
        click(add, R.id.tvAdd);
        waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // A new CouponActivity loads the list afresh, so the added coupon must come back from the
        // server.
        ListView list = (ListView) Robolectric.buildActivity(CouponActivity.class).setup().get().findViewById(R.id.lv);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("南京长江加油站", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        row.performClick();
        // Tapping a coupon opens its editor with the saved amount in PRICE and the tons in NUM.
        Intent edit = nextStarted();
        assertEquals("150", edit.getStringExtra("PRICE"));
        assertEquals("20", edit.getStringExtra("NUM"));
    }
}
