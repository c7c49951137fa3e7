/*
 * Drives the ship-distribution map with Robolectric against the app's test backend. One test
 * creates a fleet from the map, then checks the detail screen it opens and the server's fleet
 * list. The other test builds a fleet with one ship through direct API calls, claims the free
 * membership, and runs the one-key analysis until the free uses reach zero and the upgrade prompt
 * appears. Each test signs in under its own mobile number.
 */
package com.example.haoyunhl.controller.newframework.modules.fleet;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.AppTestCase;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.modules.vipcenter.VipRechargeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The ship-distribution map: creating a fleet, the one-key analysis and its free uses. */
public class ShipDistributionTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Casts to TextView, so passing any other view throws ClassCastException.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void fleetCreatedFromTheMapOpensItsDetail() throws Exception {
        signIn("13916000021", "2");
        ShipDistributionActivity map = Robolectric.buildActivity(ShipDistributionActivity.class).setup().get();
        // The create button is tapped only after switching the map to its llMine section.
        click(map, R.id.llMine);
        map.llCreateRight.performClick();
        // Tapping next with the name still empty must give the name-required toast, before any
        // request is made.
        map.tvNext.performClick();
        assertEquals("请填写船队名称", ShadowToast.getTextOfLatestToast());

        map.etName.setText("七号船队");
        map.tvNext.performClick();
        // Creation answers asynchronously, so the test polls for the success toast before reading
        // the started intent.
        waitFor(() -> "创建船队成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent detail = nextStarted();
        assertEquals(FleetDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("七号船队", detail.getStringExtra("fleetName"));
        // The access token is read from a FleetDetailActivity built from the started intent. The
        // fleet list is then fetched directly, and its first entry must carry the new name.
        String token = FleetTest.token(Robolectric.buildActivity(FleetDetailActivity.class, detail).setup().get());
        assertEquals("七号船队", FleetTest.call(APIAdress.Drawer, APIAdress.Drawer_Fleet, "access_token:" + token)
                .getJSONArray("data").getJSONObject(0).getString("fleet_name"));
    }

    /** Runs the one-key analysis of the first fleet and waits until the free uses shown are the given text. */
    private static void analyse(ShipDistributionActivity map, String uses) throws Exception {
        click(map, R.id.llFX);
        // getView with a null convertView builds a fresh row for position 0, the first fleet, and
        // clicks it as a user would.
        map.listViewLeft.getAdapter().getView(0, null, map.listViewLeft).performClick();
        waitFor(() -> text(map.tvNum).equals(uses));
    }

    @Test
    public void analysisUsesUpTheFreeUsesThenAsksForAnUpgrade() throws Exception {
        signIn("13916000022", "2");
        // The activity is only created, without the full setup, because it is needed just to read
        // the token.
        String token = FleetTest.token(Robolectric.buildActivity(AddBoatToFleetActivity.class,
                new Intent().putExtra("WHERE", "ADD")).create().get());
        // The new fleet's id comes back in "data" and is used to add one ship, with location_num
        // sent empty.
        String id = FleetTest.call(APIAdress.Drawer, APIAdress.Drawer_Add_Fleet, "access_token:" + token, "fleet_name:八号船队").getString("data");
        FleetTest.call(APIAdress.Drawer, APIAdress.Drawer_Add_Ship, "fleet_id:" + id, "ships_name:苏航运168",
                "contacts_name:王五", "location_num:", "tel:13916000029");
        ShipDistributionActivity map = Robolectric.buildActivity(ShipDistributionActivity.class).setup().get();

        // Claiming the free membership sets the counter to 5 uses.
        map.ivGetNow.performClick();
        waitFor(() -> text(map.tvNum).equals("可用次数5次"));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // A second claim made straight through the API is refused, so the claim works once per
        // account.
        assertEquals("您已领取过免费会员", FleetTest.call(APIAdress.OIL, APIAdress.VIP_FREE, "access_token:" + token).getString("msg"));

        // The first analysis drops the counter from 5 to 4 and opens the city picker, which lists
        // one city for the single ship.
        analyse(map, "可用次数4次");
        assertEquals(View.VISIBLE, map.rlCity.getVisibility());
        ListView cities = map.lvCity;
        assertEquals(1, cities.getAdapter().getCount());
        cities.getAdapter().getView(0, null, cities).performClick();
        waitFor(() -> text(map.tvCity).equals("镇江市") && map.lvCity.getVisibility() == View.GONE);

        // The loop runs with left = 3, 2, 1, 0, that is four more analyses, for five uses in all
        // after the claim.
        for (int left = 3; left >= 0; left--) {
            analyse(map, "可用次数" + left + "次");
        }
        // This sixth attempt has no uses left. The assertions follow the click directly, with no
        // waitFor.
        click(map, R.id.llFX);
        map.listViewLeft.getAdapter().getView(0, null, map.listViewLeft).performClick();
        assertEquals("当前是青铜会员", text(map.tvVip));
        assertTrue(text(map.tvText).contains("您当前的免费次数已用完"));
        map.tvUpgrade.performClick();
        assertEquals(VipRechargeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
