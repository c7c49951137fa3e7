/*
 * Tests the ship correction report and the user's ship list against the server. A report needs a
 * 9-digit MMSI, is refused by the server without a name, and sends a signed-out user to login. A
 * newly registered ship owner has an empty ship list. Business type "1" signs users in as ship
 * owners.
 */
package com.example.haoyunhl.controller.initui;

import android.content.Intent;
import android.widget.TextView;

import com.example.haoyunhl.AppTestCase;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.LocalData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ShipDataTest extends AppTestCase {

    /**
     * The ship name comes from the "Name" extra; every report here uses type "2".
     */
    private static ErrorCorrectionActivity correction(String name) {
        return Robolectric.buildActivity(ErrorCorrectionActivity.class,
                new Intent().putExtra("Name", name).putExtra("type", "2")).setup().get();
    }

    @Test
    public void reportAMissingShip() throws Exception {
        signIn("13909000031", "1");
        ErrorCorrectionActivity report = correction("苏新航999");
        assertEquals("苏新航999", ((TextView) report.findViewById(R.id.etName)).getText().toString());
        // A 4-digit MMSI is refused before any request, so the toast is read at once without
        // waiting.
        type(report, R.id.etMMSI, "4138");
        click(report, R.id.submit);
        assertEquals("请输入正确MMSI", ShadowToast.getTextOfLatestToast());

        // A 9-digit MMSI passes the local check; the screen closes only after the server accepts
        // the report.
        type(report, R.id.etMMSI, "413899999");
        click(report, R.id.submit);
        waitFor(report::isFinishing);
        assertEquals("上传成功,等待审核！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportRefusedWithoutName() throws Exception {
        signIn("13909000032", "1");
        // With an empty name, the refusal is waited for rather than read at once, and the screen
        // must stay open.
        ErrorCorrectionActivity report = correction("");
        type(report, R.id.etMMSI, "413899998");
        click(report, R.id.submit);
        waitFor(() -> "请填写船名和9位MMSI".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(report.isFinishing());
    }

    @Test
    public void signedOutReporterIsSentToLogIn() throws Exception {
        // Clearing the stored "id" makes the reporter signed out.
        new LocalData().ClearData(RuntimeEnvironment.getApplication(), "id");
        ErrorCorrectionActivity report = correction("苏新航997");
        type(report, R.id.etMMSI, "413899997");
        click(report, R.id.submit);
        waitFor(() -> "没有登录！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void noShipOfMineYet() throws Exception {
        signIn("13909000034", "1");
        // The list is opened with selected set to true.
        MyBoatActivity boats = Robolectric.buildActivity(MyBoatActivity.class,
                new Intent().putExtra("selected", true)).setup().get();
        waitFor(() -> boats.findViewById(R.id.txtNoBoat).getVisibility() == android.view.View.VISIBLE);
        // The empty-state text appears and the list adapter holds no rows.
        assertEquals(0, ((android.widget.ListView) boats.findViewById(R.id.boatListView)).getAdapter().getCount());
    }
}
