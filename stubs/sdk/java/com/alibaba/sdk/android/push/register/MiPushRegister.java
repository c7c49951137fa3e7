// Stand-in for the Alibaba push SDK's MiPushRegister (Xiaomi's push channel): no such channel here.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class MiPushRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}
