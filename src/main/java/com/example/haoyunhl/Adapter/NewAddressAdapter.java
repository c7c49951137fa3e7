/*
 * Shows NewAddressModel entries as single text rows, using the text_item layout it shares with
 * MyGridAdapter. Only each model's address name is displayed.
 */
package com.example.haoyunhl.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.NewAddressModel;

import java.util.List;

/**
 * 热门搜索地点
 */
public class NewAddressAdapter extends BaseAdapter {
    List<NewAddressModel> data;
    LayoutInflater inflater;

    public NewAddressAdapter(Context context, List<NewAddressModel> data) {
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
        if (convertView == null) {
            // A recycled row only needs its text replaced, since the address name is the single
            // bound field; a null name shows as empty text.
            convertView = inflater.inflate(R.layout.text_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txtName)).setText(data.get(position).getAddress_name());
        return convertView;
    }
}
