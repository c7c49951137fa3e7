// Stand-in for the Alibaba push SDK's HuaWeiRegister (Huawei's push channel): no such channel here.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class HuaWeiRegister {
    public static void register(Context context) {
    }
}
