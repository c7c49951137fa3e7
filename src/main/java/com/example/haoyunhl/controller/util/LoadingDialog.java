/*
 * A modal loading dialog built from the Dialog style and the loading_dialog layout, which a touch
 * outside cannot dismiss. showDialog creates one, shows it and returns it so the caller can close
 * it later.
 */
package com.example.haoyunhl.controller.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;

/**
 * 加载中提示
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.loading_dialog);
        setCanceledOnTouchOutside(false);
    }

    public static LoadingDialog showDialog(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.show();
        return dialog;
    }

    /**
     * txtLoading comes from the layout set in the constructor, so the text can be changed before
     * or after show.
     */
    public void setText(String text) {
        ((TextView) findViewById(R.id.txtLoading)).setText(text);
    }
}
