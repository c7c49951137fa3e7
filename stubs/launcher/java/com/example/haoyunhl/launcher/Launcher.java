package com.example.haoyunhl.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.haoyunhl.server.Backend;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone that starts the app (the README's start command): starts the backend stand-in, launches the
 * manifest's launcher activity under Robolectric, starts each activity that the app asks for, as the host does, and
 * prints what each screen shows. The user's taps come from the property "taps": view id names, tapped in turn on the
 * screen in front whenever it waits.
 */
public class Launcher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Host.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        @Test
        public void start() throws Exception {
            System.out.println("server stand-in: " + Backend.start());
            Application app = RuntimeEnvironment.getApplication();
            java.util.Deque<String> taps = new java.util.ArrayDeque<>(java.util.Arrays.asList(System.getProperty("taps", "").split(",")));
            taps.remove("");
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // Unlike a phone, which keeps running the app, this host stops after ten screens, or
            // when a screen starts no other within ten waits.
            for (int screens = 0; intent != null && screens < 10; screens++) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("== " + type.getSimpleName());
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                intent = null;
                for (int waited = 0; intent == null && waited < 10; waited++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                    Thread.sleep(400);
                    intent = shadowOf(app).getNextStartedActivity();
                    if (intent == null && waited == 3 && !taps.isEmpty()) {
                        String tap = taps.poll();
                        System.out.println("  (tap " + tap + ")");
                        activity.findViewById(app.getResources().getIdentifier(tap, "id", app.getPackageName())).performClick();
                        waited = 0;
                    }
                }
                print(activity.getWindow().getDecorView(), "  ");
                if (ShadowToast.getTextOfLatestToast() != null) {
                    System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
                }
            }
        }

        private static void print(View view, String indent) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(indent + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i), indent);
                }
            }
        }
    }
}
