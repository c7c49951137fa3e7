/*
 * Finds the device's IP address and tracks its position through the Baidu location SDK. getIp uses
 * the Wi-Fi connection's address when Wi-Fi is enabled, and otherwise walks the network interfaces
 * for a non-loopback address. startToPosition creates a static LocationClient whose listener
 * copies each fix into the public static latitude, longitude, radius and speed fields. The getters
 * read those shared fields, and stopToPosition stops the client and drops it.
 */
package com.example.haoyunhl.utils;

import android.content.Context;
import android.location.Criteria;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class IpAddress {

    /**
     * Held statically so that stopToPosition can reach the client created by startToPosition; it
     * is null before the first start and after a stop.
     */
    private static LocationClient locationClient;

    /**
     * Written only by the location listener, so these stay 0 until the first fix arrives and are
     * shared by every caller.
     */
    public static double latitude;
    public static double lontitude;
    public static double radius;
    /**
     * Updated only for GPS fixes, so after a network fix it still holds the last GPS speed.
     */
    public static float speed;

    /**
     * Milliseconds passed to setScanSpan, so a fix is requested about every 5 seconds.
     */
    private static final int UPDATE_TIME = 5000;

    public static String getIp(Context context) {
        String ipString = "";
        // 获取wifi服务
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // 判断wifi是否开启
        if (wifiManager.isWifiEnabled()) {
            // WifiInfo.getIpAddress packs the IPv4 address into an int, which intToIp turns back
            // into dotted text.
            ipString = intToIp(wifiManager.getConnectionInfo().getIpAddress());
        } else {
            try {
                // The break only leaves the inner loop, so a later interface can overwrite the
                // result. The value returned is the first non-loopback address of the last
                // interface that has one, and it may be an IPv6 address.
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                        .hasMoreElements(); ) {
                    NetworkInterface networkInterface = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddress = networkInterface
                            .getInetAddresses(); enumIpAddress.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddress.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            ipString = inetAddress.getHostAddress().toString();
                            break;
                        }
                    }
                }
            } catch (SocketException e) {
                // After a SocketException the method returns whatever was found so far, which may
                // be the empty string.
                Log.e("IpAddress", e.toString());
            }
        }
        return ipString;
    }

    /**
     * The lowest byte comes first. For example, 0x0100A8C0 gives 192.168.0.1. Masking with 0xFF
     * keeps each part in the range 0..255 even when the int is negative.
     */
    private static String intToIp(int ipInt) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();

    }

    /**
     * Only a positive stored value is returned; zero or any negative latitude reads as 0.
     */
    public static double getLatitude(){
        if (latitude>0){
            return latitude;
        }
        return 0;
    }

    /**
     * As with latitude, a longitude that is not above zero is reported as 0.
     */
    public static double getLongitude(){
        if (lontitude>0){
            return lontitude;
        }
        return 0;
    }

    /**
     * Accuracy radius from the last fix; 0 if no fix has arrived or the radius is not positive.
     */
    public static double getAccuracy(){
        if (radius>0){
            return radius;
        }
        return 0;
    }

    /**
     * Builds criteria for coarse accuracy at low power, with no speed, bearing, altitude or cost.
     */
    private static Criteria getCriteria() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setSpeedRequired(false);
        criteria.setCostAllowed(false);
        criteria.setBearingRequired(false);
        criteria.setAltitudeRequired(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return criteria;
    }

    /**
     * 开始定位
     * @param context 上下文 = Activity=this
     **/
    public static void startToPosition(Context context) throws Exception{
        // 一、 拿到管理器
        locationClient = new LocationClient(context);
        // 二、设置所有类型的参数
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setPriority(3);
        option.setProdName("LocationDemo");
        option.setScanSpan(UPDATE_TIME);
        locationClient.setLocOption(option);
        // 三、注册定位监听
        Log.d("显示经纬度", "开始定位");
        // Called on every fix; a null location returns early and keeps the previous values.
        locationClient.registerLocationListener(new BDLocationListener() {
            //设置一个监听器, 当位置改变后回执行此监听
            @Override
            public void onReceiveLocation(BDLocation location) {
                Log.d("显示经纬度", "接收到定位");
                if (null == location) // 如果位置为空, 终止执行
                    return;
                latitude = location.getLatitude(); // 获取纬度
                lontitude = location.getLongitude(); // 获取经度
                radius = location.getRadius();//获取定位精度
                if (location.getLocType() == BDLocation.TypeGpsLocation) {
                    speed = location.getSpeed();    //获取速度
                }
            }
        });
        // Results arrive asynchronously, so the static fields still hold their old values right
        // after this returns.
        locationClient.start();
    }
    /**
     * 结束定位
     **/
    public static void stopToPosition() {
        // Only a started client is stopped and cleared; a client that was never started keeps its
        // reference.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
            locationClient = null;
        }
    }

}
