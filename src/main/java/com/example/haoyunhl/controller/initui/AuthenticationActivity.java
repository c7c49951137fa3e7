/*
 * Shows the signed-in user's avatar, nickname, role and three verification statuses (personal,
 * cargo owner and ship owner), and lets the user change the nickname, the role and the avatar.
 * onCreate looks up the auto-review state that decides which personal verification screen opens,
 * and asks for camera and storage access. Each onResume reloads the local user record and, unless
 * the userInfoJustLoaded flag is "1", requests the verification statuses and fresh user info.
 * Every network call runs on the thread pool and reports back through one of the Handler fields;
 * the handlers parse a JSON body, update the local user database and then the views. Changing the
 * avatar runs as a chain: PhotoHelper, then onActivityResult, upload, uploadhand, headurlhand and
 * finally userhand.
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
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.database.BusinessTypeDatabase;
import com.example.haoyunhl.database.UserInfoDatabase;
import com.example.haoyunhl.model.AuthStatusModel;
import com.example.haoyunhl.model.UserAuthAutoModel;
import com.example.haoyunhl.model.UserInfoModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.thread.HttpUploadThread;
import com.example.haoyunhl.utils.AsynImageLoader;
import com.example.haoyunhl.utils.AuthStatusUtil;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.CircleImageView;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.PermissionUtils;
import com.example.haoyunhl.utils.PhotoHelper;
import com.example.haoyunhl.widget.ActionSheetDialog;
import com.example.haoyunhl.widget.ActionSheetDialog.SheetItemColor;
import com.example.haoyunhl.widget.HeadTitle;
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
 * 认证
 */
public class AuthenticationActivity extends BaseActivity implements
        OnClickListener {
    //相机
    public static final int PERMISSION_REQUEST_CODE = 0; // 系统权限管理页面的参数
    /**
     * Set by userhand from the user's review code: "1" and "2" give true, anything else false.
     * Passed as the "auth" extra when the personal verification screen opens.
     */
    private boolean userAuthed;//个人认证信息是否通过审核
    private HeadTitle headTitle;//标题头
    private String accessToken;//访问令牌
    private String id;//用户标识
    /**
     * Holds the last image returned by PhotoHelper until upload compresses it.
     */
    private Bitmap bitmap;
    private EditText et_input;//昵称
    private TextView tv_cancel;
    private TextView tv_set;
    private RelativeLayout rl_i;
    private RelativeLayout rl_input_time;//修改昵称的提示信息
    /**
     * Becomes true once an avatar upload has been started.
     */
    private boolean isChangeImg = false;//判断是否更改了头像
    /**
     * Media id returned by the upload response; uploadhand sends it to the server, and headurlhand
     * writes it to the local "headimgurl" column once the server accepts it.
     */
    private String headImgId;//上传后的头像标识


    /**
     * Read from the same LocalData "id" key as id, and used to load the local user record in
     * onResume.
     */
    private String uid;//当前用户id
    private CircleImageView userimg;//用户头像
    private TextView usernameAuthResult;//用户认证状态
    private ImageView usernameAuthResultPic;//用户认证状态图片
    private RelativeLayout userNameAuth;//用户个人认证
    private RelativeLayout shipAuth;//船东身份信息认证
    private RelativeLayout companyAuth;//货主认证
    private TextView shipAuthResult;//船东信息认证结果
    private ImageView shipAuthResultPic;//船东信息认证结果
    private TextView companyAuthResult;//货主认证结果
    private ImageView companyAuthResultPic;//货主认证结果图片
    /**
     * Created in onResume, so the handlers that write to it (userhand, headurlhand and uploadhand)
     * depend on onResume having run first.
     */
    private UserInfoDatabase userInfoDatabase;//本地登录用户信息
    private UserInfoModel userInfoModel;//用户信息
    /**
     * Filled by authhand from the "auth" object of the status response.
     */
    private AuthStatusModel authStatusModel;//审核状态
    private TextView telPhoneCall;//电话
    private TextView identity;//用户身份
    /**
     * Chooses the personal verification screen: true opens IdentityAuthActivity, false opens
     * UserAuthActivity. Set by getAuthHand; it stays false until that response arrives.
     */
    private boolean where = false;//实名认证类型
    private TextView showAgreement;
    private TextView myname;
    private TextView yszc;
    /**
     * Guard against a request loop. userhand sets it to "1" and then calls onResume, so that call
     * only repaints the avatar and skips the network requests. onResume then resets it to "0".
     */
    private String userInfoJustLoaded = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs before the request below because init is where accessToken is set; with the
        // order reversed the request would carry "access_token:null".
        setContentView(R.layout.activity_authentication);
        init();//初始化


        // Each request parameter is written as a "name:value" string.
        List<String> list = new ArrayList<String>();
        list.add("access_token:" + accessToken);
        ThreadPoolUtils.execute(new HttpPostThread(getAuthHand,
                APIAdress.UserAuthClass,
                APIAdress.GetUsersAuthenticationAutoMethod, list));


        // If any of the camera or storage permissions is missing, a dialog explains why they are
        // needed. Agreeing starts the system request, whose answer arrives in
        // onRequestPermissionsResult. Cancelling closes this screen.
        if (!PermissionUtils.checkPermissionsGroup(AuthenticationActivity.this, permission)) {
            //没有权限，提醒用户权限的使用场景
            BaseDialog baseDialog = BaseDialogManager.getInstance(this);
            baseDialog.setMessage("“嘟嘟找船”需要访问相机、媒体和文件，用于拍摄和获取文件来上传照片进行实名认证");
            baseDialog.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //请求权限
                    PermissionUtils.requestPermissions(AuthenticationActivity.this, permission, PERMISSION_REQUEST_CODE);
                    dialog.dismiss();
                }
            });
            baseDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AuthenticationActivity.this.finish();
                    dialog.dismiss();
                }
            });
            baseDialog.show();
        }

        showAgreement = (TextView) findViewById(R.id.showAgreement);
        yszc = (TextView) findViewById(R.id.yszc);
        showAgreement.setOnClickListener(this);
        yszc.setOnClickListener(this);
        // The nickname editing panel. It stays hidden until the nickname is tapped while personal
        // verification still reads "去认证".
        rl_input_time = (RelativeLayout) findViewById(R.id.rl_input_time);
        rl_i = (RelativeLayout) findViewById(R.id.rl_i);
        et_input = (EditText) findViewById(R.id.et_input);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_set = (TextView) findViewById(R.id.tv_set);

        //不点击
        rl_input_time.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //不点击
        rl_i.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //取消
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_input_time.setVisibility(View.GONE);
            }
        });
        //修改昵称
        tv_set.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_input.getText().toString().equals("")) {
                    Toast.makeText(AuthenticationActivity.this, "昵称不能为空", Toast.LENGTH_LONG).show();
                } else {
                    List<String> list = new ArrayList<String>();
                    list.add("access_token:" + accessToken);
                    list.add("key:username");
                    list.add("value:" + et_input.getText().toString());

                    ThreadPoolUtils.execute(new HttpPostThread(nickNamehand,
                            APIAdress.UserClass, APIAdress.UpdateSingleUserInfoMethod, list));
                }
            }
        });

    }

    /**
     * 权限请求结果，有未授予的权限时提示去设置
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only this screen's request code is handled. If any result is not granted, the dialog
        // that offers the settings page is shown. An empty grantResults array leaves allGranted
        // true, so no dialog appears.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean allGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            if (!allGranted) {
                showPermissionDialog();
            }
        }
    }

    /**
     * 显示夹层，提示权限的使用说明
     */
    private void showPermissionDialog() {
        // The message joins the app name with the camera permission text from string resources.
        BaseDialog baseDialog = BaseDialogManager.getInstance(this);
        baseDialog.setMessage(getString(R.string.app_name) + getString(R.string.camera_qx));
        baseDialog.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens this app's system details page, which is addressed by the "package:" URI
                // built from the package name. The flags start it in a new task that is kept out
                // of history and out of the recents list.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent); // 跳转到应用设置界面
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

    /**
     * Declared below the methods but set when the instance is built, so it is ready before
     * onCreate reads it. The same three permissions are checked again before the avatar picker
     * opens.
     */
    String[] permission = { Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };

    /**
     * 重写onResume，加载用户头像等信息，为做更改刷新
     */
    @Override
    protected void onResume() {
        // id and uid are both read from the LocalData "id" key; id is used as the row key when
        // headurlhand and uploadhand update single columns.
        id = new LocalData().GetStringData(getApplicationContext(), "id");
        userInfoDatabase = new UserInfoDatabase(getApplicationContext());

        UserInfoDatabase userInfoDB = new UserInfoDatabase(AuthenticationActivity.this);
        uid = new LocalData().GetStringData(AuthenticationActivity.this, "id");
        userInfoModel = userInfoDB.Get(uid);
        //加载用户头像
        boolean hasHeadImg = userInfoModel.getHeadimgurl().length() < 2 ? false
                : true;
        if (hasHeadImg) {

            new AsynImageLoader().showImageAsyn(userimg,
                    userInfoModel.getImage_url(), R.drawable.user);

        } else {
            // Without an avatar, sex "2" gets the girl drawable and every other value gets the
            // default one.
            if (userInfoModel.getSex().equals("2")) {

                userimg.setImageResource(R.drawable.girl_l);

            } else {
                userimg.setImageResource(R.drawable.user);
            }

        }

        // Skipped when userhand has just set the flag to "1". In that case the fresh name and
        // model are already in place and another request would start the cycle again.
        if (userInfoJustLoaded.equals("0")) {
            myname.setText(userInfoModel.getUsername());
            Log.d("authenticationActivity", "用户角色：" + userInfoModel.getBussiness_type());
            //加载用户信息
            BusinessTypeDatabase businessTypeDatabase = new BusinessTypeDatabase(getApplicationContext());
            businessTypeDatabase.Get(userInfoModel.getBussiness_type());

            // The status request and the user info request go out at the same time, so authhand
            // and userhand can run in either order.
            List<String> list = new ArrayList<String>();
            list.add("access_token:" + getAccessToken());
            ThreadPoolUtils.execute(new HttpPostThread(authhand,
                    APIAdress.UserClass,
                    APIAdress.getUserAllAuthStatusMethod, list));

            List<String> list1 = new ArrayList<String>();
            list1.add("access_token:" + getAccessToken());
            ThreadPoolUtils.execute(new HttpPostThread(userhand,
                    APIAdress.UserClass, APIAdress.GetUserInfoMethod,
                    list1));
        }
        // Resets the flag so that the next real resume fetches from the server again.
        userInfoJustLoaded = "0";

        super.onResume();

    }

    /**
     * 初始化视图
     */
    private void init() {
        myname = (TextView) findViewById(R.id.myname);
        identity = (TextView) findViewById(R.id.identity);
        userimg = (CircleImageView) findViewById(R.id.userimg);
        // The avatar, the three verification rows and the phone number use the activity's shared
        // onClick; the other views get their own listeners.
        userimg.setOnClickListener(this);
        usernameAuthResult = (TextView) findViewById(R.id.usernameAuthResult);//个人认证结果
        usernameAuthResultPic = (ImageView) findViewById(R.id.usernameAuthResultPic);//个人认证结果图片


        userNameAuth = (RelativeLayout) findViewById(R.id.userNameAuth);//个人认证
        userNameAuth.setOnClickListener(this);
        companyAuth = (RelativeLayout) findViewById(R.id.companyAuth);//公司认证
        companyAuth.setOnClickListener(this);
        shipAuth = (RelativeLayout) findViewById(R.id.shipAuth);//船舶认证
        shipAuth.setOnClickListener(this);
        myname.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //未认证时可修改昵称
                if (usernameAuthResult.getText().toString().equals("去认证")) {
                    rl_input_time.setVisibility(View.VISIBLE);
                }
            }
        });


        headTitle = (HeadTitle) findViewById(R.id.headTitle);
        // Removes the title bar's own back behaviour, so the back text only runs the finish call
        // set below.
        headTitle.clearBackEvent();
        headTitle.getBackTextView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The "update info" action is hidden, but its listener stays attached to open
        // UserInfoActivity.
        headTitle.getRightTextView().setVisibility(View.GONE);
        headTitle.getRightTextView().setText(R.string.updateInfo);
        headTitle.getRightTextView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(),
                        UserInfoActivity.class);
                startActivity(intent);
            }
        });
        companyAuthResult = (TextView) findViewById(R.id.companyAuthResult);
        companyAuthResultPic = (ImageView) findViewById(R.id.companyAuthResultPic);
        shipAuthResult = (TextView) findViewById(R.id.shipAuthResult);
        shipAuthResultPic = (ImageView) findViewById(R.id.shipAuthResultPic);
        telPhoneCall = (TextView) findViewById(R.id.telPhoneCall);//电话
        telPhoneCall.setOnClickListener(this);//电话
        accessToken = getAccessToken();//访问令牌
        //显示用户身份，点击事件
        identity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The role can only be changed while userhand has labelled it with the "(点击可修改)"
                // suffix. After a change, updateuserhand switches the suffix to "(修改请联系客服)", so
                // later taps do nothing.
                if (identity.getText().toString().equals("船东(点击可修改)") || identity.getText().toString().equals("货主(点击可修改)")) {
                    new ActionSheetDialog(AuthenticationActivity.this).builder().setCancelable(true).setCanceledOnTouchOutside(false).addSheetItem("船东", ActionSheetDialog.SheetItemColor.Gray, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // The sheet sends "1" for 船东 and "2" for 货主 to changeSF.
                            changeSF("1");
                        }

                    }).addSheetItem("货主", ActionSheetDialog.SheetItemColor.Gray, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            changeSF("2");
                        }
                    }).show();
                }
            }
        });

    }

    //个人修改后的用户信息
    Handler nickNamehand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String str = String.valueOf(msg.obj);
                Log.e("结果", str);
                try {
                    JSONObject array = new JSONObject(str);
                    JSONObject result = array.getJSONObject("result");
                    //获得result中的status的值，如果是true证明成功了
                    boolean success = result.getBoolean("status");

                    if (success) {
                        Toast.makeText(getApplicationContext(),
                                "修改昵称成功！", Toast.LENGTH_LONG).show();
                        rl_input_time.setVisibility(View.GONE);
                        List<String> list = new ArrayList<String>();
                        list.add("access_token:" + getAccessToken());
                        ThreadPoolUtils.execute(new HttpPostThread(userhand,
                                APIAdress.UserClass, APIAdress.GetUserInfoMethod,
                                list));
                    } else {
                        String status = result.optString("msg");
                        if (status.equals("无效的token")) {
                            Toast.makeText(getApplicationContext(),
                                    "没有登录！", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(getApplicationContext(),
                                    LoginActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    "修改头像失败！", Toast.LENGTH_LONG).show();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                //如果状态码是600，显示网络报错
                netError();
            }
        }
    };
    /**
     * Handles the user info fetched after a role change. It saves the returned user to the local
     * database (update if the id exists, insert otherwise) and marks the role as no longer
     * changeable. It works on a local model, so the userInfoModel field keeps its old value until
     * userhand runs again.
     */
    Handler updateuserhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String str = String.valueOf(msg.obj);
                try {
                    JSONObject object = new JSONObject(str);
                    JSONObject result = object.getJSONObject("result");
                    //获得result中的status的值，如果是true证明成功了
                    boolean success = result.getBoolean("status");
                    //更改数据库
                    if (success) {
                        JSONObject user = result.getJSONObject("user");
                        UserInfoModel userInfoModel = JsonHelper
                                .fromJsonToJava(user, UserInfoModel.class);
                        UserInfoDatabase userInfoDatabase = new UserInfoDatabase(getApplicationContext());
                        //修改一下数据库中登录用户的信息
                        if (userInfoDatabase.Exist(userInfoModel.getId())) {
                            userInfoDatabase.update(userInfoModel);
                        } else {
                            userInfoDatabase.Insert(userInfoModel);
                        }
                        identity.setText(userInfoModel.getBusiness_type_name() + "(修改请联系客服)");
                    } else {
                        //返回提示信息
                        Toast.makeText(getApplicationContext(), object.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                //如果状态码是600，显示网络报错
                netError();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Asks the server to switch the user's role; the reply goes to addRequestHandler.
     */
    private void changeSF(String sf) {
        ArrayList<String> list = new ArrayList<String>();
        list.add("access_token:" + getAccessToken());
        list.add("identity:" + sf);
        ThreadPoolUtils.execute(new HttpPostThread(addRequestHandler,
                APIAdress.UserClass,
                APIAdress.ChangeIdentity, list));
    }

    /**
     * On a successful role change, fetches the user again through updateuserhand. On failure it
     * shows the server's "msg" from inside "result".
     */
    private Handler addRequestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String str = String.valueOf(msg.obj);
                try {
                    JSONObject result = new JSONObject(str).getJSONObject("result");
                    if (result.getBoolean("status")) {
                        Toast.makeText(getApplicationContext(),
                                "身份修改成功!", Toast.LENGTH_SHORT).show();
                        List<String> list = new ArrayList<String>();
                        list.add("access_token:" + getAccessToken());
                        ThreadPoolUtils.execute(new HttpPostThread(updateuserhand,
                                APIAdress.UserClass, APIAdress.GetUserInfoMethod,
                                list));
                    } else {
                        Toast.makeText(getApplicationContext(), result.getString("msg"), Toast.LENGTH_SHORT).show();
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
     * Main user info handler, used on first load and after nickname and avatar changes. It
     * replaces the userInfoModel field, saves it to the local database, shows the name and,
     * through the flag, lets onResume repaint the avatar without another request. It then derives
     * userAuthed and lays out the role label and the verification rows.
     */
    Handler userhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String str = String.valueOf(msg.obj);
                try {
                    JSONObject object = new JSONObject(str);
                    JSONObject result = object.getJSONObject("result");
                    //获得result中的status的值，如果是true证明成功了
                    boolean success = result.getBoolean("status");

                    if (success) {
                        JSONObject user = result.getJSONObject("user");
                        //如果成功，把获得的user对象转换保存到userInfoModel对象里面，方便使用
                        userInfoModel = JsonHelper.fromJsonToJava(user,
                                UserInfoModel.class);
                        if (userInfoDatabase.Exist(userInfoModel.getId())) {
                            userInfoDatabase.update(userInfoModel);
                        } else {
                            userInfoDatabase.Insert(userInfoModel);
                        }
                        //获得用户信息就显示用户名
                        myname.setText(userInfoModel
                                .getUsername());
                        // The flag must be set before onResume is called; otherwise onResume would
                        // send the same user info request again.
                        userInfoJustLoaded = "1";
                        onResume();

                        if(userInfoModel != null){
                            switch (userInfoModel
                                    .getReview()){
                                case "0":
                                    userAuthed = false;
                                    break;
                                case "1":
                                    userAuthed = true;
                                    break;
                                case "2":
                                    userAuthed = true;
                                    break;
                                case "3":
                                    userAuthed = false;
                                    break;
                                default:
                                    userAuthed = false;
                                    break;
                            }
                        }

                        BusinessTypeDatabase businessTypeDatabase = new BusinessTypeDatabase(getApplicationContext());

                        // The role label is shown only when the business type exists in the local
                        // BusinessTypeDatabase; otherwise the user is shown as "游客".
                        if(businessTypeDatabase.Get(userInfoModel.getBussiness_type()) != null) {
                            // An is_change of null, "null", "" or "0" means the role can still be
                            // changed, and "1" means it is locked. Any other value leaves the
                            // label as it was.
                            if (userInfoModel.getIs_change() == null || userInfoModel.getIs_change().equals("null") || userInfoModel.getIs_change().equals("") || userInfoModel.getIs_change().equals("0")) {
                                identity.setText(businessTypeDatabase.Get(userInfoModel.getBussiness_type()).getName() + "(点击可修改)");
                                // A ship owner sees the ship verification row and a cargo owner
                                // sees the company row. INVISIBLE keeps the hidden row's space in
                                // the layout.
                                if("船东".equals(businessTypeDatabase.Get(userInfoModel.getBussiness_type()).getName())){
                                    companyAuth.setVisibility(View.INVISIBLE);
                                    shipAuth.setVisibility(View.VISIBLE);
                                }else{
                                    companyAuth.setVisibility(View.VISIBLE);
                                    shipAuth.setVisibility(View.INVISIBLE);
                                }
                            } else if (userInfoModel.getIs_change().equals("1")) {
                                identity.setText(businessTypeDatabase.Get(userInfoModel.getBussiness_type()).getName() + "(修改请联系客服)");
                                if("船东".equals(businessTypeDatabase.Get(userInfoModel.getBussiness_type()).getName())){
                                    companyAuth.setVisibility(View.INVISIBLE);
                                    shipAuth.setVisibility(View.VISIBLE);
                                }else{
                                    companyAuth.setVisibility(View.VISIBLE);
                                    shipAuth.setVisibility(View.INVISIBLE);
                                }
                            }
                        }else{
                            identity.setText("游客");
                        }
                    } else {

                        //返回提示信息
                        Toast.makeText(getApplicationContext(), object.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                //如果状态码是600，显示网络报错
                netError();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Handles the reply to setting headimgurl on the server. On success it records the new media
     * id locally and fetches user info through userhand, which repaints the avatar. The reply
     * "无效的token" sends the user to LoginActivity.
     */
    Handler headurlhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String str = String.valueOf(msg.obj);
                Log.e("结果", str);
                try {
                    JSONObject array = new JSONObject(str);
                    JSONObject result = array.getJSONObject("result");
                    //获得result中的status的值，如果是true证明成功了
                    boolean success = result.getBoolean("status");

                    if (success) {

                        userInfoDatabase.update("headimgurl", headImgId, id);

                        Toast.makeText(getApplicationContext(),
                                "修改头像成功！", Toast.LENGTH_LONG).show();


                        List<String> list = new ArrayList<String>();
                        list.add("access_token:" + getAccessToken());
                        ThreadPoolUtils.execute(new HttpPostThread(userhand,
                                APIAdress.UserClass, APIAdress.GetUserInfoMethod,
                                list));


                    } else {
                        String status = result.optString("msg");
                        if (status.equals("无效的token")) {
                            Toast.makeText(getApplicationContext(),
                                    "没有登录！", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(getApplicationContext(),
                                    LoginActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    "修改头像失败！", Toast.LENGTH_LONG).show();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                //如果状态码是600，显示网络报错
                netError();
            }
        }

    };

    /**
     * Handles the upload reply, which carries "status", "id" and "image_url" at the top level
     * rather than under "result". It stores the new image_url locally and then asks the server to
     * set headimgurl to the returned id, with the reply going to headurlhand.
     */
    Handler uploadhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String str = String.valueOf(msg.obj);
                Log.e("结果", str);
                try {
                    JSONObject array = new JSONObject(str);
                    //获得status的值，如果是true证明成功了
                    boolean success = array.getBoolean("status");

                    if (success) {
                        Log.e("结果", array.getString("image_url"));
                        userInfoDatabase.update("image_url", array.getString("image_url"), id);
                        //更新
                        List<String> list = new ArrayList<String>();
                        list.add("access_token:" + accessToken);
                        list.add("key:headimgurl");
                        // Kept in headImgId so that headurlhand can write it to the local record
                        // once the server confirms the change.
                        headImgId = array.getString("id");
                        list.add("value:" + array.getString("id"));
                        ThreadPoolUtils.execute(new HttpPostThread(headurlhand,
                                APIAdress.UserClass,
                                APIAdress.UpdateSingleUserInfoMethod, list));
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "修改头像失败！", Toast.LENGTH_LONG).show();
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
     * 获取用户状态
     */
    Handler authhand = new Handler() {
        // Fills the three verification rows from the "auth" object: the text comes from
        // AuthStatusUtil, and the icon is authfinish only for code "2", with authunfinish for
        // every other code.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //获得状态
            if (msg.what == 200) {
                Log.d("获得用户状态", "获得其他用户状态");
                String str = String.valueOf(msg.obj);
                try {
                    JSONObject result = new JSONObject(str);
                    JSONObject object = result.getJSONObject("result");
                    if (object.getBoolean("status")) {
                        authStatusModel = JsonHelper
                                .fromJsonToJava(object.getJSONObject("auth"),
                                        AuthStatusModel.class);
                        if (authStatusModel != null) {
                            //用户认证信息
                            usernameAuthResult
                                    .setText(AuthStatusUtil.getStatus(authStatusModel
                                            .getU_review()));



                            // Copies the personal review code into the model so that the
                            // userNameAuth click passes the latest value as its "review" extra.
                            userInfoModel.setReview(authStatusModel.getU_review());
                            switch (authStatusModel.getU_review()) {
                                case "0":
                                    usernameAuthResultPic
                                            .setBackgroundResource(R.drawable.authunfinish);
                                    break;
                                case "1":
                                    usernameAuthResultPic
                                            .setBackgroundResource(R.drawable.authunfinish);
                                    break;
                                case "2":
                                    usernameAuthResultPic
                                            .setBackgroundResource(R.drawable.authfinish);
                                    break;
                                case "3":
                                    usernameAuthResultPic
                                            .setBackgroundResource(R.drawable.authunfinish);
                                    break;
                                default:
                                    usernameAuthResultPic
                                            .setBackgroundResource(R.drawable.authunfinish);
                                    break;
                            }
                            //货主认证信息
                            companyAuthResult
                                    .setText(AuthStatusUtil.getStatus(authStatusModel
                                            .getE_review()));
                            switch (authStatusModel.getE_review()) {
                                case "0":
                                    companyAuthResultPic
                                            .setBackgroundResource(R.drawable.authunfinish);
                                    break;
                                case "1":
                                    companyAuthResultPic
                                            .setBackgroundResource(R.drawable.authunfinish);
                                    break;
                                case "2":
                                    companyAuthResultPic
                                            .setBackgroundResource(R.drawable.authfinish);
                                    break;
                                case "3":
                                    companyAuthResultPic
                                            .setBackgroundResource(R.drawable.authunfinish);
                                    break;
                                default:
                                    companyAuthResultPic
                                            .setBackgroundResource(R.drawable.authunfinish);
                                    break;
                            }
                            //船东认证信息
                            shipAuthResult
                                    .setText(AuthStatusUtil.getStatus(authStatusModel
                                            .getS_review()));
                            switch (authStatusModel.getS_review()) {
                                case "0":
                                    shipAuthResultPic
                                            .setBackgroundResource(R.drawable.authunfinish);
                                    break;
                                case "1":
                                    shipAuthResultPic
                                            .setBackgroundResource(R.drawable.authunfinish);
                                    break;
                                case "2":
                                    shipAuthResultPic
                                            .setBackgroundResource(R.drawable.authfinish);
                                    break;
                                case "3":
                                    shipAuthResultPic
                                            .setBackgroundResource(R.drawable.authunfinish);
                                    break;
                                default:
                                    shipAuthResultPic
                                            .setBackgroundResource(R.drawable.authunfinish);
                                    break;
                            }
                        }

                    } else {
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

        }

    };
    /**
     * 获取自动审核
     */
    Handler getAuthHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String str = String.valueOf(msg.obj);
                try {
                    JSONObject result = new JSONObject(str);
                    JSONObject data = result.getJSONObject("result");
                    if (data.getBoolean("status")) {
                        UserAuthAutoModel model = JsonHelper
                                .fromJsonToJava(
                                        data.getJSONObject("users_authentication"),
                                        UserAuthAutoModel.class);
                        if (model.getReview().equalsIgnoreCase("1")
                                || model.getReview().equalsIgnoreCase("2")) {
                            where = false;
                        } else {
                            if (model.getCan_submit_count().equals("1")
                                    || model.getCan_submit_count().equals("2")) {
                                where = false;
                            } else {
                                where = true;
                            }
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
            super.handleMessage(msg);
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shipAuth://船舶认证
                // Tells ShipAuthActivity through the "where" extra that it was opened from this
                // screen.
                Intent intent = new Intent(getApplicationContext(), ShipAuthActivity.class);
                intent.putExtra("where", "auth");
                startActivity(intent);

                break;       case R.id.telPhoneCall://联系电话
                Intent phoneIntent = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:000-00000000"));
                startActivity(phoneIntent);
                break;
            case R.id.yszc:
                // Both agreement links open AgreementActivity; the "where" extra, "YS" or "YHFW",
                // chooses which text it shows.
                Intent ii = new Intent(this, AgreementActivity.class);
                ii.putExtra("where", "YS");
                startActivity(ii);

                break;
            case R.id.showAgreement://用户协议
                Intent i = new Intent(this, AgreementActivity.class);
                i.putExtra("where", "YHFW");
                startActivity(i);
                break;
            case R.id.userNameAuth://个人信息认证
                Intent loginIntent;
                if (where) {
                    loginIntent = new Intent(
                            getApplicationContext(),
                            IdentityAuthActivity.class);
                } else {
                    loginIntent = new Intent(
                            getApplicationContext(),
                            UserAuthActivity.class);
                }
                loginIntent.putExtra("id", userInfoModel.getId());
                loginIntent.putExtra("flag", true);
                // A status text of "未通过" forces review "3"; otherwise the review code stored in
                // the model is sent.
                if (usernameAuthResult.getText().toString().equals("未通过")) {
                    loginIntent.putExtra("review", "3");
                } else {
                    loginIntent.putExtra("review",
                            userInfoModel.getReview());
                }
                loginIntent.putExtra("auth", userAuthed);
                loginIntent.putExtra("where", "yes");
                startActivity(loginIntent);

                break;
            case R.id.companyAuth://公司认证
                startActivity(new Intent(getApplicationContext(),
                        CompanyAuthActivity.class));
                break;
            case R.id.userimg://用户头像
                // Without the permissions, the tap only starts the system request; the user has to
                // tap again after granting before the photo sheet appears.
                if (!PermissionUtils.checkPermissionsGroup(AuthenticationActivity.this, permission)) {
                    //没有权限，请求权限
                    PermissionUtils.requestPermissions(AuthenticationActivity.this, permission, PERMISSION_REQUEST_CODE);
                }else {
                    new ActionSheetDialog(this).builder()
                            .setCancelable(true).setCanceledOnTouchOutside(false)
                            .addSheetItem("拍照", SheetItemColor.Gray,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            doPicture(0);
                                        }
                                    })
                            .addSheetItem("相册", SheetItemColor.Gray,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            doPicture(1);
                                        }
                                    }).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens PhotoHelper with type 0 for the camera or 1 for the album; its result comes back in
     * onActivityResult.
     */
    private void doPicture(int i) {
        Intent intent = new Intent(AuthenticationActivity.this, PhotoHelper.class);
        intent.putExtra("type", i);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int rq, int rt, Intent data) {

        // Neither the request code nor the result code is checked. A result is used whenever it
        // carries an "image" Bitmap; null data is reported as a cancel, and data without an image
        // as a failure.
        if (data != null) {
            bitmap = (Bitmap) data.getParcelableExtra("image");
            if (bitmap != null)
                upload(bitmap);
            else {
                Toast.makeText(getApplicationContext(),
                        "操作失败!", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(getApplicationContext(), "您已取消该操作!",
                    Toast.LENGTH_SHORT).show();
        }

        super.onActivityResult(rq, rt, data);
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 in memory and sends the bytes as a stream to
     * the media upload endpoint, with the token, the "auth" folder and a fixed file name. The
     * reply goes to uploadhand.
     */
    private void upload(Bitmap bitmap) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", accessToken);
        params.put("folder", "auth");
        params.put("realName", "IdentityFront.jpg");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());

        ThreadPoolUtils.execute(new HttpUploadThread(uploadhand,
                APIAdress.MediaClass, APIAdress.UploadMothod, params, isBm));

        isChangeImg = true;
    }
}
