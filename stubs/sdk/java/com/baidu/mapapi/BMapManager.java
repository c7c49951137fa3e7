// Stand-in for the Baidu map SDK's BMapManager: the context SDKInitializer was initialised with (null before).
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    static Context context;

    public static Context getContext() {
        return context;
    }
}
