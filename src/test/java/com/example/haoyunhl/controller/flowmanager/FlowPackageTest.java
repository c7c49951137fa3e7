/*
 * Drives the flow recharge screens end to end against the backend that AppTestCase starts. One
 * test buys a monitoring package for a ship and gets an unpaid result from WeChat. It then sees
 * that order as unpaid in the records and details, and deletes it. Another checks that paying
 * without a ship or without a package is refused, and a third checks the visible page after the
 * screen is recreated. Each next screen is built by hand from the intent the previous one started,
 * because Robolectric only records starts.
 */
package com.example.haoyunhl.controller.flowmanager;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoyunhl.AppTestCase;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.flowmanager.fragments.MonitorFlowFragment;
import com.example.haoyunhl.controller.flowmanager.fragments.WifiFlowFragment;
import com.example.haoyunhl.controller.wxapi.WXPayEntryActivity;
import com.example.haoyunhl.widget.DeleteEditTextFlow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class FlowPackageTest extends AppTestCase {

    private static GridView grid(View fragmentView) {
        return (GridView) fragmentView.findViewById(R.id.packageGridView);
    }

    /** FlowActivity with both kinds of packages loaded from the server. */
    private static FlowActivity openFlow() throws Exception {
        FlowActivity flow = Robolectric.buildActivity(FlowActivity.class).setup().get();
        waitFor(() -> grid(flow.mMonitorFlowFragment.getView()).getAdapter() != null
                && grid(flow.mWifiFlowFragment.getView()).getAdapter() != null);
        return flow;
    }

    /**
     * Returns null when nothing was started, which lets tests assert that a refused press opened
     * no screen.
     */
    private static String started() {
        Intent next = nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void buyPackageForShipUnpaidThenRecordsDetailsAndDelete() throws Exception {
        // Business type "2" signs in a cargo owner, using a mobile number that no other test uses.
        signIn("13918000001", "2");
        FlowActivity flow = openFlow();
        MonitorFlowFragment monitor = flow.mMonitorFlowFragment;
        // Three monitoring and two WiFi packages are what the server returns for these lists.
        assertEquals(3, grid(monitor.getView()).getAdapter().getCount());
        assertEquals(2, grid(flow.mWifiFlowFragment.getView()).getAdapter().getCount());

        // pick the ship
        DeleteEditTextFlow shipName = (DeleteEditTextFlow) monitor.getView().findViewById(R.id.flowBoartName);
        // Tapping the ship name field opens the search screen rather than letting the user type.
        shipName.getEditText().performClick();
        Intent toSearch = nextStarted();
        assertEquals(FlowSearchBoartActivity.class.getName(), toSearch.getComponent().getClassName());
        FlowSearchBoartActivity search = Robolectric.buildActivity(FlowSearchBoartActivity.class, toSearch).setup().get();
        type(search, R.id.flowSearchText, "长江");
        ListView boats = (ListView) search.findViewById(R.id.flowBoartList);
        // The search answer arrives asynchronously; exactly one ship is expected to match 长江.
        waitFor(() -> boats.getAdapter() != null && boats.getAdapter().getCount() == 1);
        boats.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The search result is fed back to FlowActivity by hand, because the two activities were
        // built separately and Robolectric does not deliver the result between them.
        shadowOf(flow).receiveResult(toSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals("长江888", shipName.GetValue());

        // choose the package and pay: the order is created, WeChat answers unpaid
        grid(monitor.getView()).performItemClick(null, 1, 1);
        // Item 1 is the second monitoring package, whose name the started intent must carry as
        // "监控流量 5G/月".
        click(flow, R.id.pay);
        Intent toPay = nextStarted();
        assertEquals("监控流量 5G/月", toPay.getStringExtra("packageName"));
        FlowPayActivity pay = Robolectric.buildActivity(FlowPayActivity.class, toPay).setup().get();
        assertEquals("长江888", ((TextView) pay.findViewById(R.id.flowPayShipName)).getText().toString());
        // The pay press first creates the order on the server, so WeChat is reached only after
        // that answer; hence the wait below.
        click(pay, R.id.flowPayButton);
        Intent[] toWeChat = new Intent[1];
        // A one-element array lets the lambda keep the intent that it read.
        waitFor(() -> (toWeChat[0] = nextStarted()) != null);
        assertEquals(WXPayEntryActivity.class.getName(), toWeChat[0].getComponent().getClassName());
        // Setting up WXPayEntryActivity with that intent starts PayPromptActivity, here with
        // payResult false, meaning unpaid.
        Robolectric.buildActivity(WXPayEntryActivity.class, toWeChat[0]).setup();
        Intent toPrompt = nextStarted();
        assertEquals(PayPromptActivity.class.getName(), toPrompt.getComponent().getClassName());
        assertFalse(toPrompt.getBooleanExtra("payResult", true));
        PayPromptActivity prompt = Robolectric.buildActivity(PayPromptActivity.class, toPrompt).setup().get();
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.payFailLinearLayout).getVisibility());

        // the records show the unpaid order; its details too
        click(flow, R.id.flowPayRecord);
        // The records screen is started from FlowActivity's record button and built from that
        // intent.
        PayRecordActivity records = Robolectric.buildActivity(PayRecordActivity.class, nextStarted()).setup().get();
        ListView list = (ListView) records.findViewById(R.id.orderRecordList);
        waitFor(() -> list.getAdapter() != null);
        // Exactly one record is expected: the order created above, which is still unpaid.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("未支付", ((TextView) row.findViewById(R.id.txtPayStatus)).getText().toString());
        assertEquals("长江888", ((TextView) row.findViewById(R.id.txtShipName)).getText().toString());
        list.performItemClick(row, 0, 0);
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, nextStarted()).setup().get();
        TextView status = (TextView) details.findViewById(R.id.txtOrderStatus);
        // The details arrive from the server, so the test waits until the status text is filled.
        waitFor(() -> status.getText().length() > 0);
        assertEquals("未支付", status.getText().toString());
        assertEquals("监控流量 5G/月", ((TextView) details.findViewById(R.id.txtFlowPackage)).getText().toString());
        // The phone number is shown masked in the middle, e.g. 13918000001 becomes 139****0001.
        assertEquals("139****0001", ((TextView) details.findViewById(R.id.txtPhoneNo)).getText().toString());

        // delete it
        row.findViewById(R.id.delButton).performClick();
        // Deletion needs the confirm button after the row's delete button.
        click(records, R.id.confirmDeleteBoat);
        // The empty-state view appearing marks that the delete answer has arrived.
        waitFor(() -> records.findViewById(R.id.noPayRecordLinearLayout).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void payNeedsShipAndPackage() throws Exception {
        signIn("13918000002", "2");
        FlowActivity flow = openFlow();
        WifiFlowFragment wifi = flow.mWifiFlowFragment;
        // The WiFi tab is shown first, so the pay button pressed is that fragment's.
        click(flow, R.id.wifiFlowTab);
        View pay = wifi.getView().findViewById(R.id.pay);

        // A package is picked but no ship name is set, so the ship check fails first.
        grid(wifi.getView()).performItemClick(null, 0, 0);
        pay.performClick();
        assertEquals("充值船舶名称不能为空!", ShadowToast.getTextOfLatestToast());
        assertNull(started());

        // A fresh FlowActivity has no package chosen; the ship name is set directly, so only the
        // package check can fail.
        FlowActivity other = openFlow();
        ((DeleteEditTextFlow) other.mWifiFlowFragment.getView().findViewById(R.id.flowBoartName)).SetValue("好运1号");
        other.mWifiFlowFragment.getView().findViewById(R.id.pay).performClick();
        assertEquals("充值套餐不能为空!", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    @Test
    public void turnedScreenStillShowsOnlyTheChosenPackages() throws Exception {
        // No sign-in is needed, because the test only checks which fragments are shown.
        ActivityController<FlowActivity> controller = Robolectric.buildActivity(FlowActivity.class).setup();
        click(controller.get(), R.id.wifiFlowTab);
        // recreate() goes through the same teardown and rebuild as a screen rotation, so the
        // restored fragments are what is checked.
        FlowActivity flow = controller.recreate().get();
        int shown = 0;
        for (Fragment page : flow.getSupportFragmentManager().getFragments()) {
            // Only pages in the flowContent container are counted; exactly one must be visible,
            // and it must be the WiFi page.
            if (page.getId() == R.id.flowContent && !page.isHidden()) {
                shown++;
            }
        }
        assertEquals(1, shown);
        assertFalse(flow.mWifiFlowFragment.isHidden());
    }
}
