/*
 * Lets a ship owner photograph or pick a ship inspection certificate, upload it and submit the
 * ship's authentication. onCreate reads the ship and owner extras, then initView asks for the ship
 * record and `hand` reads its review code. For review "1" or "2", `hand` calls initData, and
 * `authInfohand` loads the existing authentication, shows its image and locks the form. Tapping
 * the image checks permissions, opens the action sheet and starts PhotoHelper. The result comes
 * back through onActivityResult, or through handleActivityResult when hosted in a parent, and
 * `upload` then sends the picture so `uploadhand` can store the returned id. Submitting requires
 * that id; it posts every field to `submithand`, which closes the screen on success.
 */
package com.example.haoyunhl.controller.initui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.BoatAuthModel;
import com.example.haoyunhl.model.BoatModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.thread.HttpUploadThread;
import com.example.haoyunhl.utils.AsynImageLoader;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.PermissionUtils;
import com.example.haoyunhl.utils.PhotoHelper;
import com.example.haoyunhl.widget.ActionSheetDialog;
import com.example.haoyunhl.widget.HeadTitle;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * File：船舶认证
 */
public class BoatAuthActivity extends BaseActivity implements View.OnClickListener {

    //权限处理
    public static final int PERMISSION_REQUEST_CODE = 0x0;
    /**
     * Camera and storage permissions needed before taking or picking a photo; checked in onCreate
     * and again before the picker sheet is shown.
     */
    String[] permission = {
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private HeadTitle headTitle;
    // 图片上传
    private RoundedImageView upload_img;

    private Button submit_btn;// 提交

    private String name;
    private String ship_owner_name;
    private String ship_owner_id_no;
    private String ship_id;
    /**
     * Filled only from the loaded authentication record in authInfohand; uploadInit does not reset
     * it.
     */
    private String owner_file_id;// 所有人身份证ID
    private String certificat_file_id;// 船舶所有证书ID
    /**
     * The only file id the upload path fills; the submit button refuses to post while it is still
     * empty.
     */
    private String inspect_file_id;// 船舶国籍证书 检测图片ID
    private String seaworthness_file_id;// 适航证书
    private String operation_file_id;// 运营许可证ID
    private String transportation_file_id;// 营业运输证ID
    private String id_front_file_id;// 身份证正面
    private String id_end_file_id; // 身份证背面
    /**
     * Review code from the ship record: "0" not submitted, "1" under review, "2" passed, "3"
     * failed, going by the texts set in `hand`.
     */
    private String review; //审核标识码

    private RelativeLayout Loading;// 转圈
    private GifView LoadingdownImg;// 载入
    private ImageView loadingupImg;
    private RelativeLayout showSample;// 查看样例

    // 上传船舶证件
    Handler uploadhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Hidden first so the overlay goes away on success, on failure and on a network error
            // alike.
            Loading.setVisibility(View.GONE);
            if (msg.what == 200) {

                // A null obj becomes the text "null", which JSONObject rejects with a
                // JSONException that is caught below.
                String json = String.valueOf(msg.obj);
                try {
                    JSONObject object = new JSONObject(json);
                    // Upload replies keep "status" and "id" at the top level, unlike the submit
                    // and info replies, which nest them under "result".
                    Boolean status = object.getBoolean("status");
                    if (status) {
                        String fileid = object.getString("id");
                        // Stored for the submit check and sent as inspect_file_id.
                        inspect_file_id = fileid;

                    } else {
                        Toast.makeText(getApplicationContext(), "船舶认证图片上传失败", Toast.LENGTH_LONG).show();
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

    // 提交船舶证件
    Handler submithand = new Handler() {
        // Handles the reply to the authentication submission.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {

                String json = String.valueOf(msg.obj);
                Log.e("result", json);
                try {
                    JSONObject object = new JSONObject(json);
                    // getJSONObject throws when "result" is missing, so the reply drops into the
                    // catch with no toast.
                    JSONObject result = object
                            .getJSONObject("result");
                    Boolean status = result.getBoolean("status");
                    if (status) {
                        Toast.makeText(getApplicationContext(), "船舶认证上传成功！",
                                Toast.LENGTH_LONG).show();
                        // The screen closes only after the server confirms the submission.
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "船舶认证上传失败！",
                                Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                netError();
            }
        }
    };
    //授权访问
    private String accessToken;
    //显示认证信息
    private LinearLayout showAuthInfo;
    private TextView txtAuthInfo;

    /**
     * When true, the header is hidden and photo requests go through getParent().
     */
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boat_auth);
        Intent intent = getIntent();
        // ship_id is sent with the info, detail and submit requests.
        ship_id = intent.getStringExtra("ship_id");
        // name and the owner fields may later be overwritten by the loaded authentication record.
        name = intent.getStringExtra("ship_name");
        flag = intent.getBooleanExtra("flag",false);
        ship_owner_name = intent.getStringExtra("user_name");
        ship_owner_id_no = intent.getStringExtra("id_card");
        initView();
        // Sets the ids to empty strings because the submit check compares inspect_file_id with "".
        uploadInit();
        // Asks up front; the outcome arrives in onRequestPermissionsResult.
        if (!PermissionUtils.checkPermissionsGroup(BoatAuthActivity.this, permission)) {//权限
            PermissionUtils.requestPermissions(BoatAuthActivity.this, permission, PERMISSION_REQUEST_CODE);
        }
    }

    private void uploadInit() {
        certificat_file_id = "";
        inspect_file_id = "";
        seaworthness_file_id = "";
        operation_file_id = "";
        transportation_file_id = "";
        id_front_file_id = "";
        id_end_file_id = "";
    }

    /**
     * 控件注册
     */
    private void initView() {
        // 图片上传
        upload_img = (RoundedImageView) findViewById(R.id.upload_img);
        upload_img.setOnClickListener(this);

        // 提交
        submit_btn = (Button) findViewById(R.id.submit_btn);
        submit_btn.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                // Set to 1 when no picture is shown or when no upload id has come back yet.
                int imgsize = 0;
                if (upload_img.getDrawable() == null || "".equals(inspect_file_id)) {
                    imgsize = 1;
                }
                if (imgsize == 1) {
                    Toast.makeText(getApplicationContext(),
                            "\"船舶检测证书\"照片不能为空或上传失败!", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // Each field is passed as a "key:value" string to HttpPostThread.
                    List<String> contents = new ArrayList<String>();
                    contents.add("name:" + name);
                    contents.add("owner_file_id:" + owner_file_id);
                    contents.add("certificat_file_id:" + certificat_file_id);
                    contents.add("inspect_file_id:" + inspect_file_id);
                    contents.add("seaworthness_file_id:" + seaworthness_file_id);
                    contents.add("operation_file_id:" + operation_file_id);
                    contents.add("transportation_file_id:"
                            + transportation_file_id);
                    contents.add("id_front_file_id:" + id_front_file_id);
                    contents.add("id_end_file_id:" + id_end_file_id);
                    contents.add("ship_id:" + ship_id);
                    contents.add("ship_owner_name:" + ship_owner_name);
                    contents.add("ship_owner_id_no:" + ship_owner_id_no);
                    // The reply goes to submithand.
                    ThreadPoolUtils.execute(new HttpPostThread(submithand,
                            nethand, APIAdress.ShipAuthClass,
                            APIAdress.SubmitShipAuthenticationMethod, contents));
                }

            }
        });

        // Cached for upload, which sends it as a form field.
        accessToken = getAccessToken();

        Loading = (RelativeLayout) findViewById(R.id.Loading);
        // The listener makes the overlay clickable, so it takes taps meant for the views beneath
        // it while it is visible.
        Loading.setOnClickListener(this);
        Loading.setVisibility(View.GONE);

        LoadingdownImg = (GifView) findViewById(R.id.LoadingdownImg);

        // 获取屏幕分辩率
        WindowManager wm = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Screen width in pixels, used to size the loading overlay.
        @SuppressWarnings("deprecation")
        int width = display.getWidth();

        // 将转菊花部分的图片作成正方性
        loadingupImg = (ImageView) findViewById(R.id.loadingupImg);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) loadingupImg
                .getLayoutParams();
        // Square at one third of the width, e.g. 360×360 on a 1080-px-wide screen.
        linearParams.width = width / 3;
        linearParams.height = width / 3;
        loadingupImg.setLayoutParams(linearParams);

        // With integer division, a 1080-px screen gives 360×77.
        LoadingdownImg.setShowDimension(width / 3, width / 14);// 设置控件尺寸
        LoadingdownImg.setGifImage(R.drawable.loading);// 设置Gif文件

        // 使载入下半部分，移动到上半部分下面
        LinearLayout.LayoutParams linearParams2 = (LinearLayout.LayoutParams) loadingupImg
                .getLayoutParams();
        // Top margin of width/25, 43 px at 1080. It is set on the params object read from
        // loadingupImg, which is then assigned to the gif view.
        linearParams2.setMargins(0, (width / 25), 0, 0);
        LoadingdownImg.setLayoutParams(linearParams2);

        showSample = (RelativeLayout) findViewById(R.id.showSample);
        showSample.setOnClickListener(this);
        headTitle = (HeadTitle) findViewById(R.id.headtitle);
        // Hidden when the activity is shown embedded (flag from the intent).
        if (flag){
            headTitle.setVisibility(View.GONE);
        }else {
            headTitle.setVisibility(View.VISIBLE);
        }

        showAuthInfo = (LinearLayout) findViewById(R.id.showAuthInfo);
        txtAuthInfo = (TextView) findViewById(R.id.txtAuthInfo);

        //初始化数据
        List<String> contents = new ArrayList<String>();
        contents.add("ship_id:" + ship_id);
        contents.add("access_token:" + getAccessToken());
        ThreadPoolUtils.execute(new HttpPostThread(hand, nethand,
                APIAdress.ShipClass, APIAdress.GetShipInfoMethod, contents));
    }

    /**
     * 拍照
     *
     * @param rot2
     */

    private void doPicture(int rot2) {
        // type is 0 for camera and 1 for album, matching the two sheet items; upload() later reads
        // BoatAuth.jpg from the external storage root.
        Intent mintent = new Intent(BoatAuthActivity.this, PhotoHelper.class);
        mintent.putExtra("type", rot2);
        mintent.putExtra("identity", true);
        mintent.putExtra("tag", "BoatAuth");// 船舶认证
        // When flag is set, the request goes through getParent(), so the result arrives at the
        // parent rather than at onActivityResult here. handleActivityResult repeats the same
        // handling for that path.
        if (!flag) {
            startActivityForResult(mintent, 1);
        } else {
            getParent().startActivityForResult(mintent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is checked; the request code is ignored because this screen issues only
        // request 1.
        if (resultCode == RESULT_OK) {
            Bitmap bitmap = (Bitmap) data.getParcelableExtra("image");
            upload_img.setImageBitmap(bitmap);
            // Stays visible until uploadhand or a failure branch in upload hides it.
            Loading.setVisibility(View.VISIBLE);
            upload();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 处理从图片浏览中返回的请求数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Same handling as onActivityResult, for results forwarded from the parent activity.
        if (resultCode == RESULT_OK) {
            Bitmap bitmap = (Bitmap) data.getParcelableExtra("image");
            upload_img.setImageBitmap(bitmap);
            Loading.setVisibility(View.VISIBLE);
            upload();
        }
    }

    /**
     * Builds the upload form fields and streams the saved picture to the media upload API; the
     * result arrives in uploadhand.
     */
    private void upload() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("access_token", accessToken);
        map.put("folder", "auth");
        FileInputStream fis = null;
        // A fixed file name is sent whichever picture was chosen.
        map.put("realName", "IdentityFront.jpg");
        try {
            String filename = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/BoatAuth.jpg";
            File file = new File(filename);
            // With no saved file, the overlay is hidden and the user is told to retry; any
            // exception also hides it, with no message.
            if (file.exists()) {
                fis = new FileInputStream(file);

                // The open stream is handed to the upload thread and is not closed here.
                ThreadPoolUtils.execute(new HttpUploadThread(uploadhand,
                        APIAdress.MediaClass, APIAdress.UploadMothod, map, fis));
            } else {
                Loading.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(),
                        "船舶认证图片上传失败,请您退出重试!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Nothing to do; the case exists only for the overlay's listener.
            case R.id.Loading:
                break;
            case R.id.showSample:
                startActivity(new Intent(getBaseContext(),
                        BoatAuthSampleActivity.class));
                break;
            case R.id.upload_img:
                showSelectItems();
                break;
            default:
                break;
        }
    }

    private void showSelectItems() {
        // Without every permission, this only asks for them, and the user must tap the image again
        // after granting.
        if (!PermissionUtils.checkPermissionsGroup(BoatAuthActivity.this,
                permission)) {// 权限判断部分
            PermissionUtils.requestPermissions(BoatAuthActivity.this, permission,
                    PERMISSION_REQUEST_CODE);
        } else {
            // 弹出的选项
            new ActionSheetDialog(this).builder().setCancelable(true)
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
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 调用系统相机申请拍照权限回调
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean mShowRequestPermission = true;
            // One denied permission is enough to show the settings dialog; an empty result array
            // (a cancelled request) shows nothing.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    mShowRequestPermission = false;
                    break;
                }
            }
            if (!mShowRequestPermission) {// 没有获取到权限
                showPermissionDialog();
            }
        }
    }

    private void showPermissionDialog() {
        // Explains the missing permission and offers to open this app's system settings page.
        final BaseDialog dialog = BaseDialogManager.getInstance(this);
        dialog.setMessage(getString(R.string.app_name)
                + getString(R.string.camera_qx));
        dialog.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The "package:" URI points the details page at this app.
                intent.setData(Uri.parse("package:" + getPackageName()));// 设置目标应用的包名
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                arg0.dismiss();
            }
        });

        dialog.setNegativeButton("暂不设置",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Loads the existing authentication record. It is requested only from `hand` for review "1" or
     * "2", so `review` is already set when this runs.
     */
    Handler authInfohand = new Handler() {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {

                String json = String.valueOf(msg.obj);
                try {
                    JSONObject object = new JSONObject(json);
                    JSONObject result = object.getJSONObject("result");
                    Boolean status = result.getBoolean("status");
                    if (status) {
                        // Reads the same "result" object again to get the nested
                        // "ship_authentication" record.
                        BoatAuthModel authModel = JsonHelper
                                .fromJsonToJava(object.getJSONObject("result").getJSONObject("ship_authentication"),
                                        BoatAuthModel.class);
                        name = authModel.getName();
                        ship_owner_name = authModel.getShip_owner_name();
                        ship_owner_id_no = authModel.getShip_owner_id_no();
                        AsynImageLoader asynImageLoader = new AsynImageLoader();
                        String url = authModel.getOwner_file_url();
                        // The owner file URL is used only when it is longer than 10 characters,
                        // e.g. "" or a short path falls through; then the inspect URL is tried,
                        // then the default boat background.
                        if (url != null && url.length() > 10) {
                            asynImageLoader.showImageAsyn(upload_img,
                                    url, R.drawable.uploadbg);
                        } else {
                            if (authModel.getInspect_file_url() != null) {
                                asynImageLoader.showImageAsyn(upload_img,
                                        authModel.getInspect_file_url(), R.drawable.uploadbg);
                            } else {
                                upload_img
                                        .setBackgroundResource(R.drawable.defaultboat);
                            }
                        }
                        owner_file_id = authModel.getOwner_file_id();
                        // Both branches hide submit and make the image unclickable, so a loaded
                        // record is read-only.
                        if (review.equalsIgnoreCase("1")) {
                            submit_btn.setVisibility(View.GONE);
                            upload_img.setClickable(false);
                        } else {
                            submit_btn.setVisibility(View.GONE);
                            upload_img.setClickable(false);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "船舶认证上传失败！", Toast.LENGTH_LONG).show();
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
     * Handles the ship record reply and switches the screen on its review code.
     */
    Handler hand = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String resp = String.valueOf(msg.obj);
                try {
                    JSONObject object = new JSONObject(resp);
                    JSONObject result = object.getJSONObject("result");
                    Boolean status = result.getBoolean("status");
                    if (status) {
                        JSONObject getobject = result.getJSONObject("ship");
                        BoatModel bmodel = JsonHelper
                                .fromJsonToJava(getobject, BoatModel.class);
                        review = bmodel.getReview();
                        String text = null;
                        switch (review) {
                            case "0":
                                // 暂无认证
                                showAuthInfo.setVisibility(View.GONE);
                                text = "未提交船舶认证";
                                break;
                            case "1":
                                //未认证、正在认证
                                initData();//初始化数据
                                text = "船舶认证审核中，内容不可编辑";
                                break;
                            case "2":
                                //认证完成
                                showAuthInfo.setVisibility(View.GONE);
                                initData();
                                text = "船舶认证已通过";
                                break;
                            case "3":
                                //认证失败、重新认证
                                text = "船舶认证失败，请重新认证";
                                break;
                            // An unknown code leaves text null, and setText(null) shows an empty
                            // label.
                            default:
                                break;
                        }
                        txtAuthInfo.setText(text);
                    } else {
                        // The error text is read from the top-level "error" field, not from
                        // "result".
                        Toast.makeText(getApplicationContext(),
                                "失败;" + object.getString("error"), Toast.LENGTH_SHORT)
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                netError();
            }
        }
    };

    /**
     * Requests the stored authentication for ship_id only, without the access token; the reply
     * goes to authInfohand.
     */
    private void initData() {
        List<String> contents = new ArrayList<String>();
        contents.add("ship_id:" + ship_id);
        ThreadPoolUtils.execute(new HttpPostThread(authInfohand,
                nethand, APIAdress.ShipAuthClass, APIAdress.GetShipAuthenticationMethod, contents));
    }
}
