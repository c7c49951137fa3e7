/*
 * Holds four counts as text rather than numbers, so callers must parse them and handle null; only
 * tel_count has a setter, and the other three are read-only here.
 */
package com.example.haoyunhl.model;

public class StatisticsModel {

    private String my_count;
    private String tel_count;
    private String break_deal_count;
    private String success_deal_count;

    public String getBreak_deal_count() {
        return break_deal_count;
    }

    public String getMy_count() {
        return my_count;
    }

    public String getSuccess_deal_count() {
        return success_deal_count;
    }

    public String getTel_count() {
        return tel_count;
    }

    public void setTel_count(String tel_count) {
        this.tel_count = tel_count;
    }
}
