/*
 * list is typed Object, so readers must check its runtime type before casting.
 */
package com.example.haoyunhl.model;

/** 一天的航道通告, list 为通告数组 */
public class NoticeListModel {

    private String date;
    private Object list;

    public String getDate() {
        return date;
    }

    public Object getList() {
        return list;
    }
}
