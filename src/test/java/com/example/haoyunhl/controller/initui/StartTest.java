/*
 * Checks the first-launch gate on the start screen and its forwarding to the main frame. Both the
 * agreement box and the privacy box must be ticked before the yes button stores the first-launch
 * flag and the frame follows. A later launch starts InitService and then the frame without the
 * gate, and a view link opens the frame on its third tab.
 */
package com.example.haoyunhl.controller.initui;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.example.haoyunhl.AppTestCase;
import com.example.haoyunhl.Service.InitService;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.CategoryTabStrip;
import com.example.haoyunhl.controller.newframework.NewFrameActivity;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The agreement and the privacy policy must be ticked; then the frame comes after about a second, the tab switches come from the server, and later launches skip it. */
    @Test
    public void firstLaunchAgreementThenFrame() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        click(start, R.id.tvYes);
        assertEquals("请先同意《用户服务协议》与《隐私政策》!", ShadowToast.getTextOfLatestToast());
        // Nothing is started while both boxes are unticked.
        assertNull(nextStarted());

        click(start, R.id.checkbox_agrement);
        click(start, R.id.tvYes);
        // One ticked box is not enough.
        assertNull(nextStarted());
        click(start, R.id.checkbox_privacy);
        click(start, R.id.tvYes);
        // The flag is written at once on the click, while the frame is started only later.
        assertEquals("1", SharedPreferencesUtils.getString(app, SharedPreferencesUtils.isFirstLaunch, ""));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(NewFrameActivity.class.getName(), nextStarted().getComponent().getClassName());
        LocalData local = new LocalData();
        // The LocalData key "1" must read "1" and the key "0" must be non-empty before the second
        // launch is tried.
        waitFor(() -> "1".equals(local.GetStringData(app, "1")) && !local.GetStringData(app, "0").isEmpty());

        // A second launch with the flag set skips the gate: it starts InitService, then the frame.
        Robolectric.buildActivity(StartActivity.class).setup();
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(InitService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(NewFrameActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** A link opening the app leads to the frame's 定位 tab. */
    @Test
    public void externalLinkOpensLocateTab() throws Exception {
        // The flag is preset so the link launch does not stop at the agreement gate.
        SharedPreferencesUtils.saveString(app, SharedPreferencesUtils.isFirstLaunch, "1");
        Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("haoyunhl://open"))).setup();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        NewFrameActivity frame = Robolectric.buildActivity(NewFrameActivity.class, nextStarted()).setup().get();
        // Position 2 is the third tab, counting from zero.
        assertEquals(2, ((CategoryTabStrip) frame.findViewById(R.id.category_strip)).getCurrentPosition());
    }
}
