/*
 * Shows one published shipping entry. onCreate binds six text views, reads the shipping_id extra
 * and posts it to the shipping-info endpoint on the thread pool. The reply comes back through
 * getShippingInfoHandler on the main thread, which parses it and fills the views. The views must
 * be bound before the request is queued, because the handler writes to them as soon as the reply
 * arrives.
 */
package com.example.haoyunhl.controller.newframework.modules.findgoodmodule;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.BoatModel;
import com.example.haoyunhl.model.ShippingModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.UnitTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布成功的船盘详情
 */
public class ShippingDetailActivity extends BaseActivity {
    private TextView boatName, txtShipWeight, txtSelectPosition, txtBeginDate, txtCan, txtRemark;
    private String shipping_id;

    /**
     * Runs on the main thread and reads only a 200 reply. The body must hold result.status; when
     * it is true, result.info must hold a shipping object and a ship object, mapped to
     * ShippingModel and BoatModel. Any parse failure is printed and leaves the views unchanged.
     */
    private Handler getShippingInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                try {
                    JSONObject n = new JSONObject(String.valueOf(msg.obj)).getJSONObject("result");
                    if (n.getBoolean("status")) {
                        JSONObject info = n.getJSONObject("info");
                        ShippingModel shipping = JsonHelper.fromJsonToJava(info.getJSONObject("shipping"), ShippingModel.class);
                        BoatModel boatModel = JsonHelper.fromJsonToJava(info.getJSONObject("ship"), BoatModel.class);
                        boatName.setText(boatModel.getName());
                        // The ton unit is appended to the deadweight, so 500 shows as "500吨".
                        txtShipWeight.setText(boatModel.getDeadweight() + "吨");
                        // With a parent port, both names show separated by a space: parent "A" and
                        // port "B" give "A B". Without a parent, only the port name shows.
                        if (shipping.getParent_n_port_name() != null) {
                            txtSelectPosition.setText(shipping.getParent_n_port_name() + " " + shipping.getN_port_name());
                        } else {
                            txtSelectPosition.setText(shipping.getN_port_name());
                        }
                        txtBeginDate.setText(UnitTool.formatTime(shipping.getN_time(), "yyyy-MM-dd"));
                        txtCan.setText(shipping.getOpening());
                        txtRemark.setText(shipping.getRemark());
                    } else {
                        Toast.makeText(getApplicationContext(), "该船盘不存在!", Toast.LENGTH_SHORT).show();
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_detail);
        boatName = (TextView) findViewById(R.id.boatName);
        txtShipWeight = (TextView) findViewById(R.id.txtShipWeight);
        txtSelectPosition = (TextView) findViewById(R.id.txtSelectPosition);
        txtBeginDate = (TextView) findViewById(R.id.txtBeginDate);
        txtCan = (TextView) findViewById(R.id.txtCan);
        txtRemark = (TextView) findViewById(R.id.txtRemark);

        // The id is sent as a "key:value" string, the same form every request parameter here uses.
        shipping_id = getIntent().getStringExtra("shipping_id");
        List<String> params = new ArrayList<String>();
        params.add("shipping_id:" + shipping_id);
        ThreadPoolUtils.execute(new HttpPostThread(getShippingInfoHandler, nethand, APIAdress.ShippingClass, APIAdress.GetShippingInfo, params));
    }
}
