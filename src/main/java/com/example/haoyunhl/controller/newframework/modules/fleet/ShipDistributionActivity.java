/*
 * Shows a Baidu map screen where the user manages fleets, runs an analysis of one fleet that
 * places ship markers on the map, and can claim a free membership from a banner. Requests go out
 * through ThreadPoolUtils and HttpPostThread, and each reply comes back on one of the Handler
 * fields, which parse the JSON and update views, lists and shared fields. The user-info reply in
 * userhand fills member, grade and useNum, and the tier-list reply fills canUseNum. The fleet
 * adapter reads these values together with the left flag to choose between running an analysis,
 * showing the upgrade popup and opening fleet details. The status field records which kind of
 * marker was drawn last, so the marker click listener knows where to read the card text from.
 */
package com.example.haoyunhl.controller.newframework.modules.fleet;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.modules.vipcenter.VipCenterActivity;
import com.example.haoyunhl.controller.newframework.modules.vipcenter.VipRechargeActivity;
import com.example.haoyunhl.controller.util.LoadingDialog;
import com.example.haoyunhl.controller.util.NoDoubleClickListener;
import com.example.haoyunhl.database.UserInfoDatabase;
import com.example.haoyunhl.model.CityInfo;
import com.example.haoyunhl.model.FleetModel;
import com.example.haoyunhl.model.MarkInfo;
import com.example.haoyunhl.model.UserInfoModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BitmapHelper;
import com.example.haoyunhl.utils.Crypt;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.MD5;
import com.example.haoyunhl.utils.SmartPopupWindow;
import com.example.haoyunhl.widget.BaiduMapMakerFXshow;
import com.example.haoyunhl.widget.HeadTitle;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//船舶分布界面
public class ShipDistributionActivity extends Activity implements BDLocationListener {
    HeadTitle headTitle;
    /**
     * ivVip, ivClose, ivGetNow and tvCover make up the free-membership banner. userhand shows them
     * together, and freeHandler or the close button hides them together.
     */
    ImageView ivVip, ivClose, ivGetNow, ivBack;
    TextView tvVip;
    /**
     * Full-screen cover drawn behind the banner and the popups. Its alpha depends on the use: 0.5
     * for the banner, 0.0 for the create-fleet popup and 0.4 for the upgrade popup. Each popup's
     * dismiss listener hides it again.
     */
    TextView tvCover;
    MapView bmapView;
    private BaiduMap mBaiduMap; //BaiduMap 是地图的总控制器类
    /**
     * Created with this activity as its listener in showZoomView. initLocation applies the request
     * options to it.
     */
    LocationClient mLocationClient;
    Button zoomInBtn, zoomOutBtn;
    /**
     * True after llFX opens the left popup and false after llMine opens the right one. The shared
     * MyAdapter row click reads it to choose between analysis and fleet details, so it must match
     * the popup that is showing.
     */
    private boolean left = false;
    /**
     * Number shown in the bottom map card. The marker click listener sets it and the phone icon
     * dials it.
     */
    private String tel = "";
    ListView listViewLeft;
    ListView listViewRight;
    LinearLayout llNo;
    private MyAdapter adapter;
    private CityAdapter cityAdapter;
    private List<FleetModel> fleetModels;

    /**
     * Both popup content views are inflated once in initPop and reused. The SmartPopupWindow
     * wrappers around them are rebuilt on every llFX or llMine click.
     */
    private View mPopupContentViewLeft;
    private View mPopupContentViewRight;
    SmartPopupWindow popupWindowLeft;
    SmartPopupWindow popupWindowRight;
    private TextView tvName, boateTxt, lastuploadTimeTxt;
    private PopupWindow popupWindow, popupWindowVip;
    LinearLayout llCreateRight, llMine, llFX, llBg;
    TextView tvCancel, tvNext, tvUpgrade, tvText;
    EditText etName;
    View popView, popViewVip;
    View pop;
    TextView tvHint;
    //定位自身当前
    private boolean isFirstLoc = true;
    View bitmapView;
    private ImageView ivPhone;
    ImageView iv, iv_t, ivSP, ivClosePop;
    RelativeLayout rlCity;
    TextView tvCity;
    ListView lvCity;
    /**
     * Whether the city dropdown lvCity is expanded. rlCity toggles it, and the city and analysis
     * handlers collapse it, switching iv and iv_t visibility together with it.
     */
    private boolean isCitylist = false;
    TextView tvNum;
    /**
     * useNum is the remaining analysis count, taken from the user's spreadcount. canUseNum is the
     * spread value of the tier matching grade. A row click in analysis mode sends a request
     * whenever useNum is not 0; canUseNum only feeds the upgrade message.
     */
    private int useNum = 0, canUseNum = 0;
    /**
     * Filled from is_member and member_grade by userhand, with "0" when the server value is empty
     * or the text null. Both stay empty strings until that reply arrives.
     */
    String member = "", grade = "";
    /**
     * Set to 1 by addInfosOverlay and to 0 by LocateCity. When it is 1, the marker click listener
     * reads the card text from the marker's MarkInfo extras. When it is 0, it reads Tel, userName,
     * shipName and postTime.
     */
    int status = 0;
    /**
     * Checked in onRequestPermissionsResult. The permission array holds only fine location.
     */
    public static final int PERMISSION_REQUEST_CODE = 0;
    String[] permission = {Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Details of the last point handled by cityHandler. They fill the bottom card while status is
     * 0.
     */
    String Tel, userName, shipName, postTime;
    /**
     * Scratch objects reassigned for each parsed entry in getAnalysisHandler. The lists keep every
     * instance.
     */
    MarkInfo markInfo;
    CityInfo cityInfo;
    /**
     * Created once in onCreate, then cleared and refilled by each 200 reply in getAnalysisHandler.
     * cityInfoList is the same list CityAdapter reads, since the adapter stores the reference.
     */
    List<MarkInfo> infoList;
    List<CityInfo> cityInfoList;
    private UserInfoModel userInfoModel;

    /**
     * Center of the last analysis, taken from the reply's center object. addInfosOverlay moves the
     * camera to it.
     */
    private double centerLat, centerLng;
    private boolean isFirst = true;
    LoadingDialog loadingDialog;
    //声明一个创建车队的Handler
    private Handler addHandler = new Handler() {
        // Runs on the main thread, because the no-argument Handler is built while the activity is
        // constructed there and binds to that Looper. On success the reply's data is the new fleet
        // id. The detail screen receives that id and the name still in etName, and the field is
        // cleared only after the name has been read into the intent. Parse failures are only
        // printed, so the user sees no message.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String Json = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(Json);
                    JSONObject result = jsonObject.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        String data = result.getString("data");
                        Toast.makeText(ShipDistributionActivity.this, "创建船队成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ShipDistributionActivity.this, FleetDetailActivity.class);
                        intent.putExtra("ID", data);
                        intent.putExtra("fleetName", etName.getText().toString());
                        etName.setText("");
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "创建船队失败!", Toast.LENGTH_SHORT).show();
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
    //声明一个获取船队的Handler
    private Handler getFleetHandler = new Handler() {
        // Converts the fleet-list reply into FleetModel objects and gives one MyAdapter instance
        // to both popup lists. The two popups therefore show the same fleets and differ only
        // through the left flag. Views change only when data is a JSONArray. A false status hides
        // just the right list and leaves llNo as it was.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String Json = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(Json);
                    JSONObject result = jsonObject.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        Object data = result.get("data");
                        if (data instanceof JSONArray) {
                            fleetModels = JsonHelper.fromJsonToJava((JSONArray) data, FleetModel.class);
                            adapter = new MyAdapter(ShipDistributionActivity.this, fleetModels);
                            listViewRight.setAdapter(adapter);
                            listViewLeft.setAdapter(adapter);
                            llNo.setVisibility(View.GONE);
                            listViewLeft.setVisibility(View.VISIBLE);
                            listViewRight.setVisibility(View.VISIBLE);
                        }
                    } else {
                        listViewRight.setVisibility(View.GONE);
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

    //声明一个城市定位的Handler
    private Handler cityHandler = new Handler() {
        // Handles the points of the city picked in the dropdown. Each entry overwrites shipName,
        // userName, Tel and postTime and calls LocateCity, which clears the map first. With three
        // entries, only the third marker stays and the card fields describe it.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String Json = String.valueOf(msg.obj);
                Log.e("城市定位===", Json);
                try {
                    JSONObject jsonObject = new JSONObject(Json);
                    JSONObject result = jsonObject.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        String data = result.getString("data");
                        JSONArray array = new JSONArray(data);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = (JSONObject) array.get(i);
                            String lat = object.optString("lat");
                            String lng = object.optString("lng");
                            String course = object.optString("course");
                            String posttime = object.optString("posttime");
                            String shipname = object.optString("shipname");
                            String tel = object.optString("tel");
                            String username = object.optString("username");
                            String city = object.optString("city");
                            String create_time = object.optString("create_time");
                            String number = object.optString("number");
                            // Double.valueOf throws on an empty lat or lng. That ends the loop,
                            // and markers already drawn stay.
                            double lat1 = Double.valueOf(lat);
                            double lng1 = Double.valueOf(lng);
                            shipName = shipname;
                            userName = username;
                            Tel = tel;
                            postTime = posttime;
                            LocateCity(lat1, lng1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs only inside the 200 branch. It collapses the dropdown and resets
                    // isCitylist whether parsing succeeded or not.
                    isCitylist = false;
                    iv.setVisibility(View.VISIBLE);
                    iv_t.setVisibility(View.GONE);
                    lvCity.setVisibility(View.GONE);
                }
            }
            super.handleMessage(msg);
        }
    };
    //声明一个免费会员spread的Handler
    private Handler freeHandler = new Handler() {
        // Handles the free-membership claim. Success hides the whole banner; either way the
        // server's msg is toasted.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String Json = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(Json);
                    JSONObject result = jsonObject.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        String msg1 = result.getString("msg");
                        Toast.makeText(getApplicationContext(), msg1, Toast.LENGTH_SHORT).show();
                        ivVip.setVisibility(View.GONE);
                        ivClose.setVisibility(View.GONE);
                        ivGetNow.setVisibility(View.GONE);
                        tvCover.setVisibility(View.INVISIBLE);

                    } else {
                        String msg2 = result.getString("msg");
                        Toast.makeText(getApplicationContext(), msg2, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Reloads user info after every 200 reply, success or not, so member, grade,
                    // useNum and the banner are recalculated by userhand.
                    final List<String> params = new ArrayList<String>();
                    params.add("access_token" + ":" + getAccessToken());
                    ThreadPoolUtils.execute(new HttpPostThread(userhand, APIAdress.UserClass, APIAdress.GetUserInfoMethod, params));
                }
            }
            super.handleMessage(msg);
        }
    };

    //声明一个一键分析的Handler
    private Handler getAnalysisHandler = new Handler() {
        // Handles the analysis reply for one fleet. citylist fills the city dropdown, data becomes
        // MarkInfo entries, and addInfosOverlay draws them around the reply's center. Because both
        // lists are cleared before parsing, a false or broken reply leaves them empty while
        // earlier markers stay on the map.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                // The loading dialog is closed only for code 200.
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                infoList.clear();
                cityInfoList.clear();
                String Json = String.valueOf(msg.obj);
                // The reply can be long, so it goes through e(), which logs it in 2000-character
                // pieces.
                e("一键分析===", Json);

                try {
                    JSONObject jsonObject = new JSONObject(Json);
                    JSONObject result = jsonObject.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        String data = result.getString("data");
                        String center = result.getString("center");
                        JSONObject object1 = new JSONObject(center);
                        String lat1 = object1.optString("lat");
                        String lng1 = object1.optString("lng");
                        // parseDouble throws on an empty lat or lng. That skips the rest of the
                        // success branch, including drawing, and jumps to the finally block.
                        centerLat = Double.parseDouble(lat1);
                        centerLng = Double.parseDouble(lng1);
                        String citylist = result.getString("citylist");
                        JSONArray array = new JSONArray(citylist);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = new JSONObject(String.valueOf(array.get(i)));
                            String name = object.getString("name");
                            String number = object.getString("number");
                            cityInfo = new CityInfo();
                            cityInfo.setName(name);
                            cityInfo.setNumber(number);
                            cityInfoList.add(cityInfo);
                            // A new adapter is attached for every city entry. Each one holds the
                            // same cityInfoList reference, so the one left attached lists every
                            // city.
                            cityAdapter = new CityAdapter(ShipDistributionActivity.this, cityInfoList);
                            lvCity.setAdapter(cityAdapter);

                        }

                        // Ship entries use getString, so an entry missing any of these keys
                        // throws. Then nothing from this reply is drawn, unlike the optString
                        // parsing in cityHandler.
                        JSONArray array1 = new JSONArray(data);
                        for (int i = 0; i < array1.length(); i++) {
                            JSONObject object = new JSONObject(String.valueOf(array1.get(i)));
                            String id = object.getString("id");
                            String username = object.getString("username");
                            String tel = object.getString("tel");
                            String shipname = object.getString("shipname");
                            String lat = object.getString("lat");
                            String lng = object.getString("lng");
                            String course = object.getString("course");
                            String posttime = object.getString("posttime");
                            markInfo = new MarkInfo();
                            markInfo.setLat(lat);
                            markInfo.setLng(lng);
                            markInfo.setShipName(shipname);
                            markInfo.setUsername(username);
                            markInfo.setTel(tel);
                            markInfo.setId(id);
                            markInfo.setCourse(course);
                            markInfo.setPosttime(posttime);
                            infoList.add(markInfo);

                        }
                        // popupWindowLeft is set here, because an analysis can only start from a
                        // row clicked while left is true. left becomes true only in the llFX case,
                        // which builds this popup.
                        popupWindowLeft.dismiss();
                        addInfosOverlay(infoList);     //打点数据添加到百度map
                        tvHint.setVisibility(View.VISIBLE);
                        rlCity.setVisibility(View.VISIBLE);
                        isCitylist = false;
                        iv.setVisibility(View.VISIBLE);
                        iv_t.setVisibility(View.GONE);
                        lvCity.setVisibility(View.GONE);
                    } else {
                        String msg2 = result.getString("msg");
                        Toast.makeText(getApplicationContext(), msg2, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    final List<String> params = new ArrayList<String>();
                    params.add("access_token" + ":" + getAccessToken());
                    ThreadPoolUtils.execute(new HttpPostThread(userhand, APIAdress.UserClass, APIAdress.GetUserInfoMethod, params));
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Handles the user-info reply, requested from onResume, freeHandler and getAnalysisHandler. It
     * stores the user and several flags in LocalData, picks the banner image, derives member,
     * grade and useNum, decides whether the banner shows, and inserts or updates the user row in
     * UserInfoDatabase. Code 600 only shows a timeout toast.
     */
    Handler userhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String Json = String.valueOf(msg.obj);
                Log.e("saassa121212", Json);
                try {
                    JSONObject jsonObject = new JSONObject(Json);
                    JSONObject result = jsonObject.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        userInfoModel = JsonHelper.fromJsonToJava(result.getJSONObject("user"), UserInfoModel.class);
                        JSONObject array = new JSONObject(String.valueOf(result.getJSONObject("user")));
                        String switch1 = array.getString("is_switch");
                        new LocalData().SaveData(getApplicationContext(), "is_switch", switch1);
                        String is_identity = array.optString("is_identity");
                        String is_member = array.optString("is_member");
                        String member_grade = array.optString("member_grade");
                        String coupon = array.optString("coupon");
                        String coupon_price = array.optString("coupon_price");
                        String identity_id = array.optString("identity_id");
                        String spreadcount = array.optString("spreadcount");
                        String is_receive = array.optString("is_receive");
                        String term = array.optString("term");

                        new LocalData().SaveData(getApplicationContext(), "vip_num", term);
                        // term picks the banner picture: 7, 15 and 30 pick their own drawable. Any
                        // other non-empty value leaves the current image, and an empty or "null"
                        // term falls back to the 7 picture.
                        if (term != null && !term.equals("null") && !term.equals("")) {
                            if (term.equals("7"))
                                ivVip.setImageDrawable(getResources().getDrawable(R.drawable.hy_pic_7));
                            else if (term.equals("15"))
                                ivVip.setImageDrawable(getResources().getDrawable(R.drawable.hy_pic_15));
                            else if (term.equals("30"))
                                ivVip.setImageDrawable(getResources().getDrawable(R.drawable.hy_pic_30));
                        } else {
                            ivVip.setImageDrawable(getResources().getDrawable(R.drawable.hy_pic_7));
                        }

                        if (is_member != null && !is_member.equals("null") && !is_member.equals(""))
                            member = is_member;
                        else
                            member = "0";
                        if (member_grade != null && !member_grade.equals("null") && !member_grade.equals(""))
                            grade = member_grade;
                        else
                            grade = "0";
                        // The banner appears only when is_receive is set and not "0", the stored
                        // had_get is unset, "null", empty or "1", and member is "0". Writing "0"
                        // to had_get afterwards keeps later replies from showing it again while
                        // that value stays. A zero or missing is_receive hides the banner.
                        if (is_receive != null && !is_receive.equals("null") && !is_receive.equals("") && !is_receive.equals("0")) {
                            String get = new LocalData().GetStringData(ShipDistributionActivity.this, "had_get");
                            if (get == null || get.equals("null") || get.equals("") || get.equals("1")) {
                                if (member.equals("0")) {
                                    ivVip.setVisibility(View.VISIBLE);
                                    ivGetNow.setVisibility(View.VISIBLE);
                                    ivClose.setVisibility(View.VISIBLE);
                                    tvCover.setVisibility(View.VISIBLE);
                                    tvCover.setAlpha(0.5f);
                                    new LocalData().SaveData(ShipDistributionActivity.this, "had_get", "0");
                                }
                            }
                        } else {
                            ivVip.setVisibility(View.GONE);
                            ivGetNow.setVisibility(View.GONE);
                            ivClose.setVisibility(View.GONE);
                            tvCover.setVisibility(View.GONE);
                        }
                        // spreadcount becomes useNum, and tvNum changes only in this branch.
                        // parseInt throws on non-numeric text, which skips the LocalData writes
                        // and the database update below.
                        if (spreadcount != null && !spreadcount.equals("null") && !spreadcount.equals("")) {
                            useNum = Integer.parseInt(spreadcount);
                            tvNum.setText("可用次数" + useNum + "次");
                        } else {
                            useNum = 0;
                        }
                        new LocalData().SaveData(getApplicationContext(), "is_identity", is_identity);
                        new LocalData().SaveData(getApplicationContext(), "is_member", is_member);
                        new LocalData().SaveData(getApplicationContext(), "member_grade", member_grade);
                        new LocalData().SaveData(getApplicationContext(), "coupon", coupon);
                        new LocalData().SaveData(getApplicationContext(), "coupon_price", coupon_price);
                        new LocalData().SaveData(getApplicationContext(), "identity_id", identity_id);
                        UserInfoDatabase database = new UserInfoDatabase(getApplicationContext());
                        // Upsert keyed by the id of the parsed user model.
                        if (database.Exist(userInfoModel.getId())) {
                            database.update(userInfoModel);
                        } else {
                            database.Insert(userInfoModel);

                        }
                    } else {
                        // On a false status, the message is read from the top-level msg rather
                        // than from result.
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                Toast.makeText(getApplicationContext(), "网络请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(msg);
        }
    };
    //声明一个会员List的Handler
    private Handler listHandler = new Handler() {
        // Reads the tier list requested once in onCreate and keeps the spread of the row whose
        // vip_id equals grade. grade is filled by userhand, whose request is sent later from
        // onResume. If this reply arrives first, grade is still empty, no row matches, and
        // canUseNum keeps its value, 0 at start.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String Json = String.valueOf(msg.obj);

                try {
                    JSONObject jsonObject = new JSONObject(Json);
                    JSONObject result = jsonObject.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        String data = result.getString("data");
                        JSONArray array = new JSONArray(data);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = (JSONObject) array.get(i);
                            String id = object.optString("id");
                            String vip_id = object.optString("vip_id");
                            String advert = object.optString("advert");
                            String is_spread = object.optString("is_spread");
                            String top = object.optString("top");
                            String coupon = object.optString("coupon");
                            String advertising = object.optString("advertising");
                            String deduct = object.optString("deduct");
                            String spread = object.optString("spread");

                            // If several rows share the same vip_id, the last one wins. For grade
                            // "2" and a matching row with spread "3", canUseNum becomes 3.
                            if (vip_id.equals(grade)) {
                                if (spread != null && !spread.equals("null") && !spread.equals(""))
                                    canUseNum = Integer.parseInt(spread);
                                else
                                    canUseNum = 0;
                            }

                        }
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

    /**
     * Binds views with ButterKnife, tints the status bar, builds the map and zoom controls,
     * prepares the loading dialog and every popup, wires the claim button and requests the tier
     * list. showZoomView must run before initPop, because initPop adds the card to bmapView and
     * registers listeners on mBaiduMap, which showZoomView assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_distribution);
        ButterKnife.bind(this);
        //设置标题栏颜色
        setCategorybarStatus(R.color.new_actionbar_color);
        Log.e("ShipDistribution---", "onCreate");
        // isFirst is true on every new instance, so both lists are always created here before any
        // handler uses them.
        if (isFirst) {
            Log.e("ShipDistribution---", "1111111$");
            isFirst = false;
            infoList = new ArrayList<>();
            cityInfoList = new ArrayList<>();
        }
        // LocateCity and addInfosOverlay replace this with a marker view before it is rendered.
        bitmapView = new View(getApplicationContext());
        try {
            //百度map位置初始化
            showZoomView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //初始化loadingDialog
        loadingDialog = LoadingDialog.showDialog(this);
        // The same dialog instance is shown by MyAdapter before an analysis request and dismissed
        // by getAnalysisHandler.
        loadingDialog.setText("正在为您分析,请稍等...");
        tvHint.setVisibility(View.GONE);
        //创建POP效果
        initPop();
        // 领取免费会员
        ivGetNow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The claim request carries only the access token. freeHandler handles the reply
                // and then reloads user info.
                final List<String> params1 = new ArrayList<String>();
                params1.add("access_token" + ":" + getAccessToken());
                ThreadPoolUtils.execute(new HttpPostThread(freeHandler, APIAdress.OIL, APIAdress.VIP_FREE, params1));
            }
        });
        //查询会员分析次数
        List<String> params2 = new ArrayList<String>();
        // Sent without a token. listHandler matches the returned tiers against grade.
        ThreadPoolUtils.execute(new HttpPostThread(listHandler, APIAdress.OIL, APIAdress.VIP_MEMBER_LIST, params2));


    }

    /**
     * 设置标题栏颜色
     */
    public void setCategorybarStatus(int color) {
        // From API 19 the status bar becomes translucent first, so the tint view added by
        // SystemBarTintManager shows the given color behind it.
        if (android.os.Build.VERSION.SDK_INT >= 19)// 19表示4.4
        {
            //透明状态栏
            //沉浸式状态栏开始
            setTranslucentStatus(true);
            //沉浸式状态栏结束
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // 激活状态栏
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(color);//状态栏颜色
    }

    //状态栏透明
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        // Sets or clears only the FLAG_TRANSLUCENT_STATUS bit and keeps the other flags. The
        // change takes effect when the attributes are written back to the window.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Reloads the fleet list and user info every time the screen comes to the front, so changes
     * made on screens opened from here appear on return. Each request gets a new token, because
     * getAccessToken embeds the current time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("ShipDistribution---", "onResume");
        //查询车队详情
        final List<String> params1 = new ArrayList<String>();
        params1.add("access_token" + ":" + getAccessToken());
        ThreadPoolUtils.execute(new HttpPostThread(getFleetHandler, APIAdress.Drawer, APIAdress.Drawer_Fleet, params1));

        final List<String> params = new ArrayList<String>();
        params.add("access_token" + ":" + getAccessToken());
        ThreadPoolUtils.execute(new HttpPostThread(userhand, APIAdress.UserClass, APIAdress.GetUserInfoMethod, params));
    }

    /**
     * Inflates every popup and the bottom map card once and wires their buttons; later code only
     * shows, hides or restyles these views. It needs bmapView and mBaiduMap from showZoomView. It
     * must run before any reply touches listViewLeft, listViewRight, llNo, etName or the upgrade
     * views.
     */
    private void initPop() {

        //创建POP弹窗
        //车队管理RIGHT
        mPopupContentViewRight = getLayoutInflater().inflate(R.layout.popup_test, null);
        llCreateRight = (LinearLayout) mPopupContentViewRight.findViewById(R.id.llCreate);
        listViewRight = (ListView) mPopupContentViewRight.findViewById(R.id.lv);
        llCreateRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowRight.dismiss();
                showPopCreat();
            }
        });
        //左
        mPopupContentViewLeft = getLayoutInflater().inflate(R.layout.popup_testleft, null);
        listViewLeft = (ListView) mPopupContentViewLeft.findViewById(R.id.lv);
        llNo = (LinearLayout) mPopupContentViewLeft.findViewById(R.id.llNo);
        //创建车队
        popView = LayoutInflater.from(this).inflate(R.layout.pop_create_team, null);
        etName = (EditText) popView.findViewById(R.id.etName);
        tvCancel = (TextView) popView.findViewById(R.id.tvCancel);
        tvNext = (TextView) popView.findViewById(R.id.tvNext);
        String etHint = etName.getHint().toString();
        SpannableString ss = new SpannableString(etHint);
        // The true flag makes the size 10 density-independent pixels. The span covers the whole
        // hint only, so typed text keeps the field's own size.
        AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(10, true);
        ss.setSpan(textSize, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableString ss1 = new SpannableString(ss);
        etName.setHint(ss1);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name is refused before any request is sent. addHandler reads etName
                // again when the reply arrives, so the field must keep its text until then.
                if (etName.getText().toString().equals("")) {
                    Toast.makeText(ShipDistributionActivity.this, "请填写船队名称", Toast.LENGTH_SHORT).show();
                } else {
                    popupWindow.dismiss();
                    List<String> params1 = new ArrayList<String>();
                    params1.add("access_token" + ":" + getAccessToken());
                    params1.add("fleet_name" + ":" + etName.getText().toString());
                    ThreadPoolUtils.execute(new HttpPostThread(addHandler, APIAdress.Drawer, APIAdress.Drawer_Add_Fleet, params1));
                }
            }
        });
        //去升级
        popViewVip = LayoutInflater.from(this).inflate(R.layout.pop_vip_upgrade, null);
        tvUpgrade = (TextView) popViewVip.findViewById(R.id.tvUpgrade);
        tvText = (TextView) popViewVip.findViewById(R.id.tvText);
        tvVip = (TextView) popViewVip.findViewById(R.id.tvVip);
        ivVipPic = (ImageView) popViewVip.findViewById(R.id.ivVip);
        ivClosePop = (ImageView) popViewVip.findViewById(R.id.ivClose);
        llBg = (LinearLayout) popViewVip.findViewById(R.id.llBg);
        ivClosePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowVip.dismiss();
            }
        });
        tvUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowVip.dismiss();
                Intent intent = new Intent(ShipDistributionActivity.this, VipRechargeActivity.class);
                startActivity(intent);
            }
        });
        //地图底部popview
        pop = View.inflate(this, R.layout.baidu_map_fx_pop, null);
        boateTxt = (TextView) pop.findViewById(R.id.boateTxt);
        lastuploadTimeTxt = (TextView) pop.findViewById(R.id.lastuploadTimeTxt);
        tvName = (TextView) pop.findViewById(R.id.tvName);
        ivPhone = (ImageView) pop.findViewById(R.id.ivPhone);
        ivPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseDialog dialog = BaseDialogManager.getInstance(ShipDistributionActivity.this);
                // Masks the middle of the number: 13812345678 shows as 1381****5678. tel needs at
                // least 8 characters for substring(8).
                dialog.setMessage("拨打电话" + tel.substring(0, 4) + "****" + tel.substring(8) + "吗?");
                dialog.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call itself.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // The card is added to the map once at (0,0) in map mode and kept invisible. Marker clicks
        // move and reveal it, and map or POI clicks hide it again.
        MapViewLayoutParams params = new MapViewLayoutParams.Builder()
                .layoutMode(MapViewLayoutParams.ELayoutMode.mapMode)
                .position(new LatLng(0, 0))
                .width(MapViewLayoutParams.WRAP_CONTENT)
                .height(MapViewLayoutParams.WRAP_CONTENT)
                .build();
        bmapView.addView(pop, params);
        pop.setVisibility(View.INVISIBLE);
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                pop.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onMapPoiClick(MapPoi poi) {
                pop.setVisibility(View.INVISIBLE);
            }
        });

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(final Marker marker) {
                // Both branches place the card on the marker's position with a y offset of -160
                // and differ only in where the text comes from. When status is 1, the text comes
                // from the MarkInfo that addInfosOverlay stored in the marker's extras. When
                // status is 0, the LocateCity marker carries an empty bundle, so the cityHandler
                // fields are used instead.
                if (status == 1) {
                    MapViewLayoutParams pi = new MapViewLayoutParams.Builder()
                            .layoutMode(MapViewLayoutParams.ELayoutMode.mapMode)
                            .position(marker.getPosition())
                            .width(MapViewLayoutParams.WRAP_CONTENT)
                            .height(MapViewLayoutParams.WRAP_CONTENT)
                            .yOffset(-160)
                            .build();
                    Bundle extraInfo = marker.getExtraInfo();
                    MarkInfo info = (MarkInfo) extraInfo.getSerializable("info");
                    bmapView.updateViewLayout(pop, pi);
                    pop.setVisibility(View.VISIBLE);
                    tvName.setText(info.getUsername());
                    lastuploadTimeTxt.setText(info.getPosttime());
                    boateTxt.setText(info.getShipName());
                    tel = info.getTel();
                } else {
                    MapViewLayoutParams pi = new MapViewLayoutParams.Builder()
                            .layoutMode(MapViewLayoutParams.ELayoutMode.mapMode)
                            .position(marker.getPosition())
                            .width(MapViewLayoutParams.WRAP_CONTENT)
                            .height(MapViewLayoutParams.WRAP_CONTENT)
                            .yOffset(-160)
                            .build();
                    Bundle extraInfo = marker.getExtraInfo();
                    MarkInfo info = (MarkInfo) extraInfo.getSerializable("info");
                    bmapView.updateViewLayout(pop, pi);
                    pop.setVisibility(View.VISIBLE);
                    tvName.setText(userName);
                    lastuploadTimeTxt.setText(postTime);
                    boateTxt.setText(shipName);
                    tel = Tel;
                }
                return false;
            }
        });
    }

    /**
     * One click handler for all the bound views. ivSP and ivBack switch between a landscape,
     * title-less map and the portrait layout. llFX and llMine each build a new popup of width 450
     * around their shared content view and set left. rlCity toggles the city dropdown and
     * isCitylist together.
     */
    @OnClick({R.id.ivVip, R.id.ivClose, R.id.llFX, R.id.llMine, R.id.ivBack, R.id.ivSP, R.id.rlCity})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                headTitle.setVisibility(View.VISIBLE);
                ivSP.setVisibility(View.VISIBLE);
                ivBack.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case R.id.ivClose:
                ivVip.setVisibility(View.GONE);
                ivClose.setVisibility(View.GONE);
                ivGetNow.setVisibility(View.GONE);
                tvCover.setVisibility(View.INVISIBLE);
                break;
            case R.id.ivSP:
                headTitle.setVisibility(View.GONE);
                ivSP.setVisibility(View.GONE);
                ivBack.setVisibility(View.VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case R.id.ivVip:
                startActivity(new Intent(this, VipCenterActivity.class));
                break;
            case R.id.llFX:
                // A fresh wrapper is built on each click, so popupWindowLeft always points at the
                // popup now showing. The row click and getAnalysisHandler dismiss through this
                // field.
                popupWindowLeft = SmartPopupWindow.Builder
                        .build(this, mPopupContentViewLeft)
                        .setOutsideTouchDismiss(true)
                        .setSize(450, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .createPopupWindow();
                popupWindowLeft.showAtAnchorView(view, 1, 0);
                left = true;
                break;
            case R.id.llMine:
                popupWindowRight = SmartPopupWindow.Builder
                        .build(this, mPopupContentViewRight)
                        .setOutsideTouchDismiss(true)
                        .setSize(450, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .createPopupWindow();
                popupWindowRight.showAtAnchorView(llMine, 1, 0);
                left = false;
                break;
            case R.id.rlCity:
                if (!isCitylist) {
                    isCitylist = true;
                    iv.setVisibility(View.GONE);
                    iv_t.setVisibility(View.VISIBLE);
                    lvCity.setVisibility(View.VISIBLE);
                } else {
                    isCitylist = false;
                    iv.setVisibility(View.VISIBLE);
                    iv_t.setVisibility(View.GONE);
                    lvCity.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Fleet adapter shared by the left and right popups. Rows reuse inflated views through Holder,
     * and each bind replaces the row's click listener so it captures the current FleetModel.
     */
    public final class MyAdapter extends BaseAdapter {
        private class Holder {
            TextView tvNum, tvName;
        }

        List<FleetModel> data;
        Context context;
        LayoutInflater inflater;

        public MyAdapter(Context context, List<FleetModel> data) {
            this.data = data;
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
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
            Holder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_text, null);
                holder = new Holder();
                holder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            final FleetModel tempModel = data.get(position);
            // For a fleet with count 5, the number view reads (5艘).
            holder.tvNum.setText("(" + tempModel.getCount() + "艘)");
            holder.tvName.setText(tempModel.getFleet_name());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In analysis mode, a useNum of 0 shows the upgrade popup styled for grades 1
                    // to 6, and any other grade gets the non-member text. A useNum other than 0
                    // starts the analysis. Outside analysis mode, the row opens the fleet's detail
                    // screen.
                    if (left) {
                        if (useNum == 0) {
                            // Every grade branch sets the same views: icon, background, button and
                            // text. canUseNum fills the count in the message, so with canUseNum 3
                            // the text promises 3 free analyses. The left popup closes before the
                            // upgrade popup opens.
                            if (grade.equals("1")) {
                                ivVipPic.setImageDrawable(getResources().getDrawable(R.drawable.vitongpai_icon));
                                llBg.setBackground(getResources().getDrawable(R.drawable.bg_pop_qt));
                                tvUpgrade.setBackground(getResources().getDrawable(R.drawable.bg_btn_qt));
                                tvVip.setText("当前是青铜会员");
                                tvText.setText("        青铜会员可免费使用" + canUseNum + "次\"一键分析\"功能,您当前的免费次数已用完,如需继续使用,请升级会员");
                                popupWindowLeft.dismiss();
                                showPopUp();
                            } else if (grade.equals("2")) {

                                ivVipPic.setImageDrawable(getResources().getDrawable(R.drawable.v2baiyin_icon));
                                llBg.setBackground(getResources().getDrawable(R.drawable.bg_pop_by));
                                tvUpgrade.setBackground(getResources().getDrawable(R.drawable.bg_btn_by));
                                tvVip.setText("当前是白银会员");
                                tvText.setText("        白银会员可免费使用" + canUseNum + "次\"一键分析\"功能,您当前的免费次数已用完,如需继续使用,请升级会员");
                                popupWindowLeft.dismiss();
                                showPopUp();
                            } else if (grade.equals("3")) {

                                ivVipPic.setImageDrawable(getResources().getDrawable(R.drawable.v3huangjin_icon));
                                llBg.setBackground(getResources().getDrawable(R.drawable.bg_pop_hj));
                                tvUpgrade.setBackground(getResources().getDrawable(R.drawable.bg_btn_hj));
                                tvVip.setText("当前是黄金会员");
                                tvText.setText("        黄金会员可免费使用" + canUseNum + "次\"一键分析\"功能,您当前的免费次数已用完,如需继续使用,请升级会员");
                                popupWindowLeft.dismiss();
                                showPopUp();
                            } else if (grade.equals("4")) {

                                ivVipPic.setImageDrawable(getResources().getDrawable(R.drawable.v4baijin_icon));
                                llBg.setBackground(getResources().getDrawable(R.drawable.bg_pop_bj));
                                tvUpgrade.setBackground(getResources().getDrawable(R.drawable.bg_btn_bj));
                                tvVip.setText("当前是铂金会员");
                                tvText.setText("        铂金会员可免费使用" + canUseNum + "次\"一键分析\"功能,您当前的免费次数已用完,如需继续使用,请升级会员");
                                popupWindowLeft.dismiss();
                                showPopUp();
                            } else if (grade.equals("5")) {

                                ivVipPic.setImageDrawable(getResources().getDrawable(R.drawable.v5zuanshi_icon));
                                llBg.setBackground(getResources().getDrawable(R.drawable.bg_pop_zs));
                                tvUpgrade.setBackground(getResources().getDrawable(R.drawable.bg_btn_zs));
                                tvVip.setText("当前是钻石会员");
                                tvText.setText("        钻石会员可免费使用" + canUseNum + "次\"一键分析\"功能,您当前的免费次数已用完,如需继续使用,请升级/续费会员");
                                popupWindowLeft.dismiss();
                                showPopUp();
                            } else if (grade.equals("6")) {

                                ivVipPic.setImageDrawable(getResources().getDrawable(R.drawable.v6heijin_icon));
                                llBg.setBackground(getResources().getDrawable(R.drawable.bg_pop_hej));
                                tvUpgrade.setBackground(getResources().getDrawable(R.drawable.bg_btn_hej));
                                tvVip.setText("当前是黑金会员");
                                tvText.setText("        黑金会员可免费使用" + canUseNum + "次\"一键分析\"功能,您当前的免费次数已用完,如需继续使用,请升级/续费会员");
                                popupWindowLeft.dismiss();
                                showPopUp();
                            } else {
                                ivVipPic.setImageDrawable(getResources().getDrawable(R.drawable.vitongpai_icon));
                                llBg.setBackground(getResources().getDrawable(R.drawable.bg_pop_qt));
                                tvUpgrade.setBackground(getResources().getDrawable(R.drawable.bg_btn_qt));
                                tvVip.setText("您当前不是平台会员");
                                tvText.setText("        成为平台会员可使用\"一键分析\"功能,您当前还不是平台会员,如需继续使用,请升级会员");
                                popupWindowLeft.dismiss();
                                showPopUp();
                            }
                        } else {
                            // Only the fleet id is sent, with no token. The loading dialog stays
                            // up until getAnalysisHandler gets a 200 reply.
                            List<String> p = new ArrayList<>();
                            p.add("fleet_id:" + tempModel.getId());
                            Log.e("saxzasxzas", "11111");
                            if (!loadingDialog.isShowing())
                                loadingDialog.show();
                            ThreadPoolUtils.execute(new HttpPostThread(getAnalysisHandler, APIAdress.Drawer, APIAdress.Drawer_analyse, p));
                        }
                    } else {
                        //进入详情界面
                        Intent intent = new Intent(ShipDistributionActivity.this, FleetDetailActivity.class);
                        intent.putExtra("ID", tempModel.getId());
                        intent.putExtra("fleetName", tempModel.getFleet_name());
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }

    }

    /**
     * Lists the cities of the last analysis by name, with the count view hidden. A tap sends the
     * city name and number to the city-position endpoint, hides the dropdown and puts the name in
     * tvCity. cityHandler then draws the point and resets isCitylist after a 200 reply.
     */
    public final class CityAdapter extends BaseAdapter {
        private class Holder {
            TextView tvNum, tvName;
        }

        List<CityInfo> cityInfos;
        Context context;
        LayoutInflater inflater;

        public CityAdapter(Context context, List<CityInfo> cityInfos) {
            this.cityInfos = cityInfos;
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return cityInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return cityInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_text, null);
                holder = new Holder();
                holder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            final CityInfo tempModel = cityInfos.get(position);
            holder.tvName.setText(tempModel.getName());
            holder.tvNum.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String name = tempModel.getName();
                    String number = tempModel.getNumber();
                    List<String> p = new ArrayList<>();
                    p.add("name:" + name);
                    p.add("number:" + number);
                    ThreadPoolUtils.execute(new HttpPostThread(cityHandler, APIAdress.Drawer, APIAdress.Drawer_cityposit, p));
                    lvCity.setVisibility(View.GONE);
                    tvCity.setText(name);
                }
            });
            return convertView;
        }

    }

    //创建车队
    private void showPopCreat() {

        // A new PopupWindow wraps the same popView each time. Being focusable lets etName take
        // keyboard input, and together with the background drawable lets the back key close it.
        // Outside touches do not close it. tvCover becomes visible but fully transparent until the
        // dismiss listener hides it.
        popupWindow = new PopupWindow(this);
        popupWindow.setContentView(popView);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(llMine, Gravity.CENTER, 0, 0);
        tvCover.setVisibility(View.VISIBLE);
        tvCover.setAlpha(0.0f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvCover.setVisibility(View.INVISIBLE);
            }
        });
    }

    //会员升级
    private void showPopUp() {

        // Shows the upgrade popup, already styled by MyAdapter, at full width in the center.
        // tvCover at alpha 0.4 dims the screen until the dismiss listener hides it.
        popupWindowVip = new PopupWindow(this);
        popupWindowVip.setContentView(popViewVip);
        popupWindowVip.setBackgroundDrawable(new ColorDrawable());
        popupWindowVip.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowVip.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowVip.setOutsideTouchable(false);
        popupWindowVip.setFocusable(true);
        popupWindowVip.showAtLocation(llMine, Gravity.CENTER, 0, 0);
        tvCover.setVisibility(View.VISIBLE);
        tvCover.setAlpha(0.4f);
        popupWindowVip.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvCover.setVisibility(View.INVISIBLE);
            }
        });
    }

    /*
     *百度地图
     */
    ImageView ivVipPic;

    /**
     * Takes the map controller from bmapView, creates the location client with this activity as
     * listener, hides the built-in zoom controls and the my-location layer, and wires custom zoom
     * buttons. It runs from onCreate and again after location permission is granted. Each run
     * creates a new LocationClient and rewires the buttons.
     */
    private void showZoomView() throws Exception {
        mBaiduMap = bmapView.getMap();
        //定位初始化
        mLocationClient = new LocationClient(getApplicationContext());
        //注册监听函数
        mLocationClient.registerLocationListener(this);

        //设置百度地图默认的缩放按钮不可见
        bmapView.showZoomControls(false);
        //关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        zoomInBtn = (Button) findViewById(R.id.zoomin);
        zoomInBtn.setBackgroundResource(R.drawable.big_btn_map);
        zoomOutBtn = (Button) findViewById(R.id.zoomout);
        zoomOutBtn.setBackgroundResource(R.drawable.small_btn_map);
        //放大地图
        zoomInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zooming in is allowed while the level is at most 18, so at 18 one more step is
                // taken. At 18.5 the toast shows and this button is disabled until a zoom out
                // re-enables it.
                if (mBaiduMap.getMapStatus().zoom <= 18) {
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
                    zoomOutBtn.setEnabled(true);
                } else {
                    Toast.makeText(getApplicationContext(), "已经放至最大！", Toast.LENGTH_SHORT).show();
                    zoomInBtn.setEnabled(false);
                }
            }
        });
        //缩小地图
        zoomOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zooming out works above level 4. At 4 or below, the button disables itself until
                // a zoom in enables it again.
                if (mBaiduMap.getMapStatus().zoom > 4) {
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
                    zoomInBtn.setEnabled(true);
                } else {
                    zoomOutBtn.setEnabled(false);
                    Toast.makeText(getApplicationContext(), "已经缩至最小！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //地图添加Mark覆盖物监听事件
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            // Returns false without acting. initPop later registers the listener that fills the
            // bottom card.
            public boolean onMarkerClick(final Marker marker) {
                return false;
            }
        });
    }

    /**
     * 初始化定位参数配置
     */
    private void initLocation() {
        // Asks for high-accuracy fixes every 1000 ms with GPS and address text, in the coordinate
        // system the map uses. It needs the mLocationClient created by showZoomView, and the
        // options apply only once passed through setLocOption.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy
        );//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
        option.setScanSpan(1000);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIsNeedLocationDescribe(false);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(false);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认不杀死
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        mLocationClient.setLocOption(option);
    }

    /**
     * Feeds each fix to the map as location data with a fixed accuracy of 50 and direction of 100.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        Log.e("ShipDistribution---", "onReceiveLocation");
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(50)
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(100).latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        mBaiduMap.setMyLocationData(locData);

        // Only the first fix for this activity instance moves the camera, animating to zoom 15 and
        // toasting the address. Clearing isFirstLoc stops later fixes from re-centering over the
        // user's panning.
        if (isFirstLoc) {
            LatLng ll = new LatLng(location.getLatitude(),
                    location.getLongitude());
            MapStatus mMapStatus = new MapStatus.Builder().target(ll)
                    .zoom(15).build();
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
            isFirstLoc = false;
            Toast.makeText(getApplicationContext(), location.getAddrStr(), Toast.LENGTH_SHORT).show();
        }
    }

    // 分段输出过长的日志，每段2000字符，最多100段
    public static void e(String tag, String message) {
        // Messages over 2000 characters are split. For 4500 characters, 0–2000 goes under tag+"0"
        // and 2000–4000 under tag+"1", then the last 500 go under the bare tag and the loop stops.
        // Exactly 2000 characters are logged whole. At most 100 numbered pieces are written, so
        // text past 200,000 characters is not logged.
        if (message.length() > 2000) {
            int len = 2000;
            int start = 0;
            for (int i = 0; i < 100; i++) {
                if (message.length() > len) {
                    Log.e(tag + i, message.substring(start, len));
                    start = start + 2000;
                    len = len + 2000;
                } else {
                    Log.e(tag, message.substring(start, message.length()));

                    break;
                }

            }

        } else {
            Log.e(tag, message);
        }
    }


    /**
     * Clears every overlay, including analysis markers, and draws one ship icon with heading 0 and
     * an empty extras bundle. The icon comes from a BaiduMapMakerFXshow view passed through
     * BitmapHelper. The camera jumps to the point and then animates to zoom 15. Setting status to
     * 0 makes marker taps use the cityHandler fields.
     */
    public void LocateCity(double lat, double lng) {
        mBaiduMap.clear();
        final BaiduMapMakerFXshow ivPen = new BaiduMapMakerFXshow(getApplicationContext());
        ivPen.SetIcon(R.drawable.ship_track_icon, 0);
        bitmapView = ivPen;
        //构建Marker图标
        Bitmap originalbm = BitmapHelper.getViewBitmap(bitmapView);
        Bitmap finalbm = BitmapHelper.getZoomImage(originalbm, 90d, 90d);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(finalbm);
        Log.e("refddffd", 333333 + "");
        //构建MarkerOption，用于在地图上添加Marker
        LatLng point = new LatLng(lat, lng);
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap).zIndex(9).draggable(true);
        //在地图上添加Marker,并显示
        Marker mMarker = (Marker) mBaiduMap.addOverlay(option);
        Bundle bundle = new Bundle();
        mMarker.setExtraInfo(bundle);

        LatLng ll = new LatLng(lat, lng);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        //移动地图到覆盖物的中心
        mBaiduMap.setMapStatus(u);

        MapStatus mMapStatus = new MapStatus.Builder().target(ll).zoom(15).build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));


        status = 0;


    }


    /**
     * 向地图添加船舶Mark覆盖物，并移动地图到分析中心点
     *
     * @param infoList
     */
    public void addInfosOverlay(List<MarkInfo> infoList) {
        // Clears the map and adds a marker for each MarkInfo with both coordinates, storing that
        // MarkInfo under "info" for the click listener. The camera move to the analysis center at
        // zoom 7 and status = 1 sit inside the loop, so they run once per entry. With an empty
        // list, the map is only cleared, the camera stays and status keeps its old value.
        mBaiduMap.clear();

        for (MarkInfo info : infoList) {
            Log.e("refddffd", 111111111 + "");
            if (!info.getLng().equals("") && !info.getLat().equals("")) {
                //将layout转化成view用以显示在百度地图中
                final BaiduMapMakerFXshow ivPen = new BaiduMapMakerFXshow(getApplicationContext());
                ivPen.SetValue(info.getShipName(), info.getPosttime(), info.getUsername(), info.getTel());
                // course is parsed as a double and truncated for SetIcon's second argument, so
                // "87.6" becomes 87. A non-numeric course throws into getAnalysisHandler's catch,
                // so no markers are added for that entry or any after it.
                ivPen.SetIcon(R.drawable.ship_track_icon, (int) (Double.parseDouble(info.getCourse())));
                bitmapView = ivPen;
                //构建Marker图标
                Bitmap originalbm = BitmapHelper.getViewBitmap(bitmapView);
                Bitmap finalbm = BitmapHelper.getZoomImage(originalbm, 90d, 90d);
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(finalbm);
                Log.e("refddffd", 222222222 + "");
                //构建MarkerOption，用于在地图上添加Marker
                double lat = Double.valueOf(info.getLat().toString());
                double lng = Double.valueOf(info.getLng().toString());
                LatLng point = new LatLng(lat, lng);
                OverlayOptions option = new MarkerOptions()
                        .position(point)
                        .icon(bitmap).zIndex(9).draggable(true);
                //在地图上添加Marker,并显示
                Marker mMarker = (Marker) mBaiduMap.addOverlay(option);
                Bundle bundle = new Bundle();
                // The key "info" must match the getSerializable call in the marker click listener,
                // which runs only when status is 1.
                bundle.putSerializable("info", info);
                mMarker.setExtraInfo(bundle);
            }

            LatLng ll = new LatLng(centerLat, centerLng);
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
            //移动地图到分析中心点
            mBaiduMap.setMapStatus(u);

            MapStatus mMapStatus = new MapStatus.Builder().target(ll).zoom(7).build();
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));

            status = 1;


        }
    }

    /**
     * 显示系统权限对话框
     */
    private void showPermissionDialog() {
        // Explains the missing location permission with the app_name and location strings and
        // offers a button to the app's system settings page. The flags start that page in its own
        // task and keep it out of history and the recents list.
        BaseDialog baseDialog = BaseDialogManager.getInstance(ShipDistributionActivity.this);
        baseDialog.setMessage(getString(R.string.app_name) + getString(R.string.location));
        baseDialog.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                dialogInterface.dismiss();
            }
        });
        baseDialog.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        baseDialog.show();
    }

    /**
     * Handles only PERMISSION_REQUEST_CODE. Every result must be granted, and one denial brings up
     * the settings dialog. An empty grantResults array leaves the flag true, so showZoomView runs
     * again as if granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean Permission = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED)
                    Permission = false;
            }
            if (Permission) {
                // 授权成功
                try {
                    showZoomView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                showPermissionDialog();
        }
    }

    /**
     * Builds the access_token value from three parts joined together: the encrypted account, the
     * encrypted current time in milliseconds, and an MD5 of id, time and a constant suffix. A
     * Crypt built from a constant encrypts both parts. Because the time is included, every call
     * returns a different token.
     */
    protected String getAccessToken() {
        String id = new LocalData().GetStringData(getApplicationContext(), "id");
        String account = id;
        // Ids shorter than 10 characters are padded with '*' to 10 and then get "456", so "12345"
        // becomes "12345*****456". An id of 10 or more characters is used unchanged.
        if (id.length() < 10) {
            int a = 10 - id.length();
            for (int i = 0; i < a; i++) {
                account += "*";
            }
            account += "456";
        }
        String two = null;
        Crypt crypt = new Crypt("CRYPT_KEY_PLACEHOLDER");
        try {
            two = crypt.encrypt(account);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String time = System.currentTimeMillis() + "";
        String four = null;
        try {
            four = crypt.encrypt(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The MD5 uses the raw id rather than the padded account, and the same time string that
        // was encrypted above.
        String three = new MD5().GetMD5Code(id + time + "MD5_SALT_PLACEHOLDER");
        String result = two + four + three;
        return result;
    }
}
