/*
 * Robolectric tests of the oil reservation flow. OilReserveActivity is built from a station id and
 * name, filled in and submitted. The result, record and detail screens are then built from the
 * intents each step starts. The stored reservation is checked in the static
 * RefuelClass.reservations map, keyed by the orderId extra. Subsidies depend on each station's
 * bands arriving from the server, so the tests poll for them before going on.
 */
package com.example.haoyunhl.controller.newframework.modules.addoilmodules;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoyunhl.AppTestCase;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.server.RefuelClass;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RefuelReservationTest extends AppTestCase {

    /**
     * Reads a view's text; it works for edit fields too, since EditText extends TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The screen takes its station from the stationId and stationName extras. An id the server
     * lacks gets a toast, as anUnknownStationIsRefused shows.
     */
    private static OilReserveActivity reserve(String stationId, String name) {
        Intent intent = new Intent().putExtra("stationId", stationId).putExtra("stationName", name);
        return Robolectric.buildActivity(OilReserveActivity.class, intent).setup().get();
    }

    @Test
    public void reservationWithTheServersSubsidyIsListed() throws Exception {
        signIn("13913000011", "2");
        OilReserveActivity reserve = reserve("1", "南京长江加油站");
        type(reserve, R.id.editShipName, "苏航011");
        // the subsidy shown once the station's bands (5 t / 10 t: 50, 80, 100 a ton) have arrived
        waitFor(() -> {
            // The amount is typed again on every try, so the subsidy is recalculated once the
            // bands have arrived. For example, 8 t lies between 5 and 10 t, so 80 a ton gives 8 ×
            // 80 = 640.00.
            type(reserve, R.id.editNumber, "8");
            return "640.00".equals(text(reserve, R.id.editSubsidy));
        });
        click(reserve, R.id.editDate);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dates = ShadowDialog.getLatestDialog();
        ListView days = dates.findViewById(R.id.listView);
        days.performItemClick(null, 1, 0);  // tomorrow
        dates.findViewById(R.id.txtOK).performClick();
        click(reserve, R.id.reserveButton);
        // reserveButton shows the conformRelative confirmation, and txtSubmit then sends the
        // reservation.
        assertEquals(View.VISIBLE, reserve.findViewById(R.id.conformRelative).getVisibility());
        click(reserve, R.id.txtSubmit);

        // A one-element array lets the lambda hand back the intent it took, since captured locals
        // must be effectively final; the assignment inside the condition keeps the first non-null
        // intent.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        assertEquals(ReserveResultActivity.class.getName(), started[0].getComponent().getClassName());
        ReserveResultActivity result = Robolectric.buildActivity(ReserveResultActivity.class, started[0]).setup().get();
        waitFor(() -> "640.00".equals(text(result, R.id.txtOilSubsidy)));
        assertEquals("苏航011", text(result, R.id.txtShipName));
        assertEquals("8吨", text(result, R.id.txtOilNumber));
        // The server stores the subsidy the screen showed, 640.00, as resv_subsidy_price.
        assertEquals("640.00", RefuelClass.reservations.get(started[0].getStringExtra("orderId")).getString("resv_subsidy_price"));

        // This user has one reservation, so txtResvTotal equals its subsidy. Tapping the first
        // row's mainLinearLayout opens its details with status 待加油.
        MyResvRecordActivity record = Robolectric.buildActivity(MyResvRecordActivity.class).setup().get();
        ListView list = record.findViewById(R.id.resvListView);
        waitFor(() -> list.getAdapter() != null && "640.00".equals(text(record, R.id.txtResvTotal)));
        list.getAdapter().getView(0, null, list).findViewById(R.id.mainLinearLayout).performClick();
        Intent toDetails = nextStarted();
        ResvDetailsActivity details = Robolectric.buildActivity(ResvDetailsActivity.class, toDetails).setup().get();
        waitFor(() -> "待加油".equals(text(details, R.id.txtStatusName)));
        assertEquals("南京长江加油站", text(details, R.id.txtStationName));
    }

    @Test
    public void aStationChosenInTheListIsBookedWithItsOwnOil() throws Exception {
        signIn("13913000013", "2");
        OilReserveActivity reserve = reserve("1", "南京长江加油站");
        type(reserve, R.id.editShipName, "苏航013");
        waitFor(() -> {
            type(reserve, R.id.editNumber, "8");
            return "640.00".equals(text(reserve, R.id.editSubsidy));
        });
        // txtStationName opens a station dialog, and row 1 with txtOK switches the station and its
        // bands. 8 t is below 10 t, so 40 a ton gives 320.00.
        click(reserve, R.id.txtStationName);
        Dialog stations = ShadowDialog.getLatestDialog();
        ((ListView) stations.findViewById(R.id.listView)).performItemClick(null, 1, 0);  // 芜湖港水上加油站
        stations.findViewById(R.id.txtOK).performClick();
        // 8 t at its bands (10 t / 20 t: 40, 60, 90 a ton)
        waitFor(() -> "320.00".equals(text(reserve, R.id.editSubsidy)));
        click(reserve, R.id.editDate);
        // The latest dialog stays the station list until the date dialog opens, so the wait
        // compares against it rather than against null.
        waitFor(() -> ShadowDialog.getLatestDialog() != stations);
        Dialog dates = ShadowDialog.getLatestDialog();
        ((ListView) dates.findViewById(R.id.listView)).performItemClick(null, 1, 0);
        dates.findViewById(R.id.txtOK).performClick();
        click(reserve, R.id.reserveButton);
        click(reserve, R.id.txtSubmit);

        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        // The reservation carries the chosen station's id "2" and its oil "21", not those of the
        // station the screen opened with.
        JSONObject reservation = RefuelClass.reservations.get(started[0].getStringExtra("orderId"));
        assertEquals("2", reservation.getString("station_id"));
        assertEquals("21", reservation.getString("oil_id"));  // its 0#柴油
    }

    @Test
    public void aDeletedAmountIsNotReserved() throws Exception {
        signIn("13913000014", "2");
        OilReserveActivity reserve = reserve("1", "南京长江加油站");
        type(reserve, R.id.editShipName, "苏航014");
        // The amount is typed and then cleared, so the check runs on a field that was emptied
        // after holding a value.
        type(reserve, R.id.editNumber, "8");
        type(reserve, R.id.editNumber, "");
        click(reserve, R.id.editDate);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dates = ShadowDialog.getLatestDialog();
        ((ListView) dates.findViewById(R.id.listView)).performItemClick(null, 1, 0);
        dates.findViewById(R.id.txtOK).performClick();
        click(reserve, R.id.reserveButton);
        // showedToast looks through every toast shown, not only the latest one.
        assertTrue(ShadowToast.showedToast("\"加油量\"不能为空"));
    }

    @Test
    public void anUnknownStationIsRefused() throws Exception {
        signIn("13913000012", "2");
        // Station "99" with an empty name is refused once the server answers, hence the wait.
        reserve("99", "");
        waitFor(() -> "加油站不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
