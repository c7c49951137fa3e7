/*
 * Collects a ship name and nine-character MMSI from the user and sends them to the server, either
 * as a correction or a new registration depending on the "type" extra, optionally with a photo
 * attached. onCreate reads the extras and initView picks the mode. On submit with no photo, one
 * HttpPostThread posts the fields straight to headurlhand. With a photo, upload compresses the
 * bitmap and sends it through HttpUploadThread to uploadhand, which takes the returned image_url
 * and posts the same fields with that URL as remark, ending again in headurlhand. The photo comes
 * back from PhotoHelper via onActivityResult into the shared bitmap field.
 */
package com.example.haoyunhl.controller.initui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.localalbum.common.ImageUtils;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.thread.HttpUploadThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.DataHolder;
import com.example.haoyunhl.utils.PermissionUtils;
import com.example.haoyunhl.utils.PhotoHelper;
import com.example.haoyunhl.widget.ActionSheetDialog;
import com.example.haoyunhl.widget.HeadTitle;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorCorrectionActivity extends BaseActivity implements View.OnClickListener {
    private EditText etMMSI;
    private EditText etName;
    private HeadTitle headTitle;
    private TextView submit;
    private String accessToken;
    private String shipMMSI;
    private String shipName;
    /**
     * Raw "type" extra: "1" selects correction mode and makes every request send type:2, while any
     * other value selects registration and sends type:1.
     */
    private String type;
    private RelativeLayout sample;
    private ImageView closeSample;
    private LinearLayout showSample;
    private RoundedImageView uploadPic;
    /**
     * Photo picked in onActivityResult; null at submit time means the form is posted without
     * uploading an image first.
     */
    private Bitmap bitmap;
    private ProgressBar progressBar;
    private ImageView ivP;
    private TextView tvTS;
    /**
     * Shared by the request in onCreate and the one in showSelectItems, so one case in
     * onRequestPermissionsResult handles both.
     */
    public static final int PERMISSION_REQUEST_CODE = 0;
    String[] permission = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * First stage of a photo submission: receives the upload response, where 200 carries the body
     * and 600 a network failure.
     */
    Handler uploadhand = new Handler(){
        public void handleMessage(android.os.Message msg){
            super.handleMessage(msg);
            if(msg.what==200){
                final String str = String.valueOf(msg.obj);
                Log.e("结果",str);
                JSONObject jsObj;
                try {
                    jsObj = new JSONObject(str);
                    // On success the image URL is put in the remark field, so the follow-up post
                    // matches the no-photo post in onClick except that remark is filled.
                    if(jsObj.getBoolean("status")){
                        Log.e("结果",jsObj.getString("image_url"));
                        String headurl = jsObj.getString("image_url");
                        // Parameters are passed as "name:value" strings, the same format used in
                        // onClick.
                        List<String> parms = new ArrayList<>();
                        parms.add("ship_name:"+etName.getText().toString());
                        parms.add("mmsi:"+etMMSI.getText().toString());
                        parms.add("remark:"+headurl);
                        parms.add("access_token:"+accessToken);
                        if(type.equals("1"))
                            parms.add("type:2");
                        else
                            parms.add("type:1");
                        // Chains into headurlhand, so both submission paths finish in the same
                        // handler and the progress bar stays visible until that response arrives.
                        ThreadPoolUtils.execute(new HttpPostThread(headurlhand,APIAdress.ShipClass,APIAdress.MMSI_CHANGE,parms));
                    }else{
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(),"上传证书失败！",Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if(msg.what == 600){
                progressBar.setVisibility(View.GONE);
                netError();
            }

        }
    };
    /**
     * Final stage for both paths: the response nests status and res inside a "result" object.
     */
    Handler headurlhand = new Handler(){
        public void handleMessage(android.os.Message msg){
            super.handleMessage(msg);
            if(msg.what==200){
                final String str = String.valueOf(msg.obj);
                Log.e("结果",str);
                JSONObject jsObj;
                // Hidden before parsing so the spinner is gone whether the result succeeds, fails
                // or cannot be parsed.
                progressBar.setVisibility(View.GONE);
                try {
                    jsObj = new JSONObject(str);
                    JSONObject jsres = jsObj.getJSONObject("result");
                    if(jsres.getBoolean("status")){
                        Toast.makeText(ErrorCorrectionActivity.this,"上传成功,等待审核！",Toast.LENGTH_SHORT).show();
                        // Closing the screen on success means the form cannot be submitted twice
                        // from the same instance.
                        finish();
                    }else{
                        progressBar.setVisibility(View.GONE);
                        // res is matched against a fixed server message for an invalid token; only
                        // that message opens LoginActivity, and this screen stays underneath. Any
                        // other message is shown as is.
                        if(jsres.optString("res").equals("无效的token")){
                            Toast.makeText(ErrorCorrectionActivity.this,"没有登录！",Toast.LENGTH_SHORT).show();
                            Intent intent1 = new Intent(getApplicationContext(),LoginActivity.class);
                            startActivity(intent1);
                        }else{
                            Toast.makeText(ErrorCorrectionActivity.this,jsres.getString("res"),Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else if(msg.what == 600){
                netError();
                progressBar.setVisibility(View.GONE);
            }

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_correction);
        // Extras are read before initView because initView branches on type and fills the name
        // field from shipName.
        shipMMSI = getIntent().getStringExtra("MMSI");
        shipName = getIntent().getStringExtra("Name");
        type = getIntent().getStringExtra("type");
        initView();
        // Moves the cursor to the end of the text that initView just put in each field.
        etName.setSelection(etName.getText().length());
        etMMSI.setSelection(etMMSI.getText().length());
        // Asks for permissions up front; showSelectItems checks again before opening the picker.
        if (!PermissionUtils.checkPermissionsGroup(this, permission)) {
            PermissionUtils.requestPermissions(this, permission, PERMISSION_REQUEST_CODE);
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // any denied permission leads to the settings dialog
                boolean allGranted = true;
                // If grantResults is empty (the request was interrupted), the loop never runs and
                // allGranted stays true, so no dialog appears.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
                if (!allGranted) {
                    showPermissionDialog();
                }
                break;

        }

    }
    private void showPermissionDialog() {
        // The positive button opens this app's own details page in system settings, identified by
        // the "package:" URI below.
        BaseDialog permissionsDialog = BaseDialogManager.getInstance(this);
        permissionsDialog.setMessage(getString(R.string.app_name) + getString(R.string.camera_qx));
        permissionsDialog.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                // These flags keep the settings page out of the back stack and recents, so leaving
                // it returns straight to the app.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                dialogInterface.dismiss();
            }
        });
        permissionsDialog.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        permissionsDialog.show();
    }
    private void initView() {
        // The token is fetched once here and reused by every upload and post from this screen.
        accessToken = getAccessToken();
        etMMSI = (EditText) findViewById(R.id.etMMSI);
        headTitle = (HeadTitle) findViewById(R.id.headTitle);
        etName = (EditText) findViewById(R.id.etName);
        submit = (TextView) findViewById(R.id.submit);

        sample  = (RelativeLayout) findViewById(R.id.sample);
        showSample = (LinearLayout) findViewById(R.id.showSample);
        showSample.setOnClickListener(this);
        closeSample = (ImageView) findViewById(R.id.closeSample);
        closeSample.setOnClickListener(this);

        //拍照上传
        uploadPic = (RoundedImageView) findViewById(R.id.uploadPic);
        uploadPic.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        tvTS = (TextView) findViewById(R.id.tvTS);
        ivP = (ImageView) findViewById(R.id.ivP);

        submit.setOnClickListener(this);
        // Correction mode clears the MMSI field so the user types the right code; registration
        // leaves that field as the layout defines it.
        if (type.equals("1")) {
            etName.setText(shipName);
            etMMSI.setText("");
            etName.setEnabled(true);
            headTitle.getTitleTextView().setText("信息纠正");
            ivP.setImageDrawable(getResources().getDrawable(R.drawable.jiuzheng_icon));
            tvTS.setText("船舶名称与船舶九位码(MMSI)是一一对应的，如果发现显示的九位码与实际信息不符，可在下方填写正确的船舶九位码，经平台处理后，即可查询正确的船位信息。");
        } else {
            etName.setText(shipName);
            etName.setEnabled(true);
            headTitle.getTitleTextView().setText("信息登记");
            ivP.setImageDrawable(getResources().getDrawable(R.drawable.dengji_icon));
            tvTS.setText("船舶名称与船舶九位码(MMSI)是一一对应的，如果未查询到船舶位置数据，可在下方填写船名及对应的九位码，经平台处理后，即可查询正确的船位信息。");
        }
    }
    @Override
    public void onClick(View v) {
        // peekDecorView returns null if the window has no decor yet; it is only used to guard
        // hiding the keyboard.
        View view = getWindow().peekDecorView();
        switch (v.getId()) {
            case R.id.closeSample :
                sample.setVisibility(View.GONE);
                break;
            case R.id.showSample :
                if (view != null) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard so it does not cover the sample overlay that becomes
                    // visible next.
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                sample.setVisibility(View.VISIBLE);
                break;
            case R.id.submit:
                // Only the length is checked: an 8-character entry is rejected, while 9 or more
                // characters pass without any content check here.
                if (etMMSI.getText().toString().length() < 9) {
                    Toast.makeText(this, "请输入正确MMSI", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // No photo: posts directly with an empty remark. This path does not show the
                    // progress bar.
                    if (bitmap == null) {
                        List<String> parms = new ArrayList<>();
                        parms.add("ship_name:"+etName.getText().toString());
                        parms.add("mmsi:"+etMMSI.getText().toString());
                        parms.add("remark:");
                        parms.add("access_token:"+accessToken);
                        if(type.equals("1"))
                            parms.add("type:2");
                        else
                            parms.add("type:1");
                        ThreadPoolUtils.execute(new HttpPostThread(headurlhand,APIAdress.ShipClass,APIAdress.MMSI_CHANGE,parms));
                        return;
                    }
                    // Photo path: the spinner stays on until headurlhand or a 600 message hides
                    // it.
                    progressBar.setVisibility(View.VISIBLE);
                    upload(bitmap);
                }
                break;
            case R.id.uploadPic:
                showSelectItems();
                break;
        }
    }
    private void showSelectItems() {
        // If permissions are missing the picker is not shown; the user has to tap again after
        // granting them.
        if (!PermissionUtils.checkPermissionsGroup(ErrorCorrectionActivity.this, permission)) {
            PermissionUtils.requestPermissions(ErrorCorrectionActivity.this, permission, PERMISSION_REQUEST_CODE);
        } else {
            new ActionSheetDialog(this).builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(false)
                    .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Gray,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // 0 and 1 are passed through as PhotoHelper's "type" extra for
                                    // the camera and album sheet items.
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
        }
    }

    //拍照和图库
    private void doPicture(int type) {
        // Launched with request code 0, cropping off and the identity flag on; onActivityResult
        // does not check the request code.
        Intent intent = new Intent(this, PhotoHelper.class);
        intent.putExtra("type", type);
        intent.putExtra("crop", false);
        intent.putExtra("identity", true);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled pick keeps any earlier bitmap and preview.
        if (resultCode == RESULT_OK) {
            String imageurl = data.getStringExtra("imageurl");
            // PhotoHelper returns an image in one of two ways: a file path in "imageurl", or, when
            // that is empty, a bitmap left in DataHolder.
            if (StringUtil.isEmpty(imageurl)) {
                if (data != null) {
                    bitmap = (Bitmap) DataHolder.getData();
                    // Cleared right after reading so a later result cannot pick up the same bitmap
                    // again.
                    DataHolder.clearData();
                    if (bitmap != null) {
                        uploadPic.setImageBitmap(bitmap);
                    } else {
                        Toast.makeText(getApplicationContext(), "操作失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "您已取消该操作!", Toast.LENGTH_SHORT).show();
                }
            } else {
                // A path result is loaded through ImageUtils.getRightImage and replaces any
                // earlier bitmap.
                bitmap = ImageUtils.getRightImage(imageurl);
                uploadPic.setImageBitmap(bitmap);
            }
        }
        super.onActivityResult(requestCode,resultCode,data);
    }
    private void upload(final Bitmap bitmap) {
        // Form fields sent with the image: the token, the "auth" folder and a fixed file name, so
        // every upload carries the same name.
        final Map<String, String> mPostParams = new HashMap<>();
        mPostParams.put("access_token", accessToken);
        mPostParams.put("folder", "auth");
        mPostParams.put("realName", "IdentityFront.jpg");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 100; the encoded bytes are held in memory in the output stream and
        // copied again by toByteArray.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // The input stream wraps that byte array and is handed to the upload thread, whose result
        // arrives in uploadhand.
        ByteArrayInputStream is = new ByteArrayInputStream(baos.toByteArray());
        ThreadPoolUtils.execute(new HttpUploadThread(uploadhand, APIAdress.MediaClass, APIAdress.UploadMothod,mPostParams,is));
    }




    @Override
    protected void onResume() {
        super.onResume();
    }
}
