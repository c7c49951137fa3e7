/*
 * Shows the details of one shipping record, identified by the shipping_id intent extra, and lets
 * the viewer book it, call the owner, track the ship or report the record. init binds every view
 * and wires the click listeners. It then posts a ShippingIsOrder request, and
 * getShippingInfoHandler unpacks the reply into shipping, ship, statistics, user and route data,
 * keeping the user in userInfoModel. Booking, calling and feedback each post another request
 * through ThreadPoolUtils and handle the reply in their own Handler, which acts only when msg.what
 * is 200. The feedback flow runs from getAppLogRemarkHandler into builder, and the dialog it opens
 * stays in mDialog until updateAppLogRemarkHandler dismisses it.
 */
package com.example.haoyunhl.controller.newframework.modules.findgoodmodule;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.initui.BoatTrackActivity;
import com.example.haoyunhl.controller.initui.LoginActivity;
import com.example.haoyunhl.controller.newframework.modules.vipcenter.VipCenterActivity;
import com.example.haoyunhl.model.AppLogRemarkModel;
import com.example.haoyunhl.model.BoatModel;
import com.example.haoyunhl.model.RouteModel;
import com.example.haoyunhl.model.ShippingModel;
import com.example.haoyunhl.model.StatisticsModel;
import com.example.haoyunhl.model.UserInfoModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.AppLogEvent;
import com.example.haoyunhl.utils.AsynImageLoader;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.CircleImageView;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.ShowCallInfo;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.utils.UnitTool;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own OnClickListener only for phoneButton. Every other button gets an anonymous
 * listener in init or onCreate.
 */
public class SendPalletsActivity extends BaseActivity implements OnClickListener{
  //货盘ID
    private String shipping_id;
    //缓存对象
    private AsynImageLoader asynImageLoader = new AsynImageLoader();
    /**
     * Ship id from the intent. It is passed to BoatTrackActivity and sent as obj in feedback
     * reports.
     */
    private String ship_id;
    /**
     * Set to this activity near the end of init. Click listeners read it for LocalData, the login
     * intent and dialogs.
     */
    private Context context;
    /**
     * When null, the next button opens SelectGoodActivity instead of posting a deal request. It is
     * also forwarded to GoodOrderShipActivity after a successful deal.
     */
    private String cargo_id;
    /**
     * Created in builder and dismissed by updateAppLogRemarkHandler after a successful submission.
     * Each builder call replaces it with a new dialog.
     */
    private Dialog mDialog;
    private Button shippositionButton;
    private TextView identityDetail;
    private TextView txtScore;
    private TextView txtCanEmpty;
    private TextView txtShipDateRange;
    private TextView txtPlaceDetail;
    private TextView txtGoodUserName;
    private TextView txtFHCount;
    private TextView txtCJCount;
    private TextView txtWYCount;
    private TextView txtBKCount;
    private TextView txtQTCount;
    /**
     * line1 to line5 are the five route rows that showRouteLines makes visible. The txtBegin and
     * txtEnd fields below hold each row's from and to locations.
     */
    private LinearLayout line1,line2,line3,line4,line5,llCan,remarkLinearlayout, routeLinearlayout;
    private TextView txtBegin1,txtEnd1,txtBegin2,txtEnd2,txtBegin3,txtEnd3,txtBegin4,txtEnd4,txtBegin5,txtEnd5;
    private ImageView ivVip;
    private ImageView txtAuth;
    private TextView txtWeight,txtShipType,txtShipLen,txtShipWidth;

    private CircleImageView ShipUserImage;
    private TextView txtShipName,txtCover,txtCrame,txtMonitor, txtPlace,txtBeginDate,txtRemark;
    private Button callShipper,nextButton;
    private Button callBack;
    private ImageView shipAuth;
    /**
     * Null until getShippingInfoHandler parses the user object. Until then, the next button and
     * phone button do nothing for a logged-in user.
     */
    private UserInfoModel userInfoModel;
    private RatingBar ratingBar;
    private Button phoneButton;
    /**
     * VIP level string from the VIP intent extra. init maps "1" to "6" to badge icons.
     */
    private String vip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_pallets);
        // init must run after setContentView because it binds views by id, and the reply to the
        // info request it posts writes to those views.
        init();
        callBack = (Button) findViewById(R.id.CallBack);
        callBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the feedback reason list for event 5. The reply goes to
                // getAppLogRemarkHandler, which opens the reason dialog.
                ArrayList<String> list = new ArrayList<>();
                list.add("event:5");
                ThreadPoolUtils.execute(new HttpPostThread(
                        getAppLogRemarkHandler, APIAdress.LogClass,
                        APIAdress.GetAppLogRemarkMethod, list));
            }
        });
    }
    /**
     * Parses the reason list reply. result.status must be true and result.data must be a JSONArray
     * before builder is called; any other shape shows nothing. Parse failures show a toast, with
     * separate messages for JSONException and other exceptions.
     */
    private Handler getAppLogRemarkHandler = new Handler(){
        public void handleMessage(Message msg) {
            // Only a what of 200 is handled; any other message skips straight to the base handler.
            if (msg.what == 200) {

                String json = String.valueOf(msg.obj);


                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject resultObject = jsonObject.getJSONObject("result");
                    boolean status = resultObject.getBoolean("status");
                    if (status) { // 获取成功
                        Object dataObject = resultObject.get("data");

                        if (dataObject instanceof JSONArray) {
                            JSONArray dataArray = (JSONArray) dataObject;

                            List<AppLogRemarkModel> data = JsonHelper.fromJsonToJava(
                                    dataArray, AppLogRemarkModel.class);

                            builder(data);
                        }
                    }

                } catch (JSONException e) {
                    // 网络连接异常
                    Toast.makeText(SendPalletsActivity.this, "网络异常!",
                            Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    // 数据解析异常
                    Toast.makeText(SendPalletsActivity.this, "数据解析异常!",
                            Toast.LENGTH_SHORT).show();
                }
            }

            super.handleMessage(msg);
        }
    };
    /**
     * Handles the reply to a feedback submission. On a true status it shows a success toast and
     * dismisses mDialog. A false status or a parse error leaves the dialog open.
     */
    private Handler updateAppLogRemarkHandler = new Handler(){
        public void handleMessage(Message msg) {
            if (msg.what == 200) {

                String json = String.valueOf(msg.obj);


                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject resultObject = jsonObject.getJSONObject("result");
                    boolean status = resultObject.getBoolean("status");
                    if (status) { // 获取成功
                        Toast.makeText(SendPalletsActivity.this, "提交成功！",
                                Toast.LENGTH_LONG).show();
                        mDialog.dismiss();

                    }

                } catch (JSONException e) {
                    // 网络连接异常
                    Toast.makeText(SendPalletsActivity.this, "网络异常!",
                            Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    // 数据解析异常
                    Toast.makeText(SendPalletsActivity.this, "数据解析异常!",
                            Toast.LENGTH_SHORT).show();
                }
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Appends one fixed complaint entry to the server's reasons, mutating the passed list, so the
     * dialog always has at least one row. It then builds the reason dialog and shows it.
     */
    public void builder(List<AppLogRemarkModel> data){
        AppLogRemarkModel r = new AppLogRemarkModel();
        r.setRemark("投诉不实信息");
        data.add(r);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mDialog = new Dialog(SendPalletsActivity.this, R.style.Dialog);
        // Touching outside does not close the dialog. Only the close image or a successful
        // submission does.
        mDialog.setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.phone_feedback_dialog, null);
        final ListView listView = (ListView) view.findViewById(R.id.reasonListView);
        ImageView closeImage = (ImageView) view.findViewById(R.id.closeImage);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // The adapter and the item listener share the same data list, so the tapped position maps
        // straight to its reason.
        listView.setAdapter(new DialgListViewAdapter(SendPalletsActivity.this, data));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Each tap posts a feedback report with the access token, ship_id as obj, type s
                // and the reason text as content. Repeated taps post repeated requests, because
                // the dialog stays open until a success reply arrives.
                String remark = data.get(position).getRemark();

                ArrayList<String> list = new ArrayList<String>();
                list.add("access_token:" + getAccessToken());
                list.add("obj:" + ship_id);
                list.add("type:" + "s");
                list.add("content:" + remark);
                ThreadPoolUtils.execute(new HttpPostThread(
                        updateAppLogRemarkHandler, APIAdress.LogClass,
                        APIAdress.feedback, list));
            }
        });


        mDialog.setContentView(view);
        mDialog.show();
    }

    /**
     * On a true status, reads the new deal id and opens GoodOrderShipActivity with order_type
     * my_order, the deal id, cargo_id and local_page quickReq. It then finishes this activity. On
     * a false status the server's msg is toasted; parse errors are only printed.
     */
    private Handler reqCargoDealHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String app_result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = (new JSONObject(app_result)).getJSONObject("result");
                    boolean status = jsonObject.getBoolean("status");
                    if(status) {
                        Toast.makeText(getApplicationContext(), "预约成功!", Toast.LENGTH_SHORT).show();
                        String deal_id = jsonObject.getString("id");
                        Intent intent = new Intent(getApplicationContext(), GoodOrderShipActivity.class);
                        intent.putExtra("order_type", "my_order");
                        intent.putExtra("deal_id", deal_id);
                        intent.putExtra("cargo_id", cargo_id);
                        intent.putExtra("local_page", "quickReq");
                        startActivity(intent);
                        finish();
                    }else {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Logs under the SaveData tag whether result.status was true. It does not touch the UI.
     */
    Handler savePhoneInfoHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject object = new JSONObject(result).getJSONObject("result");
                    if(object.getBoolean("status")){
                        Log.d("SaveData", "Success");
                    }else{
                        Log.d("SaveData", "Fail");
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };
    //提交获取货盘信息
    private Handler getShippingInfoHandler = new Handler() {
        // Expects result.info to hold shipping, ship, statistics and user objects, plus tel_count
        // and route_list. A missing key throws from get and lands in the catch blocks below.
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject object = (new JSONObject(result)).getJSONObject("result");
                    if(object.getBoolean("status")){
                        JSONObject infoObject = (JSONObject)object.get("info");
                        JSONObject shippingobj = (JSONObject)infoObject.get("shipping");
                        ShippingModel shipping = JsonHelper.fromJsonToJava(shippingobj, ShippingModel.class);
                        JSONObject shipobj = (JSONObject)infoObject.get("ship");
                        BoatModel ship = JsonHelper.fromJsonToJava(shipobj, BoatModel.class);
                        JSONObject statisticsobj = (JSONObject)infoObject.get("statistics");
                        StatisticsModel statistics = JsonHelper.fromJsonToJava(statisticsobj, StatisticsModel.class);
                        JSONObject userobj = (JSONObject)infoObject.get("user");
                        // Kept on the field because the next, call and phone buttons later read
                        // the owner's id and mobile from it.
                        userInfoModel = JsonHelper.fromJsonToJava(userobj, UserInfoModel.class);


                        String user_imag = userInfoModel.getImage_url();
                        // An image url shorter than two characters counts as no image, and a
                        // default avatar is chosen by sex name. Any longer value is loaded
                        // asynchronously, with R.drawable.user passed as well.
                        if(String.valueOf(user_imag).length() < 2){
                            if(userInfoModel.getSex_name().equalsIgnoreCase("男")){
                                ShipUserImage.setImageResource(R.drawable.user);
                            }else{
                                ShipUserImage.setImageResource(R.drawable.girl_l);
                            }
                        }else{
                            asynImageLoader.showImageAsyn(ShipUserImage, String.valueOf(user_imag), R.drawable.user);
                        }
                        String username = userInfoModel.getUsername();
                        // An empty username shows the anonymous label instead.
                        if(!username.equalsIgnoreCase("")){
                            txtGoodUserName.setText(username);
                        }else{
                            txtGoodUserName.setText("匿名");
                        }

                        // Only review "2" shows the identity badge and verified text. Null or any
                        // other value hides the badge and shows the unverified text.
                        if(userInfoModel.getReview()!=null){
                            if(userInfoModel.getReview().equalsIgnoreCase("2")){
                                txtAuth.setVisibility(View.VISIBLE);
                                identityDetail.setText("身份信息已认证");
                            }else{
                                txtAuth.setVisibility(View.GONE);
                                identityDetail.setText("身份信息未认证");
                            }
                        }else{
                            txtAuth.setVisibility(View.GONE);
                            identityDetail.setText("身份信息未认证");
                        }

                        txtFHCount.setText(statistics.getMy_count());//货盘
                        txtBKCount.setText(statistics.getMy_count());//接单

                        // tel_count comes from info itself, not from the statistics object.
                        txtQTCount.setText(infoObject.get("tel_count").toString());
                        txtCJCount.setText(statistics.getSuccess_deal_count());
                        txtWYCount.setText(statistics.getBreak_deal_count());

                        txtShipName.setText(ship.getName());
                        txtWeight.setText(ship.getDeadweight()+"吨");
                        txtShipType.setText(ship.getType_name());
                        txtShipLen.setText(ship.getTotal_length()+"米");
                        txtShipWidth.setText(ship.getMax_width()+"米");

                        // Ship review "2" shows the ship badge; otherwise it turns INVISIBLE and
                        // keeps its space. The cover, crane and monitor tags below use GONE and
                        // collapse when their flag is not "1".
                        if(ship.getReview().equalsIgnoreCase("2")){
                            shipAuth.setVisibility(View.VISIBLE);
                        }else{
                            shipAuth.setVisibility(View.INVISIBLE);
                        }
                        if(ship.getHas_cover().equalsIgnoreCase("1")){
                            txtCover.setVisibility(View.VISIBLE);
                        }else{
                            txtCover.setVisibility(View.GONE);
                        }
                        if(ship.getHas_crane().equalsIgnoreCase("1")){
                            txtCrame.setVisibility(View.VISIBLE);
                        }else{
                            txtCrame.setVisibility(View.GONE);
                        }
                        if(ship.getHas_monitor().equalsIgnoreCase("1")){
                            txtMonitor.setVisibility(View.VISIBLE);
                        }else{
                            txtMonitor.setVisibility(View.GONE);
                        }


                        //评分
                        double total_score = Double.parseDouble(userInfoModel.getTotal_comment_sroce());
                        // The average is total_comment_sroce divided by comment_count, rounded to
                        // one decimal with HALF_UP. For example, 17 over 4 is 4.25, which formats
                        // as 4.3.
                        DecimalFormat df=new DecimalFormat( "0.0");
                        df.setRoundingMode( RoundingMode.HALF_UP);
                        // A total of zero sets zero stars, skips the division and leaves txtScore
                        // untouched.
                        if(total_score==0){
                            ratingBar.setRating(0);
                        }else{
                            double score = Double.parseDouble(df.format(total_score/Double.parseDouble(userInfoModel.getComment_count())));
                            // Multiplying by ten tests for a whole number. 4.0 gives 40 and is set
                            // as the exact rating. 4.3 gives about 43 with a non-zero remainder,
                            // so the bar shows 4 plus a half star, that is 4.5, while txtScore
                            // still shows 4.3.
                            double scores = score*10;
                            if(scores%10==0.0){
                                ratingBar.setRating((float) score);
                            }else{
                                // 非整数评分显示为整数部分加半星
                                int w = (int) score;
                                ratingBar.setRating((float) (w+0.5));
                            }
                            txtScore.setText(String.valueOf(df.format(score)));
                        }

                        // Falls back to N_port_name only when N_port is null; an empty N_port is
                        // shown as is.
                        String port = shipping.getN_port();
                        if(port==null){
                            port = shipping.getN_port_name();
                        }
                        txtPlace.setText(port);
                        // The address line and the opening row are shown only for non-null,
                        // non-empty values and are hidden otherwise.
                        if(shipping.getN_port_address()!=null&&!shipping.getN_port_address().equalsIgnoreCase("")){
                            txtPlaceDetail.setVisibility(View.VISIBLE);
                            txtPlaceDetail.setText(shipping.getN_port_address());
                        }else{
                            txtPlaceDetail.setVisibility(View.GONE);
                        }
                        if(shipping.getOpening()!=null && !shipping.getOpening().equals("")){
                            llCan.setVisibility(View.VISIBLE);
                            txtCanEmpty.setText(shipping.getOpening());
                        }else{
                            llCan.setVisibility(View.GONE);
                        }
                        // n_time is shown as a date only, and day_num as a plus-or-minus range of
                        // days.
                        txtBeginDate.setText(UnitTool.formatTime(shipping.getN_time(), "yyyy-MM-dd"));
                        txtShipDateRange.setText("±" + shipping.getDay_num() + "天");

                        // A null or empty remark hides the whole remark block. A present remark
                        // only sets the text and relies on the layout for visibility.
                        if(shipping.getRemark()==null || shipping.getRemark().equalsIgnoreCase("")){
                            remarkLinearlayout.setVisibility(View.GONE);
                        }else{
                            txtRemark.setText(shipping.getRemark());
                        }
                        // route_list carries its own status. False shows the no-route text. True
                        // with a list array draws up to five rows. True with a non-array list
                        // falls back to the no-route text. routeLinearlayout is made visible in
                        // every branch.
                        JSONObject routeObject = (JSONObject)infoObject.get("route_list");
                        if (!(Boolean) routeObject.getBoolean("status")) {// 线路列表

                            routeLinearlayout.setVisibility(View.VISIBLE);
                            showRoutes.setVisibility(View.GONE);
                            txtNoRoute.setVisibility(View.VISIBLE);

                        } else {

                            routeLinearlayout.setVisibility(View.VISIBLE);
                            showRoutes.setVisibility(View.VISIBLE);
                            txtNoRoute.setVisibility(View.GONE);

                            Object dataObject = routeObject.get("list");

                            if (dataObject instanceof JSONArray) {
                                JSONArray dataArray = (JSONArray) dataObject;

                                List<RouteModel> list = JsonHelper.fromJsonToJava(
                                        dataArray, RouteModel.class);
                                routeLinearlayout.setVisibility(View.VISIBLE);
                                showRouteLines(list);

                            } else {// 没有线路数据
                                showRoutes.setVisibility(View.GONE);
                                routeLinearlayout.setVisibility(View.VISIBLE);
                                txtNoRoute.setVisibility(View.VISIBLE);
                            }
                        }


                        // The call-owner button appears only when has_book is present and true.
                        if(infoObject.has("has_book")){
                            if(infoObject.getBoolean("has_book")){//更加货盘显示联系船东
                                callShipper.setVisibility(View.VISIBLE);
                            }else{
                                callShipper.setVisibility(View.GONE);
                            }
                        }else {
                            callShipper.setVisibility(View.GONE);
                        }
                    }else{
                        // A false status toasts the server's msg and leaves the views unfilled.
                        Toast.makeText(getApplicationContext(), object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }catch(JSONException e){
                    // Both catch blocks show the same retry message.
                    Toast.makeText(getApplicationContext(), "获取船盘信息失败,请您重新进入该界面!", Toast.LENGTH_SHORT).show();
                }catch(Exception e){
                    Toast.makeText(getApplicationContext(), "获取船盘信息失败,请您重新进入该界面!", Toast.LENGTH_SHORT).show();
                }
            }

            super.handleMessage(msg);
        }
    };
    //初始化数据
    private void init() {
        // Reads the three ids. A missing cargo_id stays null, which switches the next button to
        // the cargo-selection path.
        Intent intent = this.getIntent();
        shipping_id = intent.getStringExtra("shipping_id");//货盘ID
        ship_id = intent.getStringExtra("ship_id");//船ID
        cargo_id = intent.getStringExtra("cargo_id");
        llCan = (LinearLayout) findViewById(R.id.llCan);
        txtCanEmpty = (TextView) findViewById(R.id.txtCanEmpty);

        ivVip = (ImageView) findViewById(R.id.ivVip);
        vip = getIntent().getStringExtra("VIP");
        // Null, the literal text "null", an empty string and "0" hide the VIP badge, and "1" to
        // "6" each show one icon. Any other value leaves the badge as the layout defines it.
        if (vip == null || vip.equals("null") || vip.equals("")) {
            ivVip.setVisibility(View.GONE);
        } else {
            if (vip.equals("0")) {
                ivVip.setVisibility(View.GONE);
            } else if(vip.equals("1")){
                ivVip.setVisibility(View.VISIBLE);
                ivVip.setImageDrawable(getResources().getDrawable(R.drawable.v1qingtong_icon));
            }else if(vip.equals("2")){
                ivVip.setVisibility(View.VISIBLE);
                ivVip.setImageDrawable(getResources().getDrawable(R.drawable.v2baiying_icon));
            }else if(vip.equals("3")){
                ivVip.setVisibility(View.VISIBLE);
                ivVip.setImageDrawable(getResources().getDrawable(R.drawable.v3huangjing_icon));
            }else if(vip.equals("4")){
                ivVip.setVisibility(View.VISIBLE);
                ivVip.setImageDrawable(getResources().getDrawable(R.drawable.v4baijing_icon));
            }else if(vip.equals("5")){
                ivVip.setVisibility(View.VISIBLE);
                ivVip.setImageDrawable(getResources().getDrawable(R.drawable.v5zhuanshi_icon));
            }else if(vip.equals("6")){
                ivVip.setVisibility(View.VISIBLE);
                ivVip.setImageDrawable(getResources().getDrawable(R.drawable.v6heijing_icon));
            }
        }
        // Tapping the badge opens VipCenterActivity whatever the level; a GONE badge cannot
        // receive the tap.
        ivVip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SendPalletsActivity.this, VipCenterActivity.class);
                startActivity(intent);
            }
        });

        // Route row views. showRouteLines fills them by index, so row n holds list entry n minus
        // one.
        routeLinearlayout = (LinearLayout) findViewById(R.id.routeLinearlayout);
        line1 = (LinearLayout) findViewById(R.id.line1);
        line2 = (LinearLayout) findViewById(R.id.line2);
        line3 = (LinearLayout) findViewById(R.id.line3);
        line4 = (LinearLayout) findViewById(R.id.line4);
        line5 = (LinearLayout) findViewById(R.id.line5);
        txtBegin1 = (TextView) findViewById(R.id.txtBegin1);
        txtBegin2 = (TextView) findViewById(R.id.txtBegin2);
        txtBegin3 = (TextView) findViewById(R.id.txtBegin3);
        txtBegin4 = (TextView) findViewById(R.id.txtBegin4);
        txtBegin5 = (TextView) findViewById(R.id.txtBegin5);
        txtEnd1 = (TextView) findViewById(R.id.txtEnd1);
        txtEnd2 = (TextView) findViewById(R.id.txtEnd2);
        txtEnd3 = (TextView) findViewById(R.id.txtEnd3);
        txtEnd4 = (TextView) findViewById(R.id.txtEnd4);
        txtEnd5 = (TextView) findViewById(R.id.txtEnd5);
        txtWeight = (TextView) findViewById(R.id.txtWeight);

        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        txtScore = (TextView) findViewById(R.id.txtScore);
        txtShipDateRange = (TextView) findViewById(R.id.txtShipDateRange);
        txtPlaceDetail = (TextView) findViewById(R.id.txtPlaceDetail);
        txtShipType = (TextView) findViewById(R.id.txtShipType);
        txtShipLen = (TextView) findViewById(R.id.txtShipLen);
        txtShipWidth = (TextView) findViewById(R.id.txtShipWidth);


        ShipUserImage = (CircleImageView) findViewById(R.id.shipUserImage);
        txtGoodUserName = (TextView) findViewById(R.id.txtGoodUserName);

        remarkLinearlayout = (LinearLayout) findViewById(R.id.remarkLinearlayout);

        txtShipName = (TextView) findViewById(R.id.txtShipName);
        txtAuth = (ImageView) findViewById(R.id.txtAuth);
        shipAuth = (ImageView) findViewById(R.id.shipAuth);
        txtCover = (TextView) findViewById(R.id.hasCover);
        txtCrame = (TextView) findViewById(R.id.hasCrame);
        txtMonitor = (TextView) findViewById(R.id.hasMonitor);


        txtPlace = (TextView) findViewById(R.id.txtPlace);
        txtBeginDate = (TextView) findViewById(R.id.txtBeginDate);
        txtRemark = (TextView) findViewById(R.id.txtRemark);

        txtFHCount = (TextView) findViewById(R.id.txtFHCount);
        txtCJCount = (TextView) findViewById(R.id.txtCJCount);
        txtWYCount = (TextView) findViewById(R.id.txtWYCount);
        txtBKCount = (TextView) findViewById(R.id.txtBKCount);
        txtQTCount = (TextView) findViewById(R.id.txtQTCount);

        nextButton = (Button) findViewById(R.id.nextButton);
        callShipper = (Button) findViewById(R.id.callShipper);
        // Bound here because getShippingInfoHandler toggles them when route data arrives.
        txtNoRoute = (TextView) findViewById(R.id.txtNoRoute);
        showRoutes = (LinearLayout) findViewById(R.id.showRoutes);


        //拨打电话
        phoneButton = (Button)findViewById(R.id.phoneButton);
        // Handled by this activity's own onClick, which dispatches by view id.
        phoneButton.setOnClickListener(this);

        identityDetail = (TextView) findViewById(R.id.identityDetail);

        shippositionButton = (Button)findViewById(R.id.shippositionButton);
        // Opens BoatTrackActivity with ship_id and whatever txtShipName shows at tap time. The
        // name therefore reflects the info reply only once that reply has been applied.
        shippositionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SendPalletsActivity.this,
                        BoatTrackActivity.class);
                intent.putExtra("shipId", ship_id);
                intent.putExtra("shipName", txtShipName.getText().toString());
                startActivity(intent);
            }
        });

        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored local id counts as a logged-in user. Without one, the login screen
                // opens with need_login set to true.
                LocalData localData = new LocalData();
                String id = localData
                        .GetStringData(context, "id");
                if(!StringHelper.IsEmpty(id)){
                    // A logged-in tap does nothing while userInfoModel is still null, that is,
                    // before the info reply has been parsed.
                    if(userInfoModel!=null){
                        // Comparing the owner's id with the local id stops users from requesting
                        // their own listing.
                        if(userInfoModel.getId().equalsIgnoreCase(id)){
                            Toast.makeText(getApplicationContext(), "自己的货盘不能请求自己的船盘!", Toast.LENGTH_SHORT).show();
                        }else{
                            if(cargo_id == null){
                                Intent intent = new Intent(getApplicationContext(),SelectGoodActivity.class);
                                intent.putExtra("shipping_id", shipping_id);
                                startActivity(intent);
                            } else {
                                // Posts a deal request with shipping_id, cargo_id, the access
                                // token and source 2. reqCargoDealHandler handles the reply.
                                ArrayList<String> list = new ArrayList<String>();
                                list.add("shipping_id:" + shipping_id);
                                list.add("cargo_id:" + cargo_id);
                                list.add("access_token:" + getAccessToken());
                                list.add("source:" + 2);
                                ThreadPoolUtils.execute(new HttpPostThread(reqCargoDealHandler,
                                        APIAdress.DealClass, APIAdress.ReqShippingDeal, list));
                            }
                        }
                    }
                }else{
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("need_login", true);
                    startActivity(intent);
                }
            }
        });

        // Assigned after the listeners above are created. This still comes before any of them can
        // run, because clicks are delivered only after onCreate returns.
        context = SendPalletsActivity.this;
        callShipper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the owner's mobile from userInfoModel at tap time. The info reply shows
                // this button only when has_book is true, which happens after userInfoModel is
                // set. A null or empty mobile shows a toast instead of a dialog.
                final String mobile = userInfoModel.getMobile();
                if(mobile==null || mobile.equalsIgnoreCase("")){
                    Toast.makeText(getApplicationContext(), "该船东没有预留联系方式!", Toast.LENGTH_SHORT).show();
                }else{
                    // Shows the number in a confirm dialog. Confirming starts ACTION_DIAL with a
                    // tel: URI, which opens the dialer with the number filled in but does not
                    // place the call.
                    BaseDialog dialog = BaseDialogManager.getInstance(context);/** 创建弹出框 */
                    dialog.setMessage(mobile);/** 设置显示内容 */
                    dialog.setPositiveButton("确认",new DialogInterface.OnClickListener(){/** 设置继续按钮以及点击事件 */
                        public void onClick(DialogInterface dialog,
                                            int which){
                            Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+mobile));
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    dialog.setNegativeButton("取消",new DialogInterface.OnClickListener(){/** 设置退出按钮以及点击事件*/
                        @Override
                        public void onClick(DialogInterface arg0, int arg1){
                            arg0.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
        // Requests the listing details with the shipping id and an access_token parameter that has
        // no value. Every view the reply touches is bound above, so this request must stay last
        // among the view setup.
        ArrayList<String> paramList = new ArrayList<String>();
        paramList.add("shipping_id:" + shipping_id);
        paramList.add("access_token:");
        ThreadPoolUtils.execute(new HttpPostThread(getShippingInfoHandler,
                APIAdress.ShippingClass, APIAdress.ShippingIsOrder,paramList));

        // Logs a view of this shipping record under AppLogEvent.SHIPPING. The access token is sent
        // only when a local id marks a logged-in user; otherwise the token argument stays empty.
        String token ="";
        String id1 = new LocalData().GetStringData(getApplicationContext(), "id");
        if (!StringHelper.IsEmpty(id1)) {// 已登录
            token = getAccessToken();
        }
        UnitTool.writeToLog(getApplicationContext(), token, shipping_id, AppLogEvent.SHIPPING.ordinal());
    }

    /**
     * Fills the first size rows in order for one to five routes. An empty list, or more than five
     * entries, hits the default case and fills no rows. Rows are only ever made visible, never
     * hidden, so unused rows keep their layout visibility.
     */
    private void showRouteLines(List<RouteModel> list) {
        int size = list.size();

        switch (size) {
            case 1:
                line1.setVisibility(View.VISIBLE);
                txtBegin1.setText(list.get(0).getFrom_loc());
                txtEnd1.setText(list.get(0).getTo_loc());
                break;

            case 2:
                line1.setVisibility(View.VISIBLE);
                txtBegin1.setText(list.get(0).getFrom_loc());
                txtEnd1.setText(list.get(0).getTo_loc());
                line2.setVisibility(View.VISIBLE);
                txtBegin2.setText(list.get(1).getFrom_loc());
                txtEnd2.setText(list.get(1).getTo_loc());
                break;
            case 3:
                line1.setVisibility(View.VISIBLE);
                txtBegin1.setText(list.get(0).getFrom_loc());
                txtEnd1.setText(list.get(0).getTo_loc());
                line2.setVisibility(View.VISIBLE);
                txtBegin2.setText(list.get(1).getFrom_loc());
                txtEnd2.setText(list.get(1).getTo_loc());
                line3.setVisibility(View.VISIBLE);
                txtBegin3.setText(list.get(2).getFrom_loc());
                txtEnd3.setText(list.get(2).getTo_loc());

                break;
            case 4:
                line1.setVisibility(View.VISIBLE);
                txtBegin1.setText(list.get(0).getFrom_loc());
                txtEnd1.setText(list.get(0).getTo_loc());
                line2.setVisibility(View.VISIBLE);
                txtBegin2.setText(list.get(1).getFrom_loc());
                txtEnd2.setText(list.get(1).getTo_loc());
                line3.setVisibility(View.VISIBLE);
                txtBegin3.setText(list.get(2).getFrom_loc());
                txtEnd3.setText(list.get(2).getTo_loc());
                line4.setVisibility(View.VISIBLE);
                txtBegin4.setText(list.get(3).getFrom_loc());
                txtEnd4.setText(list.get(3).getTo_loc());
                break;
            case 5:
                line1.setVisibility(View.VISIBLE);
                txtBegin1.setText(list.get(0).getFrom_loc());
                txtEnd1.setText(list.get(0).getTo_loc());
                line2.setVisibility(View.VISIBLE);
                txtBegin2.setText(list.get(1).getFrom_loc());
                txtEnd2.setText(list.get(1).getTo_loc());
                line3.setVisibility(View.VISIBLE);
                txtBegin3.setText(list.get(2).getFrom_loc());
                txtEnd3.setText(list.get(2).getTo_loc());
                line4.setVisibility(View.VISIBLE);
                txtBegin4.setText(list.get(3).getFrom_loc());
                txtEnd4.setText(list.get(3).getTo_loc());
                line5.setVisibility(View.VISIBLE);
                txtBegin5.setText(list.get(4).getFrom_loc());
                txtEnd5.setText(list.get(4).getTo_loc());
                break;

            default:
                break;
        }
    }

    TextView txtNoRoute;// 航线列表为空
    /**
     * Container for the route rows. It is hidden when route_list reports no routes or has no list
     * array.
     */
    LinearLayout showRoutes;

    @Override
    public void onClick(View v) {
        // Handles only phoneButton. A logged-in user with a loaded userInfoModel gets ShowCallInfo
        // with the owner's mobile, the token, the SHIPPINGPHONE event and shipping_id. A user who
        // is not logged in gets the one-argument showInfo instead. A logged-in tap before the
        // reply does nothing.
        switch (v.getId()) {
            case R.id.phoneButton:
                LocalData localData = new LocalData();
                String id = localData.GetStringData(context, "id");

                if (!StringHelper.IsEmpty(id)) {//已经登录
                    if (userInfoModel != null) {
                        String mobile = userInfoModel.getMobile();
                        String token = getAccessToken();

                        ShowCallInfo showCallInfo = new ShowCallInfo();
                        showCallInfo.showInfo(SendPalletsActivity.this, mobile, token, AppLogEvent.SHIPPINGPHONE, shipping_id);
                    }
        } else {//未登录
            ShowCallInfo.showInfo(SendPalletsActivity.this);

        }
        break;
        default:
        break;


    }

    }
    /**
     * Lists the feedback reasons from the same list builder passes in, so row positions match the
     * item listener's lookups. getItemId returns the position itself.
     */
    public final class DialgListViewAdapter extends BaseAdapter{

        Context context;
        LayoutInflater inflater;

        List<AppLogRemarkModel> data;
        public DialgListViewAdapter(Context context, List<AppLogRemarkModel> result){
            this.data = result;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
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
        /**
         * Caches the two row views on each row through setTag, so recycled rows skip findViewById.
         */
        private class Holder {
            TextView txtReason;
            TextView txtSelect;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A null convertView inflates a new row and tags it with a Holder. A recycled row
            // reuses the Holder it already carries.
            if (convertView== null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.phone_feedback_item, null);
                holder.txtReason = (TextView) convertView.findViewById(R.id.txtReason);
                holder.txtSelect = (TextView) convertView.findViewById(R.id.txtSelect);
                convertView.setTag(holder);
            }else{
                holder = (Holder) convertView.getTag();
            }
            AppLogRemarkModel r = data.get(position);
            holder.txtReason.setText(r.getRemark());
            // Each row resets txtSelect to the normal background, so a recycled row shows the
            // normal style too.
            holder.txtSelect.setBackgroundResource(R.drawable.like_radio_btn_normal_style);
            return convertView;
        }

    }
}
