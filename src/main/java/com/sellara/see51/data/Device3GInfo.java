package com.sellara.see51.data;

import java.io.Serializable;

/**
 * 设备的3G信息(局域网上报)
 */
public class Device3GInfo implements Serializable {
}
