// Stand-in for the DVR SDK's ChnInfo: which channel and stream of a DVR to play.
package com.dranelin;

public class ChnInfo {
    public int ChannelNo;
    public int nStream;
}
