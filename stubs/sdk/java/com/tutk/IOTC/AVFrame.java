// Stand-in for the TUTK SDK's AVFrame: one received audio/video frame and its header (laid out as
// AVIOCTRLDEFs.SFrameInfo packs it: codec id, flags with bit 0 = key frame, camera, online count, time stamp,
// then the frame rate). No camera answers here, so none is ever received.
package com.tutk.IOTC;

public class AVFrame {
    private final byte streamType;
    private final byte[] info;
    private final byte[] data;
    private final int size;

    public AVFrame(long frameNo, byte streamType, byte[] frameInfo, byte[] data, int size) {
        this.streamType = streamType;
        this.info = frameInfo;
        this.data = data;
        this.size = size;
    }

    public short getCodecId() {
        return Packet.byteArrayToShort_Little(info, 0);
    }

    public boolean isIFrame() {
        return (info[2] & 1) != 0;
    }

    public long getTimeStamp() {
        return Packet.byteArrayToInt_Little(info, 5) & 0xffffffffL;
    }

    public int getFrameRate() {
        return info[9];
    }

    public byte getStreamType() {
        return streamType;
    }

    public byte[] getFrmData() {
        return data;
    }

    public int getFrmSize() {
        return size;
    }

    public boolean isComplete() {
        return data.length >= size;
    }
}
