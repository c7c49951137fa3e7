/*
 * Message dialog built from the base_dialog layout, with a message and optional positive and
 * negative buttons. The setters return this for chaining. Each button set here is made visible.
 * When tapped, it calls its listener with the underlying Dialog and BUTTON_POSITIVE or
 * BUTTON_NEGATIVE, then dismisses.
 */
package com.mobile.develop.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;

/**
 * 提示框: 一段信息, 确定/取消按钮(设置了才显示), 点按钮后关闭
 */
public class BaseDialog {
    private final Dialog dialog;
    private final TextView txtMessage;
    private final TextView txtPositive;
    private final TextView txtNegative;

    public BaseDialog(Context context) {
        dialog = new Dialog(context, R.style.Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.base_dialog, null);
        txtMessage = (TextView) view.findViewById(R.id.txtMessage);
        txtPositive = (TextView) view.findViewById(R.id.txtPositive);
        txtNegative = (TextView) view.findViewById(R.id.txtNegative);
        dialog.setContentView(view);
    }

    public BaseDialog setMessage(String message) {
        txtMessage.setText(message);
        return this;
    }

    public BaseDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        setButton(txtPositive, text, listener, DialogInterface.BUTTON_POSITIVE);
        return this;
    }

    public BaseDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        setButton(txtNegative, text, listener, DialogInterface.BUTTON_NEGATIVE);
        return this;
    }

    /**
     * The listener must not be null, because the click calls it directly.
     */
    private void setButton(TextView button, String text, final DialogInterface.OnClickListener listener, final int which) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(dialog, which);
                // Dismiss runs after the listener. Listeners that dismiss the dialog themselves
                // cause a second dismiss, which Dialog ignores when it is no longer showing.
                dialog.dismiss();
            }
        });
    }

    public TextView getMessageTextView() {
        return txtMessage;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
