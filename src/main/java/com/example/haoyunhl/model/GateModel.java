/*
 * Read-only plan record of seven Strings. s_time and date are stored apart and never combined
 * here, and direct and ships are free text with no format checked.
 */
package com.example.haoyunhl.model;

/** 一条过闸计划 */
public class GateModel {

    private String title;
    private String lock_name;
    private String gate;
    private String direct;
    private String s_time;
    private String ships;
    private String date;

    public String getTitle() {
        return title;
    }

    public String getLock_name() {
        return lock_name;
    }

    public String getGate() {
        return gate;
    }

    public String getDirect() {
        return direct;
    }

    public String getS_time() {
        return s_time;
    }

    public String getShips() {
        return ships;
    }

    public String getDate() {
        return date;
    }
}
