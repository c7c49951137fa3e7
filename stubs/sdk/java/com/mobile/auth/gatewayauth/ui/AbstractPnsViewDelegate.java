// Stand-in for the Alibaba number-auth SDK's AbstractPnsViewDelegate: the app's hook into the sign-in page's
// views; the page is never shown, so it has no views to find.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);

    public View findViewById(int id) {
        return null;
    }
}
