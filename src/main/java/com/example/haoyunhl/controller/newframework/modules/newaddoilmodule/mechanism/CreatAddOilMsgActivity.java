/*
 * Lets a user fill in a fuel order for one station: ship name, code, date and refuel quantity,
 * plus a deduction way (balance, allowance in tonnes, or credit). The station price and the three
 * starting amounts come from the launching intent. onCreate binds the views, reads those extras in
 * initView, builds the date picker and requests the list of deduction ways; the reply fills the
 * option lists and, for a new order, picks the first way. Each change to the quantity or the way
 * recomputes cost as quantity times unit price, rejects amounts above the chosen limit and shows
 * what would remain. Submit validates the form and posts it; with WHERE set to CHANGE the form
 * starts prefilled and the existing order number is sent back.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.mechanism;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.BigDecimalUtil;
import com.example.haoyunhl.utils.DateTimeHelper;
import com.example.haoyunhl.utils.DecimalDigitsInputFilter;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.widget.HeadTitle;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreatAddOilMsgActivity extends BaseActivity
{

    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etSBM)
    EditText etSBM;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.etJYL)
    EditText etJYL;
    @BindView(R.id.tvAllWeight)
    TextView tvAllWeight;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.rlYlPay)
    RelativeLayout rlYlPay;
    @BindView(R.id.tvPayWay)
    TextView tvPayWay;
    @BindView(R.id.tvSyWeight)
    TextView tvSyWeight;
    @BindView(R.id.ivAgree)
    ImageView ivAgree;
    @BindView(R.id.tvFWXY)
    TextView tvFWXY;
    @BindView(R.id.bootom)
    RelativeLayout bootom;
    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.rlDate)
    RelativeLayout rlDate;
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
    @BindView(R.id.tvSure)
    TextView tvSure;
    @BindView(R.id.tvPriceJS)
    TextView tvPriceJS;
    @BindView(R.id.tvPriceNeedPay)
    TextView tvPriceNeedPay;
    @BindView(R.id.rlJSZJ)
    RelativeLayout rlJSZJ;
    /**
     * Station name, id, stock and unit price are copied from intent extras in initView and are not
     * changed afterwards.
     */
    private String stationName;
    private String stationID;
    private String mStock;
    /**
     * Stays empty for a new order; for an edit it is read from the intent only at submit time.
     */
    private String ordernumber = "";
    private TimePickerView mStartDatePickerView;
    /**
     * Intent extra WHERE; the value "CHANGE" switches the screen to editing an existing order.
     * Every use calls where.equals, so the extra must be present.
     */
    private String where = "";
    String organid;
    /**
     * Parallel lists filled by getListHandler: index i of the names is the label of id i, so the
     * picker's chosen index reads both. They are cleared and refilled in place, so they stay the
     * same objects that setPicker received in initView.
     */
    List<String> options1ItemsName = new ArrayList<>();
    List<String> options1ItemsID = new ArrayList<>();
    OptionsPickerView pvOptions1;
    /**
     * Holds "1", "2" or "3" once a way is chosen, matching deduct_type. It stays empty until the
     * list arrives or the user picks, and while it is empty no switch on it matches, so no limit
     * check or label update happens.
     */
    private String payWayID = "";
    private String payWayName = "";
    private String deduct_type; //扣减方式(1余额扣减,2余量扣减，3授信扣减)
    private String gpPrice; //单价
    private String BALANCE;//余额
    private String ALLOWANCE;//余量
    private String CREDIT;//授信
    /**
     * Parsed once in initView from BALANCE, ALLOWANCE and CREDIT; every remaining-amount figure
     * subtracts from these fixed starting values, never from earlier results.
     */
    double mYE, mYL, mSX;//余额,余量,授信的数值

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // setContentView and bind must come before initView, which writes text into the bound
        // views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creat_add_oil_msg);
        ButterKnife.bind(this);
        // The organ id sent with every order is the identity_id kept in local storage.
        organid = new LocalData().GetStringData(CreatAddOilMsgActivity.this, "identity_id");
        initView();
        initStartTimePicker();
        //获取订单支付方式列表
        ArrayList<String> taskTypeList = new ArrayList<>();
        // Posts an empty parameter list on the thread pool; the reply arrives in getListHandler,
        // which fills the deduction-way options. Until then, tapping rlYlPay only shows the "no
        // payment way" toast.
        ThreadPoolUtils.execute(new HttpPostThread(getListHandler, APIAdress.Mechanism, APIAdress.TAKE_OFF, taskTypeList));
    }

    
    /**
     * Builds the year-month-day picker used for the fueling date. Its range starts today, so past
     * dates cannot be picked.
     */
    private void initStartTimePicker()
    {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // A parse failure is only logged and leaves endDate at the current time, so the range
        // still starts and ends no earlier than today.
        try
        {
            endDate.setTime(DateTimeHelper.parseStringToDate("2025-12-31"));
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        // If the fixed end date has already passed, the range would be empty, so the end moves to
        // one year from today.
        if (endDate.before(startDate))
        {
            endDate = (Calendar) startDate.clone();
            endDate.add(Calendar.YEAR, 1);
        }
        // The callback writes the pick as yyyy-MM-dd into tvDate. That text is sent unchanged as
        // oilingdate, and the submit check looks for anything other than the prompt text.
        mStartDatePickerView = new TimePickerBuilder(this, (date, v) ->
        {
            //选中事件回调
            tvDate.setText(DateTimeHelper.formatToString(date, "yyyy-MM-dd"));
        })
                .setDecorView(findViewById(R.id.rlrootview))

                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false).setTitleText("开始日期").setTitleSize(20)
                .setTitleColor(getResources().getColor(R.color.black))
                .setCancelText("取消").setCancelColor(getResources().getColor(R.color.black))
                .setSubmitText("确定")
                .setSubmitColor(getResources().getColor(R.color.pickerview_title_text_color)).setContentTextSize(20)
                .setTextColorCenter(getResources().getColor(R.color.pickerview_center_text_color))
                .setLineSpacingMultiplier(1.8f)
                .setDividerColor(getResources().getColor(R.color.pickerview_divider_color))
                .setRangDate(startDate, endDate)
                .setDate(selectedDate)
                .build();
    }


    
    /**
     * Wires the deduction-way picker, reads the intent extras, prefills an edited order and
     * attaches the quantity filter and watcher. BALANCE, ALLOWANCE, CREDIT and PRICE must be
     * numeric strings, because Double.parseDouble throws on null or on non-numeric text and would
     * stop the screen from starting.
     */
    private void initView()
    {
        //初始化订单支付方式列表
        pvOptions1 = new OptionsPickerBuilder(this, (options1, option2, options3, v) ->
        {
            // With no quantity typed, picking a way only resets the labels to a zero deduction and
            // the full starting amount. rlJSZJ, the price block, is shown for the money-based ways
            // 1 and 3 and hidden for the tonnage way 2.
            if (etJYL.getText().toString().equals(""))
            {
                payWayName = options1ItemsName.get(options1);
                payWayID = options1ItemsID.get(options1);
                Log.e("payWayID", options1ItemsID.get(options1) + "\t" + options1 + "\t" + payWayID);
                switch (payWayID)
                {
                    case "1":
                        tvPayWay.setText(options1ItemsName.get(options1) + "扣减0元");
                        tvSyWeight.setText("余额扣减后,剩余余额" + BALANCE + "元");
                        rlJSZJ.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        tvPayWay.setText(options1ItemsName.get(options1) + "扣减0吨");
                        tvSyWeight.setText("余量扣减后,剩余余量" + ALLOWANCE + "吨");
                        rlJSZJ.setVisibility(View.GONE);
                        break;
                    case "3":
                        tvPayWay.setText(options1ItemsName.get(options1) + "扣减0元");
                        tvSyWeight.setText("授信扣减后,剩余授信" + CREDIT + "元");
                        rlJSZJ.setVisibility(View.VISIBLE);
                        break;
                }

            }
            else
            {
                double mGpPrice;
                // With a quantity present, the picked way is checked against its limit before
                // payWayID changes. A rejected pick therefore leaves the previous way selected.
                mGpPrice = Double.parseDouble(gpPrice);
                //计算所需支付的金额
                double etJYLWeight;
                etJYLWeight = Double.parseDouble(etJYL.getText().toString());
                // The cost is quantity times unit price, formatted without a trailing ".0". For
                // example, 12.5 t at 7000 per t gives 87500.0, and stripTrailingZeros plus
                // toPlainString render it as "87500" rather than "8.75E+4". It is parsed back into
                // needPayMoney, so labels built from that double read "87500.0".
                String wNJE = BigDecimal.valueOf(BigDecimalUtil.mul(etJYLWeight, mGpPrice))
                        .stripTrailingZeros()
                        .toPlainString();
                tvPriceNeedPay.setText(wNJE + "元");
                double needPayMoney;
                needPayMoney = Double.parseDouble(wNJE);
                //判断余额、余量或授信是否足够
                View view1 = getWindow().peekDecorView();
                // Switches on the id just picked, not on the stored payWayID. Way 1 and way 3
                // compare money against balance and credit; way 2 compares tonnes against
                // allowance.
                switch (options1ItemsID.get(options1))
                {
                    case "1":
                        if (needPayMoney > mYE)
                        {
                            Toast.makeText(this, "您的余额不足", Toast.LENGTH_SHORT).show();
                            // Clearing the field re-runs the TextWatcher with empty text, which
                            // redraws the zero-deduction labels for the still-current way. Then
                            // the keyboard is hidden and the handler returns before the way is
                            // changed.
                            etJYL.setText("");
                            if (view1 != null)
                            {
                                InputMethodManager inputmanger = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                inputmanger.hideSoftInputFromWindow(etJYL.getWindowToken(), 0);
                            }
                            return;
                        }
                        //计算剩余金额，余量，授信
                        BigDecimal syMoney = BigDecimal.valueOf(BigDecimalUtil.sub(mYE, needPayMoney));
                        BigDecimal syYl = BigDecimal.valueOf(BigDecimalUtil.sub(mYL, etJYLWeight));
                        BigDecimal syLines = BigDecimal.valueOf(BigDecimalUtil.sub(mSX, needPayMoney));

                        payWayName = options1ItemsName.get(options1);
                        payWayID = options1ItemsID.get(options1);
                        // payWayID was just set to the same id the outer switch tested, so this
                        // inner switch always takes the matching case.
                        switch (payWayID)
                        {
                            case "1":
                                tvPayWay.setText(options1ItemsName.get(options1) + "扣减" + needPayMoney + "元");
                                tvSyWeight.setText("余额扣减后,剩余余额" + syMoney + "元");
                                rlJSZJ.setVisibility(View.VISIBLE);
                                break;
                            case "2":
                                tvPayWay.setText(options1ItemsName.get(options1) + "扣减" + etJYL.getText().toString() + "吨");
                                tvSyWeight.setText("余量扣减后,剩余余量" + syYl + "吨");
                                rlJSZJ.setVisibility(View.GONE);
                                break;
                            case "3":
                                tvPayWay.setText(options1ItemsName.get(options1) + "扣减" + needPayMoney + "元");
                                tvSyWeight.setText("授信扣减后,剩余授信" + syLines + "元");
                                rlJSZJ.setVisibility(View.VISIBLE);
                                break;
                        }
                        break;
                    case "2":
                        // Allowance is counted in tonnes, so the typed weight is compared directly
                        // and the money amount plays no part in the check.
                        if (etJYLWeight > mYL)
                        {
                            Toast.makeText(this, "您的余量不足", Toast.LENGTH_SHORT).show();
                            etJYL.setText("");
                            if (view1 != null)
                            {
                                InputMethodManager inputmanger = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                inputmanger.hideSoftInputFromWindow(etJYL.getWindowToken(), 0);
                            }
                            return;
                        }
                        //计算剩余金额，余量，授信
                        BigDecimal syMoney2 = BigDecimal.valueOf(BigDecimalUtil.sub(mYE, needPayMoney));
                        BigDecimal syYl2 = BigDecimal.valueOf(BigDecimalUtil.sub(mYL, etJYLWeight));
                        BigDecimal syLines2 = BigDecimal.valueOf(BigDecimalUtil.sub(mSX, needPayMoney));

                        payWayName = options1ItemsName.get(options1);
                        payWayID = options1ItemsID.get(options1);
                        switch (payWayID)
                        {
                            case "1":
                                tvPayWay.setText(options1ItemsName.get(options1) + "扣减" + needPayMoney + "元");
                                tvSyWeight.setText("余额扣减后,剩余余额" + syMoney2 + "元");
                                rlJSZJ.setVisibility(View.VISIBLE);
                                break;
                            case "2":
                                tvPayWay.setText(options1ItemsName.get(options1) + "扣减" + etJYL.getText().toString() + "吨");
                                tvSyWeight.setText("余量扣减后,剩余余量" + syYl2 + "吨");
                                rlJSZJ.setVisibility(View.GONE);
                                break;
                            case "3":
                                tvPayWay.setText(options1ItemsName.get(options1) + "扣减" + needPayMoney + "元");
                                tvSyWeight.setText("授信扣减后,剩余授信" + syLines2 + "元");
                                rlJSZJ.setVisibility(View.VISIBLE);
                                break;
                        }
                        break;
                    case "3":
                        // Credit is money-based like balance, so the computed cost is checked
                        // against mSX.
                        if (needPayMoney > mSX)
                        {
                            Toast.makeText(this, "您的授信不足", Toast.LENGTH_SHORT).show();
                            etJYL.setText("");
                            if (view1 != null)
                            {
                                InputMethodManager inputmanger = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                inputmanger.hideSoftInputFromWindow(etJYL.getWindowToken(), 0);
                            }
                            return;
                        }
                        //计算剩余金额，余量，授信
                        BigDecimal syTotal;//总余额
                        BigDecimal syWeight;//油量
                        BigDecimal syCredit;//授信
                        syTotal = BigDecimal.valueOf(BigDecimalUtil.sub(mYE, needPayMoney));
                        syWeight = BigDecimal.valueOf(BigDecimalUtil.sub(mYL, etJYLWeight));
                        syCredit = BigDecimal.valueOf(BigDecimalUtil.sub(mSX, needPayMoney));

                        payWayName = options1ItemsName.get(options1);
                        payWayID = options1ItemsID.get(options1);
                        switch (payWayID)
                        {
                            case "1"://余额扣减
                                tvPayWay.setText(options1ItemsName.get(options1) + "扣减" + needPayMoney + "元");
                                tvSyWeight.setText("余额扣减后,剩余余额" + syTotal + "元");
                                rlJSZJ.setVisibility(View.VISIBLE);
                                break;
                            case "2"://余量扣减
                                tvPayWay.setText(options1ItemsName.get(options1) + "扣减" + etJYL.getText().toString() + "吨");
                                tvSyWeight.setText("余量扣减后,剩余余量" + syWeight + "吨");
                                rlJSZJ.setVisibility(View.GONE);
                                break;
                            case "3"://授信扣减
                                tvPayWay.setText(options1ItemsName.get(options1) + "扣减" + needPayMoney + "元");
                                tvSyWeight.setText("授信扣减后,剩余授信" + syCredit + "元");
                                rlJSZJ.setVisibility(View.VISIBLE);
                                break;
                        }
                        break;
                }
            }

            // Reached only when no limit check returned early, so a pick that passed is stored,
            // including the empty-quantity case.
            payWayName = options1ItemsName.get(options1);
            payWayID = options1ItemsID.get(options1);
        })
                .setTitleText("选择支付方式")
                .build();
        // Gets the names list whose contents getListHandler later replaces in place.
        pvOptions1.setPicker(options1ItemsName);//一级选择器

        Editable etJYLText = etJYL.getText();
        // Puts the cursor after any existing text; for an edited order the amount is set further
        // down, after this line has already run.
        etJYL.setSelection(etJYLText.length());
        Intent intent = getIntent();
        stationName = intent.getStringExtra("stationName");
        stationID = intent.getStringExtra("ID");
        mStock = intent.getStringExtra("STOCK");
        gpPrice = intent.getStringExtra("PRICE");

        BALANCE = intent.getStringExtra("BALANCE");
        ALLOWANCE = intent.getStringExtra("ALLOWANCE");
        CREDIT = intent.getStringExtra("CREDIT");

        mYE = Double.parseDouble(BALANCE);
        mYL = Double.parseDouble(ALLOWANCE);
        mSX = Double.parseDouble(CREDIT);

        tvName.setText(stationName);

        tvPriceJS.setText(gpPrice + "元/吨");

        where = getIntent().getStringExtra("WHERE");
        // An edited order arrives with its ship name, code, date, amount and deduct_type. The cost
        // and the remainder for that type are computed once here, in the same way as in the
        // watcher. amount must be numeric, since it is parsed directly.
        if (where.equals("CHANGE"))
        {
            deduct_type = getIntent().getStringExtra("deduct_type");
            String amount = getIntent().getStringExtra("amount");
            etName.setText(getIntent().getStringExtra("shipName"));
            etSBM.setText(getIntent().getStringExtra("CODE"));
            tvDate.setText(getIntent().getStringExtra("date"));
            etJYL.setText(amount);
            double mGpPrice2 = Double.parseDouble(gpPrice);
            String allweight = "共计" + etJYL.getText().toString() + "吨";
            tvAllWeight.setText(allweight);
            //计算所需支付的金额
            double etJYLWeight;
            etJYLWeight = Double.parseDouble(etJYL.getText().toString());
            String wNJE2 = BigDecimal.valueOf(BigDecimalUtil.mul(etJYLWeight, mGpPrice2))
                    .stripTrailingZeros()
                    .toPlainString();
            tvPriceNeedPay.setText(wNJE2 + "元");
            double needPayMoney2;
            needPayMoney2 = Double.parseDouble(wNJE2);
            //计算剩余金额，余量，授信
            BigDecimal syTotal2;//总余额
            BigDecimal syWeight2;//油量
            BigDecimal syCredit2;//授信
            syTotal2 = BigDecimal.valueOf(BigDecimalUtil.sub(mYE, needPayMoney2));
            syWeight2 = BigDecimal.valueOf(BigDecimalUtil.sub(mYL, etJYLWeight));
            syCredit2 = BigDecimal.valueOf(BigDecimalUtil.sub(mSX, needPayMoney2));

            // The way comes from the order itself. payWayName stays empty, and getListHandler
            // skips its default for CHANGE, so this way is kept until the user picks another.
            payWayID = deduct_type;
            switch (payWayID)
            {
                case "1":
                    tvPayWay.setText("余额扣减" + needPayMoney2 + "元");
                    tvSyWeight.setText("余额扣减后,剩余余额" + syTotal2 + "元");
                    break;
                case "2":
                    tvPayWay.setText("余量扣减" + etJYL.getText().toString() + "吨");
                    tvSyWeight.setText("余量扣减后,剩余余量" + syWeight2 + "吨");
                    break;
                case "3":
                    tvPayWay.setText("授信扣减" + needPayMoney2 + "元");
                    tvSyWeight.setText("授信扣减后,剩余授信" + syCredit2 + "元");
                    break;
            }
        }

        //限制加油量输入的小数位数
        etJYL.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(1)});
        //加油量
        etJYL.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            // Runs after every edit to the quantity, including the ones this method makes itself:
            // clearing the field and trimming a leading zero both call it again before the current
            // run finishes.
            @Override
            public void afterTextChanged(Editable s)
            {
                //存储输入的字符串
                String et2Str = s.toString();

                //优先判断余额，余量输入是否超标
                if (!s.toString().equals(""))
                {

                    double mGpPrice;
                    mGpPrice = Double.parseDouble(gpPrice);
                    //计算所需支付的金额
                    double etJYLWeight;
                    // Reads the field rather than s, but both hold the same text at this point.
                    etJYLWeight = Double.parseDouble(etJYL.getText().toString());
                    String wNJE = BigDecimal.valueOf(BigDecimalUtil.mul(etJYLWeight, mGpPrice))
                            .stripTrailingZeros()
                            .toPlainString();
                    tvPriceNeedPay.setText(wNJE + "元");
                    double needPayMoney;
                    needPayMoney = Double.parseDouble(wNJE);
                    //判断余额、余量或授信是否足够
                    View view1 = getWindow().peekDecorView();
                    // If payWayID is still empty, no case matches and any quantity passes this
                    // check.
                    switch (payWayID)
                    {
                        case "1":
                            if (needPayMoney > mYE)
                            {
                                Toast.makeText(CreatAddOilMsgActivity.this, "您的余额不足", Toast.LENGTH_SHORT).show();
                                // Re-enters this method with empty text, which draws the zero
                                // state. The return keeps this run from then parsing text that no
                                // longer exists.
                                etJYL.setText("");
                                if (view1 != null)
                                {
                                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                    inputmanger.hideSoftInputFromWindow(etJYL.getWindowToken(), 0);
                                }
                                return;
                            }
                            break;
                        case "2":
                            if (etJYLWeight > mYL)
                            {
                                Toast.makeText(CreatAddOilMsgActivity.this, "您的余量不足", Toast.LENGTH_SHORT).show();
                                etJYL.setText("");
                                if (view1 != null)
                                {
                                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                    inputmanger.hideSoftInputFromWindow(etJYL.getWindowToken(), 0);
                                }
                                return;
                            }
                            break;
                        case "3":
                            if (needPayMoney > mSX)
                            {
                                Toast.makeText(CreatAddOilMsgActivity.this, "您的授信不足", Toast.LENGTH_SHORT).show();
                                etJYL.setText("");
                                if (view1 != null)
                                {
                                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                    inputmanger.hideSoftInputFromWindow(etJYL.getWindowToken(), 0);
                                }
                                return;
                            }
                            break;
                    }
                }
                //去掉开头多余的0
                if (s.toString().length() > 1 && et2Str.startsWith("0") && !et2Str.contains("."))
                {
                    s.replace(0, 1, "");
                }
                // An empty field or a lone "0" shows zero cost and the untouched starting amount
                // for the current way. Submit rejects both values too.
                if (s.toString().equals("") || s.toString().equals("0"))
                {
                    tvPriceNeedPay.setText(0 + "元");
                    //显示未扣减时的剩余金额，余量，授信
                    switch (payWayID)
                    {
                        case "1":
                            tvSyWeight.setText("余额扣减后剩余余额" + BALANCE + "元");
                            tvPayWay.setText(payWayName + "扣减0元");
                            break;
                        case "2":
                            tvSyWeight.setText("余量扣减后剩余余量" + ALLOWANCE + "吨");
                            tvPayWay.setText(payWayName + "扣减0吨");
                            break;
                        case "3":
                            tvSyWeight.setText("授信扣减后剩余授信" + CREDIT + "元");
                            tvPayWay.setText(payWayName + "扣减0元");
                            break;
                    }
                    tvAllWeight.setText("共计0吨");
                }
                else
                {
                    double jyl = Double.parseDouble(s.toString());
                    double mGpPrice, mPt;
                    mGpPrice = Double.parseDouble(gpPrice);
                    mPt = Double.parseDouble(mStock);
                    // The total line repeats the typed tonnage, for example "共计12.5吨".
                    String allweight = "共计" + etJYL.getText().toString() + "吨";
                    tvAllWeight.setText(allweight);
                    //计算所需支付的金额
                    double etJYLWeight;
                    etJYLWeight = Double.parseDouble(etJYL.getText().toString());
                    String wNJE = BigDecimal.valueOf(BigDecimalUtil.mul(etJYLWeight, mGpPrice))
                            .stripTrailingZeros()
                            .toPlainString();
                    tvPriceNeedPay.setText(wNJE + "元");
                    double needPayMoney;
                    needPayMoney = Double.parseDouble(wNJE);

                    //计算剩余金额，余量，授信
                    BigDecimal syMoney;
                    BigDecimal syYl;
                    BigDecimal syLines;

                    // Remainders subtract from the fixed starting amounts on every edit, so typing
                    // 12 and then 12.5 shows one remainder based on 12.5, not two deductions.
                    syMoney = BigDecimal.valueOf(BigDecimalUtil.sub(mYE, needPayMoney));
                    syYl = BigDecimal.valueOf(BigDecimalUtil.sub(mYL, etJYLWeight));
                    syLines = BigDecimal.valueOf(BigDecimalUtil.sub(mSX, needPayMoney));

                    switch (payWayID)
                    {
                        case "1":
                            tvPayWay.setText(payWayName + "扣减" + needPayMoney + "元");
                            tvSyWeight.setText("余额扣减后,剩余余额" + syMoney + "元");
                            break;
                        case "2":
                            tvPayWay.setText(payWayName + "扣减" + etJYL.getText().toString() + "吨");
                            tvSyWeight.setText("余量扣减后,剩余余量" + syYl + "吨");
                            break;
                        case "3":
                            tvPayWay.setText(payWayName + "扣减" + needPayMoney + "元");
                            tvSyWeight.setText("授信扣减后,剩余授信" + syLines + "元");
                            break;
                    }
                }
            }
        });
    }

    /**
     * ButterKnife routes taps on the date row, the payment row and the confirm button here.
     */
    @OnClick({R.id.rlDate, R.id.rlYlPay, R.id.tvSure})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {

            case R.id.rlDate:
                mStartDatePickerView.show();
                break;
            case R.id.rlYlPay:
                // The payment picker is shown only after getListHandler has filled at least one
                // way.
                if (options1ItemsName.isEmpty())
                {
                    Toast.makeText(this, "暂无可选支付方式", Toast.LENGTH_SHORT).show();
                    return;
                }
                pvOptions1.show();
                break;
            case R.id.tvSure:
                // Validation stops at the first missing field: ship name, then date, then a
                // quantity other than empty or "0". The code field etSBM is sent as typed,
                // possibly empty.
                if (etName.getText().toString().equals(""))
                {
                    Toast.makeText(this, "请输入加油船名", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The date counts as unset only while tvDate still holds this exact prompt text.
                if (tvDate.getText().toString().equals("选择加油日期"))
                {
                    Toast.makeText(this, "请选择加油日期", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (etJYL.getText().toString().equals("") || etJYL.getText().toString().equals("0"))
                {
                    Toast.makeText(this, "请输入加油量", Toast.LENGTH_SHORT).show();
                    return;
                }

                //提交订单接口
                ArrayList<String> plist = new ArrayList<>();
                plist.add("access_token:" + getAccessToken());
                plist.add("shipname:" + etName.getText().toString());
                plist.add("code:" + etSBM.getText().toString());
                plist.add("oilingdate:" + tvDate.getText().toString());
                plist.add("amount:" + etJYL.getText().toString());
                // The cost is taken from the displayed label with its unit stripped, so "87500元"
                // is sent as "87500"; this label and the amount field must stay in step.
                plist.add("cost_price:" + tvPriceNeedPay.getText().toString().replace("元", ""));
                // Discount id, price and actual price are always sent as 0; the order's
                // listing_price is the station unit price.
                plist.add("discountid:0");
                plist.add("price:0");
                plist.add("actualprice:0");
                plist.add("siteid:" + stationID);


                plist.add("organ:" + organid);
                // Sent as is, so if no way was ever picked or loaded it is the empty string.
                plist.add("deduct_type:" + payWayID);
                plist.add("listing_price:" + gpPrice);
                // Edits send the original order number from the intent; a new order sends the key
                // with an empty value.
                if (where.equals("CHANGE"))
                {
                    ordernumber = getIntent().getStringExtra("ordernumber");
                    plist.add("ordernumber:" + ordernumber);
                }else
                {
                    plist.add("ordernumber:");
                }

                // access_token is left out of the log
                Log.e("机构提交订单maps===",plist.subList(1, plist.size())+"");
                // The reply goes to upHandler.
                ThreadPoolUtils.execute(new HttpPostThread(upHandler, APIAdress.Mechanism, APIAdress.Mechanism_SubmitOrder, plist));
                break;
        }
    }

    /**
     * 获取订单支付方式列表
     */
    private Handler getListHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {

            // Only what == 200 is handled; any other code is passed to the superclass with no
            // message to the user.
            if (msg.what == 200)
            {
                String result = String.valueOf(msg.obj);
                Log.e("选择扣除方式列表", result);
                try
                {
                    // Expects {"result":{"status":bool,"msg":...,"data":[{"name","id"},...]}}. Any
                    // JSON error is only logged, and the lists keep their previous contents.
                    JSONObject object1 = new JSONObject(result);
                    JSONObject object = object1.getJSONObject("result");
                    boolean mStatus = object.getBoolean("status");
                    if (mStatus)
                    {
                        Object dataObj = object.get("data");
                        // If data is not an array, the lists and the current way are left
                        // untouched.
                        if (dataObj instanceof JSONArray)
                        {
                            String dataStr = String.valueOf(dataObj);
                            JSONArray dataJsonArray = new JSONArray(dataStr);
                            // Clearing both lists before the loop keeps them parallel and prevents
                            // duplicates if the reply arrives again.
                            options1ItemsName.clear();
                            options1ItemsID.clear();
                            for (int i = 0; i < dataJsonArray.length(); i++)
                            {
                                JSONObject jsonObject = new JSONObject(String.valueOf(dataJsonArray.get(i)));
                                String name = jsonObject.getString("name");
                                String id = jsonObject.getString("id");
                                options1ItemsName.add(name);
                                options1ItemsID.add(id);
                            }
                            // A new order defaults to the first way in the list. An empty array
                            // makes get(0) throw, which the catch-all below logs, and no way is
                            // then selected. Edits keep the deduct_type set in initView.
                            if (!where.equals("CHANGE"))
                            {
                                payWayID = options1ItemsID.get(0);
                                payWayName = options1ItemsName.get(0);
                                if (payWayID.equals("1"))
                                {
                                    tvPayWay.setText(payWayName + "扣减0元");
                                    tvSyWeight.setText("余额扣减后,剩余余额" + BALANCE + "元");
                                }
                                else if (payWayID.equals("2"))
                                {
                                    tvPayWay.setText(payWayName + "扣减0吨");
                                    tvSyWeight.setText("余量扣减后,剩余余量" + ALLOWANCE + "吨");
                                }
                                else if (payWayID.equals("3"))
                                {
                                    tvPayWay.setText(payWayName + "扣减0元");
                                    tvSyWeight.setText("授信扣减后,剩余授信" + CREDIT + "元");
                                }
                            }

                        }
                    }
                    else
                    {
                        // With status false, the server's msg is shown as is.
                        Toast.makeText(CreatAddOilMsgActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
            // Runs for every message, after any handling above.
            super.handleMessage(msg);
        }
    };

    /**
     * 提交订单
     */
    private Handler upHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {

            // As with the list reply, only code 200 is looked at.
            if (msg.what == 200)
            {
                String result = String.valueOf(msg.obj);
                try
                {
                    JSONObject object1 = new JSONObject(result);
                    JSONObject object = object1.getJSONObject("result");
                    boolean mStatus = object.getBoolean("status");
                    // On success the tips screen is opened and this form finishes, so Back does
                    // not return to the submitted order; on failure the form stays open with the
                    // server's message shown.
                    if (mStatus)
                    {
                        Toast.makeText(CreatAddOilMsgActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(CreatAddOilMsgActivity.this, BookingTipsJgActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    else
                    {
                        Toast.makeText(CreatAddOilMsgActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
            super.handleMessage(msg);
        }
    };
}
