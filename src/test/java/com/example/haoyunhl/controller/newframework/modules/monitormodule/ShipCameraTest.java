/*
 * Exercises the camera screens of one ship, keyed by the device id DEVICE. The tests cover listing
 * the ship's cameras and opening the player, a sailing report with its ports, history recordings,
 * an empty day of home-cloud events, and the screenshot gallery. The report, history and events
 * screens are started with withId, which carries the device id under "id". The screenshot tests
 * write JPEG files into the app's image folder on external storage. They then count the grid
 * cells, where each day gives a title cell followed by its pictures.
 */
package com.example.haoyunhl.controller.newframework.modules.monitormodule;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoyunhl.AppTestCase;
import com.example.haoyunhl.controller.R;
import com.sellara.see51.ui.PlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The new (see51) cameras of a ship, up to the device. */
public class ShipCameraTest extends AppTestCase {
    /**
     * Also used as the file-name prefix of the screenshots and expected inside the recording URL
     * checked below.
     */
    private static final String DEVICE = "d8170010a1";

    /**
     * Uses the application context as the package context and the given class as the component.
     */
    private static Intent withId(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", DEVICE);
    }

    @Test
    public void shipCamerasListedAndPlayerReportsTheDeviceUnreachable() throws Exception {
        signIn("13917000011", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewMonitorListActivity.class)
                .putExtra("ship_id", "9003").putExtra("ship_name", "鄂武汉货321");
        NewMonitorListActivity list = Robolectric.buildActivity(NewMonitorListActivity.class, intent).setup().get();
        ListView lv = list.findViewById(R.id.lv);
        // The list is filled after the server answers, so the test waits for both cameras.
        waitFor(() -> lv.getAdapter().getCount() == 2);
        lv.getAdapter().getView(0, null, lv).performClick();
        // Tapping the first camera starts the player with the same device id.
        Intent play = nextStarted();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(DEVICE, play.getStringExtra("id"));

        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        TextView status = player.findViewById(R.id.tvStatus);
        // In the test environment the device cannot be reached, so the player settles on the
        // connection-failure status text.
        waitFor(() -> status.getText().toString().equals("设备连接失败，请稍后再试"));
        // llWork opens MonitorWorkActivity, and its title must be that of the first camera.
        click(player, R.id.llWork);
        Intent work = nextStarted();
        assertEquals(MonitorWorkActivity.class.getName(), work.getComponent().getClassName());
        assertEquals("船头", work.getStringExtra("title"));
    }

    @Test
    public void sailingReportShowsItsPortsAndRoute() throws Exception {
        BaogaoListActivity list = Robolectric.buildActivity(BaogaoListActivity.class, withId(BaogaoListActivity.class)).setup().get();
        ListView lv = list.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        // Index 1 is the second report; its start_time extra is checked before the screen is
        // built.
        lv.getAdapter().getView(1, null, lv).performClick();
        Intent detail = nextStarted();
        assertEquals("2026-11-02 06:00:00", detail.getStringExtra("start_time"));

        BaogaoActivity report = Robolectric.buildActivity(BaogaoActivity.class, detail).setup().get();
        // Waits for both the departure port text and the disabled ivQi, since both are set once
        // the report has loaded.
        waitFor(() -> ((TextView) report.findViewById(R.id.tvQi)).getText().toString().equals("南京港")
                && !report.findViewById(R.id.ivQi).isEnabled());
        assertEquals("芜湖港", ((TextView) report.findViewById(R.id.tvShi)).getText().toString());
        // The expected text keeps the full-width colon and the space exactly as the screen builds
        // them.
        assertEquals("入港时间： 2026-11-01 21:10:00", ((TextView) report.findViewById(R.id.tvInTime)).getText().toString());
    }

    @Test
    public void historyRecordingsPlayAndEmptyDayOfEventsIsSaid() throws Exception {
        HuikanActivity huikan = Robolectric.buildActivity(HuikanActivity.class, withId(HuikanActivity.class)).setup().get();
        ListView lv = huikan.findViewById(R.id.lvJG);
        // The adapter is null until the recordings arrive, hence the null check before counting.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        lv.getAdapter().getView(0, null, lv).performClick();
        Intent video = nextStarted();
        assertEquals(HistoryVideoActivity.class.getName(), video.getComponent().getClassName());
        // The URL is made of the device id and a timestamp of the recording.
        assertEquals("https://see51.example/record/d8170010a1/20261102120000.mp4", video.getStringExtra("url"));
        HistoryVideoActivity history = Robolectric.buildActivity(HistoryVideoActivity.class, video).setup().get();
        assertEquals("2026-11-02", ((TextView) history.findViewById(R.id.tv_date)).getText().toString());

        // The screen is only set up; with no events it reports this through a toast, not a list.
        Robolectric.buildActivity(KanjiayunActivity.class, withId(KanjiayunActivity.class)).setup();
        waitFor(() -> "暂无看家云事件".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void screenshotsOnTheDeviceStorageAreListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted first so that the screen is allowed to read the folder.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grid counts below assume this is the folder the screenshot screen lists: external
        // storage, then the app name, then image.
        File folder = new File(Environment.getExternalStorageDirectory() + "/" + app.getString(R.string.app_name) + "/image");
        folder.mkdirs();
        // Each file name starts with the device id, followed by an index.
        FileOutputStream out = new FileOutputStream(new File(folder, "d8170010a1_1.jpg"));
        // A blank 80x60 bitmap compressed to JPEG at quality 90 gives a real image file to list.
        Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();

        MonitorScreenShotActivity shots = Robolectric.buildActivity(MonitorScreenShotActivity.class).setup().get();
        GridView grid = shots.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount()); // the day's title, then the screenshot
        // Checks that the screen did not close itself after listing the file.
        assertFalse(shots.isFinishing());
    }

    @Test
    public void screenshotsOfTwoDaysHaveOneTitleEach() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File folder = new File(Environment.getExternalStorageDirectory() + "/" + app.getString(R.string.app_name) + "/image");
        folder.mkdirs();
        for (int i = 1; i <= 4; i++) {
            FileOutputStream out = new FileOutputStream(new File(folder, DEVICE + "_" + i + ".jpg"));
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        }
        // Truncated to a whole second, for example 1700000000123 becomes 1700000000000. The set
        // times then survive on a file system that keeps only seconds.
        long today = System.currentTimeMillis() / 1000 * 1000;
        File[] files = folder.listFiles();
        // With four files, indices 0 and 2 get today and indices 1 and 3 get two days earlier (2 ×
        // 24 × 3600 × 1000 = 172800000 ms). That makes two days with two shots each.
        for (int i = 0; i < files.length; i++) {
            files[i].setLastModified(i % 2 == 0 ? today : today - 2 * 24 * 3600 * 1000L); // the folder lists the days in turn
        }

        MonitorScreenShotActivity shots = Robolectric.buildActivity(MonitorScreenShotActivity.class).setup().get();
        GridView grid = shots.findViewById(R.id.gridview);
        assertEquals(6, grid.getAdapter().getCount()); // each day's title, then its two screenshots
    }
}
