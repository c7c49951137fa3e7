// Stand-in for the Baidu location SDK's BDLocation: one position fix (this stand-in never makes one).
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 1;
    private double latitude, longitude;
    private float radius, speed;
    private int locType;
    private String addrStr;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getSpeed() {
        return speed;
    }

    public int getLocType() {
        return locType;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
