/*
 * Constants for share targets and the default share text; 0, 1 and 2 follow the order of
 * SharePlatform's NAMES.
 */
package com.example.haoyunhl.utils;

/**
 * 分享去处与默认文字
 */
public class ShareConfig {
    public static final int WeChatShare = 0;
    public static final int WeChatMomentsShare = 1;
    public static final int QQShare = 2;
    public static final String DeFaultShareText = "好运航联: 找船找货, 一键分享";
}
