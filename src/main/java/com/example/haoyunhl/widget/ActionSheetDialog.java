/*
 * Bottom sheet with tappable text rows and a cancel row. builder must be called first. It inflates
 * the layout, makes cancel dismiss the sheet, and creates the bottom-aligned dialog that the other
 * methods use. Each addSheetItem adds a row numbered by position, and tapping it calls its
 * listener and then dismisses.
 */
package com.example.haoyunhl.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.DensityUtil;

/**
 * 底部弹出的选项列表(如 拍照/相册), 带取消
 */
public class ActionSheetDialog {
    private final Context context;
    private Dialog dialog;
    private LinearLayout sheetLinearLayout;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Until this runs, dialog and sheetLinearLayout are null, so any other method throws
     * NullPointerException.
     */
    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
        sheetLinearLayout = (LinearLayout) view.findViewById(R.id.sheetLinearLayout);
        view.findViewById(R.id.txtCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        // Full width with wrap-content height, so the sheet spans the screen and grows with its
        // rows.
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /** 选项依次编号 1, 2, ...; 点击后关闭 */
    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // Numbers are 1-based and follow the rows already in the container; with an empty
        // container, the third item added reports which = 3.
        final int which = sheetLinearLayout.getChildCount() + 1;
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextSize(18);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.parseColor(color.color));
        item.setBackgroundColor(Color.WHITE);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, while the sheet is still showing.
                listener.onClick(which);
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(context, 45));
        // Leaves a 1-pixel gap below each row.
        params.bottomMargin = 1;
        sheetLinearLayout.addView(item, params);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * Item text colors; the hex string goes to Color.parseColor.
     */
    public enum SheetItemColor {
        Gray("#666666");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }
}
