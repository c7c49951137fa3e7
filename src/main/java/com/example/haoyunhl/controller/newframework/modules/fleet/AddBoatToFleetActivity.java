/*
 * Form for a ship in a fleet with three modes chosen by the "WHERE" extra. "ADD" creates a ship in
 * the fleet named by "NAME" with fleet id "ID", "EDIT" prefills the fields and updates the ship
 * whose id is "ID", and "CHECK" shows the same fields read-only. ButterKnife binds the views in
 * onCreate before initData reads the extras, and a tvAdd click builds a "key:value" parameter list
 * and posts it on the thread pool. The reply reaches addHandler or changeHandler, which toast the
 * result and close the screen on success.
 */
package com.example.haoyunhl.controller.newframework.modules.fleet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.widget.HeadTitle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBoatToFleetActivity extends BaseActivity {

    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etPerson)
    EditText etPerson;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.tvAdd)
    TextView tvAdd;

    private String fleetName = "";//船队名字
    /**
     * Any value other than the three modes leaves the form editable, and submitting then does
     * nothing beyond the name check.
     */
    private String where = "";//从哪里过来的,新增、修改还是查看
    private String id = "";//新增时为船队id,修改时为船舶id
    private String phone = "";
    private String contact = "";
    private String shipName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_boat_to_fleet);
        // bind must run after setContentView so the bound views exist, and before initData, which
        // writes into them.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        where = intent.getStringExtra("WHERE");

        // The title is first set from "NAME" and is overwritten in ADD mode with the fleet label.
        headTitle.getTitleTextView().setText(intent.getStringExtra("NAME"));
        if (where.equals("ADD")) {
            //新增的时候初始化数据
            fleetName = intent.getStringExtra("NAME");
            headTitle.getTitleTextView().setText("添加到【" + fleetName + "】船队");
            id = intent.getStringExtra("ID");
        } else {
            // In EDIT and CHECK modes the caller supplies the current ship name, contact and
            // phone, which prefill the fields.
            shipName = intent.getStringExtra("NAME");
            id = intent.getStringExtra("ID");
            phone = intent.getStringExtra("PHONE");
            contact = intent.getStringExtra("CONTACT");
            etName.setText(intent.getStringExtra("NAME"));
            etPerson.setText(contact);
            etPhone.setText(phone);
            if (where.equals("EDIT")) {
                tvAdd.setText("确认修改");
            } else if (where.equals("CHECK")) {
                // CHECK makes the fields read-only and turns the button into a plain back action.
                etName.setEnabled(false);
                etPerson.setEnabled(false);
                etPhone.setEnabled(false);
                tvAdd.setText("返回");
            }
        }
    }

    @OnClick(R.id.tvAdd)
    public void onViewClicked() {
        // The name check runs before the mode switch, so it applies to all three modes; in CHECK
        // the disabled field already holds the prefilled name.
        if (etName.getText().toString().equals("")) {
            Toast.makeText(this, "请输入船名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (where.equals("ADD")) {
            List<String> list = new ArrayList<>();
            // ADD keys the request by fleet_id and sends location_num with an empty value.
            list.add("fleet_id:" + id);
            list.add("ships_name:" + etName.getText().toString());
            list.add("contacts_name:" + etPerson.getText().toString());
            list.add("location_num:");
            list.add("tel:" + etPhone.getText().toString());
            ThreadPoolUtils.execute(new HttpPostThread(addHandler, APIAdress.Drawer, APIAdress.Drawer_Add_Ship, list));
        } else if (where.equals("EDIT")) {
            List<String> list = new ArrayList<>();
            // EDIT sends the same fields keyed by shipid instead, and its reply goes to
            // changeHandler.
            list.add("shipid:" + id);
            list.add("ships_name:" + etName.getText().toString());
            list.add("contacts_name:" + etPerson.getText().toString());
            list.add("location_num:");
            list.add("tel:" + etPhone.getText().toString());
            Log.e("WQSAXXZ", String.valueOf(list));
            ThreadPoolUtils.execute(new HttpPostThread(changeHandler, APIAdress.Drawer, APIAdress.Drawer_Change_Ship, list));
        } else if (where.equals("CHECK")) {
            finish();
        }
    }

    private Handler addHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages other than 200 are dropped with no toast, which leaves the form open for
            // another try.
            if (msg.what == 200) {
                String json = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    jsonObject = jsonObject.getJSONObject("result");
                    boolean status = jsonObject.getBoolean("status");
                    // On success the screen finishes. A false status keeps it open with the
                    // entered values so the user can resubmit.
                    if (status) {
                        Toast.makeText(AddBoatToFleetActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "添加失败,请重试!", Toast.LENGTH_SHORT).show();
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
    /**
     * Parses the same reply shape as addHandler and differs only in the update messages it shows.
     */
    private Handler changeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String json = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    jsonObject = jsonObject.getJSONObject("result");
                    boolean status = jsonObject.getBoolean("status");
                    if (status) {
                        Toast.makeText(AddBoatToFleetActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "修改失败,请重试!", Toast.LENGTH_SHORT).show();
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

}
