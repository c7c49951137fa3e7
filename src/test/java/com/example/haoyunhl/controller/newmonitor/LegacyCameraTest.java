/*
 * Checks the legacy camera screens under Robolectric: start builds the monitor list for a ship id,
 * open waits until its grid has an adapter and the progress view is hidden, and watch taps the
 * first camera's play area. Tests follow the toasts and views that answer each case, from the
 * invite-code prompt to an offline device, a used-up data package or a ship with no cameras.
 * Another test checks that leaving the live view leaves no thread running in it.
 */
package com.example.haoyunhl.controller.newmonitor;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.haoyunhl.AppTestCase;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.flowmanager.FlowActivity;
import com.example.haoyunhl.localalbum.ui.ImageListActivity;
import com.example.haoyunhl.controller.initui.BoatTrackActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A ship's legacy cameras, their viewing rights and invite code, up to the device. */
public class LegacyCameraTest extends AppTestCase {

    @Before
    public void phoneState() {
        // Granted on the application's shadow before each test, so any check of READ_PHONE_STATE
        // in the app finds it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private static MonitorListActivity start(String shipId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitorListActivity.class)
                .putExtra("shipId", shipId).putExtra("shipName", "船" + shipId);
        return Robolectric.buildActivity(MonitorListActivity.class, intent).setup().get();
    }

    /** The ship's monitor list, once shown. */
    private static MonitorListActivity open(String shipId) throws Exception {
        MonitorListActivity list = start(shipId);
        GridView grid = list.findViewById(R.id.portsGridView);
        // The list counts as shown only when the grid has an adapter and the progress view is
        // hidden.
        waitFor(() -> grid.getAdapter() != null && list.findViewById(R.id.loadProcess).getVisibility() == View.GONE);
        return list;
    }

    /** Taps the first monitor's live view. */
    private static void watch(MonitorListActivity list) {
        GridView grid = list.findViewById(R.id.portsGridView);
        // The tap goes to the play area of the first cell, in a view freshly built from the
        // adapter.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.playLinearlayout).performClick();
    }

    @Test
    public void inviteCodeRefusedThenAcceptedUpToTheOfflineDevice() throws Exception {
        signIn("13917000021", "1");
        Intent track = new Intent(RuntimeEnvironment.getApplication(), BoatTrackActivity.class)
                .putExtra("shipId", "9003").putExtra("shipName", "鄂武汉货321");
        // The track screen's monitor button starts the list for the same ship id.
        click(Robolectric.buildActivity(BoatTrackActivity.class, track).setup().get(), R.id.monitorButton);
        Intent cameras = nextStarted();
        assertEquals(MonitorListActivity.class.getName(), cameras.getComponent().getClassName());
        assertEquals("9003", cameras.getStringExtra("shipId"));
        MonitorListActivity list = open("9003");
        assertEquals(2, ((GridView) list.findViewById(R.id.portsGridView)).getAdapter().getCount());
        watch(list);
        View codeBox = list.findViewById(R.id.InvitationCodeRelativelayout);
        // This viewer is not the owner, so tapping play shows the invite-code box.
        waitFor(() -> codeBox.getVisibility() == View.VISIBLE);

        type(list, R.id.InvitationCode, "123456");
        click(list, R.id.confirmInvitationCode);
        waitFor(() -> "邀请码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the box open for another try.
        assertEquals(View.VISIBLE, codeBox.getVisibility());

        type(list, R.id.InvitationCode, "88661701");
        click(list, R.id.confirmInvitationCode);
        // The accepted code hides the box, and play then reaches the device, which is offline.
        waitFor(() -> codeBox.getVisibility() == View.GONE);
        waitFor(() -> "您的设备暂时不在线，请稍后再试!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leavingTheLiveViewOfAnOfflineDeviceEndsItsLoginRetries() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitorPlayActivity.class).putExtra("loginId", 1L)
                .putExtra("SN", "DVR17003").putExtra("shipName", "船17003").putExtra("monitorName", "船头");
        ActivityController<MonitorPlayActivity> live = Robolectric.buildActivity(MonitorPlayActivity.class, intent).setup();
        waitFor(() -> "播放失败，请选择其他监控点！！".equals(ShadowToast.getTextOfLatestToast())); // the relogin failed; login is retried
        // Leaving goes through pause, stop and destroy in lifecycle order.
        live.pause().stop().destroy();
        // Waits until no thread has a frame of MonitorPlayActivity in its stack, so the login
        // retries have ended after destroy.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> Arrays.toString(t.getStackTrace()).contains(MonitorPlayActivity.class.getName())));
    }

    @Test
    public void ownerWatchesWithoutCodeButNobodyElseWhereNoCodeIsShared() throws Exception {
        signIn("13917000003", "2");
        watch(open("17003"));
        waitFor(() -> "您的设备暂时不在线，请稍后再试!".equals(ShadowToast.getTextOfLatestToast()));

        signIn("13917000022", "1");
        MonitorListActivity list = open("17003");
        watch(list);
        waitFor(() -> "船东未开放监控查看权限".equals(ShadowToast.getTextOfLatestToast()));
        // The other user gets no invite box, because no code is shared for this ship.
        assertEquals(View.GONE, list.findViewById(R.id.InvitationCodeRelativelayout).getVisibility());
    }

    @Test
    public void usedUpDataPackageBlocksViewingAndNoCamerasIsSaid() throws Exception {
        signIn("13917000023", "1");
        MonitorListActivity list = open("17002");
        waitFor(() -> "该船舶监控流量已用完，请充值".equals(ShadowToast.getTextOfLatestToast()));
        // Reset so the next assertion shows that the tap itself gave the message again, without
        // waiting.
        ShadowToast.reset();
        watch(list);
        assertEquals("该船舶监控流量已用完，请充值", ShadowToast.getTextOfLatestToast());

        // Only the toast is checked; the screen is not kept.
        start("17009");
        waitFor(() -> "该船舶没有监控设备!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void capturesOnTheDeviceAreCountedAndListedAndDataPackagesAreBought() throws Exception {
        signIn("13917000024", "1");
        MonitorListActivity list = open("17003");
        click(list, R.id.myVideoRecord);
        // With no recording, the tap gives a toast instead of opening a screen.
        assertEquals("您当前不存在录像!", ShadowToast.getTextOfLatestToast());
        // One empty jpg in a day folder under Pictures/capture on external storage is the capture
        // to be found.
        File day = new File(Environment.getExternalStorageDirectory() + "/Pictures/capture/2026-11-02");
        day.mkdirs();
        new FileOutputStream(new File(day, "capture1.jpg")).close();

        // The list is opened again because the count is read when the screen loads.
        list = open("17003");
        assertEquals("1", ((TextView) list.findViewById(R.id.txtScreenShotCount)).getText().toString());
        click(list, R.id.myScreenShot);
        Intent album = nextStarted();
        assertEquals(ImageListActivity.class.getName(), album.getComponent().getClassName());
        ImageListActivity images = Robolectric.buildActivity(ImageListActivity.class, album).setup().get();
        // The album started from the list shows that one file.
        assertEquals(1, ((GridView) images.findViewById(R.id.gridview)).getAdapter().getCount());

        click(list, R.id.myNeedPay);
        // myNeedPay opens the data-package purchase screen.
        assertEquals(FlowActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
