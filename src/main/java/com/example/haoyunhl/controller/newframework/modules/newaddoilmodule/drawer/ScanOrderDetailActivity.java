/*
 * Confirms a scanned order. It shows the order fields that ScanActivity passed as intent extras
 * and picks one of two status labels by is_direct. onViewClicked posts the order number and the
 * site's stored identity id to the sweep-code endpoint, and jyHandler reports the result, closing
 * the screen on success.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.drawer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.widget.HeadTitle;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanOrderDetailActivity extends BaseActivity {

    /**
     * Site identity read from local storage and sent as siteid with the confirmation.
     */
    String organid;
    String ordernumber = "";
    String shipname = "";
    String code = "";
    String oilingdate = "";
    String amount = "";
    String site_name = "";
    String is_direct = "";

    HeadTitle headTitle;
    TextView tvNum;
    TextView tvName;
    TextView tvCode;
    TextView tvWeight;
    TextView tvDate;
    TextView tvSiteName;
    TextView tvStatus;
    TextView tvStatus1;
    TextView tvSure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_order_detail);
        ButterKnife.bind(this);

        organid = new LocalData().GetStringData(ScanOrderDetailActivity.this, "identity_id");

        Intent intent = getIntent();
        // getStringExtra replaces the empty defaults with null for any absent extra.
        ordernumber = intent.getStringExtra("ordernumber");
        shipname = intent.getStringExtra("shipname");
        code = intent.getStringExtra("code");
        oilingdate = intent.getStringExtra("oilingdate");
        amount = intent.getStringExtra("amount");
        site_name = intent.getStringExtra("site_name");
        is_direct = intent.getStringExtra("is_direct");

        tvNum.setText("订单编号："+ordernumber);
        tvName.setText(shipname);
        tvCode.setText(code);
        tvWeight.setText(amount+"吨");
        tvDate.setText(oilingdate);
        tvSiteName.setText(site_name);
        // Requires the is_direct extra, since a null here throws. "1" shows tvStatus1, and any
        // other value, including an empty string, shows tvStatus.
        if (is_direct.equals("1")){ //自营
            tvStatus1.setVisibility(View.VISIBLE);
            tvStatus.setVisibility(View.GONE);
        }else {
            tvStatus1.setVisibility(View.GONE);
            tvStatus.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sends the order number received from the scan screen as the qrcode parameter, with the site
     * id; the reply arrives in jyHandler.
     */
    public void onViewClicked() {
        ArrayList<String> otherMap = new ArrayList<>();
        otherMap.add("qrcode:" + ordernumber);
        otherMap.add("siteid:" + organid);
        Log.e("扫码二维码加油===", String.valueOf(otherMap));
        ThreadPoolUtils.execute(new HttpPostThread(jyHandler, APIAdress.OIL, APIAdress.Drawer_Sweep_Code, otherMap));
    }



    private Handler jyHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Only what 200 is parsed. Status true shows a success toast and then finishes; status
            // false shows the server msg and keeps the screen open for a retry.
            if (message.what == 200) {
                try {
                    String jsonData = String.valueOf(message.obj);
                    JSONObject result = new JSONObject(jsonData).getJSONObject("result");
                    if (result.getBoolean("status")) {
                        Toast.makeText(ScanOrderDetailActivity.this,"加油成功",Toast.LENGTH_SHORT).show();

                        finish();
                    } else {
                        Toast.makeText(ScanOrderDetailActivity.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(message);
        }
    };



}
