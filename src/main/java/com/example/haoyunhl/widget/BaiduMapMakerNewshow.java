/*
 * A compound LinearLayout that inflates its own layout and shows a boat's name, speed, heading,
 * position, last update time, a second speed text and an mmsi text, with a rotatable icon and a
 * detail panel that callers show or hide. Two SetValue overloads fill the same fields. The
 * eight-argument one turns decimal longitude and latitude into degree-and-minute text before
 * joining them, and the seven-argument one shows the position string as passed. init leaves the
 * panel's starting visibility as the layout defines it.
 */
package com.example.haoyunhl.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;

public class BaiduMapMakerNewshow extends LinearLayout {

    private TextView boateTxt;//船名
    private TextView boateSpeedTxt;//航速
    private TextView boateDirectionTxt;//航向
    /**
     * Public, so callers can write the position text directly as well as through SetValue.
     */
    public TextView longitudeTxt;//经纬度
    private TextView lastuploadTimeTxt;//上次定位时间
    private ImageView iconImage;//图片
    private LinearLayout showInfo;//展示内容层
    private TextView txtSpeedKmShow;
    private TextView tvMmsi;
    private TextView tvJc;

    public BaiduMapMakerNewshow(Context context) {
        this(context, null);
    }
    public BaiduMapMakerNewshow(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.baidu_map_maker_newshow, this, true);
        init();
    }

    /**
     * Binds each child by id after the constructor's inflate. tvJc is bound to the id tvJC, and no
     * method here writes to it.
     */
    private void init()
    {
        boateTxt = (TextView) findViewById(R.id.boateTxt);
        boateSpeedTxt = (TextView) findViewById(R.id.boateSpeedTxt);
        boateDirectionTxt = (TextView) findViewById(R.id.boateDirectionTxt);
        longitudeTxt = (TextView) findViewById(R.id.longitudeTxt);
        lastuploadTimeTxt = (TextView) findViewById(R.id.lastuploadTimeTxt);
        iconImage = (ImageView) findViewById(R.id.iconImage);
        showInfo = (LinearLayout) findViewById(R.id.showInfo);
        txtSpeedKmShow = (TextView) findViewById(R.id.txtSpeedKmShow);
        tvMmsi=(TextView)findViewById(R.id.tvMmsi);
        tvJc=(TextView)findViewById(R.id.tvJC);

    }
    /**
     * Sets the plain texts first and formats the coordinates last. A parse failure is caught and
     * logged, which leaves the earlier texts set and the position text unchanged.
     */
    public void SetValue(String boate,String boateSpeed,String boateDirection,String longitude,String latitude,String lastupdatetime,String speedKM,String mmsi){

        try {
            boateTxt.setText(boate);
            boateSpeedTxt.setText(boateSpeed);
            boateDirectionTxt.setText(boateDirection);
            lastuploadTimeTxt.setText(lastupdatetime);
            txtSpeedKmShow.setText(speedKM);
            tvMmsi.setText(mmsi);

            // Only a value containing a dot is converted: the whole part becomes degrees, and the
            // fraction times 60, truncated, becomes minutes. For example "121.5" gives 121 and
            // 0.5*60 = 30, so "121度30分"; "121" is shown as it is.
            if (longitude.contains(".")){
                String getLongitude=longitude;
                double longitudeD=Double.parseDouble(getLongitude);
                longitude=(int)longitudeD+"度"+(int)((longitudeD-((int)longitudeD))*60)+"分";
            }

            // Latitude follows the same rule, so "31.25" gives 31 and 0.25*60 = 15, that is
            // "31度15分".
            if (latitude.contains(".")){
                String getLatitude=latitude;
                double latitudeD=Double.parseDouble(getLatitude);
                latitude=(int)latitudeD+"度"+(int)((latitudeD-((int)latitudeD))*60)+"分";
            }

            // Longitude comes first and latitude second, joined by " , ".
            longitudeTxt.setText(longitude+" , "+latitude);


        }catch (Exception e){
            Log.e("zidyishitu",e.getMessage().toString());
        }
    }
    /**
     * Writes the position text exactly as passed, with no degree conversion, so callers hand in
     * text that is already formatted.
     */
    public void SetValue(String boate,String boateSpeed,String boateDirection,String longitude,String lastupdatetime,String speedKM,String mmsi){

        try {
            boateTxt.setText(boate);
            boateSpeedTxt.setText(boateSpeed);
            boateDirectionTxt.setText(boateDirection);
            lastuploadTimeTxt.setText(lastupdatetime);
            txtSpeedKmShow.setText(speedKM);
            longitudeTxt.setText(longitude);
            tvMmsi.setText(mmsi);


        }catch (Exception e){
            Log.e("zidyishitu",e.getMessage().toString());
        }
    }
    /**
     * Orientation is in degrees. 0 reuses the decoded bitmap, and any other value produces a copy
     * sized to the rotated bounds.
     */
    public void SetIcon(int iconDrawable,int orientation){
        if (orientation==0){
            BitmapDrawable bd = (BitmapDrawable) this.getResources().getDrawable(iconDrawable);
            Bitmap setIcon = bd.getBitmap();
            iconImage.setImageBitmap(setIcon);
        }else {
            BitmapDrawable bd = (BitmapDrawable) this.getResources().getDrawable(iconDrawable);
            Bitmap setIcon = bd.getBitmap();
            Matrix m = new Matrix();
            m.setRotate(orientation);
            Bitmap newBitmap = Bitmap.createBitmap(setIcon,0,0,setIcon.getWidth(),setIcon.getHeight(),m,true);
            iconImage.setImageBitmap(newBitmap);
        }
    }

    /**
     * Collapses the detail panel so it takes no layout space.
     */
    public void hiddenInfo(){
        showInfo.setVisibility(GONE);
    }
    /**
     * Shows the detail panel.
     */
    public void showInfo(){
        showInfo.setVisibility(VISIBLE);
    }


}
