// Stand-in for the Alibaba number-auth SDK's listener of a one-click sign-in's outcome.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String token);

    void onTokenFailed(String msg);
}
