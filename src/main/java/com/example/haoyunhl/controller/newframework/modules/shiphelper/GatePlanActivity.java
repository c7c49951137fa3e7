/*
 * Entry screen for lock-passage information. On create it fetches the list of lock names into a
 * grid, and tapping a cell opens GateDetailActivity with that name as "gateName". On every resume,
 * if a user id is stored locally, it fetches up to three recent lookup records and shows them in
 * three fixed text slots. Tapping a filled slot opens ShipGatePlanActivity with the slot's text as
 * "shipName"; tapping or focusing the search box opens the same activity with no extra. Both
 * requests run on a thread pool and are answered by main-thread handlers that share one progress
 * bar.
 */
package com.example.haoyunhl.controller.newframework.modules.shiphelper;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.Adapter.MyGridViewAdapter;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.setting.ConfigSetting;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.DateUtils;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.widget.MyGridView;
import com.example.haoyunhl.widget.ShareHeadTitle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GatePlanActivity extends BaseActivity implements View.OnClickListener {
    private EditText editSearch;
    private ImageView searchImage;

    private RelativeLayout showSearchPortsLinearlayout;
    private ImageView deleteImage;

    private LinearLayout showPorts;

    private LinearLayout showRecordLinearlayout;


    private TextView txtRecord1;
    private TextView txtRecord2;
    private TextView txtRecord3;

    private MyGridView myPortGridView;

    private LinearLayout record1Linearlayout;
    private LinearLayout record2Linearlayout;
    private LinearLayout record3Linearlayout;

    private ProgressBar loadProcess;//加载数据

    /**
     * Read again in onResume, so the record request always uses the id stored at that moment.
     */
    private String uid;
    /**
     * Grid position i shows lockList.get(i), because the grid adapter is built from this same
     * list; the item click listener depends on that.
     */
    private List<String> lockList;
    private List<String> recordList;
    /**
     * Reused across resumes and cleared before each request, so parameters do not pile up.
     */
    private List<String> recordParams;


    private ShareHeadTitle headTitle;
    private String shareTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gate_plan);
        initView();
    }

    private void initView() {
        showSearchPortsLinearlayout = (RelativeLayout) findViewById(R.id.showSearchPortsLinearlayout);
        searchImage = (ImageView) findViewById(R.id.searchImage);
        editSearch = (EditText) findViewById(R.id.editSearch);
        deleteImage = (ImageView) findViewById(R.id.deleteImage);
        deleteImage.setOnClickListener(this);
        showPorts = (LinearLayout) findViewById(R.id.showPorts);
        showRecordLinearlayout = (LinearLayout) findViewById(R.id.showRecordLinearlayout);
        txtRecord1 = (TextView) findViewById(R.id.txtRecord1);
        txtRecord2 = (TextView) findViewById(R.id.txtRecord2);
        txtRecord3 = (TextView) findViewById(R.id.txtRecord3);

        myPortGridView = (MyGridView) findViewById(R.id.myPortGridView);
        txtRecord1.setOnClickListener(this);
        txtRecord2.setOnClickListener(this);
        txtRecord3.setOnClickListener(this);

        record1Linearlayout = (LinearLayout) findViewById(R.id.record1Linearlayout);
        record2Linearlayout = (LinearLayout) findViewById(R.id.record2Linearlayout);
        record3Linearlayout = (LinearLayout) findViewById(R.id.record3Linearlayout);

        loadProcess = (ProgressBar) findViewById(R.id.loadProcess);

        //获取id
        LocalData localData = new LocalData();
        uid = localData.GetStringData(getApplicationContext(), "id");
        // The lock name list request takes no parameters; its reply goes to getLockListHandler.
        ThreadPoolUtils.execute(new HttpPostThread(getLockListHandler, APIAdress.AssistantClass,
                APIAdress.GetLockNameList, null));
        // The grid has no cells until getLockListHandler sets an adapter, so lockList already
        // exists by the time any click arrives.
        myPortGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), GateDetailActivity.class);
                intent.putExtra("gateName", lockList.get(position));
                startActivity(intent);
            }
        });

        // The search box works as a button. The first tap on an unfocused EditText only gives it
        // focus and does not deliver a click, so the focus listener covers that tap and onClick
        // covers later taps.
        editSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == true) {
                    Intent intent = new Intent(getApplicationContext(), ShipGatePlanActivity.class);
                    startActivity(intent);
                }
            }
        });
        editSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ShipGatePlanActivity.class);
                startActivity(intent);
            }
        });

        //分享
        headTitle = (ShareHeadTitle) findViewById(R.id.headTitle);
        shareTitle = DateUtils.formatChineseDate(DateUtils.getCurrentDate());
        // The share title is today's formatted date followed by a fixed heading; the URL is a
        // fixed path with no lock name.
        shareTitle += "长江及苏北运河过闸信息";
        headTitle.setShareTitle(shareTitle);
        String basePath = ConfigSetting.SHAREBASEURL + "Assistant/lockage";
        headTitle.setShareUrl(basePath);
        headTitle.setShareImagePath(Environment.getExternalStorageDirectory() + "/aide_icon_gz1.png");
        //分享
    }

    //获取船闸列表
    private Handler getLockListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200: // 处理有返回结果的请求返回结果
                    String jsonResult = String.valueOf(msg.obj);
                    try {
                        JSONObject jsonObject = new JSONObject(jsonResult).getJSONObject("result");
                        // When status is false, nothing is shown and only the spinner is hidden,
                        // in the finally block.
                        if (jsonObject.getBoolean("status") == true) {
                            //list部分
                            if (jsonObject.get("list") instanceof JSONArray) {
                                JSONArray listArray = (JSONArray) jsonObject.get("list");
                                // Created on first use and appended to without clearing; this
                                // request is sent only from initView.
                                if (lockList == null) {
                                    lockList = new ArrayList<String>();
                                }
                                for (int i = 0; i < listArray.length(); i++) {
                                    // toString() turns each element into the name shown in the
                                    // grid and passed to the detail screen.
                                    lockList.add(listArray.get(i).toString());
                                }
                                // An empty list leaves the grid without an adapter.
                                if (lockList.size() > 0) {
                                    MyGridViewAdapter myGridViewAdapter = new MyGridViewAdapter(getApplicationContext(), lockList);
                                    myPortGridView.setAdapter(myGridViewAdapter);
                                }
                            } else {
                                // A "list" value that is not an array produces a failure toast
                                // instead of an empty grid.
                                Toast.makeText(getApplicationContext(), "获取水位信息失败!", Toast.LENGTH_SHORT).show();
                            }
                            //list部分
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        loadProcess.setVisibility(View.GONE);
                    }
                    break;
                default:
                    Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
                    break;
            }

        }
    };

    //准备数据
    @Override
    public void onResume() {
        //获取id
        LocalData localData = new LocalData();
        // A null or empty id skips the request, so the record panel keeps whatever state it
        // already had.
        uid = localData.GetStringData(getApplicationContext(), "id");
        if (uid != null && uid.equalsIgnoreCase("") == false) {
            //获取最近浏览记录
            if (recordParams == null) {
                recordParams = new ArrayList<String>();
            }
            recordParams.clear();
            recordParams.add("uid:" + uid);
            // Asks for at most three records, one per text slot.
            recordParams.add("max:3");
            ThreadPoolUtils.execute(new HttpPostThread(getSearchListHandler, APIAdress.AssistantClass,
                    APIAdress.GetLockRecordList, recordParams));
        }
        super.onResume();
    }

    private Handler getSearchListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200: // 处理有返回结果的请求返回结果
                    String jsonResult = String.valueOf(msg.obj);
                    try {
                        JSONObject jsonObject = new JSONObject(jsonResult).getJSONObject("result");
                        if (jsonObject.getBoolean("status") == true) {
                            //list部分
                            if (jsonObject.get("list") instanceof JSONArray) {
                                JSONArray listArray = (JSONArray) jsonObject.get("list");
                                if (recordList == null) {
                                    recordList = new ArrayList<String>();
                                }
                                // Each response replaces the previous records.
                                recordList.clear();
                                for (int i = 0; i < listArray.length(); i++) {
                                    // Each element must be an object with "s_name". Any other
                                    // shape throws, the exception is caught, and the slots are
                                    // left unchanged.
                                    JSONObject jsonObject1 = (JSONObject) listArray.get(i);
                                    recordList.add(jsonObject1.getString("s_name"));
                                }
                                // An empty list leaves the panel's visibility and slot contents as
                                // they were.
                                if (recordList.size() > 0) {
                                    showRecordLinearlayout.setVisibility(View.VISIBLE);
                                    int size = recordList.size();
                                    // The default branch handles three or more records and shows
                                    // only the first three. Cases 2 and 1 fill the leading slots
                                    // and blank the rest with a white background. Size 0 never
                                    // reaches this switch. Example: two records fill slots 1 and
                                    // 2, and slot 3 becomes empty and white.
                                    switch (size) {
                                        default:
                                            txtRecord1.setText(recordList.get(0));
                                            record1Linearlayout.setBackgroundResource(R.drawable.textview_normal_bg);

                                            txtRecord2.setText(recordList.get(1));
                                            record2Linearlayout.setBackgroundResource(R.drawable.textview_normal_bg);

                                            txtRecord3.setText(recordList.get(2));
                                            record3Linearlayout.setBackgroundResource(R.drawable.textview_normal_bg);
                                            break;
                                        case 2:
                                            txtRecord1.setText(recordList.get(0));
                                            record1Linearlayout.setBackgroundResource(R.drawable.textview_normal_bg);

                                            txtRecord2.setText(recordList.get(1));
                                            record2Linearlayout.setBackgroundResource(R.drawable.textview_normal_bg);

                                            txtRecord3.setText("");
                                            record3Linearlayout.setBackgroundColor(Color.parseColor("#ffffff"));
                                            break;
                                        case 1:
                                            txtRecord1.setText(recordList.get(0));
                                            record1Linearlayout.setBackgroundResource(R.drawable.textview_normal_bg);

                                            txtRecord2.setText("");
                                            record2Linearlayout.setBackgroundColor(Color.parseColor("#ffffff"));

                                            txtRecord3.setText("");
                                            record3Linearlayout.setBackgroundColor(Color.parseColor("#ffffff"));
                                            break;
                                    }
                                }
                            } else {
                                showRecordLinearlayout.setVisibility(View.GONE);
                            }
                        } else {
                            showRecordLinearlayout.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        loadProcess.setVisibility(View.GONE);
                    }
                    break;
                default:
                    Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
                    break;
            }

        }
    };


    /**
     * A record slot whose trimmed text is empty is ignored, so the slots blanked in the 1- and
     * 2-record cases do nothing when tapped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deleteImage:
                editSearch.setText("");
                break;
            case R.id.txtRecord1:
                if (txtRecord1.getText().toString().trim().equalsIgnoreCase("")) {
                    return;
                }
                showBoartInfo(txtRecord1.getText().toString().trim());
                break;
            case R.id.txtRecord2:
                if (txtRecord2.getText().toString().trim().equalsIgnoreCase("")) {
                    return;
                }
                showBoartInfo(txtRecord2.getText().toString().trim());
                break;
            case R.id.txtRecord3:
                if (txtRecord3.getText().toString().trim().equalsIgnoreCase("")) {
                    return;
                }
                showBoartInfo(txtRecord3.getText().toString().trim());
                break;
        }
    }

    /**
     * Opens ShipGatePlanActivity with the chosen record's name as the "shipName" extra, unlike the
     * search box, which opens it with no extra.
     */
    private void showBoartInfo(String _boartName) {
        Intent intent = new Intent(getApplicationContext(), ShipGatePlanActivity.class);
        intent.putExtra("shipName", _boartName);
        startActivity(intent);
    }


}
