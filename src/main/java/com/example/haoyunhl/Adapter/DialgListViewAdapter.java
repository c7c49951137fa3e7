/*
 * Binds DialgItemModel options one row per item and recycles row views. The selected look is read
 * from each model on every bind, so changing a model's state and refreshing the list is enough to
 * move the highlight.
 */
package com.example.haoyunhl.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.DialgItemModel;

import java.util.List;

/**
 * 选择框的选项列表: 选中的项蓝色并打勾
 */
public class DialgListViewAdapter extends BaseAdapter {
    List<DialgItemModel> data;
    LayoutInflater inflater;

    public DialgListViewAdapter(Context context, List<DialgItemModel> data) {
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row comes back with its previous look, so the colour and tick below are set
        // for both states. Setting only the selected case would leave a stale blue row after
        // scrolling.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dialg_listview_item, parent, false);
        }
        DialgItemModel model = data.get(position);
        TextView txtItem = (TextView) convertView.findViewById(R.id.txtItem);
        txtItem.setText(model.getItemText());
        txtItem.setTextColor(Color.parseColor(model.isSelectedState() ? "#4097e6" : "#333333"));
        // GONE rather than INVISIBLE, so an unselected row does not keep empty space where the
        // tick would be.
        convertView.findViewById(R.id.imageSelected).setVisibility(model.isSelectedState() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
