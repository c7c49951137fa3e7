/*
 * Reuses the parent's rows unchanged and paints each one white after the parent binds it.
 */
package com.example.haoyunhl.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.example.haoyunhl.model.DialgItemModel;

import java.util.List;

/**
 * 白底的选项列表(筛选条件)
 */
public class DialgListViewAdapterWhite extends DialgListViewAdapter {

    public DialgListViewAdapterWhite(Context context, List<DialgItemModel> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent first inflates or reuses the row and sets its text, colour and tick. The
        // white background is then applied on every call, recycled rows included.
        View view = super.getView(position, convertView, parent);
        view.setBackgroundColor(Color.WHITE);
        return view;
    }
}
