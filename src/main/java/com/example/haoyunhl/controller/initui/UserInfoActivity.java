/*
 * Shows and edits the signed-in user's profile. onResume posts the access token to fetch user
 * info, and userhand fills in the name, phone, sex, business-type label, avatar and review badge
 * from the JSON reply. Tapping the avatar offers camera or gallery through PhotoHelper, but only
 * once the camera and storage permissions are held. The returned bitmap is shown at once and sent
 * by upload; uploadhand then posts the new image id as the headimgurl field, and headurlhand
 * reports that result. The isChangeImg and existUserImg flags are shared between handlers, and
 * every handler treats message code 200 as a reply body and 600 as a network error.
 */
package com.example.haoyunhl.controller.initui;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.database.BusinessTypeDatabase;
import com.example.haoyunhl.database.UserInfoDatabase;
import com.example.haoyunhl.model.BusinessTypeModel;
import com.example.haoyunhl.model.UserInfoModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.thread.HttpUploadThread;
import com.example.haoyunhl.utils.AsynImageLoader;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.CircleImageView;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.PermissionUtils;
import com.example.haoyunhl.utils.PhotoHelper;
import com.example.haoyunhl.utils.ScreenManager;
import com.example.haoyunhl.widget.ActionSheetDialog;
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

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Handles the reply to the headimgurl update that uploadhand posts, so it runs only after an
     * upload succeeds. The status is read from the nested result object. The exact token-invalid
     * message opens LoginActivity instead of showing the failure toast, and any other failure
     * message falls through to the generic toast.
     */
    Handler headurlhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("结果", result);
                try {
                    JSONObject mJsonObject = new JSONObject(result);
                    JSONObject obj = mJsonObject.getJSONObject("result");
                    if (obj.getBoolean("status")) {
                        Toast.makeText(getApplicationContext(), "修改头像成功！", 1).show();
                    } else {
                        if (obj.optString("msg").equals("无效的token")) {
                            Toast.makeText(getApplicationContext(),"没有登录！",1).show();
                            Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
                            startActivity(intent);
                        }
                        else {
                            Toast.makeText(getApplicationContext(), "修改头像失败！", 1).show();
                        }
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
     * Request code used by both permission requests; onRequestPermissionsResult reacts only to
     * this value.
     */
    public static final int PERMISSION_REQUEST_CODE = 0;
    private LinearLayout back;
    private LinearLayout usertelphone;
    private LinearLayout usersex;
    private LinearLayout username;
    private TextView myname;
    private TextView myphone;
    private TextView mysex;
    private LinearLayout useridentity;
    /**
     * Last profile parsed by userhand; it stays null until the first successful fetch.
     */
    private UserInfoModel userInfoModel;
    private UserInfoDatabase userInfoDatabase;
    /**
     * Cached once in init and used for the sex update and the upload calls, while onResume reads
     * getAccessToken again for each fetch.
     */
    private String accessToken;
    /**
     * Row key passed to every userInfoDatabase update in this class, read from LocalData under the
     * key id.
     */
    private String id;
    private TextView myidenty;
    private BusinessTypeDatabase businessTypeDatabase;
    private List<BusinessTypeModel> businessTypes;
    private CircleImageView userimg;
    private LinearLayout userImage;
    private Bitmap bitmap;
    /**
     * Set by upload and never cleared in this class. Once an avatar has been picked during this
     * activity's life, later profile refreshes leave the displayed image alone.
     */
    private boolean isChangeImg=false;
    private ImageView myIdentity;
    private TextView myIdentityContent;
    private ImageView nextPageImageView;

    /**
     * doPicture opens PhotoHelper only when all three permissions are granted, because they are
     * checked together as one group.
     */
    String[] permission = {
            "android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        // init must run first because the permission check, onClick and all handlers use the views
        // and databases it assigns.
        init();
        ScreenManager.getScreenManager().pop();
        // Asking at creation means the picker usually finds the permissions already granted. A
        // denial here still leads to the settings dialog through onRequestPermissionsResult.
        if (!PermissionUtils.checkPermissionsGroup(this, permission))//用于检查权限
            PermissionUtils.requestPermissions(this, permission, PERMISSION_REQUEST_CODE);//用于请求权限,requestCode为某种权限提供一个int常量值
    }

    @Override
    protected void onResume() {
        // Refetches the profile on every resume, so a name changed in UpdateUserNameActivity
        // appears on return. Parameters are passed as key:value strings, and userhand handles the
        // reply.
        List<String> paramsList = new ArrayList<String>();
        paramsList.add("access_token:" + getAccessToken());
        ThreadPoolUtils.execute(new HttpPostThread(userhand, APIAdress.UserClass, (APIAdress.GetUserInfoMethod), paramsList));
        super.onResume();
    }

    private void init() {

        myname = findViewById(R.id.myname);
        myphone = findViewById(R.id.myphone);
        mysex = findViewById(R.id.mysex);
        myidenty = findViewById(R.id.myidenty);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        userImage = findViewById(R.id.userImage);
        userImage.setOnClickListener(this);

        username = findViewById(R.id.username);
        username.setOnClickListener(this);

        usertelphone = findViewById(R.id.usertelphone);
        usertelphone.setOnClickListener(this);
        usersex = findViewById(R.id.usersex);
        usersex.setOnClickListener(this);
        useridentity = findViewById(R.id.useridentity);
        userInfoDatabase = new UserInfoDatabase(getApplicationContext());
        businessTypeDatabase = new BusinessTypeDatabase(getApplicationContext());
        businessTypes = businessTypeDatabase.<BusinessTypeModel>GetAll();
        accessToken = getAccessToken();
        id = new LocalData().GetStringData(getApplicationContext(), "id");
        userimg=(CircleImageView)findViewById(R.id.userimg);
        myIdentity=(ImageView)findViewById(R.id.myIdentity);
        myIdentityContent=(TextView)findViewById(R.id.myIdentityContent);
        nextPageImageView=(ImageView)findViewById(R.id.nextPageImageView);
    }

    /**
     * 拍照或从相册获取图片（0 拍照，1 相册），缺少权限时先请求权限
     */
    private void doPicture(int type) {
        // When permissions are missing, only the request is made and no picture is taken, so the
        // user must tap again after granting.
        if (!PermissionUtils.checkPermissionsGroup(this, permission)) {
            PermissionUtils.requestPermissions(this, permission, PERMISSION_REQUEST_CODE);
        } else {
            Intent intent = new Intent(this, PhotoHelper.class);
            intent.putExtra("type", type);
            // onActivityResult does not check request code 0; any returned intent with an image
            // extra becomes the new avatar.
            startActivityForResult(intent, 0);
        }
    }

    /**
     * 动态获取权限result
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                boolean CAMERAPermissionAccepted = true;

                // A single denied entry is enough to show the dialog. An empty grantResults array
                // leaves the flag true, so nothing is shown.
                for (int result : grantResults) {

                    //PackageManager.PERMISSION_GRANTED = 0, 权限允许
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        CAMERAPermissionAccepted = false;
                        break;
                    }
                }
                //CAMERAPermissionAccepted为false，说明有权限不被允许
                if (!CAMERAPermissionAccepted) {
                    showPermissionDialog();
                }
                break;
            }
        }
    }

    /**
     * Explains why the permissions are needed and offers a button to this app's system settings
     * page, where permissions can be granted by hand.
     */
    private void showPermissionDialog() {
        final BaseDialog baseDialog = BaseDialogManager.getInstance(this);
        baseDialog.setMessage(getString(R.string.app_name) + getString(R.string.camera_qx));
        baseDialog.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The package: URI selects this app's details screen. The flags open settings in a
                // new task that stays out of history and the recents list.
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        baseDialog.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        baseDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Only the back, avatar and name rows have a case here; any other id reaches default and
        // does nothing.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.userImage:
                // The first sheet item calls doPicture(0) for the camera and the second calls
                // doPicture(1) for the gallery, and that value is passed to PhotoHelper as its
                // type extra.
                new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(false)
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
            case R.id.username:
                Intent intent = new Intent(getApplicationContext(), UpdateUserNameActivity.class);
                // Passes the name currently on screen to the edit screen; the updated value comes
                // back through the onResume refetch.
                intent.putExtra("username", myname.getText());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Sex code sent by updateData, 2 for female and 1 otherwise. hand reads it again when the
     * reply arrives, so it must not change between the post and the reply.
     */
    private int sexInt;
    /**
     * Handles the reply to the single-field sex update. On success it writes sexInt into the local
     * user table and changes the label. It swaps the avatar to the male or female default only
     * when existUserImg is false, which keeps a custom avatar in place.
     */
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject mJsonObject = new JSONObject(result);
                    JSONObject obj = mJsonObject.getJSONObject("result");
                    if (obj.getBoolean("status")) {
                        userInfoDatabase.update("sex", String.valueOf(sexInt), id);
                        Toast.makeText(getApplicationContext(), "性别修改成功！", 1).show();
                        if (sexInt == 1) {
                            mysex.setText("男");
                        if(!existUserImg) {
                            userimg.setImageResource(R.drawable.user);
                            }
                        } else {
                            mysex.setText("女");
                            if(!existUserImg) {
                                userimg.setImageResource(R.drawable.girl_l);
                            }
                        }
                    } else {
                        if (obj.optString("msg").equals("无效的token")) {
                            Toast.makeText(getApplicationContext(),"没有登录！",1).show();
                            Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
                            startActivity(intent);
                        }
                        else {
                            Toast.makeText(getApplicationContext(), "性别修改失败！", 1).show();
                        }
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
     * Maps the label to the stored code, then posts key sex with that value. For example, 女 gives
     * 2, while 男 or any other text gives 1.
     */
    private void updateData(String sex) {
        if (sex.equals("女")) {
            sexInt = 2;
        } else {
            sexInt = 1;
        }

        List<String> paramsList = new ArrayList<String>();
        paramsList.add("access_token:" + accessToken);
        paramsList.add("key:sex");
        paramsList.add("value:" + sexInt);
        ThreadPoolUtils.execute(new HttpPostThread(hand, APIAdress.UserClass, APIAdress.UpdateSingleUserInfoMethod, paramsList));
    }

    /**
     * Handles the media upload reply; unlike the other handlers, it reads status from the top
     * level of the JSON. On success it stores image_url locally, then posts the returned id, not
     * the URL, as headimgurl, which chains to headurlhand.
     */
    Handler uploadhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("结果", result);
                try {
                    JSONObject mJsonObject = new JSONObject(result);
                    if (mJsonObject.getBoolean("status")) {
                        Log.e("结果", mJsonObject.getString("image_url"));
                        userInfoDatabase.update("image_url", mJsonObject.getString("image_url"), id);
                        List<String> paramsList = new ArrayList<String>();
                        paramsList.add("access_token:" + accessToken);
                        paramsList.add("key:headimgurl");
                        paramsList.add("value:" + mJsonObject.getString("id"));
                        ThreadPoolUtils.execute(new HttpPostThread(headurlhand, APIAdress.UserClass, (APIAdress.UpdateSingleUserInfoMethod), paramsList));

                    } else {
                        Toast.makeText(getApplicationContext(), "修改头像失败！", 1).show();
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
     * Encodes the bitmap as JPEG at quality 100 into memory and hands the bytes to
     * HttpUploadThread along with the token, a fixed folder and a fixed file name.
     */
    private void upload(Bitmap b) {
        Map<String, String> maps = new HashMap<>();
        maps.put("access_token", accessToken);
        maps.put("folder", "auth");
        maps.put("realName", "IdentityFront.jpg");
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
        ThreadPoolUtils.execute(new HttpUploadThread(uploadhand, APIAdress.MediaClass, APIAdress.UploadMothod, maps, inputStream));
        // Set as soon as the upload is queued, not when it succeeds, so even a failed upload stops
        // userhand from replacing the preview that onActivityResult shows.
        isChangeImg=true;
    }

    /**
     * Fills the screen from the user object nested under result. The business-type label comes
     * from a local lookup of getBussiness_type and falls back to empty text when no row matches.
     */
    Handler userhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject mJsonObject = new JSONObject(result);
                    JSONObject object = mJsonObject.getJSONObject("result");
                    if (object.getBoolean("status")) {
                        userInfoModel =JsonHelper.fromJsonToJava(object.getJSONObject("user"),UserInfoModel.class);
                        if (userInfoModel !=null){
                            myname.setText(userInfoModel.getUsername());
                            myphone.setText(userInfoModel.getMobile());
                            // Any sex value other than the string 2, such as 1 or 0, is shown as
                            // male.
                            mysex.setText(userInfoModel.getSex().equals("2") ? "女" : "男");
                            BusinessTypeDatabase businessTypeDatabase = new BusinessTypeDatabase(getApplicationContext());
                            if (businessTypeDatabase.Get( userInfoModel.getBussiness_type())!=null) {
                                myidenty.setText(businessTypeDatabase.Get( userInfoModel.getBussiness_type()).getName());
                            }else {
                                myidenty.setText("");
                            }
                            // 刚上传过新头像时不再覆盖显示
                            if(!isChangeImg) {
                                String headimgurl = userInfoModel.getHeadimgurl();
                                // A headimgurl shorter than two characters counts as no custom
                                // avatar. Otherwise the picture is loaded asynchronously from
                                // image_url, with the male default as the placeholder.
                                existUserImg = headimgurl.length() >= 2;
                                if (existUserImg) {
                                    new AsynImageLoader().showImageAsyn(userimg, userInfoModel.getImage_url(), R.drawable.user);
                                } else {
                                    // This local id holds a drawable resource and hides the user
                                    // id field only inside this block.
                                    int id = R.drawable.user;
                                    if(userInfoModel.getSex().equals("2"))
                                        id = R.drawable.girl_l;
                                    userimg.setImageResource(id);
                                }
                            }
                            // review selects the identity badge: 0 and unknown values show the
                            // unverified icon and the arrow, 1 and 2 hide the arrow, and 3 offers
                            // re-verification. A null review throws here, the catch below takes
                            // it, and the badge stays as it was.
                            String review =userInfoModel.getReview();
                            switch (review){
                                //未认证
                                case "0":{
                                    myIdentityContent.setText("去认证");
                                    myIdentity.setImageDrawable(getResources().getDrawable(R.drawable.personauthun));
                                    nextPageImageView.setVisibility(View.VISIBLE);
                                    break;
                                }
                                //待审核
                                case "1":{
                                    myIdentityContent.setText("");
                                    myIdentity.setImageDrawable(getResources().getDrawable(R.drawable.personauthing));
                                    nextPageImageView.setVisibility(View.GONE);
                                    break;
                                }
                                //已认证
                                case "2":{
                                    myIdentity.setImageDrawable(getResources().getDrawable(R.drawable.personauthed));
                                    nextPageImageView.setVisibility(View.GONE);
                                    myIdentityContent.setText("");
                                    break;
                                }
                                case "3":{
                                    myIdentityContent.setText("再次认证");
                                    myIdentity.setImageDrawable(getResources().getDrawable(R.drawable.personauthfail));
                                    nextPageImageView.setVisibility(View.VISIBLE);
                                    break;
                                }
                                // Unlike case 0, this branch leaves myIdentityContent's text
                                // unchanged.
                                default:{
                                    myIdentity.setImageDrawable(getResources().getDrawable(R.drawable.personauthun));
                                    nextPageImageView.setVisibility(View.VISIBLE);
                                    break;
                                }
                            }

                        }

                    } else {
                        // On failure, the message is read from the top-level object, not from
                        // result.
                        Toast.makeText(getApplicationContext(), mJsonObject.getString("msg"), 1).show();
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
     * Written by userhand only when it is not skipping the avatar, and read by hand. It stays
     * false until a profile arrives while no upload is pending.
     */
    private boolean existUserImg=false;
    /**
     * 扣扣头像
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent is treated as a cancellation, and an intent without an image extra as a
        // failure; neither requestCode nor resultCode is checked.
        if(data!=null){
            bitmap=(Bitmap)data.getParcelableExtra("image");
            if(bitmap!=null){
                // The upload starts first and the preview is set right away, so the preview does
                // not wait for the server's answer.
                upload(bitmap);
                userimg.setImageBitmap(bitmap);
            }else{
                Toast.makeText(getApplicationContext(), "操作失败!", Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(getApplicationContext(), "您已取消该操作!", Toast.LENGTH_SHORT).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
