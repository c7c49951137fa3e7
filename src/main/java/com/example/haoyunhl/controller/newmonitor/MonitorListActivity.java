/*
 * Shows the monitoring devices of one ship in a grid and drives the path from tapping a device to
 * opening live playback. onResume posts the monitor list request, and getMonitorListHandler fills
 * the grid; on the first load it starts loginMonitor, which logs in to the first device through
 * NetSdk on a background thread. Tapping a device asks the server for viewing rights, either
 * directly (canMonitorhand) or after an invitation code (confirmInvitationhand), and both routes
 * end in loginHandle. loginHandle either checks live-view rights and starts MonitorPlayActivity,
 * or reports the state the login thread left behind. The login thread and the main-thread handlers
 * share mloginid, isLoading, isloaded, statusflag and canturnNext.
 */
package com.example.haoyunhl.controller.newmonitor;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.flowmanager.FlowActivity;
import com.example.haoyunhl.localalbum.ui.ImageListActivity;
import com.example.haoyunhl.model.MonitorModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.CacheData;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.MapToArray;
import com.example.haoyunhl.videomodule.VideoListActivity;
import com.example.haoyunhl.widget.HeadTitle;
import com.dranelin.DevInfo;
import com.dranelin.NetSdk;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorListActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = "MonitorList";
    private AnimationDrawable animationDrawable;
    private AnimationDrawable animationDrawable1;
    private List<MonitorModel> MonitorModels;
    private GridView portsGridView;
    private ImageView loadingupImg, loadingupImgText;
    private RelativeLayout myVideoRecord, myScreenShot, InvitationCodeRelativelayout, Loading;
    private Button closeInvitationCode, confirmInvitationCode;
    private LinearLayout myLeaveFlow, myNeedPay;
    private HeadTitle headTitle;
    private EditText InvitationCode;
    private TextView txtScreenShotCount, txtVideoRecordCount;
    private ProgressBar loadProcess;
    /**
     * Filled by loginMonitor with the device SN as Ip, the fixed port and the credentials, then
     * passed to every onLoginDev call.
     */
    private DevInfo devInfo = new DevInfo();
    /**
     * Passed as the first argument of onLoginDev; nothing in this class changes it from 0.
     */
    private int mWndSelected = 0;
    private NetSdk mNetSdk = null;
    /**
     * 0 means no device login yet. The login thread writes it and loginHandle reads it on the main
     * thread, so volatile lets the main thread see the latest value.
     */
    private volatile long mloginid;
    /**
     * Counts onLoginDev attempts in one login run; it is reset to 0 before each run and capped by
     * maxLoginNumber.
     */
    private int LoginNumber = 0;
    private int maxLoginNumber = 10;
    private final int TCPPORT = 23456;
    private final String USERNAME = "admin";
    private final String PASSWORD = "";
    private String shipId;
    /**
     * Read by loginHandle when there is no login id and no probe running. It starts at 0, which
     * loginHandle reports as busy. The login thread sets 2 when the device network probe keeps
     * failing, and canMonitorhand sets 4 on server code 6102.
     */
    private int statusflag = 0;
    private String shipName;
    /**
     * isLoading is true while the login thread probes the device. isloaded becomes true once a
     * login id exists, which stops later list responses from starting another login. isAuto is set
     * true in onCreate and never changed here, so a failed probe does not post message 700.
     */
    private boolean isLoading, isloaded, isAuto;
    private String accessToken;
    /**
     * Set to 1 when the user taps a device while the login thread is still running, so the thread
     * calls loginHandle again through showDialogHandler when it finishes.
     */
    private int canturnNext = 0;
    /**
     * Re-entry guard for loginHandle.
     */
    private boolean isExeLogin = false;
    /**
     * Set on each tap before the rights request, because canViewhand later reads its position and
     * URL to start playback.
     */
    private MonitorModel selectedMonitor;
    /**
     * Cleared by canViewVideohand when the server denies video rights, which makes device taps
     * show errmsg instead of requesting access.
     */
    private boolean canClick = true;
    private String errmsg = "";
    //初始化数据是否缓存过
    private boolean isSaveData;
    /**
     * 获取监控列表
     */
    Handler getMonitorListHandler = new Handler() {
        // Acts only on what == 200. It parses the list, binds it to the grid, and may start the
        // first login. The finally block hides the progress bar whether parsing succeeds or
        // throws.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                try {
                    String monitorlist_json = String.valueOf(msg.obj);
                    JSONObject jsonObject = new JSONObject(monitorlist_json);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean status = resultJson.getBoolean("status");
                    // A false status means the ship has no monitor devices, and a toast says so.
                    if (status) {
                        MonitorModel m = new MonitorModel();
                        MapToArray<MonitorModel> mToArray = new MapToArray<MonitorModel>();
                        // The "result" object is turned into MonitorModel items by MapToArray,
                        // with m passed as the prototype.
                        MonitorModels = mToArray.stringToList(jsonObject.getString("result"), m);
                        if (MonitorModels != null && MonitorModels.size() > 0) {
                            MonitorGridViewAdapter adapter = new MonitorGridViewAdapter(getApplicationContext(), MonitorModels);
                            portsGridView.setAdapter(adapter);
                            String sn = "";
                            // Only the first device's URL is used for the login. The check keeps
                            // repeated onResume list requests from starting a new login once one
                            // has succeeded.
                            if (!isloaded) {
                                sn = MonitorModels.get(0).getUrl();
                                // When the SN contains '#', the last two characters are dropped
                                // wherever the '#' is. For example, "ABC#1" (length 5) becomes the
                                // substring 0..3, "ABC".
                                if (sn.contains("#")) {
                                    sn = sn.substring(0, sn.length() - 2);
                                }
                                loginMonitor(sn);
                            }
                            //缓存监控列表
                            if (!isSaveData) {
                                // The flag is set before the save, so the list is written to
                                // LocalData under "monitorlist" only once per activity instance,
                                // even though every resume fetches it again.
                                isSaveData = true;
                                LocalData localData = new LocalData();
                                localData.SaveData(getApplicationContext(), "monitorlist", MonitorModels);
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "该船舶没有监控设备!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    loadProcess.setVisibility(View.GONE);
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 登录之后强制执行的方法
     */
    private Handler showDialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 comes from the login thread when canturnNext is 1. loginHandle then runs
            // on the main thread, because it changes views and shows toasts.
            if (msg.what == 1) {
                loginHandle();
            }
            super.handleMessage(msg);
        }
    };
    Handler MonitorHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Turns status codes from the login thread into toasts and hides the loading overlay
            // in each case. loginMonitor posts 400 when there is no SDK instance, 300 when all
            // login attempts fail, and 700 with the message text in msg.obj.
            switch (msg.what) {
                case 600:  // 未就绪
                    setLoadingShow(false);
                    Toast.makeText(getApplicationContext(), "未就绪！", Toast.LENGTH_SHORT).show();
                    break;
                case 601: // 准备就绪(停止)
                    setLoadingShow(false);
                    Toast.makeText(getApplicationContext(), "准备就绪(停止)！", Toast.LENGTH_SHORT).show();
                    break;
                case 602: //开始播放
                    setLoadingShow(false);
                    Toast.makeText(getApplicationContext(), "开始播放！", Toast.LENGTH_SHORT).show();
                    break;
                case 603: //暂停
                    setLoadingShow(false);
                    Toast.makeText(getApplicationContext(), "暂停！", Toast.LENGTH_SHORT).show();
                    break;
                case 604:   //	快放
                    setLoadingShow(false);
                    Toast.makeText(getApplicationContext(), "快放！", Toast.LENGTH_SHORT).show();
                    break;
                case 605: //慢放
                    setLoadingShow(false);
                    Toast.makeText(getApplicationContext(), "慢放！", Toast.LENGTH_SHORT).show();
                    break;
                case 606: //  缓冲
                    setLoadingShow(false);
                    Toast.makeText(getApplicationContext(), "缓冲！", Toast.LENGTH_SHORT).show();
                    break;
                case 200:
                    setLoadingShow(false);
                    Toast.makeText(getApplicationContext(), "登录成功！", Toast.LENGTH_SHORT).show();
                    break;
                case 300:
                    Toast.makeText(getApplicationContext(), "播放失败！", Toast.LENGTH_SHORT).show();
                    setLoadingShow(false);
                    break;
                case 400:
                    setLoadingShow(false);
                    Toast.makeText(getApplicationContext(), "网络繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
                    break;
                case 700:
                    setLoadingShow(false);
                    Toast.makeText(getApplicationContext(), String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    Handler confirmInvitationhand = new Handler() {
        // 获取邀请码是否正确
        @Override
        public void handleMessage(Message msg) {
            // On a true status the code was accepted and loginHandle continues the login.
            // Otherwise the server's msg is shown. In both cases the soft keyboard used for the
            // code is hidden afterwards; what == 600 goes to netError.
            super.handleMessage(msg);
            if (msg.what == 200) {
                String resultmsg_json = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(resultmsg_json);
                    JSONObject result = jsonObject.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        loginHandle();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                result.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                    // The keyboard is hidden only when the window already has a decor view. The
                    // progress bar's window token is used because it belongs to the same window as
                    // the code field.
                    if (MonitorListActivity.this.getWindow().peekDecorView() != null) {
                        InputMethodManager imm = (InputMethodManager) MonitorListActivity.this
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(loadProcess.getWindowToken(), 0);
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
    Handler canMonitorhand = new Handler() {
        //获取是否能查看监控（有无权限查看）

        public void handleMessage(Message msg) {
            // status true means the user may view this ship's monitors, so loginHandle continues.
            // A false status with code 6102 stores statusflag 4 and shows the server message
            // without asking for a code. Any other denial, with or without a code, opens the
            // invitation code panel instead.
            if (msg.what == 200) {
                String resultmsg_json = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(resultmsg_json);
                    JSONObject result = jsonObject.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (status) {
                        loginHandle();
                    } else {
                        if (result.has("code")) {
                            if (result.getInt("code") == 6102) {
                                statusflag = 4;
                                setLoadingShow(false);
                                Toast.makeText(getApplicationContext(), result.getString("msg"), Toast.LENGTH_SHORT).show();

                            } else {
                                setLoadingShow(false);
                                InvitationCodeRelativelayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            setLoadingShow(false);
                            InvitationCodeRelativelayout.setVisibility(View.VISIBLE);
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
            // Runs after the response is handled; what == 600 is passed to netError before this.
            super.handleMessage(msg);
        }
    };

    Handler canViewhand = new Handler() {
        public void handleMessage(Message msg) {
            // 获取是否可以查看实时监控  登录SN时调用
            if (msg.what == 200) {
                String resultmsg_json = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(resultmsg_json);
                    JSONObject result = jsonObject.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    Log.e("是否可以查看监控", String.valueOf(status));
                    if (status) {
                        Intent intent = new Intent(getApplicationContext(), MonitorPlayActivity.class);
                        intent.putExtra("shipId", shipId);
                        intent.putExtra("shipName", shipName);
                        intent.putExtra("loginId", mloginid);
                        // The player gets the device's position as its display name and the
                        // untrimmed URL as the SN, unlike loginMonitor, which drops the "#"
                        // suffix.
                        intent.putExtra("monitorName", selectedMonitor.getPosition());
                        intent.putExtra("SN", selectedMonitor.getUrl());
                        setLoadingShow(false);
                        startActivity(intent);
                    } else {
                        setLoadingShow(false);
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
    Handler canViewVideohand = new Handler() {
        //获取是否可以查看录像或拍照
        public void handleMessage(Message msg) {
            // A false status turns canClick off, and nothing in this class sets it back to true.
            // Any non-empty msg is shown, whatever the status, and kept in errmsg so later taps
            // can show it again.
            if (msg.what == 200) {
                String resultmsg_json = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(resultmsg_json);
                    JSONObject result = jsonObject.getJSONObject("result");
                    boolean status = result.getBoolean("status");
                    if (!status) {
                        canClick = false;
                    }
                    String tips_msg = result.getString("msg");
                    if (!StringUtil.isEmpty(tips_msg)) {
                        Toast.makeText(getApplicationContext(), tips_msg, Toast.LENGTH_LONG).show();
                        errmsg = tips_msg;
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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flags are reset before monitorInit creates the SDK instance, so the instance exists
        // before any list response in onResume can start a login.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_list);
        isLoading = false;
        isloaded = false;
        isAuto = true;
        monitorInit();
        initView();
    }

    /*
     * 初始化界面
     */
    private void initView() {
        // Binds the views and wires the click listeners. The loading overlay and the invitation
        // panel also get this listener; onClick has no case for them, so taps there are consumed
        // and do nothing.
        headTitle = (HeadTitle) findViewById(R.id.headTitle);
        myScreenShot = (RelativeLayout) findViewById(R.id.myScreenShot);
        myVideoRecord = (RelativeLayout) findViewById(R.id.myVideoRecord);
        myLeaveFlow = (LinearLayout) findViewById(R.id.myLeaveFlow);
        myNeedPay = (LinearLayout) findViewById(R.id.myNeedPay);
        InvitationCodeRelativelayout= (RelativeLayout) findViewById(R.id.InvitationCodeRelativelayout);
        Loading= (RelativeLayout) findViewById(R.id.Loading);
        InvitationCode= (EditText) findViewById(R.id.InvitationCode);
        closeInvitationCode = (Button) findViewById(R.id.closeInvitationCode);
        closeInvitationCode.setOnClickListener(this);
        confirmInvitationCode = (Button) findViewById(R.id.confirmInvitationCode);
        confirmInvitationCode.setOnClickListener(this);
        myScreenShot.setOnClickListener(this);
        myVideoRecord.setOnClickListener(this);
        myLeaveFlow.setOnClickListener(this);
        myNeedPay.setOnClickListener(this);
        InvitationCodeRelativelayout.setOnClickListener(this);
        Loading.setOnClickListener(this);
        txtScreenShotCount = (TextView) findViewById(R.id.txtScreenShotCount);
        txtVideoRecordCount = (TextView) findViewById(R.id.txtVideoRecordCount);
        portsGridView = (GridView) findViewById(R.id.portsGridView);
        loadProcess= (ProgressBar) findViewById(R.id.loadProcess);
        Intent intent = getIntent();
        // The ship id and name come from the launching Intent. Every server request on this screen
        // sends the id.
        this.shipId = intent.getStringExtra("shipId");
        this.shipName = intent.getStringExtra("shipName");
        headTitle.getTitleTextView().setText(this.shipName);
        loadingupImg = (ImageView) findViewById(R.id.loadingupImg);
        loadingupImgText = (ImageView) findViewById(R.id.loadingupImgText);
        // Both loading images must hold AnimationDrawable resources, or these casts throw. The
        // animations start once here and keep running while the overlay is hidden.
        animationDrawable = (AnimationDrawable) loadingupImg.getDrawable();
        animationDrawable.start();
        animationDrawable1 = (AnimationDrawable) loadingupImgText.getDrawable();
        animationDrawable1.start();
        portsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("rawtypes")
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // Tapping a grid cell follows the same path as the cell's play button in the
                // adapter.
                if (canClick) {
                    selectedMonitor = MonitorModels.get(position);
                    isCanMonitor(shipId);
                } else {
                    if (!StringUtil.isEmpty(errmsg)) {
                        Toast.makeText(getApplicationContext(), errmsg, Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

    }

    @Override
    public void onResume() {
        // Runs each time the screen returns to the foreground. It recounts local captures and
        // videos, reads the access token again, requests the monitor list, and rechecks video
        // rights. Parameters are sent as "key:value" strings.
        calImageFileCount();
        calVideoFileCount();
        accessToken = getAccessToken();
        List<String> monitorTypeParams = new ArrayList<String>();
        monitorTypeParams.add("ship_id" + ":" + this.shipId);
        monitorTypeParams.add("access_token" + ":" + this.accessToken);

        ThreadPoolUtils.execute(new HttpPostThread(getMonitorListHandler, nethand, APIAdress.MonitorClass, APIAdress.GetMonitorListMethod,
                monitorTypeParams));
        //验证是否有权限查看视频、拍照
        checkVideoCanUse();
        super.onResume();
    }

    private void monitorInit() {
        try {
            // The SDK instance is built from 1000, the server IP, and the device id repeated
            // twice. If this throws, mNetSdk stays null and the login thread later reports 400.
            mNetSdk = NetSdk.getInstance(1000, APIAdress.ServerIp, (getDeviceId(this) + getDeviceId(this)));
            mNetSdk.setOnDevStatus(null);
            mNetSdk.setOnDisConnectListener(new NetSdk.OnDisConnectListener() {

                @Override
                public void onDisConnect(int code, long loginId, byte[] data, long extra) {
                    Log.e("断线", "断线");
                }

            });
            // Starts with no login; loginMonitor may replace it with a cached id or a fresh one.
            mloginid = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取唯一设备id
     */
    public static String getDeviceId(Context context) {

        // Returns the telephony device id when TelephonyManager gives one, and falls back to
        // Settings.Secure.ANDROID_ID when it returns null.
        TelephonyManager phone = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
        if (phone.getDeviceId() != null) {
            return phone.getDeviceId();
        } else {
            return Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }

    }

    private void loginMonitor(String sn) {
        // Looks for a login id already cached for this ship in CacheData. A non-zero value is
        // reused without contacting the device.
        long getmloginid = new CacheData().getmloginid(getApplicationContext(), shipId);
        if (getmloginid == 0) {
            devInfo.Ip = sn;
            devInfo.TCPPort = TCPPORT;
            try {
                devInfo.UserName = USERNAME.getBytes("GBK");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            devInfo.PassWord = PASSWORD;
            // The SDK probe and login calls run on a separate thread, and results come back to the
            // UI only through MonitorHand and showDialogHandler messages.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    if (mNetSdk == null) {
                        MonitorHand.sendEmptyMessage(400);
                        return;
                    }
                    if (mloginid == 0) {
                        Log.e("sn号查询", sn);
                        int natstate = -1;
                        int i = 0;
                        // Probes the device's network state up to 3 times, stopping at the first
                        // value other than -1. For example, results -1, -1, 5 end after the third
                        // call with natstate 5.
                        while (natstate == -1 && i < 3) {
                            natstate = mNetSdk.GetNatState(sn); // 获取设备网络状态
                            i++;
                            isLoading = true;
                        }
                        Log.e("状态值", String.valueOf(natstate));
                        // After three failed probes statusflag becomes 2, so a later tap reports
                        // the device as offline. With isAuto false the thread posts 700 and stops;
                        // with isAuto true it falls through to the common ending, where mloginid
                        // is still 0.
                        if (natstate == -1) {
                            statusflag = 2;
                            isLoading = false;
                            isloaded = false;
                            if (!isAuto) {
                                Message m = MonitorHand.obtainMessage();
                                m.what = 700;
                                m.obj = "网络繁忙，请稍后再试";
                                MonitorHand.sendMessage(m);
                                return;
                            }
                        } else {

                            LoginNumber = 0;
                            // Tries onLoginDev until it returns a non-zero id or maxLoginNumber
                            // attempts are used. For example, success on the 4th call leaves
                            // LoginNumber at 4 and skips the other 6.
                            while (mloginid == 0 && maxLoginNumber > LoginNumber) {
                                mloginid = mNetSdk.onLoginDev(mWndSelected, devInfo, null, 2);
                                LoginNumber++;
                                Log.e("登录次数", "" + LoginNumber);
                            }
                            if (0 == mloginid) {
                                Log.e("登录结果", "登录失败");
                                Message msg = MonitorHand.obtainMessage();
                                msg.what = 300;
                                MonitorHand.sendMessage(msg);
                                return;
                            } else {
                                Log.e("登录结果", "登录成功");
                            }
                        }
                        isLoading = false;
                        isloaded = mloginid != 0;
                        // When a tap arrived during the login, loginHandle is run again on the
                        // main thread to finish what the user asked for.
                        if (canturnNext == 1) {
                            showDialogHandler.sendEmptyMessage(1);
                        }

                    }
                }
            }).start();
        } else {
            // Cached path: the stored id is used as the current login, and the state is marked as
            // loaded.
            mloginid = getmloginid;
            isLoading = false;
            isloaded = true;

        }
    }

    @Override
    public void onClick(View v) {
        List<String> confirmInvitationParams;
        switch (v.getId()) {
            case R.id.closeInvitationCode:
                //关闭邀请码框
                InvitationCodeRelativelayout.setVisibility(View.GONE);
                break;
            case R.id.confirmInvitationCode:
                //验证邀请码
                confirmInvitationParams = new ArrayList<String>();
                confirmInvitationParams.add("ship_id" + ":" + this.shipId);
                // The entered code is trimmed before sending; confirmInvitationhand handles the
                // reply.
                confirmInvitationParams.add("monitor_code" + ":" + InvitationCode.getText().toString().trim());
                confirmInvitationParams.add("access_token" + ":" + this.accessToken);
                confirmInvitationParams.add("source" + ":" + "2");

                ThreadPoolUtils.execute(new HttpPostThread(confirmInvitationhand, nethand, APIAdress.MonitorClass, APIAdress.CheckMonitorCodeMethod,
                        confirmInvitationParams));
                break;
            case R.id.myScreenShot:
                //截屏
                if (txtScreenShotCount.getText().toString().equalsIgnoreCase("0")) {
                    Toast.makeText(getApplicationContext(), "您当前不存在抓拍!", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(getApplicationContext(), ImageListActivity.class));
                }
                break;
            case R.id.myVideoRecord:
                //录像
                if (txtVideoRecordCount.getText().toString().equalsIgnoreCase("0")) {
                    Toast.makeText(getApplicationContext(), "您当前不存在录像!", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(getApplicationContext(), VideoListActivity.class));
                }
                break;
            case R.id.myLeaveFlow:
                Toast.makeText(getApplicationContext(), "敬请期待", Toast.LENGTH_SHORT).show();
                break;
            case R.id.myNeedPay:
                startActivity(new Intent(getApplicationContext(), FlowActivity.class));
                break;
        }
    }


    /*
     * 是否可以查看某个监控，需要弹出邀请码框手动验证的时候使用
     */
    private void isCanMonitor(String shipid) {
        // Asks the server whether this user may view the ship's monitors. view_from is sent with
        // an empty value, and canMonitorhand handles the reply.
        List<String> canMonitorParams = new ArrayList<String>();
        canMonitorParams.add("ship_id" + ":" + shipid);
        canMonitorParams.add("access_token" + ":" + this.accessToken);
        canMonitorParams.add("view_from" + ":");
        canMonitorParams.add("source" + ":" + "2");
        ThreadPoolUtils.execute(new HttpPostThread(canMonitorhand, nethand, APIAdress.MonitorClass, APIAdress.CheckMonitorRights,
                canMonitorParams));
    }

    /**
     * 显示加载控件
     */
    private void setLoadingShow(boolean show) {
        // Shows or hides the full-screen loading overlay.
        if (show) {
            Loading.setVisibility(View.VISIBLE);
        } else {
            Loading.setVisibility(View.GONE);
        }
    }

    private void loginHandle() {
        // Sets the guard for the rest of this call so a nested call returns at once. The guard is
        // cleared at the end, because all the work in between is synchronous on the main thread.
        if (isExeLogin) {
            return;
        } else {
            isExeLogin = true;
        }

        InvitationCodeRelativelayout.setVisibility(View.GONE);
        // With a login id in hand, the next step is the server's live-view check, which
        // canViewhand turns into starting the player.
        if (mloginid != 0) {
            List<String> canViewParams = new ArrayList<String>();
            canViewParams.add("ship_id" + ":" + shipId);
            canViewParams.add("access_token" + ":" + accessToken);
            ThreadPoolUtils.execute(new HttpPostThread(canViewhand, nethand, APIAdress.MonitorClass, APIAdress.IsMonitorCanViewedMethod,
                    canViewParams));
        } else {
            // While the probe is still running, the overlay is shown and canturnNext is set, so
            // the login thread calls this method again when it ends.
            if (isLoading) {
                setLoadingShow(true);
                canturnNext = 1;
            } else {
                // With no login and no probe running, statusflag picks the feedback. 0 and 2 show
                // a toast and hide the overlay; 1, 3 and 4 only hide it; 5 leaves it as it is; any
                // other value shows it.
                switch (statusflag) {
                    case 0:  // 服务器繁忙
                        Toast.makeText(getApplicationContext(), "网络繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
                        setLoadingShow(false);
                        break;
                    case 1:
                        setLoadingShow(false);
                        break;
                    case 2: // 设备不在线
                        Toast.makeText(getApplicationContext(), "您的设备暂时不在线，请稍后再试!", Toast.LENGTH_SHORT).show();
                        setLoadingShow(false);
                        break;
                    case 3:
                        setLoadingShow(false);
                        break;
                    case 4: // 无权限
                        setLoadingShow(false);
                        break;
                    case 5:
                        break;
                    default:
                        setLoadingShow(true);
                        break;
                }
            }
        }
        isExeLogin = false;
    }

    /*
     * 计算截图个数
     */
    private void calImageFileCount() {

        //这个是本地相册图片地址
        String path = Environment.getExternalStorageDirectory() + "/Pictures/capture/";
        // If the capture folder does not exist, it is created and the count is shown as 0.
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {

            }
            txtScreenShotCount.setText("0");
            return;
        }
        // Counts files one level down, inside each subfolder of the capture folder. For example,
        // subfolders with 3 and 2 files give 5. Plain files directly in the folder return null
        // from listFiles and add nothing.
        File[] pictures = file.listFiles();
        if (pictures != null && pictures.length != 0) {
            int count = 0;
            for (int i = 0; i < pictures.length; i++) {
                File[] p = pictures[i].listFiles();
                if (p != null && p.length > 0) {
                    count = count + p.length;
                }
            }
            txtScreenShotCount.setText(String.valueOf(count));
        } else {
            txtScreenShotCount.setText("0");
        }

    }

    /*
     * 计算录像个数
     */
    private void calVideoFileCount() {
        //这个是视频地址
        String path = Environment.getExternalStorageDirectory() + "/Pictures/videos/";
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {

            }
            txtVideoRecordCount.setText("0");
            return;

        }

        // Same one-level count as for captures, for example 4 + 1 files in two subfolders give 5.
        File[] pictures = file.listFiles();
        if (pictures != null && pictures.length != 0) {
            int count = 0;
            for (int i = 0; i < pictures.length; i++) {
                File[] p = pictures[i].listFiles();
                if (p != null && p.length > 0) {
                    count = count + p.length;
                }
            }

            txtVideoRecordCount.setText(String.valueOf(count));
        } else {
            txtVideoRecordCount.setText("0");
        }
    }

    /*
     * 从服务端检查是否有权限查看录像和截图，如果没有则屏蔽相关按钮
     */
    private void checkVideoCanUse() {
        // Uses the same rights endpoint as loginHandle, but the reply goes to canViewVideohand,
        // which can turn off device taps.
        List<String> canViewVideoParams = new ArrayList<String>();
        canViewVideoParams.add("ship_id" + ":" + shipId);
        canViewVideoParams.add("access_token" + ":" + accessToken);
        ThreadPoolUtils.execute(new HttpPostThread(canViewVideohand, nethand, APIAdress.MonitorClass, APIAdress.IsMonitorCanViewedMethod,
                canViewVideoParams));
    }

    //自定义监控适配器
    private final class MonitorGridViewAdapter extends BaseAdapter {
        /**
         * Builds one grid cell per MonitorModel. The cell's play button repeats the grid-click
         * path, and the playback button only shows a notice.
         */
        LayoutInflater inflater;
        //上下文容器
        Context context;
        List<MonitorModel> models;

        public MonitorGridViewAdapter(Context context, List<MonitorModel> models) {
            this.models = models;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // models is never null here, because getMonitorListHandler creates the adapter only
            // for a non-empty list.
            return this.models.size();
        }

        public Object getItem(int position) {
            return models.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled cells through the Holder stored in the view tag, so findViewById runs
         * only when a cell is first inflated.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.monitor_port_item, null);
                holder = new Holder();
                holder.txtMonitorName = (TextView) convertView.findViewById(R.id.txtMonitorName);
                holder.playBackLinearlayout = (LinearLayout) convertView.findViewById(R.id.playBackLinearlayout);
                holder.playLinearlayout = (LinearLayout) convertView.findViewById(R.id.playLinearlayout);
                holder.monitorImage = (ImageView) convertView.findViewById(R.id.monitorImage);
                convertView.setTag(holder);

            } else {
                holder = (Holder) convertView.getTag();
            }

            MonitorModel monitor = models.get(position);
            if (monitor != null) {
                holder.txtMonitorName.setText(monitor.getPosition());
                // A new listener is attached on each bind, so a recycled cell always acts on the
                // position it currently shows.
                holder.playLinearlayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (canClick) {
                            selectedMonitor = models.get(position);
                            isCanMonitor(shipId);
                        } else {
                            if (!StringUtil.isEmpty(errmsg)) {
                                Toast.makeText(getApplicationContext(), errmsg, Toast.LENGTH_LONG).show();
                            }

                        }

                    }
                });
                holder.playBackLinearlayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Toast.makeText(getApplicationContext(), "敬请期待!", Toast.LENGTH_SHORT).show();

                    }
                });
                // The icon is chosen by comparing getName with this literal, ignoring case.
                // getName must not be null, or this call throws.
                if (monitor.getName().equalsIgnoreCase("球机")) {
                    holder.monitorImage.setImageResource(R.drawable.dyna_bg02);
                } else {
                    holder.monitorImage.setImageResource(R.drawable.dyna_bg01);
                }

            }
            return convertView;
        }

        /**
         * Caches a cell's child views so binding a recycled cell does not look them up again.
         */
        private class Holder {
            TextView txtMonitorName;
            LinearLayout playLinearlayout;
            LinearLayout playBackLinearlayout;
            ImageView monitorImage;
        }
    }
}
