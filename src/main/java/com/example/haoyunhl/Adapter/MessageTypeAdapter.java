/*
 * Binds CateLogTypeModel categories to rows showing an icon, a category name, a title and a time,
 * plus an unread marker driven by a string flag. Rows are recycled, and one AsynImageLoader serves
 * all of them.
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
import com.example.haoyunhl.model.CateLogTypeModel;
import com.example.haoyunhl.utils.AsynImageLoader;

import java.util.List;

/**
 * 消息类别: 图标, 类别名, 最新一条的标题与时间, 未读标记
 */
public class MessageTypeAdapter extends BaseAdapter {
    List<CateLogTypeModel> data;
    LayoutInflater inflater;
    /**
     * One loader per adapter, shared by every row.
     */
    AsynImageLoader asynImageLoader = new AsynImageLoader();

    public MessageTypeAdapter(Context context, List<CateLogTypeModel> data) {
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
            convertView = inflater.inflate(R.layout.message_type_item, parent, false);
        }
        CateLogTypeModel model = data.get(position);
        // Same call shape as in MessageDetailsAdapter: the row's ImageView, the model's image URL
        // and the message_type drawable.
        asynImageLoader.showImageAsyn((ImageView) convertView.findViewById(R.id.imageType), model.getImage_url(),
                R.drawable.message_type);
        ((TextView) convertView.findViewById(R.id.txtTypeName)).setText(model.getClass_name());
        ((TextView) convertView.findViewById(R.id.txtTitle)).setText(model.getCt_title());
        ((TextView) convertView.findViewById(R.id.txtTime)).setText(model.getCt_time());
        // isHas_unread is compared as a string. Only exactly 1 shows the marker; null, 0, an empty
        // string or any other text hides it with GONE. Putting the literal first keeps a null flag
        // from throwing.
        convertView.findViewById(R.id.unreadView).setVisibility("1".equals(model.isHas_unread()) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
