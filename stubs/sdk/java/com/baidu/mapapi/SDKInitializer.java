// Stand-in for the Baidu map SDK's SDKInitializer: records the application context it was initialised with
// (BMapManager.getContext hands it out); there is no map service to agree terms with.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void setAgreePrivacy(Context context, boolean agree) {
    }

    /**
     * Never throws here, even without agreeing to privacy; Baidu's SDK raises BaiduMapSDKException
     * then.
     */
    public static void initialize(Context context) {
        BMapManager.context = context;
    }
}
