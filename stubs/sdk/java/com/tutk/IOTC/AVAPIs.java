// Stand-in for the TUTK AV SDK's AVAPIs (a camera's audio/video channel, a device library): it initialises, but no
// camera ever answers, so every channel call fails with an error (negative) code and no frame arrives.
package com.tutk.IOTC;

/**
 * avInitialize returns 0 and the stop, exit, clean and audio-send calls do nothing; each start,
 * IO-control and receive call returns -1 and leaves its output arrays untouched.
 */
public class AVAPIs {
    private static final int ER_NO_DEVICE = -1;

    public static int avInitialize(int maxChannels) {
        return 0;
    }

    public static void avDeInitialize() {
    }

    public static int avClientStart(int sid, String account, String password, long timeoutSeconds, long[] servType,
                                    int channel) {
        return ER_NO_DEVICE;
    }

    public static void avClientStop(int avIndex) {
    }

    public static void avClientCleanBuf(int avIndex) {
    }

    public static int avSendIOCtrl(int avIndex, int type, byte[] data, int size) {
        return ER_NO_DEVICE;
    }

    public static void avSendIOCtrlExit(int avIndex) {
    }

    public static int avRecvIOCtrl(int avIndex, int[] type, byte[] data, int maxSize, int timeoutMs) {
        return ER_NO_DEVICE;
    }

    public static int avRecvAudioData(int avIndex, byte[] data, int maxSize, byte[] frameInfo, int frameInfoSize,
                                      int[] frameNo) {
        return ER_NO_DEVICE;
    }

    public static int avRecvFrameData2(int avIndex, byte[] data, int maxSize, int[] actualSize, int[] expectedSize,
                                       byte[] frameInfo, int frameInfoMaxSize, int[] frameInfoSize, int[] frameNo) {
        return ER_NO_DEVICE;
    }

    public static int avServStart(int sid, String account, String password, int timeoutSeconds, int servType,
                                  int channel) {
        return ER_NO_DEVICE;
    }

    public static void avServStop(int avIndex) {
    }

    public static void avServExit(int sid, int channel) {
    }

    public static void avSendAudioData(int avIndex, byte[] data, int size, byte[] frameInfo, int frameInfoSize) {
    }
}
