// Stand-in for the DVR SDK's DevInfo: the address and account of a DVR to log in to.
package com.dranelin;

public class DevInfo {
    public String Ip;
    public int TCPPort;
    public byte[] UserName;
    public String PassWord;
}
