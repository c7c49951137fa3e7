// Stand-in for the WeChat SDK's IWXAPI: hands what WeChat sent to the app's handler, and sends WeChat the app's requests.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    void handleIntent(Intent intent, IWXAPIEventHandler handler);

    boolean sendReq(BaseReq req);
}
