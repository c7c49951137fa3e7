package com.sellara.see51.data;

import java.io.Serializable;

/**
 * 设备的3G参数
 */
public class Device3GShortParam implements Serializable {
}
