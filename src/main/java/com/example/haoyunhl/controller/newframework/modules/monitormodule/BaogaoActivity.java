/*
 * Shows one voyage report for a device. onCreate reads the device id and time window from the
 * intent, and getData sends two background posts: one for the report details and one for the track
 * positions. Both replies come back through Handler fields. baogaoHandler fills in the port names,
 * port times and the flag image, while pointHandler parses the positions into resultList. Once
 * positions arrive, pointHandler clicks ivQi in code, which runs showPonts to draw the track and
 * then disables the button. showPonts uses getDistance to pick the zoom and setCenterLocation to
 * center the map, then draws a polyline and arrow markers through SetIcon.
 */
package com.example.haoyunhl.controller.newframework.modules.monitormodule;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.ShipTrackModel1;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.BitmapHelper;
import com.example.haoyunhl.widget.BaiduMapMakerBoatShow;
import com.example.haoyunhl.widget.HeadTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaogaoActivity extends BaseActivity {

    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.ivQi)
    ImageView ivQi;
    @BindView(R.id.tvQi)
    TextView tvQi;
    @BindView(R.id.ivShi)
    ImageView ivShi;
    @BindView(R.id.tvShi)
    TextView tvShi;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvInTime)
    TextView tvInTime;
    @BindView(R.id.tvOutTime)
    TextView tvOutTime;
    @BindView(R.id.tvLandTime)
    TextView tvLandTime;
    @BindView(R.id.ivErr)
    ImageView ivErr;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.bmapView)
    MapView bmapView;
    @BindView(R.id.view)
    View view;

    /**
     * Device id, start time and end time come from the intent extras "device_id", "start_time" and
     * "end_time", and are sent with both requests.
     */
    String id;
    String start_time;
    String end_time;
    private BaiduMap mBaiduMap;
    /**
     * Track positions in server order, replaced by pointHandler on each non-empty reply and read
     * by index in showPonts.
     */
    private List<ShipTrackModel1> resultList;
    private BaiduMapMakerBoatShow baiduview;
    /**
     * Heading for each point index, rebuilt on every showPonts call: the first and last come from
     * the server, and the ones in between are computed from the next point.
     */
    private List<Double> shipCourse = new ArrayList<>();
    /**
     * Map points built from resultList as (latitude, longitude), in the same order and with the
     * same indexes.
     */
    private List<LatLng> points = new ArrayList<>();// 纬经度
    /**
     * Keyed by point index, with every drawn index set to false. It is cleared at the start of
     * each redraw.
     */
    private HashMap<Integer, Boolean> itemStatusMap = new HashMap<>();
    ShipTrackModel1 shipTrackModel1;
    /**
     * Set to true only when the position reply holds a non-empty data array. The finally block in
     * pointHandler reads it to decide whether to draw.
     */
    private boolean hasPoint = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView because the layout holds a Baidu MapView, which needs the
        // SDK to be initialized before it is inflated.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_baogao);
        ButterKnife.bind(this);
        start_time = getIntent().getStringExtra("start_time");
        end_time = getIntent().getStringExtra("end_time");
        id = getIntent().getStringExtra("device_id");
        mBaiduMap = bmapView.getMap(); //创建百度地图显示覆盖物对象
        bmapView.showZoomControls(false);
        resultList = new ArrayList<>();
        //请求数据
        getData();

        // The overlay view is made non-focusable and disabled, and its listeners are cleared, so
        // it takes no input of its own.
        view.setFocusable(false);
        view.setEnabled(false);
        view.setOnClickListener(null);
        view.setOnTouchListener(null);
        // pointHandler also triggers this listener through performClick, so the track is drawn
        // automatically once positions load.
        ivQi.setOnClickListener(v -> {
            show();
        });
    }

    private void show() {
        showPonts(resultList);
    }

    /**
     * 获取服务器数据
     */
    private void getData() {
        ArrayList<String> contentList = new ArrayList<>();
        // Each parameter is sent as a "key:value" string. This list and pointList carry the same
        // three values to two different endpoints.
        contentList.add("device_id:" + id);
        contentList.add("start_time:" + start_time);
        contentList.add("end_time:" + end_time);

        Log.e("航行报告maps===", "" + contentList);
        HttpPostThread thread = new HttpPostThread(baogaoHandler, APIAdress.NewMonitorClass, APIAdress.GetSailReportDetail, contentList);
        ThreadPoolUtils.execute(thread);

        ArrayList<String> pointList = new ArrayList<>();
        pointList.add("device_id:" + id);
        pointList.add("start_time:" + start_time);
        pointList.add("end_time:" + end_time);
        // The second request runs independently of the first, so the two handlers may fire in
        // either order.
        HttpPostThread thread1 = new HttpPostThread(pointHandler, APIAdress.NewMonitorClass, APIAdress.GetPositionByTime, pointList);
        ThreadPoolUtils.execute(thread1);
    }

    /**
     * Handles the position reply. The "result" field is itself a JSON string, so it is parsed a
     * second time before "status" and "data" are read.
     */
    Handler pointHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject jsonObject1 = null;
            // Only a message whose what is 200 is processed; any other message is ignored.
            if (msg.what == 200) {
                String data1 = String.valueOf(msg.obj);
                Log.e("坐标列表===", data1);
                try {
                    jsonObject1 = new JSONObject(data1);
                    String result1 = jsonObject1.getString("result");
                    JSONObject jsonObject2 = new JSONObject(result1);
                    boolean status1 = jsonObject2.getBoolean("status");
                    if (status1) {
                        String data = jsonObject2.getString("data");
                        // An empty string or "[]" counts as no track. In that case resultList
                        // keeps whatever it held before.
                        if (data.equals("") || data.equals("[]")) {
                            hasPoint = false;
                        } else {
                            hasPoint = true;
                            // Old positions are dropped so that a new reply replaces the track
                            // instead of adding to it.
                            resultList.clear();
                            JSONArray jsonArray = new JSONArray(data);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each array element is turned back into a JSONObject through its
                                // string form. Longitude, latitude and course arrive as strings
                                // and are parsed to double, so a non-numeric value throws and is
                                // caught below.
                                JSONObject jsonObjectData = new JSONObject(String.valueOf(jsonArray.get(i)));
                                String longitude = jsonObjectData.getString("longitude");
                                String latitude = jsonObjectData.getString("latitude");
                                String course1 = jsonObjectData.getString("course");
                                shipTrackModel1 = new ShipTrackModel1();
                                shipTrackModel1.setLongitude(Double.parseDouble(longitude));
                                shipTrackModel1.setLatitude(Double.parseDouble(latitude));
                                shipTrackModel1.setCourse(Double.parseDouble(course1));
                                resultList.add(shipTrackModel1);
                            }
                        }
                    } else {
                        String msg1 = jsonObject2.getString("msg");
                        Toast.makeText(BaogaoActivity.this, msg1, Toast.LENGTH_SHORT).show();
                        hasPoint = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even after a parse error, so if hasPoint was set to true earlier, the
                    // positions parsed so far are still drawn. Disabling ivQi afterwards stops
                    // later taps from redrawing.
                    if (hasPoint) {
                        ivQi.performClick();
                        ivQi.setEnabled(false);
                    }
                }
            }
        }
    };

    /**
     * Handles the report details. It parses "result" as a nested JSON string, then "data", then
     * "port_info".
     */
    Handler baogaoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String data = "";
            if (msg.what == 200) {
                data = String.valueOf(msg.obj);
                Log.e("航行报告===", data);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(data);
                    String result1 = jsonObject.getString("result");
                    JSONObject jsonObject1 = new JSONObject(result1);
                    boolean status1 = jsonObject1.getBoolean("status");
                    if (status1) {
                        String data1 = jsonObject1.getString("data");
                        JSONObject jsonObject2 = new JSONObject(data1);
                        String port_info = jsonObject2.getString("port_info");
                        String anchorage_list = jsonObject2.getString("anchorage_list");
                        JSONObject jsonObject3 = new JSONObject(port_info);
                        // The parsed array is discarded, but if anchorage_list is not a JSON array
                        // this line throws. Then none of the labels below are set.
                        new JSONArray(anchorage_list);
                        String start_port = jsonObject3.getString("start_port");
                        String end_port = jsonObject3.getString("end_port");
                        String start_port_in_time = jsonObject3.getString("start_port_in_time");
                        String end_port_in_time = jsonObject3.getString("end_port_in_time");
                        String landing_list = jsonObject3.getString("home_list");
                        tvQi.setText(start_port);
                        tvShi.setText(end_port);
                        tvInTime.setText("入港时间： " + start_port_in_time);
                        tvOutTime.setText("离港时间： " + end_port_in_time);
                        // ivErr is shown when home_list is empty or "[]", and hidden otherwise.
                        if (landing_list.equals("") || landing_list.equals("[]")) {
                            ivErr.setVisibility(View.VISIBLE);
                        } else {
                            ivErr.setVisibility(View.GONE);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * Adds one marker at latitude x, longitude y. The course is truncated to int for the arrow
     * icon, and flag becomes the marker title, which holds the point index.
     */
    private void SetIcon(double x, double y, int start, double course, ShipTrackModel1 data, int flag) {
        LatLng llc = new LatLng(x, y);
        baiduview = new BaiduMapMakerBoatShow(getApplicationContext());
        Log.e("方向", String.valueOf(course));
        baiduview.SetIcon(R.drawable.arrow_map, (int) course, 40);
        baiduview.hiddenInfo();
        // The custom view is rendered to a bitmap, because the marker icon has to be a
        // BitmapDescriptor.
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromBitmap(BitmapHelper.getViewBitmap(baiduview));
        MarkerOptions oomg = new MarkerOptions().icon(mCurrentMarker).position(llc).title(String.valueOf(flag));
        // Anchoring at the middle centers the arrow on the point instead of placing its bottom
        // edge there.
        oomg.anchor(0.5f, 0.5f);
        mBaiduMap.addOverlay(oomg);
    }

    /**
     * Redraws the whole track. It clears the map and the per-point lists, then handles three
     * cases: no points (return), one point (a single start marker), or more than one point (fit
     * the view, draw the polyline and markers).
     */
    private void showPonts(List<ShipTrackModel1> dataList) {
        mBaiduMap.clear();
        points.clear();
        shipCourse.clear();
        itemStatusMap.clear();
        for (int i = 0; i < dataList.size(); i++) {
            points.add(new LatLng(dataList.get(i).getLatitude(), dataList.get(i).getLongitude()));
        }
        if (points.size() == 0) {
            return;
        }

        // The bounding box starts from the first and last points and is then widened by the loop.
        // Names ending in x hold latitude and names ending in y hold longitude.
        double minx = points.get(0).latitude;
        double maxx = points.get(points.size() - 1).latitude;
        double miny = points.get(0).longitude;
        double maxy = points.get(points.size() - 1).longitude;
        if (points.size() > 1) {
            for (int i = 1; i < points.size(); i++) {
                if (points.get(i).latitude < minx) {
                    minx = points.get(i).latitude;
                }
                if (points.get(i).latitude > maxx) {
                    maxx = points.get(i).latitude;
                }
                if (points.get(i).longitude < miny) {
                    miny = points.get(i).longitude;
                }
                if (points.get(i).longitude > maxy) {
                    maxy = points.get(i).longitude;
                }
            }
            double x = (minx + maxx) / 2;
            double y = (miny + maxy) / 2;
            // Centers on the middle of the bounding box. That call also sets zoom 8, and the
            // branches below then replace it with their own zoom.
            setCenterLocation(x, y);
            // Arguments go in longitude-then-latitude order, so this is the diagonal of the
            // bounding box in metres.
            double distance = getDistance(miny, minx, maxy, maxx);
            Log.e("###", minx + "@" + miny + "\n" + maxx + "@" + maxy + "\n" + distance);

            int level = 0;
            // Under 500 m, only the polyline and a start marker are drawn, at zoom 16.
            if (distance < 500) {
                level = 16;
                MapStatus mMapStatus = new MapStatus.Builder().zoom(level).build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                mBaiduMap.setMapStatus(mMapStatusUpdate);

                PolylineOptions polilineOptions = new PolylineOptions()
                        .width(5)
                        .color(0xAAFF0000)
                        .points(points);
                mBaiduMap.addOverlay(polilineOptions);

                //起点绘制起点
                SetIcon(points.get(0).latitude, points.get(0).longitude, 0, dataList.get(0).getCourse(), resultList.get(0), 0);
            } else {
                // Here the distance is at least 500. For example, a diagonal of 1112 m falls in
                // 1000 to 2000, which gives 15, and the +1 below makes it 16. A distance exactly
                // on a boundary, such as 1000, matches no range and takes the final else (9, so
                // 10).
                if (distance < 200) {
                    level = 18;
                } else if (200 < distance & distance < 500) {
                    level = 17;
                } else if (500 < distance & distance < 1000) {
                    level = 16;
                } else if (1000 < distance & distance < 2000) {
                    level = 15;
                } else if (2000 < distance & distance < 5000) {
                    level = 14;
                } else if (5000 < distance & distance < 10000) {
                    level = 13;
                } else if (10000 < distance & distance < 20000) {
                    level = 12;
                } else if (20000 < distance & distance < 25000) {
                    level = 11;
                } else if (25000 < distance & distance < 50000) {
                    level = 10;
                } else if (50000 < distance & distance < 100000) {
                    level = 9;
                } else if (100000 < distance & distance < 200000) {
                    level = 8;
                } else if (200000 < distance & distance < 500000) {
                    level = 7;
                } else if (500000 < distance & distance < 1000000) {
                    level = 6;
                } else if (1000000 < distance) {
                    level = 5;
                } else {
                    level = 9;
                }
                level += 1;
                MapStatus mMapStatus = new MapStatus.Builder().zoom(level).build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                mBaiduMap.setMapStatus(mMapStatusUpdate);

                PolylineOptions polilineOptions = new PolylineOptions()
                        .width(5)
                        .color(0xAAFF0000)
                        .points(points);
                mBaiduMap.addOverlay(polilineOptions);

                //起点绘制起点
                SetIcon(points.get(0).latitude, points.get(0).longitude, 0, dataList.get(0).getCourse(), resultList.get(0), 0);
                //绘制方向标识
                itemStatusMap.put(0, false);
                //计算方向
                shipCourse.add(dataList.get(0).getCourse());
                // Only the interior points get a computed heading. The first and last points use
                // the server's course.
                for (int i = 1; i < points.size() - 1; i++) {
                    double lon = Math.sqrt(((points.get(i).longitude - points.get(i + 1).longitude))
                            * ((points.get(i).longitude - points.get(i + 1).longitude))
                            + ((points.get(i).latitude - points.get(i + 1).latitude))
                            * ((points.get(i).latitude - points.get(i + 1).latitude)));
                    // The angle is asin(east offset / step length) in degrees, from -90 to 90. For
                    // example, a next point due east gives 90 and one due north gives 0.
                    lon = (lon > 0) ? (Math.asin((points.get(i + 1).longitude - points.get(i).longitude) / lon) * 180 / Math.PI) : 0;
                    // When the next point is further south, the value becomes 540 minus the angle.
                    // For example, a point due south gives 540, which is 180 after a full turn of
                    // 360.
                    lon = (points.get(i + 1).latitude - points.get(i).latitude < 0) ? 180 * 3 - lon : lon;
                    shipCourse.add(lon);
                    itemStatusMap.put(i, false);
                    //绘制方向标识
                    SetIcon(points.get(i).latitude, points.get(i).longitude, 2, lon, resultList.get(i), i);
                }
                //加最后一个元素
                shipCourse.add(dataList.get(points.size() - 1).getCourse());
                itemStatusMap.put(points.size() - 1, false);
                //终点方向标识
                SetIcon(points.get(points.size() - 1).latitude, points.get(points.size() - 1).longitude, 1, dataList.get(points.size() - 1).getCourse(), resultList.get(points.size() - 1), points.size() - 1);
            }
        } else {
            //起点绘制起点
            shipCourse.add(dataList.get(0).getCourse());
            itemStatusMap.put(0, false);
            SetIcon(points.get(0).latitude, points.get(0).longitude, 0, dataList.get(0).getCourse(), resultList.get(0), 0);
        }
        // The map view is disabled once the track is drawn.
        bmapView.setEnabled(false);
    }

    private void setCenterLocation(double x, double y) {
        LatLng latLng = new LatLng(x, y);
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(latLng)
                .zoom(8)
                .build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }

    /**
     * Estimates the straight-line distance in metres with a flat-earth approximation. The
     * longitude difference is scaled by the cosine of the mean latitude. One degree of latitude is
     * about 111199 m, so a difference of 0.01 degrees gives dy of about 1112 m.
     */
    public double getDistance(double longt1, double lat1, double longt2, double lat2) {
        double dx, dy, R;
        R = 6371229;//地球半径
        dx = (longt2 - longt1) * Math.PI * R * Math.cos(((lat1 + lat2) / 2) * Math.PI / 180) / 180;
        dy = (lat2 - lat1) * Math.PI * R / 180;
        return Math.hypot(dx, dy);
    }
}
