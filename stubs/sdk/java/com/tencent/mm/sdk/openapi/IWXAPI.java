// Stand-in for the WeChat SDK's IWXAPI: hands what WeChat sent to the app's handler.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    void handleIntent(Intent intent, IWXAPIEventHandler handler);
}
