/*
 * Shows PackageModel entries as grid cells with a name and a price. The adapter tracks one
 * highlighted position itself rather than in the models. setSeclection changes that position, and
 * each bind compares the cell's position with it to choose the colours and background.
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
import com.example.haoyunhl.model.PackageModel;

import java.util.List;

/**
 * 流量套餐网格, 选中的套餐标蓝
 */
public class GridViewAdapter extends BaseAdapter {
    List<PackageModel> data;
    LayoutInflater inflater;
    /**
     * -1 matches no position, so no cell is highlighted until setSeclection is called.
     */
    int selection = -1;

    public GridViewAdapter(Context context, List<PackageModel> data) {
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Only records the position; the grid keeps showing the old highlight until
     * notifyDataSetChanged is called or the cell is rebound. A position outside the data
     * highlights nothing.
     */
    public void setSeclection(int position) {
        selection = position;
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
            convertView = inflater.inflate(R.layout.package_grid_item, parent, false);
        }
        PackageModel model = data.get(position);
        TextView txtName = (TextView) convertView.findViewById(R.id.txtName);
        TextView txtMoney = (TextView) convertView.findViewById(R.id.txtMoney);
        txtName.setText(model.getName());
        // String concatenation appends 元 to whatever getMoney returns, so 30 becomes 30元.
        txtMoney.setText(model.getMoney() + "元");
        // Both branches are written because a recycled cell may still carry the other state. One
        // colour is shared by the name and the price.
        int color = Color.parseColor(position == selection ? "#4097e6" : "#333333");
        txtName.setTextColor(color);
        txtMoney.setTextColor(color);
        convertView.setBackgroundResource(position == selection ? R.drawable.text_line_blue : R.drawable.text_line);
        return convertView;
    }
}
