/*
 * Drives the ship assistant's screens under Robolectric the way a user would: a menu entry opens a
 * list screen, a row or grid cell opens a detail screen, and the test checks what was rendered
 * from the server's answers. open builds the assistant, clicks an entry and hands the started
 * intent to start, which checks the intent's target and builds that screen from it. row waits for
 * a list's adapter to be set and then inflates a single row. Most tests stand alone; the
 * lock-record test depends on its search being remembered, because a later lock-plan screen must
 * show that ship.
 */
package com.example.haoyunhl.controller.newframework.modules.shiphelper;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoyunhl.AppTestCase;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.modules.shiphelper.customerfragments.RevierFlowFragment;
import com.example.haoyunhl.controller.newframework.modules.shiphelper.customerfragments.StogeFragment;
import com.example.haoyunhl.utils.DateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ShipHelperTest extends AppTestCase {

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // The intent must name the expected screen, so a click that opened some other screen fails
        // here rather than building an activity from an intent meant for another class.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views exist and its
        // requests have begun when it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens an entry of the assistant's menu. */
    private static <T extends Activity> T open(int entry, Class<T> screen) {
        // Each call builds a fresh assistant screen, so entries opened by different tests share no
        // menu state.
        ShipHelperActivity helper = Robolectric.buildActivity(ShipHelperActivity.class).setup().get();
        click(helper, entry);
        return start(screen, nextStarted());
    }

    /** Row pos of the list, once the server's answer filled it. */
    private static View row(ListView list, int pos) throws Exception {
        // The adapter stays null until the response has been bound, so checking for it tells us
        // the data arrived.
        waitFor(() -> list.getAdapter() != null);
        // Passing null as the convert view inflates a new row directly from the adapter, without
        // the list having to be laid out.
        return list.getAdapter().getView(pos, null, list);
    }

    private static View row(Activity activity, int listId, int pos) throws Exception {
        return row((ListView) activity.findViewById(listId), pos);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void waterLevelOfAStationAndDate() throws Exception {
        FlowWaterActivity days = open(R.id.waterLinearlayout, FlowWaterActivity.class);
        View today = row(days, R.id.infoListView, 0);
        assertEquals("长江水位流量", text(today, R.id.txtFirst));
        today.findViewById(R.id.txtFirst).performClick();
        ChangJiangRevierActivity river = start(ChangJiangRevierActivity.class, nextStarted());
        ListView levels = null;
        ListView flows = null;
        // Both fragments use the same list id, so a lookup on the activity could find only one of
        // the lists; each list is taken from its own fragment's view.
        for (Fragment fragment : river.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StogeFragment) {
                levels = fragment.getView().findViewById(R.id.infoListView);
            } else if (fragment instanceof RevierFlowFragment) {
                flows = fragment.getView().findViewById(R.id.infoListView);
            }
        }
        View yichang = row(levels, 0);
        assertEquals("宜昌", text(yichang, R.id.txtPortName));
        assertEquals("40.12", text(yichang, R.id.txtWater));
        // The row itself is not used; the call only waits for the flow list's adapter before its
        // entries are counted.
        row(flows, 0);
        assertEquals(3, flows.getAdapter().getCount()); // 九江 has no flow

        today.findViewById(R.id.txtSecond).performClick();
        CanalActivity canal = start(CanalActivity.class, nextStarted());
        View huaian = row(canal, R.id.infoListView, 0);
        assertEquals("淮安船闸", text(huaian, R.id.txtPortName));
        assertEquals("9.62", text(huaian, R.id.txtTopWater));
        assertEquals("7.80", text(huaian, R.id.txtBottomWater));
    }

    @Test
    public void aDateWithoutReportShowsNoData() throws Exception {
        // start checks only the class name, so the package given here plays no part. The date,
        // type and title extras stand in for what a tap on a day row would pass, for a day that
        // has no report.
        Intent intent = new Intent().setClassName("x", CanalActivity.class.getName())
                .putExtra("date", "2000-01-01").putExtra("type", "2").putExtra("title", "苏北运河水位");
        CanalActivity canal = start(CanalActivity.class, intent);
        // The loading indicator being hidden marks the end of the request, so the no-data panel is
        // only checked after the answer has been handled.
        waitFor(() -> !shown(canal, R.id.loadProcess));
        assertTrue(shown(canal, R.id.hasNoDataRelative));
        // With no rows the screen never sets an adapter.
        assertNull(((ListView) canal.findViewById(R.id.infoListView)).getAdapter());
    }

    @Test
    public void noticeContentAndSharing() throws Exception {
        NoticeListActivity notices = open(R.id.channelLinearlayout, NoticeListActivity.class);
        View today = row(notices, R.id.infoListView, 0);
        assertEquals("长江航道维护通告", text(today, R.id.txtFirst));
        today.findViewById(R.id.txtFirst).performClick();
        NoticeDetailActivity detail = start(NoticeDetailActivity.class, nextStarted());
        // The content is filled in after the detail request returns, so the test waits until it is
        // non-empty before comparing.
        waitFor(() -> !text(detail.getWindow().getDecorView(), R.id.txtContent).isEmpty());
        assertEquals("长江航道维护通告", text(detail.getWindow().getDecorView(), R.id.txtTitle));
        assertTrue(text(detail.getWindow().getDecorView(), R.id.txtContent).contains("宜昌至沙市段航道"));

        click(detail, R.id.rightLinearlayout);
        // The share dialog is the latest one shown; tapping its WeChat entry starts an intent that
        // carries the actual share intent in EXTRA_INTENT, as a chooser does.
        ShadowDialog.getLatestDialog().findViewById(R.id.mWeChatShare).performClick();
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared link must end with the path of the notice that was opened, which ties the
        // share to this detail screen.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("Assistant/channel_detail/id/101"));
    }

    @Test
    public void anUnknownContentIsRefused() throws Exception {
        // Notice id 999 has no content on the server.
        Intent intent = new Intent().setClassName("x", NoticeDetailActivity.class.getName()).putExtra("id", "999");
        start(NoticeDetailActivity.class, intent);
        // There is no explicit assertion; the test rests on waiting for the failure toast's text.
        waitFor(() -> "获取详细信息失败!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void safetyWarningContent() throws Exception {
        ShipSecureActivity warnings = open(R.id.safeLinearlayout, ShipSecureActivity.class);
        ListView list = warnings.findViewById(R.id.infoListView);
        View latest = row(list, 0);
        assertEquals("长江中游大风预警", text(latest, R.id.txtInfo));
        // The date marker is visible on the newest warning.
        assertEquals(View.VISIBLE, latest.findViewById(R.id.showDateImage).getVisibility());
        // An item click with position 0 goes to the list's item listener, just as a tap would.
        list.performItemClick(latest, 0, 0);
        SecureDetailActivity detail = start(SecureDetailActivity.class, nextStarted());
        waitFor(() -> !text(detail.getWindow().getDecorView(), R.id.txtContent).isEmpty());
        assertTrue(text(detail.getWindow().getDecorView(), R.id.txtContent).startsWith("今日午后武汉至九江江段"));
    }

    @Test
    public void weatherOfACity() throws Exception {
        WeatherActivity days = open(R.id.weatherLinearlayout, WeatherActivity.class);
        View today = row(days, R.id.infoListView, 0);
        assertEquals("长江上游航道气象预告", text(today, R.id.txtFirst));
        today.findViewById(R.id.txtFirst).performClick();
        WeatherDetailActivity detail = start(WeatherDetailActivity.class, nextStarted());
        // The title starts with today's date in Chinese form. The expected value is built with the
        // same DateUtils calls, so the test holds on any day.
        assertEquals(DateUtils.formatChineseDate(DateUtils.getCurrentDate()) + "长江上游航道气象预告",
                text(detail.getWindow().getDecorView(), R.id.txtTitle));
        View chongqing = row(detail, R.id.infoListView, 0);
        assertEquals("重庆", text(chongqing, R.id.txtPlace));
        assertEquals("阴", text(chongqing, R.id.txtWeather));
        assertEquals("8~12℃", text(chongqing, R.id.txtTem));
    }

    @Test
    public void lockPlanOfALock() throws Exception {
        GatePlanActivity plan = open(R.id.gateLinearlayout, GatePlanActivity.class);
        GridView grid = plan.findViewById(R.id.myPortGridView);
        // row() takes only a ListView, so the grid's wait for its adapter is written out here.
        waitFor(() -> grid.getAdapter() != null);
        assertEquals("三峡船闸", grid.getAdapter().getItem(0));
        // A null view is passed, so the click works only if the grid's listener does not use the
        // clicked view.
        grid.performItemClick(null, 0, 0);
        GateDetailActivity detail = start(GateDetailActivity.class, nextStarted());
        View today = row(detail, R.id.infoListView, 0);
        assertEquals("三峡船闸今日过闸计划", text(detail.getWindow().getDecorView(), R.id.txtGateTitle));
        assertEquals(DateUtils.getCurrentDate(), text(today, R.id.txtGateName));
        // Each day row holds a nested list of lock passages, and row() is used on that inner list.
        View first = row((ListView) today.findViewById(R.id.itemListView), 0);
        assertEquals("长航货运101 苏宿迁货1208", text(first, R.id.txtShip));
        assertEquals("08:30", text(first, R.id.txtMinutes));
    }

    @Test
    public void shipLockRecordFoundByNameIsRemembered() throws Exception {
        // This test signs in with a different number from the search test below.
        signIn("13911000001", "2");
        GatePlanActivity plan = open(R.id.gateLinearlayout, GatePlanActivity.class);
        click(plan, R.id.editSearch);
        ShipGatePlanActivity search = start(ShipGatePlanActivity.class, nextStarted());
        type(search, R.id.editSearch, "宿迁");
        ListView found = search.findViewById(R.id.searchListView);
        View ship = row(found, 0);
        assertEquals("苏宿迁货1208", text(ship, R.id.txtShipName));
        found.performItemClick(ship, 0, 0);
        ListView gates = search.findViewById(R.id.infoListView);
        // The record list and its detail panel are filled separately, so the test waits for both
        // before counting.
        waitFor(() -> gates.getAdapter() != null && shown(search, R.id.showDetailRecordRelative));
        assertEquals(2, gates.getAdapter().getCount());
        assertEquals("三峡船闸", text(row(gates, 0), R.id.txtGateName));
        assertEquals("淮安船闸", text(row(gates, 1), R.id.txtGateName));

        // A fresh lock-plan screen, built without an intent, shows the ship just chosen as a
        // record; the search therefore stored it.
        GatePlanActivity again = Robolectric.buildActivity(GatePlanActivity.class).setup().get();
        waitFor(() -> shown(again, R.id.showRecordLinearlayout));
        assertEquals("苏宿迁货1208", text(again.getWindow().getDecorView(), R.id.txtRecord1));
    }

    @Test
    public void searchesWithoutRecord() throws Exception {
        signIn("13911000002", "2");
        // The shipName extra starts the screen on a name that has no lock record.
        Intent intent = new Intent().setClassName("x", ShipGatePlanActivity.class.getName()).putExtra("shipName", "无此船");
        ShipGatePlanActivity unknown = start(ShipGatePlanActivity.class, intent);
        waitFor(() -> shown(unknown, R.id.hasNoDataRelative));
        // With no record the ship-name header is hidden entirely, not left empty.
        assertEquals(View.GONE, unknown.findViewById(R.id.txtShipName).getVisibility());

        // A second instance without the extra is used to test typing into the search box.
        ShipGatePlanActivity search = Robolectric.buildActivity(ShipGatePlanActivity.class).setup().get();
        type(search, R.id.editSearch, "无此船");
        waitFor(() -> shown(search, R.id.noRecordRelative));
        // Input made only of spaces hides both the no-record panel and the results panel, so it
        // counts as no search at all.
        type(search, R.id.editSearch, "  ");
        assertTrue(!shown(search, R.id.noRecordRelative) && !shown(search, R.id.searchRelative));
    }
}
