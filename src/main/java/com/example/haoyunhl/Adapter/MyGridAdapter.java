/*
 * Fills grid cells from a list of plain strings, one text_item cell per entry. It reuses recycled
 * cells and rewrites only their txtName text.
 */
package com.example.haoyunhl.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;

import java.util.List;

/**
 * 文字网格(全部栏目)
 */
public class MyGridAdapter extends BaseAdapter {
    List<String> data;
    LayoutInflater inflater;

    public MyGridAdapter(Context context, List<String> data) {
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
        // Only the text is rebound, because the string itself is the single piece of per-item
        // data.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.text_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txtName)).setText(data.get(position));
        return convertView;
    }
}
