// Stand-in for the Baidu location SDK's LocationClient (a location device): starting it does nothing, as it has no
// fix, so it reports none to its listeners.
package com.baidu.location;

import android.content.Context;

public class LocationClient {
    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
    }

    public void start() {
    }

    /**
     * Always false here, even after start, unlike Baidu's client, which reports true once started.
     */
    public boolean isStarted() {
        return false;
    }

    public void stop() {
    }
}
