/*
 * Four read-only Strings. type keeps its code as text, so a test for 1 or 2 compares strings, not
 * ints.
 */
package com.example.haoyunhl.model;

/** 一天的一份水位/气象报告: 标题, 完整标题, 类型(1 长江, 2 运河), 日期 */
public class FormatDateModel {

    private String title;
    private String fullTitle;
    private String type;
    private String date;

    public String getTitle() {
        return title;
    }

    public String getFullTitle() {
        return fullTitle;
    }

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }
}
