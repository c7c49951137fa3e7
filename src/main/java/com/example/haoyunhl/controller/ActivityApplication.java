/*
 * Eagerly created singleton that holds a list of activities, added with addActivity and dropped
 * with removeActivity. Entries stay referenced until they are removed, and an activity added twice
 * needs two removals, because each remove drops only the first match.
 */
package com.example.haoyunhl.controller;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册等多步流程中打开的页面
 */
public class ActivityApplication {
    private static final ActivityApplication instance = new ActivityApplication();
    private final List<Activity> activities = new ArrayList<Activity>();

    public static ActivityApplication getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
