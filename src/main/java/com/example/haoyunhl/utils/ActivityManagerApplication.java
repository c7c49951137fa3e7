/*
 * Static registry of activities keyed by name, letting one call finish them all.
 */
package com.example.haoyunhl.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ActivityManagerApplication {
    private static Map<String, Activity> destoryMap=new HashMap<>();//存放需要销毁的activity
    //防止被直接创建对象
    private ActivityManagerApplication() {

    }

    public static Map<String, Activity> getDestoryMap() {
        return destoryMap;
    }

    public static void addDestoryActivity(Activity activity,String activityName) {
        // Registering under an existing name replaces the earlier activity, which is then no
        // longer finished here.
        destoryMap.put(activityName,activity);
    }

    //结束所有已登记的activity
    public static void destoryActivity(String activityName) {

        Iterator<String> it = destoryMap.keySet().iterator();
        while(it.hasNext()){
            // Each registered activity is finished, but its entry remains in the map.
            destoryMap.get(it.next()).finish();
        }

    }
}
