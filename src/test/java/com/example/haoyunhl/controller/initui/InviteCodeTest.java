/*
 * Exercises setting an eight-digit invite code for a ship, with the screen opened either directly
 * with a ship id and old code, or from the monitor manager. A code saved for one ship must show on
 * that ship's manager and be passed as the old code when the manager reopens the screen. A code
 * already held by another ship, or a wrong old code, is refused with the same duplicate message.
 * Short or mismatched entries are refused locally.
 */
package com.example.haoyunhl.controller.initui;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.example.haoyunhl.AppTestCase;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.widget.NumberPasswordEditTextR;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class InviteCodeTest extends AppTestCase {

    /**
     * Builds the monitor manager for one ship, passing the ship under the extra key ship_id.
     */
    private static MonitorManagerActivity openManager(String shipId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitorManagerActivity.class).putExtra("ship_id", shipId);
        return Robolectric.buildActivity(MonitorManagerActivity.class, intent).setup().get();
    }

    /** The invite code screen as the monitor manager starts it for a ship whose code is the old one. */
    private static InviteCodeActivity openInviteCode(String shipId, String oldCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteCodeActivity.class)
                .putExtra("ship_id", shipId).putExtra("monitor_pw", oldCode);
        return Robolectric.buildActivity(InviteCodeActivity.class, intent).setup().get();
    }

    /**
     * Fills both digit fields and presses update; callers check the outcome, since a local refusal
     * toasts at once while an accepted code finishes the screen only later.
     */
    private static void enter(InviteCodeActivity invite, String first, String second) {
        ((NumberPasswordEditTextR) invite.findViewById(R.id.passwordContentFirst)).SetValue(first);
        ((NumberPasswordEditTextR) invite.findViewById(R.id.confirmpasswordContent)).SetValue(second);
        click(invite, R.id.updateInvitecode);
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void changedCodeShowsOnTheShipsMonitorManager() throws Exception {
        signIn("13908000021", "2");
        InviteCodeActivity first = openInviteCode("ship-8021", "");
        enter(first, "12345678", "12345678");
        waitFor(first::isFinishing);
        assertEquals("修改邀请码成功!", ShadowToast.getTextOfLatestToast());

        MonitorManagerActivity manager = openManager("ship-8021");
        waitFor(() -> shown(manager, R.id.monitorCode).equals("12345678"));
        click(manager, R.id.monitorLinearlayout);
        // The manager starts the invite screen itself, so its intent must carry the code saved
        // above as the old one.
        InviteCodeActivity again = Robolectric.buildActivity(InviteCodeActivity.class, nextStarted()).setup().get();
        assertEquals("12345678", shown(again, R.id.oldpassword));
        enter(again, "87654321", "87654321");
        waitFor(again::isFinishing);

        // The wifi row only has to start WifiActivity; that screen is not built.
        click(manager, R.id.wifiLinearlayout);
        assertEquals(WifiActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void codeOfAnotherShipOrAWrongOldCodeIsRefused() throws Exception {
        signIn("13908000022", "2");
        InviteCodeActivity first = openInviteCode("ship-8022a", "");
        enter(first, "22220000", "22220000");
        waitFor(first::isFinishing);

        // The same code for a second ship is refused, so a code cannot be shared between ships.
        InviteCodeActivity taken = openInviteCode("ship-8022b", "");
        enter(taken, "22220000", "22220000");
        waitFor(() -> "该邀请码已存在!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(taken.isFinishing());

        // Cleared so that the wait below cannot be met by the toast left over from the previous
        // refusal.
        ShadowToast.reset();
        // Right ship but an old code that does not match the saved one gets the same duplicate
        // message.
        InviteCodeActivity wrongOld = openInviteCode("ship-8022a", "99999999");
        enter(wrongOld, "33330000", "33330000");
        waitFor(() -> "该邀请码已存在!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrongOld.isFinishing());
    }

    @Test
    public void codeMustBeEightDigitsTwice() throws Exception {
        signIn("13908000023", "2");
        InviteCodeActivity invite = openInviteCode("ship-8023", "");
        // Four digits fail the length rule before the two entries are compared.
        enter(invite, "1234", "1234");
        assertEquals("\"数字邀请码\"应为8位！", ShadowToast.getTextOfLatestToast());
        // Eight digits each, differing only in the last digit.
        enter(invite, "12345678", "12345679");
        assertEquals("两次数字邀请码输入不一致！", ShadowToast.getTextOfLatestToast());
        assertFalse(invite.isFinishing());
    }
}
