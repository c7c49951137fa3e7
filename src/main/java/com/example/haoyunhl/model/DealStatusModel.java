/*
 * One status entry as time and desc Strings; time is plain text, so no date format is enforced.
 */
package com.example.haoyunhl.model;

public class DealStatusModel {
    private String time;
    private String desc;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
