/*
 * A compound LinearLayout with a name line, a position line and an icon. SetValue fills them and
 * turns decimal coordinates into degrees and minutes, while SetInfo shows both texts as given. The
 * constructor inflates the layout into this view and init then binds the three children, so the
 * setters depend on that order.
 */
package com.example.haoyunhl.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;

public class BaiduMapMakershow extends LinearLayout {

    private TextView stationText;//船名
    private TextView longitudeTxt;//经纬度
    private ImageView iconImage;//图片

    public BaiduMapMakershow(Context context) {
        this(context, null);
    }
    public BaiduMapMakershow(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.baidu_map_maker_show, this, true);
        init();
    }

    private void init()
    {
        stationText = (TextView) findViewById(R.id.stationText);
        longitudeTxt = (TextView) findViewById(R.id.longitudeTxt);
        iconImage = (ImageView) findViewById(R.id.iconImage);



    }
    /**
     * A value with a dot is split into truncated degrees and minutes, so "30.75" becomes 30 and
     * 45, that is "30度45分"; a value without a dot passes through. Any exception, such as a
     * NumberFormatException from non-numeric text with a dot, is dropped without logging, and the
     * position line keeps its previous text.
     */
    public void SetValue(String boate,String longitude,String latitude){

        try {
            stationText.setText(boate);
            if (longitude.contains(".")){
                String getLongitude=longitude;
                double longitudeD=Double.parseDouble(getLongitude);
                longitude=(int)longitudeD+"度"+(int)((longitudeD-((int)longitudeD))*60)+"分";
            }

            if (latitude.contains(".")){
                String getLatitude=latitude;
                double latitudeD=Double.parseDouble(getLatitude);
                latitude=(int)latitudeD+"度"+(int)((latitudeD-((int)latitudeD))*60)+"分";
            }

            // Longitude comes first, then latitude, separated by " , ".
            longitudeTxt.setText(longitude+" , "+latitude);


        }catch (Exception e){
        }
    }
    /**
     * Shows both strings as they are, with no coordinate parsing.
     */
    public void SetInfo(String boate,String longitude){

        try {
            stationText.setText(boate);
            longitudeTxt.setText(longitude);


        }catch (Exception e){
        }
    }
    /**
     * Orientation is in degrees. A nonzero value yields a rotated copy sized to the rotated
     * bounds, so 90 swaps width and height.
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


}
