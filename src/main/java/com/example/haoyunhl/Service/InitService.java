/*
 * Runs on the IntentService worker thread for each started intent and initialises the map SDK and
 * the cloud push service with the application context. Map privacy consent is recorded before
 * initialize, and a map init exception is swallowed so that push setup still runs. Push
 * registration is asynchronous: on success the push device id is saved locally, and on failure
 * only a debug log is written. The MiPushRegister and HuaWeiRegister channels are registered
 * afterwards, without waiting for the callback.
 */
package com.example.haoyunhl.Service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.common.BaiduMapSDKException;
import com.example.haoyunhl.utils.LocalData;

/**
 * 非首次启动时在后台初始化各SDK（首次启动时由StartActivity在同意协议后完成）：地图、推送
 */
public class InitService extends IntentService {

    public InitService() {
        super("InitService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final Context context = getApplicationContext();
        // Consent is set before initialize so that initialisation runs with agreement already
        // recorded.
        SDKInitializer.setAgreePrivacy(context, true);
        try {
            // A map failure is ignored here, so the push setup below is not skipped.
            SDKInitializer.initialize(context);
        } catch (BaiduMapSDKException e) {
        }
        PushServiceFactory.init(context);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(context, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                // The device id is read inside the success callback, after registration has
                // completed, and is stored under the key "deviceid".
                new LocalData().SaveData(context, "deviceid", pushService.getDeviceId());
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d("InitService", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
        MiPushRegister.register(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        HuaWeiRegister.register(context);
    }
}
