/*
 * Runs a fuel reservation form where the user picks a station, a ship, a date and an amount, sees
 * a tiered subsidy estimate, confirms, and then sends the reservation to the refuel service. Each
 * server call runs on the thread pool through HttpPostThread and is answered on one of several
 * Handler fields. Each of those handlers parses the response's "result" object and updates shared
 * fields such as stationId, oilId, the min/max tier bounds and rates, stationModels and
 * selectedDate. init wires the views and fires the station list, station detail and oil type
 * requests for the station passed in the Intent. After that, onClick routes every tap, and the
 * text watchers on the ship and amount fields drive the ship search and the local subsidy
 * estimate. A successful submission opens ReserveResultActivity with the returned order ID.
 */
package com.example.haoyunhl.controller.newframework.modules.addoilmodules;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.BoatModel;
import com.example.haoyunhl.model.DialgItemModel;
import com.example.haoyunhl.model.OilModel;
import com.example.haoyunhl.model.OilStationModel;
import com.example.haoyunhl.model.StationModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.DensityUtil;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.widget.ActionListViewDialog;
import com.example.haoyunhl.widget.TouchListView;
import com.example.haoyunhl.widget.TouchWebView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OilReserveActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Limit on digits after the decimal point in the amount field, enforced by lengthfilter; with
     * 4, an amount such as 12.3456 has the longest fraction the filter lets through.
     */
    private final static int DECIMAL_DIGITS = 4;//保留小数的位数
    //加油站点
    private TextView txtStationName;
    //加油船名
    private EditText editShipName;
    //加油日期
    private EditText editDate;
    //加油量
    private EditText editNumber;
    //加油补贴
    private EditText editSubsidy;
    //补贴区间
    private LinearLayout subsidyStadanLinear;
    //预约按钮
    private Button reserveButton;
    //搜索结果布局
    private LinearLayout searchShipLayout;
    //搜索结果集
    private TouchListView searchListView;
    //补贴标准布局
    private RelativeLayout subsidyStandard;
    //小于min的补贴
    private TextView txtLessFive;
    //min到max之间的补贴
    private TextView txtLessTen;
    //大于等于max的补贴
    private TextView txtLargeTen;
    //以上&以下
    private TextView txtLargeInfo;
    private TextView txtMiddleInfo;
    private TextView txtLessInfo;
    //确定是否提交
    private RelativeLayout conformRelative;
    //取消
    private TextView txtCancle;
    //提交
    private TextView txtSubmit;
    //加油站选择对话框
    private ActionListViewDialog stationDialog;
    //加油日期选择
    private ActionListViewDialog selectedDateDialog;
    //对话框数据
    private List<DialgItemModel> showStationNameList;
    /**
     * Entries for the date dialog, built from the first max-days response and reused after that,
     * so later responses do not rebuild the list.
     */
    private List<DialgItemModel> dateList;
    //顶层布局
    private RelativeLayout rootView;
    //提交预约时的ProgressBar
    private ProgressBar submitProcess;
    private RelativeLayout relativeLayout;
    /**
     * Closes the wide subsidy panel subsidyStandard; smallOkButton does the same for the narrow
     * panel.
     */
    private Button okButton;
    //加油网站说明
    private TouchWebView webview;
    //加油站详情
    private StationModel model;
    //加油站列表数据
    private List<StationModel> data;
    //保存加油站ID（存到服务器是需要）
    private String stationId;
    //选中的加油站Name(在预约结果页面显示)
    private String selectedStationName;
    //选中的加油站日期
    private String selectedDate;
    //屏幕宽度
    private int screenWidth;
    //补贴标准中区间最小值（通过此值判断补贴类别） 加油<min
    private int min;
    //补贴标准区间最大值(通过此值判断补贴类别)   加油量>=max  min<=加油量<max
    private int max;
    //0-min区间的补贴标准
    private double lessFive;
    //min-max区间的补贴标准
    private double lessTen;
    //大于max区间的补贴标准
    private double largeTen;
    //补贴的加油类型
    private String oilId = "1";
    //预约加油的数量
    private double reserveCount;
    //服务器返回的订单ID
    private String orderId;
    //船名输入布局
    private LinearLayout shipLinearLayout;
    /**
     * Narrow-screen copy of the subsidy panel, shown instead of subsidyStandard when screenWidth
     * is 480 pixels or less; the text views below are filled the same way as the wide panel's
     * views.
     */
    private RelativeLayout smallSubsidyStandard;
    private TextView smallTxtLargeInfo;
    private TextView smallTxtLargeTen;
    private TextView smallTxtMiddleInfo;
    private TextView smallTxtLessTen;
    private TextView smallTxtLessInfo;
    private TextView smallTxtLessFive;
    private Button smallOkButton;
    //判断搜索出的结果是否选择
    private boolean isSelected = false;
    //搜索出的船只集合
    private List<BoatModel> searchBoatModels;
    /**
     * Divider under the ship input, made visible while the user types or focuses the field and
     * hidden again once a search result is picked.
     */
    private View lineView;
    /**
     * Ship name sent on submit; set by every edit of the ship field and by picking a search
     * result, and checked for empty before the confirm overlay may open.
     */
    private String shipName;
    /**
     * Stations parsed from the list response; stays null until a response with a non-empty array
     * arrives, and the station tap in onClick reads that null as "list not loaded yet".
     */
    private List<OilStationModel> stationModels;

    /**
     * Caps the fraction of the amount at DECIMAL_DIGITS digits by looking at the text already in
     * the field, not at where the new text lands. Example: dest "12.34" gives dotValue "34" and
     * diff 2+1-4 = -1, so input passes; dest "12.345" gives diff 0 and passes; dest "12.3456"
     * gives diff 1, so a typed single character is trimmed to nothing.
     */
    InputFilter lengthfilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Deletions arrive as an empty source and are left alone.
            if ("".equals(source.toString())) {
                return null;
            }
            String dValue = dest.toString();
            // Splits on a literal dot; text without a dot yields one piece and is never trimmed.
            String[] splitArray = dValue.split("\\.");
            if (splitArray.length > 1) {
                String dotValue = splitArray[1];
                int diff = dotValue.length() + 1 - DECIMAL_DIGITS;
                if (diff > 0) {
                    // Drops diff characters from the end of the inserted text; returning null
                    // elsewhere keeps the input exactly as typed.
                    return source.subSequence(start, end - diff);
                }
            }
            return null;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_reserve);
        // init must run after setContentView, because every findViewById in it reads the inflated
        // layout.
        init();
    }

    /**
     * Binds every view, registers listeners, starts the first three network requests and records
     * the screen width used to choose between the wide and narrow subsidy panels.
     */
    private void init() {
        //加油站
        txtStationName = (TextView) findViewById(R.id.txtStationName);
        editShipName = (EditText) findViewById(R.id.editShipName);
        editDate = (EditText) findViewById(R.id.editDate);
        editNumber = (EditText) findViewById(R.id.editNumber);
        editSubsidy = (EditText) findViewById(R.id.editSubsidy);
        subsidyStadanLinear = (LinearLayout) findViewById(R.id.subsidyStadanLinear);
        reserveButton = (Button) findViewById(R.id.reserveButton);
        searchShipLayout = (LinearLayout) findViewById(R.id.searchShipLayout);
        searchListView = (TouchListView) findViewById(R.id.searchListView);
        subsidyStandard = (RelativeLayout) findViewById(R.id.subsidyStandard);
        //梯度价格
        txtLessFive = (TextView) findViewById(R.id.txtLessFive);
        txtLessTen = (TextView) findViewById(R.id.txtLessTen);
        txtLargeTen = (TextView) findViewById(R.id.txtLargeTen);
        okButton = (Button) findViewById(R.id.okButton);
        //提交
        conformRelative = (RelativeLayout) findViewById(R.id.conformRelative);
        txtCancle = (TextView) findViewById(R.id.txtCancle);
        txtSubmit = (TextView) findViewById(R.id.txtSubmit);
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        submitProcess = (ProgressBar) findViewById(R.id.submitProcess);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        webview = (TouchWebView) findViewById(R.id.webview);
        shipLinearLayout = (LinearLayout) findViewById(R.id.shipLinearLayout);
        //以上
        txtLargeInfo = (TextView) findViewById(R.id.txtLargeInfo);
        //区间
        txtMiddleInfo = (TextView) findViewById(R.id.txtMiddleInfo);
        //以下
        txtLessInfo = (TextView) findViewById(R.id.txtLessInfo);
        lineView = findViewById(R.id.lineView);
        smallSubsidyStandard = (RelativeLayout) findViewById(R.id.smallSubsidyStandard);
        smallTxtLargeInfo = (TextView) findViewById(R.id.smallTxtLargeInfo);
        smallTxtLargeTen = (TextView) findViewById(R.id.smallTxtLargeTen);
        smallTxtMiddleInfo = (TextView) findViewById(R.id.smallTxtMiddleInfo);
        smallTxtLessTen = (TextView) findViewById(R.id.smallTxtLessTen);
        smallTxtLessInfo = (TextView) findViewById(R.id.smallTxtLessInfo);
        smallTxtLessFive = (TextView) findViewById(R.id.smallTxtLessFive);
        smallOkButton = (Button) findViewById(R.id.smallOkButton);
        // All these views share the activity's single onClick, which dispatches on the view ID.
        smallOkButton.setOnClickListener(this);
        subsidyStandard.setOnClickListener(this);
        conformRelative.setOnClickListener(this);
        okButton.setOnClickListener(this);
        txtStationName.setOnClickListener(this);
        editDate.setOnClickListener(this);
        editNumber.setOnClickListener(this);
        subsidyStadanLinear.setOnClickListener(this);
        reserveButton.setOnClickListener(this);
        txtCancle.setOnClickListener(this);
        txtSubmit.setOnClickListener(this);
        // The decimal filter runs alongside a 9-character cap on the whole entry, so for example
        // 12345.678 fills the field.
        editNumber.setFilters(new InputFilter[]{lengthfilter, new InputFilter.LengthFilter(9)});
        setupUI(rootView);
        //得到加油站列表
        List<String> listString = new ArrayList<>();
        // Station list request with no parameters; its answer fills data and stationModels through
        // getStationListHandler, which the station picker depends on.
        ThreadPoolUtils.execute(new HttpPostThread(getStationListHandler, APIAdress.RefuelClass, APIAdress.GetStationList, listString));
        Intent intent = getIntent();
        // Station ID and name come from the Intent that started this screen and are the defaults
        // until the user picks another station.
        stationId = intent.getStringExtra("stationId");
        selectedStationName = intent.getStringExtra("stationName");
        //加油站
        txtStationName.setText(selectedStationName);
        // Both requests answer asynchronously, so min, max and the tier rates stay zero and oilId
        // stays at its default until their handlers run.
        getStationDetails(stationId);
        getOilListByStationId(stationId);
        // Starts a ship search on every edit, except the one edit caused by picking a search
        // result.
        editShipName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // isSelected is true only for the setText made by a result pick, so that one
                // change closes the result list and resets the flag instead of starting a new
                // search.
                if (!isSelected) {
                    shipLinearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    lineView.setVisibility(View.VISIBLE);
                    shipName = s.toString();
                    // A non-empty name triggers a fuzzy search by name; an empty field sends an
                    // empty name together with the access token.
                    if (!shipName.equalsIgnoreCase("")) {
                        List<String> shipStrings = new ArrayList<>();
                        shipStrings.add("name:" + shipName);
                        shipStrings.add("access_token:");
                        shipStrings.add("type:");
                        ThreadPoolUtils.execute(new HttpPostThread(Searchhand,
                                nethand, APIAdress.ShipClass,
                                APIAdress.QueryShipListWithPageMethod,
                                shipStrings));
                        // Keeps the cursor at the end of the typed name.
                        editShipName.setSelection(shipName.length());
                    } else {
                        List<String> shipStrings = new ArrayList<>();
                        shipStrings.add("name:");
                        shipStrings.add("access_token:" + getAccessToken());
                        shipStrings.add("type:");
                        ThreadPoolUtils.execute(new HttpPostThread(Searchhand, nethand, APIAdress.ShipClass,
                                APIAdress.QueryShipListWithPageMethod, shipStrings));
                    }
                } else {
                    searchShipLayout.setVisibility(View.GONE);
                    isSelected = false;
                }
            }
        });
        // Gaining focus with an empty field sends the same empty-name query as the watcher, so
        // results appear before typing; losing focus always hides the result list.
        editShipName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    shipLinearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    lineView.setVisibility(View.VISIBLE);
                    editShipName.setSelection(editShipName.length());

                    // After a result has been picked, refocusing hides the list instead of
                    // querying again.
                    if (!isSelected) {
                        if (editShipName.getText().toString().equalsIgnoreCase("")) {
                            List<String> shipStrings = new ArrayList<>();
                            shipStrings.add("name:");
                            shipStrings.add("access_token:" + getAccessToken());
                            shipStrings.add("type:");
                            ThreadPoolUtils.execute(new HttpPostThread(Searchhand, nethand, APIAdress.ShipClass,
                                    APIAdress.QueryShipListWithPageMethod, shipStrings));
                        }
                    } else {
                        searchShipLayout.setVisibility(View.GONE);
                    }
                } else {
                    searchShipLayout.setVisibility(View.GONE);
                }
            }
        });
        // Moves the cursor to the end of the amount whenever the field gains focus.
        editNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editNumber.setSelection(editNumber.length());
                }
            }
        });
        // A picked result becomes shipName and is written into the field. isSelected is set first
        // so that the afterTextChanged call caused by setText hides the list instead of searching
        // again.
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isSelected = true;
                shipName = searchBoatModels.get(position).getName();
                searchShipLayout.setVisibility(View.GONE);
                //去掉焦点
                editShipName.clearFocus();
                editShipName.setText(shipName);
                editShipName.setSelection(editShipName.length());
                // The keyboard is hidden only when the window already has a decor view.
                View v = getWindow().peekDecorView();
                if (v != null) {
                    //得到输入管理对象
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    //输入法隐藏
                    imm.hideSoftInputFromWindow(editShipName.getWindowToken(), 0);
                }
                // Restores the bottom-border background and hides the divider, undoing the white
                // editing style set by the watcher and focus listener.
                shipLinearLayout.setBackgroundResource(R.drawable.linearlayout_bottom_style);
                lineView.setVisibility(View.GONE);
            }
        });

        // Recomputes the subsidy estimate locally from the amount and the tier values loaded from
        // station details, on every edit of the amount.
        editNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field resets reserveCount to 0, which the reserve button then rejects
                // as a missing amount.
                if (s.toString().equalsIgnoreCase("")) {
                    reserveCount = 0;
                    editSubsidy.setText("0.00");
                } else {
                    try {
                        // Text such as a lone "." fails to parse and is handled in the catch
                        // below.
                        reserveCount = Double.parseDouble(s.toString());
                        // Zero leaves the subsidy field as it was; only positive amounts are
                        // priced.
                        if (reserveCount > 0) {
                            // Both bounds stay zero until a station detail response with subsidy
                            // tiers arrives, so zero here means no tiers are known.
                            if (min != 0 && max != 0) {
                                double subsidyPrice = 0;
                                // Tier choice with min 5 and max 10: an amount of 3 uses lessFive,
                                // 7 uses lessTen, and 10 or more uses largeTen; at a rate of 0.2,
                                // the amount 7 gives 1.4.
                                if (reserveCount < min) {
                                    subsidyPrice = reserveCount * lessFive;
                                } else {
                                    if (reserveCount < max) {
                                        subsidyPrice = reserveCount * lessTen;
                                    } else {
                                        subsidyPrice = reserveCount * largeTen;
                                    }

                                }
                                // The ".00" pattern keeps two decimals and has no required integer
                                // digit, so 1.4 shows as "1.40" and 0.5 shows as ".50".
                                DecimalFormat df = new DecimalFormat(".00");
                                editSubsidy.setText(df.format(subsidyPrice));
                            } else {
                                Toast.makeText(getApplicationContext(), "当前加油站没有加油补贴", Toast.LENGTH_SHORT).show();

                            }
                            editNumber.setSelection(s.toString().length());
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "您输入的含有非数字字符,请重新输入", Toast.LENGTH_LONG).show();
                        // Clearing the field re-enters this watcher with empty text, which resets
                        // reserveCount and the subsidy display.
                        editNumber.setText("");
                    }
                }
            }
        });
        // The date is chosen through its dialog on click, and the subsidy field is display only,
        // so neither takes keyboard focus.
        editDate.setFocusable(false);
        editSubsidy.setFocusable(false);
        editShipName.clearFocus();
        editNumber.clearFocus();
        DisplayMetrics dm = new DisplayMetrics();
        //获取宽、高
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width in pixels; onClick shows the wide subsidy panel only when it is above 480.
        screenWidth = dm.widthPixels;

    }

    /**
     * Replaces the local estimate with the total subsidy computed by the server after a station
     * change; the field is updated only when status is true.
     */
    private Handler calSubsidyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String json = String.valueOf(msg.obj);
                try {
                    JSONObject object = new JSONObject(json);
                    object = object.getJSONObject("result");
                    boolean status = object.getBoolean("status");
                    if (status) {
                        String thesePrices = object.getString("total_subsidy_price");
                        // A plain "0" is shown as "0.00"; any other value is parsed and formatted,
                        // for example "12.5" becomes "12.50".
                        if (thesePrices.equalsIgnoreCase("0")) {
                            editSubsidy.setText("0.00");
                        } else {
                            float totalSubsidyPrice = Float.parseFloat(thesePrices);
                            DecimalFormat df = new DecimalFormat(".00");
                            editSubsidy.setText(df.format(totalSubsidyPrice));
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

    //根据加油站ID获取加油类型
    public void getOilListByStationId(String stationId) {
        List<String> stringList = new ArrayList<>();
        stringList.add("id:" + stationId);
        ThreadPoolUtils.execute(new HttpPostThread(getOilListByStationIdHandler,
                APIAdress.RefuelClass, APIAdress.GetOilListByStationId, stringList));
    }

    /**
     * Chooses oilId as the ID of the first oil type whose name contains the literal text; without
     * a match or with no data, it falls back to "1".
     */
    private Handler getOilListByStationIdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String json = String.valueOf(msg.obj);
                try {
                    JSONObject object = new JSONObject(json);
                    object = object.getJSONObject("result");
                    boolean status = object.getBoolean("status");
                    if (status) {
                        String oildata = object.get("data").toString();
                        // A JSON null in data turns into the text "null" here, which is treated
                        // like an empty list.
                        if (!oildata.equalsIgnoreCase("null")) {
                            JSONArray dataArray = object.getJSONArray("data");
                            if (dataArray.length() > 0) {
                                List<OilModel> oilModels = JsonHelper.fromJsonToJava(dataArray, OilModel.class);
                                // Reset before scanning so that a previous station's ID does not
                                // survive when nothing matches.
                                oilId = "1";
                                for (int i = 0; i < oilModels.size(); i++) {
                                    if (oilModels.get(i).getName().contains("柴油")) {
                                        oilId = oilModels.get(i).getId();
                                        break;
                                    }
                                }
                            } else {
                                oilId = "1";
                            }
                        } else {
                            oilId = "1";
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

    //得到加油站的详情
    public void getStationDetails(String stationId) {
        List<String> stringList = new ArrayList<>();
        stringList.add("id:" + stationId);
        ThreadPoolUtils.execute(new HttpPostThread(getStationDetailsHandler,
                APIAdress.RefuelClass, APIAdress.GetStationDetails, stringList));
    }

    /**
     * Rebuilds model and the tier values from the detail response, starting from zeros each time
     * so that a previous station's tiers never linger.
     */
    private Handler getStationDetailsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String json = String.valueOf(msg.obj);
                try {
                    JSONObject object = new JSONObject(json);
                    JSONObject object1 = object.getJSONObject("result");
                    boolean status = object1.getBoolean("status");
                    if (status) {
                        model = null;
                        min = 0;
                        max = 0;
                        lessFive = 0;
                        lessTen = 0;
                        largeTen = 0;
                        Object dataObject = object1.get("data");
                        //处理返回数据为空的情况
                        if (dataObject == null || (dataObject instanceof JSONArray)) {
                        } else {
                            model = new StationModel();
                            JSONObject data = (JSONObject) dataObject;
                            Object affObject = data.get("station");
                            // Each part is stored only when it is not an array, so empty parts
                            // remain unset in the model.
                            if (!(affObject instanceof JSONArray)) {
                                model.setStation(affObject);
                            }
                            Object typeObject = data.get("price");
                            if (!(typeObject instanceof JSONArray)) {
                                model.setPrice(typeObject);
                            }
                            Object priceObject = data.get("subsidy_price");
                            if (!(priceObject instanceof JSONArray)) {
                                model.setSubsidy_price(priceObject);
                            }
                            // A JSON null comes back from getString as the text "null", which
                            // hides the web view; otherwise the HTML is rendered inline.
                            String ruleContent = data.getString("rule_content");
                            if (ruleContent == null || ruleContent.equalsIgnoreCase("null")) {
                                webview.setVisibility(View.GONE);
                            } else {
                                webview.loadDataWithBaseURL(null, ruleContent, "text/html", "utf-8", null);
                            }
                            if (priceObject instanceof JSONObject) {
                                JSONObject subsidyPriceObject = (JSONObject) priceObject;
                                // The rate keys are built from the bounds: min 5 and max 10 give
                                // "0-5", "5-10" and "10-0" for the low, middle and top tiers.
                                min = Integer.parseInt(subsidyPriceObject.getString("min"));
                                max = Integer.parseInt(subsidyPriceObject.getString("max"));
                                String LargeTen = max + "-0";
                                String LessTen = min + "-" + max;
                                String LessFive = "0" + "-" + min;
                                String LessFiveMoney = subsidyPriceObject.get(LessFive).toString();
                                lessFive = Double.parseDouble(LessFiveMoney);
                                String LessTenMoney = subsidyPriceObject.get(LessTen).toString();
                                lessTen = Double.parseDouble(LessTenMoney);
                                String LargeTenMoney = subsidyPriceObject.get(LargeTen).toString();
                                largeTen = Double.parseDouble(LargeTenMoney);
                            }
                        }
                    } else {
                        // On a false status, the error text is read from the outer object, not
                        // from result.
                        Toast.makeText(getApplicationContext(), object.getString("error"), Toast.LENGTH_LONG).show();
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
    //模糊查询
    private Handler Searchhand = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String json = String.valueOf(msg.obj);
                JSONObject searchAObject;
                try {
                    searchAObject = new JSONObject(json);
                    searchAObject = searchAObject.getJSONObject("result");
                    boolean status = searchAObject.getBoolean("status");
                    if (status) {
                        JSONArray searchAJSonArray = searchAObject
                                .getJSONArray("data");
                        if (searchAJSonArray.length() > 0) {
                            searchShipLayout.setVisibility(View.VISIBLE);
                            searchBoatModels = JsonHelper.fromJsonToJava(searchAJSonArray, BoatModel.class);
                            // The list shows at most three 40dp rows: two results give 80dp, and
                            // five results give 120dp with scrolling.
                            if (searchBoatModels.size() < 3) {
                                ViewGroup.LayoutParams layoutParams = searchListView.getLayoutParams();
                                layoutParams.height = searchBoatModels.size() * DensityUtil.dip2px(getApplicationContext(), 40f);
                                searchListView.setLayoutParams(layoutParams);
                            } else {
                                ViewGroup.LayoutParams layoutParams = searchListView.getLayoutParams();
                                layoutParams.height = DensityUtil.dip2px(getApplicationContext(), 40f) * 3;
                                searchListView.setLayoutParams(layoutParams);
                            }
                            SimpleAdapter sadapter = new SimpleAdapter(getApplicationContext(), searchBoatModels);
                            searchListView.setAdapter(sadapter);

                        } else {
                            // An empty result or a false status hides the list and shows a short
                            // toast.
                            searchShipLayout.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), "搜索不到相关船舶", Toast.LENGTH_SHORT)
                                    .show();
                        }

                    } else {
                        searchShipLayout.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "搜索不到相关船舶", Toast.LENGTH_SHORT)
                                .show();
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

    //搜索加油站
    private Handler getStationListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String json = String.valueOf(msg.obj);
                try {
                    JSONObject object = new JSONObject(json);
                    JSONObject resultObject = object.getJSONObject("result");
                    boolean status = resultObject.getBoolean("status");
                    if (status) {
                        Object dataObject = resultObject.get("data");
                        //处理返回数据为空的情况
                        if (dataObject == null || !(dataObject instanceof JSONArray)) {

                        } else {
                            JSONArray jsonArray = resultObject.getJSONArray("data");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                // data is rebuilt from scratch on each non-empty response.
                                data = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    StationModel model = new StationModel();
                                    JSONObject stationData = jsonArray.getJSONObject(i);
                                    Object affObject = stationData.get("station");
                                    if (!(affObject instanceof JSONArray)) {
                                        model.setStation(affObject);
                                    }
                                    Object typeObject = stationData.get("price");
                                    if (!(typeObject instanceof JSONArray)) {
                                        model.setPrice(typeObject);
                                    }
                                    Object priceObject = stationData.get("subsidy_price");
                                    if (!(priceObject instanceof JSONArray)) {
                                        model.setSubsidy_price(priceObject);
                                    }
                                    data.add(model);
                                }
                                stationModels = new ArrayList<>();
                                for (int i = 0; i < data.size(); i++) {
                                    Object obj = data.get(i).getStation();
                                    OilStationModel station = null;
                                    if (obj instanceof JSONObject) {
                                        JSONObject stationObject = (JSONObject) obj;
                                        station = JsonHelper.fromJsonToJava(stationObject, OilStationModel.class);
                                    }
                                    // Entries whose station part is not a JSON object are skipped,
                                    // so stationModels can be shorter than data.
                                    if (station != null)
                                        stationModels.add(station);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), object.getString("error"), Toast.LENGTH_LONG).show();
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

    //得到最大预约天数
    private Handler getMaxResvDayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String json = String.valueOf(msg.obj);
                try {
                    JSONObject object = new JSONObject(json);
                    object = object.getJSONObject("result");
                    // Defaults to 7 choices; a successful response of "6" gives 7, that is today
                    // plus the next six days.
                    int day = 7;
                    if (object.getBoolean("status")) {
                        String dayString = object.getString("data");
                        day = Integer.parseInt(dayString) + 1;

                    }
                    // Each entry starts with a ten-character yyyy-MM-dd part followed by a day
                    // name in the device locale; submission keeps only those first ten characters.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd EEE");
                    Date dt = new Date();
                    List<Date> lstDate = getDateAfterWeek(dt, day);
                    // The list is filled only once, so the day count from later responses does not
                    // change the choices.
                    if (dateList == null) {
                        dateList = new ArrayList<>();

                        for (int i = 0; i < lstDate.size(); i++) {
                            DialgItemModel itemModel = new DialgItemModel();
                            itemModel.setItemText(sdf.format(lstDate.get(i)));
                            dateList.add(itemModel);
                        }
                    }
                    // Dialog and OK listener are created on first use; later taps reuse the same
                    // dialog.
                    if (selectedDateDialog == null) {
                        selectedDateDialog = new ActionListViewDialog(OilReserveActivity.this).builder(dateList);
                        selectedDateDialog.setTitle("预约加油日期");
                        selectedDateDialog.getOkTextView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An empty selection keeps the dialog open and shows a toast
                                // instead of writing a date.
                                selectedDate = selectedDateDialog.getSelectedValue();
                                if (selectedDate != null && !selectedDate.equalsIgnoreCase("")) {
                                    //加油日期
                                    editDate.setText(selectedDate);
                                    selectedDateDialog.dismiss();
                                } else {
                                    Toast.makeText(getApplicationContext(), "\"加油日期\"不能为空", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        selectedDateDialog.show();
                    } else {
                        selectedDateDialog.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "预约失败", Toast.LENGTH_SHORT).show();
                submitProcess.setVisibility(View.GONE);
            }
            super.handleMessage(msg);
        }
    };

    //提交预约信息
    private Handler reseverSubmitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String json = String.valueOf(msg.obj);
                try {
                    JSONObject object = new JSONObject(json);
                    object = object.getJSONObject("result");
                    if (object.getBoolean("status")) {
                        orderId = object.getString("id");
                        Intent intent = new Intent(getApplicationContext(), ReserveResultActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("stationId", stationId);
                        intent.putExtra("stationName", selectedStationName);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "预约失败", Toast.LENGTH_SHORT).show();
                    }
                    // Hides the progress bar after a response with a readable status, whether the
                    // booking succeeded or not.
                    submitProcess.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A non-200 message also hides the progress bar shown by txtSubmit.
                Toast.makeText(getApplicationContext(), "预约失败", Toast.LENGTH_SHORT).show();
                submitProcess.setVisibility(View.GONE);
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Dispatches every registered tap by view ID: opens the pickers, shows or hides the subsidy
     * panels, validates the form, and submits.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editDate:
                // Every date tap fetches the horizon again; the handler then shows the dialog, so
                // nothing opens if the request fails.
                ThreadPoolUtils.execute(new HttpPostThread(getMaxResvDayHandler,
                        APIAdress.RefuelClass, APIAdress.GetMaxResvDay, null));
                break;
            case R.id.txtStationName:
                // When the station list has not loaded, the tap shows a toast and asks for the
                // list again; the user must tap again once it arrives.
                if (stationModels == null) {
                    Toast.makeText(getApplicationContext(), "加油站列表加载中,请稍后再试", Toast.LENGTH_SHORT).show();
                    ThreadPoolUtils.execute(new HttpPostThread(getStationListHandler, APIAdress.RefuelClass, APIAdress.GetStationList, new ArrayList<String>()));
                    break;
                }
                // Items and dialog are built once; the selected mark comes from the station name
                // held at that moment.
                if (stationDialog == null) {
                    if (showStationNameList == null) {
                        showStationNameList = new ArrayList<>();
                        for (int i = 0; i < stationModels.size(); i++) {
                            DialgItemModel itemModel = new DialgItemModel();
                            OilStationModel stationModel = stationModels.get(i);
                            itemModel.setItemId(stationModel.getId());
                            itemModel.setItemText(stationModel.getName());
                            if (selectedStationName.equals(stationModel.getName())) {
                                itemModel.setSelectedState(true);
                            }
                            showStationNameList.add(itemModel);
                        }
                    }
                    stationDialog = new ActionListViewDialog(this).builder(showStationNameList);
                    stationDialog.setTitle("加油站列表");
                    stationDialog.getOkTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming a station refreshes details and oil types and asks the
                            // server for a new subsidy total.
                            stationId = stationDialog.getSelectedId();
                            selectedStationName = stationDialog.getSelectedValue();
                            if (selectedStationName != null && !selectedStationName.equalsIgnoreCase("")) {
                                txtStationName.setText(selectedStationName);
                                stationDialog.dismiss();
                                //得到加油站详情
                                getStationDetails(stationId);
                                getOilListByStationId(stationId);
                                //计算加油补贴
                                List<String> subsidyStrings = new ArrayList<>();
                                subsidyStrings.add("station_id:" + stationId);
                                subsidyStrings.add("oil_id:" + oilId);
                                // The amount is written with Java's double formatting, so 12.5 is
                                // sent as 12.5 and 12 as 12.0.
                                subsidyStrings.add("resv_amount:" + reserveCount);
                                ThreadPoolUtils.execute(new HttpPostThread(calSubsidyHandler, nethand, APIAdress.RefuelClass,
                                        APIAdress.CalSubsidy, subsidyStrings));
                            } else {
                                Toast.makeText(getApplicationContext(), "\"加油站点\"不能为空", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    stationDialog.show();

                } else {
                    stationDialog.show();
                }
                break;
            case R.id.subsidyStadanLinear:
                //补贴参考
                Object priceObject = model == null ? null : model.getSubsidy_price();
                if (priceObject == null) {
                    Toast.makeText(getApplicationContext(), "当前加油站没有加油补贴", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        if (priceObject instanceof JSONObject) {
                            JSONObject subsidyPriceObject = (JSONObject) priceObject;
                            // Re-reads the bounds and rates from the stored model, overwriting the
                            // fields the amount watcher prices with.
                            min = Integer.parseInt(subsidyPriceObject.getString("min"));
                            max = Integer.parseInt(subsidyPriceObject.getString("max"));
                            String LargeTen = max + "-0";
                            String LessTen = min + "-" + max;
                            String LessFive = "0" + "-" + min;
                            // Screens wider than 480 pixels use the wide panel, and narrower ones
                            // use the small panel; both are filled the same way.
                            if (screenWidth > 480) {
                                subsidyStandard.setVisibility(View.VISIBLE);
                                String LessFiveMoney = subsidyPriceObject.get(LessFive).toString();
                                lessFive = Double.parseDouble(LessFiveMoney);
                                txtLessFive.setText(LessFiveMoney);
                                String LessTenMoney = subsidyPriceObject.get(LessTen).toString();
                                lessTen = Double.parseDouble(LessTenMoney);
                                txtLessTen.setText(LessTenMoney);
                                String LargeTenMoney = subsidyPriceObject.get(LargeTen).toString();
                                largeTen = Double.parseDouble(LargeTenMoney);
                                txtLargeTen.setText(LargeTenMoney);
                                // The labels give the three ranges: at least max, between min and
                                // max, and below min.
                                txtLargeInfo.setText("油量≥" + max);
                                txtMiddleInfo.setText(max + ">" + "油量≥" + min);
                                txtLessInfo.setText("油量<" + min);
                            } else {
                                smallSubsidyStandard.setVisibility(View.VISIBLE);
                                String LessFiveMoney = subsidyPriceObject.get(LessFive).toString();
                                lessFive = Double.parseDouble(LessFiveMoney);
                                smallTxtLessFive.setText(LessFiveMoney);
                                String LessTenMoney = subsidyPriceObject.get(LessTen).toString();
                                lessTen = Double.parseDouble(LessTenMoney);
                                smallTxtLessTen.setText(LessTenMoney);
                                String LargeTenMoney = subsidyPriceObject.get(LargeTen).toString();
                                largeTen = Double.parseDouble(LargeTenMoney);
                                smallTxtLargeTen.setText(LargeTenMoney);
                                smallTxtLargeInfo.setText("油量≥" + max);
                                smallTxtMiddleInfo.setText(max + ">" + "油量≥" + min);
                                smallTxtLessInfo.setText("油量<" + min);
                            }
                        }
                        // A subsidy part stored as an array means the station has no tiers.
                        if (priceObject instanceof JSONArray) {
                            Toast.makeText(getApplicationContext(), "当前加油站没有加油补贴", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(getApplicationContext(), "当前加油站没有加油补贴", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.okButton:
                subsidyStandard.setVisibility(View.GONE);
                break;
            case R.id.smallOkButton:
                smallSubsidyStandard.setVisibility(View.GONE);
                break;
            case R.id.reserveButton:
                // Checks station, then ship name, then date, then amount, and shows a toast for
                // the first one missing; only a complete form opens the confirm overlay.
                if (selectedStationName != null && !selectedStationName.equalsIgnoreCase("")) {
                    //加油船名
                    if (shipName == null || shipName.equalsIgnoreCase("")) {
                        Toast.makeText(getApplicationContext(), "\"加油船名\"不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        if (selectedDate == null || selectedDate.equalsIgnoreCase("")) {
                            Toast.makeText(getApplicationContext(), "\"加油日期\"不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            // reserveCount is 0 when the field is empty, so this catches a missing
                            // amount.
                            if (reserveCount == 0) {
                                Toast.makeText(getApplicationContext(), "\"加油量\"不能为空", Toast.LENGTH_SHORT).show();
                            } else {
                                // Sending happens only when the user taps txtSubmit inside this
                                // overlay.
                                conformRelative.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "\"加油站点\"不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.txtCancle:
                conformRelative.setVisibility(View.GONE);
                break;
            case R.id.txtSubmit:
                // Swaps the confirm overlay for the progress bar, which reseverSubmitHandler hides
                // again.
                conformRelative.setVisibility(View.GONE);
                submitProcess.setVisibility(View.VISIBLE);
                //提交预约
                List<String> paramsList = new ArrayList<>();
                paramsList.add("station_id:" + stationId);
                paramsList.add("oil_id:" + oilId);
                paramsList.add("resv_amount:" + reserveCount);
                // Reachable only after the reserve button checked selectedDate, and the cut keeps
                // the yyyy-MM-dd part of the dialog's text.
                paramsList.add("resv_date:" + selectedDate.substring(0, 10).toString());
                paramsList.add("resv_time:");
                paramsList.add("ship_name:" + shipName);
                paramsList.add("access_token:" + getAccessToken());
                // The source parameter is always sent as 2.
                paramsList.add("source" + ":" + "2");
                ThreadPoolUtils.execute(new HttpPostThread(reseverSubmitHandler, nethand,
                        APIAdress.RefuelClass, APIAdress.ReseverSubmit, paramsList));
                break;

        }

    }

    //从指定日期起连续day天的日期列表
    public static List<Date> getDateAfterWeek(Date date, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        List<Date> lstDate = new ArrayList<>();

        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE));
        lstDate.add(calendar.getTime());
        for (int i = 1; i < day; i++) {
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
            Date resultDate = calendar.getTime();

            lstDate.add(resultDate);
        }
        return lstDate;
    }

    /**
     * Adapter for the ship search list; it shows each boat's name and uses the list position as
     * the item ID.
     */
    final class SimpleAdapter extends BaseAdapter {
        List<BoatModel> data;
        Context context;
        LayoutInflater inflater;

        public SimpleAdapter(Context context, List<BoatModel> data) {
            this.data = data;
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
            // Reuses a recycled row and its Holder when one is passed in, inflating a new row only
            // when convertView is null.
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.search_boat_item, null);
                holder.shipName = (TextView) convertView.findViewById(R.id.txtShipName);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.shipName.setText(data.get(position).getName());
            return convertView;
        }

        private class Holder {
            //船名
            TextView shipName;
        }
    }
}
