/*
 * Shows the full record of one refuel reservation. The order id from the Intent is sent as a
 * detail request on the thread pool, and getOrderDetailsHandler fills the booked and the true_*
 * refuel fields from the reply on the main thread. The status code in the reply decides which
 * section is visible and which colors are used: every code other than "1" hides the true-refuel
 * section. The progress bar is hidden only after a successful reply has been fully shown.
 */
package com.example.haoyunhl.controller.newframework.modules.addoilmodules;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.ResvDetailsModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ResvDetailsActivity extends BaseActivity {
    /**
     * The Resv views are fed from the model's resv_* getters, and the True views from its true_*
     * getters. The True views sit inside trueLinearLayout.
     */
    private TextView txtOrderId, txtShipName, txtStationName, txtStatusName, txtOrderDate, txtResvNumber, txtResvDate, txtResvPrice, txtTrueNumber, txtTrueDate, txtTruePrice;
    private LinearLayout trueLinearLayout;
    /**
     * Stays visible until a reply with a true status and a parsed model has been shown in full. On
     * a false status or an exception it is never hidden.
     */
    private ProgressBar loadProcessBar;

    private ResvDetailsModel model;
    private String orderId;

    /**
     * Bound to the main thread's looper because it is created along with the activity, so it may
     * update views. It ignores any message whose what is not 200.
     */
    private Handler getOrderDetailsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String orderJson = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObj = new JSONObject(orderJson)
                            .getJSONObject("result");
                    if (jsonObj.getBoolean("status")) {
                        JSONObject json = jsonObj.getJSONObject("data");
                        ResvDetailsModel nmodel = JsonHelper.fromJsonToJava(
                                json, ResvDetailsModel.class);
                        model = nmodel;
                        if (model != null) {
                            txtOrderId.setText(model.getResv_id());
                            SimpleDateFormat format = new SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss");
                            String reqTime = model.getReq_time();
                            // The seconds value is converted to milliseconds for Date.
                            if (null != reqTime && !reqTime.isEmpty()) {
                                String date = format.format(new Date(Long
                                        .parseLong(reqTime) * 1000));
                                txtOrderDate.setText(date);
                            }
                            txtShipName.setText(model.getShip_name());
                            // Unlike the result screen, the station name here comes from the
                            // reply.
                            txtStationName.setText(model.getStation_name());
                            String status = model.getStatus();
                            // There are three cases. "0" hides the true section. "1" keeps it and
                            // gives the true price the same color as the status text. Any other
                            // code hides it and uses a third color. The comparison ignores case,
                            // which only matters for non-digit codes.
                            if (status.equalsIgnoreCase("0")) {
                                trueLinearLayout.setVisibility(View.GONE);
                                txtStatusName.setTextColor(Color
                                        .parseColor("#f38911"));
                            } else if (status.equalsIgnoreCase("1")) {
                                txtTruePrice.setTextColor(Color
                                        .parseColor("#2ebf46"));
                                txtStatusName.setTextColor(Color
                                        .parseColor("#2ebf46"));
                            } else {
                                trueLinearLayout.setVisibility(View.GONE);
                                txtStatusName.setTextColor(Color
                                        .parseColor("#a9b9d9"));
                            }
                            // The status text comes from the server; only its color is chosen from
                            // the code above.
                            txtStatusName.setText(model.getStatus_name());
                            SimpleDateFormat format1 = new SimpleDateFormat(
                                    "yyyy-MM-dd");
                            String resvDate = model.getResv_refuel_date();
                            if (resvDate != null && !resvDate.isEmpty()) {
                                String rDate = format1.format(new Date(Long
                                        .parseLong(resvDate) * 1000));
                                txtResvDate.setText(rDate);
                            }
                            txtResvNumber.setText(model
                                    .getResv_refuel_amount() + "吨");
                            String resvPri = model.getResv_subsidy_price();
                            // A missing or "0" price shows "0". Any other value, e.g. "35.5", is
                            // parsed and shown as "35.50".
                            if (null == resvPri
                                    || resvPri.equalsIgnoreCase("0")) {
                                txtResvPrice.setText("0");
                            } else {
                                if (resvPri != null) {
                                    float resvPric = Float
                                            .parseFloat(resvPri);
                                    DecimalFormat decimal = new DecimalFormat(
                                            ".00");
                                    txtResvPrice.setText(decimal
                                            .format(resvPric));
                                } else {
                                    txtResvPrice.setText("0");
                                }
                            }

                            SimpleDateFormat format2 = new SimpleDateFormat(
                                    "yyyy-MM-dd");
                            String trueDate = model.getTrue_refuel_date();
                            // An absent or empty true date leaves the view as laid out. Otherwise
                            // the seconds are turned into milliseconds as above.
                            if (null != trueDate && !trueDate.isEmpty()) {
                                String tDate = format2.format(new Date(Long
                                        .parseLong(trueDate) * 1000));
                                txtTrueDate.setText(tDate);
                            }
                            // Shows the true amount followed by the tonne unit.
                            txtTrueNumber.setText(model
                                    .getTrue_refuel_amount() + "吨");
                            String truePri = model.getTrue_subsidy_price();
                            // Follows the same rule as the booked price: null or "0" gives "0",
                            // and other values get two decimals from DecimalFormat(".00"), so 0.75
                            // shows ".75".
                            if (truePri == null
                                    || truePri.equalsIgnoreCase("0")) {
                                txtTruePrice.setText("0");
                            } else {
                                if (truePri != null) {
                                    float TruePric = Float
                                            .parseFloat(truePri);
                                    DecimalFormat decimal = new DecimalFormat(
                                            ".00");
                                    txtTruePrice.setText(decimal
                                            .format(TruePric));
                                } else {
                                    txtTruePrice.setText("0");
                                }
                            }
                            // Reached only after every field was set without an exception, so the
                            // bar hides only on full success.
                            loadProcessBar.setVisibility(View.GONE);
                        }
                    } else {
                        // Shown when result.status is false, and the progress bar stays visible.
                        Toast.makeText(getApplicationContext(),
                                "获取订单详情失败", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // The error is printed, and the remaining views, including the progress bar,
                    // keep their current state.
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_resv_details);
        init();
    }

    private void init() {
        txtOrderId = (TextView) findViewById(R.id.txtOrderId);
        txtShipName = (TextView) findViewById(R.id.txtShipName);
        txtStationName = (TextView) findViewById(R.id.txtStationName);
        txtStatusName = (TextView) findViewById(R.id.txtStatusName);
        txtOrderDate = (TextView) findViewById(R.id.txtOrderDate);
        txtResvNumber = (TextView) findViewById(R.id.txtResvNumber);
        txtResvDate = (TextView) findViewById(R.id.txtResvDate);
        txtResvPrice = (TextView) findViewById(R.id.txtResvPrice);
        txtTrueNumber = (TextView) findViewById(R.id.txtTrueNumber);
        txtTrueDate = (TextView) findViewById(R.id.txtTrueDate);
        txtTruePrice = (TextView) findViewById(R.id.txtTruePrice);

        // Holds the true-refuel views, and the handler hides it for every status except "1".
        trueLinearLayout = (LinearLayout) findViewById(R.id.trueLinearLayout);


        loadProcessBar = (ProgressBar) findViewById(R.id.loadProcessBar);

        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");

        // The only request parameter is the order id, in "id:value" form.
        List<String> param1 = new ArrayList<String>();
        param1.add("id:" + orderId);
        // Posted after all views are bound, so every view field is assigned before the handler can
        // run.
        ThreadPoolUtils.execute(new HttpPostThread(getOrderDetailsHandler,
                nethand, APIAdress.RefuelClass, APIAdress.GetResvDetail, param1));
    }
}
