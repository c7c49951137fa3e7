/*
 * Fills a list with a ship name and a partly masked phone number per row. The items are plain
 * objects whose real type is given once, as tclass. getView casts each item to PayRecordModel or
 * SearchBoatModel according to tclass, then hides the middle characters of the phone before
 * showing it. Rows are reused through a Holder saved in the view's tag.
 */
package com.example.haoyunhl.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.PayRecordModel;
import com.example.haoyunhl.model.SearchBoatModel;

import java.util.List;

public final class ShowBoatViewAdapter extends BaseAdapter {

    LayoutInflater inflater;

    Context context;

    List<Object> searchBoatModels;
    /**
     * Compared by identity with the two model classes; any other class leaves the name and phone
     * empty on every row.
     */
    Class tclass;

    public ShowBoatViewAdapter(Context activity,
                               List<Object> searchBoatModels, Class tclass) {
        this.searchBoatModels = searchBoatModels;
        this.context = activity;
        this.tclass = tclass;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return searchBoatModels.size();
    }

    @Override
    public Object getItem(int position) {
        return searchBoatModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.show_search_bort_list_item, null);
            holder = new Holder();
            holder.txtShipName = (TextView) convertView
                    .findViewById(R.id.shipName);
            holder.txtPhone = (TextView) convertView.findViewById(R.id.txtPhone);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        String shipName = "";
        String phone = "";
        // Every item must be an instance of tclass, or the cast throws.
        if (tclass == PayRecordModel.class) {
            shipName = ((PayRecordModel) searchBoatModels.get(position))
                    .getName();
            phone = ((PayRecordModel) searchBoatModels.get(position))
                    .getContact_phone();
        } else if (tclass == SearchBoatModel.class) {
            shipName = ((SearchBoatModel) searchBoatModels.get(position)).getName();
            phone = ((SearchBoatModel) searchBoatModels.get(position)).getContact_phone();
        }
        // Keeps the first three and last four characters and puts one * for each character between
        // them, so "12345678901" becomes "123****8901". A null or empty phone skips this step. Any
        // other phone needs at least four characters for these substring calls.
        if (phone != null && !phone.equalsIgnoreCase("")) {
            String end4 = phone.substring(phone.length() - 4, phone.length());
            String begin3 = phone.substring(0, 3);
            StringBuilder builder = new StringBuilder();
            // For an 11-character phone: 11 - 3 - 4 = 4 stars.
            int centerLen = phone.length() - begin3.length()
                    - end4.length();
            for (int i = 0; i < centerLen; i++) {
                builder.append("*");
            }
            phone = begin3 + builder + end4;
        }

        holder.txtPhone.setText(phone);
        holder.txtShipName.setText(shipName);
        return convertView;
    }

    /**
     * Caches the name and phone views of one inflated row; it is stored as the row's tag.
     */
    private class Holder {
        private TextView txtShipName;
        private TextView txtPhone;
    }
}
