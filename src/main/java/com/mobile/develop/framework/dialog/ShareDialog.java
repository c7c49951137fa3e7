/*
 * Bottom-aligned share sheet inflated from share_dialg_style, with a listener hook for each of
 * four buttons in that layout. builder must run before any setter, show or dismiss, because it
 * creates the view and dialog they use.
 */
package com.mobile.develop.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.haoyunhl.controller.R;

/**
 * 分享面板: 微信好友, 朋友圈, QQ, 取消
 */
public class ShareDialog {
    private final Context context;
    private Dialog dialog;
    private View view;

    public ShareDialog(Context context) {
        this.context = context;
    }

    public ShareDialog builder() {
        view = LayoutInflater.from(context).inflate(R.layout.share_dialg_style, null);
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return this;
    }

    private void setListener(int id, final DialogInterface.OnClickListener listener) {
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every button reports BUTTON_POSITIVE, so a listener knows its button only by
                // which setter registered it. No button, cancel included, dismisses the sheet
                // unless its listener does.
                listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        });
    }

    public void setOnWeChatShare(DialogInterface.OnClickListener listener) {
        setListener(R.id.mWeChatShare, listener);
    }

    public void setOnWeChatFriendShare(DialogInterface.OnClickListener listener) {
        setListener(R.id.mWeChatFriendShare, listener);
    }

    public void setOnQQShare(DialogInterface.OnClickListener listener) {
        setListener(R.id.mQQShare, listener);
    }

    public void setOnCancleListener(DialogInterface.OnClickListener listener) {
        setListener(R.id.txtCancle, listener);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
