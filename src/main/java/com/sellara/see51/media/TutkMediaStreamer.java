/*
 * Connects to a camera by UID through the IOTC and AV client APIs and streams media from it. open
 * starts a session and an AV client and sends two start requests. It then launches a video reader,
 * an audio reader and an IO-control sender thread, which share mSid, avIndex and the bStop flag.
 * Video frames pass through putOneVideoFrame into a bounded queue that getOneVideoFrame drains,
 * and audio of the listed codecs is written to a PipedOutputStream. Camera commands such as PTZ,
 * motion detection, definition and audio start/stop are not sent directly: they go into
 * IOCtrlQueue, which the sender thread drains in FIFO order, and intercom audio goes out on a
 * separate server channel run by its own thread.
 */
package com.sellara.see51.media;

import com.sellara.see51.listener.OnAVQSetListener;
import com.sellara.see51.listener.OnAlarmEnableListener;
import com.sellara.see51.listener.OnIntercomListener;
import com.sellara.see51.protocal.SSPPackage;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.Packet;

import java.io.IOException;
import java.io.PipedOutputStream;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

public class TutkMediaStreamer extends MediaStreamer {
    private String TAG = "TutkMediaStreamer";
    /**
     * Bounds both the video and audio queues; once 16 frames are waiting, putOneVideoFrame throws
     * away the whole video backlog and putOneAudioFrame throws.
     */
    public static final int MAX_CACHED_FRAMES= 16;

    private int mSid;
    private String uid;
    /**
     * Shared stop signal. It starts true and only open clears it, after avClientStart succeeds;
     * every worker loop checks it and exits once close sets it again.
     */
    private boolean bStop = true;

    /**
     * Result of avClientStart, negative on failure; each worker thread keeps its own copy taken
     * when it is constructed.
     */
    private int avIndex;
    private VideoThread videoThread;
    private AudioThread audioThread;
    private ThreadSendIOCtrl sendIOCtrl;

    private ArrayBlockingQueue<VideoFrame> videoFrames;
    private ArrayBlockingQueue<byte[]> audioFrames;
    /**
     * Created only by ThreadSendAudio, after its server channel starts and an intercom listener is
     * set; until then sendAudioData's add hits a null queue and the exception is caught and
     * printed.
     */
    private ArrayBlockingQueue<ByteBuffer> intercommData;

    private IOCtrlQueue ioCtrlQueue;

    private ThreadSendAudio sendAudio;
    /**
     * Volatile because callers set these flags while the worker loops read them on other threads.
     */
    private volatile boolean enableAudio;
    private volatile boolean enableIntercomm;
    private long lastTimeStamp = 0; // used to check timestamp of next input NALU
    private OnIntercomListener mOnIntercomListener;
    private OnAlarmEnableListener mOnAlarmEnableListener;
    private OnAVQSetListener mOnAVQSetListener;
    /**
     * Sink that AudioThread writes decoded-codec audio into; it is null until createAudioStream
     * runs and again after closeAudioStream.
     */
    PipedOutputStream pipedOutputStream;

    public void setOnIntercomListener(OnIntercomListener mOnIntercomListener)
    {
        this.mOnIntercomListener = mOnIntercomListener;
    }
    @Override
    public void setOnAlarmEnableListener(
            OnAlarmEnableListener mOnAlarmEnableListener) {
        this.mOnAlarmEnableListener = mOnAlarmEnableListener;
    }
    @Override
    public void setOnAVQSetListener(OnAVQSetListener mOnAVQSetListener) {
        this.mOnAVQSetListener = mOnAVQSetListener;
    }
    /**
     * Synchronized FIFO of pending IO-control requests, so caller threads and the audio and
     * intercom threads can enqueue while ThreadSendIOCtrl dequeues.
     */
    private class IOCtrlQueue {
        LinkedList<IOCtrlSet> listData= new LinkedList<IOCtrlSet>();

        public synchronized boolean isEmpty() {
            return listData.isEmpty();
        }

        public synchronized void Enqueue(int IOCtrlType, byte[] IOCtrlBuf) {
            listData.addLast(new IOCtrlSet(IOCtrlType, IOCtrlBuf));
        }

        /**
         * The sid is handed to IOCtrlSet, which does not keep it, so this overload yields the same
         * entry as the two-argument one.
         */
        public synchronized void Enqueue(int sid, int IOCtrlType, byte[] IOCtrlBuf) {
            listData.addLast(new IOCtrlSet(sid, IOCtrlType, IOCtrlBuf));
        }

        /**
         * Returns null on an empty queue instead of throwing, so the sender can race with other
         * consumers without an exception.
         */
        public synchronized IOCtrlSet Dequeue() {
            return listData.isEmpty()?null:listData.removeFirst();
        }

        public synchronized void removeAll() {
            if (!listData.isEmpty()) listData.clear();
        }

        public class IOCtrlSet {
            public int IOCtrlType;
            public byte[] IOCtrlBuf;

            public IOCtrlSet (int sid, int IOCtrlType, byte[] IOCtrlBuf) {
                this.IOCtrlType = IOCtrlType;
                this.IOCtrlBuf = IOCtrlBuf;
            }

            public IOCtrlSet (int IOCtrlType, byte[] IOCtrlBuf) {
                this.IOCtrlType = IOCtrlType;
                this.IOCtrlBuf = IOCtrlBuf;
            }
        }
    }

    /**
     * Only prepares the two frame queues; no connection is made until open.
     */
    public TutkMediaStreamer(String uid, Map<String, String> requestHeaders) {
        super(uid, requestHeaders);
        this.uid = uid;
        videoFrames = new ArrayBlockingQueue<VideoFrame>(MAX_CACHED_FRAMES);
        audioFrames = new ArrayBlockingQueue<byte[]>(MAX_CACHED_FRAMES);
    }

    private class ThreadSendIOCtrl extends Thread {
        private int avIndex;
        private boolean bIsRunning = false;

        /**
         * Clears the flag, then calls avSendIOCtrlExit on a valid index so a blocked send returns,
         * and interrupts to cut short the 50 ms sleep.
         */
        public void stopThread() {
            bIsRunning = false;
            if(avIndex >= 0) {
                AVAPIs.avSendIOCtrlExit(avIndex);
            }

            interrupt();
        }

        public ThreadSendIOCtrl(int avIndex) {
            this.avIndex = avIndex;
        }

        /**
         * Sends a first request of type 255 with four zero bytes, queues a motion-detection read
         * through getAlarmEnable, then loops sending queued requests until stopped.
         */
        public void run() {
            bIsRunning = true;

            if(bIsRunning && mSid >= 0 && avIndex >= 0) {
                AVAPIs.avSendIOCtrl(avIndex, 255, Packet.intToByteArray_Little(0), 4);
            }

            long times = 0;
            if(bIsRunning && mSid >= 0 && avIndex >= 0) {
                getAlarmEnable();
                System.currentTimeMillis();
            }
            while (bIsRunning) {
                if(bStop) {
                    break;
                }
                // A dequeued entry whose send returns a negative value is dropped, not retried.
                if (mSid >= 0 && avIndex >= 0 && !ioCtrlQueue.isEmpty()) {
                    IOCtrlQueue.IOCtrlSet ioCtrlSet = ioCtrlQueue.Dequeue();
                    if(bIsRunning && ioCtrlSet != null) {
                        int ret = AVAPIs.avSendIOCtrl(avIndex, ioCtrlSet.IOCtrlType, ioCtrlSet.IOCtrlBuf, ioCtrlSet.IOCtrlBuf.length);
                        if (ret < 0) {
                            continue;
                        }

                        // motion detection get/set and stream control requests wait for a reply
                        if(ioCtrlSet.IOCtrlType  == 806 || ioCtrlSet.IOCtrlType  == 804 || ioCtrlSet.IOCtrlType  == 800){
                        // Only request types 806, 804 and 800 read a reply here, passing 10 as the
                        // timeout argument; replies are copied to an exact-length array before
                        // parsing.
                        int[] pnServType = new int[1];
                        byte[] IOBuf = new byte[256];
                        ret = AVAPIs.avRecvIOCtrl(avIndex, pnServType, IOBuf, IOBuf.length, 10);
                        if(ret >= 0) {
                            byte[] buf = new byte[ret];
                            System.arraycopy(IOBuf, 0, buf, 0, ret);

                            // A 807 reply holds two little-endian ints: channel at offset 0 and
                            // result at offset 4. A result of 1 (bytes 01 00 00 00) sets
                            // m_bAlarmEnable to 1, while 0 or a negative value sets it to 0; the
                            // listener is then told.
                            if(pnServType[0] == 807) {
                                int channel = Packet.byteArrayToInt_Little(buf, 0);
                                int result = Packet.byteArrayToInt_Little(buf, 4);
                                if(result > 0) m_bAlarmEnable =1;
                                else m_bAlarmEnable = 0;
                                if (mOnAlarmEnableListener != null)
                                    mOnAlarmEnableListener.onAction();
                                continue;
                            }
                            else if(pnServType[0] == 805) {
                                // A 805 reply is consumed and ignored, so it is not left for a
                                // later read.
                                continue;
                            }
                        }
                        }
                    }
                    // After any dequeued entry the loop starts over without sleeping, so queued
                    // requests go out back to back.
                    continue;
                }
                else {
                    try {
                        // Counts idle passes of 50 ms each. When the count passes 200 (about 201 ×
                        // 50 ms, roughly 10 s) another motion-detection read is queued; busy
                        // passes neither add to nor reset the count.
                        if(times > 200) {
                            getAlarmEnable();
                            times = 0;
                        }
                        else {
                            times++;
                        }
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    public boolean open() {
        // A negative session id is not checked here; it reaches avClientStart unchanged.
        mSid = IOTCAPIs.IOTC_Connect_ByUID(uid);

        long[] srvType = new long[1];
        avIndex = AVAPIs.avClientStart(mSid, "admin", "YOUR_PASSWORD", 6L, srvType, 0);

        // On failure bStop stays true, so no thread is started and close would still try to stop
        // the client and session.
        if (avIndex < 0) {
            System.out.printf("avClientStart failed[%d]\n", avIndex);
            return false;
        }
        else
            bStop = false;

        // The queue must exist before the threads start, because AudioThread and the sender both
        // enqueue into it.
        if(startIpcamStream(avIndex)) {
            ioCtrlQueue = new IOCtrlQueue();
            videoThread = new VideoThread(avIndex);
            audioThread = new AudioThread(avIndex);
            sendIOCtrl = new ThreadSendIOCtrl(avIndex);

            videoThread.start();
            audioThread.start();
            sendIOCtrl.start();
        }
        else {
            // Resets the stop flag so that nothing acts as if the stream were running after the
            // start requests fail.
            bStop = true;
            return false;
        }
        // These inherited fields get their defaults only after the threads are running;
        // setAlarmEnable and setDefinition read them later.
        m_bAlarmEnable = 1;
        m_nDefinitionCurrent = 3;
        return true;
    }


    /**
     * Sends a type 255 request with two zero bytes, then a type 511 request with eight zero bytes,
     * and returns false at the first negative result.
     */
    public static boolean startIpcamStream(int avIndex)
    {
        int ret = AVAPIs.avSendIOCtrl(
                avIndex,
                255,
                new byte[2],
                2);
        if (ret < 0) {
            System.out.printf("start_ipcam_stream failed[%d]\n", ret);
            return false;
        }

        ret = AVAPIs.avSendIOCtrl(avIndex,
                511,
                new byte[8],
                8);
        if (ret < 0) {
            System.out.printf("start_ipcam_stream failed[%d]\n", ret);
            return false;
        }

        return true;
    }


    public void createAudioStream() {
        // The consumer must connect this to a PipedInputStream before audio is enabled;
        // unconnected writes throw IOException, which AudioThread catches, and that frame is lost.
        pipedOutputStream = new PipedOutputStream();
    }
    public PipedOutputStream getAudioStream() {
        return pipedOutputStream;
    }

    public void closeAudioStream() {
        if (pipedOutputStream != null) {
            // The field is nulled only after a successful close; if close throws, it keeps the old
            // stream.
            try {
                pipedOutputStream.close();
                pipedOutputStream = null;
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void putOneVideoFrame(VideoFrame frame) {
        // Example at 25 fps: frameInterval = 3000 / 25 = 120, raised to the 1000 floor. A non-key
        // frame stamped more than 1000 after the last accepted frame is dropped, while key frames
        // always pass this check.
        long interval = frame.getTimeStamp() - lastTimeStamp;
        long frameInterval = 3000 / frame.getFrameRate();	// 1000/field_rate in ms * 3 to loose the sync window
       
        frameInterval = frameInterval >= 1000? frameInterval : 1000;
        if (interval > frameInterval && !frame.isKeyFrame())	// discard if frame too late
        {
        	return;
        }
        try
        {
            // add throws IllegalStateException once 16 frames are waiting; the handler empties the
            // queue, and the new frame is neither queued nor recorded in lastTimeStamp.
            videoFrames.add(frame);
            lastTimeStamp = frame.getTimeStamp();
        }
        catch (IllegalStateException e)
        {
            videoFrames.clear();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public void close() {
        // Set first, so every worker loop sees it on its next pass even if a stopThread call below
        // throws.
        bStop = true;
        try {
            if(videoThread != null) videoThread.stopThread();
            if(audioThread != null) audioThread.stopThread();
            // The intercom thread is stopped here only while intercom is still enabled;
            // setInterCom(false) handles the other case.
            if(enableIntercomm) {
                if(sendAudio != null) sendAudio.stopThread();
            }
            if(sendIOCtrl != null) sendIOCtrl.stopThread();
        } catch (Exception e) {
            e.printStackTrace();
        }
        enableAudio = false;
        enableIntercomm = false;

        // The threads are not joined, so they may still be in their last pass when the client and
        // session are shut down.
        AVAPIs.avClientStop(avIndex);
        IOTCAPIs.IOTC_Session_Close(mSid);
    }

    public VideoFrame getOneVideoFrame(int timeoutMS) {
        int i= 0;
        try {
            // Polls in 100 ms steps. With timeoutMS 250, the waits reach 100, 200, then 300 > 250
            // and null is returned; -1 waits without limit. An interrupt also returns null.
            while (videoFrames.size() < 1) {
                Thread.sleep(100);
                if ((i += 100) > timeoutMS && timeoutMS != -1)
                    return null;
            }
            return videoFrames.take();
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void putOneAudioFrame(byte[] frame) {
        // Throws IllegalStateException when 16 frames are already queued; nothing here catches it.
        audioFrames.add(frame);
    }

    public byte[] getOneAudioPack(int timeoutMS) {
        // Returns the head or null at once, without waiting, whatever timeoutMS is.
        return audioFrames.poll();
    }


    public class AudioThread extends Thread
    {
        private boolean bIsRunning = false;
        /**
         * Size of the single receive buffer reused for every audio read in run.
         */
        private final int MAX_BUF_SIZE = 1280;
        private int avIndex;
        private int nReadSize = 0;
        private boolean bIsAudioStart = false;


        public AudioThread(int avIndex)
        {
            this.avIndex = avIndex;
        }

        public void stopThread() {
            bIsRunning = false;
            interrupt();
        }

        /**
         * Cleans the client buffer once, then on each pass either idles while audio is off or
         * reads and forwards one audio frame.
         */
        public void run() {

            bIsRunning = true;
            byte[] rawBuf = new byte[MAX_BUF_SIZE];
            byte[] frameInfo = new byte[16];
            int[] frmNo = new int[1];

            if(mSid >= 0 && avIndex >= 0) {
                AVAPIs.avClientCleanBuf(avIndex);
            }
            while (bIsRunning)
            {
                if(bStop) break;

                // While audio is off, each pass sleeps 100 ms, and a started stream gets one stop
                // request (769) queued, after which bIsAudioStart is cleared so it is not queued
                // again.
                if(enableAudio == false) {
                    try{
                        if(bIsRunning) {
                            Thread.sleep(100);
                        }
                        else break;
                    }catch (Exception e){
                        e.printStackTrace();
                        return;
                    }

                    if(bIsAudioStart) {
                        if (bIsRunning && mSid >= 0 && avIndex >= 0) {
                            ioCtrlQueue.Enqueue(avIndex, 769, Packet.intToByteArray_Little(0));
                            bIsAudioStart = false;
                        }
                    }
                    continue;
                }

                // The first pass with audio on queues a start request (768) once, before any read.
                if(!bIsAudioStart) {
                    if (bIsRunning && mSid >= 0 && avIndex >= 0) {
                        ioCtrlQueue.Enqueue(avIndex, 768, Packet.intToByteArray_Little(0));
                        bIsAudioStart = true;
                    }
                }

                // A negative result means no data yet: sleep 40 ms and retry; a zero result does
                // nothing.
                nReadSize = AVAPIs.avRecvAudioData(avIndex, rawBuf, MAX_BUF_SIZE, frameInfo, 16, frmNo);

                if (nReadSize < 0) {
                    try {
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }

                if (nReadSize > 0) {
                    byte[] byteAudioData = new byte[nReadSize];
                    System.arraycopy(rawBuf, 0, byteAudioData, 0, nReadSize);

                    // The codec id comes from the 16-byte frameInfo filled by the read; frames
                    // with other codecs are dropped.
                    AVFrame av_frame = new AVFrame(frmNo[0], (byte) 0, frameInfo,
                            byteAudioData, nReadSize);
                    short codecId = av_frame.getCodecId();
                    switch (codecId) {
                        // audio codecs
                        case 142:
                        case 141:
                        case 139:
                        case 140:
                        case 143:
                            // NullPointerException covers a pipe that was never created or was
                            // already closed, in which case the frame is lost.
                            try {
                                // write to pipe
                                pipedOutputStream.write(byteAudioData, 0, byteAudioData.length);
                                pipedOutputStream.flush();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            System.out.printf("[%s] Exit\n", Thread.currentThread().getName());
        }
    }

    public class VideoThread extends Thread {
        private boolean bIsRunning = false;
        /**
         * 720 × 1280 × 3 = 2,764,800 bytes, allocated once per run and reused for every read.
         */
        private static final int MAX_BUF_SIZE = 720 * 1280 * 3;
        private int avIndex;

        public VideoThread(int avIndex) {
            this.avIndex = avIndex;
        }

        /**
         * Only clears the flag with no interrupt, so a read in progress finishes before the loop
         * sees it.
         */
        public void stopThread() {
            bIsRunning = false;
        }

        public void run() {
            System.out.printf("[%s] Start\n", Thread.currentThread().getName());
            System.gc();

            int[] frmNo = new int[1];

            bIsRunning = true;
            long timeStart = System.currentTimeMillis();
            int[] outBufSize = new int[1];
            int[] outFrmSize = new int[1];
            int[] outFrmInfoBufSize = new int[1];

            byte[] videobuf = new byte[MAX_BUF_SIZE];
            byte[] frameInfo = new byte[16];

            if(System.currentTimeMillis() - timeStart > 1000) timeStart = System.currentTimeMillis();

            // Starting at 0x0FFFFFFF means the first accepted frame must be an I-frame unless its
            // number is 0x10000000; 0xffffffff cast to byte makes lastStreamType -1.
            long lastFrameNo = 0x0FFFFFFFL;
            byte lastStreamType = (byte) 0xffffffff;

            // remaining waits for data before the connection counts as timed out
            int count = 100;
            // count is reset to 100 on each good read. Each failed read other than -20013 sleeps
            // 40 ms and decrements it, so 100 failures in a row (at least about 4 s) end the loop
            // and report CONN_TIME_OUT.
            while (bIsRunning) {
                if(bStop) break;
                int nReadSize = AVAPIs.avRecvFrameData2(avIndex, videobuf,
                        videobuf.length, outBufSize, outFrmSize, frameInfo,
                        frameInfo.length, outFrmInfoBufSize, frmNo);
                if (nReadSize < 0) {
                    if (nReadSize != -20013) {
                        try {
                            Thread.sleep(40);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        count -= 1;
                        if(count <= 0)
                        {
                            bIsRunning = false;
                            if(dataListener != null) {
                                dataListener.OnMediaDataException(MediaEvent.CONN_TIME_OUT);
                            }
                        }
                    }
                    else if (nReadSize == -20013 && outFrmInfoBufSize[0] != 0
                            && outFrmSize[0] == outBufSize[0] && frameInfo[2] != 0) {
                        // incomplete frame whose data still arrived whole
                        byte[] tmpbuf = new byte[outFrmSize[0]];
                        // Such a frame is kept only if frame info was returned, the frame size
                        // equals the received size and frameInfo[2] is non-zero; it then passes
                        // the codec and sequence checks but not the stream-type check.
                        System.arraycopy(videobuf, 0, tmpbuf, 0, outFrmSize[0]);

                        short codecId = Packet.byteArrayToShort_Little(frameInfo, 0);
                        if (codecId == 78) {
                            AVFrame av_frame = new AVFrame(frmNo[0], (byte) 0,
                                    frameInfo, tmpbuf, outFrmSize[0]);
                            // Sequence rule: an I-frame, or exactly the next number. With
                            // lastFrameNo 41, frame 43 is dropped, and so is every later P-frame
                            // until an I-frame resets the chain.
                            if (av_frame.isIFrame() || frmNo[0] == lastFrameNo + 1) {
                                lastFrameNo = frmNo[0];
                                VideoFrame frame = new VideoFrame(av_frame);
                                putOneVideoFrame(frame);
                            }
                        }
                    }
                }
                else {
                    // Any good read restores the full failure budget, so only consecutive failures
                    // count toward the timeout.
                    count = 100;

                    byte[] tmpbuf = new byte[nReadSize];
                    System.arraycopy(videobuf, 0, tmpbuf, 0, nReadSize);

                    AVFrame av_frame = new AVFrame(frmNo[0], (byte) 0,
                            frameInfo, tmpbuf, nReadSize);

                    short codecId = av_frame.getCodecId();

                    // Only codec 78 frames reach the queue; others are read and discarded.
                    if (codecId == 78) {
                        if (av_frame.isIFrame() || frmNo[0] == lastFrameNo + 1) {
                            lastFrameNo = frmNo[0];
                        } else {
                            continue;
                        }

                        // An incomplete frame still advances lastFrameNo but sets lastStreamType
                        // to -1. The next in-sequence P-frame then fails the stream-type match and
                        // is skipped until an I-frame arrives; a complete frame is queued if it is
                        // an I-frame or matches the last queued stream type.
                        if((!av_frame.isComplete()))
                            lastStreamType = -1;
                        else if(av_frame.isIFrame() || lastStreamType == av_frame.getStreamType())
                        {
                            VideoFrame frame = new VideoFrame(av_frame);
                            putOneVideoFrame(frame);
                            lastStreamType = av_frame.getStreamType();
                        }
                    }
                }
            }
            System.out.printf("[%s] Exit\n", Thread.currentThread().getName());
        }
    }

    /**
     * Each PTZ method builds a SMsgAVIoctrlPtzCmd that differs only in its first byte and queues
     * it as type 4097; all of them need open to have created ioCtrlQueue.
     */
    public void turnLeft() {
        byte[] IOCtrlBuf = AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte)3,
                (byte)0, (byte)0, (byte)0, (byte)0, (byte)0);
        ioCtrlQueue.Enqueue(avIndex, 4097, IOCtrlBuf);
    }

    public void turnRight() {
        byte[] IOCtrlBuf = AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte)6,
                (byte)0, (byte)0, (byte)0, (byte)0, (byte)0);
        ioCtrlQueue.Enqueue(avIndex, 4097, IOCtrlBuf);
    }

    public void rollUp() {
        byte[] IOCtrlBuf = AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte)1,
                (byte)0, (byte)0, (byte)0, (byte)0, (byte)0);
        ioCtrlQueue.Enqueue(avIndex, 4097, IOCtrlBuf);
    }

    public void rollDown() {

        byte[] IOCtrlBuf = AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte)2,
                (byte)0, (byte)0, (byte)0, (byte)0, (byte)0);
        ioCtrlQueue.Enqueue(avIndex, 4097, IOCtrlBuf);
    }

    public void zoomInPosition(int x, int y) {

    }

    public void zoomIn() {
        byte[] IOCtrlBuf = AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte)23,
                (byte)0, (byte)0, (byte)0, (byte)0, (byte)0);
        ioCtrlQueue.Enqueue(avIndex, 4097, IOCtrlBuf);
    }

    public void zoomOut() {
        byte[] IOCtrlBuf = AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte)24,
                (byte)0, (byte)0, (byte)0, (byte)0, (byte)0);
        ioCtrlQueue.Enqueue(avIndex, 4097, IOCtrlBuf);
    }

    public void focusIn() {

    }

    public void focusOut() {

    }

    public void restPtz(){
        byte[] IOCtrlBuf = AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte)35,
                (byte)0, (byte)0, (byte)0, (byte)0, (byte)0);
        ioCtrlQueue.Enqueue(avIndex, 4097, IOCtrlBuf);
    }

    public void scanV(){
        byte[] IOCtrlBuf = AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte)9,
                (byte)0, (byte)0, (byte)0, (byte)0, (byte)0);
        ioCtrlQueue.Enqueue(avIndex, 4097, IOCtrlBuf);
    }

    public void scanH(){
        byte[] IOCtrlBuf = AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte)9,
                (byte)0, (byte)0, (byte)0, (byte)0, (byte)0);
        ioCtrlQueue.Enqueue(avIndex, 4097, IOCtrlBuf);
    }

    public void scanStop(){
        byte[] IOCtrlBuf = AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte)0,
                (byte)0, (byte)0, (byte)0, (byte)0, (byte)0);
        ioCtrlQueue.Enqueue(avIndex, 4097, IOCtrlBuf);
    }

    public void resetbInterCom(){

    }

    public void DelPrePos(int nPresetPoint){
    }
    public void GotoPrePos(int nPresetPoint){
    }

    public void SetPrePos(int nPresetPoint){
    }


    public void flipV(){
        byte[] IOCtrlBuf = AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte)19,
                (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
        // Catches the exception from enqueueing before open has created the queue, so the call
        // does nothing instead of throwing.
        try{
            ioCtrlQueue.Enqueue(avIndex, 4097, IOCtrlBuf);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    public void flipH(){
        byte[] IOCtrlBuf = AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte)36,
                (byte)0, (byte)0, (byte)0, (byte)0, (byte)0);
    	try{
            ioCtrlQueue.Enqueue(avIndex, 4097, IOCtrlBuf);
    	}
    	catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends the current m_bAlarmEnable as the request value, 0 for 0 and 1 for anything else. The
     * 805 reply is discarded by the sender, so the field changes only through a later 807 reply.
     */
    public void setAlarmEnable()
    {
    	if (m_bAlarmEnable == 0) {
    		byte[] IOCtrlBuf = AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq.parseContent(0, 0);
            ioCtrlQueue.Enqueue(avIndex, 804, IOCtrlBuf);
		}
    	else {
    		byte[] IOCtrlBuf = AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq.parseContent(0, 1);
            ioCtrlQueue.Enqueue(avIndex, 804, IOCtrlBuf);
		}
    }
    /**
     * Queues the motion-detection read whose 807 reply makes the sender thread update
     * m_bAlarmEnable; the sender also calls this at start and after long idle spells.
     */
    public void getAlarmEnable()
    {
    	byte[] IOCtrlBuf = AVIOCTRLDEFs.SMsgAVIoctrlGetMotionDetectReq.parseContent(0, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
        ioCtrlQueue.Enqueue(avIndex, 806, IOCtrlBuf);
    }

    public void setDefinition()
    {
        // Only the values 1, 3 and 5 send a request, carrying that value as a byte; any other
        // value queues nothing.
        if (m_nDefinitionCurrent == 1) {
            byte[] IOCtrlBuf = AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(0, (byte) 1);
            ioCtrlQueue.Enqueue(avIndex, 800, IOCtrlBuf);
        }
        else if (m_nDefinitionCurrent == 3) {
            byte[] IOCtrlBuf = AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(0, (byte) 3);
            ioCtrlQueue.Enqueue(avIndex, 800, IOCtrlBuf);
        }
        else if (m_nDefinitionCurrent == 5) {
            byte[] IOCtrlBuf = AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(0, (byte) 5);
            ioCtrlQueue.Enqueue(avIndex, 800, IOCtrlBuf);
        }
    }
    public void setInterCom(boolean enable)
    {
        // true starts a fresh ThreadSendAudio on each call, and false stops the current one if
        // there is one.
        enableIntercomm = enable;

        if (enableIntercomm) {
            sendAudio = new ThreadSendAudio(avIndex);
            sendAudio.start();
        }
        else {
            if (sendAudio != null) sendAudio.stopThread();
        }
    }
    public void setAudio(boolean enable)
    {
        enableAudio = enable;
    }
    public void setVideo(boolean enable)
    {
    }
    public void sendAudioData(byte[] data)
    {
        // ByteBuffer.wrap shares the caller's array, so changing data after this call changes what
        // is sent. A full queue of 32 throws IllegalStateException, which is caught, and the
        // buffer is dropped.
        ByteBuffer buf = ByteBuffer.wrap(data);
        try {
            intercommData.add(buf);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        catch(NullPointerException e){
            e.printStackTrace();
        }
    }

    private class ThreadSendAudio extends Thread {
        private boolean m_bIsRunning = false;
        private int avIndexForSendAudio = -1;
        private int chIndexForSendAudio = -1;
        private ByteBuffer sendbuf;

        /**
         * The avIndex argument is not stored; the thread works from the shared mSid.
         */
        public ThreadSendAudio(int avIndex) {}

        public void stopThread() {
            // With a channel in hand, avServExit releases a blocked avServStart, and a 849 request
            // carrying the channel number is queued for the camera; the interrupt then breaks a
            // blocked take.
            if (mSid >= 0 && chIndexForSendAudio >= 0) {
                AVAPIs.avServExit(mSid, chIndexForSendAudio);
                byte[] IOCtrlBuf = AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(chIndexForSendAudio);
                ioCtrlQueue.Enqueue(849, IOCtrlBuf);
            }
            m_bIsRunning = false;
            interrupt();
        }

        public void run() {
            super.run();

            if (mSid < 0) {
                return;
            }

            m_bIsRunning = true;
            // Gets a free channel on the session, tells the camera about it with a 848 request,
            // then keeps calling avServStart with a timeout argument of 60 until it succeeds.
            chIndexForSendAudio = IOTCAPIs.IOTC_Session_Get_Free_Channel(mSid);
            if(chIndexForSendAudio < 0) {
                return;
            }

            byte[] IOCtrlBuf =  AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(chIndexForSendAudio);
            ioCtrlQueue.Enqueue(848, IOCtrlBuf);

            int count = 0;

            while (m_bIsRunning) {
                avIndexForSendAudio = AVAPIs.avServStart(mSid, null, null, 60, 0, chIndexForSendAudio);
                if (avIndexForSendAudio < 0) {
                    // After more than 120 failed starts the channel is turned off, both indexes
                    // are reset to -1, and the listener gets onUnsupported with an empty string.
                    if (count++ > 120) {
                        if (avIndexForSendAudio >= 0) {
                            AVAPIs.avServStop(avIndexForSendAudio);
                        }

                        if(chIndexForSendAudio >= 0) {
                            IOTCAPIs.IOTC_Session_Channel_OFF(mSid, chIndexForSendAudio);
                        }

                        avIndexForSendAudio = chIndexForSendAudio = -1;
                        if(mOnIntercomListener != null)
                            mOnIntercomListener.onUnsupported("");
                        return;
                    }
                } else {
                    break;
                }
            }

            if(mOnIntercomListener != null){
                // The 32-slot queue exists only when a listener is set; onIntercom tells the
                // caller that sendAudioData can now be used.
                intercommData = new ArrayBlockingQueue<ByteBuffer>(32);
                mOnIntercomListener.onIntercom();
            }

            while (m_bIsRunning) {
                if(bStop) break;
                try {
                    // Blocks until a buffer arrives; the interrupt from stopThread is caught, and
                    // the loop then exits on the cleared flag.
                    sendbuf = intercommData.take();
                    // Each buffer is sent whole with a 16-byte frame info built with codec 139 and
                    // the current time in milliseconds truncated to int.
                    byte[] frameInfo = AVIOCTRLDEFs.SFrameInfo.parseContent((short) 139, (byte) 2, (byte) 0,
                            (byte) 0, (int) System.currentTimeMillis());

                    AVAPIs.avSendAudioData(avIndexForSendAudio, sendbuf.array(), sendbuf.array().length, frameInfo, 16);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                    continue;
                }
                catch(Exception e){

                }
            }

            // Cleanup after the send loop: stop the server index, turn the channel off and reset
            // both indexes.
            if (avIndexForSendAudio >= 0) {
                AVAPIs.avServStop(avIndexForSendAudio);
            }

            if(chIndexForSendAudio >= 0) {
                IOTCAPIs.IOTC_Session_Channel_OFF(mSid, chIndexForSendAudio);
            }

            avIndexForSendAudio = chIndexForSendAudio = -1;
        }
    }
    public void SendSos(int i)
    {
        // The SOS value is "On" for 1, "Off" for 0 and "pic" for any other argument.
        SSPPackage msspPackage = new SSPPackage(10);
        msspPackage.addParam("Command_Param", SSPPackage.PTZ_CMD.SET_RFID_CLIENT_SOS_REQ);
        if (i == 1) msspPackage.addParam("SOS", "On");
        else if (i == 0) msspPackage.addParam("SOS", "Off");
        else msspPackage.addParam("SOS", "pic");
    }


}
