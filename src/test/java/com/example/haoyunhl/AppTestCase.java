package com.example.haoyunhl;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.initui.LoginActivity;
import com.example.haoyunhl.controller.newframework.NewFrameActivity;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.server.Backend;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.RpcHttp;
import com.example.haoyunhl.widget.PasswordEditTextR;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: starts the backend stand-in once per JVM, before the app reads its address.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    static {
        try {
            Backend.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper until the condition holds (the server's answer has arrived), for at most 30 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        View view = activity.findViewById(id);
        (view instanceof PasswordEditTextR ? ((PasswordEditTextR) view).getEditText() : (EditText) view).setText(text);
    }

    /** The next activity that the app started, as an intent to build it with. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The main frame's tab of that class, the frame opened as the app opens it on tab showIndex (-1: as it starts), with
     * the switches StartActivity stores: no oil, no insurance tab.
     */
    protected static <T extends Fragment> T frameTab(int showIndex, Class<T> tab) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        new LocalData().SaveData(app, "0", "0");
        new LocalData().SaveData(app, "1", "0");
        NewFrameActivity frame = Robolectric.buildActivity(NewFrameActivity.class,
                new Intent(app, NewFrameActivity.class).putExtra("showIndex", showIndex)).setup().get();
        for (Fragment f : frame.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return tab.cast(f);
            }
        }
        throw new AssertionError("no " + tab.getSimpleName() + ": " + frame.getSupportFragmentManager().getFragments());
    }

    /** The rows of a listing list, each as "name/amount" (the texts of the two views). */
    protected static List<String> shownRows(ListView list, int nameId, int amountId) {
        List<String> rows = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) item.findViewById(nameId)).getText() + "/" + ((TextView) item.findViewById(amountId)).getText());
        }
        return rows;
    }

    /** Holds the app's requests until the latch is counted down: they run one at a time, in order, so all wait behind this. */
    protected static CountDownLatch holdRequests() {
        CountDownLatch held = new CountDownLatch(1);
        ThreadPoolUtils.execute(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        return held;
    }

    /** The date so many days from today, as the date pickers write it (yyyy-MM-dd). */
    protected static String inDays(int days) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    /** Registers the mobile on the server (business type 1 ship owner, 2 cargo owner). */
    protected static void register(String mobile, String password, String businessType) {
        new RpcHttp().post(APIAdress.AuthClass, APIAdress.RegisterMethod,
                Arrays.asList("mobile:" + mobile, "password:" + password, "business_type:" + businessType));
    }

    /** Logs in through LoginActivity, as the app does, and waits for the answer. */
    protected static LoginActivity logIn(String mobile, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.telphone, mobile);
        type(login, R.id.password, password);
        click(login, R.id.rl_login_check);
        click(login, R.id.btn_login);
        waitFor(() -> login.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return login;
    }

    /** A new user of the business type, registered and logged in. */
    protected static void signIn(String mobile, String businessType) throws Exception {
        register(mobile, "secret", businessType);
        logIn(mobile, "secret");
    }
}
