/*
 * Binds a list of search-history strings to search_record_item rows, putting each string in
 * txtRecord. A tap on a row's delete image goes to the registered OnDelClickListener, along with
 * that record and its position. The adapter removes nothing itself, so changing the list and
 * refreshing are left to the listener.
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
 * 搜索历史; 删除键交出该条记录
 */
public class SearchRecordAdapter extends BaseAdapter {
    List<String> data;
    LayoutInflater inflater;
    String type;
    OnDelClickListener onDelClickListener;

    public SearchRecordAdapter(Context context, List<String> data, String type) {
        this.data = data;
        this.type = type;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnDelClickListener(OnDelClickListener onDelClickListener) {
        this.onDelClickListener = onDelClickListener;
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
        // The position is used as the id, so an id stays tied to a record only while the list is
        // unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_record_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txtRecord)).setText(data.get(position));
        // A new click listener is set on every bind, because a recycled row would otherwise keep
        // the position it captured for an earlier record.
        convertView.findViewById(R.id.deleteImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener is registered, the tap does nothing.
                if (onDelClickListener != null) onDelClickListener.onDelClicked(v, data.get(position), position);
            }
        });
        return convertView;
    }

    public interface OnDelClickListener {
        void onDelClicked(View downButton, String searchValue, int position);
    }
}
