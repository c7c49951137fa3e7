/*
 * Static helpers for screen setup and for uploading app log events. The status bar, time
 * formatting, port labels, rounded images and list height helpers act directly on the views they
 * are given. writeToLog assembles the request parameters on a new thread and posts them through
 * ThreadPoolUtils with HttpPostThread. Replies from the shorter overloads reach
 * savePhoneInfoHandler, which stores the returned id in the shared static toolId.
 */
package com.example.haoyunhl.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.model.GoodModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UnitTool {
    /**
     * 沉浸式状态栏
     *
     */
    public static void setImmersionStateMode(Activity context) {
        // From Lollipop on, content is laid out under the status bar and the bar is painted
        // transparent; KitKat only offers the translucent flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = context.getWindow();
            // setStatusBarColor only takes effect when the translucent flag is cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = context.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
    }

    /**
     * 将时间戳转换成时间格式的工具方法
     *
     */
    public static String formatTime(String time, String type) {
        // type is a SimpleDateFormat pattern, so an invalid pattern throws before time is checked.
        SimpleDateFormat sdf = new SimpleDateFormat(type);
        if ((time != null) && (!time.equals(""))) {
            // time is seconds since the epoch and is multiplied to milliseconds; "1" becomes 1000
            // ms, which formats as 00:00:01 with pattern HH:mm:ss in UTC. A non-numeric string
            // throws NumberFormatException.
            long lcc = Long.valueOf(time);
            lcc = lcc*1000;
            String times = sdf.format(lcc);
            return times;
        } else {
            return null;
        }
    }

    /**
     * 设置出发地与目的地
     *
     */
    public static void setLine(GoodModel goodModel,TextView mStart_addressTv,TextView mEnd_addressTv){
        // The start label prefers b_port when it is non-empty. Otherwise it uses the parent port
        // name, a space and b_port_name, so parent "A" and name "B" give "A B". With no parent it
        // falls back to b_port_name alone.
        if ((goodModel.getB_port() != null) && (!goodModel.getB_port().equalsIgnoreCase(""))) {
            mStart_addressTv.setText(goodModel.getB_port());
        } else {
            if (goodModel.getParent_b_port_name() != null
                    && !goodModel.getParent_b_port_name().equalsIgnoreCase("")) {
                mStart_addressTv.setText(goodModel.getParent_b_port_name()+" "+goodModel.getB_port_name());
            } else {
                mStart_addressTv.setText(goodModel.getB_port_name());
            }
        }
        // The end label follows the same order using the e_port fields.
        if ((goodModel.getE_port() != null) && (!goodModel.getE_port().equalsIgnoreCase(""))) {
            mEnd_addressTv.setText(goodModel.getE_port());
        } else {
            if ((goodModel.getParent_e_port_name() != null)
                    && (!goodModel.getParent_e_port_name().equalsIgnoreCase(""))) {
                mEnd_addressTv.setText(goodModel.getParent_e_port_name()+" "+goodModel.getE_port_name());
            } else {
                mEnd_addressTv.setText(goodModel.getE_port_name());
            }
        }

    }

    /**
     * 设置圆角图片
     *
     */
    public static void setImageViewRandus(RoundedImageView img,int randus){
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The radius is applied to all four corners, and setOval(false) keeps a rounded rectangle.
        img.setCornerRadius(randus);
        img.setOval(false);
        //设置是否是圆形，默认 false
    }

    /**
     * 设置listview高度
     */
    public static void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there is nothing to measure, so the current height is kept.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // Each row is built fresh with no convertView. measure(0, 0) passes UNSPECIFIED specs,
            // so each row reports its natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers fall only between rows, so there are count minus one of them. For example, 3
        // rows of 50 px with a 2 px divider give 150 + 4 = 154.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Logs with event 0, and the reply goes to savePhoneInfoHandler.
     */
    public static void writeToLog(final Context context, final String content ,  String message) {
        writeToLog(context,content,message,0);
    }
    /**
     * Holds the id from the last successful log save. Only savePhoneInfoHandler writes it.
     */
    public static String toolId;
    /**
     * The no-argument Handler binds to the looper of the thread that loads UnitTool, so that
     * thread must have a looper.
     */
    static Handler savePhoneInfoHandler =new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // Only what 200 is parsed. The reply must hold a "result" object with a boolean
            // "status" and, on success, an "id".
            if (msg.what==200){
                String response = String.valueOf(msg.obj);

                try {
                    JSONObject json1 = new JSONObject(response);
                    JSONObject json = json1.getJSONObject("result");
                    //获取返回的状态码
                    boolean status = json.getBoolean("status");
                    if (status) {
                        toolId = json.getString("id");
                        Log.d("SaveData","Success");
                    }else {
                        Log.d("SaveData","Fail");
                    }
                } catch (Exception e) {
                    // On a parse error toolId keeps its previous value.
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    public static void writeToLog(final Context context, final String content , final  String message, final  int event) {
        // Parameters are gathered on a new thread, and the upload itself then runs in the thread
        // pool.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String mac = new LocalData().GetStringData(context, "id");
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                List<String> params = new ArrayList<String>();
                String device = new LocalData().GetStringData(context, "deviceid");
                // A stored literal "null" is treated like a missing device id and sent as an empty
                // value.
                if (device != null && !device.equals("") && !device.equals("null")) {
                    params.add("device:" + device);
                } else {
                    params.add("device:" + "");
                }
                // content is sent as the access token.
                params.add("access_token:" + content);
                params.add("channel:" + DeviceHelper.getDevice());
                params.add("event:" + event);
                params.add("error:0");
                params.add("obj:" + message);
                // 日志中不输出 access_token
                List<String> logParams = new ArrayList<String>(params);
                logParams.set(1, "access_token:***");
                Log.e("ccccccccc", String.valueOf(logParams));
                ThreadPoolUtils.execute(new HttpPostThread(savePhoneInfoHandler, APIAdress.LogClass, APIAdress.AddAppLog, params));
            }
        }).start();
    }

    /**
     * Same upload as above, but the reply goes to the caller's handler and toolId is not updated.
     */
    public static void writeToLog(final Context context, final String content , final  String message, final  int event,final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String mac = new LocalData().GetStringData(context, "id");
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                List<String> params = new ArrayList<String>();
                String device = new LocalData().GetStringData(context, "deviceid");
                if (device != null && !device.equals("") && !device.equals("null")) {
                    params.add("device:" + device);
                } else {
                    params.add("device:" + "");
                }
                params.add("access_token:" + content);
                params.add("channel:" + DeviceHelper.getDevice());
                params.add("event:" + event);
                params.add("error:0");
                params.add("obj:" + message);
                // 日志中不输出 access_token
                List<String> logParams = new ArrayList<String>(params);
                logParams.set(1, "access_token:***");
                Log.e("设备号===", String.valueOf(logParams));
                ThreadPoolUtils.execute(new HttpPostThread(handler, APIAdress.LogClass, APIAdress.AddAppLog, params));
            }
        }).start();
    }
}
