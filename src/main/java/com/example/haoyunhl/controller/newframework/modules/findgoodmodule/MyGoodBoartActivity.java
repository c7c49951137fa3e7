/*
 * An Android screen where a user reports a ship as empty. The user picks an empty-load port, a
 * start date, a validity of 0 to 5 days, a remark and opening information, and the screen posts
 * them to the server. init reads the intent and chooses a mode: with shipping_id it fetches an
 * existing record, with over_shipping_id it fetches an expired record to re-add, and otherwise it
 * fills the ship fields from extras and uses today's date. Both fetch paths share
 * getShippingInfoHandler, which fills the views and sets selectPort. The handler, the date dialog
 * and the validity dialog all recompute the expiry label through getBoartEndDate. Submission runs
 * HttpPostThread on ThreadPoolUtils, and addShippingInfoHandler handles the reply on the main
 * thread.
 */
package com.example.haoyunhl.controller.newframework.modules.findgoodmodule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.BoatModel;
import com.example.haoyunhl.model.DialgItemModel;
import com.example.haoyunhl.model.ShippingDetailModel;
import com.example.haoyunhl.model.ShippingModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.DateUtils;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.widget.ActionListViewDialog;
import com.example.haoyunhl.widget.SelectDateViewDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的货源界面的我的船盘界面
 */
public class MyGoodBoartActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Set only by getShippingInfoHandler, from the "ship" object of the server reply.
     */
    private BoatModel boatModel;                //需要使用的船的model

    private TextView boatName;                  //船的名称
    private TextView txtShipWeight;             //船舶吨位
    private TextView txtCover;                  //是否有盖
    private TextView txtCrame;                  //是否有吊机
    private TextView txtMonitor;                //是否有监控
    private TextView txtSelectPosition;         //选择船的位置
    private TextView txtMiddleDate;             //选择船的中转时间
    private TextView txtDateCount;              //选择船的有效期
    private EditText editRemark;                 //填写备注
    private TextView txtShipOverDate;           //该船盘过期时间

    private Button submit;                      //提交按钮

    /**
     * Holds either a single port id or "parentId-childId". It stays null until a port is picked or
     * loaded, and submit refuses to post while it is null.
     */
    private String selectPort;                  //选择的港口编号
    private String ship_name;
    private String parent_id;
    private String shipping_id;                 //如果不为null,那么就是修改船盘
    private String over_shipping_id;            //如果不为null,那么就是重复添加船盘

    /**
     * Built lazily on the first tap of the date label, then reused with the same OK listener.
     */
    private SelectDateViewDialog selectBeginDateViewDialog; //选择日期的弹窗
    /**
     * Validity picker, built once from validModels on the first tap of txtDateCount.
     */
    private ActionListViewDialog unitDialog;
    /**
     * Six entries, ids and texts "0" to "5", filled in init before either dialog can be built.
     */
    private List<DialgItemModel> validModels;

    private String ship_id;
    private String dead_weight;
    private String has_cover;
    private String has_crane;
    private String has_monitor;

    /**
     * Day count kept as a string. It starts at "3", is changed only by the validity dialog, and is
     * sent as valid_count.
     */
    private String selectedvalidCount;
    private EditText editPositionDetails;

    private ShippingDetailModel model;

    private LinearLayout setLineLinearlayout;
    /**
     * Opening information. It starts from the "opening" intent extra, is replaced by the result of
     * AddCanEmptyActivity, and is posted as "opening".
     */
    private TextView txtCan;
    //接受初始化船舶信息
    private Handler getShippingInfoHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only what 200 is parsed; any other message goes straight to super. The expected
            // shape is result.status plus result.info holding "shipping" and "ship" objects.
            if (msg.what==200){
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject n = new JSONObject(result);
                    n = n.getJSONObject("result");
                    boolean status = n.getBoolean("status");
                    if (status){
                        JSONObject info = (JSONObject) n.get("info");
                        ShippingModel model1 = JsonHelper.fromJsonToJava((JSONObject) info.get("shipping"), ShippingModel.class);
                        boatModel = JsonHelper.fromJsonToJava((JSONObject) info.get("ship"), BoatModel.class);
                        model = new ShippingDetailModel();
                        model.setShipModel(boatModel);
                        model.setShippingModel(model1);
                        boatName.setText(boatModel.getName());
                        txtShipWeight.setText(boatModel.getDeadweight()+"吨");
                        // A flag of "1" shows the tag and any other value hides it; a missing flag
                        // throws, and the catch below stops the rest of the view fill.
                        if (boatModel.getHas_cover().equalsIgnoreCase("1"))
                            txtCover.setVisibility(View.VISIBLE);
                        else
                            txtCover.setVisibility(View.GONE);

                        if (boatModel.getHas_crane().equalsIgnoreCase("1"))
                            txtCrame.setVisibility(View.VISIBLE);
                        else
                            txtCrame.setVisibility(View.GONE);

                        if (boatModel.getHas_monitor().equalsIgnoreCase("1"))
                            txtMonitor.setVisibility(View.VISIBLE);
                        else
                            txtMonitor.setVisibility(View.GONE);
                        //修改视图
                        if (model1.getN_port()!=null && !model1.getN_port().equalsIgnoreCase("")){
                            //如果是子类
                            txtSelectPosition.setText(model1.getN_port());
                            // The branch taken when n_port is non-empty: the label shows n_port as
                            // it is. If a parent name exists the id is joined, so parent_n_port
                            // "12" and n_port_id "345" give "12-345"; otherwise it is just the
                            // port id.
                            if (model1.getParent_n_port_name()!=null){
                                String city = model1.getParent_n_port();
                                String value = model1.getN_port_id();
                                selectPort = city + "-" + value;
                            }else {
                                selectPort = model1.getN_port_id();
                            }
                        }else{
                            //如果是父类
                            if (model1.getParent_n_port_name()!=null){
                                // With no n_port text, the label is the parent name, a space and
                                // the port name when a parent exists, using the same
                                // "parent-child" id rule.
                                txtSelectPosition.setText(model1.getParent_n_port_name() + " " + model1.getN_port_name());
                                String city = model1.getParent_n_port();
                                String value = model1.getN_port_id();
                                selectPort = city + "-" + value;
                            }else {
                                txtSelectPosition.setText(model1.getN_port_name());
                                selectPort = model1.getN_port_id();
                            }
                        }
                        // Null here means the edit path, so remark and date are restored; the
                        // re-add path only marks the old record as expired.
                        if (over_shipping_id==null){
                            //不是重复添加船盘,则需要把编辑的内容显示出来
                            editRemark.setText(model1.getRemark());
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                            String nTime = model1.getN_time();
                            if (nTime!=null && !nTime.equals("")){
                                // n_time holds epoch seconds, so it is multiplied by 1000 to get
                                // the milliseconds SimpleDateFormat expects.
                                String workTime = df.format(Long.parseLong(nTime)*1000);
                                txtMiddleDate.setText(workTime);
                                int count;
                                // The count is the validity in days. The expiry is the restored
                                // start date plus that many days, so "0" makes the expiry the
                                // start date itself.
                                if (!selectedvalidCount.equalsIgnoreCase("0"))
                                    count = Integer.parseInt(selectedvalidCount);
                                else
                                    count = 0;
                                String endWorkTime = getBoartEndDate(txtMiddleDate.getText().toString(),String.valueOf(count));
                                txtShipOverDate.setText(endWorkTime+" 船盘过期");
                            }
                        }else{
                            //是重复添加船盘
                            txtShipOverDate.setText("该船盘已过期");
                        }
                    }else{
                        // The server reported no such record, so the views keep their defaults
                        // from init.
                        Toast.makeText(getApplicationContext(),"该船盘不存在,请您删除后重新添加!",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Parse failures are only logged, which leaves whatever part of the view was
                    // already filled.
                    e.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    //接受添加船舶信息
    private Handler addShippingInfoHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Same reply shape as the fetch handler, except a successful reply carries the new
            // record id in result.id.
            if (msg.what==200){
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject n = new JSONObject(result);
                    n =  n.getJSONObject("result");
                    boolean status = n.getBoolean("status");
                    if (status){
                        Toast.makeText(getApplicationContext(),"船盘报空成功!",Toast.LENGTH_SHORT).show();
                        LocalData localData = new LocalData();
                        // Stores the current opening text with LocalData, so the last value can be
                        // read back elsewhere.
                        localData.SaveData(MyGoodBoartActivity.this,"",txtCan.getText().toString());
                        // The id of the newly created record, handed to ShippingDetailActivity.
                        // finish removes this form so Back does not return to it.
                        String shipping_id = n.getString("id");

                        Intent intent = new Intent(getApplicationContext(),ShippingDetailActivity.class);
                        intent.putExtra("shipping_id",shipping_id);
                        startActivity(intent);
                        finish();
                    }else{
                        // The submit button was disabled before posting, so it is re-enabled here
                        // to let the user retry.
                        submit.setEnabled(true);
                        Toast.makeText(getApplicationContext(),"船盘报空失败!",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed reply is treated as a failed submit: the button comes back and
                    // the failure toast is shown.
                    e.printStackTrace();
                    submit.setEnabled(true);
                    Toast.makeText(getApplicationContext(),"船盘报空失败!",Toast.LENGTH_SHORT).show();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view with findViewById.
        setContentView(R.layout.activity_my_good_boart);
        init();  //初始化
    }

    /**
     * 初始化方法
     */
    private void init(){
        // Every view is bound here, before any request starts, because both handlers write to
        // these fields.
        boatName = (TextView) findViewById(R.id.boatName);
        txtShipWeight = (TextView) findViewById(R.id.txtShipWeight);
        txtCover = (TextView) findViewById(R.id.hasCover);
        txtCrame = (TextView) findViewById(R.id.hasCrame);
        txtMonitor = (TextView) findViewById(R.id.hasMonitor);
        txtSelectPosition = (TextView) findViewById(R.id.txtSelectPosition);  //选择空载位置
        txtMiddleDate = (TextView) findViewById(R.id.txtBeginDate);           //选择中断日期
        txtDateCount = (TextView) findViewById(R.id.txtDateCount);
        editRemark = (EditText) findViewById(R.id.editRemark);
        submit = (Button) findViewById(R.id.submit);
        txtShipOverDate = (TextView) findViewById(R.id.txtShipOverDate);
        editPositionDetails = (EditText) findViewById(R.id.editPositionDetails);
        setLineLinearlayout = (LinearLayout) findViewById(R.id.setLineLinearlayout);
        // Clicks on these four views are handled by the onClick switch below; txtCan gets its own
        // listener.
        setLineLinearlayout.setOnClickListener(this);//点击事件
        txtSelectPosition.setOnClickListener(this);
        txtMiddleDate.setOnClickListener(this);
        txtDateCount.setOnClickListener(this);
        submit.setOnClickListener(this);
        txtCan = (TextView) findViewById(R.id.txtCan);
        // May be null when the caller passes no "opening" extra.
        txtCan.setText(getIntent().getStringExtra("opening"));
        txtCan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current opening text, and the edited value comes back through
                // onActivityResult with request code 123.
                Intent intent = new Intent(MyGoodBoartActivity.this,AddCanEmptyActivity.class);
                LocalData localData = new LocalData();
                localData.GetStringData(MyGoodBoartActivity.this,"");
                intent.putExtra("opening",txtCan.getText());
                startActivityForResult(intent,123);
            }
        });
        // i runs from 0 to 5 inclusive, giving six choices; item 3 is preselected to match the
        // label and selectedvalidCount set just after.
        validModels = new ArrayList<DialgItemModel>();
        //默认有效期是3天
        for (int i=0;i<=5;i++){
            DialgItemModel model = new DialgItemModel();
            if (i==3)
                model.setSelectedState(true);     //默认选中三天
            model.setItemText(String.valueOf(i));
            model.setItemId(String.valueOf(i));
            validModels.add(model);
        }
        // The label, the dialog preselection and selectedvalidCount must agree, since the expiry
        // calculations read selectedvalidCount.
        txtDateCount.setText("3");
        selectedvalidCount = "3";

        //接收参数
        Intent intent = getIntent();
        // A non-null shipping_id selects the edit path; otherwise the extras decide between a
        // re-add and a brand-new record.
        shipping_id = intent.getStringExtra("shipping_id");
        if (shipping_id==null){
            ship_id = intent.getStringExtra("ship_id");
            ship_name = intent.getStringExtra("ship_name");
            dead_weight = intent.getStringExtra("dead_weight");
            has_monitor = intent.getStringExtra("has_monitor");
            has_cover = intent.getStringExtra("has_cover");
            has_crane = intent.getStringExtra("has_crane");
            over_shipping_id  = intent.getStringExtra("over_shipping_id");
            if (over_shipping_id!=null){
                //重复添加船盘信息
                ArrayList<String> param = new ArrayList<String>();
                param.add("shipping_id"+":"+over_shipping_id);
                // In re-add mode the ship details shown come from the fetched record, not from the
                // extras read above.
                ThreadPoolUtils.execute(new HttpPostThread(getShippingInfoHandler, APIAdress.ShippingClass,APIAdress.GetShippingInfo,param));
            }else{
                // In this new-record path the has_cover, has_crane and has_monitor extras must be
                // present, since equalsIgnoreCase is called on each of them.
                if (has_cover.equalsIgnoreCase("1")){
                    txtCover.setVisibility(View.VISIBLE);
                }else{
                    txtCover.setVisibility(View.GONE);
                }

                if (has_crane.equalsIgnoreCase("1")){
                    txtCrame.setVisibility(View.VISIBLE);
                }else{
                    txtCrame.setVisibility(View.GONE);
                }

                if (has_monitor.equalsIgnoreCase("1")){
                    txtMonitor.setVisibility(View.VISIBLE);
                }else{
                    txtMonitor.setVisibility(View.GONE);
                }
                txtShipWeight.setText(dead_weight+"吨");
                boatName.setText(ship_name);
                // Today's date in yyyy-MM-dd format becomes the default start date, the same
                // format getBoartEndDate parses.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                String workTime = df.format(new Date());//获取当前时间
                txtMiddleDate.setText(workTime);
                int count;
                if (!selectedvalidCount.equalsIgnoreCase("0"))
                    count = Integer.parseInt(selectedvalidCount);
                else
                    count = 0;
                // With the default "3", the expiry label shows today plus three days.
                String endWorkTime = getBoartEndDate(txtMiddleDate.getText().toString(),String.valueOf(count));
                txtShipOverDate.setText(endWorkTime+" 船盘过期");
            }
        }else{
            //修改添加船盘信息
            ship_id = intent.getStringExtra("ship_id");
            dead_weight = intent.getStringExtra("dead_weight");
            ArrayList<String> param = new ArrayList<String>();
            param.add("shipping_id"+":"+shipping_id);
            ThreadPoolUtils.execute(new HttpPostThread(getShippingInfoHandler, APIAdress.ShippingClass,APIAdress.GetShippingInfo,param));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers leave the port and opening values unchanged.
        if (resultCode==Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // Request code 0 comes from SelectPositionActivity. Its "value" extra must be
                    // non-null, because equalsIgnoreCase is called on it.
                    parent_id = data.getStringExtra("parent_id");
                    selectPort = data.getStringExtra("value");
                    // Parent "7" with value "15" gives "7-15", while an empty value keeps only the
                    // parent "7". This is the same id form the fetch handler builds.
                    if (!selectPort.equalsIgnoreCase("")){
                        selectPort = parent_id + "-" + selectPort;
                    }else{
                        selectPort = parent_id;
                    }
                    String selectText = data.getStringExtra("text");
                    txtSelectPosition.setText(selectText);
                    break;
                // Request code 123 comes from the AddCanEmptyActivity launched by the txtCan
                // click.
                case 123:
                    String m = data.getStringExtra("opening");
                    txtCan.setText(m);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 加日期的方法
     * @param d1 起始日期(yyyy-MM-dd)
     * @param d2 要加的天数
     * @return 结果日期,解析失败时为null
     */
    private String getBoartEndDate(String d1,String d2){
        // Uses the default locale and time zone, with no Locale argument.
        SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String endDate ;
        try {
            Date date = bartDateFormat.parse(d1);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            int count = Integer.parseInt(d2);
            // Adds the days by setting DAY_OF_MONTH past the month's end. The default lenient
            // Calendar carries the excess into the next month or year, so the 30th of a 30-day
            // month plus 3 gives the 3rd of the next month.
            c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + count);
            endDate = bartDateFormat.format(c.getTime());
            return endDate;
        } catch (Exception e) {
            endDate = null;
        }
        return endDate;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Opens the route screen for the current ship; no result is expected back.
            case R.id.setLineLinearlayout:
                Intent intent = new Intent(getApplicationContext(),TransLineActivity.class);
                intent.putExtra("ship_id",ship_id);
                startActivity(intent);
                break;
            case R.id.submit:
                // Checks run in this order: port chosen, start date not blank, then date not in
                // the past. The first failure shows a toast and stops the submit.
                if (selectPort==null){
                    Toast.makeText(getApplicationContext(),"\"空载地\"不能为空!",Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    String selectPosition = txtMiddleDate.getText().toString().trim();
                    if (selectPosition.equalsIgnoreCase("")){
                        //中断日期为空
                        Toast.makeText(getApplicationContext(),"\"空载日期\"不能为空!",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A true result from DateUtils.CompareDate is treated as a past date and
                    // rejected.
                    if (DateUtils.CompareDate(selectPosition)){
                        Toast.makeText(getApplicationContext(),"\"日期\"不能选择当前日期之前的日期!",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                /**
                 * 需要提交的参数:
                 * 船ID
                 * 承载吨位
                 * 空载地
                 * 空载地详情
                 * 有效期
                 * 空载日期
                 * 备注
                 * 来源  (安卓)
                 * 开舱信息
                 */
                //禁用去掉Button,防止多次提交
                submit.setEnabled(false);

                //开始提交
                String boatCount = dead_weight;       //承载吨位
                // The date is re-read after validation and posted in yyyy-MM-dd form, as shown in
                // the label.
                String selectPosition = txtMiddleDate.getText().toString().trim(); //空载日期
                String remark = editRemark.getText().toString().trim();            //备注
                String detailAddress = editPositionDetails.getText().toString().trim();
                // Each parameter is built as a "name:value" string for HttpPostThread.
                ArrayList<String> param = new ArrayList<String>();
                param.add("ship_id"+":"+ship_id);
                param.add("cargo_ton"+":"+boatCount);
                param.add("n_port"+":"+selectPort);
                param.add("n_port_address"+":"+detailAddress);
                param.add("valid_count"+":"+selectedvalidCount);
                param.add("n_time"+":"+selectPosition);
                param.add("remark"+":"+remark);
                // The access token comes from BaseActivity.
                param.add("access_token"+":"+ getAccessToken());
                param.add("source"+":"+2);
                param.add("opening"+":"+txtCan.getText().toString());
                // over_shipping_id is added only in re-add mode.
                if (over_shipping_id!=null){
                    param.add("over_shipping_id"+":"+(over_shipping_id==null?"":over_shipping_id));
                }
                // The reply reaches addShippingInfoHandler, which re-enables the button on failure
                // or leaves the screen on success.
                ThreadPoolUtils.execute(new HttpPostThread(addShippingInfoHandler, APIAdress.ShippingClass,APIAdress.AddShipping,param));
                break;
            case R.id.txtBeginDate:
                /**
                 * 选择中转时间
                 */
                if (selectBeginDateViewDialog == null){
                    // Created and wired once; later taps only show the same dialog again.
                    selectBeginDateViewDialog =
                            new SelectDateViewDialog(this).builder();
                    selectBeginDateViewDialog.getOkTextView()
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String value = selectBeginDateViewDialog.getSelectedValue();
                                    // A date is accepted only when CompareDate returns false.
                                    // Otherwise the dialog stays open and a toast asks for a later
                                    // date.
                                    if (!DateUtils.CompareDate(value)){
                                        selectBeginDateViewDialog.dismiss();
                                        txtMiddleDate.setText(value);
                                        int count;
                                        if (!selectedvalidCount.equalsIgnoreCase("0"))
                                            count = Integer.parseInt(selectedvalidCount);
                                        else
                                            count = 0;
                                        // The expiry is recomputed from the new start date and the
                                        // validity already chosen.
                                        String endWorkTime = getBoartEndDate(txtMiddleDate.getText().toString(),String.valueOf(count));
                                        txtShipOverDate.setText(endWorkTime+" 船盘过期");
                                    }else{
                                        Toast.makeText(getApplicationContext(),"\"日期\"不能选择当前日期之前的日期!",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
                selectBeginDateViewDialog.show();
                break;
            case R.id.txtDateCount:
                /**
                 * 选择有效期
                 */
                if (unitDialog == null) {
                    // setSelectId runs only when the dialog is built, so later reopenings rely on
                    // the dialog's own selection state.
                    unitDialog = new ActionListViewDialog(this).builder(validModels);
                    unitDialog.setTitle("有效期");
                    if (selectedvalidCount!=null){
                        unitDialog.setSelectId(selectedvalidCount);
                    }
                    unitDialog.getOkTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            unitDialog.dismiss();
                            // A null selection keeps the previous count. An empty string is
                            // stored, but the label is left unchanged.
                            String selectId = unitDialog.getSelectedId();
                            if (selectId != null) {
                                selectedvalidCount = selectId;
                                if (null != selectedvalidCount
                                        && !selectedvalidCount.equalsIgnoreCase("")) {
                                    txtDateCount.setText(selectedvalidCount);
                                }
                            }
                            int count;
                            // The expiry is recomputed from the current start date: "5" puts it
                            // five days later, and "0" makes it equal to the start date.
                            if (!selectedvalidCount.equalsIgnoreCase("0"))
                                count = Integer.parseInt(selectedvalidCount);
                            else
                                count = 0;
                            String endWorkTime = getBoartEndDate(txtMiddleDate.getText().toString(),String.valueOf(count));
                            txtShipOverDate.setText(endWorkTime+" 船盘过期");
                        }
                    });
                }
                unitDialog.show();
                break;
            case R.id.txtSelectPosition:
                /**
                 * 选择空载地位置
                 */
                Intent selectPositionIntent = new Intent(getApplicationContext(),SelectPositionActivity.class);
                // Request code 0 is matched in onActivityResult to set selectPort and the port
                // label.
                startActivityForResult(selectPositionIntent,0);
                break;
        }
    }
}
