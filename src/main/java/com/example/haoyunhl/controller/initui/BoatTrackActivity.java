/*
 * Shows a ship's position on a map and links to its track and monitor pages. getPosition posts a
 * track query covering the past three days. positionHandler takes the first returned point as
 * position, and showPosition centres the map on it with a ship marker drawn using the point's
 * course. The track button hands that point to ShippingTracksActivity; an OK result from there can
 * name another ship, which replaces shipId and shipName and reruns the query.
 */
package com.example.haoyunhl.controller.initui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newmonitor.MonitorListActivity;
import com.example.haoyunhl.model.ShipTrackModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.BitmapHelper;
import com.example.haoyunhl.utils.IpAddress;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.utils.UnitTool;
import com.example.haoyunhl.widget.BaiduMapMakerBoatShow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 船舶位置: 最近三天里船舶最后报告的位置, 由此查看轨迹
 */
public class BoatTrackActivity extends BaseActivity implements View.OnClickListener {
    private MapView bmapView;
    private BaiduMap mBaiduMap;
    private TextView txtShipName, txtPosTime;
    private Button trackButton;

    private String shipId;
    private String shipName;
    /**
     * Null until a reply with at least one point arrives; the track button refuses to open while
     * it is null.
     */
    private ShipTrackModel position;

    private Handler positionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                try {
                    JSONObject obj = new JSONObject(String.valueOf(msg.obj)).getJSONObject("result");
                    // points stays null when status is false, which leads to the same "no
                    // position" text as an empty array.
                    List<ShipTrackModel> points = null;
                    if (obj.getBoolean("status")) {
                        points = JsonHelper.fromJsonToJava(obj.getJSONArray("data"), ShipTrackModel.class);
                    }
                    if (points != null && points.size() > 0) {
                        // The first element of the returned array is taken as the ship's position.
                        position = points.get(0);
                        showPosition();
                    } else {
                        txtPosTime.setText("暂无船舶位置");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boat_track);
        bmapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = bmapView.getMap();
        txtShipName = (TextView) findViewById(R.id.txtShipName);
        txtPosTime = (TextView) findViewById(R.id.txtPosTime);
        trackButton = (Button) findViewById(R.id.trackButton);
        trackButton.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.monitorButton).setOnClickListener(this);

        shipId = getIntent().getStringExtra("shipId");
        shipName = getIntent().getStringExtra("shipName");
        getPosition();
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed together with the activity to release its resources, and
        // before super.onDestroy.
        bmapView.onDestroy();
        super.onDestroy();
    }

    private void getPosition() {
        txtShipName.setText(shipName);
        // SimpleDateFormat uses the device time zone, so both query bounds are sent as local
        // times.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = new Date();
        List<String> params = new ArrayList<>();
        params.add("ship_id:" + shipId);
        params.add("mmsi:");
        // 3 * 24 * 3600 * 1000L = 259,200,000 ms, which makes startTime exactly 72 hours before
        // endTime.
        params.add("startTime:" + sdf.format(new Date(now.getTime() - 3 * 24 * 3600 * 1000L)));
        params.add("endTime:" + sdf.format(now));
        // A real token is sent only when a user id is stored locally; without one, access_token is
        // sent empty.
        String user_id = new LocalData().GetStringData(getApplicationContext(), "id");
        params.add("access_token:" + (StringHelper.IsEmpty(user_id) ? "" : getAccessToken()));
        params.add("ip_address:");
        // The client's longitude and latitude from IpAddress are sent along with the query.
        params.add("client_lng:" + IpAddress.getLongitude());
        params.add("client_lat:" + IpAddress.getLatitude());
        // Besides positionHandler, this call also passes nethand, which is inherited from
        // BaseActivity.
        ThreadPoolUtils.execute(new HttpPostThread(positionHandler, nethand, APIAdress.ShipClass, APIAdress.QueryShipTrack, params));
    }

    private void showPosition() {
        txtPosTime.setText(UnitTool.formatTime(position.getPostime(), "yyyy-MM-dd HH:mm:ss"));
        LatLng point = new LatLng(position.getLatitude(), position.getLongitude());
        // Old overlays are cleared first, so reloading after another ship is picked leaves a
        // single marker.
        mBaiduMap.clear();
        // The camera is centred on the point at zoom level 12.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(12).build()));
        BaiduMapMakerBoatShow boatShow = new BaiduMapMakerBoatShow(getApplicationContext());
        // The course is truncated to int for the icon, so 123.7 is passed as 123.
        boatShow.SetIcon(R.drawable.ship_track_icon, (int) position.getCourse(), 0);
        boatShow.hiddenInfo();
        // The marker view is rendered into a bitmap, because a marker takes an image rather than a
        // live view.
        mBaiduMap.addOverlay(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapHelper.getViewBitmap(boatShow))));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.trackButton:
                // Without a position there is no point to start the track page from, so a toast is
                // shown instead.
                if (position == null) {
                    Toast.makeText(getApplicationContext(), "暂无船舶位置", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(getApplicationContext(), ShippingTracksActivity.class);
                intent.putExtra("shipId", shipId);
                intent.putExtra("shipName", shipName);
                intent.putExtra("latitude", position.getLatitude());
                intent.putExtra("longitude", position.getLongitude());
                intent.putExtra("boatCourses", position.getCourse());
                // The track page is started for a result so that a ship chosen there comes back
                // here; requestCode 0 is not checked in onActivityResult.
                startActivityForResult(intent, 0);
                break;
            case R.id.monitorButton:
                Intent monitor = new Intent(getApplicationContext(), MonitorListActivity.class);
                monitor.putExtra("shipId", shipId);
                monitor.putExtra("shipName", shipName);
                startActivity(monitor);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result carrying data switches ships. shipId and shipName are replaced
        // together before the position query runs again.
        if (resultCode == RESULT_OK && data != null) {
            shipId = data.getStringExtra("shipId");
            shipName = data.getStringExtra("shipName");
            getPosition();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
