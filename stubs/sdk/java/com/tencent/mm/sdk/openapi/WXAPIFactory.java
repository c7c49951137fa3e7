// Stand-in for the WeChat SDK's WXAPIFactory (WeChat Pay, billing): there is no WeChat to pay with, so the pay
// answer it hands over is always unpaid (error -1).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    private static final int PAY = 5; // the answer type WXPayEntryActivity reads as a payment's
    private static final int UNPAID = -1;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
                BaseResp resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return PAY;
                    }
                };
                resp.errCode = UNPAID;
                handler.onResp(resp);
            }

            /** WeChat answers a pay request at the app's wxapi.WXPayEntryActivity, as the real one does. */
            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq)) {
                    return false;
                }
                Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }
        };
    }
}
