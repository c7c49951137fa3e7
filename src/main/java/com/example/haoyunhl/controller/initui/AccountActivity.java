/*
 * Shows the signed-in user's account page: it loads the profile from the server, lets the user
 * edit sex and avatar in place, and opens other screens to edit other fields, sign out or request
 * identity review. Every onResume posts a user-info request whose reply, handled by userhand,
 * fills the views and sets userInfoModel, which most click branches need before they act. An
 * avatar change runs as a chain: PhotoHelper returns a bitmap, upload sends it, uploadhand stores
 * the returned URL and posts the new head-image id, and headurlhand reports the outcome. Camera
 * and storage permissions are asked for at creation and checked again before the photo picker
 * opens.
 */
package com.example.haoyunhl.controller.initui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

/**
 * All four Handler fields are built during construction on the main thread, so their handleMessage
 * calls run there and may touch views directly. The background HTTP threads report through them
 * with what 200 for a delivered response and 600, which goes to netError.
 */
public class AccountActivity extends BaseActivity implements View.OnClickListener {

    //请求码
    public static final int PERMISSION_REQUEST_CODE = 0;
    private UserInfoDatabase userInfoDatabase;
    private BusinessTypeDatabase businessTypeDatabase;
    private TextView myname, myphone, mysex, myidenty, mycompony, myaddress, myfax;
    private Button userexit;
    private LinearLayout username, usertelphone, usersex, useridentity, userunit, userUnitAddress, userFax, back, userImage, userauth;
    private Bitmap bitmap;
    private CircleImageView userimg;
    /**
     * Holds the code sent in the last sex update: 2 when "女" was picked, 1 otherwise. The hand
     * handler reads it after the reply to decide which label and default avatar to show.
     */
    private int sexInt;//性别
    /**
     * Both are read once in init; id comes from LocalData under the key "id" and is used as the
     * row key for local user-info updates and passed on to the identity screen.
     */
    private String accessToken, id;
    private UserInfoModel userInfoModel;
    private List<BusinessTypeModel> businessTypes;
    private RelativeLayout updatepassword;
    private ImageView myIdentity;//需要认证的提示图片
    private TextView myIdentityContent;//提示图片后面的文字

    private ImageView nextPageImageView;//证号右侧的显示照片


    /**
     * The three permissions both the rationale dialog in onCreate and the avatar click in onClick
     * check as a group; if any one is missing the group counts as not granted.
     */
    String[] permission = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * Builds the views, then shows a rationale dialog only when some permission in the group is
     * missing. Choosing the positive button fires the system request, and its answer arrives in
     * onRequestPermissionsResult. Choosing the negative button just closes the dialog, and the
     * avatar option then does nothing until permissions exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account);
        init();
        ScreenManager.getScreenManager().pop();

        if (!PermissionUtils.checkPermissionsGroup(this, permission)) {
            BaseDialog dialog = BaseDialogManager.getInstance(this);
            dialog.setMessage("“嘟嘟找船”需要访问相机、媒体和文件，用于拍摄和获取文件来上传照片进行实名认证");
            dialog.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PermissionUtils.requestPermissions(AccountActivity.this, permission, PERMISSION_REQUEST_CODE);
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Fetching on every resume, not only in onCreate, means the page shows fresh data after the
     * user comes back from the name, unit, address, fax or password screens. The reply lands in
     * userhand.
     */
    @Override
    protected void onResume() {
        List<String> list = new ArrayList<>();
        // Parameters go to HttpPostThread as "name:value" strings; here the only one is the access
        // token.
        list.add("access_token:" + getAccessToken());
        ThreadPoolUtils.execute(new HttpPostThread(userhand, APIAdress.UserClass, APIAdress.GetUserInfoMethod, list));
        super.onResume();
    }

    //初始化控件
    private void init() {
        //获取控件
        myname = (TextView) this.findViewById(R.id.myname);
        myphone = (TextView) this.findViewById(R.id.myphone);
        mysex = (TextView) this.findViewById(R.id.mysex);
        myidenty = (TextView) this.findViewById(R.id.myidenty);
        mycompony = (TextView) this.findViewById(R.id.mycompony);
        myaddress = (TextView) this.findViewById(R.id.myaddress);
        myfax = (TextView) this.findViewById(R.id.myfax);
        userexit = (Button) this.findViewById(R.id.userexit);
        userexit.setOnClickListener(this);
        back = (LinearLayout) this.findViewById(R.id.back);
        back.setOnClickListener(this);
        userImage = (LinearLayout) this.findViewById(R.id.userImage);
        userImage.setOnClickListener(this);
        username = (LinearLayout) this.findViewById(R.id.username);
        username.setOnClickListener(this);
        usertelphone = (LinearLayout) this.findViewById(R.id.usertelphone);
        usertelphone.setOnClickListener(this);
        usersex = (LinearLayout) this.findViewById(R.id.usersex);
        usersex.setOnClickListener(this);
        useridentity = (LinearLayout) this.findViewById(R.id.useridentity);
        userunit = (LinearLayout) this.findViewById(R.id.userunit);
        userunit.setOnClickListener(this);

        userUnitAddress = (LinearLayout) this.findViewById(R.id.userUnitAddress);
        userUnitAddress.setOnClickListener(this);
        userFax = (LinearLayout) this.findViewById(R.id.userFax);
        userFax.setOnClickListener(this);
        // The local user-info table is updated after the server accepts a sex or avatar change, so
        // other screens reading it see the new value without another fetch.
        userInfoDatabase = new UserInfoDatabase(getApplicationContext());
        businessTypeDatabase = new BusinessTypeDatabase(getApplicationContext());
        // Loaded once here; userhand builds its own BusinessTypeDatabase and looks up the
        // business-type name there instead of using this list.
        businessTypes = businessTypeDatabase.GetAll();
        accessToken = getAccessToken();
        id = new LocalData().GetStringData(getApplicationContext(), "id");
        userimg = (CircleImageView) this.findViewById(R.id.userimg);
        userauth = (LinearLayout) this.findViewById(R.id.userauth);
        userauth.setOnClickListener(this);

        updatepassword = (RelativeLayout) this.findViewById(R.id.updatepassword);
        updatepassword.setOnClickListener(this);

        myIdentity=(ImageView)this.findViewById(R.id.myIdentity);//需要认证的提示图片

        myIdentityContent=(TextView)this.findViewById(R.id.myIdentityContent);//提示图片后面的文字

        nextPageImageView=(ImageView)this.findViewById(R.id.nextPageImageView);

    }

    /**
     * 拍照或从相册选取
     */
    private void doPicture(int type) {
        // Type 0 asks PhotoHelper for the camera and 1 for the album, matching the two sheet items
        // in onClick. Request code 0 is not checked in onActivityResult, which treats any returned
        // intent as a photo result.
        Intent intent = new Intent(this,
                PhotoHelper.class);
        intent.putExtra("type", type);
        startActivityForResult(intent, 0);
    }

    /**
     * Dispatches on the tapped view's id. Branches that read userInfoModel return early while it
     * is still null, so taps before the first user-info reply do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userexit://退出登录
                // Removes the stored id and switch flag, opens the login screen and finishes this
                // one, so Back does not return to the account page.
                new LocalData().ClearData(getApplicationContext(), "id");
                new LocalData().ClearData(getApplicationContext(), "is_switch");
                Intent intent5 = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent5);
                finish();
                break;
            case R.id.back://返回
                finish();
                break;
            case R.id.updatepassword://修改登录密码
                // The phone number handed to the password screen comes from the last server reply,
                // which is why this needs userInfoModel.
                if (userInfoModel == null) break;
                Intent intent = new Intent(getApplicationContext(), UpdatePasswordTwoActivity.class);
                intent.putExtra("telphone", userInfoModel.getMobile());
                startActivity(intent);
                break;
            case R.id.userImage: //修改头像

                // When the group is not fully granted this branch does nothing visible; the user
                // gets no prompt until the next onCreate.
                if (PermissionUtils.checkPermissionsGroup(this, permission)) {
                    new ActionSheetDialog(AccountActivity.this).builder().setCancelable(true).setCanceledOnTouchOutside(false).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Gray, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            doPicture(0);
                        }
                    }).addSheetItem("相册", ActionSheetDialog.SheetItemColor.Gray, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            doPicture(1);
                        }
                    }).show();
                }
                break;
            case R.id.username://修改用户姓名
                Intent intent1 = new Intent(getApplicationContext(), UpdateUserNameActivity.class);
                // Takes the name from the TextView rather than userInfoModel, so it needs no null
                // guard; before the first reply it passes whatever the layout shows.
                intent1.putExtra("username", myname.getText());
                startActivity(intent1);
                break;
            case R.id.usersex://修改用户性别
                new ActionSheetDialog(AccountActivity.this)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("男", ActionSheetDialog.SheetItemColor.Gray, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The sheet passes its label text; updateData turns "女" into 2 and
                                // any other label, including "男", into 1.
                                updateData("男");
                            }
                        }).addSheetItem("女", ActionSheetDialog.SheetItemColor.Gray, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        updateData("女");

                    }
                }).show();
                break;
            case R.id.userunit://修改所在单位
                // The unit, address and fax screens each get the full stored value, not the
                // shortened text shown here after 15 characters.
                if (userInfoModel == null) break;
                Intent intent2 = new Intent(getApplicationContext(), UpdateUserUnitNameActivity.class);
                intent2.putExtra("userUnitName", userInfoModel.getUnit_name());
                startActivity(intent2);
                break;
            case R.id.userUnitAddress://修改所在单位详细地址
                if (userInfoModel == null) break;
                Intent intent3 = new Intent(getApplicationContext(), UpdateUserUnitAddressActivity.class);
                intent3.putExtra("userUnitAddress", userInfoModel.getUnit_address());
                startActivity(intent3);
                break;
            case R.id.userFax://修改所在单位联系
                if (userInfoModel == null) break;
                Intent intent4 = new Intent(getApplicationContext(), UpdateUserUnitFaxActivity.class);
                intent4.putExtra("userUnitFax", userInfoModel.getUnit_fax());
                startActivity(intent4);
                break;

            case R.id.userauth://成员认证
                if (userInfoModel == null) break;
                Intent intent6 = new Intent(getApplicationContext(), IdentityAuthActivity.class);
                // The review value tells the next screen the current status; userhand makes this
                // row unclickable for statuses "1" and "2", so normally only "0", "3" or an
                // unknown status reach here.
                intent6.putExtra("id", id);
                intent6.putExtra("review", userInfoModel.getReview());
                startActivity(intent6);
                break;
        }
    }

    /**
     * Only answers for PERMISSION_REQUEST_CODE are examined; a single denied entry is enough to
     * show the settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //授权
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Starts true so an empty grantResults array, which Android can deliver when the
            // request is interrupted, counts as all granted and shows no dialog.
            boolean isAllGranted = true;
            //判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }

            // For example, camera granted but storage denied gives grants {0, -1, -1}; the loop
            // stops at the second entry and the settings dialog appears.
            if (!isAllGranted) {
                //弹出对话框引导用户去设置
                showPermissionDialog();
            }

        }
    }


    /**
     * 不再提示权限时的展示对话框
     */
    private void showPermissionDialog() {
        // Offers to open this app's system details page, where permissions can be changed by hand
        // once the runtime prompt no longer helps.
        BaseDialog dialog = BaseDialogManager.getInstance(this);
        dialog.setMessage(getString(R.string.app_name) + getString(R.string.camera_qx));
        dialog.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // The action string and package: URI target the app's own entry in system
                // settings. NEW_TASK starts it in its own task, while NO_HISTORY and
                // EXCLUDE_FROM_RECENTS keep it out of back history and the recents list.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Sends one key/value update for "sex"; the visible label and local table change only later,
     * in hand, after the server confirms.
     */
    private void updateData(String sex) {
        // Any argument other than "女" maps to 1, so the value sent is always 1 or 2. It is stored
        // in the field because hand needs it after the reply.
        if (sex.equals("女")) {
            sexInt = 2;
        } else {
            sexInt = 1;
        }
        List<String> list = new ArrayList<String>();
        list.add("access_token:" + accessToken);
        list.add("key:sex");
        list.add("value:" + sexInt);
        ThreadPoolUtils.execute(new HttpPostThread(hand, APIAdress.UserClass, APIAdress.UpdateSingleUserInfoMethod, list));
    }

    /**
     * Starts the first step of the avatar chain; the reply arrives in uploadhand, which then posts
     * the head-image id.
     */
    private void upload(Bitmap bitmap) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("access_token", accessToken);
        map.put("folder", "auth");
        map.put("realName", "IdentityFront.jpg");
        //这里要传入inputStream
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes the whole bitmap as JPEG at quality 100 into memory, and the upload thread reads
        // it back from a byte-array stream, so the full image is held in memory twice for a
        // moment.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        ByteArrayInputStream inputStream = new ByteArrayInputStream(baos.toByteArray());
        ThreadPoolUtils.execute(new HttpUploadThread(uploadhand, APIAdress.MediaClass, APIAdress.UploadMothod, map, inputStream));
        // Set as soon as the upload is queued, so later userhand replies leave the freshly chosen
        // bitmap in place instead of drawing the server's image.
        isChangeImg = true;
    }

    /**
     * The last step of the avatar chain: reports whether the server accepted the new head-image id
     * sent by uploadhand.
     */
    Handler headurlhand = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Reads status from the nested "result" object; a failure whose msg is the
                // invalid-token text sends the user to login, any other failure only shows a
                // toast.
                if (msg.what == 200) {
                    String result = String.valueOf(msg.obj);
                    Log.e("结果", result);
                    JSONObject jsonObject = new JSONObject(result).getJSONObject("result");
                    if (jsonObject.getBoolean("status")) {
                        Toast.makeText(getApplicationContext(), "修改头像成功！", Toast.LENGTH_LONG).show();
                    } else if (jsonObject.optString("msg").equals("无效的token")) {
                        Toast.makeText(getApplicationContext(), "没有登录！", Toast.LENGTH_LONG).show();
                        Intent intent2 = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent2);
                    } else {
                        Toast.makeText(getApplicationContext(), "修改头像失败！", Toast.LENGTH_LONG).show();
                    }
                } else if (msg.what == 600) {
                    netError();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ;
    };//顶部更新头像是否成功
    /**
     * Handles the reply to updateData and applies sexInt to the label, and to the avatar when no
     * custom image exists.
     */
    Handler hand = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == 200) {
                    String result = String.valueOf(msg.obj);
                    JSONObject res = new JSONObject(result);
                    JSONObject jsonObject = res.getJSONObject("result");
                    if (jsonObject.getBoolean("status")) {
                        //成功
                        userInfoDatabase.update("sex", String.valueOf(sexInt), id);
                        Toast.makeText(getApplicationContext(), "性别修改成功！", Toast.LENGTH_LONG).show();
                        if (sexInt == 1) {//男
                            mysex.setText("男");
                            // A custom avatar is kept; only the default picture follows the sex:
                            // the user drawable for 1, girl_l for 2.
                            if (!existUserImg) {
                                userimg.setImageResource(R.drawable.user);
                            }
                        } else {//女
                            mysex.setText("女");
                            if (!existUserImg) {
                                userimg.setImageResource(R.drawable.girl_l);
                            }
                        }
                    } else if (jsonObject.optString("msg").equals("无效的token")) {
                        Toast.makeText(getApplicationContext(), "没有登录！", Toast.LENGTH_LONG).show();
                        Intent intent2 = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent2);
                    } else {
                        Toast.makeText(getApplicationContext(), "性别修改失败！", Toast.LENGTH_LONG).show();
                    }
                } else if (msg.what == 600) {
                    netError();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ;
    };//顶部更新性别是否成功

    /**
     * Handles the media-upload reply, which keeps status at the top level rather than under
     * "result". On success it records image_url locally and posts the returned id as headimgurl,
     * passing control to headurlhand.
     */
    Handler uploadhand = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == 200) {
                    String result = String.valueOf(msg.obj);
                    Log.e("结果", result);
                    JSONObject jsonObject = new JSONObject(result);
                    // A failed upload stops the chain here; the bitmap already shown by
                    // onActivityResult stays on screen even though nothing was stored.
                    if (jsonObject.getBoolean("status")) {
                        Log.e("结果", jsonObject.getString("image_url"));
                        userInfoDatabase.update("image_url", jsonObject.getString("image_url"), id);
                        List<String> list = new ArrayList<String>();
                        list.add("access_token:" + accessToken);
                        // The value sent is the upload's returned id, not its URL; the URL is what
                        // the local table stores.
                        list.add("key:headimgurl");
                        list.add("value:" + jsonObject.getString("id"));
                        ThreadPoolUtils.execute(new HttpPostThread(headurlhand, APIAdress.UserClass, APIAdress.UpdateSingleUserInfoMethod, list));
                    } else {
                        Toast.makeText(getApplicationContext(), "修改头像失败！", Toast.LENGTH_LONG).show();
                    }
                } else if (msg.what == 600) {
                    netError();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ;
    };//上传头像是否成功

    /**
     * Starts false so the first user-info reply draws the server avatar; once true it stays true
     * for the life of this activity.
     */
    private boolean isChangeImg = false;

    /**
     * Parses the user-info reply, fills every text view, decides the avatar and sets the review
     * row's look and clickability. Failure messages come from the top-level msg, while status is
     * read from "result".
     */
    Handler userhand = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == 200) {
                    String result = String.valueOf(msg.obj);
                    JSONObject resultJson = new JSONObject(result);
                    JSONObject jsonObject = resultJson.getJSONObject("result");
                    if (jsonObject.getBoolean("status")) {
                        // Replaces userInfoModel on every successful fetch, so click branches
                        // always use the latest reply.
                        userInfoModel = JsonHelper.fromJsonToJava(jsonObject.getJSONObject("user"), UserInfoModel.class);
                        if (userInfoModel != null) {
                            myname.setText(userInfoModel.getUsername());
                            myphone.setText(userInfoModel.getMobile());
                            // The server sends sex as a string; only "2" shows "女", and any other
                            // value, such as "1" or "0", shows "男".
                            mysex.setText(userInfoModel.getSex().equals("2") ? "女" : "男");
                            BusinessTypeDatabase businessTypeDatabase = new BusinessTypeDatabase(getApplicationContext());
                            // The business type is looked up twice in the local table; a type not
                            // stored locally leaves the identity text empty.
                            if (businessTypeDatabase.Get(userInfoModel.getBussiness_type()) != null) {
                                myidenty.setText(businessTypeDatabase.Get(userInfoModel.getBussiness_type()).getName());
                            } else {
                                myidenty.setText("");
                            }
                            String unitName = userInfoModel.getUnit_name();
                            // Long values are cut for display: a 20-character unit name becomes
                            // its first 15 characters plus "...", 18 in all, while exactly 15
                            // characters stay unchanged. A null value skips the cut and is set as
                            // is.
                            if (unitName != null && unitName.length() > 15) {
                                unitName = unitName.substring(0, 15) + "...";
                            }

                            mycompony.setText(unitName);
                            String unitAddress = userInfoModel.getUnit_address();
                            if (unitAddress != null && unitAddress.length() > 15) {
                                unitAddress = unitAddress.substring(0, 15) + "...";
                            }
                            myaddress.setText(unitAddress);
                            String unitFax = userInfoModel.getUnit_fax();
                            if (unitFax != null && unitFax.length() > 15) {
                                unitFax = unitFax.substring(0, 15) + "...";
                            }
                            myfax.setText(unitFax);

                            // Skipped once an upload has started, so the refresh that follows
                            // returning from PhotoHelper does not overwrite the bitmap the user
                            // just picked.
                            if (!isChangeImg) {
                                String imgUrl = userInfoModel.getHeadimgurl();
                                // A headimgurl of at least two characters counts as a custom
                                // avatar; for example "" or "7" does not. The image itself is
                                // loaded from image_url, with the user drawable as its fallback.
                                existUserImg = imgUrl.length() >= 2 ? true : false;
                                if (existUserImg) {
                                    AsynImageLoader asynImageLoader = new AsynImageLoader();
                                    asynImageLoader.showImageAsyn(userimg, userInfoModel.getImage_url(), R.drawable.user);
                                } else {
                                    int imgId = R.drawable.user;
                                    if (userInfoModel.getSex().equals("2")) {
                                        imgId = R.drawable.girl_l;
                                    }
                                    userimg.setImageResource(imgId);
                                }
                            }

                            //获取审核状态图片地址
                            switch (userInfoModel.getReview()) {
                                // Statuses "0" and "3" keep the row clickable and show the arrow
                                // with a prompt label; "1" and "2" hide the arrow, clear the label
                                // and block clicks.
                                case "0": //0为未认证
                                    myIdentityContent.setText("去认证");
                                    myIdentity.setImageDrawable(getResources().getDrawable(R.drawable.personauthun));
                                    nextPageImageView.setVisibility(View.VISIBLE);
                                    userauth.setClickable(true);
                                    break;
                                case "1": //1为认证中
                                    myIdentityContent.setText("");
                                    myIdentity.setImageDrawable(getResources().getDrawable(R.drawable.personauthing));
                                    nextPageImageView.setVisibility(View.GONE);
                                    userauth.setClickable(false);
                                    break;
                                case "2": //2为认证成功
                                    myIdentity.setImageDrawable(getResources().getDrawable(R.drawable.personauthed));
                                    nextPageImageView.setVisibility(View.GONE);
                                    myIdentityContent.setText("");
                                    userauth.setClickable(false);
                                    break;
                                case "3":  //3为认证失败,此处应该改成再次认证，都可点
                                    myIdentityContent.setText("再次认证");
                                    myIdentity.setImageDrawable(getResources().getDrawable(R.drawable.personauthfail));
                                    nextPageImageView.setVisibility(View.VISIBLE);
                                    userauth.setClickable(true);
                                    break;
                                // An unknown status looks like "0" but leaves myIdentityContent
                                // with whatever text it already had.
                                default:
                                    myIdentity.setImageDrawable(getResources().getDrawable(R.drawable.personauthun));
                                    nextPageImageView.setVisibility(View.VISIBLE);
                                    userauth.setClickable(true);
                                    break;
                            }


                        }
                    } else {
                        // This branch reads msg from the outer object, while the failure branches
                        // of the other handlers read it from "result".
                        Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } else if (msg.what == 600) {
                    netError();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };//顶部用户初始化


    /**
     * Receives PhotoHelper's result without checking requestCode or resultCode; a null intent is
     * taken as a cancel, and an intent without an "image" bitmap is taken as a failure.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            bitmap = data.getParcelableExtra("image");
            if (bitmap != null) {
                // Upload is queued before the bitmap is shown, so isChangeImg is already true by
                // the time onResume's refresh reply arrives.
                upload(bitmap);
                userimg.setImageBitmap(bitmap);
            } else {
                Toast.makeText(getApplicationContext(), "操作失败!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "您已取消该操作!", Toast.LENGTH_SHORT).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Declared after the handlers that read it, which is fine because all field initializers run
     * at construction, before any message can arrive. It stays false until userhand finds a custom
     * avatar, so until then hand may switch the default picture.
     */
    private boolean existUserImg = false;

}
