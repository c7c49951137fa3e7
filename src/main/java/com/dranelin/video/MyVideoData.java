/*
 * Pulls encoded video for one channel position from the shared NetSdk on a fixed-rate scheduled
 * task. It reconfigures the native decoder whenever the frame size or rate changes, and feeds the
 * data to an H264Decoder whose pixel array backs a ByteBuffer that is copied into an RGB_565
 * Bitmap. The shared state is mplaystatus: 0 stopped, 1 started, 2 playing, 3 paused, 4 fast and 5
 * slow. The play-control methods change mRate, and a Handler message then rebuilds the scheduler
 * with the new period. onPlay must run first so that initData starts the task; snapshots and
 * recording both read the current bitmap, size and rate.
 */
package com.dranelin.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;

import com.dranelin.NetSdk;
import com.dranelin.record.MyRecord;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MyVideoData
{
    /**
     * Frame size the decoder is set up for; 0 means unknown, so the first frame with a valid size
     * triggers reconfiguration.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Frames per second that set the task period of 1000 / mRate ms; for example 25 gives 40 ms.
     */
    private int mRate = 25;
    /**
     * Base stream rate; fast mode doubles it (50, so 20 ms) and slow mode halves it (12 by integer
     * division, so 83 ms).
     */
    private int mNormalRate = 25;
    /**
     * Channel index passed to every NetSdk, decoder and recorder call.
     */
    private int mPosition = 0;
    private float mX;
    private float mY;
    private float scaleWidth;
    private float scaleHeight;

    private Context mContext;
    private static final String MYMSG = "MyVideoData";
    private MyVTask mVTask;
    private ScheduledExecutorService mVService = null;
    private H264Decoder mH264Decoder;
    private ByteBuffer buffer = null;
    private Matrix matrix = null;
    private Bitmap VideoBit = null;
    private NetSdk mNetSdk = null;

    public int mplaystatus = 0;
    /**
     * Receive buffer of 200 KB that getVData fills; a frame whose reported length exceeds it is
     * not decoded.
     */
    private byte[] mVdata = null;
    private int[] mVideoinfo = null;
    private MyRecord mRecord = null;

    private boolean mbDecoder = false;

    /**
     * Message 0 replaces the executor, because scheduleAtFixedRate fixes its period when
     * scheduled, so a new mRate only takes effect on a new schedule.
     */
    private Handler MyHandler = new Handler()
    {

        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == 0)
            {
                try
                {
                    if (mVTask != null && mVService != null)
                    {
                        mVService.shutdown();
                        mVService = null;
                        mVTask = null;
                    }
                    mVTask = new MyVTask();
                    mVService = Executors.newScheduledThreadPool(1);// 产生任务，放入线程队列中
                    mVService.scheduleAtFixedRate(mVTask, 5, 1000 / mRate, TimeUnit.MILLISECONDS);

                } catch (IllegalStateException e)
                {
                    e.printStackTrace();
                }
            }

        }
    };

    public MyVideoData(Context context, int position)
    {
        if (context != null)
        {
            mContext = context;
        }
        mPosition = position;

        mNetSdk = NetSdk.getInstance();

        init();

    }

    public void init(Context context, int position)
    {
        if (context != null)
        {
            mContext = context;
        }
        mPosition = position;

        mNetSdk = NetSdk.getInstance();

        init();
    }

    /**
     * Allocates the buffer and decoder object only; the decoder's own init() is deferred to
     * initData.
     */
    private void init()
    {
        mVdata = new byte[1024 * 200];
        mH264Decoder = new H264Decoder();
    }

    /**
     * Status 1 lets the task fetch data while the size is still unknown; buffer and VideoBit stay
     * null until the first valid frame sets them.
     */
    public void initData()
    {
        mplaystatus = 1;
        matrix = new Matrix();
        buffer = null;
        VideoBit = null;

        mH264Decoder.init();

        mVTask = new MyVTask();
        mVService = Executors.newScheduledThreadPool(1);// 产生任务，放入线程队列中
        mVService.scheduleAtFixedRate(mVTask, 5, 1000 / mRate, TimeUnit.MILLISECONDS);

    }

    /**
     * From stopped it starts everything; from paused it only resumes fetching at the current rate;
     * from fast or slow it restores the normal rate through onChangeTimerTask.
     */
    public void onPlay()
    {
        if (mplaystatus == 0)
        {
            initData();
        }
        else if (mplaystatus == 3)// pause
        {
            mplaystatus = 2;
        }
        else if (mplaystatus == 4 || mplaystatus == 5)// 快放或慢放
        {
            mplaystatus = 2;

            synchronized (this)
            {
                mplaystatus = 2;
                onChangeTimerTask(mplaystatus);
            }
        }
    }

    /**
     * Width and height are reset so the next play reconfigures the decoder; it retries
     * UninitDecoder every 2 ms until it returns nonzero, while holding the NetSdk lock.
     */
    public void onStop()
    {
        mplaystatus = 0;
        mVideoWidth = 0;
        mVideoHeight = 0;

        synchronized (mNetSdk)
        {
            while (mNetSdk.UninitDecoder(mPosition) == 0)
            {
                try
                {
                    Thread.sleep(2);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            if (mVService != null && mVTask != null)
            {
                mVService.shutdown();
                mVTask = null;

            }
        }
    }

    /**
     * Status 3 stops the task from fetching, but the scheduler is rebuilt at the normal rate so
     * resuming needs no rate change.
     */
    public void onPause()
    {
        mplaystatus = 3;
        onChangeTimerTask(mplaystatus);
    }

    /**
     * Returns false when stopped or already fast, so repeated calls do not reinitialise the
     * decoder.
     */
    public boolean onPlayBackFast()
    {
        if (mplaystatus == 0 || mplaystatus == 4)
            return false;

        synchronized (this)
        {
            mplaystatus = 4;
            onChangeTimerTask(mplaystatus);
        }
        return true;

    }

    public boolean onPlayBackSlow()
    {
        if (mplaystatus == 0 || mplaystatus == 5)
            return false;

        synchronized (this)
        {
            mplaystatus = 5;
            onChangeTimerTask(mplaystatus);
        }
        return true;

    }

    /**
     * Maps the state to a rate, reinitialises the native decoder with it, then posts message 0
     * after 5 ms to reschedule the task at 1000 / mRate.
     */
    public void onChangeTimerTask(int playstatus)
    {
        switch (playstatus)
        {
            case 5:
                mRate = mNormalRate / 2;
                break;
            case 2:
                mRate = mNormalRate;
                break;
            case 4:
                mRate = mNormalRate * 2;
                break;
            case 3:
                mRate = mNormalRate;
                break;
            default:
                break;
        }
        mNetSdk.UninitDecoder(mPosition);
        mNetSdk.InitDecoder(mVideoWidth, mVideoHeight, mRate, mPosition);

        MyHandler.sendEmptyMessageDelayed(0, 5);
    }

    // //////////////////////视频数据处理//////////////////////////////////////////////////////////////////////
    class MyVTask implements Runnable
    {
        /**
         * Each tick fetches one frame, reconfigures on a size or rate change, then decodes into
         * the pixel array.
         */
        public void run()
        {
            if (mbDecoder)
                return;

            if (mNetSdk != null)
            {
                // Status 0 and 3 skip fetching entirely.
                if (mplaystatus == 1 || mplaystatus == 2 || mplaystatus == 4 || mplaystatus == 5)
                {
                    // Slots used: [0] width, [1] height, [2] rate when positive, [3] length of the
                    // data in mVdata.
                    mVideoinfo = new int[5];
                    int ret_val = mNetSdk.getVData(mPosition, mVideoinfo, mVdata);
                    if (ret_val > 0)
                    {
                        // Reconfiguration is suppressed in fast or slow mode so the changed mRate
                        // is not overwritten by the stream rate.
                        if (mVideoinfo != null
                                && (mVideoWidth != mVideoinfo[0] || mVideoHeight != mVideoinfo[1] || (mVideoinfo[2] > 0 && mNormalRate != mVideoinfo[2]))
                                && isFrameSizeValid(mVideoinfo[0], mVideoinfo[1]) && mplaystatus != 4 && mplaystatus != 5)
                        {
                            synchronized (MyVideoData.this)// 分辨率改变后重新设置解码器
                            {
                                mNetSdk.UninitDecoder(mPosition);
                                mVideoWidth = mVideoinfo[0];
                                mVideoHeight = mVideoinfo[1];

                                if (mVideoinfo[2] > 0)
                                {
                                    mNormalRate = mVideoinfo[2];
                                    mRate = mVideoinfo[2];
                                }

                                // Two bytes per RGB_565 pixel; for example 640x480 needs 614400
                                // bytes.
                                mH264Decoder.createPixel(mVideoHeight * mVideoWidth * 2);

                                buffer = ByteBuffer.wrap(mH264Decoder.getPixel());
                                VideoBit = Bitmap.createBitmap(mVideoWidth, mVideoHeight, Bitmap.Config.RGB_565);

                                mNetSdk.InitDecoder(mVideoWidth, mVideoHeight, mRate, mPosition);

                                MyHandler.sendEmptyMessageDelayed(0, 5);

                                mplaystatus = 2;
                            }
                        }
                        else if (ret_val == 2 && mRate != 100 && isFrameSizeValid(mVideoinfo[0], mVideoinfo[1]))
                        {
                            synchronized (MyVideoData.this)// 重新设置解码器
                            {
                                mNetSdk.UninitDecoder(mPosition);
                                mVideoWidth = mVideoinfo[0];
                                mVideoHeight = mVideoinfo[1];
                                mRate = 100;

                                mH264Decoder.createPixel(mVideoHeight * mVideoWidth * 2);

                                buffer = ByteBuffer.wrap(mH264Decoder.getPixel());
                                VideoBit = Bitmap.createBitmap(mVideoWidth, mVideoHeight, Bitmap.Config.RGB_565);

                                mNetSdk.InitDecoder(mVideoWidth, mVideoHeight, mRate, mPosition);

                                MyHandler.sendEmptyMessageDelayed(0, 5);

                                mplaystatus = 2;
                            }
                        }

                        // Decodes only with a length that fits mVdata and a known frame size.
                        if (mVideoinfo != null && mVideoinfo[3] > 0 && mVideoinfo[3] <= mVdata.length
                                && mVideoHeight > 0 && mVideoWidth > 0)
                        {
                            mH264Decoder.setSockBufUsed(0);
                            // 解码
                            mH264Decoder.inputData(mPosition, mplaystatus, mVdata, mVideoinfo[3]);
                        }
                    }
                }
            }
        }

    }

    /**
     * Multiplies in long so a huge size cannot wrap; 40000x40000x2 is 3.2e9, which exceeds
     * Integer.MAX_VALUE and is rejected.
     */
    private static boolean isFrameSizeValid(int width, int height)
    {
        return width > 0 && height > 0 && (long) width * height * 2 <= Integer.MAX_VALUE;
    }

    // 音频数据处理
    class AudioThread implements Runnable
    {
        public void run()
        {

        }
    }

    // 获取一帧图像
    public Bitmap getFrameBitmap()
    {
        // The same Bitmap instance is returned each time and overwritten by the next call.
        if (VideoBit == null)
            return null;

        // Synchronised with reconfiguration so buffer and VideoBit always have matching sizes;
        // rewind is needed because copyPixelsFromBuffer advances the position.
        synchronized (this)
        {
            if (buffer != null)
            {
                buffer.rewind();
                VideoBit.copyPixelsFromBuffer(buffer);
            }

            return VideoBit;
        }

    }

    // 截图
    public File OnCapture(Context c, String path)

    {
        // Captures only while started or playing, and returns null if the path cannot be listed as
        // a directory.
        if (VideoBit == null)
            return null;

        Bitmap Bmp = VideoBit;

        if (mplaystatus != 2 && mplaystatus != 1)
            return null;

        makeRootDirectory(path);
        File dir = new File(path);
        File fList[] = dir.listFiles();
        if (fList != null)
        {
            File mFile = null;
            // Numbering starts at the file count plus one and increases until the name is unused;
            // with 3 files present the first try is capture4.jpg.
            int index = fList.length + 1;
            mFile = new File(dir, "capture" + index + ".jpg");
            while (mFile.exists())
            {
                index++;
                mFile = new File(dir, "capture" + index + ".jpg");
            }
            try
            {
                mFile.createNewFile();
            } catch (IOException e)
            {
                e.printStackTrace();
                return null;
            }

            FileOutputStream out;
            try
            {
                out = new FileOutputStream(mFile);
                // JPEG at quality 50, written from the shared bitmap without copying it.
                Bmp.compress(Bitmap.CompressFormat.JPEG, 50, out);
                out.flush();
                out.close();
            } catch (FileNotFoundException e)
            {
                e.printStackTrace();
                return null;
            } catch (IOException e)
            {
                e.printStackTrace();
                return null;
            }

            return mFile;

        }

        return null;

    }

    public void onDestroy()
    {
        mVdata = null;

        System.gc();

    }

    /**
     * Creates each prefix of a slash-separated path in turn; "/a/b" splits into "", "a" and "b",
     * giving the paths "", "/a" and "/a/b".
     */
    public static void makeRootDirectory(String filePath)
    {
        File file = null;
        String[] path = null;
        String dir_path = null;

        if (filePath == null)
            return;

        path = filePath.split("/");

        for (int i = 0; i < path.length; i++)
        {
            if (dir_path == null)
            {
                dir_path = path[i];
            }
            else
                dir_path = dir_path + "/" + path[i];

            file = new File(dir_path);
            if (!file.exists())
            {
                file.mkdir();
            }

        }

    }

    /**
     * Only the first path is kept; later calls do nothing while a recorder exists.
     */
    public void initRecord(String path)
    {
        if (mRecord == null)
        {
            mRecord = new MyRecord(path);

        }
    }

    public File onStartRecord()
    {
        File file = null;

        if (mRecord != null)
        {
            // States 1 and 5 need setup with the current rate and size before a recording can
            // start.
            if (mRecord.getRecordState() == 1 || mRecord.getRecordState() == 5)
                mRecord.onInitRecord(mPosition, mRate, mVideoWidth, mVideoHeight);

            file = mRecord.onStartRecord(mPosition);
        }

        return file;
    }

    public void onStopRecord()
    {
        if (mRecord != null)
        {
            mRecord.onStopRecord(mPosition);
        }

    }

    /**
     * Returns 0 when no recorder has been created.
     */
    public int getRecordState()
    {
        if (mRecord != null)
            return mRecord.getRecordState();
        else
            return 0;
    }

}
