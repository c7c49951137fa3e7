/*
 * Fills a list with one row per DialgItemModel, using the same row layout as the single-icon
 * selection adapter. A second icon, images, appears only on selected rows, and only when flag was
 * true at construction; the imageSelected icon is hidden on every row. getView reuses rows through
 * a Holder kept in the view's tag and resets every state it touches on each call, so recycled rows
 * carry nothing over. Unselected rows get a grey background when isOneLevel is set and a white one
 * otherwise.
 */
package com.example.haoyunhl.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.DialgItemModel;

import java.util.List;

public final class SelectPosItemListViewAdapter1 extends BaseAdapter {

    LayoutInflater inflater;

    Context context;

    List<DialgItemModel> data;

    /**
     * Decides whether selected rows show the images icon; it has no effect on unselected rows.
     */
    private boolean flag;

    private boolean isOneLevel =false;

    public SelectPosItemListViewAdapter1(Context activity,
                                        List<DialgItemModel> data, boolean isOneLevel, boolean flag) {
        this.isOneLevel =isOneLevel;
        this.data = data;
        this.flag =flag;
        this.context = activity;
        inflater = LayoutInflater.from(context);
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
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.select_position_item_style, null);
            holder.txtAddOil = convertView.findViewById(R.id.txtAddOil);
            holder.imageSelected =convertView.findViewById(R.id.imageSelected);
            holder.images =convertView.findViewById(R.id.images);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        DialgItemModel model =data.get(position);
        String name =model.getItemText();
        // The same cut is used here: more than 20 characters keeps the first 19 plus "...", so 21
        // characters become 22.
        if(name.length()>20){
            name =model.getItemText().substring(0,19)+"...";
        }
        holder.txtAddOil.setText(name);
        // This runs for every row, whatever its selection state, so this adapter never shows that
        // icon.
        holder.imageSelected.setVisibility(View.GONE);//隐藏图片
        if (model.isSelectedState()){
            holder.txtAddOil.setTextColor(Color.parseColor("#4097e6"));//改变字体颜色
            convertView.setBackgroundColor(Color.parseColor("#ffffff"));//改变背景颜色
            if (flag) {
                holder.images.setVisibility(View.VISIBLE);//显示图片
            }else {
                holder.images.setVisibility(View.GONE);//隐藏图片
            }
        }else {

            holder.txtAddOil.setTextColor(Color.parseColor("#333333"));//改变字体颜色
            if (!isOneLevel){
                convertView.setBackgroundColor(Color.parseColor("#ffffff"));//改变背景颜色
            }else {
                convertView.setBackgroundColor(Color.parseColor("#eeeeee"));//改变背景颜色
            }
            // This reset is needed on unselected rows because a recycled view may come from a
            // selected row that showed the icon.
            holder.images.setVisibility(View.GONE);//隐藏图片
        }

        return convertView;
    }
    /**
     * Caches the three child views of one inflated row; it is stored as the row's tag.
     */
    private class  Holder{
        private TextView txtAddOil;
        private ImageView imageSelected;
        private ImageView images;
    }
}
