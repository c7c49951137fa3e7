/*
 * Shows a long toast from a thread that has no looper; the call then blocks inside Looper.loop.
 */
package com.example.haoyunhl.utils;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

public class ToastShow {
    public void longshow(Context context, String str){
        Looper.prepare();
        Toast.makeText(context, str, Toast.LENGTH_LONG).show();
        Looper.loop();
    }

}
