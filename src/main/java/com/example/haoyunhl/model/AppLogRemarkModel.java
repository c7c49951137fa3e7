/*
 * Pairs an id, which can only be read, with a remark text that callers may read and replace.
 */
package com.example.haoyunhl.model;

/** 电话反馈的原因（LogClass GetAppLogRemarkMethod） */
public class AppLogRemarkModel {
    private String id;
    private String remark;

    public String getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
