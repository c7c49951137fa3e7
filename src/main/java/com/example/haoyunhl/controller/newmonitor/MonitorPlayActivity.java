/*
 * Plays a live video stream from a remote monitoring device through NetSdk onto a MySurfaceView,
 * and adds screenshot capture, clip recording, a fullscreen mode and a popup list for switching to
 * another monitor. onCreate runs initView. initView sets up the SDK and the surface, arms a
 * one-minute start-up check and a viewing-time countdown, then calls setLive. setLive stops any
 * current stream and starts a background thread that opens real play with the login id taken from
 * the Intent. Worker threads and SDK callbacks report failures by posting numeric codes (300, 700,
 * 800, 900) to MonitorHand, which shows toasts, hides the loading panel, stops playback or
 * finishes the activity. The isPlaying and isbuffering flags are set by the play-state listener
 * and gate capture, recording and the start-up check.
 */
package com.example.haoyunhl.controller.newmonitor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.MonitorModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.AnimUtils.AnimationUtil;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.IpAddress;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.widget.HeadTitle;
import com.example.haoyunhl.widget.PowerImageView;
import com.dranelin.ChnInfo;
import com.dranelin.DevInfo;
import com.dranelin.NetSdk;
import com.dranelin.video.MySurfaceView;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is also the click listener for the header, menu bar, fullscreen, back, loading,
 * capture and record views registered in initView; onClick dispatches on the view id.
 */
public class MonitorPlayActivity extends BaseActivity implements View.OnClickListener{

    private Context mContext = this;

    private NetSdk mNetSdk = null;
    /**
     * Single slot holding the handle returned by onRealPlay for the open stream. Both the start
     * thread and the loginMonitor thread write it, and Stop only calls onStopRealPlay when it is
     * non-zero.
     */
    private long[] mplayhandle = new long[1];
    /**
     * Window index passed as the first argument of every onLoginDev call; no code changes it from
     * 0.
     */
    private int mWndSelected = 0;

    private RelativeLayout menuBar ;
    private PowerImageView changeImageThis;
    private ImageView backImage;
    private ImageView fillImageView;

    /**
     * Passed to SetPolicySecond after each relogin attempt inside start's play thread.
     */
    private final int CACHETIME = 10;
    /**
     * Channel parsed from a "#" suffix in start. It keeps its value across calls, so an sn without
     * the suffix reuses the previous channel. sendLiveResult also reports it.
     */
    int channelNoTemp = 0 ;
    /**
     * The port, user name and password below are copied into devInfo by loginMonitor; the user
     * name is sent as GBK-encoded bytes.
     */
    private final int TCPPORT = 23456;
    private final String USERNAME = "admin";
    private final String PASSWORD = "";
    /**
     * Set by the 900 disconnect handler and by onDestroy. The loops in loginMonitor's background
     * thread poll it to exit, and volatile makes the UI-thread write visible to them.
     */
    private volatile boolean stopflag = false ;
    /**
     * Play thread created by start. start, Stop and onDestroy interrupt it before replacing or
     * dropping the reference.
     */
    private Thread subThread;
    private WndsHolder mWndsHolder;

    private TextView txtRecord;
    private TextView txtPercent;
    private Chronometer chronometer;

    private GifView gifImage;
    /**
     * Set when a recording starts from the record button and cleared when it stops; onStop checks
     * it to finish a recording that is still running.
     */
    private boolean isRecording = false;
    /**
     * True only while the surface reports play state 2; the capture and start-recording buttons
     * refuse to act unless it is set.
     */
    private boolean isPlaying = false;
    private boolean isFullScreen ;
    private HeadTitle headTitle;
    private LinearLayout bottomLinearLayout ;
    private LinearLayout loadingLinearLayout ;
    private TextView jsTime;
    private ImageView recordImage;
    private LinearLayout recordingLinearLayout ;
    private LinearLayout screenShotLinearLayout;
    private LinearLayout videoRecordLinearLayout;
    /**
     * Login parameters for onLoginDev. loginMonitor is the only code that fills them in, yet
     * start's relogin loop also reuses this object.
     */
    private DevInfo devInfo = new DevInfo();
    /**
     * Whether a tap on the surface last showed the menu bar. Entering fullscreen, the
     * playbackImage button and onResume reset it to false.
     */
    private boolean showBar = false;

    private List<MonitorModel> MonitorModels;
    private ListView monitorListView;
    private PopupWindow popupWindow;
    /**
     * True during play states 6 and 8; together with isPlaying it stops videoTimerTask from
     * reporting a failure while data is still arriving.
     */
    private boolean isbuffering = false;

    private String  shipId;
    private String  shipName;

    private String currentMonitorName;
    /**
     * Serial of the current monitor. start strips a "#n" channel suffix from it, sendLiveResult
     * reports it and loginMonitor uses it as the device address.
     */
    private String sn ;

    /**
     * Consumes the first Back press (repeat count 0), so Back cannot dismiss the viewing-time
     * dialog; repeated presses and other keys return false and are not handled here.
     */
    private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };

    private long watchTime;//弹出提醒前的观看时长（毫秒）
    private BaseDialog dialog;
    /**
     * Seconds left in the dialog countdown. mAlterHandler shows the value and then decrements it
     * on each tick, and the continue button resets it to 60.
     */
    private int count = 60;

    /**
     * Runs once per second after watchTime has elapsed, rebuilding and reshowing the prompt with
     * the current count. On the 61st tick, after 60 down to 1 have been shown, count is 0, so the
     * timer is cancelled and finish is requested.
     */
    private Handler mAlterHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (count == 0) {
                    watchTimer.cancel();
                    finish();
                }
                // count is appended in decimal, so whether it has one or two digits decides which
                // character offsets the spans below must cover.
                String msg1 = "\u6e29\u99a8\u63d0\u793a\n\n\u662f\u5426\u7ee7\u7eed\u67e5\u770b\u76d1\u63a7?\n\n" + String.valueOf(count) + " \u79d2";
                SpannableString spannableString = new SpannableString(msg1);
                // Offsets count characters of msg1: the first line is 0–4, then two newlines, the
                // second line is 6–15, then two more newlines, so the number starts at offset 17.
                spannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//颜色
                spannableString.setSpan(new AbsoluteSizeSpan(15, true), 6, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 6, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//颜色

                // With two digits, as for 60, the number covers 17–19, a space follows and the
                // unit character is 20–21. From 9 down the number is one character (17–18) and the
                // unit moves to 19–20.
                if (count >= 10) {
                    spannableString.setSpan(new AbsoluteSizeSpan(15, true), 17, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 17, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//颜色
                    spannableString.setSpan(new AbsoluteSizeSpan(15, true), 20, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 20, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//颜色
                } else {
                    spannableString.setSpan(new AbsoluteSizeSpan(15, true), 17, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 17, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//颜色
                    spannableString.setSpan(new AbsoluteSizeSpan(15, true), 19, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 19, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//颜色
                }

                dialog.getMessageTextView().setText(spannableString);
                // Continue cancels the running timer, resets count to 60 and schedules a fresh
                // timer with the same watchTime delay and a one-second period, so the prompt comes
                // back after another full viewing period.
                dialog.setPositiveButton("\u7ee7\u7eed\u67e5\u770b", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog1,
                                        int which) {
                        if(watchTimer != null) {
                            watchTimer.cancel();
                        }
                        dialog1.dismiss();
                        count =60;
                        watchTimer = new Timer();
                        watchTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Message msg = Message.obtain();
                                msg.what = 0;
                                mAlterHandler.sendMessage(msg);
                            }
                        }, watchTime,1000);
                    }
                }).setNegativeButton("\u53d6\u6d88",
                        new DialogInterface.OnClickListener() {
                            // Cancel ends the countdown and closes the activity at once.
                            public void onClick(DialogInterface dialog, int which) {
                                watchTimer.cancel();
                                finish();
                            }
                        });
                dialog.show();
                // Decrementing after the dialog is shown is why the visible values run from 60
                // down to 1 before the zero check fires.
                count --;
            }catch(Exception e){
                e.printStackTrace();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * One-shot start-up check, scheduled by initView to run one minute after creation. If playback
     * has neither started nor begun buffering, it posts 800 so MonitorHand stops the stream and
     * shows the failure text. Play state 2 cancels firstTimer earlier, so the check does not run
     * once the stream plays.
     */
    TimerTask videoTimerTask  = new TimerTask() {
        @Override
        public void run() {
            if(!isPlaying && !isbuffering){
                Message msg = MonitorHand.obtainMessage();
                msg.what= 800;
                msg.obj= "\u89c6\u9891\u64ad\u653e\u5931\u8d25,\u8bf7\u60a8\u9009\u62e9\u5176\u4ed6\u76d1\u63a7\u70b9!";
                MonitorHand.sendMessage(msg);
            }else{
                firstTimer.cancel();
            }
        }
    };

    private Timer firstTimer;
    private Timer watchTimer;
    private String videoPath;
    /**
     * Receives the reply of the HttpPostThread posted by sendLiveResult; it ignores the reply.
     */
    Handler livehand = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
        };
    };

    /**
     * NetSdk calls this when the device connection drops; it posts 900 so the teardown runs on
     * MonitorHand's thread instead of in the SDK callback.
     */
    private NetSdk.OnDisConnectListener onDisConnectLs = new NetSdk.OnDisConnectListener() {
        @Override
        public void onDisConnect(int userAddr, long userData, byte[] type, long len) {
            Message msg = MonitorHand.obtainMessage();
            msg.what = 900;
            MonitorHand.sendMessage(msg);
        }
    };

    Handler MonitorHand = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Codes 200 and 400–606 only log the status and show a toast.
                case 200:
                    Log.e("\u64ad\u653e\u72b6\u6001", "\u767b\u5f55\u6210\u529f\uff01");
                    Toast.makeText(getApplicationContext(), "\u767b\u5f55\u6210\u529f\uff01",
                            Toast.LENGTH_SHORT).show();
                    break;
                // Posted by start's play thread when all ten relogin attempts fail. mloginid is 0
                // at that point, so loginMonitor enters its login loop, which retries until a
                // login succeeds or stopflag is set.
                case 300:
                    Log.e("\u64ad\u653e\u72b6\u6001", "\u64ad\u653e\u5931\u8d25\uff01");
                    loginMonitor(sn);
                    Toast.makeText(getApplicationContext(), "\u64ad\u653e\u5931\u8d25\uff01",
                            Toast.LENGTH_SHORT).show();
                    setLoadingShow(false);
                    break;
                case 400:
                    Log.e("\u64ad\u653e\u72b6\u6001", "\u8bbe\u5907\u4e0d\u5728\u7ebf\uff01");
                    Toast.makeText(getApplicationContext(), "\u8bbe\u5907\u4e0d\u5728\u7ebf\uff01",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 600:
                    Log.e("\u64ad\u653e\u72b6\u6001", "\u672a\u5c31\u7eea\uff01");
                    Toast.makeText(getApplicationContext(), "\u672a\u5c31\u7eea\uff01",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 601:
                    Log.e("\u64ad\u653e\u72b6\u6001", "\u51c6\u5907\u5c31\u7eea\uff08\u505c\u6b62\uff09\uff01");
                    Toast.makeText(getApplicationContext(), "\u51c6\u5907\u5c31\u7eea\uff08\u505c\u6b62\uff09\uff01",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 602:
                    Log.e("\u64ad\u653e\u72b6\u6001", "\u5f00\u59cb\u64ad\u653e\uff01");
                    Toast.makeText(getApplicationContext(), "\u5f00\u59cb\u64ad\u653e\uff01",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 603:
                    Log.e("\u64ad\u653e\u72b6\u6001", "\u6682\u505c\uff01");
                    Toast.makeText(getApplicationContext(), "\u6682\u505c\uff01",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 604:
                    Log.e("\u64ad\u653e\u72b6\u6001", "\u5feb\u653e\uff01");
                    Toast.makeText(getApplicationContext(), "\u5feb\u653e\uff01",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 605:
                    Log.e("\u64ad\u653e\u72b6\u6001", "\u6162\u653e\uff01");
                    Toast.makeText(getApplicationContext(), "\u6162\u653e\uff01",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 606:
                    Log.e("\u64ad\u653e\u72b6\u6001", "\u7f13\u51b2\uff01");
                    Toast.makeText(getApplicationContext(), "\u7f13\u51b2\uff01",
                            Toast.LENGTH_SHORT).show();
                    break;


                // Posted by start when GetNatState returns 0, and by loginMonitor (with text in
                // msg.obj) when playback or data-callback setup fails. It shows msg.obj and
                // reopens the monitor list popup, if one has been created, so the user can pick
                // another monitor.
                case 700:
                    Log.e("\u64ad\u653e\u72b6\u6001", "\u5176\u4ed6\uff01");
                    Toast.makeText(getApplicationContext(), String.valueOf(msg.obj),
                            Toast.LENGTH_SHORT).show();
                    setLoadingShow(false);
                    showPopueWindow(true);
                    break;
                // Final failure of start's retry loop, or of the one-minute check; unlike 700 it
                // also stops the stream.
                case 800:
                    Toast.makeText(getApplicationContext(), String.valueOf(msg.obj),
                            Toast.LENGTH_SHORT).show();
                    setLoadingShow(false);
                    Stop();
                    showPopueWindow(true);
                    break;
                // Setting stopflag before finish ends any running loginMonitor loops.
                case 900:
                    Toast.makeText(getApplicationContext(), "\u7f51\u7edc\u7e41\u5fd9\uff0c\u7a0d\u540e\u518d\u8bd5", Toast.LENGTH_LONG).show();
                    Stop();
                    stopflag = true;
                    finish();
                    break;
                default:
                    Log.e("\u64ad\u653e\u72b6\u6001", "\u672a\u77e5\uff01");
                    break;
            }

            int lastWhat = msg.what;
        }

        ;
    };

    /**
     * msg.what carries the buffering percentage forwarded by play state 8; for example, 45 puts
     * 45% into the progress text.
     */
    Handler loadPercentHandler = new Handler() {
        public void handleMessage(Message msg) {
            txtPercent.setText("\u52a0\u8f7d\u8fdb\u5ea6" + String.valueOf(msg.what) + "%");
        }
    };



    /**
     * Maps surface play states to the two flags: state 2 means playing, 6 and 8 mean buffering,
     * and 0, 1 and 3 mean neither. Any other value leaves both flags unchanged. len is used only
     * by state 8, as a percentage.
     */
    private MySurfaceView.OnPlayStateListener onPlayStateLs = new MySurfaceView.OnPlayStateListener() {
        @Override
        public void onPlayState(int userAddr, int userData, int len) {

            switch (userData) {
                case 0:
                    isPlaying = false;
                    isbuffering = false;
                    android.util.Log.e("\u89c6\u9891\u64ad\u653e\u72b6\u6001", "\u672a\u521d\u59cb\u5316");
                    break;
                case 1:
                    isPlaying = false;
                    isbuffering = false;
                    android.util.Log.e("\u89c6\u9891\u64ad\u653e\u72b6\u6001", "\u6b63\u5728\u51c6\u5907");
                    break;
                case 2:
                    isPlaying = true;						// 开始播放
                    isbuffering = false;
                    // Playback has started, so the one-minute start-up check is cancelled and the
                    // placeholder image and loading panel are hidden.
                    firstTimer.cancel();
                    android.util.Log.e("\u89c6\u9891\u64ad\u653e\u72b6\u6001", "\u6b63\u5728\u64ad\u653e");
                    changeImageThis.setVisibility(View.GONE);
                    setLoadingShow(false);
                    break;
                case 3:
                    isPlaying = false;
                    isbuffering = false;
                    android.util.Log.e("\u89c6\u9891\u64ad\u653e\u72b6\u6001", "\u6682\u505c");
                    break;
                case 6:
                    isPlaying = false;
                    isbuffering = true;
                    android.util.Log.e("\u89c6\u9891\u64ad\u653e\u72b6\u6001", "\u6b63\u5728\u7f13\u51b2");
                    break;
                case 8:
                    isPlaying = false;
                    isbuffering = true;
                    android.util.Log.e("\u73b0\u5728\u7f13\u51b2\u767e\u5206\u6bd4", String.valueOf(len));
                    loadPercentHandler.sendEmptyMessage(len);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  //设置屏幕常亮
        setContentView(R.layout.activity_monitor_play);
        initView();
    }

    /**
     * Order matters here. monitorinit must create mNetSdk and mWndsHolder before setLive starts
     * the play thread, and mloginid must be read from the Intent before setLive runs, because
     * start returns at once when it is 0.
     */
    private void initView(){
        headTitle = (HeadTitle) findViewById(R.id.headTitle);
        headTitle.setOnClickListener(this);
        changeImageThis = (PowerImageView) findViewById(R.id.changeImageThis);
        menuBar = (RelativeLayout) findViewById(R.id.menuBar);
        menuBar.setOnClickListener(this);
        fillImageView = (ImageView) findViewById(R.id.fillImageView);
        fillImageView.setOnClickListener(this);
        backImage = (ImageView) findViewById(R.id.playbackImage);
        backImage.setOnClickListener(this);

        loadingLinearLayout = (LinearLayout) findViewById(R.id.loadingLinearLayout);
        loadingLinearLayout.setOnClickListener(this);

        gifImage = (GifView) findViewById(R.id.gifImage);
        txtPercent = (TextView) findViewById(R.id.txtPercent);
        screenShotLinearLayout = (LinearLayout) findViewById(R.id.screenShotLinearLayout);
        screenShotLinearLayout.setOnClickListener(this);
        videoRecordLinearLayout = (LinearLayout) findViewById(R.id.videoRecordLinearLayout);
        videoRecordLinearLayout.setOnClickListener(this);
        bottomLinearLayout = (LinearLayout) findViewById(R.id.bottomLinearLayout);
        bottomLinearLayout.setOnClickListener(this);
        recordingLinearLayout = (LinearLayout) findViewById(R.id.recordingLinearLayout);
        jsTime = (TextView) findViewById(R.id.jsTime);
        recordImage = (ImageView) findViewById(R.id.recordImage);
        txtRecord = (TextView) findViewById(R.id.txtRecord);
        chronometer = (Chronometer) findViewById(R.id.chronometer);
        gifImage.setGifImage(R.drawable.preloader_1);
        monitorinit();

        firstTimer = new Timer();
        // One-shot delay of 60 000 ms with no repeat period.
        firstTimer.schedule(videoTimerTask,1000*60* 1);
        Intent intent = getIntent();
        shipId = intent.getStringExtra("shipId");
        shipName = intent.getStringExtra("shipName");
        mloginid = intent.getLongExtra("loginId",0);
        // For example, shipName "A" and monitorName "B" give the title "A (B)".
        currentMonitorName = shipName + " (" + intent.getStringExtra("monitorName") + ")";
        sn = intent.getStringExtra("SN");

        headTitle.getTitleTextView().setText(currentMonitorName);
        setLive(sn);
        // Monitor list that LocalData cached under "monitorlist"; the popup adapter uses it too.
        MonitorModels = ( List<MonitorModel>) new LocalData().GetObjectData(getApplicationContext(),"monitorlist");
        if(MonitorModels != null && MonitorModels.size()>0){
            // The first entry's duration is taken in seconds. For example, "300" gives 300*1000 -
            // 60*1000 = 240000 ms, so the prompt appears four minutes in and counts down the last
            // 60 seconds. With no list, or a duration of 60 or less, watchTime stays at or below 0
            // and no countdown is scheduled.
            watchTime = Long.parseLong(MonitorModels.get(0).getDuration()) *1000 -60*1000;
        }

        dialog =  BaseDialogManager.getInstance(mContext);
        dialog.getDialog().setOnKeyListener(keylistener);
        if(watchTime>0){
            watchTimer = new Timer();
            watchTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    mAlterHandler.sendMessage(msg);
                }
            }, watchTime,1000);
        }
    }



    /**
     * Switches to monitor sn: it shows the loading panel at 0% and the placeholder, stops the
     * current stream and thread, then starts a new play thread. Clicks on popup items use it too.
     */
    private void setLive(String sn) {
        setLoadingShow(true);
        changeImageThis.setVisibility(View.VISIBLE);
        Stop();
        start(sn);
    }

    /**
     * Showing the panel resets the progress text; hiding it leaves the text as it was.
     */
    private void setLoadingShow(boolean loadingShow){
        if(loadingShow){
            loadingLinearLayout.setVisibility(View.VISIBLE);
            txtPercent.setText("\u6b63\u5728\u52a0\u8f7d" + "0%");
        }else{
            loadingLinearLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Example: sn "ABC#3" leaves this.sn as "ABC" and sets channelNoTemp to 3. Two characters are
     * cut but only the last one is parsed, so the suffix must be "#" followed by one digit. A
     * non-digit throws NumberFormatException, which the catch below prints, and no thread is
     * started.
     */
    private void start( String sn) {
        try {
            this.sn = sn;
            if(sn.contains("#")){
                this.sn = sn.substring(0, sn.length()-2);
                channelNoTemp =  Integer.parseInt( sn.substring(sn.length()-1));
            }

            // A final copy for the thread, so a later start call that changes channelNoTemp does
            // not affect this attempt.
            final int  channoNo = channelNoTemp;

            // Without a login id from the Intent (default 0) nothing starts here; the loading
            // panel stays visible until the one-minute check posts 800.
            if(mloginid == 0 ) {
                return ;
            }
            // Interrupts the previous play thread; if that thread is sleeping between attempts, it
            // returns through its InterruptedException handler.
            if (subThread != null && subThread.isAlive()) {
                while (!subThread.isInterrupted()) {	// 得保证线程每次都是结束的
                    subThread.interrupt();
                }
            }
            subThread = null;

            subThread = new Thread(new Runnable() {// 启动播放线程
                public void run() {
                    long playhandle = 0;
                    int count = 0;
                    ChnInfo live = new ChnInfo();
                    live.ChannelNo = channoNo;
                    live.nStream = 1;				// 芯片码流
                    // Up to five onRealPlay attempts, each after a 100 ms pause; both 0 and -1
                    // count as failure and keep the loop going.
                    while ((0 == playhandle || -1 == playhandle) && count < 5) {// 最多尝试 5 次打开实时播放
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                        playhandle = mNetSdk.onRealPlay(0, mloginid, live);
                        Log.e("playhandle", playhandle + "");
                        if (playhandle == -1) {
                            // Only a -1 handle asks the SDK for the device's NAT state. Status 0
                            // ends the loop with code 700; any other status is treated as a lost
                            // login and triggers a relogin.
                            int status = mNetSdk.GetNatState(MonitorPlayActivity.this.sn);

                            if (status == 0) {
                                Log.e("\u8bbe\u5907\u5728\u7ebf\u72b6\u6001", "\u4e0d\u5728\u7ebf");
                                Message msg = MonitorHand.obtainMessage();
                                msg.what = 700;
                                MonitorHand.sendMessage(msg);
                                break;
                            } else {
                                // Clearing the login id enters the relogin loop, which tries
                                // onLoginDev ten times (loginTime 0 through 9) with 100 ms pauses
                                // and stops early on a non-zero id.
                                mloginid = 0; // 已经掉线，重新登录
                                int loginTime = 0;
                                // 最多重试 10 次登录
                                while (mloginid == 0 && 10 > (loginTime++)) {
                                    int outTime;
                                    try {
                                        outTime = 100;
                                        Thread.sleep(outTime);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        return;
                                    }

                                    mloginid = mNetSdk.onLoginDev(mWndSelected, devInfo, null, 2);
                                    mNetSdk.SetPolicySecond(CACHETIME);
                                    Log.e("\u767b\u5f55\u6b21\u6570", loginTime + "");
                                }

                                if (0 != mloginid) {
                                    Log.e("\u767b\u5f55\u7ed3\u679c", "\u767b\u5f55\u6210\u529f");
                                } else {
                                    Log.e("\u767b\u5f55\u7ed3\u679c", "\u767b\u5f55\u5931\u8d25");
                                    Message msg = MonitorHand.obtainMessage();
                                    msg.what = 300;
                                    MonitorHand.sendMessage(msg);
                                    break;
                                }
                            }
                        }
                        count++;
                    }

                    // 保存播放句柄
                    mplayhandle[0] = playhandle;
                    // Every failure, including the early breaks after 700 or 300, reaches this
                    // point with a handle of 0 or -1, so 800 is posted as well and the failure is
                    // reported to the server.
                    if (0 == playhandle || -1 == playhandle) {// 监控点加载不出来的时候的弹出框；
                        Message msg = MonitorHand.obtainMessage();
                        msg.what = 800;
                        msg.obj= "\u64ad\u653e\u5931\u8d25\uff0c\u8bf7\u9009\u62e9\u5176\u4ed6\u76d1\u63a7\u70b9\uff01\uff01";
                        MonitorHand.sendMessage(msg);
                        sendLiveResult(false);
                    }else {
                        Log.e("playhandle", String.valueOf(playhandle));
                        // The SDK data callback is bound to the new handle before the surface's
                        // initData, and then success is reported.
                        mNetSdk.setDataCallback(playhandle);
                        mWndsHolder.playSurface.initData();
                        Log.e("\u5f00\u59cb\u64ad\u653e\u753b\u9762", "initData\u6210\u529f");
                        sendLiveResult(true);

                    }

                }
            });
            subThread.start();

        }catch(Exception e ){
            e.printStackTrace();
        }
    }

    /**
     * Sends the result of opening the stream as "key:value" strings: token, serial, channel, 1 or
     * 0, and the client longitude and latitude from IpAddress. The thread pool runs the post, and
     * the reply goes to livehand.
     */
    private void sendLiveResult(boolean result){
        List<String> params = new ArrayList<String>();
        params.add("access_token:" + getAccessToken());
        params.add("sn:" + this.sn);
        params.add("channel:" + this.channelNoTemp);
        params.add("result:" + (result?1:0));
        double longitude = IpAddress.getLongitude();
        double latitude = IpAddress.getLatitude();
        params.add("client_lng:" + longitude);
        params.add("client_lat:" + latitude);
        ThreadPoolUtils.execute(new HttpPostThread(livehand, APIAdress.MonitorClass, APIAdress.UploadMonitorRecordMethod, params));
    }

    /**
     * Uses the telephony device id, and falls back to Settings.Secure.ANDROID_ID when that id is
     * null.
     */
    public static String getDeviceId(Context context) {
        String deviceId;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm.getDeviceId() != null) {
            deviceId = tm.getDeviceId();
        } else {
            deviceId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    /**
     * Builds the NetSdk instance from the server address and a client id made of the device id
     * written twice, and registers the disconnect listener. It then prepares the surface: index 0,
     * the play-state listener, and the external storage root as the record directory.
     * changeRecordPath replaces that directory for each recording.
     */
    private void monitorinit() {

        TelephonyManager telephonyManager = (TelephonyManager)getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

        mNetSdk=null;
        mNetSdk = NetSdk.getInstance(1000,  APIAdress.ServerIp, getDeviceId(MonitorPlayActivity.this)+getDeviceId(MonitorPlayActivity.this));

        mNetSdk.setOnDisConnectListener(onDisConnectLs);
        mWndsHolder = new WndsHolder();
        mWndsHolder.playSurface = (MySurfaceView) findViewById(R.id.vv1);
        mWndsHolder.playSurface.init(mContext, 0);
        mWndsHolder.playSurface.setOnPlayStateListener(onPlayStateLs);
        mWndsHolder.playSurface.initRecord(Environment.getExternalStorageDirectory() + "");

        // In portrait, a tap on the video toggles the menu bar with a slide animation and closes
        // the monitor popup; taps are ignored in fullscreen.
        mWndsHolder.playSurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isFullScreen){
                    if(showBar){
                        menuBar.setVisibility(View.GONE);
                        menuBar.setAnimation(AnimationUtil.moveToViewBottom());
                    }else{
                        menuBar.setVisibility(View.VISIBLE);
                        menuBar.setAnimation(AnimationUtil.moveToViewLocation());
                    }
                    showBar = !showBar ;
                    showPopueWindow(false);
                }
            }
        });
    }

    /**
     * Fills devInfo with sn as the address plus the fixed port and credentials, then works on a
     * new thread, and only when not logged in. It calls onLoginDev every 100 ms until it gets a
     * non-zero id, then opens channel 0 (not channelNoTemp) in a loop until the handle is
     * non-zero. A -1 handle posts 700 and ends the thread. The login and play loops stop once
     * stopflag is set.
     */
    private  void loginMonitor(String sn){
        devInfo.Ip = sn;
        devInfo.TCPPort = TCPPORT;
        try {
            devInfo.UserName = USERNAME.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        devInfo.PassWord = PASSWORD;
        new Thread(new Runnable() {
            public void run() {

                // 设备登录尽可能成功一次
                if(mloginid == 0 ) {
                    while (mloginid == 0) {
                        if (stopflag) return;
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mloginid = mNetSdk.onLoginDev(mWndSelected, devInfo, null, 2);
                    }

                    // 设备登录之后自动打开第一个窗口播放视频
                    ChnInfo live = new ChnInfo();
                    live.ChannelNo = 0;
                    live.nStream = 1;				// 芯片码流

                    long playhandle = 0;
                    while (0 == playhandle) {
                        if (stopflag) return;
                        playhandle = mNetSdk.onRealPlay(0, mloginid, live);
                    }

                    // 保存播放句柄
                    mplayhandle[0] = playhandle;
                    if (0 == playhandle || -1 == playhandle) {// 监控点加载不出来的时候的弹出框；
                        Message msg = MonitorHand.obtainMessage();
                        msg.what = 700;
                        msg.obj= "\u64ad\u653e\u5931\u8d25\uff0c\u8bf7\u9009\u62e9\u5176\u4ed6\u76d1\u63a7\u70b9\uff01\uff01";
                        MonitorHand.sendMessage(msg);
                        return;
                    }

                    // setDataCallback is tried up to ten times back to back, and 0 counts as
                    // failure. If it still returns 0, 700 is posted, but the surface is
                    // initialised anyway.
                    int dataInitFlag = 0;
                    int i = 0;
                    while (0 == dataInitFlag && i < 10) {// 最多尝试 10 次设置数据回调
                        dataInitFlag = mNetSdk.setDataCallback(playhandle);
                        i++;
                    }
                    if (0 == dataInitFlag) {
                        Message msg = MonitorHand.obtainMessage();
                        msg.what = 700;
                        msg.obj= "\u64ad\u653e\u5931\u8d25\uff0c\u8bf7\u9009\u62e9\u5176\u4ed6\u76d1\u63a7\u70b9\uff01\uff01\uff01";
                        MonitorHand.sendMessage(msg);
                    }

                    mWndsHolder.playSurface.initData();

                    mWndsHolder.playSurface.setAudioCtrl(0);

                }

            }
        }).start();
    }


    /**
     * Login id from the Intent's "loginId" extra; 0 means not logged in. start's relogin loop and
     * loginMonitor overwrite it.
     */
    private long mloginid ;
    /**
     * Holds the playback surface that monitorinit looks up.
     */
    class WndsHolder {
        MySurfaceView playSurface;
    }

    @Override
    protected void onResume() {

        // If the activity comes back while in fullscreen, it returns to portrait with the title
        // and bottom bar visible, the same reset as the Back key.
        if(isFullScreen) {
            isFullScreen = false;
            bottomLinearLayout.setVisibility(View.VISIBLE);
            if(this.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            backImage.setVisibility(View.GONE);
            headTitle.setVisibility(View.VISIBLE);
            menuBar.setVisibility(View.GONE);
            showBar = false;
        }

        changeImageThis.setVisibility(View.VISIBLE);
        // Reopens the monitor popup when returning; this does nothing until createPopueWindow has
        // run.
        showPopueWindow(true);
        super.onResume();
    }

    @Override
    protected void onStop() {
        // A running recording is finished before Stop closes the stream. A clip longer than ten
        // seconds is saved through onStopRecord. A shorter one is stopped and the newest file in
        // the day's video folder is deleted, matching the ten-second minimum that the record
        // button enforces.
        if(isRecording){
            chronometer.stop();
            chronometer.setVisibility(View.GONE);
            jsTime.setText("00:00:00");
            jsTime.setVisibility(View.GONE);
            isRecording = false;
            if((SystemClock.elapsedRealtime() - chronometer.getBase()) > 1000*10  ){
                mWndsHolder.playSurface.onStopRecord();
            }else {
                mWndsHolder.playSurface.onStop();
                File newestFile = getNewestFile(videoPath);
                if(newestFile != null){
                    newestFile.delete();
                }
            }
            showRecordState(false);
        }
        setLoadingShow(false);
        Stop();
        super.onStop();
    }


    //获得目录下最新创建的文件
    private File getNewestFile(String filePath) {
        // Returns the file with the latest lastModified time. Because the test is >=, the file
        // listed later wins a tie; for example, times [5, 9, 9] pick the third file. The result is
        // null when the folder is missing, unreadable or empty.
        File newestFile = null;
        File[] files = new File(filePath).listFiles();
        long maxTime = 0;
        if (files != null && files.length > 0) {
            maxTime = files[0].lastModified();
            for (int i = 0; i < files.length; i++) {
                if (files[i].lastModified() >= maxTime ) {
                    maxTime = files[i].lastModified();
                    newestFile = files[i];
                }
            }
        }
        return newestFile;
    }

    /**
     * Closes the real-play stream and the surface when a handle is recorded, then interrupts and
     * drops the play thread. Any exception shows a toast instead of propagating. setLive calls it
     * before each new start, and so do onStop, the Back key and codes 800 and 900.
     */
    protected void Stop(){
       try {

           if (mplayhandle.length > 0 && mplayhandle[0] != 0) {
               mNetSdk.onStopRealPlay(mplayhandle[0]);
               mWndsHolder.playSurface.onStop();
           }
           if (subThread != null && subThread.isAlive()) {
               try {
                   while (!subThread.isInterrupted()) {    // 得保证线程每次都是结束的
                       subThread.interrupt();
                       subThread.destroy();
                   }
               } catch (Exception e) {
                   e.getStackTrace();
               }
           }
           subThread = null;
       }catch(Exception e){
            Toast.makeText(getApplicationContext(),"\u5207\u6362\u76d1\u63a7\u70b9\u5931\u8d25,\u8bf7\u60a8\u9000\u51fa\u91cd\u8bd5!",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Pauses and stops the surface, ends the play thread, sets stopflag so loginMonitor's
        // thread exits at its next check, and cancels both timers.
        if (mWndsHolder != null && mWndsHolder.playSurface != null) {
            mWndsHolder.playSurface.onPause();
            mWndsHolder.playSurface.onStop();
        }
        if (subThread != null && subThread.isAlive()) {
            try {
                while (!subThread.isInterrupted()) {	// 得保证线程每次都是结束的
                    subThread.interrupt();
                    subThread.destroy();
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
        subThread = null;
        stopflag = true;
        if(firstTimer != null){
            firstTimer.cancel();
        }
        if(watchTimer != null){
            watchTimer.cancel();
        }
        super.onDestroy();
    }


    /**
     * Formats a count of seconds as zero-padded hh:mm:ss; for example, 3725 gives 3725/3600 = 1,
     * (125)/60 = 2 and 125%60 = 5, so "01:02:05". Hours above 99 print with more digits.
     */
    public String FormatMiss( int  miss ){
        String hh = (miss /3600 > 9)  ? (miss /3600 +"") : ("0" +miss /3600 );
        String mm = (miss % 3600)/60 > 9? ((miss %3600 )/60 +"") : ("0" +(miss %3600 )/60 );
        String ss = (miss % 3600) % 60  > 9? ((miss % 3600)%60+"") : ("0" +(miss % 3600 )%60 );

        return  hh+":"+mm+":"+ss;
    }

    /**
     * Created lazily and shared by getFileStorePath and getVideoStorePath.
     */
    private  SimpleDateFormat dateFormat = null;

    /**
     * Creates Pictures/capture/ and a subfolder named with today's yyyy-MM-dd under external
     * storage, and returns that subfolder path with no trailing separator. It returns null only if
     * an exception is thrown; a failed mkdirs is not detected.
     */
    public String getFileStorePath(){

        final String  path = Environment.getExternalStorageDirectory()+"/Pictures/capture/";
        File f = new File(path);
        try{
            if(!f.exists()){
                f.mkdirs();
            }

            if (dateFormat == null){
                dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            }

            long time = System.currentTimeMillis();

            Date date = new Date(time);
            String today = dateFormat.format(date);

            final String  path2 = Environment.getExternalStorageDirectory()+"/Pictures/capture/"+today;
            File dd = new File(path2);

            if (!dd.exists()) {
                dd.mkdirs();
            }
            return  path +today;

        }catch (Exception e){
            return  null;
        }
    }

    /**
     * Same scheme as getFileStorePath, under Pictures/videos/; the result becomes videoPath, which
     * onStop later searches for the newest clip.
     */
    public String getVideoStorePath(){
        final String  path = Environment.getExternalStorageDirectory()+"/Pictures/videos/";
        File f = new File(path);

        try{
            if(!f.exists()){
                f.mkdirs();
            }
            if (dateFormat == null){
                dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            }

            long time = System.currentTimeMillis();
            Date date = new Date(time);

            String today = dateFormat.format(date);
            final String  path2 = Environment.getExternalStorageDirectory()+"/Pictures/videos/"+today;
            File dd = new File(path2);
            if (!dd.exists()) {
                dd.mkdirs();
            }
            return  path+today;
        }catch (Exception e){
            return  null;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back press counts. In fullscreen it returns to portrait; otherwise it
        // stops the stream and finishes. Both branches consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if(isFullScreen){
                isFullScreen = false;
                bottomLinearLayout.setVisibility(View.VISIBLE);
                if(this.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                backImage.setVisibility(View.GONE);
                headTitle.setVisibility(View.VISIBLE);
                menuBar.setVisibility(View.GONE);
            }else {
                Stop();
                finish();
            }
            return  true ;
        }else{
            return super.onKeyDown(keyCode, event);
        }
	}

    @Override
    public void onClick(View v) {
        int id = v.getId() ;
        switch (id){
            case R.id.fillImageView:
                // Fullscreen forces landscape, sets the fullscreen window flag, hides the bottom
                // bar, title and menu bar, and shows the back button.
                if(!isFullScreen){
                    isFullScreen = true;
                    bottomLinearLayout.setVisibility(View.GONE);
                    if(this.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);  //设置全屏

                    backImage.setVisibility(View.VISIBLE);
                    headTitle.setVisibility(View.GONE);
                    menuBar.setVisibility(View.GONE);
                    showBar = false ;
                }
                break;
            case R.id.playbackImage:
                if(isFullScreen) {
                    isFullScreen = false;
                    bottomLinearLayout.setVisibility(View.VISIBLE);
                    if(this.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    backImage.setVisibility(View.GONE);
                    headTitle.setVisibility(View.VISIBLE);
                    menuBar.setVisibility(View.GONE);
                    showBar = false;
                }
                break;
            case R.id.headTitle:
                showPopueWindow(false);
                break;
            case R.id.screenShotLinearLayout:
                // A capture is allowed only while playing. OnCapture writes into today's capture
                // folder; on success the file is inserted into MediaStore and a media-scan
                // broadcast is sent for it. A FileNotFoundException from insertImage is swallowed.
                if(isPlaying){
                    String path = getFileStorePath();
                    if(path != null){
                        File file = mWndsHolder.playSurface.OnCapture(getApplicationContext(), path);
                        if(file != null){
                            Toast.makeText(getApplicationContext(),"\u6293\u62cd\u6210\u529f!",Toast.LENGTH_SHORT).show();
                            try {
                                MediaStore.Images.Media.insertImage(getContentResolver(),file.getAbsolutePath(), file.getName(), null);
                                String fileName = file.getAbsolutePath();
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(fileName))));
                            } catch (FileNotFoundException e) { }
                        }else{
                            Toast.makeText(getApplicationContext(),"\u6293\u62cd\u5931\u8d25!",Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    Toast.makeText(getApplicationContext(),"\u8bf7\u5728\u6709\u76d1\u63a7\u64ad\u653e\u4e0b\u6293\u62cd\uff01",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.videoRecordLinearLayout:
                // Starting a recording needs isPlaying. The day's video folder is set as the
                // record path before onStartRecord, and the chronometer base is reset so the
                // ten-second stop rule measures from this moment.
                if(!isRecording) {
                    if(isPlaying){
                        isRecording = true ;
                        videoPath = getVideoStorePath();
                        mWndsHolder.playSurface.changeRecordPath(videoPath);
                        showRecordState(true);
                        chronometer.setBase(SystemClock.elapsedRealtime());		//计时器清零
                        chronometer.start();
                        jsTime.setVisibility(View.VISIBLE);
                        jsTime.setText("00:00:00");

                        // A new listener, with miss starting at 0, is attached for each recording.
                        // Chronometer ticks about once a second, so miss roughly tracks elapsed
                        // seconds for the jsTime display.
                        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                            int  miss = 0;
                            @Override
                            public void onChronometerTick(Chronometer chronometer) {
                                miss ++;
                                jsTime.setText(FormatMiss(miss));
                            }
                        });

                        mWndsHolder.playSurface.onStartRecord();
                    }else{
                        Toast.makeText(getApplicationContext(),"\u8bf7\u5728\u6709\u76d1\u63a7\u64ad\u653e\u4e0b\u5f55\u5236\uff01",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // Stopping is allowed only after more than 10 000 ms since the base; an
                    // earlier press only shows a toast and recording continues.
                    if((SystemClock.elapsedRealtime() - chronometer.getBase()) > 1000*10  ){
                        isRecording = false ;
                        showRecordState(false);
                        chronometer.stop();
                        chronometer.setVisibility(View.GONE);
                        jsTime.setVisibility(View.GONE);
                        jsTime.setText("00:00:00");
                        mWndsHolder.playSurface.onStopRecord();
                        Toast.makeText(getApplicationContext(),"\u5f55\u5236\u6210\u529f\uff01", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getApplicationContext(),"\u5f55\u50cf\u8fde\u63a5\u4e2d,\u8bf7\u7a0d\u540e!",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.menuBar:
                showPopueWindow(false);
                break;
            case R.id.bottomLinearLayout:
                showPopueWindow(false);
                break;
            // The first click builds the popup and shows it; later clicks toggle it.
            case R.id.centerImage:
                if(popupWindow != null){
                    if(popupWindow.isShowing()){
                        showPopueWindow(false);
                    }else{
                        showPopueWindow(true);
                    }
                }else{
                    createPopueWindow();
                    showPopueWindow(true);
                }
                break;
            case R.id.loadingLinearLayout:
                showPopueWindow(false);
                break;
        }

    }

    /**
     * Does nothing until createPopueWindow has built popupWindow. Each show call anchors it under
     * the header and switches the header arrow icon; hiding restores the other icon only when the
     * popup was showing.
     */
    private  void  showPopueWindow(boolean show){
        if(popupWindow != null){
            if(!show){
                if(popupWindow.isShowing()){
                    popupWindow.dismiss();
                    headTitle.getCenterImage().setImageResource(R.drawable.dyna_btn02_arrow);
                }
            }else{
                popupWindow.showAsDropDown(headTitle, 0,0);
                headTitle.getCenterImage().setImageResource(R.drawable.dyna_btn02_arrow02);
            }
        }
    }

    /**
     * Switches the record button's icon and label and slides the recording indicator in or out.
     */
    private void showRecordState(boolean show){
        if(show){
            recordImage.setImageResource(R.drawable.dyna_btn02_video);
            txtRecord.setText("\u5f55\u50cf\u4e2d");
            recordingLinearLayout.setVisibility(View.VISIBLE);
            recordingLinearLayout.setAnimation(AnimationUtil.moveToViewHeadLocation());
        }else{
            recordImage.setImageResource(R.drawable.dyna_btn02_video02);
            txtRecord.setText("\u5f55\u50cf");
            recordingLinearLayout.setVisibility(View.GONE);
            recordingLinearLayout.setAnimation(AnimationUtil.moveToViewHeadBottom());
        }
    }

    /**
     * Builds the popup that lists MonitorModels; MonitorModels must not be null, because the
     * adapter's getCount calls size. Tapping a row sets sn from that model's url, switches the
     * stream through setLive, closes the popup and updates the title.
     */
    public void createPopueWindow(){
        View contentView = getLayoutInflater().inflate(R.layout.popue_window_select_monitor_style, null, false);
        monitorListView = (ListView) contentView.findViewById(R.id.listView);
        popupWindow = new PopupWindow(contentView,WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        contentView.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);    //宽高
        DialgListViewAdapter adapter = new DialgListViewAdapter(getApplicationContext(),MonitorModels);
        monitorListView.setAdapter(adapter);
        monitorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sn = MonitorModels.get(position).getUrl();
                setLive(sn);
                if(popupWindow.isShowing()){
                    showPopueWindow(false);
                }
                headTitle.getTitleTextView().setText(shipName +" (" + MonitorModels.get(position).getPosition() +")");
            }
        });
    }

    /**
     * Each row shows shipName followed by the monitor's position in white 17sp text, with its
     * selection icon hidden; rows are reused through the Holder stored in the view tag.
     */
    private class DialgListViewAdapter extends BaseAdapter {
        Context context;
        List<MonitorModel> data ;
        LayoutInflater inflater;


        public DialgListViewAdapter(Context context, List<MonitorModel> moverModels) {
         this.data = moverModels;
         this.context =context;
         inflater = LayoutInflater.from(this.context);

        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the list position as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            if(convertView == null){
                holder = new Holder();
                convertView = inflater.inflate(R.layout.add_oil_item_style1,null);
                holder.txtAddOil=(TextView) convertView.findViewById(R.id.txtAddOil);
                holder.imageSelected=(ImageView) convertView.findViewById(R.id.imageSelected);
                holder.imageSelected.setVisibility(View.GONE);
                convertView.setTag(holder);
            }else{
                holder = (Holder) convertView.getTag();
            }
            MonitorModel monitorModel = data.get(position);
            holder.txtAddOil.setText(shipName + " (" +monitorModel.getPosition()+")");
            holder.txtAddOil.setTextSize(17);
            holder.txtAddOil.setTextColor(Color.parseColor("#ffffff"));
            return convertView;
        }
        private class  Holder{
            TextView txtAddOil ;
            ImageView imageSelected;
        }

    }


}
