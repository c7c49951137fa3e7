// Stand-in for the WeChat SDK's IWXAPI: hands what WeChat sent to the app's handler.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    void handleIntent(Intent intent, IWXAPIEventHandler handler);

    /** Sends a request (a payment) to WeChat, which answers in the app's wxapi.WXPayEntryActivity. */
    boolean sendReq(BaseReq req);
}
