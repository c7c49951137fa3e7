// Stand-in for the WeChat SDK's WXAPIFactory (WeChat Pay, billing): there is no WeChat to pay with, so the pay
// answer it hands over is unpaid (error -1) unless a test's own setPayResult call says otherwise.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    private static final int PAY = 5; // the answer type WXPayEntryActivity reads as a payment's
    private static int payResult = -1;

    /** Tests only: the error code of the next pay answers (0 = paid). */
    public static void setPayResult(int errCode) {
        payResult = errCode;
    }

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
                resp.errCode = payResult;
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
