/*
 * Shows the result of a refuel reservation. On creation it reads the order id and station name
 * from the launching Intent and posts a detail request for that id on the thread pool. When the
 * reply reaches getOrderDetailsHandler on the main thread, the handler fills the text views. The
 * views must be looked up before the request is queued, since the handler writes to them. The
 * title bar's back area and the reserve-again button both call
 * ScreenManager.popActivityByCount(2), and the back area then also opens MyResvRecordActivity.
 */
package com.example.haoyunhl.controller.newframework.modules.addoilmodules;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.ResvDetailsModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.ScreenManager;
import com.example.haoyunhl.widget.HeadTitle;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ReserveResultActivity extends BaseActivity {
    private TextView txtOrderId, txtOrderDate, txtShipName,
            txtStationName, txtOilDate, txtOilNumber, txtOilSubsidy;
    private Button reserveAgain;
    /**
     * Holds the last parsed reply. It is replaced on each successful response and is read only
     * inside the handler.
     */
    private ResvDetailsModel model;
    private String orderId;
    private String stationId;
    /**
     * Taken from the Intent and shown as is, so the station text on this screen does not come from
     * the server reply.
     */
    private String stationName;

    private HeadTitle headTitle;

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * its messages are handled there and may touch views. Only messages whose what is 200 are
     * parsed, and the body is expected in the form {"result":{"status":..,"data":{..}}}.
     */
    private Handler getOrderDetailsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String orderJson = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObj = new JSONObject(orderJson)
                            .getJSONObject("result");
                    // A false status shows a short failure toast and leaves every field as laid
                    // out.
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
                            if (reqTime != null && !reqTime.isEmpty()) {
                                // The server time is in seconds, and multiplying by 1000 gives the
                                // milliseconds Date expects, e.g. "1500" becomes 1500000 ms.
                                String date = format.format(new Date(Long
                                        .parseLong(reqTime) * 1000));
                                txtOrderDate.setText(date);
                            }
                            txtShipName.setText(model.getShip_name());
                            txtStationName.setText(stationName);
                            SimpleDateFormat format1 = new SimpleDateFormat(
                                    "yyyy-MM-dd");
                            String resvDate = model.getResv_refuel_date();
                            if (resvDate != null && !resvDate.isEmpty()) {
                                String rDate = format1.format(new Date(Long
                                        .parseLong(resvDate) * 1000));
                                txtOilDate.setText(rDate);
                            }
                            // The amount is shown with the tonne unit appended.
                            txtOilNumber.setText(model.getResv_refuel_amount()
                                    + "吨");
                            String price = model.getResv_subsidy_price();
                            // A literal "0" is shown without decimals, and any other value is
                            // parsed and formatted with two decimals.
                            if (price.equalsIgnoreCase("0")) {
                                txtOilSubsidy.setText("0");
                            } else {
                                float resvPrice = Float.parseFloat(price);
                                // The pattern has no required integer digit, so 12.5 prints
                                // "12.50" and 0.5 prints ".50".
                                DecimalFormat decimal = new DecimalFormat(".00");
                                txtOilSubsidy.setText(decimal.format(resvPrice));
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "获取订单详情失败", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_result);
        init();
    }

    private void init() {
        reserveAgain = (Button) findViewById(R.id.reserverAgain);
        txtOrderId = (TextView) findViewById(R.id.txtOrderId);
        txtOrderDate = (TextView) findViewById(R.id.txtOrderDate);
        txtShipName = (TextView) findViewById(R.id.txtShipName);
        txtStationName = (TextView) findViewById(R.id.txtStationName);
        txtOilDate = (TextView) findViewById(R.id.txtOilDate);
        txtOilNumber = (TextView) findViewById(R.id.txtOilNumber);
        txtOilSubsidy = (TextView) findViewById(R.id.txtOilSubsidy);

        headTitle = (HeadTitle) this.findViewById(R.id.headTitle);
        // Called before the custom listener is attached to the back area.
        headTitle.clearBackEvent();
        headTitle.getBackLinearLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenManager.getScreenManager().popActivityByCount(2);
                Intent intent=new Intent(getApplicationContext(),MyResvRecordActivity.class);
                startActivity(intent);
            }
        });

        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        stationId = intent.getStringExtra("stationId");
        stationName = intent.getStringExtra("stationName");
        reserveAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ScreenManager.getScreenManager().popActivityByCount(2);
            }
        });
        // Parameters are passed as "name:value" strings, and a null orderId becomes the text
        // "id:null".
        List<String> param1 = new ArrayList<String>();
        param1.add("id:" + orderId);
        // Runs the request off the main thread, and the result comes back through
        // getOrderDetailsHandler. nethand is passed along as given.
        ThreadPoolUtils.execute(new HttpPostThread(getOrderDetailsHandler,
                nethand, APIAdress.RefuelClass, APIAdress.GetResvDetail, param1));
    }
}
