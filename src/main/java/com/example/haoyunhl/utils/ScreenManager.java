/*
 * Keeps one process-wide stack of open activities, reached through the single instance, so pages
 * added by pushActivity can be finished together. pop and removeActivity only drop references.
 * popActivityByCount, popAllActivity and popAllActivityExceptOne also call finish on what they
 * remove.
 */
package com.example.haoyunhl.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 打开的页面栈: 页面打开时 pushActivity, 关闭时 removeActivity, 用于一次关闭多个页面
 */
public class ScreenManager {
    private static final ScreenManager instance = new ScreenManager();
    private final Stack<Activity> activityStack = new Stack<Activity>();

    public static ScreenManager getScreenManager() {
        return instance;
    }

    public void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    /** 页面关闭时 */
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /** 最近打开的页面不再由栈关闭 */
    public void pop() {
        // Drops the top entry without finishing it; does nothing when the stack is empty.
        if (!activityStack.isEmpty()) activityStack.pop();
    }

    /** 关闭最近打开的 count 个页面 */
    public void popActivityByCount(int count) {
        // Stops early when the stack runs out, so a count larger than the stack size finishes
        // everything and no more.
        for (int i = 0; i < count && !activityStack.isEmpty(); i++) {
            activityStack.pop().finish();
        }
    }

    public void popAllActivity() {
        popActivityByCount(activityStack.size());
    }

    public void popAllActivityExceptOne(Class cls) {
        // Loops over a copy because entries are removed from the stack inside the loop. The exact
        // class is compared, so a subclass of cls is finished too.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (!activity.getClass().equals(cls)) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }
}
