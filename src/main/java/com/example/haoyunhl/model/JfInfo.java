/*
 * Holds one selectable option as six strings, each with a plain getter and setter that pass
 * values, null included, straight through.
 */
package com.example.haoyunhl.model;

public class JfInfo {
    /**
     * isChoice is a string rather than a boolean, and price is text with no numeric check; nothing
     * here ties viptype or primary to the other fields.
     */
    private String title,tvMS,primary,price,viptype,isChoice;

    public String getIsChoice() {
        return isChoice;
    }

    public void setIsChoice(String isChoice) {
        this.isChoice = isChoice;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTvMS() {
        return tvMS;
    }

    public void setTvMS(String tvMS) {
        this.tvMS = tvMS;
    }

    public String getPrimary() {
        return primary;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getViptype() {
        return viptype;
    }

    public void setViptype(String viptype) {
        this.viptype = viptype;
    }
}
