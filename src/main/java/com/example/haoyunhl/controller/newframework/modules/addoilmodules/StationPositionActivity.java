/*
 * Shows one station on a Baidu map. The coordinates, station name and address arrive as Intent
 * extras, and the map is centered on them at zoom level 12 with a single marker drawn from a
 * custom view turned into a bitmap. The zoom buttons step the level one at a time within set
 * bounds. The MapView is told about every resume, pause and destroy of the activity. The map SDK
 * is initialized in onCreate before the layout holding the MapView is inflated.
 */
package com.example.haoyunhl.controller.newframework.modules.addoilmodules;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.BitmapHelper;
import com.example.haoyunhl.utils.ScreenManager;
import com.example.haoyunhl.widget.BaiduMapMakershow;

public class StationPositionActivity extends BaseActivity {
    private MapView bmapView;// 百度MapView
    private BaiduMap mBaiduMap;// 地图模型
    private Button zoomInBtn, zoomOutBtn;
    private String stationName;
    private String address;
    private double latitude;
    private double longitude;
    /**
     * The loading overlay, whose two images run frame animations that are started in initView.
     */
    private RelativeLayout Loading;
    private RelativeLayout allPage;
    private ImageView loadingupImg, loadingupImgText, back;
    private AnimationDrawable animationDrawable, animationDrawable1;

    private void initView() {
        bmapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = bmapView.getMap();
        bmapView.showZoomControls(false);
        Loading = (RelativeLayout) findViewById(R.id.Loading);
        loadingupImg = (ImageView) findViewById(R.id.loadingupImg);
        loadingupImgText = (ImageView) findViewById(R.id.loadingupImgText);
        // The drawable set in the layout must be an AnimationDrawable, or this cast fails.
        animationDrawable = (AnimationDrawable) loadingupImg.getDrawable();
        animationDrawable.start();
        animationDrawable1 = (AnimationDrawable) loadingupImgText.getDrawable();
        animationDrawable1.start();
        allPage = (RelativeLayout) findViewById(R.id.allPage);
        // Returns true for every event, so allPage consumes all touches it receives. Down, up and
        // move fall through to the same log line with the touch position.
        allPage.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                    case MotionEvent.ACTION_UP:

                    case MotionEvent.ACTION_MOVE: {
                        Log.e("位置", "(" + event.getX() + " , " + event.getY() + ")");

                    }
                }
                return true;

            }
        });
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // finish closes only this screen.
                finish();
            }
        });
        Intent intent = getIntent();
        // The extras are strings, so both must hold parseable numbers such as "31.23". They are
        // read here so that onCreate can pass them to SetMapCenter right after initView.
        latitude = Double.parseDouble(intent.getStringExtra("latitude"));
        longitude = Double.parseDouble(intent.getStringExtra("longitude"));
        stationName = intent.getStringExtra("stationName");
        address = intent.getStringExtra("address");
        Log.e("LocationAAA===", latitude + "\n" + longitude + "\n" + stationName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the layout contains a MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_station_position);
        // Called before initView and the map setup.
        ScreenManager.getScreenManager().pop();
        initView();
        // The value 2 selects the station marker, built from stationName and address.
        SetMapCenter(latitude, longitude, 2, address);
        showZoomView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs its own resume, pause and destroy calls kept in step with the
        // activity.
        bmapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused before the activity's own onPause runs.
        bmapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        bmapView.onDestroy();
        super.onDestroy();
    }

    /**
     * 设置地图中心
     *
     * @param latitude
     * @param longitude
     * @param isMy      转化类型，1表示我的地址，2表示油店
     */
    private void SetMapCenter(double latitude, double longitude, int isMy, String address) {
        // 清除之前插入的所有markers
        mBaiduMap.clear();
        // 首先设置中心点
        LatLng center = new LatLng(latitude, longitude);
        // The center and zoom 12 are applied together in one status update.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().target(center).zoom(12).build());
        mBaiduMap.setMapStatus(mapStatusUpdate);

        // 创建位置的图标
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A blank View is the default, so an isMy value other than 1 or 2 produces a marker from
        // an empty view.
        View view = new View(getApplicationContext());
        // 自定义图片
        switch (isMy) {
            case 1:// 我的地址图标
                // Case 1 uses a fixed layout and carries no station text.
                view = inflater.inflate(R.layout.baidu_map_maker_show, null);
                break;
            case 2:// 设置油店图标
                BaiduMapMakershow my = new BaiduMapMakershow(getApplicationContext());
                view = my;
                // The address parameter, which shadows the field, is shown here together with the
                // station name.
                my.SetInfo(stationName, address);
                my.SetIcon(R.drawable.refuel_icon_map_1, 0);
                break;
        }
        // BitmapHelper turns the chosen view into a bitmap, which is wrapped as the marker icon.
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(BitmapHelper.getViewBitmap(view));
        // 定义Maker坐标点
        LatLng point = new LatLng(latitude, longitude);
        // 构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions().position(point).icon(descriptor);
        // Marker偏移量
        option.anchor(0.5f, 0.8f);
        // 在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
    }

    /**
     * 放大缩小
     */
    private void showZoomView() {
        zoomInBtn = (Button) findViewById(R.id.zoomin);
        zoomInBtn.setBackgroundResource(R.drawable.big_btn_map);
        zoomOutBtn = (Button) findViewById(R.id.zoomout);
        zoomOutBtn.setBackgroundResource(R.drawable.small_btn_map);
        zoomInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Zooming in is allowed while the level is at most 18, so from 18 one more step
                // reaches 19. A later press at 19 shows the max toast and disables this button.
                if (mBaiduMap.getMapStatus().zoom <= 18) {
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
                    // Each successful step re-enables the opposite button, which may have been
                    // disabled at a limit.
                    zoomOutBtn.setEnabled(true);
                } else {
                    Toast.makeText(getApplicationContext(), "已经放至最大！", Toast.LENGTH_SHORT).show();
                    zoomInBtn.setEnabled(false);
                }
            }
        });
        zoomOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Zooming out runs while the level is above 4. For example, from 5 one step gives
                // 4, and the next press shows the min toast and disables the button.
                if (mBaiduMap.getMapStatus().zoom > 4) {
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
                    zoomInBtn.setEnabled(true);
                } else {
                    zoomOutBtn.setEnabled(false);
                    Toast.makeText(getApplicationContext(), "已经缩至最小！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
