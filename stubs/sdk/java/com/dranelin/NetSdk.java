// Stand-in for the DVR SDK's NetSdk (a native DVR client and H.264 decoder, a device library): no DVR or NAT
// server ever answers, so the NAT state is unknown (-1), logins give no id (0), play gives no handle (-1), and no
// frame is ever decoded or recorded.
package com.dranelin;

public class NetSdk {
    private static NetSdk instance;

    public interface OnDevStatusListener {
        void onDevStatus(int handle);
    }

    public interface OnDisConnectListener {
        void onDisConnect(int code, long loginId, byte[] data, long extra);
    }

    public static synchronized NetSdk getInstance() {
        if (instance == null) instance = new NetSdk();
        return instance;
    }

    public static NetSdk getInstance(int timeoutMs, String serverIp, String clientId) {
        return getInstance();
    }

    public void setOnDevStatus(OnDevStatusListener listener) {
    }

    public void setOnDisConnectListener(OnDisConnectListener listener) {
    }

    public int GetNatState(String sn) {
        return -1;
    }

    public long onLoginDev(int window, DevInfo dev, Object extra, int type) {
        return 0;
    }

    public void SetPolicySecond(int seconds) {
    }

    public long onRealPlay(int window, long loginId, ChnInfo channel) {
        return -1;
    }

    public int setDataCallback(long playHandle) {
        return 0;
    }

    public void onStopRealPlay(long playHandle) {
    }

    public int InitDecoder(int width, int height, int rate, int position) {
        return 0;
    }

    public int DecoderNal(byte[] nal, int size, byte[] pixels, int position) {
        return 0;
    }

    public int getVData(int position, int[] info, byte[] data) {
        return 0;
    }

    public int UninitDecoder(int position) {
        return 1; // released (0 would mean "busy, try again")
    }

    public int H264CONVERTInit(int handle, String path, int fps, int width, int height, boolean withoutAudio) {
        return 0;
    }

    public int H264CONVERTClose(int handle) {
        return 0;
    }
}
