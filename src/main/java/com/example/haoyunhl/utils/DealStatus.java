/*
 * Turns a waybill status code into its display name.
 */
package com.example.haoyunhl.utils;

/**
 * 运单状态名称
 */
public class DealStatus {

    /**
     * 运单状态码对应的名称: 0 待确认, 1 待装货, 2 已取消, 3 待卸货, 4 已完成, 8 船东违约, 9 货主违约, 11 已过期
     */
    public static String getStatusName(String dealStatus) {
        // Null and unknown codes, such as 5, 6, 7 or 10, both give an empty string; the null check
        // also keeps the string switch from throwing.
        if (dealStatus == null) {
            return "";
        }
        switch (dealStatus) {
            case "0":
                return "待确认";
            case "1":
                return "待装货";
            case "2":
                return "已取消";
            case "3":
                return "待卸货";
            case "4":
                return "已完成";
            case "8":
                return "船东违约";
            case "9":
                return "货主违约";
            case "11":
                return "已过期";
            default:
                return "";
        }
    }
}
