/*
 * Three read-only Strings; date is plain text with no parsing or format check here.
 */
package com.example.haoyunhl.model;

/** 一条航道通告/安全预警 */
public class NoticeModel {

    private String id;
    private String title;
    private String date;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }
}
