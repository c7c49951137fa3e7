/*
 * Shows search suggestions in a two-line row. The main line is the model's port address, or its
 * port name when the address is null or empty, with the first match of the search key coloured
 * blue. The second line is the parent port name. The key is fixed at construction, so a new key
 * needs a new adapter.
 */
package com.example.haoyunhl.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.SearchKeyModel;

import java.util.List;

/**
 * 按关键字联想的港口/地点, 关键字标蓝
 */
public class SearchKeyAdapter extends BaseAdapter {
    List<SearchKeyModel> data;
    LayoutInflater inflater;
    /**
     * Set only in the constructor and never changed afterwards.
     */
    String searchKey;

    public SearchKeyAdapter(Context context, List<SearchKeyModel> data, String searchKey) {
        this.data = data;
        this.searchKey = searchKey;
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
            convertView = inflater.inflate(R.layout.search_key_item, parent, false);
        }
        SearchKeyModel model = data.get(position);
        // Falls back to the port name only when the address is null or exactly empty; a string of
        // spaces still counts as an address.
        String name = model.getPort_address() != null && !model.getPort_address().equals("")
                ? model.getPort_address() : model.getPort_name();
        SpannableString text = new SpannableString(name);
        // A null or empty key counts as no match; without this check an empty key would give
        // indexOf 0 and a zero-length span. indexOf is case-sensitive and finds only the first
        // occurrence.
        int index = searchKey == null || searchKey.equals("") ? -1 : name.indexOf(searchKey);
        if (index >= 0) {
            // The span covers index up to index plus the key length, end excluded. For the name
            // ABCDBC and the key BC, index is 1, characters 1 and 2 turn blue, and the later BC
            // stays plain.
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#4097e6")), index, index + searchKey.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ((TextView) convertView.findViewById(R.id.txtName)).setText(text);
        ((TextView) convertView.findViewById(R.id.txtDetail)).setText(model.getParent_port_name());
        return convertView;
    }
}
