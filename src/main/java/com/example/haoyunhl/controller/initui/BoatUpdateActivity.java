/*
 * Lets the user edit an existing boat: it loads the boat's details from the server, fills the
 * form, checks the edits and posts the update. onCreate reads the "boatId" extra, and init binds
 * the views, fills the type spinner from the local ship-type database and posts the info request.
 * Server replies come back through the Handlers on the main thread: hand fills the form,
 * uploadhand stores a newly uploaded photo's id, and submithand reports the update result. Tapping
 * the photo opens PhotoHelper, and its bitmap result is uploaded. ImagId, selectTypeId, shipId and
 * accessToken are fields shared between these steps, and the submit request reads them.
 */
package com.example.haoyunhl.controller.initui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.database.ShipTypeDatabase;
import com.example.haoyunhl.model.BoatModel;
import com.example.haoyunhl.model.ShipTypeMapModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.thread.HttpUploadThread;
import com.example.haoyunhl.utils.AsynImageLoader;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.PermissionUtils;
import com.example.haoyunhl.utils.PhotoHelper;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.widget.ActionSheetDialog;
import com.example.haoyunhl.widget.NormalButton;
import com.example.haoyunhl.widget.NormalEditText;
import com.makeramen.roundedimageview.RoundedImageView;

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

public class BoatUpdateActivity extends BaseActivity implements View.OnClickListener {
    //权限请求码
    public static final int PERMISSION_REQUEST_CODE = 0;
    /**
     * Permissions checked when the screen opens and again each time the boat photo is tapped; the
     * photo picker opens only when all three are granted.
     */
    String[] permission = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private LinearLayout back;
    private NormalButton confirmUpate;
    private NormalEditText deadweightText;
    private CheckBox has_cover;
    private CheckBox has_crane;
    private Spinner typeIdText;
    private NormalEditText boatlengthText;
    private NormalEditText boatwidthText;
    private TextView boatNameTxt;//船名
    private LinearLayout allPage;
    private ArrayAdapter<String> adapter;
    private List<ShipTypeMapModel> shipTypeMapModels;
    private RoundedImageView boatImg;
    private Bitmap bitmap;
    /**
     * Holds the spinner position, not a ship type id; submit turns it into an id through
     * shipTypeMapModels, whose order matches the spinner entries.
     */
    private int selectTypeId = 0;
    /**
     * Set from the fetched ship and replaced after a successful upload, so the update sends the
     * old image id unless a new photo was uploaded.
     */
    private String ImagId;
    private String shipId;
    private String accessToken;
    //提交修改结果
    Handler submithand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String jsonArrayStr = String.valueOf(msg.obj);
                Log.e("添加结果", jsonArrayStr);
                try {
                    JSONObject json = new JSONObject(jsonArrayStr);
                    JSONObject result = json.getJSONObject("result");
                    Boolean status = result.getBoolean("status");
                    if (status) {
                        Toast.makeText(getApplicationContext(), "船舶修改成功！", Toast.LENGTH_SHORT).show();
                        BoatUpdateActivity.this.finish();
                    } else {
                        Toast.makeText(getApplicationContext(), result.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs for every message, whatever its code and whether parsing failed, so the submit
            // button can be clicked again after each reply.
            confirmUpate.setClickable(true);
        }
    };
    //输入校验提示
    Handler messagehand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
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
            }
        }
    };
    //初始化船信息
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String jsonArrayStr = String.valueOf(msg.obj);
                try {
                    JSONObject json = new JSONObject(jsonArrayStr);
                    JSONObject result = json.getJSONObject("result");
                    Boolean status = result.getBoolean("status");
                    if (status) {
                        BoatModel boatModel = JsonHelper.fromJsonToJava(result.getJSONObject("ship"), BoatModel.class);
                        deadweightText.SetValue(boatModel.getDeadweight());
                        // The spinner position is taken as type_id minus one, so type_id "3"
                        // selects the third entry; this relies on the local type list being
                        // ordered by id from 1. A non-numeric id throws, the generic catch takes
                        // it, and the remaining fields stay unfilled.
                        typeIdText.setSelection(Integer.valueOf(boatModel.getType_id()) - 1);
                        String length = boatModel.getLength();
                        boatlengthText.SetValue(length);
                        boatwidthText.SetValue(boatModel.getWidth());
                        // Only the string "1" checks the box; any other value leaves it unchecked.
                        Boolean cover = (boatModel.getHas_cover()).equals("1");
                        has_cover.setChecked(cover);
                        Boolean crane = (boatModel.getHas_crane()).equals("1");
                        has_crane.setChecked(crane);
                        String boatImgUrl = boatModel.getImage_url();
                        if (!StringHelper.IsEmpty(boatImgUrl)) {
                            AsynImageLoader asynImageLoader = new AsynImageLoader();
                            asynImageLoader.showImageAsyn(boatImg, boatImgUrl, R.drawable.defaultboat);// 加载前显示默认船舶图片
                        }
                        String name = boatModel.getName();
                        boatNameTxt.setText(name);
                        // Kept so that an update sent without picking a new photo keeps the
                        // current image.
                        ImagId = boatModel.getImage_id();
                    } else {
                        Toast.makeText(getApplicationContext(), "获取船舶信息出错", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {//发生错误
                BoatUpdateActivity.this.netError();
            }
        }
    };
    //上传船舶相片
    Handler uploadhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String jsonArrayStr = String.valueOf(msg.obj);
                Log.e("结果", jsonArrayStr);
                try {
                    JSONObject json = new JSONObject(jsonArrayStr);
                    Boolean status = json.getBoolean("status");
                    if (status) {
                        Log.e("结果", json.getString("image_url"));
                        ImagId = json.getString("id");
                    } else {
                        // The preview was already swapped in onActivityResult, so after a failed
                        // upload the screen shows the new picture while ImagId still holds the old
                        // id.
                        Toast.makeText(getApplicationContext(), "修改船舶相片失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {//发生错误
                BoatUpdateActivity.this.netError();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boat_update);
        // Read before init, because init posts the info request with this id.
        shipId = getIntent().getStringExtra("boatId");
        init();
        // The form loads first; a missing permission only triggers the request here and does not
        // block the screen.
        if (!PermissionUtils.checkPermissionsGroup(this, permission)) {
            PermissionUtils.requestPermissions(this, permission, PERMISSION_REQUEST_CODE);
        }
    }

    public void init() {
        allPage = (LinearLayout) findViewById(R.id.allPage);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        confirmUpate = (NormalButton) findViewById(R.id.submit);
        // The button starts gray and turns blue once the deadweight field has text.
        confirmUpate.getButton().setBackground(getResources().getDrawable(R.drawable.etgray));
        confirmUpate.setOnclickEvent(new NormalButton.OnclickEvent() {
            @Override
            public void onclick() {
                String boatname = boatNameTxt.getText().toString().trim();
                // Name checks send codes to messagehand: 100 for empty and 200 for more than 30
                // characters after trimming.
                if (StringHelper.IsEmpty(boatname)) {
                    messagehand.sendEmptyMessage(100);
                    return;
                }
                if (boatname.length() > 30) {
                    messagehand.sendEmptyMessage(200);
                    return;
                }
                String value = deadweightText.GetValue().toString().trim();
                //非空验证
                if (value.equals("")) {
                    Toast.makeText(getApplicationContext(), "\"载货\"不能为空!", Toast.LENGTH_SHORT).show();
                    return;
                }
                //数字验证，不需要加非空验证
                Pattern p = Pattern.compile("([1-9]\\d{0,6})");
                Matcher m = p.matcher(value);
                if (!m.matches()) {
                    messagehand.sendEmptyMessage(300);
                    return;
                }
                // Length and width are not checked at submit; they are sent as entered, empty or
                // not.
                String length = boatlengthText.GetValue().trim();
                String width = boatwidthText.GetValue().trim();


                List<String> params = new ArrayList<>();
                params.add("ship_id:" + shipId);
                params.add("name:" + boatname);
                // The form does not edit these two fields: mmsi is sent empty and draught as 0.
                params.add("mmsi:");
                // The spinner position is mapped back to the database type id, so the server gets
                // the real id even if ids are not consecutive.
                params.add("type_id:" + shipTypeMapModels.get(selectTypeId).getId());
                params.add("deadweight:" + deadweightText.GetValue());
                params.add("length:" + length);
                params.add("width:" + width);
                params.add("draught:" + 0);
                params.add("image_id:" + ImagId);
                params.add("has_cover:" + (has_cover.isChecked() ? 1 : 0));
                params.add("has_crane:" + (has_crane.isChecked() ? 1 : 0));
                params.add("access_token:" + accessToken);
                // submithand gets the reply; nethand is inherited from BaseActivity.
                ThreadPoolUtils.execute(new HttpPostThread(submithand, nethand, APIAdress.ShipClass, APIAdress.UpdateShipMethod, params));
            }
        });
        boatImg = findViewById(R.id.boatImg);
        boatImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        boatImg.setCornerRadius(30);
        boatImg.setOval(false);
        boatImg.setOnClickListener(this);
        typeIdText = (Spinner) findViewById(R.id.typeIdText);
        boatNameTxt = findViewById(R.id.nameText);
        deadweightText = (NormalEditText) findViewById(R.id.deadweightText);
        deadweightText.setTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text turns the button blue and makes it clickable. An entry that breaks the
                // 1-9999999 rule loses its last character, and a single bad character clears the
                // field. For example "0" is cleared and "12a" becomes "12".
                if (s.length() > 0) {
                    confirmUpate.getButton().setBackground(getResources().getDrawable(R.drawable.etbluesmall));
                    confirmUpate.getButton().setClickable(true);
                    Pattern p = Pattern.compile("([1-9]\\d{0,6})");
                    Matcher m = p.matcher(s.toString());
                    if (!m.matches()) {
                        if (s.length() == 1) {
                            s.clear();
                        } else {
                            s.delete(s.length() - 1, s.length());
                        }
                    }
                } else {
                    // Empty text only turns the background gray again.
                    confirmUpate.getButton().setBackground(getResources().getDrawable(R.drawable.etgray));
                }
            }
        });
        boatlengthText = findViewById(R.id.lengthText);
        boatlengthText.setTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same character rule as deadweight, but these fields do not change the submit
                // button.
                if (s.length() > 0) {
                    Pattern p = Pattern.compile("([1-9]\\d{0,6})");
                    Matcher m = p.matcher(s.toString());
                    if (!m.matches()) {
                        if (s.length() == 1) {
                            s.clear();
                        } else {
                            s.delete(s.length() - 1, s.length());
                        }
                    }
                }
            }
        });
        boatwidthText = findViewById(R.id.widthText);
        boatwidthText.setTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    Pattern p = Pattern.compile("([1-9]\\d{0,6})");
                    Matcher m = p.matcher(s.toString());
                    if (!m.matches()) {
                        if (s.length() == 1) {
                            s.clear();
                        } else {
                            s.delete(s.length() - 1, s.length());
                        }
                    }
                }
            }
        });
        has_cover = (CheckBox) findViewById(R.id.has_cover);
        has_crane = (CheckBox) findViewById(R.id.has_crane);

        // The type names are copied in list order, so spinner position i always names
        // shipTypeMapModels.get(i).
        ShipTypeDatabase shipTypeDatabase = new ShipTypeDatabase(getApplicationContext());
        shipTypeMapModels = shipTypeDatabase.GetAll();
        String[] array = new String[shipTypeMapModels.size()];
        for (int i = 0; i < shipTypeMapModels.size(); i++) {
            array[i] = shipTypeMapModels.get(i).getName();
        }
        adapter = new ArrayAdapter<String>(this, R.layout.normal_spinner_item, array) {
            final String[] arrays = array;

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Each drop-down row inflates a fresh customer_spinner_item and shows the name at
                // the same position.
                @SuppressLint("ViewHolder") View view = View.inflate(getContext(), R.layout.customer_spinner_item, null);
                TextView textView = view.findViewById(R.id.textView);
                textView.setText(arrays[position].toString());
                return view;
            }
        };
        adapter.setDropDownViewResource(R.layout.normal_spinner_dropdown_item);

        typeIdText.setAdapter(adapter);
        // Besides user picks, this listener also fires for the initial selection and for the
        // setSelection made when ship info arrives, so selectTypeId follows the loaded type.
        typeIdText.setOnItemSelectedListener(new BoatUpdateActivity.SpinnerSelectedListener());//添加事件Spinner事件监听
        typeIdText.setVisibility(View.VISIBLE);
        // Taken once here and reused by the info, upload and update requests.
        accessToken = getAccessToken();
        List<String> params = new ArrayList<>();
        params.add("ship_id:" + shipId);
        params.add("access_token:" + accessToken);
        ThreadPoolUtils.execute(new HttpPostThread(hand, nethand, APIAdress.ShipClass, APIAdress.GetShipInfoMethod, params));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                BoatUpdateActivity.this.finish();
                break;
            case R.id.boatImg:
                // Without the permissions, a tap only asks for them; the user has to tap again
                // after granting to see the picker.
                if (!PermissionUtils.checkPermissionsGroup(this, permission)) {
                    PermissionUtils.requestPermissions(this, permission, PERMISSION_REQUEST_CODE);
                } else {
                    new ActionSheetDialog(this)
                            .builder()
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(false)
                            .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Gray,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // Type 0 is sent to PhotoHelper for the camera item,
                                            // and type 1 below for the album item.
                                            doPicture(0);
                                        }
                                    })
                            .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Gray,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            doPicture(1);
                                        }
                                    })
                            .show();
                }
                break;
        }
    }

    //跳转截图
    private void doPicture(int type) {
        // Starts PhotoHelper for a result with request code 0; onActivityResult does not check the
        // code, since this is the only launch.
        Intent intent = new Intent(this, PhotoHelper.class);
        intent.putExtra("type", type);
        startActivityForResult(intent, 0);
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 in memory and streams those bytes to the media
     * upload endpoint. The folder and file name are fixed. Only uploadhand is passed, so the reply
     * codes are handled there.
     */
    private void upload(Bitmap bitmap) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        params.put("folder", "auth");
        params.put("realName", "IdentityFront.jpg");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        ThreadPoolUtils.execute(new HttpUploadThread(uploadhand, APIAdress.MediaClass, APIAdress.UploadMothod, params, isBm));
    }

    //获取截图结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick changes nothing. On success the preview is shown at once, before the
        // upload finishes.
        if (resultCode == RESULT_OK) {
            // PhotoHelper is expected to return the picked image as a Bitmap parcelable under
            // "image".
            bitmap = data.getParcelableExtra("image");
            boatImg.setImageBitmap(bitmap);
            upload(bitmap);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stores the chosen position for submit and restyles the selected view with the app font color
     * at size 15.
     */
    class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            selectTypeId = position;
            TextView tv = (TextView) view;
            tv.setTextColor(BoatUpdateActivity.this.getResources().getColor(R.color.colorFontbackgoround));
            tv.setTextSize(15.0f);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    }

}
