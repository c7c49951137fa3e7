// Stand-in for the Alibaba push SDK's CloudPushService (a push service): there is no push channel here, so
// registering fails and the device gets no push id.
package com.alibaba.sdk.android.push;

import android.content.Context;

public class CloudPushService {
    public void register(Context context, CommonCallback callback) {
        callback.onFailed("-1", "no push channel");
    }

    public String getDeviceId() {
        return null;
    }
}
