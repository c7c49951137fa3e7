/*
 * Tests the fleet screens under Robolectric against the server. fleetWith signs in, creates a
 * fleet and its ships by direct RPC and returns a set-up detail screen; the tests then drive
 * adding, renaming, deleting, bulk import and the camera screenshots, checking toasts, list rows
 * and server answers. Contacts is a fake provider registered under the contacts authority, so the
 * import screen reads its two rows. After a child screen changes the fleet, the detail screen is
 * paused and resumed so its list shows the server's data again.
 */
package com.example.haoyunhl.controller.newframework.modules.fleet;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.AppTestCase;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.modules.monitormodule.ScreenShotListActivity;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.RpcHttp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fleets, their ships, the bulk import from the contacts and the fleet's camera screenshots. */
public class FleetTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The access_token that the screens send. */
    static String token(BaseActivity activity) throws Exception {
        // getAccessToken is not public, so it is reached by reflection on whichever activity is
        // passed in.
        java.lang.reflect.Method method = BaseActivity.class.getDeclaredMethod("getAccessToken");
        method.setAccessible(true);
        return (String) method.invoke(activity);
    }

    /**
     * Posts "key:value" strings through RpcHttp and returns the reply's "result" object; a reply
     * without it throws and fails the test.
     */
    static JSONObject call(String classUrl, String method, String... params) throws Exception {
        return new JSONObject(new RpcHttp().post(classUrl, method, Arrays.asList(params))).getJSONObject("result");
    }

    /** Signs in and makes a fleet of the name with the ships (names) on the server; opens its detail screen. */
    private ActivityController<FleetDetailActivity> fleetWith(String mobile, String name, String... ships) throws Exception {
        signIn(mobile, "2");
        // The token is read from an AddBoatToFleetActivity that is only created, never shown, just
        // to reach getAccessToken.
        String token = token(Robolectric.buildActivity(AddBoatToFleetActivity.class,
                new Intent().putExtra("WHERE", "ADD")).create().get());
        // The new fleet's id comes back under "data" and keys the ship calls and the detail
        // screen.
        String id = call(APIAdress.Drawer, APIAdress.Drawer_Add_Fleet, "access_token:" + token, "fleet_name:" + name).getString("data");
        for (String ship : ships) {
            // Each ship is added with the same contact and phone and an empty location number;
            // ships the server does not know are not added.
            call(APIAdress.Drawer, APIAdress.Drawer_Add_Ship, "fleet_id:" + id, "ships_name:" + ship,
                    "contacts_name:张三", "location_num:", "tel:13916000000");
        }
        Intent intent = new Intent(app, FleetDetailActivity.class).putExtra("ID", id).putExtra("fleetName", name);
        // setup runs create, start and resume, so the detail screen starts loading the fleet right
        // away.
        return Robolectric.buildActivity(FleetDetailActivity.class, intent).setup();
    }

    /**
     * Inflates the row with no recycled view, so the row is read even when it is not on screen.
     */
    private static String row(ListView lv, int position, int id) {
        return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
    }

    @Test
    public void shipAddedToFleetIsListedOnItsDetail() throws Exception {
        ActivityController<FleetDetailActivity> controller = fleetWith("13916000001", "一号船队");
        FleetDetailActivity detail = controller.get();
        // A fleet made with no ships answers with the empty-fleet toast and shows the llNo
        // placeholder.
        waitFor(() -> "暂无船舶".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llNo).getVisibility());

        click(detail, R.id.llAdd);
        Intent toAdd = nextStarted();
        assertEquals(AddBoatToFleetActivity.class.getName(), toAdd.getComponent().getClassName());
        AddBoatToFleetActivity add = Robolectric.buildActivity(AddBoatToFleetActivity.class, toAdd).setup().get();
        type(add, R.id.etName, "长江888");
        type(add, R.id.etPerson, "李四");
        type(add, R.id.etPhone, "13916000009");
        click(add, R.id.tvAdd);
        waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // Pause then resume makes the detail screen load again and list the ship just added.
        controller.pause().resume();
        ListView lv = detail.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        assertEquals("长江888", row(lv, 0, R.id.tvName));
        // The MMSI shown is the one the server holds for that ship name, not anything typed on the
        // form.
        assertEquals("MMSI:413000888", row(lv, 0, R.id.tvMmsi));
    }

    @Test
    public void shipNameMustBeGivenAndKnownToTheServer() throws Exception {
        ActivityController<FleetDetailActivity> controller = fleetWith("13916000002", "二号船队");
        click(controller.get(), R.id.llAdd);
        AddBoatToFleetActivity add = Robolectric.buildActivity(AddBoatToFleetActivity.class, nextStarted()).setup().get();
        click(add, R.id.tvAdd);
        // Checked right after the click, so the missing name is refused before any server call.
        assertEquals("请输入船名", ShadowToast.getTextOfLatestToast());

        type(add, R.id.etName, "无此船999");
        click(add, R.id.tvAdd);
        waitFor(() -> "添加失败,请重试!".equals(ShadowToast.getTextOfLatestToast()));
        // On the server's refusal the form stays open so the name can be corrected.
        assertFalse(add.isFinishing());
    }

    @Test
    public void fleetRenamedThenDeleted() throws Exception {
        ActivityController<FleetDetailActivity> controller = fleetWith("13916000003", "三号船队", "苏航运168");
        FleetDetailActivity detail = controller.get();
        ListView lv = detail.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);

        // The right text of the header opens edit mode, where the delete row becomes visible.
        detail.headTitle.getRightTextView().performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rlDel).getVisibility());
        click(detail, R.id.tvChange);
        detail.etName.setText("");
        detail.tvNext.performClick();
        // An empty name is refused locally; the filled name below goes to the server.
        assertEquals("请填写船队名称", ShadowToast.getTextOfLatestToast());
        detail.etName.setText("新三号船队");
        detail.tvNext.performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("本船队名称：新三号船队", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());

        click(detail, R.id.tvDel);
        // Deletion runs only after the confirmation dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtPositive).performClick();
        waitFor(detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        String token = token(detail);
        // With its only fleet deleted, the user's fleet list comes back with the empty-fleet
        // message.
        assertEquals("暂无船队", call(APIAdress.Drawer, APIAdress.Drawer_Fleet, "access_token:" + token).getString("msg"));
    }

    /** The phone's contacts: 苏航运168 (a ship the server knows) and 老王 (not a ship). */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true lets the provider be used once registered.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query returns the same two rows, phone number and name, whatever the uri,
            // projection or selection asked.
            MatrixCursor cursor = new MatrixCursor(new String[]{"data1", "display_name"});
            cursor.addRow(new Object[]{"13916000011", "苏航运168"});
            cursor.addRow(new Object[]{"13916000012", "老王"});
            return cursor;
        }

        /**
         * The provider is read-only for these tests: type, insert, delete and update do nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactsImportedInBulkOnlyKnownShipsAdded() throws Exception {
        // Registers the fake under the contacts authority and grants READ_CONTACTS before the
        // import screen opens, so the screen gets the two fake rows.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        ActivityController<FleetDetailActivity> controller = fleetWith("13916000004", "四号船队");
        click(controller.get(), R.id.llOne);
        Intent toMail = nextStarted();
        assertEquals(MailListActivity.class.getName(), toMail.getComponent().getClassName());
        MailListActivity mail = Robolectric.buildActivity(MailListActivity.class, toMail).setup().get();
        click(mail, R.id.tvAdd);
        // With nothing selected the import is refused before any server call.
        assertEquals("请选择要导入的船舶", ShadowToast.getTextOfLatestToast());

        ListView lv = mail.findViewById(R.id.lv);
        assertEquals(2, lv.getAdapter().getCount());
        // Clicking both rows selects both contacts; only the ship the server knows can be
        // imported.
        lv.getAdapter().getView(0, null, lv).performClick();
        lv.getAdapter().getView(1, null, lv).performClick();
        click(mail, R.id.tvAdd);
        // One known ship is imported and the other contact fails, so the toast reports one success
        // and one failure.
        waitFor(() -> "成功导入1艘船舶,1艘导入失败".equals(ShadowToast.getTextOfLatestToast()));

        controller.pause().resume();
        ListView ships = controller.get().findViewById(R.id.lv);
        waitFor(() -> ships.getAdapter() != null && ships.getAdapter().getCount() == 1);
        assertEquals("苏航运168", row(ships, 0, R.id.tvName));
    }

    @Test
    public void importRetriedAfterAPartialFailureAddsNoShipTwice() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        ActivityController<FleetDetailActivity> controller = fleetWith("13916000007", "七号船队");
        click(controller.get(), R.id.llOne);
        MailListActivity mail = Robolectric.buildActivity(MailListActivity.class, nextStarted()).setup().get();
        ListView lv = mail.findViewById(R.id.lv);
        lv.getAdapter().getView(0, null, lv).performClick();
        lv.getAdapter().getView(1, null, lv).performClick();
        click(mail, R.id.tvAdd);
        waitFor(() -> "成功导入1艘船舶,1艘导入失败".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toast history makes the next wait match only the answer to the second tap.
        ShadowToast.reset();
        click(mail, R.id.tvAdd);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Retrying the same selection imports nothing new: the ship already in the fleet counts as
        // neither success nor failure, and the unknown contact fails again.
        assertEquals("成功导入0艘船舶,1艘导入失败", ShadowToast.getTextOfLatestToast());

        controller.pause().resume();
        ListView ships = controller.get().findViewById(R.id.lv);
        waitFor(() -> ships.getAdapter() != null);
        // The fleet still holds one ship, so the retry added none twice.
        assertEquals(1, ships.getAdapter().getCount());
    }

    @Test
    public void fleetCamerasCountedAndTheirScreenshotsAsked() throws Exception {
        FleetDetailActivity detail = fleetWith("13916000005", "五号船队", "鄂武汉货321", "苏航运168").get();
        TextView monitors = detail.findViewById(R.id.tvMonitorNum);
        // Two ships give two cameras, none online; the two counts below are one each for the two
        // ships.
        waitFor(() -> monitors.getText().toString().equals("共有2个监控,在线监控数量0个"));
        assertEquals("1", ((TextView) detail.findViewById(R.id.tvLandNum)).getText().toString());
        assertEquals("1", ((TextView) detail.findViewById(R.id.tvMoveNum)).getText().toString());

        click(detail, R.id.ivScreenShot);
        // The start is asynchronous; peeking waits without consuming it, so nextStarted below
        // still returns it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent toShots = nextStarted();
        assertEquals(ScreenShotListActivity.class.getName(), toShots.getComponent().getClassName());
        Robolectric.buildActivity(ScreenShotListActivity.class, toShots).setup();
        waitFor(() -> "暂无批量截图列表".equals(ShadowToast.getTextOfLatestToast()));  // no camera answers here
    }

    @Test
    public void fleetWithoutCamerasTakesNoScreenshot() throws Exception {
        FleetDetailActivity detail = fleetWith("13916000006", "六号船队", "苏航运168").get();
        TextView monitors = detail.findViewById(R.id.tvMonitorNum);
        waitFor(() -> monitors.getText().toString().equals("共有0个监控,在线监控数量0个"));
        click(detail, R.id.ivScreenShot);
        AtomicBoolean answered = new AtomicBoolean();
        // A marker task queued after the click runs only after any task the click queued, so once
        // it has run, no screenshot screen was started.
        ThreadPoolUtils.execute(() -> answered.set(true)); // the requests run one at a time, in order
        waitFor(answered::get);
        assertNull(nextStarted());
    }
}
