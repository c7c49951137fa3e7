/*
 * Books a fuel order at one station for a ship. The station name, listed price, station ID and
 * device-code flag arrive as Intent extras, and the user then picks or types a ship name, a date
 * and an amount before the page posts the order. Ship names are requested in onResume and again
 * when the name box is emptied; getListHandler stores them in holderModels, and the name box's
 * TextWatcher filters them into result for the drop-down adapter. The amount watcher keeps
 * tvPriceNeedPay, tvAllMoney and tvWeight current, and submission reads the price fields back from
 * tvPriceNeedPay, so that view is the single source of the sent total.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.individualtravelers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.util.NoDoubleClickListener;
import com.example.haoyunhl.model.NameModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.BigDecimalUtil;
import com.example.haoyunhl.utils.DateTimeHelper;
import com.example.haoyunhl.utils.DecimalDigitsInputFilter;
import com.example.haoyunhl.utils.DensityUtil;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.widget.HeadTitle;
import com.example.haoyunhl.widget.TouchListView;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击立即加油
 * 选择加油船、选择加油量，不用选油品
 */
public class OilAddActivity extends BaseActivity {

    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvPriceGP)
    TextView tvPriceGP;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.searchListView)
    TouchListView searchListView;
    @BindView(R.id.searchLayout)
    LinearLayout searchLayout;
    @BindView(R.id.etSBM)
    EditText etSBM;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.etGkName)
    EditText etGkName;
    @BindView(R.id.etPerName)
    EditText etPerName;
    @BindView(R.id.rlDate)
    RelativeLayout rlDate;
    @BindView(R.id.tvYHPrice)
    TextView tvYHPrice;
    @BindView(R.id.etJYL)
    EditText etJYL;
    @BindView(R.id.tvAllMoney)
    TextView tvAllMoney;
    @BindView(R.id.tvPriceNeedPay)
    TextView tvPriceNeedPay;
    @BindView(R.id.ivAgree)
    ImageView ivAgree;
    @BindView(R.id.tvFWXY)
    TextView tvFWXY;
    @BindView(R.id.tvSure)
    TextView tvSure;
    @BindView(R.id.rlYH)
    RelativeLayout rlYH;
    @BindView(R.id.tvDT)
    TextView tvDT;
    @BindView(R.id.tvWeight)
    TextView tvWeight;
    @BindView(R.id.rlrootview)
    RelativeLayout rlrootview;

    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tv0)
    TextView tv0;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.bootom)
    RelativeLayout bootom;
    @BindView(R.id.rlSBM)
    RelativeLayout rlSBM;

    private String stationName = "";
    private String stationID = "";//网点ID
    /**
     * Parsed with Double.parseDouble on every non-zero amount change and sent unchanged as
     * listing_price, so it must hold a number.
     */
    private String gpPrice = ""; //网点挂牌价
    private TimePickerView mStartDatePickerView;

    /**
     * Set by a row tap just before the row writes its name into etName, so the afterTextChanged
     * that follows hides the list and clears the flag instead of filtering; a later typed change
     * filters again.
     */
    private boolean isSelected = false;
    /**
     * Set to true once a non-empty list arrives; both branches that read it hide the drop-down the
     * same way.
     */
    private boolean hasData = false;
    /**
     * Both submit paths post only while this is true; otherwise they show a toast and leave tvSure
     * enabled.
     */
    private boolean isAgree = true;//是否同意服务协议  默认为同意
    /**
     * Compared with "0" in onCreate to choose whether the device-code row is shown.
     */
    private String isCode  = ""; //是否有设备码
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_add);
        ButterKnife.bind(this);
        //接收从上一层过来的数据
        Intent intent = getIntent();
        stationName = intent.getStringExtra("stationName");
        gpPrice = intent.getStringExtra("gpPrice");
        stationID = intent.getStringExtra("stationID");
        isCode = intent.getStringExtra("isCode");
        // equals is called on the extra directly, so the caller must supply isCode. "0" hides
        // rlSBM and any other value shows it; the code field is still sent either way, with
        // whatever etSBM holds.
        if (isCode.equals("0")){  //船无设备
            rlSBM.setVisibility(View.GONE);
        }else {  //船有设备
            rlSBM.setVisibility(View.VISIBLE);
        }
        // Built here so the tvDate click in onViewClicked can call show() on it.
        initStartTimePicker();
        tvName.setText(stationName);
        tvPriceGP.setText(gpPrice + "元/吨");
        // result must exist before the name watcher first runs, because that watcher clears and
        // refills it.
        result = new ArrayList<>();
        // A tap only reopens the drop-down; it shows whichever adapter was set last.
        etName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchLayout.setVisibility(View.VISIBLE);
            }
        });
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Typed changes filter the list. A change caused by a row tap takes the else
                // branch once.
                if (!isSelected) { //手动输入，未从列表中选择
                    // The match is a case-sensitive substring test with contains: typing "ab"
                    // keeps "Cab" and "abc" but not "AB".
                    if (!s.toString().equalsIgnoreCase("")) {  //输入框有值时按船名筛选
                        result.clear();  //清除
                        if (holderModels != null) {
                            for (int i = 0; i < holderModels.size(); i++) {
                                if (holderModels.get(i).getName().contains(s.toString())) {
                                    result.add(holderModels.get(i));
                                }
                            }
                        }
                        Log.e("result-----", result.size() + "");
                        if (result.size() > 0) {
                            ViewGroup.LayoutParams params = searchListView.getLayoutParams();
                            // The height is 40dp per match with no cap on this path, e.g. two
                            // matches give 2 × dip2px(40). When nothing matches, the drop-down is
                            // hidden.
                            params.height = result.size() * DensityUtil.dip2px(getApplicationContext(), 40);
                            searchListView.setLayoutParams(params);
                            SimpleAdapter resultAdapter = new SimpleAdapter(OilAddActivity.this, result);
                            searchListView.setAdapter(resultAdapter);
                            searchLayout.setVisibility(View.VISIBLE);
                        } else {
                            if (hasData) {
                                searchLayout.setVisibility(View.GONE);
                            } else {
                                searchLayout.setVisibility(View.GONE);
                            }
                        }
                    } else {  //输入框没有值
                        // When the box is emptied, the drop-down is shown and the list is
                        // requested again. getListHandler then resets the adapter to the full list
                        // and hides the drop-down.
                        if (holderModels != null && !etName.getText().toString().equals("")) {
                            ViewGroup.LayoutParams params = searchListView.getLayoutParams();
                            params.height = DensityUtil.dip2px(getApplicationContext(), 40) * 3;
                            searchListView.setLayoutParams(params);
                            SimpleAdapter resultAdapter = new SimpleAdapter(OilAddActivity.this, holderModels);
                            searchListView.setAdapter(resultAdapter);
                            searchLayout.setVisibility(View.VISIBLE);
                        } else if (holderModels != null && etName.getText().toString().equals("")) {
                            searchLayout.setVisibility(View.VISIBLE);
                            List<String> params = new ArrayList<>();
                            params.add("access_token:"+getAccessToken());
                            ThreadPoolUtils.execute(new HttpPostThread(getListHandler, APIAdress.OIL, APIAdress.OIL_FILL, params));
                        }else {
                            searchLayout.setVisibility(View.VISIBLE);
                            List<String> params = new ArrayList<>();
                            params.add("access_token:" + getAccessToken());
                            ThreadPoolUtils.execute(new HttpPostThread(getListHandler, APIAdress.OIL, APIAdress.OIL_FILL, params));
                        }
                    }
                } else {
                    // Consumes the flag set by a row tap, so only that one text change skips
                    // filtering.
                    searchLayout.setVisibility(View.GONE);
                    isSelected = false;
                }
            }
        });
        // The input filter acts on each edit before the watchers below see the text.
        etJYL.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(1)});
        //输入加油量后对应的总价
        etJYL.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the amount at 100. For example, "1005" parses to 1005, which is over 100,
                // so the box becomes "100" with the cursor at the end. setText runs both watchers
                // again with the new text.
                String  jyl = s.toString();
                if (!jyl.equals("")){
                    if ((Double.parseDouble(jyl))>100){
                        etJYL.setText("100");
                        etJYL.setSelection(etJYL.length());
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                String a = s.toString();
                if (s.toString().length() > 1) {
                    // Drops one leading zero from whole numbers longer than one character: "05"
                    // becomes "5", while "0.5" and a lone "0" are kept. Because s.replace fires
                    // afterTextChanged again, "005" loses one zero per pass until it is "5".
                    if (a.startsWith("0") && !a.contains(".")) {// 去掉整数开头多余的0
                        s.replace(0, 1, "");
                    }
                }
                // Empty text and "0" both reset the three totals to zero. This matches the submit
                // check, which rejects those same two values.
                if (!s.toString().equals("") && !s.toString().equals("0")) {
                    double price = Double.parseDouble(gpPrice);
                    // The total is BigDecimalUtil.mul of the amount and gpPrice, wrapped in a
                    // BigDecimal with trailing zeros stripped, so a product of 1500.0 prints as
                    // 1500元 rather than 1500.0元. It reads etJYL again rather than using a, so the
                    // zero-stripped text is used.
                    String yePrice = BigDecimal.valueOf(BigDecimalUtil.mul(Double.parseDouble(etJYL.getText().toString() ),
                           price )).stripTrailingZeros().toPlainString();
                    tvPriceNeedPay.setText(yePrice+"元");  //实际支付总价
                    tvAllMoney.setText("共计" + yePrice+"元");  //总价
                    tvWeight.setText("共"+etJYL.getText().toString()+"吨");
                }else {
                    tvPriceNeedPay.setText("0元");
                    tvAllMoney.setText("共计0元");  //总价
                    tvWeight.setText("共0吨");
                }
            }
        } );
        // Validation runs in order: ship name, date, then amount. Each failure shows a toast and
        // sends nothing.
        tvSure.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Hides the soft keyboard first so it does not cover the toasts.
                if (OilAddActivity.this.getWindow().peekDecorView() != null) {
                    InputMethodManager inputmanger = (InputMethodManager)OilAddActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                if (etName.getText().toString().equals("")){  //加油船船名
                    Toast.makeText(OilAddActivity.this,"请输入加油船名",Toast.LENGTH_SHORT).show();
                    return;
                }
                // tvDate holds this exact text until the picker writes a date, so equality means
                // no date has been chosen.
                if (tvDate.getText().toString().equals("选择加油日期")){
                    Toast.makeText(OilAddActivity.this,"请选择加油日期",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (etJYL.getText().toString().equals("")||etJYL.getText().toString().equals("0")){  //加油量
                    Toast.makeText(OilAddActivity.this,"请输入加油量",Toast.LENGTH_SHORT).show();
                }else {
                    if (isAgree) {  //同意协议，进行提交操作
                        // Disabled while the request is in flight. upHandler0 re-enables it on a
                        // false status or a non-200 message, and finishes the page on success.
                        tvSure.setEnabled(false);
                        List<String> map = new ArrayList<>();
                        map.add("access_token:" + getAccessToken());
                        map.add("shipname:" + etName.getText().toString());  //船名
                        map.add("code:" + etSBM.getText().toString()); //设备码
                        map.add("oilingdate:"+tvDate.getText().toString());  //加油日期
                        map.add("amount:"+etJYL.getText().toString());
                        // cost_price and actualprice both come from tvPriceNeedPay with 元 removed,
                        // e.g. "1500元" is sent as 1500. Every entry is a "key:value" string, and
                        // keys such as discountid are sent with nothing after the colon.
                        map.add("cost_price:"+tvPriceNeedPay.getText().toString().replace("元",""));  //实际成本
                        map.add("discountid:");  //优惠Id  为空
                        map.add("price:"); //金额
                        map.add("actualprice:"+tvPriceNeedPay.getText().toString().replace("元",""));
                        map.add("siteid:"+stationID);
                        map.add("organ:");
                        map.add("listing_price:"+gpPrice);
                        map.add("companyname:");
                        // access_token 不写入日志
                        Log.e("直接下单map===",map.subList(1, map.size())+"");
                        // The reply goes to upHandler0, which was created on the main thread, so
                        // its handling can touch views.
                        ThreadPoolUtils.execute(new HttpPostThread(upHandler0, APIAdress.OIL, APIAdress.OIL_SubmitOrder_SITE, map));
                    }else {
                        tvSure.setEnabled(true);
                        Toast.makeText(OilAddActivity.this,"提交需先同意加油相关协议",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    /**
     * Created as a field with the no-argument Handler constructor while the activity is built on
     * the main thread, so handleMessage runs there.
     */
    private Handler upHandler0 = new Handler() {   //提交订单
        @Override
        public void handleMessage(Message msg) {
            // Only what == 200 is parsed. Any other code just re-enables the button so the user
            // can try again.
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONObject resultInfo = obj.getJSONObject("result");
                    // On a true status, the page opens BookingTipsActivity with the PHONE, NAME
                    // and CODE extras set to empty strings, then finishes so it leaves the back
                    // stack. On a false status, it shows the server's msg.
                    if (resultInfo.getBoolean("status")) {
                        tvSure.setEnabled(true);
                        Toast.makeText(OilAddActivity.this, "预定成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(OilAddActivity.this, BookingTipsActivity.class);
                        intent.putExtra("PHONE", "");
                        intent.putExtra("NAME", "");
                        intent.putExtra("CODE", "");
                        startActivity(intent);
                        finish();
                    } else {
                        tvSure.setEnabled(true);
                        Toast.makeText(OilAddActivity.this, resultInfo.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                tvSure.setEnabled(true);
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Holds the matches for the current text. The drop-down adapter is built over this list while
     * the user types.
     */
    private List<NameModel> result;

    /**
     * 初始化时间选择器
     */
    private void initStartTimePicker() {
        // startDate is the initially selected day and startDate1 is the earliest allowed day; both
        // are taken at the current time.
        Calendar startDate = Calendar.getInstance();//系统当前时间
        Calendar startDate1 = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        try {
            endDate.setTime(DateTimeHelper.parseStringToDate("2025-12-31"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If the fixed end date has already passed, the range end becomes one year after now, so
        // the picker never gets an end before its start.
        if (endDate.before(startDate1)) {
            endDate = (Calendar) startDate1.clone();
            endDate.add(Calendar.YEAR, 1);
        }
        // Only the year, month and day wheels are shown. The chosen date is written as yyyy-MM-dd,
        // and that text goes unchanged into oilingdate.
        mStartDatePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                tvDate.setText(DateTimeHelper.formatToString(date, "yyyy-MM-dd"));
            }
        })
                .setDecorView((RelativeLayout) findViewById(R.id.rlrootview))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setTitleText("开始日期").setTitleSize(20).setTitleColor(this.getResources().getColor(R.color.black))
                .setCancelText("取消").setCancelColor(this.getResources().getColor(R.color.black))
                .setSubmitText("确定").setSubmitColor(this.getResources().getColor(R.color.pickerview_title_text_color))
                .setContentTextSize(20)
                .setTextColorCenter(this.getResources().getColor(R.color.pickerview_center_text_color))
                .setLineSpacingMultiplier(1.8f)
                .setDividerColor(this.getResources().getColor(R.color.pickerview_divider_color))
                .setRangDate(startDate1, endDate)
                .setDate(startDate).build();
    }


    /**
     * Reloads the ship names every time the page comes to the foreground. getListHandler then
     * replaces holderModels and hides the drop-down.
     */
    @Override
    protected void onResume() {
        super.onResume();
        List<String> map = new ArrayList<>();
        map.add("access_token:" + getAccessToken());
        ThreadPoolUtils.execute(new HttpPostThread(getListHandler, APIAdress.OIL, APIAdress.OIL_FILL, map));
    }
   /**
    * A ButterKnife binding: tvDate opens the picker built in initStartTimePicker. The tvSure case
    * repeats the checks and request of the listener set in onCreate, with an explicit return after
    * the amount toast.
    */
   @OnClick({ R.id.tvSure, R.id.tvDate})
    public void onViewClicked(View view) {
       View v = getWindow().peekDecorView();
        switch (view.getId()) {
            case R.id.tvDate: //开始时间
                mStartDatePickerView.show();
                break;
            case R.id.tvSure:
                if (v != null) {
                    InputMethodManager inputmanger = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                if (etName.getText().toString().equals("")){  //加油船船名
                    Toast.makeText(OilAddActivity.this,"请输入加油船名",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tvDate.getText().toString().equals("选择加油日期")){
                    Toast.makeText(OilAddActivity.this,"请选择加油日期",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (etJYL.getText().toString().equals("")||etJYL.getText().toString().equals("0")){  //加油量
                    Toast.makeText(OilAddActivity.this,"请输入加油量",Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    if (isAgree) {  //同意协议，进行提交操作
                        tvSure.setEnabled(false);
                        List<String> map = new ArrayList<>();
                        map.add("access_token:" + getAccessToken());
                        map.add("shipname:" + etName.getText().toString());  //船名
                        map.add("code:" + etSBM.getText().toString()); //设备码
                        map.add("oilingdate:"+tvDate.getText().toString());  //加油日期
                        map.add("amount:"+etJYL.getText().toString());
                        map.add("cost_price:"+tvPriceNeedPay.getText().toString().replace("元",""));  //实际成本
                        map.add("discountid:");  //优惠Id  为空
                        map.add("price:"); //金额
                        map.add("actualprice:"+tvPriceNeedPay.getText().toString().replace("元",""));
                        map.add("siteid:"+stationID);
                        map.add("organ:");
                        map.add("listing_price:"+gpPrice);
                        map.add("companyname:");
                        // access_token 不写入日志
                        Log.e("直接下单map===",map.subList(1, map.size())+"");
                        ThreadPoolUtils.execute(new HttpPostThread(upHandler0, APIAdress.OIL, APIAdress.OIL_SubmitOrder_SITE, map));
                    }else {
                        tvSure.setEnabled(true);
                        Toast.makeText(OilAddActivity.this,"提交需先同意加油相关协议",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Removes duplicates through a HashSet, so order is not kept: {"b","a","b"} returns two
     * elements in any order.
     */
    public static String[] array_unique(String[] a) {
        Set<String> set = new HashSet<String>();
        set.addAll(Arrays.asList(a));
        return set.toArray(new String[0]);
    }

    /**
     * The full ship list from the last successful list reply. It is null until one arrives, which
     * is why the name watcher checks it before use.
     */
    private List<NameModel> holderModels;
    /**
     * Parses the ship-name reply. A message other than 200, or a false status, changes nothing
     * here.
     */
    private Handler getListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONObject resultInfo = obj.getJSONObject("result");

                    if (resultInfo.getBoolean("status")) {
                        // If data is not a JSONArray, the drop-down is hidden and holderModels
                        // keeps its previous value.
                        if (resultInfo.get("data") instanceof JSONArray) {
                            JSONArray resultData = resultInfo.getJSONArray("data");
                            List<String> list = new ArrayList<>();
                            Log.e("dataxxxxxxxxx", "" + resultData);
                            // Collects each distinct name once, in first-seen order, logging as it
                            // goes.
                            for (int i = 0; i < resultData.length(); i++) {
                                JSONObject obj1 = new JSONObject(String.valueOf(resultData.get(i)));
                                if (!list.contains(obj1.optString("name"))) {
                                    list.add(obj1.optString("name"));
                                }
                                Log.e("zzzzzzzzzzz", list + "        " + obj1 + "          " + i);
                            }
                            // An empty array leaves hasData, holderModels and the adapter
                            // unchanged.
                            if (resultData.length() > 0) {
                                hasData = true;
                                holderModels = JsonHelper.fromJsonToJava(resultData, NameModel.class);
                                // The height is 40dp per row, capped at three rows: 2 names give
                                // 80dp and 7 names give 120dp, before conversion by dip2px.
                                if (holderModels.size() < 3) {
                                    ViewGroup.LayoutParams params = searchListView.getLayoutParams();
                                    params.height = holderModels.size()*DensityUtil.dip2px(getApplicationContext(),40);
                                    searchListView.setLayoutParams(params);
                                } else {
                                    ViewGroup.LayoutParams params = searchListView.getLayoutParams();
                                    params.height = DensityUtil.dip2px(getApplicationContext(), 40) * 3;
                                    searchListView.setLayoutParams(params);
                                }

                                // The adapter gets the application context, which its
                                // LayoutInflater uses to inflate the rows.
                                SimpleAdapter holderAdapter = new SimpleAdapter(getApplicationContext(), holderModels);
                                searchListView.setAdapter(holderAdapter);
                                // The list is loaded hidden; typing, or tapping the name box,
                                // shows it.
                                searchLayout.setVisibility(View.GONE);
                            }
                        } else {
                            searchLayout.setVisibility(View.GONE);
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
     * An inner, non-static class so row taps can reach etName, searchLayout and isSelected on the
     * activity. It shows the list it was constructed with, either holderModels or result.
     */
    final class SimpleAdapter extends BaseAdapter {
        Context context;
        List<NameModel> data;
        LayoutInflater inflater;

        public SimpleAdapter(Context context, List<NameModel> data) {
            super();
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
            // The position serves as the row ID.
            return position;
        }

        /**
         * Binds one row to its ship name and wires its tap to select that name.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // A recycled row brings its Holder in the tag, so findViewById runs only when a row is
            // first inflated. The inflate call is given no parent view.
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.search_boat_item, null);
                holder.shipName = (TextView) convertView.findViewById(R.id.txtShipName);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.shipName.setText(data.get(position).getName());
            // The listener is set on every bind so a recycled row commits the name for its current
            // position, not the one it was first built for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Must come before setText, because setText fires afterTextChanged. That call
                    // sees the flag, hides the list and clears the flag, instead of filtering on
                    // the chosen name.
                    isSelected = true;
                    etName.setText(data.get(position).getName());
                    etName.setSelection(etName.length());
                    searchLayout.setVisibility(View.GONE);
                    if (OilAddActivity.this.getWindow().peekDecorView() != null) {
                        InputMethodManager inputmanger = (InputMethodManager) OilAddActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(etName.getWindowToken(), 0);
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches the name TextView of one row view so rebinding avoids a lookup.
         */
        private class Holder {
            TextView shipName;
        }
    }
}
