// Stand-in for the Alibaba number-auth SDK's PhoneNumberAuthHelper (one-click sign-in by the carrier): it never
// shows its page nor yields a number, so the page's configs change nothing and the app's own login form is used.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public class PhoneNumberAuthHelper {
    private TokenResultListener listener;

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        PhoneNumberAuthHelper helper = new PhoneNumberAuthHelper();
        helper.listener = listener;
        return helper;
    }

    /** No carrier answers here: the listener is told that no number was had. */
    public void getLoginToken(Context context, int timeout) {
        listener.onTokenFailed("no carrier");
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void quitLoginPage() {
    }
}
