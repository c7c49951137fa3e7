/*
 * Fills a list with one row per BoatModel. Each row shows the name, a review-state icon, badges
 * for cover, crane and monitor, a grey background with tvDF for replaced items, a rounded picture
 * loaded in the background, and the c_time_name text. getView reuses rows through a Holder saved
 * as the view's tag and sets every visible state on each call, so a recycled row never keeps
 * another boat's badges. The showShipState flag, fixed at construction, decides for all rows
 * whether txtState is shown. One AsynImageLoader is created per adapter and shared by all of its
 * rows.
 */
package com.example.haoyunhl.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.BoatModel;
import com.example.haoyunhl.utils.AsynImageLoader;
import com.example.haoyunhl.utils.DensityUtil;
import com.example.haoyunhl.utils.UnitTool;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public final class ShowBoatListViewAdapter extends BaseAdapter {

    /**
     * Created once in the constructor and used for every row's picture.
     */
    AsynImageLoader asynImageLoader;

    LayoutInflater inflater;

    Context context;

    List<BoatModel> boatModels;


    /**
     * When false, txtState is hidden on every row. Only its visibility is set here, never its
     * text.
     */
    private boolean showShipState =false;

    public ShowBoatListViewAdapter(Context activity,
                                   List<BoatModel> boatModels,boolean showShipState) {
        this.boatModels = boatModels;
        this.context = activity;
        this.showShipState=showShipState;
        inflater = LayoutInflater.from(this.context);
        asynImageLoader = new AsynImageLoader();
    }

    @Override
    public int getCount() {
        return boatModels.size();
    }

    @Override
    public Object getItem(int position) {
        return boatModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            // Inflates boatdetail_norunner1; every lookup below expects that layout to contain the
            // id it asks for.
            convertView = inflater.inflate(R.layout.boatdetail_norunner1, null);
            holder = new Holder();
            holder.txtShipName = (TextView) convertView
                    .findViewById(R.id.boatName);
            holder.txtAuth = (ImageView) convertView.findViewById(R.id.shipAuth);
            holder.shipImage = (RoundedImageView) convertView
                    .findViewById(R.id.boatImage);
            holder.txtCover = (TextView) convertView.findViewById(R.id.hasCover);
            holder.txtCrame = (TextView) convertView.findViewById(R.id.hasCrame);
            holder.txtMonitor = (TextView) convertView
                    .findViewById(R.id.hasMonitor);
            holder.txtState = (TextView) convertView.findViewById(R.id.txtState);
            holder.tvDF=convertView.findViewById(R.id.tvDF);
            holder.ll=convertView.findViewById(R.id.ll);
            holder.txtStatus=convertView.findViewById(R.id.txtStatus);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        BoatModel boatModel = boatModels.get(position);

        holder.txtShipName.setText(boatModel.getName());

        // Only the exact string "1" counts here. Any other value, including an empty one, hides
        // tvDF and gives the white background. getIs_replace must not return null, or the equals
        // call throws.
        if(boatModel.getIs_replace().equals("1")){
            holder.tvDF.setVisibility(View.VISIBLE);
            holder.ll.setBackgroundResource(R.drawable.bg_gray);
        }else {
            holder.tvDF.setVisibility(View.GONE);
            holder.ll.setBackgroundResource(R.drawable.bg_white);
        }
        // A review value of "2", with case ignored, picks cargo_ship_j; any other value picks
        // cargo_ship_wj.
        if (boatModel.getReview().equalsIgnoreCase("2")) {
            holder.txtAuth.setImageResource(R.drawable.cargo_ship_j);
        } else {
            holder.txtAuth.setImageResource(R.drawable.cargo_ship_wj);
        }

        // Each of the three badges is shown only for "1" and set to GONE otherwise, which clears
        // badges left over on recycled rows.
        if (boatModel.getHas_cover().equalsIgnoreCase("1")) {
            holder.txtCover.setVisibility(View.VISIBLE);
        } else {
            holder.txtCover.setVisibility(View.GONE);
        }

        if (boatModel.getHas_crane().equalsIgnoreCase("1")) {
            holder.txtCrame.setVisibility(View.VISIBLE);
        } else {
            holder.txtCrame.setVisibility(View.GONE);
        }

        if (boatModel.getHas_monitor().equalsIgnoreCase("1")) {
            holder.txtMonitor.setVisibility(View.VISIBLE);
        } else {
            holder.txtMonitor.setVisibility(View.GONE);
        }

        if (!showShipState) {
            holder.txtState.setVisibility(View.GONE);
        } else {
            holder.txtState.setVisibility(View.VISIBLE);

        }
        //绑定手机屏幕密度
        int dip2px= DensityUtil.dip2px(context,4);
        //变成圆角
        UnitTool.setImageViewRandus(holder.shipImage, dip2px);
        // Reads the same item as boatModel above, straight from the list.
        String imageurl = boatModels.get(position).getImage_url();
        // An empty or one-character URL shows defaultboat at once; any longer value goes to the
        // loader, with defaultboat passed along.
        if (String.valueOf(imageurl).length() < 2) {
            holder.shipImage.setImageResource(R.drawable.defaultboat);
        } else {
            asynImageLoader.showImageAsyn(holder.shipImage,
                    String.valueOf(imageurl),
                    R.drawable.defaultboat);
        }

        // Set on every call, so a reused row always shows the current boat's text.
        holder.txtStatus.setText(boatModel.getC_time_name());

        return convertView;
    }

    /**
     * Caches the ten child views of one inflated row; it is kept as the row's tag.
     */
    private class Holder {
        private TextView txtShipName;
        private ImageView txtAuth;
        private TextView txtCover;
        private TextView txtCrame;
        private TextView txtMonitor;
        private TextView txtState;
        private TextView tvDF;
        private RoundedImageView shipImage;
        private LinearLayout ll;
        private TextView txtStatus;
    }
}
