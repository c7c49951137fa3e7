/*
 * Fetches one cargo by the cargo_id extra and fills seven text views from the reply. onCreate
 * binds the views and posts the request. getCargoInfoHandler parses result.cargo into a GoodModel
 * and writes the name, the weight with its unit, the route, the start date, the price and the
 * remark. When status is false it toasts that the cargo does not exist instead.
 */
package com.example.haoyunhl.controller.newframework.modules.findgoodmodule;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.GoodModel;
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
 * 发布成功的货盘详情
 */
public class GoodDetailActivity extends BaseActivity {
    private TextView txtGoodName, txtGoodCount, txtBeginPlace, txtEndPlace, txtGoodDate, txtGoodPrice, txtRemark;
    private String cargo_id;

    private Handler getCargoInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                try {
                    JSONObject resultObject = new JSONObject(String.valueOf(msg.obj)).getJSONObject("result");
                    if (resultObject.getBoolean("status")) {
                        GoodModel model = JsonHelper.fromJsonToJava(resultObject.getJSONObject("cargo"), GoodModel.class);
                        txtGoodName.setText(model.getName());
                        // The weight and unit are joined with no space between them.
                        txtGoodCount.setText(model.getShow_weight() + model.getShow_unit());
                        // UnitTool.setLine fills both place views from the same model.
                        UnitTool.setLine(model, txtBeginPlace, txtEndPlace);
                        // b_time is shown as a date only, in yyyy-MM-dd form.
                        txtGoodDate.setText(UnitTool.formatTime(model.getB_time(), "yyyy-MM-dd"));
                        // Any price that parses to zero, such as "0" or "0.00", shows as 面议;
                        // otherwise the price is followed by its unit. A price that does not parse
                        // throws into the generic catch, and the remark is then left unset.
                        if (Double.parseDouble(model.getPrice()) == 0) {
                            txtGoodPrice.setText("面议");
                        } else {
                            txtGoodPrice.setText(model.getPrice() + model.getPrice_unit());
                        }
                        txtRemark.setText(model.getRemark());
                    } else {
                        Toast.makeText(getApplicationContext(), "该货盘不存在!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The base handler runs last, after the views have been filled.
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_detail);
        txtGoodName = (TextView) findViewById(R.id.txtGoodName);
        txtGoodCount = (TextView) findViewById(R.id.txtGoodCount);
        txtBeginPlace = (TextView) findViewById(R.id.txtBeginPlace);
        txtEndPlace = (TextView) findViewById(R.id.txtEndPlace);
        txtGoodDate = (TextView) findViewById(R.id.txtGoodDate);
        txtGoodPrice = (TextView) findViewById(R.id.txtGoodPrice);
        txtRemark = (TextView) findViewById(R.id.txtRemark);

        cargo_id = getIntent().getStringExtra("cargo_id");
        List<String> params = new ArrayList<String>();
        params.add("cargo_id:" + cargo_id);
        // The error handler nethand comes from BaseActivity, and the cargo_id extra is sent as
        // "cargo_id:" followed by its value.
        ThreadPoolUtils.execute(new HttpPostThread(getCargoInfoHandler, nethand, APIAdress.CargoClass, APIAdress.GetCargoInfo, params));
    }
}
