// Stand-in for ShareSDK's WechatHandlerActivity (sharing): the Activity WeChat opens with a message; there is no
// WeChat here, so the app's hooks are never called.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
