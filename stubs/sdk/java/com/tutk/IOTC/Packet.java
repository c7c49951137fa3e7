// Stand-in for the TUTK SDK's Packet: little-endian numbers to and from bytes.
package com.tutk.IOTC;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Fewer than the needed bytes after offset throws IndexOutOfBoundsException.
 */
public class Packet {
    public static byte[] intToByteArray_Little(int value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }

    public static int byteArrayToInt_Little(byte[] bytes, int offset) {
        return ByteBuffer.wrap(bytes, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    public static short byteArrayToShort_Little(byte[] bytes, int offset) {
        return ByteBuffer.wrap(bytes, offset, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
    }
}
