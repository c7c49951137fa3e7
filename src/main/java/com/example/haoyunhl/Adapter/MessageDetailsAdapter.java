/*
 * Binds CateLogDetailModel items to rows with an image, a title and a time string. Rows are
 * recycled, and image loading goes through one AsynImageLoader shared by every row of the adapter.
 */
package com.example.haoyunhl.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.CateLogDetailModel;
import com.example.haoyunhl.utils.AsynImageLoader;

import java.util.List;

/**
 * 某类别下的消息/文章: 配图, 标题, 时间
 */
public class MessageDetailsAdapter extends BaseAdapter {
    List<CateLogDetailModel> data;
    LayoutInflater inflater;
    /**
     * Created once per adapter, not per row, so every getView call uses the same loader instance.
     */
    AsynImageLoader asynImageLoader = new AsynImageLoader();

    public MessageDetailsAdapter(Context context, List<CateLogDetailModel> data) {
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
        // Rows are reused when the list hands one back, so the image, title and time are all
        // rebound below for the current item.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.message_details_item, parent, false);
        }
        CateLogDetailModel model = data.get(position);
        // Passes the row's ImageView, the item's image URL and the message_type drawable;
        // MessageTypeAdapter passes the same drawable id.
        asynImageLoader.showImageAsyn((ImageView) convertView.findViewById(R.id.imageMessage), model.getImage_url(),
                R.drawable.message_type);
        ((TextView) convertView.findViewById(R.id.txtTitle)).setText(model.getTitle());
        ((TextView) convertView.findViewById(R.id.txtTime)).setText(model.getC_time());
        return convertView;
    }
}
