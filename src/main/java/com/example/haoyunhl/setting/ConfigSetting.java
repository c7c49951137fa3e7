/*
 * Holds shared constants: the share base address and a network-unavailable message.
 */
package com.example.haoyunhl.setting;

import com.example.haoyunhl.API.APIAdress;

public class ConfigSetting {
    public static final String SHAREBASEURL= APIAdress.ShareBaseUrl;
    public final static String NETWORKERROR="网络连接不可用,请检查网络设置!";


}
