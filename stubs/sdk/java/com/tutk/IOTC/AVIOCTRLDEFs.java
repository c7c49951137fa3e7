// Stand-in for the TUTK SDK's AVIOCTRLDEFs: packs the camera control messages and the frame header the app sends,
// field by field in the order given, little-endian, padded to whole 4-byte words (the frame header to 16 bytes).
package com.tutk.IOTC;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * pack puts an Integer in 4 bytes, a Short in 2 and anything else in 1, leaving the rest zero;
 * SFrameInfo fills 9 of 16 bytes, so byte 9 (AVFrame's frame rate) stays 0.
 */
public class AVIOCTRLDEFs {
    private static byte[] pack(int size, Number... fields) {
        ByteBuffer buf = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        for (Number f : fields) {
            if (f instanceof Integer) buf.putInt(f.intValue());
            else if (f instanceof Short) buf.putShort(f.shortValue());
            else buf.put(f.byteValue());
        }
        return buf.array();
    }

    public static class SMsgAVIoctrlPtzCmd {
        public static byte[] parseContent(byte control, byte speed, byte point, byte limit, byte aux, byte channel) {
            return pack(8, control, speed, point, limit, aux, channel);
        }
    }

    public static class SMsgAVIoctrlSetMotionDetectReq {
        public static byte[] parseContent(int channel, int sensitivity) {
            return pack(8, channel, sensitivity);
        }
    }

    public static class SMsgAVIoctrlGetMotionDetectReq {
        public static byte[] parseContent(int channel, byte r1, byte r2, byte r3, byte r4) {
            return pack(8, channel, r1, r2, r3, r4);
        }
    }

    public static class SMsgAVIoctrlSetStreamCtrlReq {
        public static byte[] parseContent(int channel, byte quality) {
            return pack(8, channel, quality);
        }
    }

    public static class SMsgAVIoctrlAVStream {
        public static byte[] parseContent(int channel) {
            return pack(4, channel);
        }
    }

    public static class SFrameInfo {
        public static byte[] parseContent(short codecId, byte flags, byte camIndex, byte onlineNum, int timestamp) {
            return pack(16, codecId, flags, camIndex, onlineNum, timestamp);
        }
    }
}
