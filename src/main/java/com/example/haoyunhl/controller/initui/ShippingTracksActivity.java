/*
 * Shows a vessel's historical track on a Baidu map for a date range the user picks. Intent extras
 * supply the ship's id, MMSI, name and last position; onCreate centres the map on that position
 * with a rotated ship marker. Each range button in onClick calls getShipTrack, which posts the
 * query on a thread pool. The reply arrives in the Handler hand, which drops repeated coordinates
 * into resultList and passes it to showPonts, which draws a polyline, ship icons at the ends and
 * bearing arrows between them. setLoadingShow brackets the request: it is shown when the request
 * starts and hidden on every reply path.
 */
package com.example.haoyunhl.controller.initui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.example.haoyunhl.database.UserInfoDatabase;
import com.example.haoyunhl.model.ShipTrackModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.BitmapHelper;
import com.example.haoyunhl.utils.IpAddress;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.widget.BaiduMapMakerBoatShow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 船舶轨迹
 */

public class ShippingTracksActivity extends BaseActivity implements View.OnClickListener {

    /**
     * MMSI sent with the ship id in every track query; read from the intent in init.
     */
    private String mmsi;

    private MapView bmapView;
    private BaiduMap mBaiduMap;

    private BaiduMapMakerBoatShow baiduview;
    private ImageView loadingupImg, loadingupImgText;
    private AnimationDrawable animationDrawable,animationDrawable1;
    private RelativeLayout Loading;

    private Button zoomInBtn, zoomOutBtn;

    //按钮
    private Button todayButton, lastThreeDaysButton, lastSevenDaysButton, fifteenButton, monthButton,zanButton;

    private ImageView back;
    /**
     * Ship id from the intent; sent in every query and handed back to the caller by close.
     */
    private String shipId;
    /**
     * Last known position and course from the intent, defaulting to 0 when absent; onCreate uses
     * them once to place the initial marker.
     */
    private double latitude;
    private double longitude;
    private double boatCourses;
    private String shipName;


    /**
     * Created while the activity is constructed, so with no Looper argument it binds to the main
     * thread and may touch views; HttpPostThread delivers the reply here. A what of 200 carries
     * the response body in obj, 600 is a network failure handled by netError, and any other code
     * is treated as a failed query.
     */
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) ///网络请求成功
            {
                String jsonData = String.valueOf(msg.obj);
                try {
                    //解析result部分
                    jsonData = new JSONObject(jsonData).getJSONObject("result").toString();
                    // The body must be an object whose result member holds a boolean status and a
                    // data array; a missing key throws JSONException, which hides the loading
                    // layer and shows the failure toast.
                    JSONObject obj = new JSONObject(jsonData);
                    if (obj.getBoolean("status")) {
                        shipTrackModels = JsonHelper.fromJsonToJava(
                                obj.getJSONArray("data"), ShipTrackModel.class);
                        if (shipTrackModels != null && shipTrackModels.size() > 0) {
                            // The first point is always kept; each later point is appended only if
                            // isExist finds no kept point with the same latitude and longitude, so
                            // A, B, A, C becomes A, B, C in order of first appearance.
                            resultList=new ArrayList<>();
                            resultList.add(shipTrackModels.get(0));
                            for (int i = 1; i < shipTrackModels.size(); i++) {
                                if (isExist(shipTrackModels.get(i)) == false) {
                                    resultList.add(shipTrackModels.get(i));
                                }
                            }
                            showPonts(resultList);
                        } else {
                            Toast.makeText(getApplicationContext(), "无法获取船舶轨迹", Toast.LENGTH_SHORT).show();
                            setLoadingShow(false);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "无法获取船舶轨迹", Toast.LENGTH_SHORT).show();
                        setLoadingShow(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    setLoadingShow(false);
                    Toast.makeText(getApplicationContext(), "无法获取船舶轨迹", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    // Catches anything else, including runtime errors thrown while drawing inside
                    // showPonts, so the loading layer is hidden after any failed reply.
                    e.printStackTrace();
                    setLoadingShow(false);
                    Toast.makeText(getApplicationContext(), "无法获取船舶轨迹", Toast.LENGTH_SHORT).show();
                }
            } else if (msg.what == 600) {

                setLoadingShow(false);
                netError();

            } else {
                setLoadingShow(false);
                Toast.makeText(getApplicationContext(), "无法获取船舶轨迹", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Linear scan of resultList using exact double equality, so two fixes that differ only in the
     * last decimal both stay. resultList must already exist, which the handler ensures before
     * calling this; the total cost is quadratic in the number of points.
     */
    private boolean isExist(ShipTrackModel model) {
        boolean isExist = false;
        for (int i = 0; i < resultList.size(); i++) {
            if (model.getLatitude()==resultList.get(i).getLatitude() && model.getLongitude()==resultList.get(i).getLongitude()) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }


    //轨迹线路
    private List<LatLng> points = new ArrayList<LatLng>();
    /**
     * Deduplicated track built by the handler; showPonts receives it as result and also indexes it
     * directly, so the points list built from it shares its indices.
     */
    private List<ShipTrackModel> resultList;

    /**
     * Per-point course, filled by showPonts in the same index order as points: the reported course
     * for the first and last point, the computed bearing for points between.
     */
    private List<Double> shipCourse = new ArrayList<>();
    /**
     * Maps each marker's index, the same number stored as its marker title, to false; emptied each
     * time showPonts redraws.
     */
    private HashMap<Integer, Boolean> itemStatusMap = new HashMap<Integer, Boolean>();
    /**
     * Raw parsed track before duplicate removal; replaced on each successful reply.
     */
    private List<ShipTrackModel> shipTrackModels;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_tracks);


        // init must run first because it reads the intent's position and course, which
        // SetMapCenter uses below.
        init();
        bmapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = bmapView.getMap();


        // The built-in zoom controls are hidden; showZoomView wires the layout's own zoom buttons
        // instead.
        bmapView.showZoomControls(false);


        // Type 2 draws the ship icon rotated by the intent's course at zoom 12. No track is
        // fetched here, only when a range button is tapped.
        SetMapCenter(latitude, longitude, 2, boatCourses);
        showZoomView();


    }

    @Override
    protected void onResume() {
        super.onResume();
        bmapView.onResume();

        // A missing stored user id sends the user to LoginActivity with need_login set; this
        // activity is not finished and stays open underneath.
        String user_id = new LocalData().GetStringData(getApplicationContext(), "id");    //用户的id
        if (StringHelper.IsEmpty(user_id)) {
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            intent.putExtra("need_login", true);
            startActivity(intent);
        }
    }

    private void init() {
        todayButton = (Button) findViewById(R.id.todayButton);
        todayButton.setOnClickListener(this);
        lastThreeDaysButton = (Button) findViewById(R.id.lastThreeDaysButton);
        lastThreeDaysButton.setOnClickListener(this);
        lastSevenDaysButton = (Button) findViewById(R.id.lastSevenDaysButton);
        lastSevenDaysButton.setOnClickListener(this);
        fifteenButton = (Button) findViewById(R.id.fifteenButton);
        fifteenButton.setOnClickListener(this);
        monthButton = (Button) findViewById(R.id.monthButton);
        monthButton.setOnClickListener(this);

        zanButton=(Button) findViewById(R.id.zanButton);
        // Members see the button that queries 120 days. When the stored is_member value is null,
        // the string "null" or "0", that button is hidden and zanButton is shown in its place.
        String isMember = new LocalData().GetStringData(ShippingTracksActivity.this, "is_member");
        if(isMember==null || isMember.equals("null") || isMember.equals("0")){
            monthButton.setVisibility(View.GONE);
            zanButton.setVisibility(View.VISIBLE);
        }else{
            monthButton.setVisibility(View.VISIBLE);
            zanButton.setVisibility(View.GONE);
        }

        String id = new LocalData().GetStringData(getApplicationContext(), "id");
        UserInfoDatabase infoDatabase = new UserInfoDatabase(ShippingTracksActivity.this);
        infoDatabase.Get(id);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        // Extras from the caller; the doubles default to 0 when absent, which would centre the
        // first marker at latitude 0, longitude 0.
        Intent intent = getIntent();
        shipId = intent.getStringExtra("shipId"); //船舶id
        mmsi = intent.getStringExtra("mmsi"); //船舶mmsi
        shipName = intent.getStringExtra("shipName"); //船名
        latitude = intent.getDoubleExtra("latitude", 0);
        longitude = intent.getDoubleExtra("longitude", 0);
        boatCourses = intent.getDoubleExtra("boatCourses", 0);

        Loading = (RelativeLayout) findViewById(R.id.Loading);
        // Giving the overlay a click listener makes it consume taps, so the buttons and map
        // beneath it do not react while a query runs; onClick's default branch ignores the
        // overlay's id.
        Loading.setOnClickListener(this); //拦截底部效果
        loadingupImg = (ImageView) findViewById(R.id.loadingupImg);
        loadingupImgText = (ImageView) findViewById(R.id.loadingupImgText);
        // Both images must hold AnimationDrawable drawables in the layout, or these casts throw
        // ClassCastException during onCreate.
        animationDrawable = (AnimationDrawable) loadingupImg.getDrawable();
        animationDrawable1 = (AnimationDrawable) loadingupImgText.getDrawable();

    }


    /**
     * Every range button follows one pattern: compute a yyyy-MM-dd start date, give the tapped
     * button white text on etbluesmall and the other four blue text on etridus, then query from
     * that start date to today. getShipTrack widens both dates to whole days.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        Calendar c;
        SimpleDateFormat sdf;
        Date date = new Date();
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(date);
        switch (id) {
            case R.id.back:
                close();
                break;
            case R.id.todayButton:
                String startDate = sdf.format(date);

                //设置按钮的文字颜色和背景
                todayButton.setTextColor(getResources().getColor(R.color.colorWhite));
                todayButton.setBackgroundResource(R.drawable.etbluesmall);
                lastThreeDaysButton.setTextColor(getResources().getColor(R.color.colorblue));
                lastThreeDaysButton.setBackgroundResource(R.drawable.etridus);
                lastSevenDaysButton.setTextColor(getResources().getColor(R.color.colorblue));
                lastSevenDaysButton.setBackgroundResource(R.drawable.etridus);
                fifteenButton.setTextColor(getResources().getColor(R.color.colorblue));
                fifteenButton.setBackgroundResource(R.drawable.etridus);
                monthButton.setTextColor(getResources().getColor(R.color.colorblue));
                monthButton.setBackgroundResource(R.drawable.etridus);
                getShipTrack(startDate, today);
                break;
            case R.id.lastThreeDaysButton:
                c = Calendar.getInstance();
                c.setTime(date); //设置日历时间
                // Calendar is lenient by default, so subtracting past the first of the month rolls
                // into the previous month: on the 2nd, day 2 − 3 = −1 becomes the second-to-last
                // day of the previous month.
                c.set(Calendar.DATE, c.get(Calendar.DATE) - 3);//在日历的天数上减3,即3天前
                String startLastThreeDays = sdf.format(c.getTime());
                todayButton.setTextColor(getResources().getColor(R.color.colorblue));
                todayButton.setBackgroundResource(R.drawable.etridus);
                lastThreeDaysButton.setTextColor(getResources().getColor(R.color.colorWhite));
                lastThreeDaysButton.setBackgroundResource(R.drawable.etbluesmall);
                lastSevenDaysButton.setTextColor(getResources().getColor(R.color.colorblue));
                lastSevenDaysButton.setBackgroundResource(R.drawable.etridus);
                fifteenButton.setTextColor(getResources().getColor(R.color.colorblue));
                fifteenButton.setBackgroundResource(R.drawable.etridus);
                monthButton.setTextColor(getResources().getColor(R.color.colorblue));
                monthButton.setBackgroundResource(R.drawable.etridus);


                getShipTrack(startLastThreeDays, today);
                break;
            case R.id.lastSevenDaysButton:
                c = Calendar.getInstance();
                c.setTime(date); //设置日历时间
                c.set(Calendar.DATE, c.get(Calendar.DATE) - 7);//在日历的天数上减7,即7天前
                String startLastSevenDays = sdf.format(c.getTime());
                todayButton.setTextColor(getResources().getColor(R.color.colorblue));
                todayButton.setBackgroundResource(R.drawable.etridus);
                lastThreeDaysButton.setTextColor(getResources().getColor(R.color.colorblue));
                lastThreeDaysButton.setBackgroundResource(R.drawable.etridus);
                lastSevenDaysButton.setTextColor(getResources().getColor(R.color.colorWhite));
                lastSevenDaysButton.setBackgroundResource(R.drawable.etbluesmall);
                fifteenButton.setTextColor(getResources().getColor(R.color.colorblue));
                fifteenButton.setBackgroundResource(R.drawable.etridus);
                monthButton.setTextColor(getResources().getColor(R.color.colorblue));
                monthButton.setBackgroundResource(R.drawable.etridus);
                getShipTrack(startLastSevenDays, today);
                break;
            case R.id.fifteenButton:
                c = Calendar.getInstance();
                c.setTime(date); //设置日历时间
                c.set(Calendar.DATE, c.get(Calendar.DATE) - 15);//在日历的天数上减15,即15天前
                String startfifteen = sdf.format(c.getTime());
                todayButton.setTextColor(getResources().getColor(R.color.colorblue));
                todayButton.setBackgroundResource(R.drawable.etridus);
                lastThreeDaysButton.setTextColor(getResources().getColor(R.color.colorblue));
                lastThreeDaysButton.setBackgroundResource(R.drawable.etridus);
                lastSevenDaysButton.setTextColor(getResources().getColor(R.color.colorblue));
                lastSevenDaysButton.setBackgroundResource(R.drawable.etridus);
                fifteenButton.setTextColor(getResources().getColor(R.color.colorWhite));
                fifteenButton.setBackgroundResource(R.drawable.etbluesmall);
                monthButton.setTextColor(getResources().getColor(R.color.colorblue));
                monthButton.setBackgroundResource(R.drawable.etridus);
                getShipTrack(startfifteen, today);
                break;
            case R.id.monthButton:
                c = Calendar.getInstance();
                c.setTime(date); //设置日历时间
                // This button reaches 120 days back from today, not one calendar month.
                c.set(Calendar.DATE, c.get(Calendar.DATE) - 120);//在日历的天数上减120,即120天前

                String startDatemonth = sdf.format(c.getTime());
                todayButton.setTextColor(getResources().getColor(R.color.colorblue));
                todayButton.setBackgroundResource(R.drawable.etridus);
                lastThreeDaysButton.setTextColor(getResources().getColor(R.color.colorblue));
                lastThreeDaysButton.setBackgroundResource(R.drawable.etridus);
                lastSevenDaysButton.setTextColor(getResources().getColor(R.color.colorblue));
                lastSevenDaysButton.setBackgroundResource(R.drawable.etridus);
                fifteenButton.setTextColor(getResources().getColor(R.color.colorblue));
                fifteenButton.setBackgroundResource(R.drawable.etridus);
                monthButton.setTextColor(getResources().getColor(R.color.colorWhite));
                monthButton.setBackgroundResource(R.drawable.etbluesmall);
                getShipTrack(startDatemonth, today);
                break;
            default:
                break;
        }
    }

    /**
     * 获取船舶轨迹
     */
    private void getShipTrack(String startTime, String endTime) {
        // Shown before the request is queued; the handler hides it again on every outcome.
        setLoadingShow(true);

        SimpleDateFormat f1 = new SimpleDateFormat("yyyy-MM-dd"); //输入的格式
        SimpleDateFormat f2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//输出的格式
        Date convertDate;
        try {
            // A start day becomes that day at 00:00:00 and an end day becomes 23:59:59, so the
            // today button covers the whole current day. If a parse fails, whichever strings were
            // not yet converted are sent in their date-only form.
            convertDate = f1.parse(startTime);
            convertDate.setHours(00);
            convertDate.setMinutes(00);
            convertDate.setSeconds(00);

            startTime = f2.format(convertDate);

            convertDate = f1.parse(endTime);
            convertDate.setHours(23);
            convertDate.setMinutes(59);
            convertDate.setSeconds(59);

            endTime = f2.format(convertDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Each parameter is a single "name:value" string handed to HttpPostThread as is.
        List<String> params = new ArrayList<>();

        params.add("ship_id" + ":" + shipId);
        params.add("mmsi" + ":" + mmsi);
        params.add("startTime" + ":" + startTime);
        params.add("endTime" + ":" + endTime);

        String user_id = new LocalData().GetStringData(getApplicationContext(), "id");
        // The token is filled only when a user id is stored; otherwise the parameter is still
        // sent, with an empty value.
        String access_token = StringHelper.IsEmpty(user_id) ? "" : getAccessToken();
        //传入access_token的值，表示用户已经登陆状态
        params.add("access_token" + ":" + access_token);

        //获取客户端经纬度
        double longitude = IpAddress.getLongitude();
        // These locals hold the client's coordinates from IpAddress and shadow the ship-position
        // fields of the same names.
        double latitude = IpAddress.getLatitude();

        // ip_address is always sent with an empty value.
        params.add("ip_address" + ":");
        params.add("client_lng" + ":" + longitude);
        params.add("client_lat" + ":" + latitude);

        // The request runs off the main thread; its result reaches hand as a Message whose what
        // code selects the branch there.
        ThreadPoolUtils.execute(new HttpPostThread(hand, nethand, APIAdress.ShipClass, APIAdress.QueryShipTrack, params));
    }


    /**
     * 地图显示轨迹点数据
     */
    private void showPonts(List<ShipTrackModel> result) {

        // Clearing the map also removes the marker SetMapCenter placed in onCreate and any track
        // from an earlier range, so each query redraws from scratch; the lists are emptied so
        // their indices again match this result.
        mBaiduMap.clear(); //清除地图的标记与轨迹
        points.clear(); // 路线点集合
        shipCourse.clear(); //船航向
        itemStatusMap.clear(); //轨迹点点击情况


        for (int i = 0; i < result.size(); i++) {
            points.add(new LatLng(result.get(i).getLatitude(), result.get(i).getLongitude()));
        }

        double minLatitude, maxLatitude, minLongitude, maxLongitude;
        // result always holds at least one element, because the handler calls this only after
        // adding the first record; the bounding box starts at point 0 and widens over the rest.
        minLatitude = points.get(0).latitude;
        maxLatitude = points.get(0).latitude;
        minLongitude = points.get(0).longitude;
        maxLongitude = points.get(0).longitude;

        // A single point skips centring and zoom changes, so the map keeps its previous view and
        // only the start icon is added.
        if (points.size() > 1) {

            for (int i = 1; i < points.size(); i++) {
                if (points.get(i).latitude < minLatitude)
                    minLatitude = points.get(i).latitude;
                if (points.get(i).latitude > maxLatitude)
                    maxLatitude = points.get(i).latitude;
                if (points.get(i).longitude < minLongitude)
                    minLongitude = points.get(i).longitude;
                if (points.get(i).longitude > maxLongitude)
                    maxLongitude = points.get(i).longitude;
            }

            // The view is centred on the midpoint of the bounding box, not on the average of the
            // points; setCenterLocation also sets zoom 8, which the zoom chosen below then
            // replaces.
            double centerLatitude = (minLatitude + maxLatitude) / 2;
            double centerLongitude = (minLongitude + maxLongitude) / 2;

            setCenterLocation(centerLatitude, centerLongitude);

            //计算轨迹范围对角两点之间的直线距离
            double meter = getDistance(minLongitude, minLatitude, maxLongitude, maxLatitude);
            // getDistance measures the box diagonal in metres with a flat approximation: a degree
            // of latitude is π × 6371229 / 180 ≈ 111199 m, and longitude degrees are scaled by the
            // cosine of the mean latitude. A box 0.01° tall and 0° wide gives about 1112 m.
            int zoom = 13;
            // Tracks whose diagonal is under 500 m get a fixed zoom of 13, the polyline and a
            // start icon only; no middle arrows or end icon are drawn.
            if (meter < 500) {
                MapStatusUpdate msUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(zoom).build());
                mBaiduMap.setMapStatus(msUpdate);
                //构建折现点坐标
                PolylineOptions ooPolyline = new PolylineOptions().width(5) //设置线宽
                        .color(0xAAFF0000).points(points);
                //添加轨迹跟踪线路
                mBaiduMap.addOverlay(ooPolyline);


                //在起点上显示船舶位置
                SetIcon(points.get(0).latitude, points.get(0).longitude, 0, result.get(0).getCourse(), resultList.get(0), 0);
            } else {
                // Larger tracks pick a zoom from the distance bands, and it is raised by one when
                // applied: the 1112 m example falls in 1000–2000, giving 14 and a map zoom of 15.
                if (meter < 200) {
                    zoom = 17;
                } else if ((200 < meter) && (meter < 500)) {
                    zoom = 16;
                } else if ((500 < meter) && (meter < 1000)) {
                    zoom = 15;
                } else if ((1000 < meter) && (meter < 2000)) {
                    zoom = 14;
                } else if ((2000 < meter) && (meter < 5000)) {
                    zoom = 13;
                } else if ((5000 < meter) && (meter < 10000)) {
                    zoom = 13;
                } else if ((10000 < meter) && (meter < 20000)) {
                    zoom = 12;
                } else if ((20000 < meter) && (meter < 25000)) {
                    zoom = 11;
                } else if ((25000 < meter) && (meter < 50000)) {
                    zoom = 10;
                } else if ((50000 < meter) && (meter < 100000)) {
                    zoom = 9;
                } else if ((100000 < meter) && (meter < 200000)) {
                    zoom = 8;
                } else if ((200000 < meter) && (meter < 500000)) {
                    zoom = 7;
                } else if ((500000 < meter) && (meter < 1000000)) {
                    zoom = 6;
                } else if (1000000 < meter) {
                    zoom = 5;
                } else {
                    zoom = 10;
                }
                MapStatusUpdate msUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(zoom + 1).build());
                mBaiduMap.setMapStatus(msUpdate);
                //构建折现点坐标
                PolylineOptions ooPolyline = new PolylineOptions().width(5) //设置线宽
                        .color(0xAAFF0000).points(points);
                //添加轨迹跟踪线路
                mBaiduMap.addOverlay(ooPolyline);

                //在起点上显示船舶位置
                SetIcon(points.get(0).latitude, points.get(0).longitude, 0, result.get(0).getCourse(), resultList.get(0), 0);
                itemStatusMap.put(0, false);
                shipCourse.add(result.get(0).getCourse());
                double angle;
                // Middle points, index 1 through size − 2, each get an arrow rotated to the
                // bearing from that point to the next one; the last point is drawn separately
                // below as the end ship icon.
                for (int i = 1; i < points.size() - 1; i++) {  //将航向和图标与对应的轨迹点绑定

                    LatLng p = points.get(i);
                    LatLng p2 = points.get(i + 1);

                    //计算航向
                    double length = Math.sqrt((p2.longitude - p.longitude) * (p2.longitude - p.longitude) + (p2.latitude - p.latitude) * (p2.latitude - p.latitude));

                    if (length > 0) {
                        // asin of the east component over the step length gives an angle from −90
                        // to 90 degrees measured from north; a step due east gives 90.
                        angle = (Math.asin((p2.longitude - p.longitude) / length) * 180) / Math.PI;
                    } else {
                        angle = 0;
                    }

                    // asin cannot tell northward from southward steps, so a southward step is
                    // mirrored: 540 − a equals 180 − a plus a full turn. A step 1° east and 1°
                    // south gives asin(0.707) = 45, then 495, which is 135 degrees; due south
                    // gives 540, which is 180.
                    if ((p2.latitude - p.latitude) < 0) {
                        angle = 540 - angle;
                    }
                    shipCourse.add(angle);
                    itemStatusMap.put(i, false);
                    SetIcon(points.get(i).latitude, points.get(i).longitude, 2, angle, resultList.get(i), i);
                }
                // Like the start point, the end point uses the course reported in its own record
                // rather than a computed bearing.
                shipCourse.add(result.get(points.size() - 1).getCourse());
                itemStatusMap.put(points.size() - 1, false);
                SetIcon(points.get(points.size() - 1).latitude,
                        points.get(points.size() - 1).longitude, 1, result.get(points.size() - 1).getCourse(), resultList.get(points.size() - 1), points.size() - 1);

            }
        } else { //只有一个点
            shipCourse.add(result.get(0).getCourse());
            itemStatusMap.put(0, false);
            SetIcon(points.get(0).latitude, points.get(0).longitude, 0, result.get(0).getCourse(), resultList.get(0), 0);
        }

        // Reached on every drawing path; if drawing throws, the handler's catch hides the layer
        // instead.
        setLoadingShow(false);


    }

    /**
     * 计算两点之间的实际距离
     */
    public double getDistance(double lon1, double lat1, double lon2, double lat2) {
        // 长度
        double dx = Math.PI * 6371229 * (lon2 - lon1) * Math.cos((lat1 + lat2) / 2 * Math.PI / 180) / 180;
        // 宽度
        double dy = Math.PI * 6371229 * (lat2 - lat1) / 180;
        // 返回长宽平方和的开根号
        return Math.hypot(dx, dy);
    }


    /**
     * Draws one marker for a track point: type 0 (start) and 1 (end) use the ship icon, 2 uses the
     * arrow, and any other value falls back to the ship icon. Each call replaces the shared
     * baiduview field with a new view, renders it to a bitmap and adds it centred on the point,
     * with its title set to position so the marker can be matched to its index.
     */
    private void SetIcon(double lat, double lng, int type, double course, ShipTrackModel result, int position) {

        int numPeople = 0;

        LatLng cenpt = new LatLng(lat, lng);

        baiduview = new BaiduMapMakerBoatShow(getApplicationContext());

        // A postime without "-" is taken as Unix seconds, multiplied by 1000 for Date and shown as
        // yyyy-MM-dd HH:mm:ss; one already containing "-" is shown as is. A null postime, or a
        // non-numeric one without "-", throws here, and the handler's catch turns that into the
        // failure toast.
        String postime = result.getPostime();
        if (!postime.contains("-")) {
            long time = Long.parseLong(result.getPostime()) * 1000L;
            Date d = new Date(time);
            SimpleDateFormat fd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            postime = fd.format(d);
        }
        // 构建Marker图标
        Log.e("方向", String.valueOf(course));
        switch (type) {
            case 0:     //起点

                // The int cast truncates the course to whole degrees, so 134.9 rotates the icon by
                // 134.
                baiduview.SetIcon(R.drawable.ship_track_icon, (int) course, numPeople);

                baiduview.SetValue(postime);
                baiduview.showInfo();

                break;
            case 1:     //终点

                baiduview.SetIcon(R.drawable.ship_track_icon, (int) course, numPeople);

                baiduview.SetValue(postime);
                baiduview.showInfo();

                break;
            case 2:     //中间点

                baiduview.SetIcon(R.drawable.arrow_map, (int) course, 40);

                baiduview.SetValue(postime);
                baiduview.showInfo();

                break;

            default:


                baiduview.SetIcon(R.drawable.ship_track_icon, (int) course, numPeople);

                baiduview.SetValue(postime);
                baiduview.showInfo();

                break;
        }


        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromBitmap(BitmapHelper.getViewBitmap(baiduview));
        // 构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions().icon(bitmap).position(cenpt)
                .title(String.valueOf(position));
        option.anchor(0.5f, 0.5f);
        // 在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
    }


    //地图标记：中心点
    private void setCenterLocation(double lat, double lng) {

        // Moves the map to the given point at zoom 8; showPonts calls it before applying the zoom
        // it computes.
        LatLng cenpt2;
        cenpt2 = new LatLng(lat, lng);
        //定义地图2状态
        MapStatus mMapStatus2 = new MapStatus.Builder()
                .target(cenpt2)
                .zoom(8)   //设置地图缩放级别
                .build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatus2u = MapStatusUpdateFactory
                .newMapStatus(mMapStatus2);
        //改变地图状态
        mBaiduMap.setMapStatus(mMapStatus2u);


    }

    //返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the ship id and name to the caller through close; the method
        // returns false for every key, back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
        }
        return false;
    }


    private void close() {

        // The back button and the back key both end here, so the caller always gets RESULT_OK with
        // the ship's id and name.
        Intent intent = new Intent(getApplicationContext(), BoatTrackActivity.class);
        intent.putExtra("shipId", shipId);
        intent.putExtra("shipName", shipName);
        setResult(RESULT_OK, intent);
        finish();
    }

    //查询框等待层显示
    private void setLoadingShow(boolean show) {
        // Only animationDrawable's state is checked; the two animations are always started and
        // stopped together, so the second follows the first.
        if (show) {
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
                animationDrawable1.start();
            }
            Loading.setVisibility(View.VISIBLE);
        } else {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
                animationDrawable1.stop();
            }
            Loading.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onPause() {
        // The MapView is paused before the superclass call; onDestroy likewise stops both
        // animations and destroys the MapView before its superclass call.
        bmapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (animationDrawable != null) animationDrawable.stop();
        if (animationDrawable1 != null) animationDrawable1.stop();
        bmapView.onDestroy();
        super.onDestroy();

    }

    //地图标记：中心点
    private void SetMapCenter(double lat, double lng, int type, double course) {

        // The plain View is used only when type is not 1, 2 or 3. onCreate always passes 2, which
        // replaces the shared baiduview with a ship icon rotated by course and its info label
        // hidden.
        View v = new View(getApplicationContext());
        LayoutInflater lf = (LayoutInflater) getSystemService(getApplicationContext().LAYOUT_INFLATER_SERVICE);
        // 构建Marker图标
        LatLng point = new LatLng(lat, lng);
        //定义地图状态
        MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(12).build();

        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //改变地图状态
        mBaiduMap.setMapStatus(mapStatusUpdate);

        switch (type) {
            case 1://标注气泡
                // Type 1 inflates the bubble layout instead of an icon view.
                v = lf.inflate(R.layout.baidu_map_maker_show, null);
                break;
            case 2://标注图标
                baiduview = new BaiduMapMakerBoatShow(getApplicationContext());
                v = baiduview;
                baiduview.SetIcon(R.drawable.ship_track_icon, (int) course, 0);
                baiduview.hiddenInfo();
                break;
            case 3://标注图标
                baiduview = new BaiduMapMakerBoatShow(getApplicationContext());
                v = baiduview;
                baiduview.SetIcon(R.drawable.arrow_map, (int) course, 0);
                baiduview.hiddenInfo();
                break;
        }

        // The chosen view is rendered to a bitmap because the marker takes an image, not a live
        // view.
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromBitmap(BitmapHelper.getViewBitmap(v));
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions().position(point).icon(bitmap);
        option.anchor(0.5f, 0.5f);
        //在地图上添加Marker,并显示
        mBaiduMap.addOverlay(option);
    }

    //地图缩放按钮
    private void showZoomView() {

        //放大
        zoomInBtn = (Button) findViewById(R.id.zoomin);
        // These layout buttons take the place of the hidden built-in zoom controls.
        zoomInBtn.setBackgroundResource(R.drawable.big_btn_map);
        //缩小
        zoomOutBtn = (Button) findViewById(R.id.zoomout);
        zoomOutBtn.setBackgroundResource(R.drawable.small_btn_map);


        zoomInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zooming in is allowed while the level is 18 or less; above that the button
                // disables itself. Each direction re-enables the other button, so a disabled
                // button works again once the map moves back.
                if (mBaiduMap.getMapStatus().zoom <= 18) {
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
                    zoomOutBtn.setEnabled(true);
                } else {
                    Toast.makeText(getApplicationContext(), "已经放至最大！", Toast.LENGTH_SHORT).show();
                    zoomInBtn.setEnabled(false);
                }
            }
        });
        zoomOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zooming out is allowed while the level is above 4; at 4 or below this button
                // disables itself.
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
