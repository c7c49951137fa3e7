/*
 * Shows the launch screen, which on first start asks the user to accept a user service agreement
 * and a privacy policy and then forwards to NewFrameActivity. onResume chooses the path from a
 * saved first-launch flag. When the flag is "1", the consent layout is hidden, InitService starts
 * and the main screen opens after three seconds. Otherwise the layout stays visible until tvYes is
 * pressed with both checkboxes ticked; accepting initialises the map SDK and push channels, saves
 * the flag and opens the main screen after one second. On both paths the same background work
 * runs: copying a config asset to external storage, logging the device and fetching two switches,
 * whose handlers store the results in LocalData.
 */
package com.example.haoyunhl.controller.initui;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.common.BaiduMapSDKException;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.Service.InitService;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.NewFrameActivity;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.Crypt;
import com.example.haoyunhl.utils.DeviceHelper;
import com.example.haoyunhl.utils.FileUtils;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.MD5;
import com.example.haoyunhl.utils.SharedPreferencesUtils;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.utils.ToastUtils;
import com.jungly.gridpasswordview.Util;
import com.mobile.develop.framework.utils.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 启动页面
public class StartActivity extends Activity {


    /**
     * Receives the reply to the position request that locationUpdates posts. The Handler is
     * created while the activity is constructed on the main thread, so handleMessage runs there
     * and may show a Toast. Only a message with what 200 is parsed; when result.status is false
     * the server's msg text is shown, and a true status does nothing further.
     */
    Handler positHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("定位===", result);
                // A malformed reply or a missing key lands in one of the catch blocks, which only
                // print the trace.
                try {
                    JSONObject object = new JSONObject(result);
                    boolean status = object.getJSONObject("result").getBoolean("status");
                    if (!status) {
                        Toast.makeText(getApplicationContext(), object.getString("msg"), Toast.LENGTH_LONG).show();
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
     * Set to this activity in onCreate and read later by the background threads started from
     * onResume and checkAllKindsOfAuthorities, so those threads rely on onCreate having run first.
     */
    private Context context;
    /**
     * Holds the last switch value received by Hand; it is written only there and is also persisted
     * under LocalData key "0".
     */
    private String switch1 = "";
    /**
     * Handles the AD_OC reply. The value is nested twice: result.data holds a JSON string rather
     * than an object, so it is parsed again before switch is read. For example, data
     * "{\"switch\":\"1\"}" yields "1", which is saved under key "0". Nothing is saved when status
     * is false.
     */
    Handler Hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("加油开关===", result);
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject result1 = object.getJSONObject("result");
                    boolean status = result1.getBoolean("status");
                    if (status) {
                        JSONObject jsonObject = new JSONObject(result1.getString("data"));
                        switch1 = jsonObject.getString("switch");
                        new LocalData().SaveData(StartActivity.this, "0", switch1);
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
     * Handles the AddAppLog reply only by logging success or failure; nothing is stored and a
     * failure is not retried.
     */
    Handler savePhoneInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject result1 = jsonObject.getJSONObject("result");
                    boolean status = result1.getBoolean("status");
                    if (status) {
                        Log.d("SaveData", "Success");
                    } else {
                        Log.d("SaveData", "Fail");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Handles the InsuranceSwich reply. result.open is read as a string without checking status
     * and saved under LocalData key "1"; if open is absent, the JSONException is caught and any
     * value stored earlier stays.
     */
    Handler insuranceHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("广告开关===", result);
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject result1 = object.getJSONObject("result");
                    String open = result1.getString("open");
                    new LocalData().SaveData(StartActivity.this, "1", open);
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
     * Fired once by the delayed thread in onResume. Both branches open NewFrameActivity and finish
     * this screen. When the launching Intent carries data, such as a link that opened the app, it
     * first saves "jump" = "yes" in LocalData.
     */
    Handler hand = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (StartActivity.this.getIntent().getData() != null) {
                Intent intent = new Intent(StartActivity.this, NewFrameActivity.class);
                Log.e("qqqqqqq", "外部链接打开app");
                new LocalData().SaveData(StartActivity.this, "jump", "yes");
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(StartActivity.this, NewFrameActivity.class);
                startActivity(intent);
                finish();
            }
            super.handleMessage(msg);
        }

    };
    /**
     * These views are injected by ButterKnife.bind in onCreate, so they are null before that call.
     */
    @BindView(R.id.privacyText)
    TextView yszc;
    @BindView(R.id.agreementText)
    TextView tv;
    @BindView(R.id.showAgreement)
    TextView showAgreement;
    @BindView(R.id.checkbox_agrement)
    ImageView checkbox_agrement;
    @BindView(R.id.checkbox_privacy)
    ImageView checkbox_privacy;
    @BindView(R.id.tvNo)
    TextView tvNo;
    @BindView(R.id.tvYes)
    TextView tvYes;
    /**
     * The consent block: onResume shows or hides it from the first-launch flag, and tvYes hides it
     * after acceptance.
     */
    @BindView(R.id.contentLayout)
    LinearLayout ll;
    String agree = "";
    /**
     * Tick states of the two checkboxes, flipped on each tap; tvYes proceeds only when both are
     * true.
     */
    boolean isAgrement = false;
    boolean isPrivacy = false;
    /**
     * A new instance is created by each showPop call, and initView's tvAgree handler dismisses it.
     */
    private PopupWindow popupWindow;
    /**
     * popView and its two buttons are filled in by initView; showPop uses popView as its content,
     * so initView must run first.
     */
    View popView;
    TextView tvAgree;
    TextView tvZB;
    /**
     * Dims the screen behind the popup: showPop shows it at half opacity, and the popup's dismiss
     * listener hides it again.
     */
    @BindView(R.id.tvCover)
    TextView tvCover;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ButterKnife.bind(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE);
        context = this;
        // A missing network only produces a warning; setup continues and the later requests are
        // still sent.
        if (NetworkUtils.isNetworkAvailable(context) != true) {
            Toast.makeText(context, "网络连接不可用,请检查网络设置!", Toast.LENGTH_LONG).show();
        }
        // The screen size is measured only for the log line below.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        Log.e("============", screenWidth + "====" + screenHeight + "----" + Util.px2sp(this, screenWidth) + "----" + Util.px2sp(this, screenHeight));
        // initPopUp builds the consent text and the Yes/No handlers; onResume, which runs after
        // onCreate, then decides whether that block is shown.
        initPopUp();
        checkbox_agrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the flag and sets choose_s while it is true and choose while it
                // is false, keeping the icon in step with the flag.
                isAgrement = !isAgrement;
                if(isAgrement){
                    checkbox_agrement.setImageDrawable(getDrawable(R.drawable.choose_s));
                }else {
                    checkbox_agrement.setImageDrawable(getDrawable(R.drawable.choose));
                }
            }
        });
        checkbox_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPrivacy = !isPrivacy;
                if(isPrivacy){
                    checkbox_privacy.setImageDrawable(getDrawable(R.drawable.choose_s));
                }else {
                    checkbox_privacy.setImageDrawable(getDrawable(R.drawable.choose));
                }
            }
        });
        // The standalone links open AgreementActivity with where YHFW for the service agreement
        // and YS for the privacy policy, the same extras the inline spans in initPopUp use.
        showAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StartActivity.this, AgreementActivity.class);
                intent.putExtra("where", "YHFW");
                startActivity(intent);
            }
        });
        yszc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StartActivity.this, AgreementActivity.class);
                intent.putExtra("where", "YS");
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a new popup around popView on each call and centres it over the window that holds tv.
     * Because it is focusable, it takes key input while shown.
     */
    private void showPop() {
        popupWindow = new PopupWindow(this);
        popupWindow.setContentView(popView);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(tv, Gravity.CENTER, 0, 0);
        // The cover appears together with the popup, and the dismiss listener hides it whatever
        // closes the popup.
        tvCover.setVisibility(View.VISIBLE);
        tvCover.setAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvCover.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Builds the consent sentence from five pieces so that only the two titles are clickable, then
     * wires the accept and decline buttons.
     */
    private void initPopUp() {
        SpannableString ss0 = new SpannableString("为保障您的权益，请您仔细阅读并理解");
        SpannableString ss1 = new SpannableString("《用户服务协议》");
        SpannableString ss2 = new SpannableString("和");
        SpannableString ss3 = new SpannableString("《隐私政策》");
        SpannableString ss4 = new SpannableString("的条款内容，以了解您的权利和义务。阅读中，若对相关协议或条款有任何疑问，可咨询示例航运平台客服。我们将严格按照条款规定内容，保护您的个人信息，为您提供更好的服务，感谢您的信任！");
        ss1.setSpan(new ClickableSpan() { // 主要此处的适配，颜色和点击事件
            @Override
            public void onClick(View widget) {
                // 处理点击事件
                Intent intent = new Intent(StartActivity.this, AgreementActivity.class);
                // The service agreement title opens AgreementActivity with where YHFW, matching
                // showAgreement.
                intent.putExtra("where", "YHFW");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.oilBlue));// 设置超链接颜色
                ds.setUnderlineText(false); // 设置是否显示下划线
                ds.bgColor = Color.parseColor("#FFFFFF");//设置背景颜色
            }
        }, 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss3.setSpan(new ClickableSpan() { // 主要此处的适配，颜色和点击事件
            @Override
            public void onClick(View widget) {
                // 处理点击事件
                Intent intent = new Intent(StartActivity.this, AgreementActivity.class);
                // The privacy policy title passes YS, matching the yszc link.
                intent.putExtra("where", "YS");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.oilBlue));// 设置超链接颜色
                ds.setUnderlineText(false); // 设置是否显示下划线
                ds.bgColor = Color.parseColor("#FFFFFF");//设置背景颜色
            }
        }, 0, ss3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //链接必设，否则点击不响应
        tv.append(ss0);
        // The pieces are appended in order so the two titles sit inline in the sentence; append
        // adds to whatever text tv already holds, so this runs once, from onCreate.
        tv.append(ss1);
        tv.append(ss2);
        tv.append(ss3);
        tv.append(ss4);

        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // Acceptance runs in a fixed order: both boxes must be ticked, then the SDKs initialise,
        // the flag is saved and the startup requests start before the main screen opens.
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If either box is unticked, a reminder is shown and nothing is initialised, so
                // the user can tick the box and press again.
                if(!isAgrement || !isPrivacy){
                    ToastUtils.show(StartActivity.this,"请先同意《用户服务协议》与《隐私政策》!");
                    return;
                }
                // Privacy consent is passed to the map SDK before initialize is called. A
                // BaiduMapSDKException from initialize is caught and ignored, and the rest of the
                // setup still runs.
                SDKInitializer.setAgreePrivacy(getApplicationContext(), true);
                try {
                    SDKInitializer.initialize(getApplicationContext());
                } catch (BaiduMapSDKException e) {
                }
                // Push setup: the cloud channel registers the device, then the MiPush and HuaWei
                // registrars are added.
                initCloudChannel(getApplicationContext());
                MiPushRegister.register(getApplicationContext(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY"); // 初始化小米辅助推送
                HuaWeiRegister.register(getApplicationContext());
                ll.setVisibility(View.GONE);
                // Saving "1" makes later onResume calls skip the consent block and go straight to
                // the delayed start.
                SharedPreferencesUtils.saveString(StartActivity.this, SharedPreferencesUtils.isFirstLaunch, "1");
                // Runs the startup work that onResume performs on later launches, because onResume
                // has already run before acceptance and took the consent branch.
                checkAllKindsOfAuthorities();
                // A plain thread waits one second and then opens the main screen from that
                // background thread; finish plays the slide animation.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            sleep(1000);
                            Intent intent = new Intent(StartActivity.this, NewFrameActivity.class);
                            startActivity(intent);
                            finish();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        });

        // Declining ends the whole process with System.exit(0) instead of finishing the activity.
        // No flag is saved, so the consent block shows again on the next launch.
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.exit(0);
            }
        });
    }

    /**
     * Creates the notification channel before the push service starts, then registers with the
     * cloud push service. Registration is asynchronous: on success the push device id is stored
     * under LocalData key deviceid, which the AddAppLog request reads; a failure is only logged.
     */
    private void initCloudChannel(Context applicationContext) {
        createNotificationChannel();
        PushServiceFactory.init(applicationContext);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("", "init cloudchannel success" + pushService.getDeviceId());
                new LocalData().SaveData(getApplicationContext(), "deviceid", pushService.getDeviceId());
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d("", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }

    /**
     * 创建通知通道
     */
    private void createNotificationChannel() {
        // 通知渠道的id
        String id = "1";
        // 用户可以看到的通知渠道的名字.
        CharSequence name = "notification channel";
        // 用户可以看到的通知渠道的描述
        String description = "notification description";
        // High importance lets notifications on this channel make sound and appear as heads-up
        // where the device allows.
        int importance = NotificationManager.IMPORTANCE_HIGH;
        // Channels exist only from Android 8.0 (API 26); older versions skip the block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);

            // 配置通知渠道的属性
            mChannel.setDescription(description);
            // 设置通知出现时的闪灯（如果 android 设备支持的话）
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            // 设置通知出现时的震动（如果 android 设备支持的话）
            mChannel.enableVibration(true);
            // The pattern alternates off and on durations in milliseconds, starting with the delay
            // before the first vibration: wait 100, vibrate 200, wait 300, and so on.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            //最后在notificationmanager中创建该通知渠道
            notificationManager.createNotificationChannel(mChannel);
        }

    }
    /**
     * Posts a location to the OIL position endpoint with an access token, lng and lat as
     * name:value strings, and positHandler receives the reply. A null location is only logged and
     * nothing is sent.
     */
    public void locationUpdates(Location location) {
        if (location != null) {
            String Longitude = location.getLongitude() + "" + location.getLatitude();
            List<String> params1 = new ArrayList<>();
            params1.add("access_token:" + getAccessToken());
            params1.add("lng:" + location.getLongitude());
            params1.add("lat:" + location.getLatitude());
            ThreadPoolUtils.execute(new HttpPostThread(positHandler, APIAdress.OIL, APIAdress.OIL_GET_POSIT, params1));
        } else {
            Log.e("定位===", "failed");

        }
    }

    /**
     * Inflates the pop_agree layout that showPop displays and wires its buttons. tvZB closes this
     * screen, and tvAgree dismisses the popup, which needs popupWindow to have been created by
     * showPop.
     */
    private void initView() {
        popView = LayoutInflater.from(this).inflate(R.layout.pop_agree, null);
        tvAgree = popView.findViewById(R.id.tvAgree);
        tvZB = popView.findViewById(R.id.tvZB);

        tvZB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity.this.finish();
            }
        });
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
    /**
     * Runs on every resume, not only the first, so each return to this screen while the flag is
     * "1" repeats the delayed start and the startup requests.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is "1" only after tvYes has accepted; an absent value defaults to "" and leads
        // to the else branch, which shows the consent block.
        if (SharedPreferencesUtils.getString(this, SharedPreferencesUtils.isFirstLaunch, "").equals("1")) {
            ll.setVisibility(View.GONE);
            // InitService is started first. The thread then sleeps three seconds before posting to
            // hand, which opens the main screen on the main thread.
            new Thread() {
                @Override
                public void run() {
                    Intent intent = new Intent(getApplicationContext(), InitService.class);
                    startService(intent);
                    try {
                        sleep(3000);
                        Message msg = hand.obtainMessage();
                        hand.sendMessage(msg);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
            // Copies each named asset to the root of external storage, but only when no file of
            // that name exists yet, so an existing copy is never replaced. Any failure is printed
            // and the rest of startup goes on.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FileUtils copyUtil = new FileUtils();
                    // 打开指定文件对应的输入流
                    InputStream is = null;
                    // 打开手机对应的输出流
                    FileOutputStream fos = null;
                    String dir = Environment.getExternalStorageDirectory().toString();
                    String fileNames[] = {"custom_config"};
                    try {
                        for (int i = 0; i < fileNames.length; i++) {
                            File f = new File(dir + "/" + fileNames[i]);
                            if (!f.exists()) {
                                f.createNewFile();// 创建文件
                                fos = new FileOutputStream(f);
                                is = getResources().getAssets().open(fileNames[i]);
                                copyUtil.copyFile(is, fos);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            // Logs the app start to AddAppLog. The token is built only when a user id is stored
            // and is sent empty otherwise; event and error are fixed at 0.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String acess_token = "";
                    if (!StringHelper.IsEmpty(new LocalData().GetStringData(context, "id"))) {
                        acess_token = getAccessToken();
                    } else {
                        acess_token = "";
                    }
                    TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
                    List<String> params = new ArrayList<>();
                    String deviceToken = new LocalData().GetStringData(StartActivity.this, "deviceid");
                    // A device id that is null, empty or the text "null" is sent as an empty
                    // device value.
                    if (deviceToken != null && !deviceToken.equals("") && !deviceToken.equals("null")) {
                        params.add("device:" + deviceToken);
                    } else {
                        params.add("device:");
                    }
                    params.add("access_token:" + acess_token);
                    params.add("channel:" + DeviceHelper.getDevice());
                    params.add("event:0");
                    params.add("error:0");
                    params.add("obj:");
                    ThreadPoolUtils.execute(new HttpPostThread(savePhoneInfoHandler, APIAdress.LogClass, APIAdress.AddAppLog, params));
                }
            }).start();

            // The two switch requests run without waiting for each other; Hand and insuranceHand
            // store their results under keys "0" and "1".
            ThreadPoolUtils.execute(new HttpPostThread(Hand, APIAdress.ShipClass, APIAdress.AD_OC, null));
            List<String> insurance = new ArrayList<>();
            // The installed versionName is sent with platform 1; if the version lookup fails,
            // version is sent empty.
            insurance.add("version:" + getLocalVersion());
            insurance.add("platform:1");
            ThreadPoolUtils.execute(new HttpPostThread(insuranceHand, APIAdress.InsureClass, APIAdress.InsuranceSwich, insurance));
        } else {
            ll.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Runs the same four startup tasks as the first-launch branch of onResume: the config copy,
     * the device log and the two switch requests. It is called from tvYes; the two threads and the
     * three pool tasks run with no ordering between them.
     */
    private void checkAllKindsOfAuthorities() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtils copyUtil = new FileUtils();
                // 打开指定文件对应的输入流
                InputStream is = null;
                // 打开手机对应的输出流
                FileOutputStream fos = null;
                String dir = Environment.getExternalStorageDirectory().toString();
                String fileNames[] = {"custom_config"};
                try {
                    for (int i = 0; i < fileNames.length; i++) {
                        File f = new File(dir + "/" + fileNames[i]);
                        if (!f.exists()) {
                            f.createNewFile();// 创建文件
                            fos = new FileOutputStream(f);
                            is = getResources().getAssets().open(fileNames[i]);
                            copyUtil.copyFile(is, fos);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String acess_token = "";
                if (!StringHelper.IsEmpty(new LocalData().GetStringData(context, "id"))) {
                    acess_token = getAccessToken();
                } else {
                    acess_token = "";
                }
                TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
                List<String> params = new ArrayList<>();
                // Reads the id that the push registration callback stores; until that callback has
                // run, an empty device value is sent.
                String deviceToken = new LocalData().GetStringData(StartActivity.this, "deviceid");
                if (deviceToken != null && !deviceToken.equals("") && !deviceToken.equals("null")) {
                    params.add("device:" + deviceToken);
                } else {
                    params.add("device:");
                }
                params.add("access_token:" + acess_token);
                params.add("channel:" + DeviceHelper.getDevice());
                params.add("event:0");
                params.add("error:0");
                params.add("obj:");
                ThreadPoolUtils.execute(new HttpPostThread(savePhoneInfoHandler, APIAdress.LogClass, APIAdress.AddAppLog, params));
            }
        }).start();

        ThreadPoolUtils.execute(new HttpPostThread(Hand, APIAdress.ShipClass, APIAdress.AD_OC, null));
        List<String> insurance = new ArrayList<>();
        insurance.add("version:" + getLocalVersion());
        insurance.add("platform:1");
        ThreadPoolUtils.execute(new HttpPostThread(insuranceHand, APIAdress.InsureClass, APIAdress.InsuranceSwich, insurance));
    }

    /**
     * 获取本地软件版本号
     */
    public String getLocalVersion() {
        // Returns the installed versionName, or "" when the package lookup throws.
        String localVersion = "";
        try {
            PackageInfo packageInfo = getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(getApplicationContext().getPackageName(), 0);
            localVersion = packageInfo.versionName;

        } catch (Exception e) {
        }
        return localVersion;
    }

    /**
     * 开启activity动画
     */
    @Override
    public void finish() {
        // Every finish call, including those after navigation and from tvZB, plays the push_left
        // slide pair instead of the default transition.
        super.finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /***
     * 获取access_token
     */
    protected String getAccessToken() {
        // Builds the token from three parts joined without separators: the encrypted padded user
        // id, the encrypted current time in milliseconds, and an MD5 of the raw user id, that same
        // time and a fixed salt.
        String acess_token = "";
        // 首先拿到用户名和时间用于MD5加密
        String userId = new LocalData().GetStringData(getApplicationContext(), "id");
        String name = userId;
        int length = name.length();
        // Ids shorter than ten characters are padded with * up to ten and then get 456 appended;
        // for example, id "12345" becomes "12345*****456". An id of ten or more characters is
        // encrypted unchanged.
        if (length < 10) {
            String a = "";
            int b = 10 - length;
            a = name;
            for (int i = 0; i < b; i++) {
                a = a + "*";
            }
            name = a + "456";
        }
        String key = "YOUR_KEY";
        Crypt des = new Crypt(key);
        String nen = null;
        // If encryption throws, nen stays null, and string concatenation later inserts the text
        // null in its place; the same holds for type below.
        try {
            nen = des.encrypt(name);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Log.e("用户名加密前", name);

        // One time value feeds both the encrypted part and the MD5, so both carry the same
        // timestamp; the MD5 uses the unpadded userId, not name.
        String time = System.currentTimeMillis() + "";
        Log.e("时间加密前", time);
        String type = null;
        try {
            type = des.encrypt(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MD5 m = new MD5();
        String md5 = MD5.GetMD5Code(userId + time + "YOUR_SALT");
        acess_token = (nen + type + md5);
        return acess_token;
    }

}
