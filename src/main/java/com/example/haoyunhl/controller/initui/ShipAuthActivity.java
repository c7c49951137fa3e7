/*
 * Lets a user register a ship and then submit the two pages of its inspection certificate for
 * review. Server calls run as HttpPostThread and HttpUploadThread jobs on ThreadPoolUtils and
 * report back through the Handler fields. On start it fetches the ship list for the access token,
 * takes the first ship's id and loads that ship's authentication record into the form, or shows
 * the save button when the record has no ship id. Saving posts the basic fields with zero ids, and
 * the reply either stores the new ship id and reveals the picture section or, when isBaokong is
 * set, reloads the list and opens MyGoodBoartActivity. Each picked photo is previewed, compressed
 * and uploaded, and the file id that comes back feeds the final submit, which closes the screen
 * when the server reports success.
 */
package com.example.haoyunhl.controller.initui;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.modules.findgoodmodule.MyGoodBoartActivity;
import com.example.haoyunhl.database.ShipTypeDatabase;
import com.example.haoyunhl.localalbum.common.ImageUtils;
import com.example.haoyunhl.localalbum.common.StringUtils;
import com.example.haoyunhl.model.BoatModel;
import com.example.haoyunhl.model.GoodBoartModel;
import com.example.haoyunhl.model.ShipAuthAutoModel;
import com.example.haoyunhl.model.ShipAuthSuccessModel;
import com.example.haoyunhl.model.ShipTypeMapModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.thread.HttpUploadThread;
import com.example.haoyunhl.utils.AsynImageLoader;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.BitmapHelper;
import com.example.haoyunhl.utils.DataHolder;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.PermissionUtils;
import com.example.haoyunhl.utils.PhotoHelper;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.widget.ActionSheetDialog;
import com.example.haoyunhl.widget.HeadTitle;
import com.example.haoyunhl.widget.NormalButton;
import com.example.haoyunhl.widget.NormalEditText;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every Handler below is made with the no-argument Handler constructor while the activity is being
 * built on the main thread, so each handleMessage runs on the UI thread and may touch views. The
 * network jobs report by message: these handlers read what 200 as a reply with the JSON text in
 * obj, and where they handle it, 600 as a failed request.
 */
public class ShipAuthActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The same code is used by onCreate, doPicture and onRequestPermissionsResult, and only
     * results that carry it can lead to the settings dialog.
     */
    public static final int PERMISSION_REQUEST_CODE = 0;
    /**
     * Loaded from ShipTypeDatabase in init, and its names fill the adapter in the same order, so a
     * spinner position indexes this list directly.
     */
    private List<ShipTypeMapModel> shipTypeMapModels;
    private ArrayAdapter<String> adapter;

    /**
     * Written only by SpinnerSelectedListener as the selected position, and stays 0 until a
     * selection arrives.
     */
    private int selectTypeId = 0; //船的种类id
    private HeadTitle headTitle;
    private LinearLayout allPage;
    private LinearLayout back;
    private LinearLayout showAuthInfo,picSubmit;
    private EditText boatNameTxt;//船名
    private NormalEditText deadweightText;//载货量
    private CheckBox has_cover;//是否有盖
    private CheckBox has_crane;//是否有吊
    private NormalButton confirmUpate;//提交按钮
    /**
     * Server file id for certificate page one, taken from the upload reply or from the tail of an
     * existing file URL; empty or "0" makes the final submit stop with message 600.
     */
    private String upload_imgId = "";
    /**
     * Server file id for certificate page two, filled the same way; empty or "0" makes the final
     * submit stop with message 700.
     */
    private String upload_img_detailId = "";
    /**
     * Set in init, which onCreate calls before initContent, so the first ship-list request already
     * carries the token.
     */
    private String accessToken;
    private Bitmap bitmap;
    /**
     * Read from the launching intent. When true, a successful basic save reloads the ship list and
     * leaves for MyGoodBoartActivity instead of revealing the picture section.
     */
    private boolean isBaokong = false;
    private TextView txtAuthInfo;
    private TextView txtAuthInfoDetail;
    private RoundedImageView upload_img;
    private RoundedImageView upload_img_detail;
    private String name;
    private String ImagId;
    /**
     * 1 means certificate page one and 2 means page two. It is set when an image view is tapped
     * and read later by onActivityResult and uploadhand to pick the preview view and the id slot.
     */
    private int nowpicture;
    private NormalButton saveBt;
    /**
     * Camera plus external storage read and write; all three must be granted before doPicture will
     * launch the photo picker.
     */
    String[] permission = new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Handles the reply to the final submit that carries both certificate ids and shipId; a true
     * status closes the screen.
     */
    Handler submithand = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {//请求成功
                String json = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject1 = new JSONObject(json);
                    JSONObject result = jsonObject1.getJSONObject("result");
                    if (result.getBoolean("status")) {
                        finish();
                    }
                    // Shown for both outcomes, and because it uses the application context it
                    // still appears after finish().
                    Toast.makeText(getApplicationContext(), result.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs for every message, including non-200 codes and parse failures, so the submit
            // button can be pressed again.
            confirmUpate.setClickable(true);
        }
    };

    /**
     * Handles the reply to the first, picture-less save sent by saveBt.
     */
    Handler basesubmithand = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {//请求成功
                String json = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject1 = new JSONObject(json);
                    JSONObject result = jsonObject1.getJSONObject("result");
                    if (result.getBoolean("status")) {
                        // The saved ship object; its id becomes shipId for the later certificate
                        // submit.
                        ShipAuthSuccessModel model = JsonHelper.fromJsonToJava(result.getJSONObject("ship"), ShipAuthSuccessModel.class);
                        if (isBaokong) {
                            List<String> list = new ArrayList<>();
                            list.add("access_token:" + getAccessToken());
                            list.add("max:1000");
                            list.add("page:1");
                            // Asks for the ship list again so getRefreshMyShipHandler can open the
                            // first ship's page.
                            ThreadPoolUtils.execute(new HttpPostThread(getRefreshMyShipHandler, APIAdress.ShipClass, APIAdress.GetShipingList, list));
                            // Returns early, so neither the toast nor the setClickable call below
                            // runs on this path.
                            return;
                        }else{
                            // Moves the form to its second stage: the save button is hidden and
                            // the picSubmit section is shown.
                            shipId=model.getId();
                            saveBt.setVisibility(View.INVISIBLE);
                            picSubmit.setVisibility(View.VISIBLE);
                        }
                    }
                    Toast.makeText(getApplicationContext(), result.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            confirmUpate.setClickable(true);
        }
    };

    /**
     * Turns validation codes into toasts and resets the submit button with initClick. Codes 100 to
     * 300 are sent by both buttons' click handlers, and 600 and 700 only by confirmUpate's.
     */
    Handler messagehand = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int tips = msg.what;
            switch (tips) {
                case 100:
                    confirmUpate.initClick();
                    Toast.makeText(getApplicationContext(), "\"船名\"不能为空", Toast.LENGTH_SHORT).show();
                    break;
                case 200:
                    Toast.makeText(getApplicationContext(), "\"船名\"字数不能超过30", Toast.LENGTH_SHORT).show();
                    confirmUpate.initClick();
                    break;
                case 300:
                    Toast.makeText(getApplicationContext(), "\"载货量\"为正整数！", Toast.LENGTH_SHORT).show();
                    confirmUpate.initClick();
                    break;
                case 400:
                    Toast.makeText(getApplicationContext(), "\"属性长度\"为正整数！", Toast.LENGTH_SHORT).show();
                    confirmUpate.initClick();
                    break;
                case 500:
                    Toast.makeText(getApplicationContext(), "\"属性宽度\"为正整数！", Toast.LENGTH_SHORT).show();
                    confirmUpate.initClick();
                    break;
                case 600:
                    Toast.makeText(getApplicationContext(), "请上传船舶检验证书（第一页）", Toast.LENGTH_SHORT).show();
                    confirmUpate.initClick();
                    break;
                case 700:
                    Toast.makeText(getApplicationContext(), "请上传船舶检验证书（第二页）", Toast.LENGTH_SHORT).show();
                    confirmUpate.initClick();
                    break;
            }
        }
    };
    /**
     * Fills the form from the authentication record the server returns for the ship_id that
     * getMyShipHandler sent.
     */
    Handler getAuthHand = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 200) {//请求成功
                String json = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject1 = new JSONObject(json);
                    JSONObject result = jsonObject1.getJSONObject("result");
                    if (result.getBoolean("status")) {
                        ShipAuthAutoModel model = JsonHelper.fromJsonToJava(result.getJSONObject("ship_authentication"), ShipAuthAutoModel.class);
                        txtAuthInfo.setText(model.getReview_name());
                        txtAuthInfoDetail.setText(model.getReview_content());
                         // A non-empty ship_id means the ship already exists, so the form goes
                         // straight to its second stage and is prefilled.
                         if (!StringUtil.isEmpty(model.getShip_id())) {
                             picSubmit.setVisibility(View.VISIBLE);
                             saveBt.setVisibility(View.INVISIBLE);
                             boatNameTxt.setText( model.getName());
                             name=model.getName();
                             deadweightText.SetValue(model.getDeadweight());
                             // Only "1" checks a box; any other value leaves the box as it is
                             // rather than clearing it.
                             if (model.getHas_cover().equals("1")) {
                                 has_cover.setChecked(true);
                             }
                             if (model.getHas_crane().equals("1")) {
                                 has_crane.setChecked(true);
                             }
                             String certificate_file_url =  model.getCertificate_file_url();
                             if (!StringUtils.isEmpty(certificate_file_url)) {
                                 // Keeps only the text after the last '/', and that text is later
                                 // sent as the certificate file id: for a URL ending "a/b/42",
                                 // lastIndexOf gives 3 and the id becomes "42".
                                 upload_imgId = certificate_file_url.trim().substring(certificate_file_url.lastIndexOf("/") + 1);
                                 AsynImageLoader imageLoader =new AsynImageLoader();
                                 imageLoader.showImageAsyn(upload_img, certificate_file_url, R.drawable.anthupload);
                             }
                             String inspect_file_url = model.getInspect_file_url();
                             if (!StringHelper.IsEmpty(inspect_file_url)) {
                                 upload_img_detailId = inspect_file_url.trim().substring(inspect_file_url.lastIndexOf("/") + 1);
                                 new AsynImageLoader().showImageAsyn(upload_img_detail, inspect_file_url, R.drawable.anthupload);
                             }
                             // Review values "1" and "2" lock every input and hide the submit
                             // button; any other value enables them again and shows the button.
                             if (model.getReview().equalsIgnoreCase("1") || model.getReview().equalsIgnoreCase("2")) {
                                 confirmUpate.setVisibility(View.GONE);
                                 boatNameTxt.setEnabled(false);
                                 deadweightText.SetNEnabled(false);
                                 has_cover.setEnabled(false);
                                 has_crane.setEnabled(false);
                                 upload_img.setEnabled(false);
                                 upload_img_detail.setEnabled(false);
                                 txtAuthInfo.setFocusable(true);
                             }else{
                                 confirmUpate.setVisibility(View.VISIBLE);
                                 boatNameTxt.setEnabled(true);
                                 deadweightText.SetNEnabled(true);
                                 has_cover.setEnabled(true);
                                 has_crane.setEnabled(true);
                                 upload_img.setEnabled(true);
                                 upload_img_detail.setEnabled(true);
                             }
                        }else {
                            picSubmit.setVisibility(View.INVISIBLE);
                            saveBt.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        Toast.makeText(getApplicationContext(), result.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                netError();
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Shows (100) and hides (200) the upload progress dialog on the UI thread. A 200 relies on an
     * earlier 100 having assigned mLoadingDialog.
     */
    private Handler waitHandler = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 100:
                    mLoadingDialog = ProgressDialog.show(ShipAuthActivity.this, "", "正在上传图片，请稍等！", true);
                    break;
                case 200:
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    break;
            }
        }
    };
    private ProgressDialog mLoadingDialog;
    /**
     * Sent as ship_id by the final submit; stays "0" until getMyShipHandler or basesubmithand
     * stores a real id.
     */
    private String  shipId="0";
    /**
     * Handles the HttpUploadThread reply. Unlike the other handlers it reads status, id and
     * image_url from the top level of the JSON, not from a result object.
     */
    Handler uploadhand = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 200) {//请求成功
                String json = String.valueOf(msg.obj);

                Log.e("结果", json);
                // The dialog is closed before parsing, so it also closes when the body is not
                // valid JSON.
                waitHandler.sendEmptyMessage(200);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if(jsonObject.getBoolean("status")){
                        Log.e("结果",jsonObject.getString("image_url"));
                            // nowpicture is read when the reply arrives, not when the upload
                            // started, so the id goes to whichever slot was tapped most recently;
                            // any value other than 1 fills page two.
                            if (nowpicture == 1) {
                                upload_imgId = jsonObject.getString("id");
                            } else {
                                upload_img_detailId = jsonObject.getString("id");
                            }
                        }
                    else{
                            Toast.makeText(getApplicationContext(), "修改船舶相片失败！", Toast.LENGTH_LONG).show();
                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else  if(msg.what==600){
                waitHandler.sendEmptyMessage(200);
                netError();
            }
        }

    };

    /**
     * First step after start: takes the first ship in the list, if there is one, and asks for its
     * authentication record.
     */
    Handler getMyShipHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 200) {//请求成功
                String json = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject1 = new JSONObject(json);
                    JSONObject result = jsonObject1.getJSONObject("result");
                    if (result.getBoolean("status")) {
                        List<BoatModel> list = JsonHelper.fromJsonToJava(result.getJSONArray("list"), BoatModel.class);
                        if (list.size() > 0) {
                            List<String> params = new ArrayList<>();
                            params.add("ship_id:" + list.get(0).getId());
                            // Stored now so that a later confirmUpate submit targets this ship.
                            shipId=list.get(0).getId();
                            ThreadPoolUtils.execute(new HttpPostThread(getAuthHand, APIAdress.ShipAuthClass, APIAdress.GetShipAuthenticationAutoMethod, params));
                            return;
                        }
                    }
                    // Reached when status is false or the list is empty, and asks for the record
                    // with an empty ship_id instead.
                    List<String> params = new ArrayList<>();
                    params.add("ship_id:" );
                    ThreadPoolUtils.execute(new HttpPostThread(getAuthHand, APIAdress.ShipAuthClass, APIAdress.GetShipAuthenticationAutoMethod, params));

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // For non-200 replies no authentication request follows, and the form keeps its
            // initial state.
            super.handleMessage(msg);
        }
    };

    /**
     * After an isBaokong save, opens MyGoodBoartActivity for the first ship in the refreshed list
     * and closes this screen.
     */
    Handler getRefreshMyShipHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 200) {//请求成功
                String json = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject1 = new JSONObject(json);
                    JSONObject result = jsonObject1.getJSONObject("result");
                    if (result.getBoolean("status")) {
                        List<GoodBoartModel> list = JsonHelper.fromJsonToJava(result.getJSONArray("list"), GoodBoartModel.class);
                        if (list.size() > 0) {
                            Object shipline = list.get(0).getShipping();
                            // Goes on only when shipping parsed as a JSONObject; otherwise nothing
                            // happens and this screen stays open.
                            if(shipline!=null&&shipline instanceof JSONObject) {
                                Intent intent2 = new Intent(ShipAuthActivity.this, MyGoodBoartActivity.class);
                                intent2.putExtra("ship_id", list.get(0).getId());
                                intent2.putExtra("has_monitor", list.get(0).getHas_monitor());
                                intent2.putExtra("has_cover", list.get(0).getHas_cover());
                                intent2.putExtra("has_crane", list.get(0).getHas_crane());
                                intent2.putExtra("review", list.get(0).getReview());
                                // Falls back to the shipping object's cargo_ton when the ship has
                                // no deadweight of its own.
                                intent2.putExtra("dead_weight", list.get(0).getDeadweight() == null ? ((JSONObject) shipline).getString("cargo_ton") : list.get(0).getDeadweight());
                                intent2.putExtra("ship_name", list.get(0).getName());
                                ShipAuthActivity.this.startActivity(intent2);
                                finish();
                            }
                        }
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
     * init must run before initContent, because init stores accessToken and initContent puts it
     * into the first request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_auth);
        init();
        initContent();
        Intent intent = getIntent();
        isBaokong = intent.getBooleanExtra("isBaokong", false);
        headTitle = (HeadTitle) findViewById(R.id.head);
        showAuthInfo = (LinearLayout) findViewById(R.id.showAuthInfo);
        // Callers must pass a "where" extra, since equals is called on it directly; "add" hides
        // the authentication-info block and changes the header title.
        if(intent.getStringExtra("where").equals("add")) {
            showAuthInfo.setVisibility(View.GONE);
            headTitle.getTitleTextView().setText("添加船舶");
        }
        // Asks for the permissions up front; a denial leads to showPermissionDialog through
        // onRequestPermissionsResult.
        if (!PermissionUtils.checkPermissionsGroup(this, permission)) {
            PermissionUtils.requestPermissions(this, permission, PERMISSION_REQUEST_CODE);
        }

    }

    /**
     * Starts the load chain from getMyShipHandler to getAuthHand; max 1000 on page 1 fetches the
     * list in one page, and nethand is passed alongside the result handler.
     */
    public void initContent() {
        List<String> params = new ArrayList<>();
        params.add("access_token:" + accessToken);
        params.add("max:1000");
        params.add("page:1");
        ThreadPoolUtils.execute(new HttpPostThread(getMyShipHandler, nethand, APIAdress.ShipClass, APIAdress.GetShipListWithPageMethod, params));
    }

    /**
     * Binds the views and wires both buttons. They share the same name and deadweight checks;
     * saveBt then posts with zero ids, while confirmUpate also requires both certificate ids and
     * sends shipId.
     */
    public void init() {
        allPage = (LinearLayout) findViewById(R.id.allPage);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        confirmUpate = (NormalButton) findViewById(R.id.submit);
        confirmUpate.getButton().setBackgroundResource(R.drawable.etgray);
        confirmUpate.setOnclickEvent(new NormalButton.OnclickEvent() {
            @Override
            public void onclick() {
                String boatName = boatNameTxt.getText().toString().trim();
                //验证船名不能为空，并且不能超过30个字
                if (StringHelper.IsEmpty(boatName)) {
                    messagehand.sendEmptyMessage(100);
                    return;
                } else if (boatName.length() > 30) {
                    messagehand.sendEmptyMessage(200);
                    return;
                }
                String deadWeightStr = deadweightText.GetValue().toString().trim();
                // An empty value gets its own toast and returns straight away instead of going
                // through messagehand.
                if(deadWeightStr.equals("")){
                    Toast.makeText(getApplicationContext(), "\"载货\"不能为空!", Toast.LENGTH_SHORT).show();
                    return;
                }
                //验证载货吨位是否是正整数
                Pattern pattern = Pattern.compile("([1-9]\\d{0,6})");
                // Accepts 1 to 7 digits with no leading zero: "500" and "1234567" pass, while "0",
                // "0500" and "12345678" fail.
                Matcher matcher = pattern.matcher(deadWeightStr);
                if (!matcher.matches()) {
                    messagehand.sendEmptyMessage(300);
                    return;
                }
                // An id of "0" counts as missing, the same as an empty one, and page one is
                // checked before page two.
                if (StringHelper.IsEmpty(upload_imgId) || upload_imgId.equals("0")) {
                    messagehand.sendEmptyMessage(600);
                    return;
                } else if (StringHelper.IsEmpty(upload_img_detailId) || upload_img_detailId.equals("0")) {
                    messagehand.sendEmptyMessage(700);
                    return;
                } else {
                    List<String> params = new ArrayList<>();
                    params.add("name:" + boatName);
                    params.add("certificate_file_id:" + upload_imgId);
                    params.add("inspect_file_id:" + upload_img_detailId);
                    params.add("ship_id:" + shipId);
                    params.add("access_token:" + accessToken);
                    params.add("source:2");
                    params.add("deadweight:" + deadWeightStr);
                    params.add("has_cover:" + (has_cover.isChecked() ? 1 : 0));
                    params.add("has_crane:" + (has_crane.isChecked() ? 1 : 0));
                    // Disabled while the request runs; submithand calls setClickable(true) when
                    // any reply arrives.
                    confirmUpate.setEnabled(false);
                    ThreadPoolUtils.execute(new HttpPostThread(submithand, nethand, APIAdress.ShipAuthClass, APIAdress.SubmitShipAuthenticationAutoMethod, params));
                }
            }
        });
        boatNameTxt = (EditText) findViewById(R.id.nameText);
        deadweightText = (NormalEditText) findViewById(R.id.deadweightText);
        deadweightText.setTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text turns the button blue and clickable, while emptying the field
                // only turns it gray.
                if(s.length()>0){
                    confirmUpate.getButton().setBackgroundResource(R.drawable.etbluesmall);
                    confirmUpate.getButton().setClickable(true);
                    Pattern pattern = Pattern.compile("([1-9]\\d{0,6})");
                    String value =s.toString();
                    Matcher matcher = pattern.matcher(value);
                    // Invalid input is cut from the end: typing "0" clears the field, and a pasted
                    // "12345678" loses its last digit to become "1234567".
                    if (!matcher.matches()) {
                        if(s.length()==1){
                            s.clear();
                        }else {
                            s.delete(s.length() - 1, s.length());
                        }
                    }
                }else{
                    confirmUpate.getButton().setBackgroundResource(R.drawable.etgray);
                }
            }
        });
        has_cover = (CheckBox) findViewById(R.id.has_cover);
        has_crane = (CheckBox) findViewById(R.id.has_crane);
        // Names are copied in list order, so adapter positions match shipTypeMapModels indexes.
        shipTypeMapModels = new ShipTypeDatabase(getApplicationContext()).GetAll();
        String[] spinnerValues = new String[shipTypeMapModels.size()];
        for(int i=0;i<shipTypeMapModels.size();i++){
            spinnerValues[i]=shipTypeMapModels.get(i).getName();
        }
        // getDropDownView inflates a fresh customer_spinner_item row on every call instead of
        // reusing convertView, and fills it from the captured name array.
        adapter = new ArrayAdapter<String>(this, R.layout.normal_spinner_item, spinnerValues) {
            final String[] arrays = spinnerValues;

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                convertView = View.inflate(getContext(), R.layout.customer_spinner_item, null);
                TextView tv = (TextView) convertView.findViewById(R.id.textView);
                tv.setText(arrays[position].toString());
                return convertView;
            }
        };
        adapter.setDropDownViewResource(R.layout.normal_spinner_dropdown_item);
        accessToken = getAccessToken();
        txtAuthInfo = (TextView) findViewById(R.id.txtAuthInfo);
        txtAuthInfoDetail = (TextView) findViewById(R.id.txtAuthInfoDetail);
        upload_img = (RoundedImageView) findViewById(R.id.upload_img);
        upload_img.setOnClickListener(this);
        upload_img_detail = (RoundedImageView) findViewById(R.id.upload_img_detail);
        upload_img_detail.setOnClickListener(this);
        saveBt = (NormalButton) findViewById(R.id.saveBt);
        // First-stage save: posts the basic fields with both file ids and ship_id set to 0, and
        // basesubmithand decides what follows.
        saveBt.setOnclickEvent(new NormalButton.OnclickEvent() {
            @Override
            public void onclick() {
                String boatName = boatNameTxt.getText().toString().trim();
                //验证船名不能为空，并且不能超过30个字
                if (StringHelper.IsEmpty(boatName)) {
                    messagehand.sendEmptyMessage(100);
                    return;
                } else if (boatName.length() > 30) {
                    messagehand.sendEmptyMessage(200);
                    return;
                }
                String deadWeightStr = deadweightText.GetValue().toString().trim();
                if(deadWeightStr.equals("")){
                    Toast.makeText(getApplicationContext(), "\"载货\"不能为空!", Toast.LENGTH_SHORT).show();
                    return;
                }
                //验证载货吨位是否是正整数
                Pattern pattern = Pattern.compile("([1-9]\\d{0,6})");
                Matcher matcher = pattern.matcher(deadWeightStr);
                if (!matcher.matches()) {
                    messagehand.sendEmptyMessage(300);
                    return;
                }
                    List<String> params = new ArrayList<>();
                    params.add("name:" + boatName);
                    // Zero file ids are the same values that confirmUpate's check treats as
                    // missing.
                    params.add("certificate_file_id:" + 0);
                    params.add("inspect_file_id:" + 0);
                    params.add("ship_id:" + 0);
                    params.add("access_token:" + accessToken);
                    params.add("source:2");
                    params.add("deadweight:" + deadWeightStr);
                    params.add("has_cover:" + (has_cover.isChecked() ? 1 : 0));
                    params.add("has_crane:" + (has_crane.isChecked() ? 1 : 0));
                    confirmUpate.setEnabled(false);
                    ThreadPoolUtils.execute(new HttpPostThread(basesubmithand, nethand, APIAdress.ShipAuthClass, APIAdress.SubmitShipAuthenticationAutoMethod, params));

            }
        });
        picSubmit =(LinearLayout) findViewById(R.id.picSubmit);
    }

    /**
     * Launches PhotoHelper with request code 0, where type 0 comes from the camera sheet item and
     * type 1 from the album item. Without all permissions it only requests them, so the user has
     * to tap again once they are granted; the picked image comes back through onActivityResult.
     */
    private void doPicture(int type) {
        if (!PermissionUtils.checkPermissionsGroup(ShipAuthActivity.this, permission)) {
            PermissionUtils.requestPermissions(ShipAuthActivity.this, permission, PERMISSION_REQUEST_CODE);
        } else {
            Intent intent2 = new Intent(ShipAuthActivity.this, PhotoHelper.class);
            intent2.putExtra("type", type);
            intent2.putExtra("crop", false);
            intent2.putExtra("identity", true);
            startActivityForResult(intent2, 0);
        }
    }

    /**
     * An empty grantResults array leaves hasAllGranted true, so no dialog is shown in that case.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean hasAllGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    hasAllGranted = false;
                    break;
                }
            }
            if (!hasAllGranted) {
                // 三个权限中有一个未允许
                showPermissionDialog();
            }
        }
    }

    /**
     * 显示提示对话框
     */
    private void showPermissionDialog() {
        // Opens this app's system details page so the user can grant the permissions by hand; the
        // negative button only dismisses the dialog.
        BaseDialog baseDialog = BaseDialogManager.getInstance(this);
        baseDialog.setMessage(getString(R.string.app_name) + getString(R.string.camera_qx));
        baseDialog.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent localIntent = new Intent();
                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                localIntent.setData(Uri.parse("package:" + getPackageName()));
                // These flags start settings in its own task and keep it out of the back stack
                // history and the recents list.
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                localIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(localIntent);
                dialogInterface.dismiss();
            }
        });
        baseDialog.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        baseDialog.show();
    }

    /**
     * Each certificate image sets nowpicture before its action sheet opens, so the photo chosen
     * later lands in the matching slot.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.upload_img://船舶检验证书（第一页）
                nowpicture = 1;
                new ActionSheetDialog(this)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Gray,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        doPicture(0);
                                    }
                                })
                        .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Gray,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        doPicture(1);
                                    }
                                }).show();
                break;
            case R.id.upload_img_detail://船舶检验证书（第二页）
                nowpicture = 2;
                new ActionSheetDialog(this)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Gray,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        doPicture(0);
                                    }
                                })
                        .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Gray,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        doPicture(1);
                                    }
                                }).show();
                break;
        }
    }

    /**
     * Stores the chosen position as selectTypeId and restyles the selected view's text colour and
     * size.
     */
    class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            selectTypeId = position;
            TextView tv = (TextView) view;
            tv.setTextColor(getResources().getColor(R.color.colorFontbackgoround));
            tv.setTextSize(15.0f);
        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Shows the progress dialog, then on a new thread compresses the bitmap to JPEG at quality 100
     * in memory and queues an HttpUploadThread with that stream; uploadhand gets the reply. Both
     * certificate pages go out with the same folder and realName values.
     */
    private void upload(final Bitmap bitOrUri) {
        waitHandler.sendEmptyMessage(100);
        new Thread() {
            public void run() {
                super.run();
                Log.d("图片大小:", "为:" + bitOrUri.getHeight());
                Map<String, String> params = new HashMap<>();
                params.put("access_token", accessToken);
                params.put("folder", "auth");
                params.put("realName", "IdentityFront.jpg");
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitOrUri.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
                ThreadPoolUtils.execute(new HttpUploadThread(uploadhand, APIAdress.MediaClass, APIAdress.UploadMothod, params, isBm));
            }
        }.start();
    }

    /**
     * Acts on any RESULT_OK result, whatever the request code. PhotoHelper returns either an
     * "imageurl" path or, when that is empty, a bitmap handed over through DataHolder.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String newPath = data != null ? data.getStringExtra("imageurl") : null;
            if (StringUtil.isEmpty(newPath)) {
                if (data != null) {
                    this.bitmap = (android.graphics.Bitmap) DataHolder.getData();
                    // Cleared right after reading so a later result cannot pick up this bitmap
                    // again.
                    DataHolder.clearData();
                    if (this.bitmap != null) {
                        if (nowpicture == 1) {
                            PhotoHelper.getRightPercentImage(this.bitmap, this.getApplicationContext(), this.upload_img);
                        } else {
                            PhotoHelper.getRightPercentImage(this.bitmap, this.getApplicationContext(), this.upload_img_detail);
                        }
                        // The preview uses the full bitmap, while the upload uses the copy made by
                        // BitmapHelper.getZoomImage.
                        android.graphics.Bitmap tempBitmap = BitmapHelper.getZoomImage(this.bitmap);
                        upload(tempBitmap);
                    } else {
                        Toast.makeText(this.getApplicationContext(), "操作失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this.getApplicationContext(), "您已取消该操作!", Toast.LENGTH_SHORT).show();
                }
            } else {
               // A returned path is decoded by ImageUtils.getRightImage and then previewed and
               // uploaded the same way as the DataHolder bitmap.
               android.graphics.Bitmap newBitmap = ImageUtils.getRightImage(newPath);
                if (nowpicture == 1) {
                    PhotoHelper.getRightPercentImage(newBitmap, this.getApplicationContext(), this.upload_img);
                } else {
                    PhotoHelper.getRightPercentImage(newBitmap, this.getApplicationContext(), this.upload_img_detail);
                }
                android.graphics.Bitmap tempBitmap = BitmapHelper.getZoomImage(newBitmap);
                upload(tempBitmap);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
