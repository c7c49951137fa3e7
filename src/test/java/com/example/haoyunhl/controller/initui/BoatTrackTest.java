/*
 * Drives the ship position screen and the track screen it opens, checking label text and counting
 * the marker overlays on the map by reflection. The first test follows one ship from its shown
 * position to the track screen, switches between two time ranges, and hands the track screen's
 * result back to the ship screen. The second checks the messages for a ship that has neither a
 * position nor track points.
 */
package com.example.haoyunhl.controller.initui;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.example.haoyunhl.AppTestCase;
import com.example.haoyunhl.controller.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class BoatTrackTest extends AppTestCase {

    /** The markers on the activity's map (the map stand-in keeps its overlays). */
    private static int markers(Activity activity) throws Exception {
        BaiduMap map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
        // The overlay list is read from a declared field named overlays on BaiduMap, so if that
        // field is absent getDeclaredField throws NoSuchFieldException.
        Field field = BaiduMap.class.getDeclaredField("overlays");
        field.setAccessible(true);
        int count = 0;
        for (Object overlay : (List<?>) field.get(map)) {
            // Only Marker overlays are counted; any other overlay type on the same map adds
            // nothing.
            count += overlay instanceof Marker ? 1 : 0;
        }
        return count;
    }

    @Test
    public void shipPositionThenTrackInTimeRange() throws Exception {
        signIn("13909000021", "1");
        BoatTrackActivity boat = Robolectric.buildActivity(BoatTrackActivity.class,
                new Intent().putExtra("shipId", "9001").putExtra("shipName", "苏航运168")).setup().get();
        TextView time = (TextView) boat.findViewById(R.id.txtPosTime);
        // The position time is filled in after setup, so the name and marker checks wait for it to
        // be non-empty first.
        waitFor(() -> time.getText().length() > 0);
        assertEquals("苏航运168", ((TextView) boat.findViewById(R.id.txtShipName)).getText().toString());
        // One marker, for the ship's current position.
        assertEquals(1, markers(boat));

        click(boat, R.id.trackButton);
        Intent toTracks = nextStarted();
        assertEquals(ShippingTracksActivity.class.getName(), toTracks.getComponent().getClassName());
        ShippingTracksActivity tracks = Robolectric.buildActivity(ShippingTracksActivity.class, toTracks).setup().get();
        click(tracks, R.id.lastThreeDaysButton);
        // Four markers after the three-day button, then five after the fifteen button; the marker
        // count is the only signal that the new range has been drawn.
        waitFor(() -> markers(tracks) == 4);
        click(tracks, R.id.fifteenButton);
        waitFor(() -> markers(tracks) == 5);

        click(tracks, R.id.back);
        // Robolectric does not pass results between separately built activities, so the track
        // screen's result is handed to the ship screen by hand; the ship name must still be shown
        // afterwards.
        shadowOf(boat).receiveResult(toTracks, Activity.RESULT_OK, shadowOf(tracks).getResultIntent());
        assertEquals("苏航运168", ((TextView) boat.findViewById(R.id.txtShipName)).getText().toString());
    }

    @Test
    public void shipWithoutTrackPoints() throws Exception {
        signIn("13909000022", "1");
        BoatTrackActivity boat = Robolectric.buildActivity(BoatTrackActivity.class,
                new Intent().putExtra("shipId", "9003").putExtra("shipName", "鄂武汉货321")).setup().get();
        waitFor(() -> "暂无船舶位置".equals(((TextView) boat.findViewById(R.id.txtPosTime)).getText().toString()));
        click(boat, R.id.trackButton);
        // With no position, the track button does not start the track screen; the toast repeats
        // the no-position text.
        assertEquals("暂无船舶位置", ShadowToast.getTextOfLatestToast());

        // Because the button above starts nothing, the track screen is built directly with only
        // the ship id.
        ShippingTracksActivity tracks = Robolectric.buildActivity(ShippingTracksActivity.class,
                new Intent().putExtra("shipId", "9003")).setup().get();
        click(tracks, R.id.monthButton);
        waitFor(() -> "无法获取船舶轨迹".equals(ShadowToast.getTextOfLatestToast()));
        // A failed track request leaves the screen open.
        assertFalse(tracks.isFinishing());
    }
}
