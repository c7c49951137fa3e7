/*
 * Maps a review status code to its display text; any code other than 1, 2 or 3, null included,
 * gives 去认证.
 */
package com.example.haoyunhl.utils;

/** 认证状态码 (0 去认证, 1 审核中, 2 已认证, 3 未通过) 的文字 */
public class AuthStatusUtil {

    public static String getStatus(String review) {
        if ("1".equals(review)) {
            return "审核中";
        } else if ("2".equals(review)) {
            return "已认证";
        } else if ("3".equals(review)) {
            return "未通过";
        }
        return "去认证";
    }
}
