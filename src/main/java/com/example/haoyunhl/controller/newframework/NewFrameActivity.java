/*
 * Hosts the app's main screen: a tab strip of business categories, a left-side drawer with the
 * user's account menu, and overlays for picking an identity, cancelling the account, confirming an
 * upgrade and showing download progress. onCreate reads the login id and two feature switches from
 * LocalData, then init() builds the category list, binds every view and sends the version-check
 * and ad-settings requests. onResume re-reads the id and, when logged in, asks for user info,
 * unread-message state and a restriction check. Each request runs on ThreadPoolUtils and reports
 * back through its own Handler field. Those handlers write to LocalData and UserInfoDatabase and
 * change the views. Most handlers and click paths depend on uid, switch1, insuranceSwitch and
 * userInfoModel, which are shared fields.
 */
package com.example.haoyunhl.controller.newframework;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.Adapter.MyGridAdapter;
import com.example.haoyunhl.Service.UpdateService;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.flowmanager.FlowActivity;
import com.example.haoyunhl.controller.initui.AgreementActivity;
import com.example.haoyunhl.controller.initui.AuthenticationActivity;
import com.example.haoyunhl.controller.initui.FootprintActivity;
import com.example.haoyunhl.controller.initui.LoginActivity;
import com.example.haoyunhl.controller.initui.MyAdActivity;
import com.example.haoyunhl.controller.initui.SettingActivity;
import com.example.haoyunhl.controller.initui.TicklingActivity;
import com.example.haoyunhl.controller.newframework.modules.addoilmodules.MyResvRecordActivity;
import com.example.haoyunhl.controller.newframework.modules.messagepush.MessageActivity;
import com.example.haoyunhl.controller.newframework.modules.mywallet.MyWalletActivity;
import com.example.haoyunhl.controller.newframework.modules.safemodules.MyInsuranceListActivity;
import com.example.haoyunhl.controller.newframework.modules.safemodules.MyInvoiceActivity;
import com.example.haoyunhl.controller.newframework.modules.shiphelper.ShipHelperActivity;
import com.example.haoyunhl.controller.newframework.modules.vipcenter.VipCenterActivity;
import com.example.haoyunhl.database.BusinessTypeDatabase;
import com.example.haoyunhl.database.UserInfoDatabase;
import com.example.haoyunhl.model.BusinessTypeModel;
import com.example.haoyunhl.model.UserInfoModel;
import com.example.haoyunhl.model.VersionModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.ActivityManagerApplication;
import com.example.haoyunhl.utils.AsynImageLoader;
import com.example.haoyunhl.utils.CircleImageView;
import com.example.haoyunhl.utils.Crypt;
import com.example.haoyunhl.utils.DensityUtil;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.MD5;
import com.example.haoyunhl.utils.PermissionUtils;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.utils.ToastUtils;
import com.example.haoyunhl.widget.MyGridView;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Handler fields below all follow one pattern: what 200 carries the JSON response text in obj,
 * and what 600 marks a timed-out request. Most responses wrap their payload as
 * {"result":{"status":..., ...}}.
 */
public class NewFrameActivity extends FragmentActivity implements OnClickListener {
    /**
     * Kept as a Context so the anonymous listeners can build Intents without writing
     * NewFrameActivity.this.
     */
    private Context context = this;
    private LinearLayout loginedLinearLayout, unLoginLinearLayout, myWallet, myCenter, myFlowPay, myFlowManager,
            myAddOil, myInvoice, mySafe, mySetting, myChangeAccount, tickling, zxAccount, shipHelper, myGoodPlate,
            myShipPalte, myAD, llUP, llBG, llSure;
    private RadioGroup businessTypeGroup;
    private RadioButton chuanzhu, huozhu;
    private ImageView userImage;
    private ImageView msgCenter;
    private RelativeLayout userDetails;
    private TextView txtUserName, txtUserPhone, txtUserRole, tvUP, showAgreement, yszc;
    /**
     * Static handle to the activity, assigned near the end of init(), so each init() run points it
     * at this instance.
     */
    public static NewFrameActivity instance;
    /**
     * Time of the last back press that showed the "press again" toast. It starts at 0, so the
     * first press is always treated as the first of a pair.
     */
    private long exitTime = 0;
    /**
     * Set to true only by versionHand when the server version is newer. The version row in the
     * drawer reads it to choose between opening the upgrade dialog and showing an "up to date"
     * toast.
     */
    private boolean canUp = false;
    private View viewAD;
    /**
     * Identity picked in the identity overlay: 0 means nothing picked, 1 comes from the chuanzhu
     * button and 2 from the huozhu button. The value is sent as-is in the "identity" parameter.
     */
    private int BussinessTypeValue = 0;
    /**
     * Fuel feature switch, read from the LocalData key "0". With insuranceSwitch it chooses the
     * category tabs in init(), and it also chooses the drawer's member styling and the target of
     * the user-details row. The code compares it against "0" and "1".
     */
    private String switch1 = "";
    /**
     * Insurance feature switch, read from the LocalData key "1". "0" hides the insurance menu row
     * and removes the insurance tab.
     */
    private String insuranceSwitch = "";
    private EditText editCode;
    private Button getCode;
    private TimeCount timeCount;
    private RelativeLayout rl_zx, rl_progress, rl_tishi;
    private ProgressBar download_progress;
    private TextView tv_progress;
    private RelativeLayout choiceSF;
    private UserInfoModel userInfoModel;
    /**
     * SMS code returned by the server in getCodeHand. The cancel-account confirm button compares
     * the typed text against it.
     */
    private String valiCode;
    /**
     * Set to the moment the SMS code arrived.
     */
    private Date getCodeDate;
    private TextView txtCancle, txtSubmit;
    private RelativeLayout conformRelative;
    // 显示更新日志
    private VersionModel versionModel;
    /**
     * Handles the fuel-switch response: stores the new switch value and rebuilds the screen.
     */
    Handler Hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 刷新UI
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("加油开关===", result);
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    JSONObject jsonObject1 = jsonobject.getJSONObject("result");
                    Boolean status = jsonObject1.getBoolean("status");
                    if (status) {
                        // The "data" value is re-parsed from its string form into a nested JSON
                        // object before "switch" is read.
                        JSONObject jsonObject = new JSONObject(jsonObject1.getString("data"));
                        switch1 = jsonObject.getString("switch");
                        // Persisting under key "0" makes the next onCreate read the same value
                        // back into switch1.
                        new LocalData().SaveData(NewFrameActivity.this, "0", switch1);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                } finally {
                    // init() runs in finally, so the categories and views are rebuilt even when
                    // the response could not be parsed. In that case the previous switch1 is used.
                    init();
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Stores ad settings from the server in LocalData under the keys "query", "detail", "detailx",
     * "ad_connect" and "ad_read", for other screens to read. Nothing on this screen changes.
     */
    Handler adHand = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 刷新UI
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("广告开关===", result);
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    JSONObject jsonObject1 = jsonobject.getJSONObject("result");
                    Boolean status = jsonObject1.getBoolean("status");
                    if (status) {
                        JSONObject jsonObject = new JSONObject(jsonObject1.getString("data"));
                        // getString is used for the three page values, so if any of them is
                        // missing, a JSONException skips all the saves.
                        String query_page = jsonObject.getString("query_page");
                        String details_page = jsonObject.getString("details_page");
                        String details_pagex = jsonObject.getString("details_pagex");
                        new LocalData().SaveData(getApplicationContext(), "query", query_page);
                        new LocalData().SaveData(getApplicationContext(), "detail", details_page);
                        new LocalData().SaveData(getApplicationContext(), "detailx", details_pagex);

                        // optString is used for these two switches, so a missing key does not
                        // abort the saves that come before it.
                        String ad_connect = jsonObject.optString("contactswitch");
                        String ad_read = jsonObject.optString("readswitch");
                        new LocalData().SaveData(getApplicationContext(), "ad_connect", ad_connect);
                        new LocalData().SaveData(getApplicationContext(), "ad_read", ad_read);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Shared timeout handler passed as the second handler to HttpPostThread for the SMS request.
     * It only shows a toast.
     */
    public Handler nethand = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 600) {
                Toast.makeText(getApplicationContext(), "网络请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Result of asking for an SMS code for the cancel-account overlay. On failure or timeout it
     * stops the 60 s countdown and makes the button usable again.
     */
    private Handler getCodeHand = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    JSONObject jsonObject1 = jsonobject.getJSONObject("result");
                    Boolean status = jsonObject1.getBoolean("status");
                    if (status) {
                        Toast.makeText(getApplicationContext(), "\"验证码\"已发送,请稍等！", Toast.LENGTH_SHORT).show();
                        // The code from the response is kept locally. The confirm button checks
                        // the typed code against this value before the cancel request is sent.
                        valiCode = jsonObject1.getString("code");
                        getCodeDate = new Date();
                    } else {
                        Toast.makeText(getApplicationContext(), "\"验证码\"获取失败", Toast.LENGTH_SHORT).show();
                        // Cancelling the timer stops TimeCount from ticking, so the label and
                        // background reset here are not overwritten on the next tick.
                        timeCount.cancel();
                        getCode.setText(R.string.getcode);
                        getCode.setBackgroundResource(R.drawable.pay_result_button_style);
                        getCode.setClickable(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {

                // On a timeout the label is reset and the button made clickable, but the
                // background set by TimeCount.onTick is not restored here.
                timeCount.cancel();
                getCode.setText(R.string.getcode);
                getCode.setClickable(true);
                Toast.makeText(getApplicationContext(), "网络请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * Result of the account-cancellation request. In both outcomes the overlay closes and the SMS
     * countdown stops.
     */
    Handler ZxHand = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("注销===", result);
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    JSONObject jsonObject1 = jsonobject.getJSONObject("result");
                    Boolean status = jsonObject1.getBoolean("status");
                    if (status) {
                        rl_zx.setVisibility(View.GONE);
                        timeCount.cancel();
                        getCode.setClickable(true);
                        // Starts the 3 s TishiCount. Its onFinish logs the user out locally and
                        // opens LoginActivity.
                        tishiCount.start();
                        // Blanking "id" makes later StringHelper.IsEmpty(uid) checks treat the
                        // user as logged out once uid is re-read, as onResume does.
                        new LocalData().SaveData(NewFrameActivity.this, "id", "");
                    } else {
                        // On failure the server's message is read from the "code" field, not
                        // "msg", and shown as a toast.
                        ToastUtils.show(NewFrameActivity.this, jsonObject1.getString("code"));
                        rl_zx.setVisibility(View.GONE);
                        timeCount.cancel();
                        getCode.setClickable(true);
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Turns the identity radio buttons into BussinessTypeValue. Any other checked id leaves the
     * previous value in place.
     */
    private RadioGroup.OnCheckedChangeListener mChangeRadio = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == chuanzhu.getId()) {
                BussinessTypeValue = 1;
                Log.e("改变为", "船东");
            } else if (checkedId == huozhu.getId()) {
                BussinessTypeValue = 2;
                Log.e("改变为", "货主");
            }
        }
    };
    private ImageView moreCategories;
    private CircleImageView myImg;
    private MyGridView allCategoriesGridView;
    private ImageView imgClose;
    private RelativeLayout allCategoriesLinear;
    private List<String> categories;
    private RelativeLayout showCategories;
    private RelativeLayout showCloseImg, showCategoriesHasMore;
    private DrawerLayout drawerDrawerLayout;
    /**
     * Custom tab strip that receives the category names, the fragment manager, the usable width
     * and the preferences that hold the last tab index.
     */
    private CategoryTabStrip tabs;
    /**
     * Screen width in pixels minus 12dp, computed in init() and used to size the tab strip and the
     * close-image area.
     */
    private int width;
    /**
     * Tab index passed in through the "showIndex" Intent extra. -1 means no tab was requested.
     */
    private int showTabIndex;
    private TishiCount tishiCount;
    /**
     * Handles the user-info response sent from init() and onResume(). It caches the user in
     * fields, LocalData and UserInfoDatabase, then styles the drawer header through SetUserInfo().
     */
    Handler userhand = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("saassa121212", result);
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    JSONObject jsonObject1 = jsonobject.getJSONObject("result");
                    Boolean status = jsonObject1.getBoolean("status");
                    if (status) {
                        // Assigns the shared userInfoModel field. The get-code button later reads
                        // the mobile number from it.
                        userInfoModel = JsonHelper.fromJsonToJava(jsonObject1.getJSONObject("user"),
                                UserInfoModel.class);
                        JSONObject jsonObject = null;
                        String is_identity = null;
                        String is_member = null;
                        String member_grade = null;
                        String coupon = null;
                        String coupon_price = null;
                        String identity_id = null;
                        // The "user" object is turned into a string and parsed again to get a
                        // plain JSONObject for the flag fields.
                        jsonObject = new JSONObject(String.valueOf(jsonObject1.getJSONObject("user")));

                        // getString throws when "is_switch" is absent, and that skips everything
                        // below, including the database write and SetUserInfo().
                        String is_switch = jsonObject.getString("is_switch");
                        new LocalData().SaveData(getApplicationContext(), "is_switch", is_switch);


                        // optString is used for these fields, so missing keys do not abort the
                        // chain of saves that follows.
                        is_identity = jsonObject.optString("is_identity");
                        is_member = jsonObject.optString("is_member");
                        member_grade = jsonObject.optString("member_grade");
                        coupon = jsonObject.optString("coupon");
                        coupon_price = jsonObject.optString("coupon_price");
                        identity_id = jsonObject.optString("identity_id");

                        new LocalData().SaveData(getApplicationContext(), "is_identity", is_identity);
                        new LocalData().SaveData(getApplicationContext(), "is_member", is_member);
                        new LocalData().SaveData(getApplicationContext(), "member_grade", member_grade);
                        new LocalData().SaveData(getApplicationContext(), "coupon", coupon);
                        new LocalData().SaveData(getApplicationContext(), "coupon_price", coupon_price);
                        new LocalData().SaveData(getApplicationContext(), "identity_id", identity_id);

                        // A member flag that is missing, the literal "null" or "0" counts as not a
                        // member, and the plain background is used.
                        if (is_member == null || is_member.equals("null") || is_member.equals("0")) {
                            llBG.setBackground(getResources().getDrawable(R.drawable.user_bg_pic));
                        } else {

                            // For members, switch1 decides the styling. With "0" the header shows
                            // the plain background, its click is disabled, and the fuel and
                            // invoice rows and the arrow are hidden. With "1" they are shown. With
                            // any other value nothing changes.
                            if ("0".equals(switch1)) {
                                llBG.setBackground(getResources().getDrawable(R.drawable.user_bg_pic));
                                llBG.setEnabled(false);
                                myAddOil.setVisibility(View.GONE);
                                myInvoice.setVisibility(View.GONE);
                                ivArrow.setVisibility(View.GONE);
                            } else if ("1".equals(switch1)) {

                                myAddOil.setVisibility(View.VISIBLE);
                                myInvoice.setVisibility(View.VISIBLE);
                                ivArrow.setVisibility(View.VISIBLE);
                                llBG.setEnabled(true);
                                // Grades "1" to "6" each pick a matching VIP background. For
                                // example, member_grade "3" selects h_vip3_pic. Any other grade
                                // leaves the background as it was.
                                if (member_grade.equals("1")) {
                                    llBG.setBackground(getResources().getDrawable(R.drawable.h_vip1_pic));
                                } else if (member_grade.equals("2")) {
                                    llBG.setBackground(getResources().getDrawable(R.drawable.h_vip2_pic));
                                } else if (member_grade.equals("3")) {
                                    llBG.setBackground(getResources().getDrawable(R.drawable.h_vip3_pic));
                                } else if (member_grade.equals("4")) {
                                    llBG.setBackground(getResources().getDrawable(R.drawable.h_vip4_pic));
                                } else if (member_grade.equals("5")) {
                                    llBG.setBackground(getResources().getDrawable(R.drawable.h_vip5_pic));
                                } else if (member_grade.equals("6")) {
                                    llBG.setBackground(getResources().getDrawable(R.drawable.h_vip6_pic));
                                }
                            }
                        }

                        // Insert-or-update keyed by the user id, so SetUserInfo(), which reads the
                        // row back by uid, sees the fresh data.
                        UserInfoDatabase infodb = new UserInfoDatabase(getApplicationContext());
                        boolean result_ = infodb.Exist(userInfoModel.getId());
                        if (result_) {
                            infodb.update(userInfoModel);
                        } else {
                            infodb.Insert(userInfoModel);
                        }
                        Log.e("1234564===", userInfoModel.getUsername() + "  "
                                + userInfoModel.getBusiness_type_name());
                        SetUserInfo();
                    } else {
                        // On a false status the message comes from the top-level "msg", not from
                        // inside "result".
                        Toast.makeText(getApplicationContext(), jsonobject.getString("msg"),
                                Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            } else if (msg.what == 600) {
                Toast.makeText(getApplicationContext(), "网络请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Backs the "exitIndex" entry that init() reads to reopen the tab last shown. It is also
     * handed to the tab strip.
     */
    private SharedPreferences exitIndexPreferences;
    /**
     * Handles the restriction check sent from onResume(). A false status opens a dialog that
     * offers to dial a number or go back to login.
     */
    Handler getProhibitHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {

                    JSONObject jsonobject = new JSONObject(result);
                    JSONObject jsonObject1 = jsonobject.getJSONObject("result");
                    Boolean status = jsonObject1.getBoolean("status");
                    // Only a false status opens the dialog. A true status does nothing.
                    if (!status) {
                        BaseDialog dialog = BaseDialogManager.getInstance(NewFrameActivity.this);
                        // A non-repeated back key in the dialog dismisses it and also finishes
                        // this activity. Returning false leaves the key event unconsumed.
                        dialog.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                    dialog.dismiss();
                                    finish();
                                }
                                return false;
                            }
                        });
                        String msgs = jsonObject1.getString("msg");
                        dialog.setMessage(msgs);
                        // The "data" field holds the number that the "拨打" button puts into a tel:
                        // URI for ACTION_DIAL. The dialer opens with it and nothing is called
                        // automatically.
                        final String data = jsonObject1.getString("data");
                        dialog.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(
                                        Intent.ACTION_DIAL,
                                        Uri.parse("tel:" + data));
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        // The "登录" button clears the stored id and is_switch before opening
                        // LoginActivity, so the user returns here logged out.
                        dialog.setNegativeButton("登录", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                new LocalData().ClearData(getApplicationContext(), "id");
                                new LocalData().ClearData(getApplicationContext(), "is_switch");
                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        dialog.show();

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
    // 消息提供通知
    private TextView hasReadMsg;
    /**
     * Shows or hides the unread-message badge according to the server's has_unread flag.
     */
    Handler getNitifyInfoHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    JSONObject jsonObject1 = jsonobject.getJSONObject("result");
                    if (jsonObject1 != null) {
                        // getBoolean throws when "has_unread" is missing. The exception is caught,
                        // and the badge keeps its previous visibility.
                        Boolean status = jsonObject1.getBoolean("has_unread");
                        if (status) {
                            hasReadMsg.setVisibility(View.VISIBLE);
                        } else {
                            hasReadMsg.setVisibility(View.GONE);
                        }
                    } else {
                        hasReadMsg.setVisibility(View.GONE);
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
     * Result of submitting the identity choice. On success it hides the identity overlay and
     * fetches user info again so the role label can change.
     */
    Handler regHand = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                try {
                    String result = String.valueOf(msg.obj);
                    Log.e("result", result);
                    JSONObject jsonobject = new JSONObject(result);
                    JSONObject jsonObject1 = jsonobject.getJSONObject("result");
                    Boolean status = jsonObject1.getBoolean("status");
                    if (status) {
                        Toast.makeText(getApplicationContext(),
                                jsonObject1.getString("msg"), Toast.LENGTH_LONG)
                                .show();
                        choiceSF.setVisibility(View.GONE);
                        List<String> paramsList = new ArrayList<String>();
                        // A new access token is built for the follow-up request, and the reply
                        // goes to updateuserhand rather than userhand.
                        paramsList.add("access_token:" + getAccessToken());
                        ThreadPoolUtils.execute(new HttpPostThread(
                                updateuserhand, APIAdress.UserClass,
                                APIAdress.GetUserInfoMethod, paramsList));

                    } else {
                        Toast.makeText(getApplicationContext(),
                                jsonObject1.getString("msg"), Toast.LENGTH_LONG)
                                .show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };
    /**
     * Lighter version of userhand used after the identity choice. It saves the user to the
     * database and updates only the role text.
     */
    Handler updateuserhand = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    JSONObject jsonObject1 = jsonobject.getJSONObject("result");
                    Boolean status = jsonObject1.getBoolean("status");
                    if (status) {
                        // This local variable hides the field of the same name, so the shared
                        // userInfoModel field is not changed here.
                        UserInfoModel userInfoModel = JsonHelper.fromJsonToJava(
                                jsonObject1.getJSONObject("user"), UserInfoModel.class);

                        UserInfoDatabase infodb = new UserInfoDatabase(getApplicationContext());
                        boolean result_ = infodb.Exist(userInfoModel.getId());
                        if (result_) {
                            infodb.update(userInfoModel);
                        } else {
                            infodb.Insert(userInfoModel);
                        }
                        // The role label takes the business type name straight from the response
                        // instead of looking it up through BusinessTypeDatabase as SetUserInfo()
                        // does.
                        txtUserRole.setText(userInfoModel.getBusiness_type_name());
                    } else {
                        Toast.makeText(getApplicationContext(), jsonobject.getString("msg"),
                                Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            } else if (msg.what == 600) {
                Toast.makeText(getApplicationContext(), "网络请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Gives many views their own anonymous click listeners, most of them matching cases in
     * onClick(View). A View holds one OnClickListener, so each setOnClickListener here replaces
     * whatever was set before, including the activity itself set in init().
     */
    private void setUpClick() {
        userImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the drawer also hides the soft keyboard, but only when the window
                // already has a decor view.
                drawerDrawerLayout.openDrawer(Gravity.LEFT);
                if (getWindow().peekDecorView() != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(userImage.getWindowToken(), 0);
                }
            }
        });
        msgCenter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Logged-in users go to AuthenticationActivity. Guests go to LoginActivity with
                // need_login set.
                if (!StringHelper.IsEmpty(uid)) {

                    drawerDrawerLayout.closeDrawer(Gravity.LEFT);
                    intent = new Intent(context, AuthenticationActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("need_login", true);
                    startActivity(intent);
                }
            }
        });

        userDetails.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (!StringHelper.IsEmpty(uid)) {
                    drawerDrawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("need_login", true);
                    startActivity(intent);
                }
            }
        });

        moreCategories.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                drawerDrawerLayout.closeDrawer(Gravity.LEFT);
                allCategoriesLinear.setVisibility(View.VISIBLE);
            }
        });

        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerDrawerLayout.closeDrawer(Gravity.LEFT);
                allCategoriesLinear.setVisibility(View.GONE);
            }
        });

        unLoginLinearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerDrawerLayout.closeDrawer(Gravity.LEFT);
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("need_login", true);
                startActivity(intent);
            }
        });
        shipHelper.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                drawerDrawerLayout.closeDrawer(Gravity.LEFT);
                intent = new Intent(context, ShipHelperActivity.class);
                startActivity(intent);
            }
        });
        myShipPalte.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                drawerDrawerLayout.closeDrawer(Gravity.LEFT);
            }
        });
        myGoodPlate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                drawerDrawerLayout.closeDrawer(Gravity.LEFT);
            }
        });
        myWallet.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (!StringHelper.IsEmpty(uid)) {
                    drawerDrawerLayout.closeDrawer(Gravity.LEFT);
                    intent = new Intent(context, MyWalletActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("need_login", true);
                    startActivity(intent);
                }
            }
        });
        myFlowPay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (!StringHelper.IsEmpty(uid)) {
                    drawerDrawerLayout.closeDrawer(Gravity.LEFT);
                    intent = new Intent(context, FlowActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("need_login", true);
                    startActivity(intent);
                }
            }
        });
        myFlowManager.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                drawerDrawerLayout.closeDrawer(Gravity.LEFT);
            }
        });
        myAD.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (!StringHelper.IsEmpty(uid)) {
                    drawerDrawerLayout.closeDrawer(Gravity.LEFT);
                    intent = new Intent(context, MyAdActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("need_login", true);
                    startActivity(intent);
                }
            }
        });
        myAddOil.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (!StringHelper.IsEmpty(uid)) {
                    drawerDrawerLayout.closeDrawer(Gravity.LEFT);
                    intent = new Intent(context, MyResvRecordActivity.class);
                    // Started with request code 100, so onActivityResult can switch to tab 3 when
                    // this screen returns RESULT_OK with no data.
                    startActivityForResult(intent, 100);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("need_login", true);
                    startActivity(intent);
                }
            }
        });
        // mySafe
        mySafe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                if (!StringHelper.IsEmpty(uid)) {
                    drawerDrawerLayout.closeDrawer(Gravity.LEFT);
                    intent = new Intent(context, MyInsuranceListActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("need_login", true);
                    startActivity(intent);
                }
            }
        });
        // myInvoice
        myInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                if (!StringHelper.IsEmpty(uid)) {
                    drawerDrawerLayout.closeDrawer(Gravity.LEFT);
                    intent = new Intent(context, MyInvoiceActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("need_login", true);
                    startActivity(intent);
                }
            }
        });
        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download needs both storage permissions. Without them the permissions are
                // requested and the dialog stays open, and the result arrives in
                // onRequestPermissionsResult under PERMISSION_REQUEST_CODE2.
                if (!PermissionUtils.checkPermissionsGroup(NewFrameActivity.this, permission2)) {
                    PermissionUtils.requestPermissions(NewFrameActivity.this, permission2, PERMISSION_REQUEST_CODE2);
                } else {
                    conformRelative.setVisibility(View.GONE);
                    downLoadApk();
                }
            }
        });
        txtCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                conformRelative.setVisibility(View.GONE);

            }
        });
        tickling.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (!StringHelper.IsEmpty(uid)) {
                    drawerDrawerLayout.closeDrawer(Gravity.LEFT);
                    intent = new Intent(context, TicklingActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("need_login", true);
                    startActivity(intent);
                }
            }
        });
        // Second listener on msgCenter. It replaces the one set near the top of this method, so
        // taps open MessageActivity with no login check.
        msgCenter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent = new Intent(context, MessageActivity.class);
                startActivity(intent);

            }
        });
        mySetting.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent = new Intent(context, SettingActivity.class);
                startActivity(intent);
            }
        });
        // Local logout: clears id, is_identity and is_switch, shows the guest header, then opens
        // LoginActivity. The in-memory uid is not cleared here and only changes when onResume
        // reads it again.
        myChangeAccount.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                new LocalData().ClearData(getApplicationContext(), "id");
                new LocalData().ClearData(getApplicationContext(), "is_identity");
                new LocalData().ClearData(getApplicationContext(), "is_switch");
                loginedLinearLayout.setVisibility(View.GONE);
                unLoginLinearLayout.setVisibility(View.VISIBLE);
                myImg.setImageResource(R.drawable.user);
                txtUserRole.setText("游客");
                intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
            }
        });
        // Shows the cancel-account overlay. The SMS code and the cancel request are sent from its
        // own buttons, which are wired in init().
        zxAccount.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                rl_zx.setVisibility(View.VISIBLE);
                drawerDrawerLayout.closeDrawer(Gravity.LEFT);
            }

        });

        showAgreement.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent = new Intent(NewFrameActivity.this, AgreementActivity.class);
                intent.putExtra("where","YHFW");
                startActivity(intent);
            }
        });
        yszc.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent = new Intent(NewFrameActivity.this, AgreementActivity.class);
                intent.putExtra("where","YS");
                startActivity(intent);
            }
        });

    }


    // \u53ef\u5347\u7ea7\u7248\u672c\u5217\u8868
    private LinearLayout updateLinearlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before init() so that the findViewById calls in init() can succeed.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_frame);
        // Registered under "main" in the shared activity map, so exit() can destroy this activity
        // together with the others.
        ActivityManagerApplication.addDestoryActivity(this, "main");
        uid = new LocalData().GetStringData(context, "id");
        // Both feature switches must be loaded before init(), because init() builds the category
        // list from them.
        switch1 = new LocalData().GetStringData(context, "0");
        insuranceSwitch = new LocalData().GetStringData(context, "1");
        init();


        /**
         * 登录时，显示注销账号。如果登录状态为false，则隐藏注销账号
         */
        if (StringHelper.IsEmpty(uid)) {
            // Guests do not see the cancel-account row. onResume applies the same rule on every
            // return.
            zxAccount.setVisibility(View.GONE);
        }
        // These progress views are looked up after init(), so they exist only once onCreate
        // finishes. MyReceiver writes to them.
        rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);
        download_progress = (ProgressBar) findViewById(R.id.download_progress);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        rl_tishi = (RelativeLayout) findViewById(R.id.rl_tishi);
        // 拦截点击，防止穿透到下层
        rl_tishi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });


        // 3 s total with 1 s ticks. It is started only after a successful account cancellation in
        // ZxHand.
        tishiCount = new TishiCount(3000, 1000);
        /**
         * 接收Service里面更新文件的进度
         */
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ljq.activity.CountService");
        // Listens for the broadcast action that carries download progress. A broadcast with this
        // action is handled by MyReceiver.
        registerReceiver(receiver, filter);
    }

    /**
     * After the cancellation notice is shown, logs the user out locally and moves to LoginActivity
     * when the countdown ends. Ticks are only logged.
     */
    class TishiCount extends CountDownTimer {
        public TishiCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Clears the same three LocalData keys as the switch-account row, then resets the
            // header to the guest state.
            rl_tishi.setVisibility(View.GONE);
            new LocalData().ClearData(getApplicationContext(), "id");
            new LocalData().ClearData(getApplicationContext(), "is_identity");
            new LocalData().ClearData(getApplicationContext(), "is_switch");
            loginedLinearLayout.setVisibility(View.GONE);
            unLoginLinearLayout.setVisibility(View.VISIBLE);
            myImg.setImageResource(R.drawable.user);
            txtUserRole.setText("游客");
            // cancel() here comes after the countdown has already finished.
            tishiCount.cancel();
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(intent);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            Log.e("========", millisUntilFinished / 1000 + "秒");
        }
    }


    /**
     * Returns false and shows a toast when the phone is empty or fails StringHelper.isMobile. Only
     * a non-empty number that passes the check returns true.
     */
    private boolean valiPhone(String phone) {
        if (phone.equalsIgnoreCase("")) {

            Toast.makeText(getApplicationContext(), "\"手机号码\"不能为空!", Toast.LENGTH_SHORT)
                    .show();
            return false;

        } else if (!StringHelper.isMobile(phone)) {

            Toast.makeText(getApplicationContext(), "\"手机号码\"格式不正确!", Toast.LENGTH_SHORT)
                    .show();
            return false;
        }

        return true;
    }

    /**
     * Builds the screen: chooses the categories from the two switches, binds the drawer and
     * overlay views, sizes the tab strip, selects a starting tab and sends the user-info, version
     * and ad requests. It runs from onCreate and again from Hand, so every run rebinds the views
     * and creates new listeners, timers and requests.
     */
    private void init() {
        Log.e("aaaaaaaswitch", switch1 + "");
        /**
         * 可添加业务项目，在categories添加
         */
        categories = new ArrayList<>();
        // Four combinations give three to five tabs. For example, switch1 "1" with insuranceSwitch
        // "0" gives 找船, 找货, 定位 and 加油. A value other than "0" or "1" matches no branch and leaves
        // the list empty.
        if (switch1.equals("0") && insuranceSwitch.equals("0")) {
            categories.add("找船");
            categories.add("找货");
            categories.add("定位");
        } else if (switch1.equals("1") && insuranceSwitch.equals("0")) {
            categories.add("找船");
            categories.add("找货");
            categories.add("定位");
            categories.add("加油");
        } else if (switch1.equals("0") && insuranceSwitch.equals("1")) {
            categories.add("找船");
            categories.add("找货");
            categories.add("定位");
            categories.add("货险");
        } else if (switch1.equals("1") && insuranceSwitch.equals("1")) {
            {
                categories.add("找船");
                categories.add("找货");
                categories.add("定位");
                categories.add("加油");
                categories.add("货险");
            }
        }

        // Pauses the calling thread, which is the UI thread here, for 200 ms before the views are
        // looked up.
        try {
            Thread.sleep(200);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        fragmentManager = getSupportFragmentManager();
        showAgreement = (TextView) findViewById(R.id.showAgreement);
        yszc = (TextView) findViewById(R.id.yszc);
        showAgreement.setOnClickListener(NewFrameActivity.this);
        yszc.setOnClickListener(NewFrameActivity.this);

        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        width = display.widthPixels;
        // For example, on a 1080-pixel-wide screen at density 3, the 12dp margin is 36 px, so
        // width becomes 1044.
        width -= DensityUtil.dip2px(context, 12);
        loginedLinearLayout = (LinearLayout) findViewById(R.id.loginedLinearLayout);
        unLoginLinearLayout = (LinearLayout) findViewById(R.id.unLoginLinearLayout);

        unLoginLinearLayout.setOnClickListener(this);
        ivArrow = (ImageView) findViewById(R.id.ivArrow);
        // 船务助手
        shipHelper = (LinearLayout) findViewById(R.id.shipHelper);
        // The ship-helper row is always hidden, whatever its click handler does.
        shipHelper.setVisibility(View.GONE);
        shipHelper.setOnClickListener(this);
        myShipPalte = (LinearLayout) findViewById(R.id.myShipPlate);
        myShipPalte.setOnClickListener(this);
        myGoodPlate = (LinearLayout) findViewById(R.id.myGoodPlate);
        myGoodPlate.setOnClickListener(this);
        myWallet = (LinearLayout) findViewById(R.id.myWallet);
        myWallet.setOnClickListener(this);
        myCenter = (LinearLayout) findViewById(R.id.myCenter);
        myCenter.setOnClickListener(this);
        myFlowPay = (LinearLayout) findViewById(R.id.myFlowPay);
        myFlowPay.setOnClickListener(this);
        myFlowManager = (LinearLayout) findViewById(R.id.myFlowManager);
        myFlowManager.setOnClickListener(this);
        myAD = (LinearLayout) findViewById(R.id.llAD);
        viewAD = findViewById(R.id.viewAD);
        myAD.setOnClickListener(this);
        myAddOil = (LinearLayout) findViewById(R.id.myAddOil);
        myAddOil.setOnClickListener(this);
        mySafe = (LinearLayout) findViewById(R.id.mySafe);
        mySafe.setOnClickListener(this);
        // Only the exact value "0" hides the insurance row. Any other value leaves it visible.
        if (insuranceSwitch.equals("0")) {
            mySafe.setVisibility(View.GONE);
        }
        myInvoice = (LinearLayout) findViewById(R.id.myInvoice);
        myInvoice.setOnClickListener(this);
        mySetting = (LinearLayout) findViewById(R.id.mySetting);
        mySetting.setOnClickListener(this);
        myChangeAccount = (LinearLayout) findViewById(R.id.myChangeAccount);
        myChangeAccount.setOnClickListener(this);
        tickling = (LinearLayout) findViewById(R.id.tickling);
        tickling.setOnClickListener(this);
        zxAccount = (LinearLayout) findViewById(R.id.zxAccount);
        zxAccount.setOnClickListener(this);
        llUP = (LinearLayout) findViewById(R.id.llVersion);
        tvUP = (TextView) findViewById(R.id.tvVersion);
        llBG = (LinearLayout) findViewById(R.id.llBG);
        editCode = (EditText) findViewById(R.id.editCode);
        rl_zx = (RelativeLayout) findViewById(R.id.rl_zx);
        rl_zx.setOnClickListener(this);

        // 60 s in 1 s steps. Each tick shows the remaining seconds on getCode, and the finish
        // restores it as a resend button.
        timeCount = new TimeCount(60000, 1000);
        getCode = (Button) rl_zx.findViewById(R.id.getCode);
        // Requests an SMS code for the logged-in user's mobile number. The countdown starts and
        // the button is disabled before the request, so repeated taps cannot send a second
        // request.
        getCode.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                timeCount.start();
                getCode.setClickable(false);
                List<String> paramsList = new ArrayList<String>();
                // Reads the mobile number from userInfoModel, so this relies on userhand or
                // SetUserInfo() having loaded the user first.
                paramsList.add("telephone:" + userInfoModel.getMobile());
                Log.e("ccccccccccc", String.valueOf(paramsList));
                ThreadPoolUtils.execute(new HttpPostThread(getCodeHand, nethand,
                        APIAdress.MobileSmsClass,
                        APIAdress.SendLoginValidCodeMethod, paramsList));

            }
        });
        // Confirms cancellation. The typed code must match the one received in getCodeHand, and
        // only then is the server request sent.
        rl_zx.findViewById(R.id.tv_zx).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The mismatch check runs before the empty check. Until a code has arrived,
                // valiCode is null, and any input, empty or not, fails the first check.
                if (!editCode.getText().toString().equals(valiCode)) {

                    Toast.makeText(context, "请输入正确的验证码",
                            Toast.LENGTH_SHORT).show();
                    return;
                } else if (editCode.length() == 0) {

                    Toast.makeText(context, "请输入正确的验证码",
                            Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    List<String> paramsList = new ArrayList<>();
                    paramsList.add("access_token:" + getAccessToken());
                    paramsList.add("code:" + editCode.getText().toString());
                    ThreadPoolUtils.execute(new HttpPostThread(ZxHand,
                            APIAdress.UserClass,
                            APIAdress.cancel_account, paramsList));

                }

            }
        });
        // Cancel resets the code button and countdown and hides the overlay. The typed code and
        // valiCode are kept.
        rl_zx.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getCode.setText(R.string.getcode);
                rl_zx.setVisibility(View.GONE);
                timeCount.cancel();
                getCode.setClickable(true);

            }
        });
        //身份选择
        choiceSF = (RelativeLayout) findViewById(R.id.choiceSF);
        businessTypeGroup = (RadioGroup) findViewById(R.id.BusinessTypeGroup);
        chuanzhu = (RadioButton) findViewById(R.id.chuanzhu);
        huozhu = (RadioButton) findViewById(R.id.huozhu);
        llSure = (LinearLayout) findViewById(R.id.llSure);
        businessTypeGroup.setOnCheckedChangeListener(mChangeRadio);
        // Submits the chosen identity. A value of 0 means no radio button was picked, and only a
        // toast is shown.
        llSure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (BussinessTypeValue == 0) {
                    Toast.makeText(NewFrameActivity.this, "\"身份\"至少选择一个！", Toast.LENGTH_SHORT).show();
                } else {
                    List<String> paramsList = new ArrayList<String>();
                    paramsList.add("access_token:" + getAccessToken());
                    paramsList.add("identity:" + BussinessTypeValue);
                    ThreadPoolUtils.execute(new HttpPostThread(regHand, APIAdress.UserClass,
                            APIAdress.CHOICE_SF, paramsList));
                }
            }
        });
        // Taps on the overlay's background only repeat the reminder, so the overlay cannot be
        // dismissed without a choice.
        choiceSF.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(context, "\"身份\"至少选择一个！", Toast.LENGTH_SHORT).show();
            }
        });
        // The version row opens the upgrade dialog only after versionHand has found a newer
        // version. That same step also sets versionModel, which downLoadApk reads.
        llUP.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (canUp) {
                    drawerDrawerLayout.closeDrawer(Gravity.LEFT);
                    conformRelative.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(context, "当前为最新版本", Toast.LENGTH_SHORT).show();
                }
            }
        });
        hasReadMsg = (TextView) findViewById(R.id.hasReadMsg);
        updateLinearlayout = (LinearLayout) findViewById(R.id.updateLinearlayout);
        // Private preferences file "exitIndex", holding the tab index to restore.
        exitIndexPreferences = getSharedPreferences("exitIndex", MODE_PRIVATE);
        conformRelative = (RelativeLayout) findViewById(R.id.conformRelative);
        conformRelative.setOnClickListener(this);
        txtSubmit = (TextView) findViewById(R.id.txtSubmit);
        txtCancle = (TextView) findViewById(R.id.txtCancle);
        txtSubmit.setOnClickListener(this);
        txtCancle.setOnClickListener(this);

        showCloseImg = (RelativeLayout) findViewById(R.id.showCloseImg);
        // The close-image area is a quarter of the usable width plus 2 px, anchored to the right.
        // With width 1044 it is 261 + 2 = 263 px wide.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width / 4 + 2,
                RelativeLayout.LayoutParams.FILL_PARENT);
        p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        showCloseImg.setLayoutParams(p);

        showCategories = (RelativeLayout) findViewById(R.id.showCategories);
        showCategoriesHasMore = (RelativeLayout) findViewById(R.id.showCategoriesHasMore);

        allCategoriesLinear = (RelativeLayout) findViewById(R.id.allCategories);
        allCategoriesGridView = (MyGridView) findViewById(R.id.allCategoriesGridView);
        drawerDrawerLayout = (DrawerLayout) findViewById(R.id.drawerDrawerLayout);
        // The DrawerLayout itself gets no click listener.
        drawerDrawerLayout.setOnClickListener(null);
        imgClose = (ImageView) findViewById(R.id.imgClose);
        moreCategories = (ImageView) findViewById(R.id.icon_category);
        myImg = (CircleImageView) findViewById(R.id.myImg);
        txtUserName = (TextView) findViewById(R.id.txtUserName);
        txtUserPhone = (TextView) findViewById(R.id.txtUserPhone);
        txtUserRole = (TextView) findViewById(R.id.userRole);
        userImage = (ImageView) findViewById(R.id.userImage);
        userImage.setOnClickListener(this);
        msgCenter = (ImageView) findViewById(R.id.msgCenter);
        msgCenter.setOnClickListener(this);
        userDetails = (RelativeLayout) findViewById(R.id.userDtails);
        userDetails.setOnClickListener(this);
        tabs = (CategoryTabStrip) findViewById(R.id.category_strip);

        imgClose.setOnClickListener(this);
        moreCategories.setOnClickListener(this);
        llZJ = (LinearLayout) findViewById(R.id.llZJ);

        // 跳轉到足迹界面
        llZJ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringHelper.IsEmpty(uid)) {
                    Intent intent = new Intent(NewFrameActivity.this, FootprintActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("need_login", true);
                    startActivity(intent);
                }
            }
        });


        // The single-row category bar is shown and the "has more" variant hidden before the tab
        // strip is filled.
        showCategories.setVisibility(View.VISIBLE);
        showCategoriesHasMore.setVisibility(View.GONE);
        // The tab strip is filled from the same categories list that the grid below copies, so the
        // tab and grid positions match.
        tabs.init(categories, fragmentManager, width, exitIndexPreferences);

        List<String> allCategories = new ArrayList<>();
        allCategories.addAll(categories);
        allCategoriesGridView.setAdapter(new MyGridAdapter(this, allCategories));
        // The user-info request is sent only when a username is stored. Otherwise the role text
        // shows the guest label.
        String username = new LocalData().GetStringData(context, "username");
        if (StringHelper.IsEmpty(username)) {
            Log.e("saassa", "1111");
            txtUserRole.setText("游客");
        } else {
            Log.e("saassa", "2222");
            List<String> paramsList = new ArrayList<String>();
            paramsList.add("access_token:" + getAccessToken());
            ThreadPoolUtils.execute(new HttpPostThread(userhand, APIAdress.UserClass,
                    APIAdress.GetUserInfoMethod, paramsList));
        }

        // The tab chosen here must exist in the strip, so nothing is selected when the category
        // list is empty.
        if (categories.size() > 0) {
            showTabIndex = getIntent().getIntExtra("showIndex", -1);
            String back = new LocalData().GetStringData(getApplicationContext(), "jump");
            Log.e("qqqqqqq", back);
            // A stored "jump" flag other than "no" forces tab 2 once. It is reset to "no" first,
            // so later init() runs fall back to the normal rules.
            if (back!=null&&!back.equals("")&&!back.equals("no")){
                new LocalData().SaveData(getApplicationContext(), "jump", "no");
                tabs.showSelectCategory(2);
            }else {
                // An explicit showIndex extra wins over the saved index. Only values of 0 and
                // above count, and the default -1 falls through.
                if (showTabIndex >= 0) {
                    tabs.showSelectCategory(showTabIndex);
                } else {
                    String exitIndex = exitIndexPreferences.getString("exitIndex", "0");
                    // With insurance off, a saved index of "3" is replaced by tab 0. Any other
                    // saved value is parsed and used as-is, so "2" selects tab 2.
                    if (insuranceSwitch.equals("0") && exitIndex.equals("3")) {
                        tabs.showSelectCategory(Integer.parseInt("0"));
                    } else {
                        tabs.showSelectCategory(Integer.parseInt(exitIndex));
                    }
                }
            }
        }
        // Applied after the drawer is looked up, because the helper reads the drawer's first two
        // children.
        setTranslucentForDrawerLayout(this, drawerDrawerLayout);

        /*
         * 检查版本升级
		 */
        ThreadPoolUtils.execute(new HttpPostThread(versionHand, APIAdress.VersionClass,
                APIAdress.GetLatestVersionMethod, null));
        // The static handle is assigned after the version request is queued and before the ad
        // request.
        instance = this;
		/*
		 * 广告
		 */
        ThreadPoolUtils.execute(new HttpPostThread(adHand, APIAdress.ShipClass,
                APIAdress.AD_OC, null));
        // Resets the "ad" flag in LocalData to "no" every time init() runs.
        new LocalData().SaveData(getApplicationContext(), "ad", "no");
    }

    // 6.0系统权限管理
    public static final int PERMISSION_REQUEST_CODE = 0;
    /**
     * Request codes that pair each permission request with its branch in
     * onRequestPermissionsResult. Code 1 goes with the storage permissions in permission2, which
     * the download path requires.
     */
    public static final int PERMISSION_REQUEST_CODE2 = 1;
    String[] permission = new String[]{Manifest.permission.READ_PHONE_STATE};
    String[] permission2 = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * On a denial, shows a dialog that links to the app's settings page. On a grant nothing more
     * happens here, so the user taps the download button again to start.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A single refused entry in grantResults counts as a denial. An empty result array leaves
        // isAllGranted true, and no dialog appears.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean isAllGranted = true;
            // 判断是否已经授予权限
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (!isAllGranted) {
                // 弹出对话框告诉用户需要打开这些权限。
                showPermissionDialog();
            }
        } else if (requestCode == PERMISSION_REQUEST_CODE2) {
            boolean isAllGranted = true;
            // 判断是否已经授予权限
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (!isAllGranted) {
                // 弹出对话框告诉用户需要打开这些权限。
                showPermissionDialog2();
            }
        }


    }

    //跳转到应用的设置界面

    private void showPermissionDialog() {
        // The dialog text joins the app name with the phone-state string resource.
        BaseDialog dialog = BaseDialogManager.getInstance(NewFrameActivity.this);
        dialog.setMessage(getString(R.string.app_name) + getString(R.string.phone_state));
        dialog.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                Intent intent = new Intent();
                // Opens this package's system details page. The new-task, no-history and
                // exclude-from-recents flags keep the settings screen out of this task's back
                // stack and out of recents.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + NewFrameActivity.this.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                NewFrameActivity.this.startActivity(intent);
                dialogInterface.dismiss();
            }
        });
        dialog.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Shown for a storage-permission denial. Its text and buttons are the same as
     * showPermissionDialog's.
     */
    private void showPermissionDialog2() {
        BaseDialog dialog = BaseDialogManager.getInstance(NewFrameActivity.this);
        dialog.setMessage(getString(R.string.app_name) + getString(R.string.phone_state));
        dialog.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + NewFrameActivity.this.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                NewFrameActivity.this.startActivity(intent);
                dialogInterface.dismiss();
            }
        });
        dialog.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Logged-in user id, read from the LocalData key "id" in onCreate and again in every onResume.
     * An empty value means a guest for the login checks in the click handlers.
     */
    private String uid;

    /**
     * Turns each changelog line into a 15sp dark-grey TextView with a 12dp top margin and appends
     * it to the upgrade dialog. Existing rows are not removed, so each call adds more lines.
     */
    private void addTextView(String[] content) {
        for (int i = 0; i < content.length; i++) {
            TextView text = new TextView(getApplicationContext());
            text.setText(content[i]);
            text.setTextSize(15);
            text.setTextColor(Color.parseColor("#333333"));
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            p.setMargins(0, DensityUtil.dip2px(getApplicationContext(), 12), 0,
                    0);
            text.setLayoutParams(p);
            updateLinearlayout.addView(text);
        }
    }

    /**
     * Starts UpdateService with the app-name resource and the download URL. Progress comes back
     * through the broadcast that MyReceiver handles.
     */
    protected void downLoadApk() {
        /*
         * 需要下載
		 */
        Thread downLodeThread = new Thread() {
            @Override
            public void run() {
				/*
				 * 在此開始更新版本
				 */
                Intent msercive = new Intent(NewFrameActivity.this, UpdateService.class);
                msercive.putExtra("titleId",R.string.app_name);
                // Reads versionModel, which only versionHand sets, so this relies on the version
                // check having succeeded.
                msercive.putExtra("downloadUrl",versionModel.getDownload_url());
                startService(msercive);


            }
        };
        downLodeThread.start();
    }

    /**
     * On KitKat and later, makes the status bar translucent. The main content (child 0) is padded
     * below it, and the drawer (child 1) extends under it. Both children must be ViewGroups,
     * otherwise the casts fail.
     */
    public static void setTranslucentForDrawerLayout(Activity activity,
                                                     DrawerLayout drawerLayout) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // fitsSystemWindows with clipToPadding makes the content area leave room for the
            // status bar and keeps its children inside that padding.
            ViewGroup contentLayout = (ViewGroup) drawerLayout.getChildAt(0);
            contentLayout.setFitsSystemWindows(true);
            contentLayout.setClipToPadding(true);

            ViewGroup vg = (ViewGroup) drawerLayout.getChildAt(1);
            vg.setFitsSystemWindows(false);
            drawerLayout.setFitsSystemWindows(false);
        }
    }

    private FragmentManager fragmentManager;

    /**
     * Fills the drawer header from the database copy of the logged-in user, or resets it to the
     * guest state. It reads by uid, so the row must already have been saved, as userhand does
     * before calling it.
     */
    private void SetUserInfo() {
        if (uid == null || StringHelper.IsEmpty(uid)) {
            loginedLinearLayout.setVisibility(View.GONE);
            unLoginLinearLayout.setVisibility(View.VISIBLE);
            myImg.setImageResource(R.drawable.user);
            txtUserRole.setText("游客");
        } else {
            // If no row exists for uid, userInfoModel becomes null and the header stays as it was.
            userInfoModel = new UserInfoDatabase(context).Get(uid);
            if (userInfoModel != null) {
                Log.e("1234561===", userInfoModel.getMobile());
                txtUserPhone.setText(userInfoModel.getMobile());
                // A username that is null, the literal "null" or blank is shown as 匿名. Only a real
                // name is also saved under "name".
                if (userInfoModel.getUsername() == null
                        || userInfoModel.getUsername().equals("null") || userInfoModel.getUsername().equals("")) {
                    txtUserName.setText("匿名");

                } else {
                    Log.e("1234562===", userInfoModel.getUsername());
                    txtUserName.setText(userInfoModel.getUsername());
                    new LocalData().SaveData(getApplicationContext(), "name", userInfoModel.getUsername());
                }
                BusinessTypeDatabase businessDB = new BusinessTypeDatabase(
                        getApplicationContext());
                BusinessTypeModel model = businessDB.Get(userInfoModel
                        .getBussiness_type());

                // A business type of "-1" means no identity has been picked yet, so the identity
                // overlay is shown.
                if (userInfoModel.getBussiness_type().equals("-1")) {
                    choiceSF.setVisibility(View.VISIBLE);
                } else {
                    choiceSF.setVisibility(View.GONE);
                }

                // The role text uses the business type's name when a matching row exists,
                // otherwise the guest label.
                if (model != null) {
                    String bName = businessDB.Get(userInfoModel.getBussiness_type()).getName();
                    Log.e("1234563===", bName);
                    txtUserRole.setText(bName);
                } else {
                    txtUserRole.setText("游客");
                }

                String imgUrl = userInfoModel.getImage_url();
                // A URL shorter than 2 characters counts as no picture, and a default avatar is
                // used: girl_l when sex is "2", otherwise user.
                if (imgUrl.length() < 2) {
                    int img = R.drawable.user;
                    if (userInfoModel.getSex().equals("2")) {
                        img = R.drawable.girl_l;
                    }
                    myImg.setImageResource(img);
                } else {
                    // Longer URLs load asynchronously, with the user drawable as the fallback
                    // image.
                    AsynImageLoader async = new AsynImageLoader();
                    async.showImageAsyn(myImg, imgUrl, R.drawable.user);
                }
                loginedLinearLayout.setVisibility(View.VISIBLE);
                unLoginLinearLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles only request code 100, from the fuel-records screen. Other codes, including 1 from
     * checkMyPermission, reach only the super call.
     */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // A successful return with no data Intent switches to tab 3, unless tab 3 is
                    // already showing.
                    if (data == null && tabs.getCurrentPosition() != 3) {
                        tabs.showSelectCategory(3);
                    }
                    break;
                default:
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    // 下载进度广播接收者
    private MyReceiver receiver=null;
    /**
     * Shows download progress from UpdateService broadcasts. The "count" extra is a whole
     * percentage.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundle = intent.getExtras();

            // For example, count 50 shows the overlay, sets the bar to 50 and shows 50%. The
            // overlay hides once count reaches 99, before 100 arrives.
            int count = bundle.getInt("count");
            Log.e("嘟嘟找船APP正在下载======",count+"%");

            rl_progress.setVisibility(View.VISIBLE);
            download_progress.setProgress(count);
            tv_progress.setText("嘟嘟找船APP正在下载："+count+"%");
            if (count>=99){
                rl_progress.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Compares the server's latest version with the installed one. When the server version is
     * newer it opens the upgrade dialog with the changelog and marks the drawer's version row.
     */
    Handler versionHand = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 刷新UI
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    // The whole "result" object maps onto VersionModel, and nothing checks a
                    // status flag first.
                    versionModel = JsonHelper.fromJsonToJava(
                            jsonobject.getJSONObject("result"),
                            VersionModel.class);
                    String versionName = getLocalVersion();
                    String newVersion = versionModel.getVersion();
                    Log.e("wqqwqw", newVersion + "  " + versionName);
                    // The upgrade is offered only when the server version compares strictly
                    // greater. For example, "2.1.0" against an installed "2.0.9" gives a positive
                    // result.
                    if (compareVersion(newVersion, versionName) > 0) {
                        conformRelative.setVisibility(View.VISIBLE);
                        // The changelog is split on CRLF, and each line becomes one row in the
                        // dialog.
                        String content[] = versionModel.getContent().split("\r\n");
                        addTextView(content);
                        tvUP.setText("可升级版本");
                        tvUP.setTextColor(getResources().getColor(R.color.red));
                        // canUp stays true for this activity's life, so the drawer row can reopen
                        // the dialog later.
                        canUp = true;
                    } else {
                        conformRelative.setVisibility(View.GONE);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * versionName of this package, or an empty string if the lookup throws.
     */
    public String getLocalVersion() {
        try {
            return getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Compares dotted versions segment by segment. Missing segments count as "0", so "1.2" equals
     * "1.2.0". The sign of the result gives the order.
     */
    private int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        // The loop runs over the longer of the two arrays, and the first unequal segment decides
        // the result.
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i].trim() : "0";
            String q = i < y.length ? y[i].trim() : "0";
            int c;
            try {
                // Numeric segments compare as numbers, so "1.10" ranks above "1.9" because 10 > 9.
                c = Long.compare(Long.parseLong(p), Long.parseLong(q));
            } catch (NumberFormatException e) {
                // A segment that is not a number falls back to a case-insensitive text comparison
                // of both segments, and that result can be any int, not only -1, 0 or 1.
                c = p.compareToIgnoreCase(q);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * Builds the access_token parameter: the encrypted id, then the encrypted current time in
     * milliseconds, then an MD5 of the raw id, that time and a fixed salt. Every call uses a new
     * timestamp, so two calls produce different tokens.
     */
    protected String getAccessToken() {
        String id = new LocalData().GetStringData(getApplicationContext(),
                "id");
        int leg = id.length();
        String encodeTemp = null;
        // Ids shorter than 10 characters are padded with '*' to 10 and given a "456" suffix before
        // encryption. For example, "12345" becomes "12345*****456". Ids of 10 or more characters
        // are encrypted as they are.
        if (leg < 10) {
            // 补足位数只用于加密，签名仍用原始 id
            String paddedId = id;
            for (int i = 0; i < 10 - leg; i++) {
                paddedId += "*";
            }
            encodeTemp = paddedId + "456";
        } else {
            encodeTemp = id;
        }

        // The padded id and the timestamp are encrypted with the same Crypt instance. A failure
        // leaves that part null, and it is then joined into the token as the text "null".
        Crypt des = new Crypt("CRYPT_KEY_PLACEHOLDER");
        String encodeUserName = null;
        try {
            encodeUserName = des.encrypt(encodeTemp);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        long timeStemp = System.currentTimeMillis();
        String timeStemp_String = timeStemp + "";
        String encodeStemp = null;
        try {
            encodeStemp = des.encrypt(timeStemp_String);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String encodeKey = "MD5_SALT_PLACEHOLDER";
        MD5 md5 = new MD5();
        // The signature uses the unpadded id and the same timestamp string that was encrypted
        // above, so the two parts belong together.
        String encode = md5.GetMD5Code(id + timeStemp_String + encodeKey);
        String access_token = encodeUserName + encodeStemp + encode;
        return access_token;
    }

    /**
     * The back key goes to exit() instead of super.onKeyDown. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Double-press exit. A press more than 2000 ms after the last recorded one shows a toast and
     * records the time. A second press within 2000 ms destroys every activity registered in
     * ActivityManagerApplication, this one included under "main".
     */
    public void exit() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {

            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();

        } else {
            Map<String, Activity> map = ActivityManagerApplication.getDestoryMap();
            Log.e("dssdsdsdsdds", String.valueOf(map.keySet()));
            // The key set is copied into a JSONArray before the loop, so the calls to
            // destoryActivity do not iterate the map's live key set.
            JSONArray json = new JSONArray(map.keySet());
            for (int i = 0; i < json.length(); i++) {
                try {
                    ActivityManagerApplication.destoryActivity(String.valueOf(json.get(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Countdown for the SMS code button. While it runs, the button is grey, disabled and shows the
     * remaining seconds. When it finishes, the button reads 重获验证码 in blue and can be clicked
     * again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            getCode.setText("重获验证码");
            getCode.setTextColor(Color.parseColor("#" + "4097e6"));
            getCode.setClickable(true);
            getCode.setBackgroundResource(R.drawable.pay_result_button_style);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Each tick sets the label to the whole seconds left. For example, 59000 ms shows 59秒.
            // The button is disabled again on every tick.
            getCode.setClickable(false);
            getCode.setTextColor(Color.parseColor("#" + "999999"));
            getCode.setBackgroundResource(R.drawable.del_record_button_style);
            getCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * Runs on every return to the screen. It re-reads the login id and, for a logged-in user,
     * refreshes user info, the unread badge and the restriction check, each with its own new
     * token.
     */
    @Override
    public void onResume() {
        //判断是否有数据并设置UI
        Log.e("saassasaas", "onResume");
        uid = new LocalData().GetStringData(context, "id");
        // A null or whitespace-only id counts as logged out, and only the cancel-account row is
        // hidden. The header is not reset here.
        if (uid == null || uid.trim().equalsIgnoreCase("")) {
            zxAccount.setVisibility(View.GONE);
        } else {
            List<String> paramsList = new ArrayList<String>();
            paramsList.add("access_token:" + getAccessToken());
            ThreadPoolUtils.execute(new HttpPostThread(userhand, APIAdress.UserClass,
                    APIAdress.GetUserInfoMethod, paramsList));
            List<String> getNitifyInfoParams = new ArrayList<>();
            getNitifyInfoParams.add("access_token:" + getAccessToken());
            ThreadPoolUtils.execute(new HttpPostThread(getNitifyInfoHandler,
                    APIAdress.UserClass, APIAdress.GetNotifyInfoWithUser,
                    getNitifyInfoParams));
            List<String> getProhibitParams = new ArrayList<>();
            getProhibitParams.add("access_token:" + getAccessToken());
            ThreadPoolUtils.execute(new HttpPostThread(getProhibitHandler,
                    APIAdress.UserClass, APIAdress.GetProhibitWithUser, getProhibitParams));
            zxAccount.setVisibility(View.VISIBLE);

        }
        super.onResume();
    }

    /**
     * Central click dispatcher for every view given this activity as its listener in init(). Views
     * given their own listener never reach it.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.txtSubmit:
                if (!PermissionUtils.checkPermissionsGroup(NewFrameActivity.this, permission2)) {
                    PermissionUtils.requestPermissions(NewFrameActivity.this, permission2, PERMISSION_REQUEST_CODE2);
                } else {
                    conformRelative.setVisibility(View.GONE);
                    downLoadApk();
                }
                break;
            case R.id.txtCancle:
                conformRelative.setVisibility(View.GONE);
                break;
            case R.id.msgCenter:
                intent = new Intent(context, MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.unLoginLinearLayout:
                drawerDrawerLayout.closeDrawer(Gravity.LEFT);
                intent = new Intent(context, LoginActivity.class);
                intent.putExtra("need_login", true);
                startActivity(intent);
                break;
            case R.id.tickling:
                if (!StringHelper.IsEmpty(uid)) {
                    drawerDrawerLayout.closeDrawer(Gravity.LEFT);
                    intent = new Intent(context, TicklingActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("need_login", true);
                    startActivity(intent);
                }
                break;
            case R.id.userDtails:
                if (!StringHelper.IsEmpty(uid)) {
                    drawerDrawerLayout.closeDrawer(Gravity.LEFT);
                    // Logged-in users go to AuthenticationActivity when switch1 is "0" and to
                    // VipCenterActivity when it is "1". Other values only close the drawer.
                    if (switch1.equals("0")) {
                        startActivity(new Intent(context,
                                AuthenticationActivity.class));
                    } else if (switch1.equals("1")) {
                        startActivity(new Intent(context,
                                VipCenterActivity.class));
                    }
                } else {
                    intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("need_login", true);
                    startActivity(intent);
                }
                break;
            case R.id.myWallet:
                if (!StringHelper.IsEmpty(uid)) {
                    drawerDrawerLayout.closeDrawer(Gravity.LEFT);
                    intent = new Intent(context, MyWalletActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("need_login", true);
                    startActivity(intent);
                }
                break;
            case R.id.icon_category:
                drawerDrawerLayout.closeDrawer(Gravity.LEFT);
                allCategoriesLinear.setVisibility(View.VISIBLE);
                break;
            case R.id.myFlowPay:
                if (!StringHelper.IsEmpty(uid)) {
                    drawerDrawerLayout.closeDrawer(Gravity.LEFT);
                    intent = new Intent(context, FlowActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("need_login", true);
                    startActivity(intent);
                }
                break;
            case R.id.myFlowManager:
                drawerDrawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.llAD:
                if (!StringHelper.IsEmpty(uid)) {
                    drawerDrawerLayout.closeDrawer(Gravity.LEFT);
                    intent = new Intent(context, MyAdActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("need_login", true);
                    startActivity(intent);
                }
                break;
            case R.id.myShipPlate:
                drawerDrawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.myGoodPlate:
                drawerDrawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.mySetting:
                intent = new Intent(context, SettingActivity.class);
                startActivity(intent);
                break;
            // Same local logout as the setUpClick version: clears the three keys, shows the guest
            // header and opens login without clearing uid in memory.
            case R.id.myChangeAccount:
                new LocalData().ClearData(getApplicationContext(), "id");
                new LocalData().ClearData(getApplicationContext(), "is_identity");
                new LocalData().ClearData(getApplicationContext(), "is_switch");
                loginedLinearLayout.setVisibility(View.GONE);
                unLoginLinearLayout.setVisibility(View.VISIBLE);
                myImg.setImageResource(R.drawable.user);
                txtUserRole.setText("游客");
                intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.imgClose:
                drawerDrawerLayout.closeDrawer(Gravity.LEFT);
                allCategoriesLinear.setVisibility(View.GONE);
                break;
            case R.id.shipHelper:
                drawerDrawerLayout.closeDrawer(Gravity.LEFT);
                intent = new Intent(context, ShipHelperActivity.class);
                startActivity(intent);
                break;
            case R.id.myCenter:
                if (!StringHelper.IsEmpty(uid)) {
                    drawerDrawerLayout.closeDrawer(Gravity.LEFT);
                    intent = new Intent(context, AuthenticationActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("need_login", true);
                    startActivity(intent);
                }
                break;
            case R.id.myAddOil:
                if (!StringHelper.IsEmpty(uid)) {
                    drawerDrawerLayout.closeDrawer(Gravity.LEFT);
                    intent = new Intent(context, MyResvRecordActivity.class);
                    startActivityForResult(intent, 100);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("need_login", true);
                    startActivity(intent);
                }
                break;
            case R.id.mySafe:
                if (!StringHelper.IsEmpty(uid)) {
                    drawerDrawerLayout.closeDrawer(Gravity.LEFT);
                    intent = new Intent(context, MyInsuranceListActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("need_login", true);
                    startActivity(intent);
                }
                break;
            case R.id.myInvoice:
                if (!StringHelper.IsEmpty(uid)) {
                    drawerDrawerLayout.closeDrawer(Gravity.LEFT);
                    intent = new Intent(context, MyInvoiceActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("need_login", true);
                    startActivity(intent);
                }
                break;
            case R.id.zxAccount:
                rl_zx.setVisibility(View.VISIBLE);
                drawerDrawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.userImage:
                drawerDrawerLayout.openDrawer(Gravity.LEFT);
                if (getWindow().peekDecorView() != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                break;
            case R.id.showAgreement:
                intent = new Intent(this, AgreementActivity.class);
                intent.putExtra("where","YHFW");
                startActivity(intent);
                break;
            case R.id.yszc:
                intent = new Intent(this, AgreementActivity.class);
                intent.putExtra("where","YS");
                startActivity(intent);
                break;

        }
    }

    private LinearLayout llZJ;//足迹
    private ImageView ivArrow;

    /**
     * On Android M and later, opens the overlay-permission settings page when the app cannot draw
     * overlays, using request code 1.
     */
    private void checkMyPermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1);
            }
        }
    }
}
