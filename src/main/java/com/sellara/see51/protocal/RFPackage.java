package com.sellara.see51.protocal;

import java.io.Serializable;

/**
 * 设备上报的RF(射频)信息包
 */
public class RFPackage implements Serializable {
}
