/*
 * Runs the VIP centre screen: it shows the user's avatar, name and membership state, offers a
 * free-membership claim, lists membership benefits and stations, and lets the user replace the
 * avatar. onResume asks the server for the user profile, and userhand stores the reply in
 * LocalData and the local user database. Depending on membership, userhand then fires the
 * follow-up requests: member centre data and the station list, or the non-member price. Each
 * network call runs on ThreadPoolUtils and reports back through its own Handler, with what 200
 * carrying the JSON text in obj and 600 meaning the request failed. The avatar path chains
 * doPicture, onActivityResult, upload, uploadhand, headurlhand and finally userhand again.
 */
package com.example.haoyunhl.controller.newframework.modules.vipcenter;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.initui.LoginActivity;
import com.example.haoyunhl.controller.newframework.modules.newaddoilmodule.individualtravelers.GasStationDetailActivity;
import com.example.haoyunhl.controller.newframework.modules.safemodules.MyInvoiceActivity;
import com.example.haoyunhl.controller.util.NoDoubleClickListener;
import com.example.haoyunhl.database.UserInfoDatabase;
import com.example.haoyunhl.model.OilStationModel;
import com.example.haoyunhl.model.UserInfoModel;
import com.example.haoyunhl.myview.ListViewForScrollView;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.thread.HttpUploadThread;
import com.example.haoyunhl.utils.AsynImageLoader;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.CircleImageView;
import com.example.haoyunhl.utils.Crypt;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.MD5;
import com.example.haoyunhl.utils.PermissionUtils;
import com.example.haoyunhl.utils.PhotoHelper;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.utils.UnitTool;
import com.example.haoyunhl.widget.ActionSheetDialog;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import crossoverone.statuslib.StatusUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIP中心
 */

public class VipCenterActivity extends BaseActivity {
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.back2)
    LinearLayout back2;
    @BindView(R.id.backImage)
    ImageView backImage;
    @BindView(R.id.backImage2)
    ImageView backImage2;
    @BindView(R.id.backTextView)
    TextView backTextView;
    @BindView(R.id.backTextView2)
    TextView backTextView2;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.title2)
    TextView title2;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tvGGXC)
    TextView tvGGXC;
    @BindView(R.id.rlGGXC)
    RelativeLayout rlGGXC;
    @BindView(R.id.iv2)
    ImageView iv2;
    @BindView(R.id.tvCHText)
    TextView tvCHText;
    @BindView(R.id.tvCHZD)
    TextView tvCHZD;
    @BindView(R.id.rlCHZD)
    RelativeLayout rlCHZD;
    @BindView(R.id.llCH)
    RelativeLayout llCH;
    @BindView(R.id.iv3)
    ImageView iv3;
    @BindView(R.id.tvFbText)
    TextView tvFbText;
    @BindView(R.id.tvFb)
    TextView tvFb;
    @BindView(R.id.rlCBFB)
    RelativeLayout rlCBFB;
    @BindView(R.id.llFb)
    RelativeLayout llFb;
    @BindView(R.id.llDkq)
    RelativeLayout llDkq;
    @BindView(R.id.ll1)
    LinearLayout ll1;
    @BindView(R.id.rl1)
    RelativeLayout rl1;
    @BindView(R.id.ivHead)
    CircleImageView ivHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.ivVip)
    ImageView ivVip;
    @BindView(R.id.rl2)
    RelativeLayout rl2;
    @BindView(R.id.ll2)
    RelativeLayout ll2;
    @BindView(R.id.iv4)
    ImageView iv4;
    @BindView(R.id.tvPurchaseRecord)
    TextView tvPurchaseRecord;
    @BindView(R.id.l2)
    LinearLayout l2;
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tvName2)
    TextView tvName2;
    @BindView(R.id.ivVipPic)
    ImageView ivVipPic;
    @BindView(R.id.rl3)
    RelativeLayout rl3;
    @BindView(R.id.tvStatusContent)
    TextView tvStatusContent;
    @BindView(R.id.rlYes)
    RelativeLayout rlYes;
    @BindView(R.id.l1)
    LinearLayout l1;
    @BindView(R.id.tvOpening)
    TextView tvOpening;
    @BindView(R.id.tvUpgrade)
    TextView tvUpgrade;
    @BindView(R.id.l4)
    LinearLayout l4;
    @BindView(R.id.tvStatusContent2)
    TextView tvStatusContent2;
    @BindView(R.id.rlNo)
    RelativeLayout rlNo;
    @BindView(R.id.ivHead2)
    CircleImageView ivHead2;
    @BindView(R.id.tvCover)
    TextView tvCover;
    @BindView(R.id.llmore)
    LinearLayout llmore;
    @BindView(R.id.rl4)
    RelativeLayout rl4;
    @BindView(R.id.llMore)
    LinearLayout llMore;
    @BindView(R.id.top)
    LinearLayout top;
    @BindView(R.id.ivGetNow)
    ImageView ivGetNow;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.tvJs2)
    TextView tvJs2;
    @BindView(R.id.tvJs4)
    TextView tvJs4;
    @BindView(R.id.rlJYQ)
    RelativeLayout rlJYQ;
    @BindView(R.id.tvUse)
    TextView tvUse;
    @BindView(R.id.tvAdText)
    TextView tvAdText;
    @BindView(R.id.tvJs1)
    TextView tvJs1;
    @BindView(R.id.llAD)
    RelativeLayout llAD;
    @BindView(R.id.lv)
    ListViewForScrollView lv;
    @BindView(R.id.tvTermOfValidity)
    TextView tvTermOfValidity;


    /**
     * Set to true or false by userhand from the membership answer; no other method in this class
     * reads it.
     */
    private boolean isVip = false;
    //是否是会员
    String member = "";
    /**
     * member holds the is_member value that userhand reads from the profile, and grade holds
     * member_grade; userhand replaces empty or "null" values with "0" in both.
     */
    String grade = "";

    /**
     * All three flags below start as true, so until centerHandler reports "0" a tap on the
     * matching panel opens VipPowerActivity instead of the introduction popup.
     */
    private boolean isAD = true;//是否开通广告宣传权益
    private boolean isTop = true;//是否开通车货指定权益
    private boolean isFb = true;//是否开通船期分布图权益
    private boolean isDkq = true;//是否开通抵扣券
    /**
     * Benefit code from the last tap, "1" to "4"; introduceHand reads it when the reply arrives to
     * choose the popup title, so it must be set before request is called.
     */
    private String myType = "";//点击的权益类型

    /**
     * Token built once in onCreate; upload and uploadhand reuse it, while the other requests call
     * getAccessToken again for a fresh timestamp.
     */
    private String accessToken;
    private UserInfoModel userInfoModel;
    private String uid;
    /**
     * userInfoDatabase and id are assigned in onResume and used by uploadhand to write the new
     * image_url for this user, so onResume must have run before an upload reply arrives.
     */
    private UserInfoDatabase userInfoDatabase;
    private String id;
    private Bitmap bitmap;

    /**
     * Camera and storage permissions that onCreate requests and that the avatar tap needs before
     * it opens the picture chooser.
     */
    String[] permission = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final int PERMISSION_REQUEST_CODE = 0x00;





    /**
     * Builds the token from the stored user id: a padded, encrypted id, then the encrypted
     * millisecond timestamp, then an MD5 digest of the id, the timestamp and a fixed salt, joined
     * with no separator. Because the timestamp changes, each call returns a different string.
     */
    @Override
    protected String getAccessToken() {
        //获取各个参数
        String account = new LocalData().GetStringData(this, "id");
        //判断用户名的长度并补全
        int lenth = account.length();
        // Ids shorter than 10 characters are padded with '*' up to 10 and then get the suffix
        // "456". For example "12345" (length 5) becomes "12345*****456", while an id of 10 or more
        // characters is used unchanged.
        String bn = account;
        if (lenth < 10) {
            int num = 10 - lenth;
            for (int i = 0; i < num; i++) {
                bn += "*";
            }
            bn += "456";
        }

        // The same Crypt instance encrypts both the padded id and the timestamp.
        Crypt crypt = new Crypt("YOUR_KEY");
        // If encryption throws, the exception is only printed and encryptbn stays null when it is
        // concatenated below; the same holds for etimestamp.
        String encryptbn = null;
        try {
            encryptbn = crypt.encrypt(bn);
        } catch (Exception e) {
            e.printStackTrace();
        }


        //时间戳
        long currentTime = System.currentTimeMillis();
        String timestamp = currentTime + "";
        String etimestamp = null;
        try {
            etimestamp = crypt.encrypt(timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }


        //md5加密
        MD5 md5 = new MD5();
        // The digest is taken over the unpadded account, not bn, and over the plain timestamp text
        // that was encrypted above.
        String md5String = md5.GetMD5Code(account + timestamp + "YOUR_SALT");


        //拼接acctoken
        String accessToken = encryptbn + etimestamp + md5String;
        // The three parts are joined with no separator, so the receiver must split them by
        // position or length.
        return accessToken;
    }

    /**
     * Static reference to the most recently created screen, set in onCreate.
     */
    public static VipCenterActivity instance;

    /**
     * Inflates the layout, binds the views, builds the benefit popup content once, wires its
     * buttons and the claim button, asks for missing permissions, and caches an access token.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnitTool.setImmersionStateMode(this);
        setContentView(R.layout.activity_vip_center);
        ButterKnife.bind(this);
        instance=this;
        StatusUtil.setSystemStatus(this, true,false);//状态栏透明

        uid = new LocalData().GetStringData(this, "id");
        // The popup view is inflated a single time and reused: showPop builds a new PopupWindow
        // around it on every call, and introduceHand fills its child views before that.
        popView = LayoutInflater.from(this).inflate(R.layout.pop_vip_introduce, null);
        tvTitle = popView.findViewById(R.id.tvTitle);
        tvCondition = popView.findViewById(R.id.tvCondition);
        tvContent = popView.findViewById(R.id.tvContent);
        tvCancel = popView.findViewById(R.id.tvCancel);
        tvUpDate = popView.findViewById(R.id.tvUpDate);
        ivPic = popView.findViewById(R.id.ivPic);

        // Cancel only dismisses the popup; its dismiss listener, set in showPop, hides the dim
        // cover.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        //立即升级
        tvUpDate.setOnClickListener(new View.OnClickListener() {
            // The upgrade button closes the popup and then opens the recharge screen.
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                Intent intent = new Intent(VipCenterActivity.this, VipRechargeActivity.class);
                startActivity(intent);
            }
        });

        // A NoDoubleClickListener keeps fast repeated taps from sending the free-membership
        // request twice. freeHandler handles the reply and then refreshes the profile.
        ivGetNow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                List<String> maps=new ArrayList<>();
                maps.add("access_token:"+getAccessToken());
                ThreadPoolUtils.execute(new HttpPostThread(freeHandler, APIAdress.OIL, APIAdress.VIP_FREE, maps));
            }
        });

        // Asks for the permissions only when at least one is missing; the result arrives in
        // onRequestPermissionsResult.
        if (!PermissionUtils.checkPermissionsGroup(this, permission)) {
            PermissionUtils.requestPermissions(this, permission, PERMISSION_REQUEST_CODE);
        }
        // Cached for upload and uploadhand; building it needs the stored "id", which is read
        // inside getAccessToken.
        accessToken = getAccessToken();

    }


    /**
     * Runs on every return to the screen, so the avatar is drawn at once from the local database
     * and then corrected after the fresh profile reaches userhand.
     */
    @Override
    protected void onResume() {
        //头像显示
        id = new LocalData().GetStringData(getApplicationContext(), "id");
        // Kept in a field for uploadhand; a second database object, usersdb, is used for the
        // lookup just below.
        userInfoDatabase = new UserInfoDatabase(getApplicationContext());
        // 根据自己的数据库获取用户信息
        UserInfoDatabase usersdb = new UserInfoDatabase(this);
        // 获取id
        uid = new LocalData().GetStringData(this, "id");
        // 根据id获取用户信息
        userInfoModel = usersdb.Get(uid);
        // A remote avatar is loaded only when the record exists and its headimgurl holds at least
        // 2 characters; otherwise a default picture is chosen by sex, where "2" selects the female
        // drawable.
        boolean isHeadimgShow = false;
        if (userInfoModel != null && userInfoModel.getHeadimgurl().length() >= 2) {
            isHeadimgShow = true;
        }
        // The image itself comes from image_url, although the check above looks at headimgurl.
        if (isHeadimgShow) {//更新头像
            AsynImageLoader loader = new AsynImageLoader();
            loader.showImageAsyn(ivHead, userInfoModel.getImage_url(), R.drawable.user);
            loader.showImageAsyn(ivHead2, userInfoModel.getImage_url(), R.drawable.user);
        } else {
            // Also reached when no local record exists, and then the generic user drawable is
            // shown.
            if (userInfoModel != null && userInfoModel.getSex().equals("2")) {
                ivHead.setImageResource(R.drawable.girl_l);
                ivHead2.setImageResource(R.drawable.girl_l);
            } else {
                ivHead.setImageResource(R.drawable.user);
                ivHead2.setImageResource(R.drawable.user);
            }
        }
        // Fetches the current profile; userhand stores it and sets up the rest of the screen.
        List<String> headParms = new ArrayList<>();
        headParms.add("access_token:" + getAccessToken());
        ThreadPoolUtils.execute(new HttpPostThread(userhand, APIAdress.UserClass, APIAdress.GetUserInfoMethod, headParms));
        // super.onResume is called last, after the reads and the request are started.
        super.onResume();
    }

    /**
     * One handler for every clickable view, dispatched by view id.
     */
    @OnClick({R.id.ivHead2, R.id.ivClose, R.id.rlGGXC, R.id.rlCBFB, R.id.rlCHZD, R.id.rlJYQ, R.id.ivHead,R.id.tvUpgrade, R.id.tvOpening, R.id.llAD, R.id.llCH, R.id.llFb, R.id.back, R.id.tvPurchaseRecord, R.id.llMore, R.id.llmore, R.id.back2})
    public void onViewClicked(View view) {
        // Several ids share a branch: back, back2 and llMore all close the screen, and tvUpgrade
        // and tvOpening both open recharge.
        switch (view.getId()) {
            case R.id.back:
            case R.id.back2:
                finish();
                break;
            // Invoices need a logged-in user; an empty uid sends the user to login with need_login
            // set to true.
            case R.id.llmore:
                if (!StringHelper.IsEmpty(uid)) {
                    Intent intent = new Intent(VipCenterActivity.this, MyInvoiceActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(VipCenterActivity.this, LoginActivity.class);
                    intent.putExtra("need_login", true);
                    startActivity(intent);
                }
                break;
            // Hides the claim overlay that userhand shows to non-members who can claim.
            case R.id.ivClose:
                ivVipPic.setVisibility(View.GONE);
                ivClose.setVisibility(View.GONE);
                ivGetNow.setVisibility(View.GONE);
                tvCover.setVisibility(View.INVISIBLE);
                break;
            // Both avatar views open the same chooser. If any permission is missing, it asks again
            // and returns without showing the sheet.
            case R.id.ivHead:
            case R.id.ivHead2:
                if (!PermissionUtils.checkPermissionsGroup(this, permission)) {
                    PermissionUtils.requestPermissions(this, permission, PERMISSION_REQUEST_CODE);
                    return;
                }
                // Item 0 takes a photo and item 1 picks from the album; doPicture passes the
                // number on to PhotoHelper as "type".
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
            // Both buttons go to the recharge screen whatever the member's current grade.
            case R.id.tvUpgrade:
            case R.id.tvOpening://开通
                Intent intent = new Intent(VipCenterActivity.this, VipRechargeActivity.class);
                startActivity(intent);
                break;
            case R.id.tvPurchaseRecord://购买记录
                Intent intent2 = new Intent(VipCenterActivity.this, PurchaseRecordActivity.class);
                startActivity(intent2);
                break;

            //我的权益
            case R.id.llAD:
                // When the benefit is open (flag true), VipPowerActivity is shown with WHERE set
                // to "AD", "CH" or "FB". When centerHandler has marked it closed, the introduction
                // for the matching code is fetched instead. The three panels map to codes 1, 2 and
                // 4.
                if (isAD) {
                    Intent intent1 = new Intent(this, VipPowerActivity.class);
                    intent1.putExtra("WHERE", "AD");
                    startActivity(intent1);
                } else {
                    myType = "1";
                    request(myType);
                }
                break;
            case R.id.llCH:
                if (isTop) {
                    Intent intent1 = new Intent(this, VipPowerActivity.class);
                    intent1.putExtra("WHERE", "CH");
                    startActivity(intent1);
                } else {
                    myType = "2";
                    request(myType);
                }
                break;
            case R.id.llFb:
                if (isFb) {
                    Intent intent1 = new Intent(this, VipPowerActivity.class);
                    intent1.putExtra("WHERE", "FB");
                    startActivity(intent1);
                } else {
                    myType = "4";
                    request(myType);
                }
                break;

            // llMore only closes the screen and is different from llmore, which opens the invoice
            // list.
            case R.id.llMore://权益详情
                finish();
                break;
            // These four rows always fetch the introduction, whatever the flags say. Codes: 1
            // advertising, 2 identity display, 3 fuel coupon, 4 ship distribution map, matching
            // the titles chosen in introduceHand.
            case R.id.rlGGXC:
                myType = "1";
                request(myType);
                break;
            case R.id.rlCHZD:
                myType = "2";
                request(myType);
                break;
            case R.id.rlJYQ:
                myType = "3";
                request(myType);
                break;
            case R.id.rlCBFB:
                myType = "4";
                request(myType);
                break;
        }
    }

    /**
     * Handles every request code; only PhotoHelper is started for a result here. A Bitmap in the
     * "image" extra is uploaded, a result without that extra shows a failure toast, and no data at
     * all is treated as cancelled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            bitmap = data.getParcelableExtra("image");
            if (bitmap != null) {
                upload(bitmap);
            } else {
                Toast.makeText(getApplicationContext(), "操作失败!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "您已取消该操作!", Toast.LENGTH_SHORT).show();
        }
        // The superclass is called after the local handling in all three cases.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only the request code used here is checked. One denied permission is enough to show the
     * settings dialog, and an empty results array counts as all granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            //创建一个Boolean用于判断该权限是否成功申请了
            boolean isAllGranted = true;
            //循环去判断权限是否获取到
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    //如果存在一个没有申请下来的权限就显示 不同意
                    isAllGranted = false;
                    break;
                }
            }
            if (!isAllGranted) {
                // 弹出对话框引导用户去设置
                showPermissionDialog();
            }
        }
    }


    /**
     * 不再提示权限时的展示对话框
     */
    private void showPermissionDialog() {
        // Shown when a permission is refused. The positive button opens this app's system settings
        // page so the user can grant it there.
        BaseDialog baseDialog = BaseDialogManager.getInstance(this);
        baseDialog.setMessage(getString(R.string.app_name) + getString(R.string.camera_qx));
        baseDialog.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // The settings page is opened as a new task, kept out of history and out of
                // recents, so returning leads back to this screen.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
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
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        baseDialog.show();
    }

    /**
     * type 0 means camera and 1 means album, as set by the action sheet. Request code 0 is not
     * checked when the result comes back.
     */
    private void doPicture(int type) {
        Intent intent = new Intent(this, PhotoHelper.class);
        intent.putExtra("type", type);
        startActivityForResult(intent, 0);// 采用Activity的返回结果方式
    }

    /**
     * Compresses the Bitmap to JPEG at quality 100 in memory and posts it to the media upload
     * service together with the cached token and fixed folder and file names. uploadhand handles
     * the reply.
     */
    private void upload(Bitmap bitmap) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        // The folder "auth" and the name "IdentityFront.jpg" are sent the same way for every
        // avatar upload.
        params.put("folder", "auth");
        params.put("realName", "IdentityFront.jpg");

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // The whole image is held in memory twice, as the byte array and as the stream over it,
        // until the upload thread has read it.
        InputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        ThreadPoolUtils.execute(new HttpUploadThread(uploadhand, APIAdress.MediaClass, APIAdress.UploadMothod, params, isBm));
    }

    /**
     * Upload reply. It expects status, image_url and id at the top level of the JSON. On success
     * it saves image_url locally and then tells the user service which uploaded file is the new
     * headimgurl.
     */
    Handler uploadhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 200 carries the JSON body in obj and 600 means the network request failed; other
            // codes are ignored.
            if (msg.what == 200) {
                String jsonStr = String.valueOf(msg.obj);
                Log.e("结果", jsonStr);
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    if (jsonObject.getBoolean("status")) {
                        Log.e("结果", jsonObject.getString("image_url"));
                        //修改数据库
                        userInfoDatabase.update("image_url", jsonObject.getString("image_url"), id);
                        // 修改头像
                        List<String> parms = new ArrayList<>();
                        parms.add("access_token:" + accessToken);
                        parms.add("key:" + "headimgurl");
                        // The value sent is the uploaded file's id, not its URL.
                        parms.add("value:" + jsonObject.getString("id"));

                        ThreadPoolUtils.execute(new HttpPostThread(headurlhand, APIAdress.UserClass, APIAdress.UpdateSingleUserInfoMethod, parms));
                    } else {
                        Toast.makeText(getApplicationContext(), "修改头像失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                // 网络请求失败处理
                netError();
            }
        }
    };

    /**
     * Reply to the headimgurl change. Success refetches the profile through userhand so the new
     * avatar and name are drawn again; the message "无效的token" sends the user to login; anything
     * else shows a failure toast.
     */
    Handler headurlhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String jsonStr = String.valueOf(msg.obj);
                Log.e("结果", jsonStr);
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // This reply, like most below, wraps status and msg inside a "result" object.
                    jsonObject = jsonObject.getJSONObject("result");
                    if (jsonObject.getBoolean("status")) {
                        //修改成功处理
                        Toast.makeText(getApplicationContext(), "修改头像成功！", Toast.LENGTH_LONG).show();

                        //如果成功，则重新请求数据
                        List<String> parms = new ArrayList<>();
                        parms.add("access_token:" + getAccessToken());
                        ThreadPoolUtils.execute(new HttpPostThread(userhand, APIAdress.UserClass, APIAdress.GetUserInfoMethod, parms));
                    } else if (jsonObject.optString("msg").equals("无效的token")) {
                        Toast.makeText(getApplicationContext(), "没有登录！", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                    } else {

                        Toast.makeText(getApplicationContext(), "修改头像失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                // 网络请求失败处理
                netError();
            }
        }
    };

    /**
     * 权益介绍
     */
    //pop
    View popView;
    /**
     * Reply to request(type). It fills the popup from result.data, whose title, content and image
     * fields go to tvCondition, tvContent and ivPic, and then chooses the heading from myType and
     * shows the popup.
     */
    Handler introduceHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String jsonStr = String.valueOf(msg.obj);
                Log.e("123321123", jsonStr);
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                    if (jsonObject1.getBoolean("status")) {
                        // data arrives as a JSON string inside the JSON and is parsed a second
                        // time.
                        JSONObject object = new JSONObject(jsonObject1.optString("data"));
                        String title = object.getString("title");
                        String condition = object.getString("content");
                        String content = object.getString("image");
                        tvCondition.setText(title);
                        tvContent.setText(condition);
                        Glide.with(VipCenterActivity.this).load(content).into(ivPic);


                        // The heading depends on myType as it is when the reply arrives, so a
                        // later tap before the reply changes the heading shown. A code outside "1"
                        // to "4" keeps the previous heading.
                        if (myType.equals("1")) {//广告宣传
                            tvTitle.setText("什么是广告宣传");
                        } else if (myType.equals("2")) {//身份彰显
                            tvTitle.setText("什么是身份彰显");
                        } else if (myType.equals("3")) {//加油抵扣券
                            tvTitle.setText("什么是加油抵扣券");
                        } else if (myType.equals("4")) {//船舶分布图
                            tvTitle.setText("什么是船舶分布图");
                        }

                        // The popup appears only after a successful reply; failures show a toast
                        // and no popup.
                        showPop();

                    } else {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                // 网络请求失败处理
                Toast.makeText(getApplicationContext(), "网络请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(msg);
        }
    };

    //请求权益介绍
    private void request(String type) {
        // Sends only the benefit code, without an access token, and each parameter is passed as a
        // "name:value" string.
        List<String> maps = new ArrayList<>();
        maps.add("type:" + type);
        ThreadPoolUtils.execute(new HttpPostThread(introduceHand, APIAdress.OIL, APIAdress.VIP_INTRODUCE, maps));
    }

    /**
     * Central profile handler used after onResume, after the avatar change and after a claim. It
     * stores the profile, upserts the database record, sets the claim overlay and the promo
     * picture, chooses the member or non-member panel, starts that panel's requests, and redraws
     * name and avatar.
     */
    Handler userhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String jsonStr = String.valueOf(msg.obj);
                Log.e("saassa121212", jsonStr);
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    jsonObject = jsonObject.getJSONObject("result");
                    if (jsonObject.getBoolean("status")) {
                        //解析数据
                        userInfoModel = JsonHelper.fromJsonToJava(
                                jsonObject.getJSONObject("user"), UserInfoModel.class);

                        // A second copy of the user object, read by key for the flags stored
                        // below.
                        JSONObject js = new JSONObject(String.valueOf(jsonObject.getJSONObject("user")));

                        String is_switch = js.getString("is_switch");
                        // getString throws if is_switch is missing, which drops the rest of this
                        // reply into the catch block; the optString reads below give "" instead.
                        new LocalData().SaveData(getApplicationContext(), "is_switch", is_switch);

                        String is_identity = js.optString("is_identity");
                        //会员标识
                        String is_member = js.optString("is_member");
                        String member_grade = js.optString("member_grade");//1.青铜会员2.白银会员  3.黄金会员  4.铂金会员 5.钻石会员  6.黑金会员
                        String coupon = js.optString("coupon");
                        String coupon_price = js.optString("coupon_price");
                        String identity_id = js.optString("identity_id");
                        String is_receive = js.optString("is_receive");//领取状态
                        String vipNum = js.optString("term");//会员天数

                        // These values are saved in LocalData, and the membership branch further
                        // down reads is_member and member_grade back from there.
                        new LocalData().SaveData(getApplicationContext(), "is_identity", is_identity);

                        new LocalData().SaveData(getApplicationContext(), "is_member", is_member);
                        new LocalData().SaveData(getApplicationContext(), "member_grade", member_grade);
                        new LocalData().SaveData(getApplicationContext(), "coupon", coupon);
                        new LocalData().SaveData(getApplicationContext(), "coupon_price", coupon_price);
                        new LocalData().SaveData(getApplicationContext(), "identity_id", identity_id);


                        UserInfoDatabase db = new UserInfoDatabase(getApplicationContext());
                        // Upsert by id: the record is updated if it exists and inserted if not.
                        if (db.Exist(userInfoModel.getId())) {
                            db.update(userInfoModel);
                        } else {
                            db.Insert(userInfoModel);
                        }


                        //会员天数
                        new LocalData().SaveData(getApplicationContext(), "vip_num", vipNum);
                        // term picks the promo picture: "7", "15" and "30" map to their drawables,
                        // and a missing, empty or "null" term uses the 7-day picture. Any other
                        // value keeps whatever picture was set before.
                        if (vipNum != null && !vipNum.equals("null") && !vipNum.equals("")) {
                            //根据天数切换图片
                            if (vipNum.equals("7")) {
                                ivVipPic.setImageDrawable(getResources().getDrawable(R.drawable.hy_pic_7));
                            } else if (vipNum.equals("15")) {
                                ivVipPic.setImageDrawable(getResources().getDrawable(R.drawable.hy_pic_15));
                            } else if (vipNum.equals("30")) {
                                ivVipPic.setImageDrawable(getResources().getDrawable(R.drawable.hy_pic_30));
                            }
                        } else {
                            ivVipPic.setImageDrawable(getResources().getDrawable(R.drawable.hy_pic_7));
                        }


                        //处理领取vip弹出框
                        if (is_member != null && !is_member.equals("null") && !is_member.equals("")) {
                            // Empty or "null" values become "0", so the checks below can compare
                            // with "0".
                            member = is_member;
                        } else {
                            member = "0";
                        }
                        if (member_grade != null && !member_grade.equals("null") && !member_grade.equals("")) {
                            grade = member_grade;
                        } else {
                            grade = "0";
                        }
                        // The overlay shows only when is_receive holds a value other than "0" and
                        // the user is not a member, i.e. member is "0". If is_receive is set but
                        // member is not "0", the overlay keeps its current state.
                        if (is_receive != null && !is_receive.equals("null") && !is_receive.equals("") && !is_receive.equals("0")) {
                            //非会员时增加领取提示
                            if (member.equals("0")) {
                                // The picture, claim button, close button and a half-transparent
                                // cover are shown together, and ivClose or a successful claim
                                // hides them together.
                                ivVipPic.setVisibility(View.VISIBLE);
                                ivGetNow.setVisibility(View.VISIBLE);
                                ivClose.setVisibility(View.VISIBLE);
                                tvCover.setVisibility(View.VISIBLE);
                                tvCover.setAlpha(0.5f);
                                // The empty listener makes the cover take taps, so the views under
                                // it cannot be clicked while the overlay is up.
                                tvCover.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //空的点击事件
                                    }
                                });
                            }
                        } else {
                            // With nothing to claim, the whole overlay is removed with GONE.
                            ivVipPic.setVisibility(View.GONE);
                            ivGetNow.setVisibility(View.GONE);
                            ivClose.setVisibility(View.GONE);
                            tvCover.setVisibility(View.GONE);
                        }


                        //这个是我是否是会员
                        member = new LocalData().GetStringData(VipCenterActivity.this, "is_member");
                        // member is read back from LocalData, so here it is the raw is_member
                        // value, not the one normalized above. An empty string passes this check
                        // but is not "1", so neither panel changes in that case.
                        if (member != null && !member.equals("null") && !member.equals("0")) {
                            // Only "1" switches to the member panel and starts the member centre
                            // and station requests; other values that are not "0" change nothing.
                            if (member.equals("1")) {//是会员

                                isVip = true;
                                rlYes.setVisibility(View.VISIBLE);
                                rlNo.setVisibility(View.GONE);
                                //请求会员中心接口
                                //会员等级
                                String grade = new LocalData().GetStringData(VipCenterActivity.this, "member_grade");

                                // A grade outside "1" to "6" leaves both texts as they were, but
                                // that grade is still sent to VIP_CENTER.
                                if (grade.equals("1")) {
                                    tvStatusContent.setText("当前已开通青铜会员，可享受以下特权");
                                    tvUse.setText("青铜会员使用中");
                                } else if (grade.equals("2")) {
                                    tvStatusContent.setText("当前已开通白银会员，可享受以下特权");
                                    tvUse.setText("白银会员使用中");
                                } else if (grade.equals("3")) {
                                    tvStatusContent.setText("当前已开通黄金会员，可享受以下特权");
                                    tvUse.setText("黄金会员使用中");
                                } else if (grade.equals("4")) {
                                    tvStatusContent.setText("当前已开通铂金会员，可享受以下特权");
                                    tvUse.setText("铂金会员使用中");
                                } else if (grade.equals("5")) {
                                    tvStatusContent.setText("当前已开通钻石会员，可享受以下特权");
                                    tvUse.setText("钻石会员使用中");
                                } else if (grade.equals("6")) {
                                    tvStatusContent.setText("当前已开通黑金会员，可享受以下特权");
                                    tvUse.setText("黑金会员使用中");
                                }


                                // The member centre request sends the grade as level;
                                // centerHandler handles it.
                                List<String> maps = new ArrayList<>();
                                maps.add("access_token:" + getAccessToken());
                                maps.add("level:" + grade);
                                // The station list is fetched at the same time, and
                                // getStationListJGHandler fills lv with it.
                                ThreadPoolUtils.execute(new HttpPostThread(centerHandler, APIAdress.OIL, APIAdress.VIP_CENTER, maps));
                                //请求加油站接口
                                List<String> maps2 = new ArrayList<>();
                                maps2.add("access_token:" + getAccessToken());
                                ThreadPoolUtils.execute(new HttpPostThread(getStationListJGHandler, APIAdress.OIL, APIAdress.VIP_OIL_LIST, maps2));

                            }
                        } else {
                            // Reached for "0", "null" or a missing key, which LocalData may return
                            // as null. The non-member panel is shown and only the lowest price is
                            // requested.
                            isVip = false;
                            rlYes.setVisibility(View.GONE);
                            rlNo.setVisibility(View.VISIBLE);

                            //请求 非会员价格
                            List<String> maps = new ArrayList<>();
                            ThreadPoolUtils.execute(new HttpPostThread(priceHandler, APIAdress.OIL, APIAdress.VIP_NOT_MEMBER, maps));
                        }

                        // 根据自己的数据库获取用户信息
                        userInfoModel = db.Get(uid);
                        // The record just upserted is read back by the stored uid, not by the id
                        // in the reply, before name and avatar are drawn.
                        if (userInfoModel != null) {
                            String name = userInfoModel.getUsername();
                            // Sex "2" adds the polite suffix for women to the name; every other
                            // value adds the suffix for men.
                            if (userInfoModel.getSex().equals("2")) {
                                tvName.setText(name + "女士");
                                tvName2.setText(name + "女士");
                            } else {
                                tvName.setText(name + "先生");
                                tvName2.setText(name + "先生");
                            }

                            String imgUrl = userInfoModel.getImage_url();
                            // A URL shorter than 2 characters counts as none, and the default
                            // drawable is chosen by sex as in onResume.
                            if (imgUrl.length() < 2) {
                                // 用户默认头像
                                if (userInfoModel.getSex().equals("2")) {
                                    ivHead.setImageResource(R.drawable.girl_l);
                                    ivHead2.setImageResource(R.drawable.girl_l);
                                } else {
                                    ivHead.setImageResource(R.drawable.user);
                                    ivHead2.setImageResource(R.drawable.user);
                                }
                            } else {
                                new AsynImageLoader().showImageAsyn(ivHead, imgUrl, R.drawable.user);
                                new AsynImageLoader().showImageAsyn(ivHead2, imgUrl, R.drawable.user);
                            }
                        }

                    } else {
                        // Failure replies show the msg from the result object.
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                // 网络请求失败处理
                Toast.makeText(getApplicationContext(), "网络请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
            }
            // The superclass is called after the reply has been handled, for every message code.
            super.handleMessage(msg);
        }
    };


    //popupWindow
    private PopupWindow popupWindow;
    //权益介绍弹窗控件
    private TextView tvTitle, tvCondition, tvContent, tvCancel, tvUpDate;
    private ImageView ivPic;

    /**
     * Builds a new PopupWindow around the shared popView each time, centres it on the screen and
     * dims the content behind it with tvCover until the popup is dismissed.
     */
    private void showPop() {
        popupWindow = new PopupWindow(this);
        popupWindow.setContentView(popView);

        // A background drawable is set so the window can be dismissed normally, for example with
        // the back key.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touches outside do not close it; with focus set, Cancel, Upgrade or back close it.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        // tv1 only supplies a window token for showAtLocation; with CENTER gravity and no offset,
        // the popup is placed in the middle of the window.
        popupWindow.showAtLocation(tv1, Gravity.CENTER, 0, 0);
        // The half-transparent cover goes under the popup and is set INVISIBLE again in the
        // dismiss listener below.
        tvCover.setVisibility(View.VISIBLE);
        tvCover.setAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvCover.setVisibility(View.INVISIBLE);
            }
        });
        // As in userhand, the empty listener stops the cover from passing taps to the views
        // beneath.
        tvCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //空的点击事件
            }
        });
    }

    /**
     * Station list from the last successful VIP_OIL_LIST reply; each such reply replaces it
     * together with a new adapter.
     */
    private List<OilStationModel> jgData; // 聚光加油站列表model
    private MyAdapter adapter;
    /**
     * 非会员价格
     */
    private Handler priceHandler = new Handler() {
        // Non-member price reply. result.data is shown as "¥" + data + "/月". Code 600 is ignored
        // here, so a failed request leaves the old text.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String json = String.valueOf(msg.obj);
                Log.e("购买会员最低价===", json);
                try {
                    JSONObject object = new JSONObject(json);
                    JSONObject jsonObject = object.getJSONObject("result");
                    if (jsonObject.getBoolean("status")) {
                        // data is read with getString, so a number in the reply is shown as its
                        // text form.
                        tvMoney.setText("¥" + jsonObject.getString("data") + "/月");
                    } else {
                        Toast.makeText(VipCenterActivity.this, "请求失败,请重试!", Toast.LENGTH_SHORT).show();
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
     * 会员中心
     */
    private Handler centerHandler = new Handler() {
        // Member centre reply. It sets the three benefit flags and their lock labels, fills the
        // benefit counts and shows the days left. Only 200 is handled.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String json = String.valueOf(msg.obj);
                Log.e("会员中心===", json);
                try {
                    JSONObject object1 = new JSONObject(json);
                    JSONObject object = object1.getJSONObject("result");
                    if (object.getBoolean("status")) {
                        // data is a JSON string nested in the JSON, so it is parsed a second time.
                        // All getString fields are required, while surplus_day and is_show may be
                        // missing.
                        JSONObject jsonObject = new JSONObject(object.getString("data"));
                        String advert = jsonObject.getString("advert");//权益
                        String isSpread = jsonObject.getString("is_spread");
                        String top = jsonObject.getString("top");
                        String coupon = jsonObject.getString("coupon");
                        String effective_date = jsonObject.getString("effective_date");
                        String advertising = jsonObject.getString("advertising");//权益 广告可宣传次数
                        String deduct = jsonObject.getString("deduct");
                        String spread = jsonObject.getString("spread");//权益 船舶可传播次数
                        String SurplusDay = jsonObject.optString("surplus_day");//剩余天数
                        String isMore = jsonObject.optString("is_show");//1为有其他会员

                        // "0" shows the lock label tvJs and marks the benefit closed, so
                        // onViewClicked shows its introduction; "1" hides the label and opens
                        // VipPowerActivity. Any other value leaves the flag unchanged.
                        if (advert.equals("0")) {
                            tvJs1.setVisibility(View.VISIBLE);
                            isAD = false;
                        } else if (advert.equals("1")) {
                            tvJs1.setVisibility(View.GONE);
                            isAD = true;
                        }
                        if (isSpread.equals("0")) {
                            tvJs4.setVisibility(View.VISIBLE);
                            isFb = false;
                        } else if (isSpread.equals("1")) {
                            tvJs4.setVisibility(View.GONE);
                            isFb = true;
                        }
                        if (top.equals("0")) {
                            tvJs2.setVisibility(View.VISIBLE);
                            isTop = false;
                        } else if (top.equals("1")) {
                            tvJs2.setVisibility(View.GONE);
                            isTop = true;
                        }
                        // The counts are shown as sent; the identity display row always reads
                        // unlimited, whatever top or coupon say.
                        tvGGXC.setText("广告宣传 " + advertising + "次/月");
                        tvAdText.setText("您的广告将被宣传" + advertising + "次");
                        tvCHZD.setText("身份彰显 无限次");
                        tvFb.setText("船舶分布图 " + spread + "次/月");


                        // The whole-day part of surplus_day is used, for example "12.5" becomes 12
                        // and "12天后到期". is_show "1" adds a note that other memberships are
                        // included, and any value other than "0" or "1" leaves the text unchanged.
                        if (isMore.equals("1")) {
                            // A missing or non-numeric surplus_day makes parseInt throw, and the
                            // exception is printed by the catch below.
                            tvTermOfValidity.setText(Integer.parseInt(SurplusDay.split("\\.")[0]) + "天后到期(含其他会员)");
                        } else if (isMore.equals("0")) {
                            tvTermOfValidity.setText(Integer.parseInt(SurplusDay.split("\\.")[0]) + "天后到期");
                        }

                    } else {
                        Toast.makeText(VipCenterActivity.this, "请求失败,请重试!", Toast.LENGTH_SHORT).show();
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
     * 获取聚光加油站接口
     */
    private Handler getStationListJGHandler = new Handler() {
        // Station list reply. The list is shown only when result.data is a JSON array, and any
        // other type is skipped silently.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String json = String.valueOf(msg.obj);
                Log.e("获取加油站列表", json);
                try {
                    JSONObject object = new JSONObject(json);
                    JSONObject jsonObject = object.getJSONObject("result");
                    if (jsonObject.getBoolean("status")) {
                        Object dataObject = jsonObject.get("data");
                        if (dataObject instanceof JSONArray) {
                            //进行赋值操作
                            jgData = JsonHelper.fromJsonToJava((JSONArray) dataObject,
                                    OilStationModel.class);
                            // A new adapter is built and set on each reply instead of updating the
                            // existing one.
                            adapter = new MyAdapter(VipCenterActivity.this, jgData);
                            lv.setAdapter(adapter);
                        }
                    } else {
                        Toast.makeText(VipCenterActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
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


    //加油站适配器
    public final class MyAdapter extends BaseAdapter {
        /**
         * Adapter for the station rows; it keeps the list it was given and does not copy it.
         */
        Context context;
        LayoutInflater inflater;
        List<OilStationModel> data;

        /**
         * The inflater is taken from the given context once and reused for every row.
         */
        public MyAdapter(Context context, List<OilStationModel> data) {
            this.data = data;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            // data must not be null; the station handler only builds the adapter from a parsed
            // array.
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they are not stable across reloads.
            return position;
        }

        /**
         * Recycles rows with a Holder kept in the view tag, so findViewById runs only when a new
         * row is inflated. The text, the image and both click listeners are set again each time,
         * because a recycled row may have shown another station.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                // The row is inflated without a parent, so the layout parameters of its root
                // element are not applied.
                convertView = inflater.inflate(R.layout.oil_station_item_vip, null);
                holder = new Holder();
                holder.tvMS = convertView.findViewById(R.id.tvMS);
                holder.imageView = convertView.findViewById(R.id.stationImage);
                holder.addOilStationName = convertView.findViewById(R.id.addOilStationName);
                holder.txtQhPrice = convertView.findViewById(R.id.txtQhPrice);
                holder.tvGpPrice = convertView.findViewById(R.id.tvGpPrice);
                holder.tvXD = convertView.findViewById(R.id.tvXD);
                holder.mainLinearLayout = convertView.findViewById(R.id.mainLinearLayout);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // model is final so the click listeners below can capture the station for this
            // position.
            final OilStationModel model = data.get(position);
            holder.addOilStationName.setText(model.getGas_name());
            holder.tvGpPrice.setText(model.getListing_price());
            holder.tvMS.setText(model.getLabel());
            holder.txtQhPrice.setText(model.getPost_coupon());
            // Glide loads the station image from the aspect field into the row's ImageView.
            Glide.with(VipCenterActivity.this).load(model.getAspect()).into(holder.imageView);

            //    tvXD  mainLinearLayout
            holder.tvXD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(VipCenterActivity.this, GasStationDetailActivity.class);
                    intent.putExtra("site_id", model.getId());
                    intent.putExtra("stationName", model.getGas_name());
                    intent.putExtra("latitude", model.getLat());
                    intent.putExtra("longitude", model.getLng());
                    intent.putExtra("imageUrl", model.getAspect());
                    intent.putExtra("pj", "");
                    startActivity(intent);
                }
            });
            // The whole row and the order button tvXD open the same detail screen with the same
            // extras: site id, name, coordinates and image, with "pj" empty.
            holder.mainLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(VipCenterActivity.this, GasStationDetailActivity.class);
                    intent.putExtra("site_id", model.getId());
                    intent.putExtra("stationName", model.getGas_name());
                    intent.putExtra("latitude", model.getLat());
                    intent.putExtra("longitude", model.getLng());
                    intent.putExtra("imageUrl", model.getAspect());
                    intent.putExtra("pj", "");
                    startActivity(intent);
                }
            });

            return convertView;
        }


        /**
         * Caches the row's child views so a recycled row skips the lookups.
         */
        private class Holder {
            ImageView imageView;
            TextView addOilStationName;
            TextView tvMS, txtQhPrice, tvGpPrice, tvXD;
            LinearLayout mainLinearLayout;
        }


    }


    //领取会员
    private Handler freeHandler=new Handler(){
        // Free-membership claim reply. The server msg is shown in both cases; on success the claim
        // overlay is hidden.
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==200){
                String json=String.valueOf(msg.obj);
                Log.e("领取会员",json);
                try {
                    JSONObject objects=new JSONObject(json);
                    JSONObject object=objects.getJSONObject("result");
                    // The overlay is hidden with ivVipPic, ivClose and ivGetNow set to GONE and
                    // the cover set INVISIBLE, the same as the ivClose tap.
                    if(object.getBoolean("status")){
                        Toast.makeText(getApplicationContext(),object.getString("msg"),Toast.LENGTH_SHORT).show();
                        ivVipPic.setVisibility(View.GONE);
                        ivClose.setVisibility(View.GONE);
                        ivGetNow.setVisibility(View.GONE);
                        tvCover.setVisibility(View.INVISIBLE);
                    }else{
                        Toast.makeText(getApplicationContext(),object.getString("msg"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    // Runs in finally, so for every 200 reply, even one that fails to parse, the
                    // profile is fetched again and userhand redraws the membership state after the
                    // claim.
                    List<String> maps=new ArrayList<>();
                    maps.add("access_token:"+getAccessToken());
                    ThreadPoolUtils.execute(new HttpPostThread(userhand,APIAdress.UserClass,APIAdress.GetUserInfoMethod,maps));
                }
            }
            super.handleMessage(msg);
        }
    };



}
