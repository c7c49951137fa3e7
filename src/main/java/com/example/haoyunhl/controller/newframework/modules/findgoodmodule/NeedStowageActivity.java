/*
 * Shows one cargo listing and lets the signed-in user book it with one of their own ships. init
 * reads cargo_id and an optional shipping_id from the launching intent and posts background
 * requests whose Handlers fill in the owner profile, the cargo details and a two-level port picker
 * in the drawer. The book button either requests the deal with the given shipping_id or loads the
 * user's ships, drops busy ones and shows them three at a time, with initData and showData copying
 * the chosen ship's listing into the form. storeCargo then requests the deal, first adding a new
 * ship listing when the flags require it.
 */
package com.example.haoyunhl.controller.newframework.modules.findgoodmodule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.Adapter.SelectPosItemListViewAdapter;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.initui.AddBoatActivity;
import com.example.haoyunhl.controller.initui.LoginActivity;
import com.example.haoyunhl.controller.newframework.modules.vipcenter.VipCenterActivity;
import com.example.haoyunhl.model.AppLogRemarkModel;
import com.example.haoyunhl.model.DialgItemModel;
import com.example.haoyunhl.model.GoodBoartModel;
import com.example.haoyunhl.model.GoodModel;
import com.example.haoyunhl.model.PortModel;
import com.example.haoyunhl.model.ShippingModel;
import com.example.haoyunhl.model.StatisticsModel;
import com.example.haoyunhl.model.UserInfoModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.AnimUtils.AnimationUtil;
import com.example.haoyunhl.utils.AppLogEvent;
import com.example.haoyunhl.utils.AsynImageLoader;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.CircleImageView;
import com.example.haoyunhl.utils.DateUtils;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.ShowCallInfo;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.utils.UnitTool;
import com.example.haoyunhl.widget.ActionListViewDialog;
import com.example.haoyunhl.widget.SelectDateViewDialog;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network calls run on ThreadPoolUtils and report back through Handler fields created on the main
 * thread, so every view update happens in a handleMessage body. Fields below are shared state
 * between those handlers and the click listeners.
 */
public class NeedStowageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Overwritten by both the province and the city handlers, so it holds whichever port list
     * arrived last, not one fixed level.
     */
    private List<PortModel> portData;

    private Context context;
    private TextView txtGoodName;
    private TextView txtBeginPlace;
    private TextView txtEndPlace;
    private TextView txtTransTime;
    private TextView txtFee;
    private TextView txtRemark;
    private Button nextButton;
    private GoodModel model;
    /**
     * Set from the chosen ship in initData or showData and sent as ship_id when a new ship listing
     * is added.
     */
    private String ship_id;
    /**
     * Comes from the intent at first; initData, showData and the add-listing handler replace it,
     * and the close icon clears it. While it is non-null the book button skips the ship list and
     * requests the deal directly.
     */
    private String shipping_id;
    /**
     * Port id string sent as n_port, either a single id or "provinceId-cityId". Null means no port
     * is chosen, and addShipping refuses to submit in that case.
     */
    private String selectPort;
    private String selectPortName;
    /**
     * Taken from the chosen ship's deadweight and sent as cargo_ton when a listing is added.
     */
    private String dead_weight;
    /**
     * The user's ships after busy ones are removed; indexes into it are computed from
     * clickGroupCount and the tapped slot in showData.
     */
    private List<GoodBoartModel> data;
    private LinearLayout newBoartLinearlayout;
    private LinearLayout addBoartLinearlayout;
    private LinearLayout showSelectShipLinearlayout;
    private TextView txtWeight;
    private TextView txtGoodUserName;
    private TextView txtFHCount;
    private TextView txtCJCount;
    private TextView txtLJFHCount;
    private TextView txtQTCount;
    private TextView txtWYCount;
    private ImageView txtGoodAuth;
    private ProgressBar progressBar1;
    private ProgressBar progressBar2;
    /**
     * Set before AddBoatActivity is opened so that onResume reloads the ship list when the user
     * comes back, then cleared at once so the reload runs only one time.
     */
    private boolean isAddBoart = false;
    private Button callCargoer;

    /**
     * Six choices for the listing's validity in days, built in init with ids and texts "0" to "5";
     * the list is shared with unitDialog, so changing selection flags here changes what the dialog
     * shows.
     */
    private List<DialgItemModel> validModels;
    private RatingBar ratingBar;
    private TextView txtScore;
    private TextView txtUnit;
    AsynImageLoader asynImageLoader = new AsynImageLoader();
    /**
     * True when the chosen ship already has a live listing whose values were loaded into the form.
     * Edits are compared against the normal* fields only while this is true.
     */
    private boolean updated;
    private TextView txtBeginDetailsPlace;
    private TextView txtEndDetailsPlace;
    private TextView txtGoodDateRange;
    private LinearLayout showRemark;
    private TextView txtShipOverDate;
    private ImageView overDateImageView;
    /**
     * Which group of three ships is shown, counting from 1; showData uses (clickGroupCount - 1) *
     * 3 as the offset into data.
     */
    private int clickGroupCount;
    /**
     * When true, storeCargo must add a ship listing before requesting the deal; when false, the
     * existing shipping_id is used directly.
     */
    private boolean isNeedAddShipping;
    /**
     * Id of the chosen ship's expired listing, or null. addShipping sends it as over_shipping_id
     * only when it is set.
     */
    private String over_shipping_id;
    private UserInfoModel userInfoModel;
    private String reqType;//请求货盘的方式
    // 记录组的个数
    private int groupCount;
    private Button phoneButton;
    private CircleImageView goodUserImage;
    private String provinceId;
    private String cityId;
    private String provinceName;
    private String cityName;
    private ListView provinceListView;
    private ListView cityListView;
    private ImageView closeImage;
    private DrawerLayout drawerDrawerLayout;
    private TextView txtSelectPosition;
    private TextView txtBeginDate;
    private TextView txtShipName1;
    private TextView txtShipName2;
    private TextView txtShipName3;
    private TextView txtDateCount;
    private String cargo_id;
    private Button storeCargo;
    private ActionListViewDialog unitDialog;

    /**
     * Read by the book button: when true, a click hides the ship panel instead of loading ships.
     * Both buttons of the no-idle-ship dialog set it to false.
     */
    private boolean openPanel = false;
    private SelectDateViewDialog selectBeginDateViewDialog;
    /**
     * Validity in days as a string, always fed to Integer.parseInt before use, so it must hold
     * digits. init starts it at "3".
     */
    private String selectedvalidCount;
    private TextView identityDetail;
    private List<DialgItemModel> oneLevelList;
    private SelectPosItemListViewAdapter oneLevelAdapter;
    private List<DialgItemModel> twoLevelList;
    private SelectPosItemListViewAdapter twoLevelAdapter;
    /**
     * Second-level port lists keyed by province id, so tapping a province a second time fills the
     * city list without another request.
     */
    private Map<String, List<DialgItemModel>> oneLevelCache;
    private Dialog mDialog;
    private ImageView ivVip;
    private String vip;
    private TextView mLow, mUp;
    private LinearLayout llYq;
    /**
     * Begin date of the loaded listing; a different date picked later sets isNeedAddShipping while
     * updated is true.
     */
    private String normalDate;
    /**
     * Validity days of the loaded listing, compared with the value chosen in unitDialog.
     */
    private String normalRange;
    /**
     * Port string of the loaded listing, compared with the port chosen in the drawer.
     */
    private String normalPosition;
    private Button callBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_stowage);
        context = this;
        // init must run before the log call below because init is what reads cargo_id from the
        // intent.
        this.init();
        callBack = (Button) findViewById(R.id.CallBack);
        // 点击事件,获取反馈原因列表
        callBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> ps = new ArrayList<>();
                ps.add("event:" + 5);
                // The event:5 parameter selects which list of remark texts the server returns; the
                // reply goes to getAppLogRemarkHandler, which builds the feedback dialog.
                ThreadPoolUtils.execute(new HttpPostThread(getAppLogRemarkHandler, APIAdress.LogClass, APIAdress.GetAppLogRemarkMethod, ps));
            }
        });
        // Needs drawerDrawerLayout, which init has just looked up; called earlier it would receive
        // null.
        setTranslucentForDrawerLayout(this, drawerDrawerLayout);
        LocalData localData = new LocalData();
        String GetStringData = localData.GetStringData(getApplicationContext(), "id");
        String access_token = "";
        // A stored user id counts as being logged in; without one the log entry is written with an
        // empty token.
        if (!StringHelper.IsEmpty(GetStringData)) access_token = getAccessToken();

        // Records that this cargo was viewed, tagged with the ordinal of AppLogEvent.CARGO.
        UnitTool.writeToLog(context, access_token, cargo_id, AppLogEvent.CARGO.ordinal());

        ivVip = (ImageView) findViewById(R.id.ivVip);
        Intent intent2 = getIntent();
        // The VIP extra picks a badge: "1" to "6" each map to their own drawable, "0", null, the
        // text "null" and empty hide the badge. Any other value leaves the badge as the layout set
        // it.
        vip = intent2.getStringExtra("VIP");
        if (vip != null && !vip.equals("null") && !vip.equals("")) {
            if (vip.equals("0")) {
                ivVip.setVisibility(View.GONE);
            } else if (vip.equals("1")) {
                ivVip.setVisibility(View.VISIBLE);
                ivVip.setImageDrawable(getResources().getDrawable(R.drawable.v1qingtong_icon));
            } else if (vip.equals("2")) {
                ivVip.setVisibility(View.VISIBLE);
                ivVip.setImageDrawable(getResources().getDrawable(R.drawable.v2baiying_icon));
            } else if (vip.equals("3")) {
                ivVip.setVisibility(View.VISIBLE);
                ivVip.setImageDrawable(getResources().getDrawable(R.drawable.v3huangjing_icon));
            } else if (vip.equals("4")) {
                ivVip.setVisibility(View.VISIBLE);
                ivVip.setImageDrawable(getResources().getDrawable(R.drawable.v4baijing_icon));
            } else if (vip.equals("5")) {
                ivVip.setVisibility(View.VISIBLE);
                ivVip.setImageDrawable(getResources().getDrawable(R.drawable.v5zhuanshi_icon));
            } else if (vip.equals("6")) {
                ivVip.setVisibility(View.VISIBLE);
                ivVip.setImageDrawable(getResources().getDrawable(R.drawable.v6heijing_icon));
            }
        } else {
            ivVip.setVisibility(View.GONE);
        }

        // The badge opens the VIP center whatever level it shows, including when it is hidden and
        // cannot be tapped.
        ivVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(NeedStowageActivity.this, VipCenterActivity.class);
                startActivity(intent);

            }
        });
    }

    /**
     * Parses the remark list reply; only a status true reply whose data is a JSON array opens the
     * dialog. A JSON error shows a network toast, and any other error shows a parse toast.
     */
    private Handler getAppLogRemarkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                // 转化为字符
                String result_value = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result_value);
                    JSONObject result = jsonObject.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        Object object = result.get("data");

                        if (object instanceof JSONArray) {
                            List<AppLogRemarkModel> models = JsonHelper.fromJsonToJava((JSONArray) object, AppLogRemarkModel.class);
                            builder(models);
                        }
                    }
                } catch (JSONException e) {
                    Toast.makeText(NeedStowageActivity.this, "网络异常!", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(NeedStowageActivity.this, "数据解析异常!", Toast.LENGTH_SHORT).show();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Opens the feedback dialog over the given remarks. It appends one extra entry to the caller's
     * list, so the list must be mutable and the last row is always that added entry.
     */
    public void builder(final List<AppLogRemarkModel> data) {


        // 多加一项,投诉不实信息

        AppLogRemarkModel models = new AppLogRemarkModel();
        models.setRemark("投诉不实信息");
        data.add(models);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Stored in mDialog so that updateAppLogRemarkHandler can dismiss it once the server
        // accepts the feedback.
        mDialog = new Dialog(this, R.style.Dialog);

        // Touches outside do not close the dialog; only the close icon or a successful submission
        // does.
        mDialog.setCanceledOnTouchOutside(false);
        View mView = inflater.inflate(R.layout.phone_feedback_dialog, null);

        ListView reasonListView = (ListView) mView.findViewById(R.id.reasonListView);
        ImageView closeImage = (ImageView) mView.findViewById(R.id.closeImage);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        reasonListView.setAdapter(new DialgListViewAdapter(NeedStowageActivity.this, data));

        reasonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The remark text of the tapped row is sent as content, with the cargo id as obj
                // and type "c".
                String con = data.get(position).getRemark();
                List<String> ps = new ArrayList<>();
                ps.add("access_token:" + getAccessToken());
                // model is filled by getCargoInfoHandler, so this click relies on the cargo
                // details having loaded before the dialog is used.
                ps.add("obj:" + model.getId());
                ps.add("type:" + "c");
                ps.add("content:" + con);
                ThreadPoolUtils.execute(new HttpPostThread(updateAppLogRemarkHandler, APIAdress.LogClass, APIAdress.feedback, ps));
            }
        });

        mDialog.setContentView(mView);
        mDialog.show();
    }

    /**
     * On a status true reply it shows a success toast and closes the feedback dialog; a status
     * false reply leaves the dialog open with no message.
     */
    private Handler updateAppLogRemarkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                // 转化为字符
                String result_value = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result_value);
                    JSONObject result = jsonObject.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        Toast.makeText(NeedStowageActivity.this, "提交成功！", Toast.LENGTH_LONG).show();
                        mDialog.dismiss();
                    }
                } catch (JSONException e) {
                    Toast.makeText(NeedStowageActivity.this, "网络异常!", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(NeedStowageActivity.this, "数据解析异常!", Toast.LENGTH_SHORT).show();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Looks up the views, wires the listeners, reads the intent extras and starts three requests:
     * the province ports, the cargo details and, on click, the ship list. It also builds the
     * validity dialog once.
     */
    private void init() {
        llYq = (LinearLayout) findViewById(R.id.llYq);
        mLow = (TextView) findViewById(R.id.txtLow);
        mUp = (TextView) findViewById(R.id.txtUp);
        drawerDrawerLayout = (DrawerLayout) findViewById(R.id.drawerDrawerLayout);
        this.txtGoodName = (TextView) findViewById(R.id.txtGoodName);
        this.txtBeginPlace = (TextView) findViewById(R.id.txtBeginPlace);
        this.txtEndPlace = (TextView) findViewById(R.id.txtEndPlace);
        this.txtTransTime = (TextView) findViewById(R.id.txtTransTime);
        this.txtFee = (TextView) findViewById(R.id.txtFee);
        this.txtUnit = (TextView) findViewById(R.id.txtUnit);
        this.txtRemark = (TextView) findViewById(R.id.txtRemark);
        this.nextButton = (Button) findViewById(R.id.nextButton);
        this.txtGoodUserName = (TextView) findViewById(R.id.txtGoodUserName);
        this.txtWeight = (TextView) findViewById(R.id.txtWeight);
        goodUserImage = (CircleImageView) findViewById(R.id.goodUserImage);
        txtFHCount = (TextView) findViewById(R.id.txtFHCount);
        txtCJCount = (TextView) findViewById(R.id.txtCJCount);
        txtLJFHCount = (TextView) findViewById(R.id.txtLJFHCount);
        txtQTCount = (TextView) findViewById(R.id.txtQTCount);
        txtWYCount = (TextView) findViewById(R.id.txtWYCount);
        txtGoodAuth = (ImageView) findViewById(R.id.txtGoodAuth);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        txtScore = (TextView) findViewById(R.id.txtScore);
        this.txtBeginDetailsPlace = (TextView) findViewById(R.id.txtBeginDetailsPlace);
        this.txtEndDetailsPlace = (TextView) findViewById(R.id.txtEndDetailsPlace);
        this.txtGoodDateRange = (TextView) findViewById(R.id.txtGoodDateRange);
        this.showRemark = (LinearLayout) findViewById(R.id.showRemark);
        txtShipOverDate = (TextView) findViewById(R.id.txtShipOverDate);
        identityDetail = (TextView) findViewById(R.id.identityDetail);

        // Created before any province request is sent, because getCityListHandler writes into it.
        oneLevelCache = new HashMap<>();

        provinceListView = (ListView) findViewById(R.id.provinceListView);
        cityListView = (ListView) findViewById(R.id.cityListView);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);

        closeImage = (ImageView) findViewById(R.id.closeImage);
        // The activity handles most clicks in onClick(View), switching on the view id.
        closeImage.setOnClickListener(this);

        txtShipName1 = (TextView) findViewById(R.id.txtShipName1);
        txtShipName1.setOnClickListener(this);
        txtShipName2 = (TextView) findViewById(R.id.txtShipName2);
        txtShipName2.setOnClickListener(this);
        txtShipName3 = (TextView) findViewById(R.id.txtShipName3);
        txtShipName3.setOnClickListener(this);

        txtBeginDate = (TextView) findViewById(R.id.txtBeginDate);
        txtBeginDate.setOnClickListener(this);

        txtDateCount = (TextView) findViewById(R.id.txtDateCount);
        txtDateCount.setOnClickListener(this);

        overDateImageView = (ImageView) findViewById(R.id.overDateImageView);
        txtSelectPosition = (TextView) findViewById(R.id.txtSelectPosition);
        txtSelectPosition.setOnClickListener(this);

        storeCargo = (Button) findViewById(R.id.storeCargo);
        storeCargo.setOnClickListener(this);

        newBoartLinearlayout = (LinearLayout) findViewById(R.id.newBoartLinearlayout);
        newBoartLinearlayout.setOnClickListener(this);

        addBoartLinearlayout = (LinearLayout) findViewById(R.id.addBoartLinearlayout);
        addBoartLinearlayout.setOnClickListener(this);

        showSelectShipLinearlayout = (LinearLayout) findViewById(R.id.showSelectShipLinearlayout);
        showSelectShipLinearlayout.setOnClickListener(this);

        phoneButton = (Button) findViewById(R.id.phoneButton);
        phoneButton.setOnClickListener(this);
        callCargoer = (Button) findViewById(R.id.callCargoer);
        // Calls the contact shown for the cargo: the listing's owner name and mobile when both are
        // non-blank, otherwise the poster's mobile. The same test is repeated in the confirm
        // button so the dialled number always matches the text shown.
        callCargoer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userInfoModel is set by getCargoInfoHandler, so this button only works after the
                // cargo details arrive; the handler makes the button visible only when has_book is
                // true.
                String mobile = userInfoModel.getMobile();
                // A null or empty poster mobile shows a toast and opens no dialog, even if the
                // listing carries its own owner mobile.
                if (mobile != null && !mobile.equalsIgnoreCase("")) {
                    BaseDialog dialog = BaseDialogManager.getInstance(context);
                    if (model.getA_cargo_owner_name() != null && !model.getA_cargo_owner_name().trim().equalsIgnoreCase("")
                            && model.getA_cargo_owner_mobile() != null && !model.getA_cargo_owner_mobile().trim().equalsIgnoreCase("")) {
                        dialog.setMessage("货主  " + model.getA_cargo_owner_name() + "\n" + model.getA_cargo_owner_mobile());
                    } else {
                        dialog.setMessage(mobile);
                    }
                    dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent;
                            if (model.getA_cargo_owner_name() != null && !model.getA_cargo_owner_name().trim().equalsIgnoreCase("")
                                    && model.getA_cargo_owner_mobile() != null && !model.getA_cargo_owner_mobile().trim().equalsIgnoreCase("")) {
                                // ACTION_DIAL only fills the dialer with the number; the user
                                // still has to place the call.
                                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + model.getA_cargo_owner_mobile()));
                            } else {
                                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                            }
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
                } else {
                    Toast.makeText(getApplicationContext(), "该货主没有预留联系方式!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Intent intent = getIntent();
        cargo_id = intent.getStringExtra("cargo_id");

        // A shipping_id extra lets the book button go straight to the deal request without
        // choosing a ship.
        shipping_id = intent.getStringExtra("shipping_id");

        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocalData localData = new LocalData();
                String GetStringData = localData.GetStringData(context, "id");
                // Booking one's own cargo is refused by comparing the stored user id with the
                // poster's id; this check runs before the login check.
                if (userInfoModel != null && GetStringData.equalsIgnoreCase(userInfoModel.getId())) {
                    Toast.makeText(context, "自己的船盘不能请求自己的货盘!", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!StringHelper.IsEmpty(GetStringData)) {

                    // Fast path: an existing listing id is known, so the deal is requested at once
                    // and reqType "quickReq" is passed on to the order screen.
                    if (shipping_id != null) {
                        reqType = "quickReq";
                        List<String> ps = new ArrayList<>();
                        ps.add("shipping_id:" + shipping_id);
                        ps.add("cargo_id:" + cargo_id);
                        ps.add("access_token:" + getAccessToken());
                        ps.add("source:" + 2);
                        ThreadPoolUtils.execute(new HttpPostThread(reqCargoDealHandler, APIAdress.DealClass, APIAdress.ReqCargoDeal, ps));
                    } else {
                        // Otherwise the user's ships are fetched and shown in the ship panel by
                        // getBoratHandler, with reqType "need_st".
                        if (!openPanel) {
                            reqType = "need_st";
                            List<String> params = new ArrayList<String>();
                            params.add("access_token:" + getAccessToken());
                            // One page of up to 1000 ships is requested, so all ships are expected
                            // to arrive in a single reply.
                            params.add("max:" + 1000);
                            params.add("page:" + 1);
                            params.add("cargo_id:" + cargo_id);
                            ThreadPoolUtils.execute(new HttpPostThread(getBoratHandler, APIAdress.ShipClass, APIAdress.GetShipingList, params));
                        } else {
                            showSelectShipLinearlayout.setVisibility(View.GONE);
                            showSelectShipLinearlayout.setAnimation(AnimationUtil.moveToViewBottom());
                        }
                    }
                } else {
                    // No stored user id means not logged in, so the login screen opens with
                    // need_login set.
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("need_login", true);
                    startActivity(intent);
                }
            }
        });

        // No parameters are sent: this loads the top-level ports, and its handler then loads the
        // second level for the first or the remembered province.
        ThreadPoolUtils.execute(new HttpPostThread(getProvinceListHandler, APIAdress.DataClass, APIAdress.GetProvincePorts, null));
        this.initDialogEvent();

        validModels = new ArrayList<>();
        // Builds six choices, 0 to 5 days. The item at index 3 starts selected, matching the
        // default of "3" below, so the list position equals the day count.
        for (int i = 0; i <= 5; i++) {
            DialgItemModel model = new DialgItemModel();
            if (i == 3) {
                model.setSelectedState(true);
            }
            model.setItemText(String.valueOf(i));
            model.setItemId(String.valueOf(i));
            validModels.add(model);
        }
        selectedvalidCount = "3";

        List<String> ps = new ArrayList<>();
        ps.add("cargo_id:" + cargo_id);
        ps.add("access_token:" + getAccessToken());
        // Loads the poster, the statistics and the cargo; getCargoInfoHandler sets model and
        // userInfoModel, which several click handlers use.
        ThreadPoolUtils.execute(new HttpPostThread(getCargoInfoHandler, APIAdress.CargoClass, APIAdress.GetCargoInfoBook, ps));

        // The port drawer cannot be swiped open; only txtSelectPosition opens it, and choosing a
        // city closes it.
        drawerDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // The dialog is built only once and keeps a reference to validModels, so later selection
        // changes in initData and showData show up after notifyDataSetChanged.
        if (unitDialog == null) {
            unitDialog = new ActionListViewDialog(context).builder(validModels);
            unitDialog.setTitle("船盘有效期");
            if (selectedvalidCount != null) {
                unitDialog.setSelectId(selectedvalidCount);
            }
            unitDialog.getOkTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    unitDialog.dismiss();
                    String selectedId = unitDialog.getSelectedId();
                    if (selectedId != null) {
                        selectedvalidCount = selectedId;
                        if (selectedvalidCount != null && !selectedvalidCount.equalsIgnoreCase("")) {
                            txtDateCount.setText(selectedvalidCount);
                        }
                    }
                    // Choosing a day count that differs from the loaded listing marks the form as
                    // edited, so storeCargo will replace the listing.
                    if (updated && !selectedvalidCount.equalsIgnoreCase(normalRange)) {
                        isNeedAddShipping = true;
                    }
                    // A choice of "0" keeps days at 0 without parsing; any other choice is parsed.
                    // With 3 days the end date is the begin date plus three calendar days.
                    int days = 0;
                    if (!selectedvalidCount.equalsIgnoreCase("0")) {
                        days = Integer.parseInt(selectedvalidCount);
                    }
                    // txtBeginDate must hold a yyyy-MM-dd date here; if it cannot be parsed
                    // getBoartEndDate returns null and the label reads "null" followed by the
                    // suffix.
                    String endDate = getBoartEndDate(txtBeginDate.getText().toString(), String.valueOf(days));
                    txtShipOverDate.setText(endDate + " 船盘过期");
                }
            });
        }
    }

    /**
     * 4.4及以上版本 侧滑栏布局下状态栏透明
     */
    public static void setTranslucentForDrawerLayout(Activity activity, DrawerLayout drawerLayout) {
        // Below API 19 translucent status bars are not available, so the window is left unchanged.
        if (Build.VERSION.SDK_INT < 19) return;

        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Assumes child 0 of the drawer layout is the main content and child 1 is the drawer. Only
        // the content fits system windows, so it is padded below the status bar while the drawer
        // draws under it.
        ViewGroup contentLayout = (ViewGroup) drawerLayout.getChildAt(0);
        contentLayout.setFitsSystemWindows(true);
        contentLayout.setClipToPadding(true);
        ViewGroup drawer = (ViewGroup) drawerLayout.getChildAt(1);
        drawer.setFitsSystemWindows(false);
        drawerLayout.setFitsSystemWindows(false);
    }


    // 初始化dialog 元素相关
    private void initDialogEvent() {
        // A province tap selects only that row, then fills the city list from the cache or, on the
        // first visit, from the server.
        provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < oneLevelList.size(); i++) {
                    oneLevelList.get(i).setSelectedState(false);
                }
                oneLevelList.get(position).setSelectedState(true);
                oneLevelAdapter.notifyDataSetChanged();
                provinceId = oneLevelList.get(position).getItemId();
                provinceName = oneLevelList.get(position).getItemText();
                List<DialgItemModel> cacheModels = oneLevelCache.get(provinceId);
                // On a cache miss getCityListHandler fills the list and caches it under
                // provinceId, which is the province just tapped, provided no other tap changes it
                // before the reply.
                if (cacheModels == null) {
                    List<String> params = new ArrayList<String>();
                    params.add("port_id:" + provinceId);
                    ThreadPoolUtils.execute(new HttpPostThread(getCityListHandler, APIAdress.DataClass, APIAdress.GetNextPorts, params));

                } else {
                    twoLevelList = cacheModels;
                    // Cached city rows keep selection flags from earlier visits, so they are
                    // cleared before the list is shown again.
                    for (int i = 0; i < twoLevelList.size(); i++) {
                        twoLevelList.get(i).setSelectedState(false);
                    }
                    twoLevelAdapter = new SelectPosItemListViewAdapter(getApplicationContext(), cacheModels, false);
                    cityListView.setAdapter(twoLevelAdapter);
                }

            }
        });

        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A city tap selects only that row and builds both the shown name and the id
                // string for selectPort.
                for (int i = 0; i < twoLevelList.size(); i++) {
                    twoLevelList.get(i).setSelectedState(false);
                }
                twoLevelList.get(position).setSelectedState(true);
                twoLevelAdapter.notifyDataSetChanged();
                cityId = twoLevelList.get(position).getItemId();
                cityName = twoLevelList.get(position).getItemText();
                StringBuilder sb = new StringBuilder(64);
                // When the city name differs from the province name, both parts are joined:
                // province "A" and city "B" give "A-B", with ids "p-c". When the names are equal
                // only the province name and id are used.
                if (!provinceName.equalsIgnoreCase(cityName)) {
                    sb = sb.append(provinceName).append("-").append(cityName);
                    selectPortName = sb.toString();
                    selectPort = provinceId + "-" + cityId;
                } else {
                    sb = sb.append(provinceName);
                    selectPortName = sb.toString();
                    selectPort = provinceId;
                }
                // Choosing a port other than the one of the loaded listing marks the form as
                // edited.
                if (updated && !selectPort.equalsIgnoreCase(normalPosition)) {
                    isNeedAddShipping = true;
                }
                drawerDrawerLayout.closeDrawer(Gravity.LEFT);
                txtSelectPosition.setText(selectPortName);
            }
        });
    }


    @Override
    protected void onResume() {
        // Runs after returning from AddBoatActivity: the ship list is reloaded with the same
        // parameters as the book button, and selectPort is cleared so the new ship needs a port to
        // be chosen.
        if (isAddBoart) {
            isAddBoart = false;
            selectPort = null;
            List<String> params = new ArrayList<String>();
            params.add("access_token:" + getAccessToken());
            params.add("max:" + 1000);
            params.add("page:" + 1);
            params.add("cargo_id:" + cargo_id);
            ThreadPoolUtils.execute(new HttpPostThread(getBoratHandler, APIAdress.ShipClass, APIAdress.GetShipingList, params));
        }
        super.onResume();
    }


    /**
     * Builds the province list only once (oneLevelList and oneLevelAdapter stay non-null
     * afterwards), selects the first province, and requests that province's second-level ports. A
     * status false reply or a non-200 message shows a busy toast; progressBar1 is hidden in every
     * parsed case.
     */
    private Handler getProvinceListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result_value;
            if (msg.what == 200) {
                // 转化为字符
                result_value = String.valueOf(msg.obj);
                JSONArray array;
                try {
                    JSONObject jsonObject = new JSONObject(result_value);
                    JSONObject result = jsonObject.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        array = result.getJSONArray("list");
                        if (array != null && array.length() > 0) {
                            portData = JsonHelper.fromJsonToJava(array, PortModel.class);
                            // On the first reply the first port becomes provinceId and
                            // provinceName, so the city list below loads for it.
                            if (oneLevelList == null) {
                                oneLevelList = new ArrayList<>();
                                for (int i = 0; i < portData.size(); i++) {
                                    DialgItemModel model = new DialgItemModel();
                                    if (i == 0) {
                                        model.setSelectedState(true);
                                        provinceId = portData.get(i).getId();
                                        provinceName = portData.get(i).getName();
                                    }
                                    model.setItemId(portData.get(i).getId());
                                    model.setItemText(portData.get(i).getName());
                                    oneLevelList.add(model);
                                }
                            }
                            if (oneLevelAdapter == null) {
                                oneLevelAdapter = new SelectPosItemListViewAdapter(getApplicationContext(), oneLevelList, true);
                            }
                            provinceListView.setAdapter(oneLevelAdapter);
                            // provinceId stays null only if the list was built earlier without it
                            // being set; in that case the first row's id is requested instead.
                            if (provinceId == null) {
                                if (oneLevelList.size() >= 1) {
                                    List<String> params = new ArrayList<String>();
                                    params.add("port_id:" + oneLevelList.get(0).getItemId());
                                    ThreadPoolUtils.execute(new HttpPostThread(getCityListHandler, APIAdress.DataClass, APIAdress.GetNextPorts, params));
                                }
                            } else {
                                List<String> params = new ArrayList<String>();
                                params.add("port_id:" + provinceId);
                                ThreadPoolUtils.execute(new HttpPostThread(getCityListHandler, APIAdress.DataClass, APIAdress.GetNextPorts, params));
                            }
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progressBar1.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Replaces the city list with the reply and caches it under the current provinceId. A row
     * whose id matches the remembered cityId is marked selected again, so an earlier choice
     * survives a reload.
     */
    private Handler getCityListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result_value;
            if (msg.what == 200) {
                // 转化为字符
                result_value = String.valueOf(msg.obj);
                JSONArray array;
                try {
                    JSONObject jsonObject = new JSONObject(result_value);
                    JSONObject result = jsonObject.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        array = result.getJSONArray("list");
                        if (array != null && array.length() > 0) {
                            portData = JsonHelper.fromJsonToJava(array, PortModel.class);
                            twoLevelList = new ArrayList<>();
                            for (int i = 0; i < portData.size(); i++) {
                                DialgItemModel model = new DialgItemModel();
                                model.setItemId(portData.get(i).getId());
                                model.setItemText(portData.get(i).getName());
                                if (cityId != null && portData.get(i).getId().equalsIgnoreCase(cityId)) {
                                    model.setSelectedState(true);
                                    cityId = portData.get(i).getId();
                                    cityName = portData.get(i).getName();
                                }
                                twoLevelList.add(model);
                            }
                            twoLevelAdapter = new SelectPosItemListViewAdapter(getApplicationContext(), twoLevelList, false);
                            cityListView.setAdapter(twoLevelAdapter);
                            oneLevelCache.put(provinceId, twoLevelList);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The spinner is hidden in the finally block, so it goes away even when
                    // parsing fails.
                    progressBar2.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Filters the user's ships and opens the ship panel. A reply that is not a list, a status
     * false reply or an empty result after filtering opens the add-ship dialog instead.
     */
    Handler getBoratHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result_value;
            if (msg.what == 200) {
                // 转化为字符
                result_value = String.valueOf(msg.obj);
                JSONArray array;
                try {
                    JSONObject jsonObject = new JSONObject(result_value);
                    JSONObject result = jsonObject.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        Object listResult = result.get("list");

                        if (listResult instanceof JSONArray) {
                            array = result.getJSONArray("list");

                            data = JsonHelper.fromJsonToJava(array, GoodBoartModel.class);
                            // 只有空闲的船只可以添加到货单中,反向筛选
                            JSONObject shipping = null;
                            // Walks backwards so that removing an item does not shift the items
                            // still to be checked. Ships whose listing has status "2" or "3" are
                            // removed; ships with no listing are kept.
                            for (int i = data.size() - 1; i >= 0; i--) {
                                shipping = (JSONObject) data.get(i).getShipping();
                                if (shipping != null) {
                                    String shipping_status = shipping.getString("shipping_status");
                                    if (shipping_status.equalsIgnoreCase("2") || shipping_status.equalsIgnoreCase("3")) {
                                        data.remove(i);
                                    }
                                }
                            }

                            if (data.size() == 0) {
                                createDialog();
                            } else {
                                showSelectShipLinearlayout.setVisibility(View.VISIBLE);
                                showSelectShipLinearlayout.setAnimation(AnimationUtil.moveToViewLocation());

                                // initData shows the first ship and loads its listing into the
                                // form.
                                initData(data);
                            }
                        } else {
                            createDialog();
                        }
                    } else {
                        createDialog();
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
     * Offers to add a ship when none is free. Confirming sets isAddBoart so onResume reloads the
     * list after AddBoatActivity returns; both buttons reset openPanel.
     */
    private void createDialog() {
        BaseDialog dialog = BaseDialogManager.getInstance(context);
        dialog.setMessage("您当前没有空闲船舶,请添加!");
        dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, AddBoatActivity.class);
                intent.putExtra("selected", true);
                intent.putExtra("toMyShipManager", false);
                startActivity(intent);
                isAddBoart = true;
                showSelectShipLinearlayout.setVisibility(View.GONE);
                showSelectShipLinearlayout.setAnimation(AnimationUtil.moveToViewBottom());
                openPanel = false;
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openPanel = false;
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 选择显示的船席
     *
     * @param data
     */
    private void initData(List<GoodBoartModel> data) {
        clickGroupCount = 1;
        // 组的数量
        groupCount = data.size() % 3 == 0 ? data.size() / 3 : data.size() / 3 + 1;
        if (groupCount <= 1) {
            // With one ship only the first tab stays, with two the second tab is the right-hand
            // end, and with three or more all three tabs show. The first tab gets the selected
            // style in every case.
            if (data.size() == 1) {
                txtShipName2.setVisibility(View.GONE);
                txtShipName3.setVisibility(View.GONE);
            } else if (data.size() == 2) {
                txtShipName1.setVisibility(View.VISIBLE);
                txtShipName2.setVisibility(View.VISIBLE);
                txtShipName3.setVisibility(View.GONE);

                txtShipName2.setText(data.get(1).getName());
                txtShipName1.setBackgroundResource(R.drawable.select_left_text_bg_style);
                txtShipName2.setBackgroundColor(Color.parseColor("#f0f0f0"));
                txtShipName2.setBackgroundResource(R.drawable.selected_right_text_bg_style);
            } else {
                txtShipName1.setVisibility(View.VISIBLE);
                txtShipName2.setVisibility(View.VISIBLE);
                txtShipName3.setVisibility(View.VISIBLE);

                txtShipName2.setText(data.get(1).getName());
                txtShipName3.setText(data.get(2).getName());
                txtShipName1.setBackgroundResource(R.drawable.select_left_text_bg_style);
                txtShipName2.setBackgroundColor(Color.parseColor("#f0f0f0"));
                txtShipName3.setBackgroundResource(R.drawable.selected_right_text_bg_style);
            }
        } else {
            txtShipName1.setVisibility(View.VISIBLE);
            txtShipName2.setVisibility(View.VISIBLE);
            txtShipName3.setVisibility(View.VISIBLE);

            txtShipName2.setText(data.get(1).getName());
            txtShipName3.setText(data.get(2).getName());
            txtShipName1.setBackgroundResource(R.drawable.select_left_text_bg_style);
            txtShipName2.setBackgroundColor(Color.parseColor("#f0f0f0"));
            txtShipName3.setBackgroundResource(R.drawable.selected_right_text_bg_style);
        }

        // Clears the expiry label because it belongs to whichever ship was shown before.
        txtShipOverDate.setText("");

        GoodBoartModel boatModel = data.get(0);
        if (boatModel != null) {
            txtShipName1.setText(boatModel.getName());
            try {
                Object shipping = boatModel.getShipping();
                if (shipping != null && shipping instanceof JSONObject) {
                    ShippingModel shippingModel = JsonHelper.fromJsonToJava((JSONObject) shipping, ShippingModel.class);
                    if (shippingModel != null) {
                        // 亲需要获取船盘相关的信息
                        this.shipping_id = shippingModel.getId();
                        // Shows n_port when it is non-empty, otherwise "parent-name" when a parent
                        // name exists, otherwise just the port name.
                        if (shippingModel.getN_port() != null && !shippingModel.getN_port().equalsIgnoreCase("")) {
                            txtSelectPosition.setText(shippingModel.getN_port());
                        } else if (shippingModel.getParent_n_port_name() != null) {
                            txtSelectPosition.setText(shippingModel.getParent_n_port_name() + "-" + shippingModel.getN_port_name());
                        } else {
                            txtSelectPosition.setText(shippingModel.getN_port_name());
                        }
                        String shipping_status_name = shippingModel.getShipping_status_name();
                        String shipping_status = shippingModel.getShipping_status();
                        // An expired listing (已过期) shows the expired icon and keeps its id for
                        // over_shipping_id; any other status clears both.
                        if (shipping_status_name.equalsIgnoreCase("已过期")) {
                            overDateImageView.setVisibility(View.VISIBLE);
                            over_shipping_id = shippingModel.getId();
                        } else {
                            overDateImageView.setVisibility(View.GONE);
                            over_shipping_id = null;
                        }
                        // Idle (空闲), expired (已过期), completed (已完成) or status "6": a new listing
                        // is needed, so the form is reset to today, 3 days and no port. In the
                        // else branch the current listing is loaded into the form and kept as the
                        // baseline for later changes.
                        if (shipping_status_name.equalsIgnoreCase("空闲") || (shipping_status_name.equalsIgnoreCase("已过期") || shipping_status_name.equalsIgnoreCase("已完成") || shipping_status.equalsIgnoreCase("6"))) {
                            // 刷新相关时间选项
                            isNeedAddShipping = true;
                            updated = false;
                            this.ship_id = boatModel.getId();
                            this.dead_weight = boatModel.getDeadweight();
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                            this.txtBeginDate.setText(df.format(new Date()));

                            selectedvalidCount = "3";
                            this.txtDateCount.setText(selectedvalidCount);
                            // "3" parses to 3, so only the validity choice at index 3 is marked
                            // selected.
                            int index = Integer.parseInt(selectedvalidCount);
                            for (int i = 0; i < validModels.size(); i++) {
                                if (i == index) {
                                    validModels.get(i).setSelectedState(true);
                                } else {
                                    validModels.get(i).setSelectedState(false);
                                }
                            }
                            unitDialog.getAdapter().notifyDataSetChanged();

                            // Overwrites the port text set above, because an idle ship must get a
                            // new port chosen.
                            txtSelectPosition.setText("请选择空载地");
                        } else {
                            updated = true;
                            isNeedAddShipping = false;
                            this.ship_id = boatModel.getId();
                            this.dead_weight = boatModel.getDeadweight();
                            shipping_id = shippingModel.getId();
                            txtBeginDate.setText(UnitTool.formatTime(shippingModel.getN_time(), "yyyy-MM-dd"));
                            // day_num from the server must be numeric for the parse below; a bad
                            // value throws and is caught at the end, leaving the form half filled.
                            this.selectedvalidCount = shippingModel.getDay_num();
                            this.txtDateCount.setText(selectedvalidCount);
                            int index = Integer.parseInt(selectedvalidCount);
                            for (int i = 0; i < validModels.size(); i++) {
                                if (i == index) {
                                    validModels.get(i).setSelectedState(true);
                                } else {
                                    validModels.get(i).setSelectedState(false);
                                }
                            }
                            unitDialog.getAdapter().notifyDataSetChanged();

                            // Builds selectPort like the drawer does: parent "P" and port "N" give
                            // "P-N"; parent null or "0" gives just "N".
                            if (shippingModel.getParent_n_port() != null && !shippingModel.getParent_n_port().equalsIgnoreCase("0")) {
                                this.selectPort = shippingModel.getParent_n_port();
                                selectPort += "-";
                            } else {
                                this.selectPort = "";
                            }
                            if (shippingModel.getN_port_id() != null) {
                                this.selectPort += shippingModel.getN_port_id();
                            }
                            // These baselines let the date, day and port pickers tell whether the
                            // user changed the loaded listing.
                            normalDate = txtBeginDate.getText().toString();
                            normalRange = selectedvalidCount;
                            normalPosition = selectPort;
                        }
                    }
                } else {
                    // A ship with no listing object needs a new listing: flags are set for adding,
                    // both listing ids are cleared and the begin date is today.
                    isNeedAddShipping = true;
                    updated = false;
                    shipping_id = null;
                    over_shipping_id = null;
                    this.ship_id = boatModel.getId();
                    this.dead_weight = boatModel.getDeadweight();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    this.txtBeginDate.setText(df.format(new Date()));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Shows the ship at slot index (0 to 2) of the current group and loads its listing. The list
     * position is (clickGroupCount - 1) * 3 + index, so group 2, slot 1 gives 3 + 1 = 4, the fifth
     * ship.
     */
    private void showData(int index) {
        // 默认选中左边的选项
        txtShipName1.setBackgroundResource(R.drawable.selected_left_text_bg_style);
        txtShipName2.setBackgroundColor(Color.parseColor("#f0f0f0"));
        txtShipName3.setBackgroundResource(R.drawable.selected_right_text_bg_style);

        int total = (clickGroupCount - 1) * 3;
        int realIndex = total + index;
        // Only slot 0 redraws the group, which happens on a new group or a tap on the first tab.
        // restNumber is how many ships remain from this group's start, deciding whether one, two
        // or three tabs show.
        if (index == 0) {
            int restNumber = data.size() - (clickGroupCount - 1) * 3;
            if (restNumber == 1) {
                txtShipName2.setVisibility(View.GONE);
                txtShipName3.setVisibility(View.GONE);
            } else if (restNumber == 2) {
                txtShipName1.setVisibility(View.VISIBLE);
                txtShipName2.setVisibility(View.VISIBLE);
                txtShipName3.setVisibility(View.GONE);

                txtShipName2.setText(data.get((1 + realIndex)).getName());
            } else {
                txtShipName1.setVisibility(View.VISIBLE);
                txtShipName2.setVisibility(View.VISIBLE);
                txtShipName3.setVisibility(View.VISIBLE);

                txtShipName1.setText(data.get(realIndex).getName());
                txtShipName2.setText(data.get((1 + realIndex)).getName());
                txtShipName3.setText(data.get((2 + realIndex)).getName());
            }
        }
        // data.get throws if index points past the last ship of the group, so this relies on
        // hidden tabs not being tappable.
        GoodBoartModel boatModel = data.get(realIndex);
        switch (index) {
            case 0:
                txtShipName1.setBackgroundResource(R.drawable.select_left_text_bg_style);
                txtShipName1.setText(boatModel.getName());
                break;
            case 1:
                txtShipName2.setBackgroundColor(Color.parseColor("#ffffff"));
                txtShipName2.setText(boatModel.getName());
                break;
            case 2:
                txtShipName3.setBackgroundResource(R.drawable.select_right_text_bg_style);
                txtShipName3.setText(boatModel.getName());
                break;
        }

        if (boatModel != null) {
            try {
                Object shipping = boatModel.getShipping();
                if (shipping != null && shipping instanceof JSONObject) {
                    ShippingModel shippingModel = JsonHelper.fromJsonToJava((JSONObject) shipping, ShippingModel.class);
                    if (shippingModel != null) {
                        // 亲需要获取船盘相关的信息
                        this.shipping_id = shippingModel.getId();
                        if (shippingModel.getN_port() != null && !shippingModel.getN_port().equalsIgnoreCase("")) {
                            txtSelectPosition.setText(shippingModel.getN_port());
                        } else if (shippingModel.getParent_n_port_name() != null) {
                            txtSelectPosition.setText(shippingModel.getParent_n_port_name() + "-" + shippingModel.getN_port_name());
                        } else {
                            txtSelectPosition.setText(shippingModel.getN_port_name());
                        }
                        String shipping_status_name = shippingModel.getShipping_status_name();
                        String shipping_status = shippingModel.getShipping_status();
                        if (shipping_status_name.equalsIgnoreCase("已过期")) {
                            overDateImageView.setVisibility(View.VISIBLE);
                            over_shipping_id = shippingModel.getId();
                        } else {
                            overDateImageView.setVisibility(View.GONE);
                            over_shipping_id = null;
                        }
                        // Same rule as in initData: idle, expired, completed or status "6" resets
                        // the form for a new listing; any other listing is loaded and becomes the
                        // baseline.
                        if (shipping_status_name.equalsIgnoreCase("空闲") || (shipping_status_name.equalsIgnoreCase("已过期") || shipping_status_name.equalsIgnoreCase("已完成") || shipping_status.equalsIgnoreCase("6"))) {
                            // 刷新相关时间选项
                            isNeedAddShipping = true;
                            updated = false;
                            this.ship_id = boatModel.getId();
                            this.dead_weight = boatModel.getDeadweight();
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                            this.txtBeginDate.setText(df.format(new Date()));

                            selectedvalidCount = "3";
                            this.txtDateCount.setText(selectedvalidCount);
                            int dd = Integer.parseInt(selectedvalidCount);
                            for (int i = 0; i < validModels.size(); i++) {
                                if (i == dd) {
                                    validModels.get(i).setSelectedState(true);
                                } else {
                                    validModels.get(i).setSelectedState(false);
                                }
                            }
                            unitDialog.getAdapter().notifyDataSetChanged();

                            txtSelectPosition.setText("请选择空载地");
                        } else {
                            updated = true;
                            isNeedAddShipping = false;
                            this.ship_id = boatModel.getId();
                            this.dead_weight = boatModel.getDeadweight();
                            shipping_id = shippingModel.getId();
                            txtBeginDate.setText(UnitTool.formatTime(shippingModel.getN_time(), "yyyy-MM-dd"));
                            txtDateCount.setText(shippingModel.getDay_num());
                            this.selectedvalidCount = shippingModel.getDay_num();
                            int dd = Integer.parseInt(selectedvalidCount);
                            for (int i = 0; i < validModels.size(); i++) {
                                if (i == dd) {
                                    validModels.get(i).setSelectedState(true);
                                } else {
                                    validModels.get(i).setSelectedState(false);
                                }
                            }
                            unitDialog.getAdapter().notifyDataSetChanged();

                            if (shippingModel.getParent_n_port() != null && !shippingModel.getParent_n_port().equalsIgnoreCase("0")) {
                                this.selectPort = shippingModel.getParent_n_port();
                                selectPort += "-";
                            } else {
                                this.selectPort = "";
                            }
                            if (shippingModel.getN_port_id() != null) {
                                this.selectPort += shippingModel.getN_port_id();
                            }
                            normalDate = txtBeginDate.getText().toString();
                            normalRange = selectedvalidCount;
                            normalPosition = selectPort;
                        }
                    }
                } else {
                    // Same reset as in initData for a ship with no listing; the day text is set to
                    // "3" while selectedvalidCount keeps its last value.
                    isNeedAddShipping = true;
                    updated = false;
                    shipping_id = null;
                    over_shipping_id = null;
                    this.ship_id = boatModel.getId();
                    this.dead_weight = boatModel.getDeadweight();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    this.txtBeginDate.setText(df.format(new Date()));
                    this.txtDateCount.setText("3");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Second step of replacing an edited listing: once the old one is deleted, addShipping posts
     * the form. A status false reply stops the chain with a toast.
     */
    Handler deleteShippingInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result_value;
            if (msg.what == 200) {
                // 转化为字符
                result_value = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result_value);
                    JSONObject result = jsonObject.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        addShipping();
                    } else {
                        Toast.makeText(getApplicationContext(), "删除船盘失败!", Toast.LENGTH_SHORT).show();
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
     * After a listing is added, its new id becomes shipping_id and is used at once to request the
     * deal.
     */
    private Handler addShippingInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result_value;
            if (msg.what == 200) {
                // 转化为字符
                result_value = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result_value);
                    JSONObject result = jsonObject.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        shipping_id = result.getString("id");

                        List<String> params = new ArrayList<String>();
                        params.add("shipping_id:" + shipping_id);
                        params.add("cargo_id:" + cargo_id);
                        params.add("access_token:" + getAccessToken());
                        params.add("source:" + 2);
                        ThreadPoolUtils.execute(new HttpPostThread(reqCargoDealHandler, APIAdress.DealClass, APIAdress.ReqCargoDeal, params));
                    } else {
                        Toast.makeText(getApplicationContext(), "交易预约失败!", Toast.LENGTH_SHORT).show();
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
     * Last step of every booking path. On success the deal id, shipping_id and reqType go to
     * ShipOrderGoodActivity and this screen finishes; on failure the server's msg is shown.
     */
    private Handler reqCargoDealHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result_value;
            if (msg.what == 200) {
                // 转化为字符
                result_value = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result_value);
                    JSONObject result = jsonObject.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        Toast.makeText(getApplicationContext(), "预约成功!", Toast.LENGTH_SHORT).show();
                        String deal_id = result.getString("id");
                        Intent intent = new Intent(getApplicationContext(), ShipOrderGoodActivity.class);
                        intent.putExtra("order_type", "my_order");
                        intent.putExtra("deal_id", deal_id);
                        intent.putExtra("shipping_id", shipping_id);
                        intent.putExtra("from_page", reqType);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), result.getString("msg"), Toast.LENGTH_SHORT).show();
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
     * Fills the poster card, the statistics, the star score and the cargo details, and sets
     * userInfoModel and model for the click handlers. Only status true replies change anything.
     */
    private Handler getCargoInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result_value;
            if (msg.what == 200) {
                // 转化为字符
                result_value = String.valueOf(msg.obj);
                JSONObject object = null;
                try {
                    JSONObject jsonObject = new JSONObject(result_value);
                    JSONObject result = jsonObject.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        userInfoModel = JsonHelper.fromJsonToJava((JSONObject) result.get("user"), UserInfoModel.class);
                        String image_url = userInfoModel.getImage_url();
                        // String.valueOf turns a null url into "null", so only a url of zero or
                        // one characters counts as missing; in that case the default picture is
                        // chosen by the sex name.
                        if (String.valueOf(image_url).length() < 2) {
                            if (userInfoModel.getSex_name().equalsIgnoreCase("男")) {
                                goodUserImage.setImageResource(R.drawable.user);
                            } else {
                                goodUserImage.setImageResource(R.drawable.girl_l);
                            }
                        } else {
                            asynImageLoader.showImageAsyn(goodUserImage, String.valueOf(image_url), R.drawable.user);
                        }
                        String name = userInfoModel.getUsername();
                        if (!name.equalsIgnoreCase("")) {
                            txtGoodUserName.setText(name);
                        } else {
                            txtGoodUserName.setText("匿名");
                        }
                        if (userInfoModel.getReview() != null && userInfoModel.getReview().equalsIgnoreCase("2")) {
                            txtGoodAuth.setVisibility(View.VISIBLE);
                            identityDetail.setText("身份信息已认证");
                        } else {
                            txtGoodAuth.setVisibility(View.GONE);
                            identityDetail.setText("身份信息未认证");
                        }

                        StatisticsModel statisticsModel = JsonHelper.fromJsonToJava((JSONObject) result.get("statistics"), StatisticsModel.class);
                        txtFHCount.setText(statisticsModel.getMy_count());
                        // Both counters show my_count; the other-contact counter comes from
                        // tel_count at the top level of the result, not from statistics.
                        txtLJFHCount.setText(statisticsModel.getMy_count());
                        txtQTCount.setText(result.get("tel_count").toString());
                        txtCJCount.setText(statisticsModel.getSuccess_deal_count());
                        txtWYCount.setText(statisticsModel.getBreak_deal_count());
                        double score = 0d;
                        DecimalFormat df = new DecimalFormat("0.0");
                        df.setRoundingMode(RoundingMode.HALF_UP);
                        // A total of zero skips the division, so a user with no comments gets zero
                        // stars and the score text is left as it was.
                        double total_comment_sroce = Double.parseDouble(userInfoModel.getTotal_comment_sroce());
                        if (total_comment_sroce == 0) {
                            ratingBar.setRating(0);
                        } else {
                            // The average is rounded half up to one decimal: total 9 over 2
                            // comments gives 4.5. A whole average such as 4.0 fills whole stars.
                            // Any other value drops its fraction and adds a half, so 4.5 stays 4.5
                            // and 13 over 3, shown as 4.3, also shows 4.5 stars.
                            score = Double.parseDouble(df.format(total_comment_sroce / Double.parseDouble(userInfoModel.getComment_count())));
                            double temp = score * 10;
                            if (temp % 10 == 0) {
                                ratingBar.setRating((float) score);
                            } else {
                                // 非整数分按半星显示
                                int tempDigital = (int) (score);
                                double socer = tempDigital + 0.5;
                                ratingBar.setRating((float) socer);
                            }
                            // The text keeps the rounded decimal even when the stars were snapped
                            // to a half.
                            txtScore.setText(String.valueOf(df.format(score)));
                        }
                        object = (JSONObject) result.get("cargo");
                        // 获取到货盘的信息
                        model = JsonHelper.fromJsonToJava(object, GoodModel.class);
                        txtGoodName.setText(model.getName());
                        // Empty tonnage limits decide the text: both empty hide the row, only a
                        // maximum shows "below", only a minimum shows "above", and both show lower
                        // and upper limits.
                        if (model.getTonnage_min().equals("") && model.getTonnage_max().equals("")) {
                            llYq.setVisibility(View.GONE);
                        } else if (model.getTonnage_min().equals("")) {
                            llYq.setVisibility(View.VISIBLE);
                            mUp.setText(model.getTonnage_max() + " 吨以下");
                        } else if (model.getTonnage_max().equals("")) {
                            llYq.setVisibility(View.VISIBLE);
                            mLow.setText(model.getTonnage_min() + " 吨以上");
                        } else {
                            llYq.setVisibility(View.VISIBLE);
                            mLow.setText("下限:" + model.getTonnage_min() + " 吨");
                            mUp.setText("上限:" + model.getTonnage_max() + " 吨");
                        }

                        // A weight shown as 随船装 is displayed as it is, with no tonnage unit added.
                        if (model.getShow_weight().equalsIgnoreCase("随船装")) {
                            txtWeight.setText(model.getShow_weight());
                        } else {
                            txtWeight.setText(model.getWeight() + "吨");
                        }

                        UnitTool.setLine(model, txtBeginPlace, txtEndPlace);
                        if (model.getB_port_address() != null && !model.getB_port_address().equalsIgnoreCase("")) {
                            txtBeginDetailsPlace.setVisibility(View.VISIBLE);
                            txtBeginDetailsPlace.setText(model.getB_port_address());
                        } else {
                            txtBeginDetailsPlace.setVisibility(View.GONE);
                        }
                        if (model.getE_port_address() != null && !model.getE_port_address().equalsIgnoreCase("")) {
                            txtEndDetailsPlace.setVisibility(View.VISIBLE);
                            txtEndDetailsPlace.setText(model.getE_port_address());
                        } else {
                            txtEndDetailsPlace.setVisibility(View.GONE);
                        }

                        txtTransTime.setText(UnitTool.formatTime(model.getB_time(), "yyyy-MM-dd"));
                        txtGoodDateRange.setText((char) 177 + model.getDay_num() + "天");
                        // A price parsing to zero is shown as 面议 (negotiable) with the unit
                        // hidden; a non-numeric price throws and is caught below, leaving the rest
                        // of the cargo fields unset.
                        if (Float.parseFloat(model.getPrice()) == 0) {
                            txtFee.setText("面议");
                            txtUnit.setVisibility(View.GONE);
                        } else {
                            txtUnit.setVisibility(View.VISIBLE);
                            txtFee.setText(model.getPrice());
                        }
                        if (model.getRemark() != null && !model.getRemark().equalsIgnoreCase("")) {
                            showRemark.setVisibility(View.VISIBLE);
                            txtRemark.setText(model.getRemark());
                        } else {
                            showRemark.setVisibility(View.GONE);
                        }
                        // The call-owner button appears only when the reply has has_book set to
                        // true.
                        if (result.has("has_book") && result.getBoolean("has_book")) {
                            callCargoer.setVisibility(View.VISIBLE);
                        } else {
                            callCargoer.setVisibility(View.GONE);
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

    @Override
    public void onClick(View v) {
        // Handles clicks for the views registered with this in init; the book button, the
        // call-owner button and the VIP badge have their own listeners.
        switch (v.getId()) {
            case R.id.phoneButton:
                // Ignored until the cargo details load, since the number comes from model.
                if (model == null) {
                    break;
                }
                LocalData localData = new LocalData();
                String GetStringData = localData.GetStringData(context, "id");
                if (!StringHelper.IsEmpty(GetStringData)) {
                    String a_cargo_owner_mobile = model.getA_cargo_owner_mobile();
                    // Uses the listing's owner mobile and falls back to the poster's mobile when
                    // it is empty. Logged-out users get ShowCallInfo's variant without a number.
                    if (StringUtil.isEmpty(a_cargo_owner_mobile)) {
                        a_cargo_owner_mobile = userInfoModel.getMobile();
                    }
                    new ShowCallInfo().showInfo(this, a_cargo_owner_mobile, getAccessToken(), AppLogEvent.CARGOPHONE, cargo_id);
                } else {
                    ShowCallInfo.showInfo(this);
                }
                break;
            case R.id.txtSelectPosition:
                drawerDrawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.txtDateCount:
                unitDialog.show();
                break;
            case R.id.txtBeginDate:
                // Built on first use and then reused, so its OK listener is attached only once.
                if (selectBeginDateViewDialog == null) {
                    selectBeginDateViewDialog = new SelectDateViewDialog(context).builder();
                    selectBeginDateViewDialog.getOkTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String selectedValue = selectBeginDateViewDialog.getSelectedValue();
                            // When CompareDate returns true the date is rejected with the message
                            // about dates before today and the dialog stays open.
                            boolean compareDate = DateUtils.CompareDate(selectedValue);
                            if (compareDate) {
                                Toast.makeText(getApplicationContext(), "\"日期\"不能选择当前日期之前的日期!", Toast.LENGTH_SHORT).show();
                            } else {
                                // A date other than the loaded listing's begin date marks the form
                                // as edited.
                                if (updated && !selectedValue.equalsIgnoreCase(normalDate)) {
                                    isNeedAddShipping = true;
                                }
                                selectBeginDateViewDialog.dismiss();
                                txtBeginDate.setText(selectedValue);

                                int days = 0;
                                if (!selectedvalidCount.equalsIgnoreCase("0")) {
                                    days = Integer.parseInt(selectedvalidCount);
                                }
                                String endDate = getBoartEndDate(txtBeginDate.getText().toString(), String.valueOf(days));
                                txtShipOverDate.setText(endDate + " 船盘过期");
                            }
                        }
                    });
                }
                selectBeginDateViewDialog.show();
                break;
            case R.id.txtShipName1:
                // Each ship tab clears selectPort and the expiry label before loading that ship,
                // so a port from another ship is never submitted.
                selectPort = null;
                txtShipOverDate.setText("");
                showData(0);
                break;
            case R.id.txtShipName2:
                selectPort = null;
                txtShipOverDate.setText("");
                showData(1);
                break;
            case R.id.txtShipName3:
                selectPort = null;
                txtShipOverDate.setText("");
                showData(2);
                break;
            case R.id.storeCargo:
                // Three ways to book: an edited live listing is deleted and added again after the
                // user confirms; a needed new listing is added directly; otherwise the deal is
                // requested with the existing shipping_id.
                if (isNeedAddShipping) {
                    if (updated) {
                        // 船盘已修改,先删除原船盘再重新添加
                        BaseDialog dialog = BaseDialogManager.getInstance(context);
                        dialog.setMessage("该船盘已修改,您确认要预约吗?");
                        dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                List<String> params = new ArrayList<String>();
                                // The delete targets the listing loaded for the current ship;
                                // deleteShippingInfoHandler then calls addShipping with the edited
                                // form.
                                params.add("shipping_id:" + shipping_id);
                                params.add("access_token:" + getAccessToken());
                                ThreadPoolUtils.execute(new HttpPostThread(deleteShippingInfoHandler, APIAdress.ShippingClass, APIAdress.DeleteShipping, params));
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
                    } else {
                        addShipping();
                    }
                } else {
                    List<String> params = new ArrayList<String>();
                    params.add("shipping_id:" + shipping_id);
                    params.add("cargo_id:" + cargo_id);
                    params.add("access_token:" + getAccessToken());
                    params.add("source:" + 2);
                    ThreadPoolUtils.execute(new HttpPostThread(reqCargoDealHandler, APIAdress.DealClass, APIAdress.ReqCargoDeal, params));
                }
                break;
            // Moves to the next group of three and wraps back to the first after the last. With 3
            // groups the taps go 1 to 2 to 3, which shows the last-group toast, then back to 1.
            case R.id.newBoartLinearlayout:
                if (clickGroupCount < groupCount) {
                    clickGroupCount++;
                    selectPort = null;
                    txtShipOverDate.setText("");
                    showData(0);
                    if (clickGroupCount == groupCount) {
                        Toast.makeText(context, "已切换到最后一组船舶!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    clickGroupCount = 1;
                    selectPort = null;
                    txtShipOverDate.setText("");
                    showData(0);
                }
                break;
            // Opens the add-ship screen and hides the panel; isAddBoart makes onResume reload the
            // ships on return.
            case R.id.addBoartLinearlayout:
                Intent intent = new Intent(context, AddBoatActivity.class);
                intent.putExtra("selected", true);
                intent.putExtra("toMyShipManager", false);
                startActivity(intent);
                showSelectShipLinearlayout.setVisibility(View.GONE);
                showSelectShipLinearlayout.setAnimation(AnimationUtil.moveToViewBottom());
                isAddBoart = true;
                break;
            // Clearing shipping_id means the next book button tap loads the ship list again
            // instead of taking the fast path.
            case R.id.closeImage:
                showSelectShipLinearlayout.setVisibility(View.GONE);
                showSelectShipLinearlayout.setAnimation(AnimationUtil.moveToViewBottom());
                shipping_id = null;
                break;
        }
    }

    /**
     * Returns date plus days in yyyy-MM-dd, or null when the date or the day count cannot be
     * parsed. Calendar's default lenient mode rolls a day-of-month overflow into the next month,
     * so the 30th plus 3 lands early in the following month.
     */
    private String getBoartEndDate(String date, String days) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String result = null;
        try {
            Date date1 = df.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date1);
            int day = Integer.parseInt(days);
            int temp = calendar.get(Calendar.DATE) + day;
            calendar.set(Calendar.DATE, temp);
            Date time = calendar.getTime();
            result = df.format(time);
        } catch (Exception ex) {

        }
        return result;
    }

    /**
     * Checks the port, then a non-empty begin date, then that the date is not rejected by
     * CompareDate, and only then posts the new listing. The reply goes to addShippingInfoHandler,
     * which requests the deal.
     */
    private void addShipping() {
        if (selectPort == null) {
            Toast.makeText(getApplicationContext(), "\"空载地\"不能为空!", Toast.LENGTH_SHORT).show();
        } else {
            String selectedBeginDate = txtBeginDate.getText().toString().trim();

            if (selectedBeginDate.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), "\"空载日期\"不能为空!", Toast.LENGTH_SHORT).show();

            } else {
                boolean compareDate = DateUtils.CompareDate(selectedBeginDate);
                if (compareDate) {
                    Toast.makeText(getApplicationContext(), "\"日期\"不能选择当前日期之前的日期!", Toast.LENGTH_SHORT).show();
                } else {
                    /**
                     * ship_id:船 cargo_ton:船可承载 n_port:空载港
                     * n_port_address:空载地点 valid_count:有效期天数 n_time:空船时间 remark:备注
                     * over_shipping_id:过期船盘的shipping_id,仅在有过期船盘时提交
                     */

                    List<String> ps = new ArrayList<>();
                    ps.add("ship_id:" + ship_id);
                    ps.add("cargo_ton:" + dead_weight);
                    ps.add("n_port:" + selectPort);
                    // Address and remark are sent with empty values.
                    ps.add("n_port_address:");
                    ps.add("valid_count:" + selectedvalidCount);
                    ps.add("n_time:" + selectedBeginDate);
                    ps.add("remark:");
                    ps.add("access_token:" + getAccessToken());
                    ps.add("source:" + 2);//客户端来源
                    // over_shipping_id is added only when the chosen ship has an expired listing.
                    if (over_shipping_id != null) {
                        ps.add("over_shipping_id:" + (over_shipping_id != null ? over_shipping_id : ""));
                    }
                    ThreadPoolUtils.execute(new HttpPostThread(addShippingInfoHandler, APIAdress.ShippingClass, APIAdress.AddShipping, ps));

                }
            }
        }
    }

    /**
     * Row adapter for the feedback dialog: one text per remark, with the same unselected radio
     * style on every row.
     */
    public final class DialgListViewAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        List<AppLogRemarkModel> data;
        Context context;

        private class Holder {
            private TextView txtReason;
            private TextView txtSelect;
        }

        public DialgListViewAdapter(Context context, List<AppLogRemarkModel> models) {
            this.data = models;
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DialgListViewAdapter.Holder holder;
            if (convertView == null) {
                holder = new DialgListViewAdapter.Holder();
                convertView = inflater.inflate(R.layout.phone_feedback_item, null);
                holder.txtReason = (TextView) convertView.findViewById(R.id.txtReason);
                holder.txtSelect = (TextView) convertView.findViewById(R.id.txtSelect);
                convertView.setTag(holder);
            } else {
                holder = (DialgListViewAdapter.Holder) convertView.getTag();
            }

            final AppLogRemarkModel model = data.get(position);
            holder.txtReason.setText(model.getRemark());
            // The radio style is reset on every bind because a reused row may come from another
            // position.
            holder.txtSelect.setBackgroundResource(R.drawable.like_radio_btn_normal_style);
            return convertView;
        }
    }
}
