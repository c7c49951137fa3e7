/*
 * Shows a long toast from any calling thread by posting its creation and display to the main
 * looper.
 */
package com.example.haoyunhl.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastShow {
    public void longshow(final Context context, final String str){
        // Returns at once; the toast appears later, when the main thread runs this task.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, str, Toast.LENGTH_LONG).show();
            }
        });
    }

}
