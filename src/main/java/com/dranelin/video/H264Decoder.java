/*
 * Cuts an incoming byte stream into H.264 NAL units at each 00 00 00 01 start code and passes each
 * finished unit to NetSdk.DecoderNal, which fills mPixel for one decoder slot. init must run first
 * to allocate the 200 KB assembly buffer, and createPixel sizes the output. MergeBuffer and
 * inputData share the rolling mTrans window: MergeBuffer copies bytes until a start code
 * completes, then inputData decodes what came before it. Units are dropped until the first
 * sequence parameter set arrives. mDecoderLock serializes native init, uninit and decode calls.
 */
package com.dranelin.video;

import com.dranelin.NetSdk;

class H264Decoder
{

    public interface OnDecodeResultListener
    {
        void onDecodeResult();
    }

    /**
     * mNalBufUsed counts bytes in the unit being assembled, including its 4-byte start code;
     * mSockBufUsed is the read offset into the current input array.
     */
    private int mNalBufUsed = 0;
    private int mSockBufUsed = 0;
    /**
     * The last four bytes shifted in, which equals 1 exactly after 00 00 00 01; the initial
     * 0x0F0F0F0F cannot match. A negative byte sign-extends into the upper bits, but four more
     * shifts push those bits out, so a start code after any byte still gives exactly 1.
     */
    private int mTrans = 0x0F0F0F0F;

    /**
     * Used only as a monitor.
     */
    private byte[] mDecoderLock = new byte[1];

    private byte[] mNalBuf;
    public byte[] mPixel;

    private boolean mbFirst;
    private boolean mbFindPPS;
    private int mnalLen;

    private NetSdk mNetSdk = null;
    private OnDecodeResultListener mResultLs;

    public H264Decoder()
    {
        mNetSdk = NetSdk.getInstance();
    }

    public void init()
    {
        mNalBuf = new byte[1024 * 200];
        mNalBufUsed = 0;
        mSockBufUsed = 0;
        mTrans = 0x0F0F0F0F;
        mbFirst = true;
        mbFindPPS = true;
        mPixel = null;
    }

    public int InitDecoder(int decoder_width, int decoder_height, int decode_rate, int position)
    {
        synchronized (mDecoderLock)
        {
            return mNetSdk.InitDecoder(decoder_width, decoder_height, decode_rate, position);
        }
    }

    public int UninitDecoder(int position)
    {
        synchronized (mDecoderLock)
        {
            return mNetSdk.UninitDecoder(position);
        }

    }

    public void releaseDecoder()
    {
        mNalBuf = null;
        mPixel = null;
    }

    public void createPixel(int len)
    {
        // A length of zero or less keeps the previous array.
        if (len > 0)
        {
            mPixel = new byte[len];
        }
    }

    public byte[] getPixel()
    {
        return mPixel;
    }

    public void setSockBufUsed(int len)
    {
        this.mSockBufUsed = len;
    }

    public int getSockBufUsed()
    {
        return mSockBufUsed;
    }

    /**
     * The caller resets mSockBufUsed to 0 for each new input array.
     */
    public void inputData(int position, int playstatus, byte[] input, int bufsize)
    {
        /*
         * mSockBufUsed为已读数据长度，输入数据全部读完后退出循环
         */
        if (input == null || mNalBuf == null)
            return;

        if (bufsize > input.length)
            bufsize = input.length;

        // Loops until the input is used up or playback is stopped; each pass copies up to the next
        // start code.
        while (bufsize - mSockBufUsed > 0 && playstatus != 0)
        {
            // If the buffer fills without a start code, the partial unit is thrown away and
            // assembly restarts after a fresh start code.
            if (mNalBufUsed >= mNalBuf.length)
            {
                mNalBuf[0] = 0;
                mNalBuf[1] = 0;
                mNalBuf[2] = 0;
                mNalBuf[3] = 1;
                mNalBufUsed = 4;
            }

            mnalLen = MergeBuffer(mNalBuf, mNalBufUsed, input, mSockBufUsed, bufsize - mSockBufUsed);

            /* mnalLen为此次合并的数据长度 */
            mNalBufUsed += mnalLen;
            mSockBufUsed += mnalLen;

            while (mTrans == 1)
            {
                // Set to -1 so the inner loop handles this start code once and MergeBuffer must
                // find a new one.
                mTrans = -1;

                // The first start code only opens the first unit, so there is nothing to decode
                // yet.
                if (mbFirst == true)
                {
                    mbFirst = false;
                }
                else
                {
                    if (mbFindPPS == true)
                    {
                        // Byte 4 follows the start code, and its low 5 bits are nal_unit_type; 7
                        // is a sequence parameter set, for example 0x67 & 0x1f = 7.
                        if ((mNalBuf[4] & 0x1f) != 7)
                        {
                            mNalBuf[0] = 0;
                            mNalBuf[1] = 0;
                            mNalBuf[2] = 0;
                            mNalBuf[3] = 1;
                            mNalBufUsed = 4;
                            break;
                        }
                        else
                            mbFindPPS = false;
                    }

                    {
                        synchronized (mDecoderLock)
                        {
                            if (playstatus != 0)
                            {
                                // The length excludes the 4 bytes of the next start code, which
                                // are already copied at the end of the buffer.
                                if (mNetSdk.DecoderNal(mNalBuf, mNalBufUsed - 4, mPixel, position) > 0)
                                {
                                    if (mResultLs != null)
                                        mResultLs.onDecodeResult();
                                }
                            }
                        }

                    }
                }

                // Keeps the start code just found as the prefix of the next unit.
                mNalBuf[0] = 0;
                mNalBuf[1] = 0;
                mNalBuf[2] = 0;
                mNalBuf[3] = 1;
                mNalBufUsed = 4;

            }
        }

    }

    /**
     * Copies at most the smallest of the bytes requested, the space left in NalBuf and the bytes
     * left in SockBuf. It stops right after the byte that completes a start code, so input 00 00
     * 00 01 65 on a fresh window returns 4.
     */
    int MergeBuffer(byte[] NalBuf, int NalBufUsed, byte[] SockBuf, int SockBufUsed, int SockRemain)
    {
        int i = 0;
        byte Temp;

        if (SockRemain > NalBuf.length - NalBufUsed)
            SockRemain = NalBuf.length - NalBufUsed;
        if (SockRemain > SockBuf.length - SockBufUsed)
            SockRemain = SockBuf.length - SockBufUsed;

        for (i = 0; i < SockRemain; i++)
        {
            Temp = SockBuf[i + SockBufUsed];
            NalBuf[i + NalBufUsed] = Temp;
            mTrans <<= 8;
            mTrans |= Temp;

            if (mTrans == 1)// 找到一个帧时，找到下一个帧的开头；
            {
                // Counts the completing byte as copied before leaving the loop.
                i++;
                break;

            }

        }

        return i;
    }

    public void setOnDecodeResultListener(OnDecodeResultListener listener)
    {
        mResultLs = listener;
    }

}
