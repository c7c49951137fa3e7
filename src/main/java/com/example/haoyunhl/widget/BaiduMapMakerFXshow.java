/*
 * A compound LinearLayout that inflates its own child layout and gives setters for a name line, a
 * second text line, a person's name, a phone icon and an icon that can be rotated and resized,
 * plus a detail panel that callers show or hide. The constructor inflates the layout into this
 * view and then binds the children, so every setter depends on init having run. The panel starts
 * hidden until showInfo is called. SetIcon and SetIcon1 decode and rotate the icon the same way,
 * and SetIcon1 also resizes the icon's layout box.
 */
package com.example.haoyunhl.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.controller.R;

public class BaiduMapMakerFXshow  extends LinearLayout {

    private TextView boateTxt;//船名
    private TextView lastuploadTimeTxt;//上次定位时间
    private ImageView iconImage;//图片
    private LinearLayout showInfo;//展示内容层
    private TextView tvName;
    private ImageView ivPhone;

    /**
     * Delegates with null attributes, so both constructors inflate and bind the same way.
     */
    public BaiduMapMakerFXshow(Context context) {
        this(context, null);
    }
    public BaiduMapMakerFXshow(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Passing this with attachToRoot true makes this LinearLayout the parent of the inflated
        // children, which is why init can find them on this view.
        LayoutInflater.from(context).inflate(R.layout.baidu_map_fx, this, true);
        init();
    }

    /**
     * The lookups succeed only after the inflate in the constructor, so init must follow it or
     * every field stays null.
     */
    private void init()
    {
        boateTxt = (TextView) findViewById(R.id.boateTxt);
        lastuploadTimeTxt = (TextView) findViewById(R.id.lastuploadTimeTxt);
        iconImage = (ImageView) findViewById(R.id.iconImage);
        showInfo = (LinearLayout) findViewById(R.id.showInfo);
        tvName= (TextView) findViewById(R.id.tvName);
        ivPhone= (ImageView) findViewById(R.id.ivPhone);
        // GONE also removes the panel from layout space until showInfo makes it visible.
        showInfo.setVisibility(GONE);

        // Tapping the phone icon only shows a short toast.
        ivPhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "11111111111", Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Writes the three texts in argument order, then uses time only to choose the phone icon's
     * visibility. Any exception from the setters is caught and logged, so a failure part way
     * leaves the earlier texts already updated.
     */
    public void SetValue(String boate,String ly,String name,String time){

        try {
            boateTxt.setText(boate);
            lastuploadTimeTxt.setText(ly);
            tvName.setText(name);
            // The null test runs first, so equals is never called on a null reference; the literal
            // text "null" and the empty string count as missing too.
            if (time==null||time.equals("null")|| time.equals("")){
                ivPhone.setVisibility(GONE);
            }else {
                ivPhone.setVisibility(GONE);
            }
        }catch (Exception e){
            Log.e("zidyishitu",e.getMessage().toString());
        }
    }

    /**
     * Orientation 0 shows the decoded bitmap as it is. Any other value is taken as degrees and
     * produces a rotated copy. The cast requires the resource to be a BitmapDrawable and throws
     * ClassCastException otherwise.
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
            // createBitmap sizes the result to the rotated bounds: orientation 90 turns a 40x20
            // bitmap into 20x40, and 45 turns a 20x20 bitmap into roughly 28x28, with the filter
            // flag smoothing the rotated pixels.
            Bitmap newBitmap = Bitmap.createBitmap(setIcon,0,0,setIcon.getWidth(),setIcon.getHeight(),m,true);
            iconImage.setImageBitmap(newBitmap);
        }
    }
    /**
     * Rotates exactly as SetIcon does. Then, when SpeedKM is positive, it becomes both the width
     * and the height of the icon in pixels, so 48 gives a 48x48 box. Zero or a negative value
     * keeps the current size.
     */
    public void SetIcon1(int iconDrawable,int orientation,int SpeedKM){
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

        if(SpeedKM>0){
            // The cast needs iconImage's parent to be a LinearLayout. Passing the edited params
            // back through setLayoutParams is what requests the relayout.
            LayoutParams layoutParams = (LayoutParams) iconImage.getLayoutParams();
            layoutParams.width = SpeedKM;
            layoutParams.height = SpeedKM;
            iconImage.setLayoutParams(layoutParams);
        }


    }

    /**
     * Collapses the panel so it takes no space.
     */
    public void hiddenInfo(){
        showInfo.setVisibility(GONE);
    }
    /**
     * Makes the detail panel visible again after it was hidden at construction or by hiddenInfo.
     */
    public void showInfo(){
        showInfo.setVisibility(VISIBLE);
    }

}
