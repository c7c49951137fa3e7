/*
 * Walks the app through Robolectric as a finger would, from the start screen across every tab, the
 * drawer and sign-in to a station's detail page. Each stop checks that every touchable control it
 * shows is usable. Taps are real down and up MotionEvents sent to the decor view, so they pass
 * through the same hit testing and click handling as on a device, and each tap then drains the
 * main looper. A screen opened by a tap is rebuilt from the Intent it queued, so the screens must
 * be visited in this order. Usability is judged by walking the view tree and, for each control
 * outside a scrolling container, hit testing its middle with this class's own back-to-front
 * search.
 */
package com.example.haoyunhl.controller.initui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;

import com.example.haoyunhl.AppTestCase;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.NewFrameActivity;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.individualtravelers.GasStationDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A phone of 360 by 740 dp, walked by touch from the first screen: each control shown on the way can be touched. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneWalkTest extends AppTestCase {
    /**
     * The application whose queue of started activities is peeked to learn when a tap has opened a
     * new screen.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startTabsDrawerSignInAndAStationAreUsable() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().visible().get();
        assertUsable(start, "agreement");
        tap(start, R.id.checkbox_agrement);
        tap(start, R.id.checkbox_privacy);
        tap(start, R.id.tvYes);
        // The next screen may start only after posted work runs, so this waits for a queued start.
        // Peeking leaves the Intent in place for nextStarted to take.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        ActivityController<NewFrameActivity> shown = Robolectric.buildActivity(NewFrameActivity.class, nextStarted());
        NewFrameActivity frame = shown.setup().visible().get();
        // The strip's first child holds the tabs, one child per tab, so tabs are touched in strip
        // order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) frame.findViewById(R.id.category_strip)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tap(frame, tabs.getChildAt(i));
            // Lets answers and layout land after each tab switch, so the check sees the tab's
            // filled screen rather than a half-built one.
            settle(frame);
            assertUsable(frame, "tab " + i);
        }
        tap(frame, R.id.userImage);
        settle(frame);
        DrawerLayout drawer = frame.findViewById(R.id.drawerDrawerLayout);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        // A DrawerLayout's drawer panels come after its content, so the last child is the open
        // panel. Only the panel is checked, because the content under it would all be reported as
        // covered.
        assertUsable(frame, drawer.getChildAt(drawer.getChildCount() - 1), "drawer");
        tap(frame, R.id.unLoginLinearLayout);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Paused while sign-in runs, as when another activity covers it, and resumed once sign-in
        // has finished.
        shown.pause();

        register("13900000737", "secret", "1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        assertUsable(login, "sign-in");
        // The number and password typed here are the ones just registered, so the sign-in can
        // match them.
        type(login, R.id.telphone, "13900000737");
        type(login, R.id.password, "secret");
        tap(login, R.id.rl_login_check);
        tap(login, R.id.btn_login);
        // Sign-in counts as done once the login screen finishes itself.
        waitFor(() -> login.isFinishing());

        shown.resume();
        // signed in, back on the frame: a tap beside the drawer closes it, then 加油 and its first station
        tap(frame, drawer.getWidth() - 10, drawer.getHeight() / 2);
        settle(frame);
        tap(frame, tabs.getChildAt(3));
        // The pull-to-refresh widget wraps a plain ListView, and rows and header views are read
        // from that inner list.
        ListView stations = ((PullToRefreshListView) frame.findViewById(R.id.lvSK)).getRefreshableView();
        // Header views are the first children, so a child beyond them means at least one station
        // row has been filled in.
        waitFor(() -> stations.getChildCount() > stations.getHeaderViewsCount());
        // The child at index headerCount is the first station row. With one header that is child
        // 1, which holds while the list is still scrolled to its top.
        tap(frame, stations.getChildAt(stations.getHeaderViewsCount()));
        Intent station = nextStarted();
        assertEquals(GasStationDetailActivity.class.getName(), station.getComponent().getClassName());
        GasStationDetailActivity detail = Robolectric.buildActivity(GasStationDetailActivity.class, station).setup().visible().get();
        settle(detail);
        assertUsable(detail, "station");
    }

    /** Lets time pass as on the phone: the server's answers arrive and the window draws its frames (the drawer slides). */
    private static void settle(Activity activity) throws Exception {
        View window = activity.getWindow().getDecorView();
        // The window must already be laid out, because a bitmap of zero width or height cannot be
        // created.
        Canvas screen = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // The end is wall-clock time, so the number of 16 ms looper steps depends on how fast the
        // machine draws, not on a fixed count.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> {
            // Each step advances the looper's clock by about one frame and then draws, so
            // animations such as the drawer's slide move forward frame by frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(screen);
            return System.currentTimeMillis() > end;
        });
    }

    private static void tap(Activity activity, int id) {
        tap(activity, activity.findViewById(id));
    }

    /** A finger's tap at the middle of the view. */
    private static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Halving in float keeps odd sizes exact: a 41 px wide view at x 100 is tapped at 120.5.
        tap(activity, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** A finger's tap at that point of the window, sent to it as the screen sends it. */
    private static void tap(Activity activity, float x, float y) {
        View window = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share one down time, and the up comes 50 ms later, so the view sees a short
        // press rather than a long one.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A view runs its click listener from a posted message, so the looper must idle before the
        // tap's effect can be seen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each shown control has a size, lies in the window (or in its scrolling list) and takes a touch at its middle. */
    private static void assertUsable(Activity activity, String screen) {
        assertUsable(activity, activity.getWindow().getDecorView(), screen);
    }

    /** The same for the controls in a part of the window (the open drawer, which covers the rest). */
    private static void assertUsable(Activity activity, View part, String screen) {
        View window = activity.getWindow().getDecorView();
        List<String> faults = new ArrayList<>();
        check(window, part, false, faults);
        assertTrue(screen + ": " + faults, faults.isEmpty());
    }

    private static void check(View window, View view, boolean scrolled, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // && binds tighter than ||, so a CompoundButton counts only when clickable, while views
        // with listeners and every EditText always count.
        if (view.hasOnClickListeners() || view instanceof EditText || view instanceof CompoundButton && view.isClickable()) {
            // Views without a positive id are named by toString, so each fault message still
            // points at a view.
            String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // The middle is in whole pixels here: a 41 px view at x 100 is probed at 120.
            int x = at[0] + view.getWidth() / 2, y = at[1] + view.getHeight() / 2;
            // Checks run in order and at most one fault is kept per control. Zero size is reported
            // first, and bounds and covering are checked only outside scrolling containers, where
            // rows may sit partly out of view.
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(name + " is 0 px");
            } else if (!scrolled && (at[0] < 0 || at[1] < 0 || at[0] + view.getWidth() > window.getWidth()
                    || at[1] + view.getHeight() > window.getHeight())) {
                faults.add(name + " is off the screen");
            } else if (!scrolled) {
                View target = target(window, x, y);
                if (!reaches(target, view)) {
                    faults.add(name + " is covered by " + target);
                }
            }
        }
        if (view instanceof ViewGroup) {
            // Once inside a list or scroll view, every descendant is marked scrolled, so only its
            // size is still checked.
            boolean scrolling = scrolled || view instanceof AbsListView || view instanceof ScrollView;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(window, ((ViewGroup) view).getChildAt(i), scrolling, faults);
            }
        }
    }

    /** Whether a touch taken by target reaches the view: target is the view or lies inside it. */
    private static boolean reaches(View target, View view) {
        // Climbs parents until one is not a View, which is the window root, so a control reached
        // through any of its descendants counts as reached.
        for (View v = target; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == view) {
                return true;
            }
        }
        return false;
    }

    /** The view that takes a touch at that point of the window: the last drawn one there that can be touched. */
    private static View target(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Bounds are half-open: a point exactly at x plus width lies outside the view.
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth()
                || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            // Children are searched from last to first, taking later children as drawn on top, so
            // the first hit found is the topmost.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View target = target(((ViewGroup) view).getChildAt(i), x, y);
                if (target != null) {
                    return target;
                }
            }
        }
        // An untouchable view returns null even when the point lies inside it, so the search goes
        // on to earlier siblings and then to the parent itself.
        return view.isClickable() || view.hasOnClickListeners() || view instanceof EditText ? view : null;
    }
}
