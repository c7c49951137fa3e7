// Stand-in for the TUTK IOTC SDK's IOTCAPIs (a P2P camera-connection device library): it initialises, but no
// camera ever answers, so connecting and every session call fail with an error (negative) code.
package com.tutk.IOTC;

public class IOTCAPIs {
    public static final int IOTC_ER_NoERROR = 0;
    public static final int IOTC_ER_ALREADY_INITIALIZED = -2;
    private static final int ER_NO_DEVICE = -1;
    private static boolean initialized;

    public static synchronized int IOTC_Initialize(int udpPort, String master1, String master2, String master3,
                                                   String master4) {
        if (initialized) return IOTC_ER_ALREADY_INITIALIZED;
        initialized = true;
        return IOTC_ER_NoERROR;
    }

    public static synchronized void IOTC_DeInitialize() {
        initialized = false;
    }

    public static int IOTC_Connect_ByUID(String uid) {
        return ER_NO_DEVICE;
    }

    public static int IOTC_Session_Get_Free_Channel(int sid) {
        return ER_NO_DEVICE;
    }

    public static void IOTC_Session_Channel_OFF(int sid, int channel) {
    }

    public static void IOTC_Session_Close(int sid) {
    }
}
