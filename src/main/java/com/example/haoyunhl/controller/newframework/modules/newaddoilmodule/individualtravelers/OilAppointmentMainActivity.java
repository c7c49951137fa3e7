/*
 * Collects a fuel booking for one station and one service organisation, both passed in the intent.
 * The booking covers ship name, optional device code, date, tonnage and company name. The total is
 * priced at the organisation's price qhPrice and the booking is submitted to OIL /
 * OIL_SubmitOrder_SITE. When the reply succeeds, the organisation name, order number and phone are
 * cached in LocalData with the ADPAY marker, and the reply's payment fields are turned into a
 * WeChat PayReq sent through the WeChat SDK. onResume separately fetches a list of names that
 * fills the drop-down under the ship-name box.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.RefuelingAgreementActivity;
import com.example.haoyunhl.model.NameModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.BigDecimalUtil;
import com.example.haoyunhl.utils.DateTimeHelper;
import com.example.haoyunhl.utils.DecimalDigitsInputFilter;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.widget.HeadTitle;
import com.example.haoyunhl.widget.TouchListView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 抢购机构报价: 按服务机构的优惠价预定加油, 微信支付 (支付结果见 WXPayEntryActivity, adpay = skOil)
 */
public class OilAppointmentMainActivity extends BaseActivity {

    /**
     * Public static handle to the most recently created screen, assigned in onCreate.
     */
    public static OilAppointmentMainActivity instance;

    /**
     * None of these view fields is assigned in this class except by ButterKnife.bind(this) in
     * onCreate, so none may be used before that call.
     */
    HeadTitle headTitle;
    TextView tvName;
    TextView tv1;
    EditText etName;
    TextView tv2;
    EditText etSBM;
    TextView tv3;
    TextView tvDate;
    RelativeLayout rlDate;
    TextView tv4;
    TextView tv5;
    TextView tvPriceGP;
    TextView tvPriceNeedPay;
    TextView tvCoupon;
    TextView tv9;
    TextView tvCouponNum;
    TextView tv8;
    TextView tvCouponNeedPay;
    TextView tvBeVip;
    RelativeLayout rlNotVip;
    ImageView iv1;
    TextView tvWallet;
    ImageView ivBalance;
    RelativeLayout rlWallet;
    ImageView iv2;
    ImageView ivAliPay;
    RelativeLayout rlAliPay;
    ImageView iv3;
    ImageView ivWeChatPay;
    RelativeLayout rlWeChatPay;
    ImageView iv4;
    ImageView iv5;
    RelativeLayout rlYlPay;
    ImageView ivAgree;
    TextView tvFWXY;
    TextView tvDT;
    TextView tvAllNum;
    TextView tvAllMoney;
    RelativeLayout bootom;
    TextView tvTS;
    TextView tvIsVip;
    EditText etJYL;
    TextView txtMoneyCount;
    View viewYH;
    TextView tvYHPrice;
    RelativeLayout rlYH;
    TouchListView searchListView;
    LinearLayout searchLayout;
    TextView tv0;
    EditText etPerName;
    TextView tv;
    EditText etGkName;
    TextView tvXY;
    TextView tvCN;
    RelativeLayout rlrootview;
    TextView tvSure;
    RelativeLayout rlSBM;

    private String stationName = "";
    /**
     * The station, organisation id and number, prices, stock and isCode are all read once from
     * intent extras in onCreate.
     */
    private String stationID = ""; //网点ID
    private String jgID = ""; //机构ID
    private String jgNum = ""; //机构编号
    /**
     * Prices and stock are kept as the text received and shown as-is. qhPrice is also parsed as a
     * number by the tonnage watcher and sent as price.
     */
    private String gpPrice = ""; //挂牌价
    private String qhPrice = ""; //抢购价
    private String kc = ""; //剩余库存
    private String isCode = ""; //是否有设备码
    /**
     * Starts as true, so submit() accepts the agreement until the user taps ivAgree to toggle it
     * off.
     */
    private boolean isAgree = true; //是否同意服务协议  默认为同意
    /**
     * Holds one of wx, ali, wallet or yl, and only wx passes submit().
     */
    private String payType = "wx"; //支付方式
    private TimePickerView mStartDatePickerView;
    /**
     * Names from the OIL_FILL reply. It stays null until that reply arrives, and while it is null
     * the drop-down cannot open.
     */
    private List<NameModel> holderModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_appointment_main);
        ButterKnife.bind(this);
        // Assigned after binding, so the static handle always points at a screen whose views are
        // already bound.
        instance = this;
        Intent intent = getIntent();
        stationName = intent.getStringExtra("stationName");
        stationID = intent.getStringExtra("stationID");
        jgID = intent.getStringExtra("jgID");
        jgNum = intent.getStringExtra("jgNum");
        gpPrice = intent.getStringExtra("gpPrice");
        qhPrice = intent.getStringExtra("qhPrice");
        kc = intent.getStringExtra("kc");
        isCode = intent.getStringExtra("isCode");
        // isCode 0 hides the device-code row. Any other value, including a missing extra, shows
        // it.
        if ("0".equals(isCode)) {  //船无设备
            rlSBM.setVisibility(View.GONE);
        } else {
            rlSBM.setVisibility(View.VISIBLE);
        }
        tvName.setText(stationName);
        tvCN.setText("服务机构" + jgNum);
        tvPriceGP.setText(gpPrice + "元/吨");
        tvYHPrice.setText(qhPrice + "元/吨");
        tvTS.setText("剩余库存" + kc + "吨");
        // An empty cached coupon count is shown as 0张.
        String coupon = new LocalData().GetStringData(this, "coupon");
        tvCouponNum.setText((coupon.equals("") ? "0" : coupon) + "张");
        // is_member equal to 1 hides the become-member row and labels the user 会员. Any other
        // value, or none at all, is treated as non-member.
        if ("1".equals(new LocalData().GetStringData(this, "is_member"))) {
            rlNotVip.setVisibility(View.GONE);
            tvIsVip.setText("会员");
        } else {
            rlNotVip.setVisibility(View.VISIBLE);
            tvIsVip.setText("非会员");
        }
        // Selects the WeChat image at start, matching payType's wx default.
        selectPay("wx");
        initStartTimePicker();

        // Tapping the name box opens the drop-down only after a non-empty name list has loaded.
        etName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holderModels != null && holderModels.size() > 0) {
                    searchLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        etJYL.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(1)});
        etJYL.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or exactly 0 resets all four labels to zero. Otherwise tonnage times
                // qhPrice goes through BigDecimal with trailing zeros stripped, so a product of
                // 40.0 shows as 40元. The same text goes to the pay label, the total, txtMoneyCount
                // and the tonnage summary.
                if (!s.toString().equals("") && !s.toString().equals("0")) {
                    String money = BigDecimal.valueOf(BigDecimalUtil.mul(Double.parseDouble(s.toString()),
                            Double.parseDouble(qhPrice))).stripTrailingZeros().toPlainString();
                    tvPriceNeedPay.setText(money + "元");
                    tvAllMoney.setText("共计" + money + "元");
                    txtMoneyCount.setText(money);
                    tvAllNum.setText("共" + s.toString() + "吨");
                } else {
                    tvPriceNeedPay.setText("0元");
                    tvAllMoney.setText("共计0元");
                    txtMoneyCount.setText("0");
                    tvAllNum.setText("共0吨");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the name list on every resume, including the first one after onCreate. The
        // reply lands in getListHandler.
        List<String> map = new ArrayList<>();
        map.add("access_token:" + getAccessToken());
        ThreadPoolUtils.execute(new HttpPostThread(getListHandler, APIAdress.OIL, APIAdress.OIL_FILL, map));
    }

    private void initStartTimePicker() {
        // Allows dates from today up to one year ahead.
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 1);
        // Only year, month and day are selectable, the picker is attached to rlrootview, and it
        // starts on today.
        mStartDatePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                tvDate.setText(DateTimeHelper.formatToString(date, "yyyy-MM-dd"));
            }
        })
                .setDecorView(rlrootview)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setTitleText("加油日期")
                .setRangDate(startDate, endDate)
                .setDate(startDate).build();
    }

    /**
     * Keeps payType and the four payment images in step. A known type selects exactly one image,
     * and an unknown type selects none.
     */
    private void selectPay(String type) {
        payType = type;
        ivBalance.setSelected(type.equals("wallet"));
        ivAliPay.setSelected(type.equals("ali"));
        ivWeChatPay.setSelected(type.equals("wx"));
        iv5.setSelected(type.equals("yl"));
    }

    /**
     * Dispatches taps by view id, and ids not listed here are ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlDate:
                mStartDatePickerView.show();
                break;
            case R.id.rlWallet:
                selectPay("wallet");
                break;
            case R.id.rlAliPay:
                selectPay("ali");
                break;
            case R.id.rlWeChatPay:
                selectPay("wx");
                break;
            case R.id.rlYlPay:
                selectPay("yl");
                break;
            // Flips the flag and shows the new state on the checkbox image.
            case R.id.ivAgree:
                isAgree = !isAgree;
                ivAgree.setSelected(isAgree);
                break;
            // Both agreement links open the same screen. They pass the organisation and station
            // ids, the cached user id, and whatever ship and company text is typed at that moment.
            case R.id.tvFWXY:
            case R.id.tvXY:
                Intent intent = new Intent(this, RefuelingAgreementActivity.class);
                intent.putExtra("organid", jgID);
                intent.putExtra("siteid", stationID);
                intent.putExtra("uid", new LocalData().GetStringData(this, "id"));
                intent.putExtra("shipname", etName.getText().toString());
                intent.putExtra("company", etGkName.getText().toString());
                startActivity(intent);
                break;
            case R.id.tvSure:
                submit();
                break;
        }
    }

    /**
     * Checks ship name, date, tonnage, agreement and payment type in that order, and stops at the
     * first failure with a toast. The device code and company name are not required.
     */
    private void submit() {
        if (etName.getText().toString().equals("")) {
            Toast.makeText(this, "请输入加油船名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (tvDate.getText().toString().equals("")) {
            Toast.makeText(this, "请选择加油日期", Toast.LENGTH_SHORT).show();
            return;
        }
        if (etJYL.getText().toString().equals("") || etJYL.getText().toString().equals("0")) {
            Toast.makeText(this, "请输入加油量", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isAgree) {
            Toast.makeText(this, "提交需先同意加油相关协议", Toast.LENGTH_SHORT).show();
            return;
        }
        // Other payment types can be picked in the UI but are refused at this point.
        if (!payType.equals("wx")) {
            Toast.makeText(this, "请选择微信支付", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled until submitHandler runs, so repeated taps cannot send the same order twice
        // while the request is in flight.
        tvSure.setEnabled(false);
        // The amount is read back from the label the watcher wrote, so 40元 becomes 40. It is sent
        // as both cost_price and actualprice.
        String money = tvPriceNeedPay.getText().toString().replace("元", "");
        List<String> map = new ArrayList<>();
        map.add("access_token:" + getAccessToken());
        map.add("shipname:" + etName.getText().toString());
        map.add("code:" + etSBM.getText().toString());
        map.add("oilingdate:" + tvDate.getText().toString());
        map.add("amount:" + etJYL.getText().toString());
        map.add("cost_price:" + money);
        map.add("discountid:");
        map.add("price:" + qhPrice);
        map.add("actualprice:" + money);
        map.add("siteid:" + stationID);
        map.add("organ:" + jgID);
        map.add("listing_price:" + gpPrice);
        map.add("companyname:" + etGkName.getText().toString());
        ThreadPoolUtils.execute(new HttpPostThread(submitHandler, APIAdress.OIL, APIAdress.OIL_SubmitOrder_SITE, map));
    }

    private Handler submitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Re-enabled first, so every reply, whether a failure code, a false status or a parse
            // error, frees the button.
            tvSure.setEnabled(true);
            if (msg.what == 200) {
                try {
                    JSONObject resultInfo = new JSONObject(String.valueOf(msg.obj)).getJSONObject("result");
                    if (resultInfo.getBoolean("status")) {
                        JSONObject pay = resultInfo.getJSONObject("data");
                        // Saved before sendReq, so these values are already stored when the
                        // payment result comes back.
                        new LocalData().SaveData(getApplicationContext(), LocalData.ADPAY, "skOil");
                        new LocalData().SaveData(getApplicationContext(), LocalData.PAY_NAME, pay.optString("organ_name"));
                        new LocalData().SaveData(getApplicationContext(), LocalData.PAY_NUM, pay.optString("ordernumber"));
                        new LocalData().SaveData(getApplicationContext(), LocalData.PAY_TEL, pay.optString("organ_tel"));
                        PayReq req = new PayReq();
                        // Each PayReq field is copied from the reply's data. optString turns a
                        // missing key into an empty string instead of throwing.
                        req.appId = pay.optString("appid");
                        req.partnerId = pay.optString("partnerid");
                        req.prepayId = pay.optString("prepayid");
                        req.packageValue = pay.optString("package");
                        req.nonceStr = pay.optString("noncestr");
                        req.timeStamp = pay.optString("timestamp");
                        req.sign = pay.optString("sign");
                        // The SDK instance is created with the appid from the reply, not with a
                        // constant.
                        IWXAPI api = WXAPIFactory.createWXAPI(OilAppointmentMainActivity.this, req.appId);
                        api.sendReq(req);
                    } else {
                        // A false status shows the server's msg text as a toast.
                        Toast.makeText(OilAppointmentMainActivity.this, resultInfo.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    private Handler getListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                try {
                    JSONObject resultInfo = new JSONObject(String.valueOf(msg.obj)).getJSONObject("result");
                    // Only an array in data replaces the names. On any other reply the previous
                    // list and adapter stay in place.
                    if (resultInfo.getBoolean("status") && resultInfo.get("data") instanceof JSONArray) {
                        holderModels = JsonHelper.fromJsonToJava(resultInfo.getJSONArray("data"), NameModel.class);
                        searchListView.setAdapter(new SimpleAdapter(OilAppointmentMainActivity.this, holderModels));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Lists the fetched names. Tapping one fills the ship-name box, moves the cursor to the end
     * and hides the drop-down.
     */
    private class SimpleAdapter extends BaseAdapter {
        List<NameModel> data;
        LayoutInflater inflater;

        public SimpleAdapter(Context context, List<NameModel> data) {
            this.data = data;
            this.inflater = LayoutInflater.from(context);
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses convertView, and both the name and the click listener are set again on every
            // call.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.search_boat_item, null);
            }
            ((TextView) convertView.findViewById(R.id.txtShipName)).setText(data.get(position).getName());
            // Reads data.get(position) when tapped, from the list this adapter was created with.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etName.setText(data.get(position).getName());
                    etName.setSelection(etName.length());
                    searchLayout.setVisibility(View.GONE);
                }
            });
            return convertView;
        }
    }
}
