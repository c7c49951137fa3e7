package com.example.haoyunhl.controller.my_ad;

import java.io.Serializable;

/**
 * 广告: a line of the price table (ShipClass/AD_PRICE: row, money, discount) or one of my ads
 * (title, words, type 1 船东 / 2 货主 / 3 都有, city, strip 剩余次数).
 */
public class AdInfo implements Serializable {
    /**
     * Serializable because lists of these travel between pages as intent extras. Every field is a
     * string, so counts and prices must be parsed before any arithmetic.
     */
    private String id;
    private String type;
    private String city;
    private String money;
    private String discount;
    private String strip;
    private String row;
    private String title;
    private String words;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getCity() {
        return city;
    }

    public String getMoney() {
        return money;
    }

    public String getDiscount() {
        return discount;
    }

    public String getStrip() {
        return strip;
    }

    public String getRow() {
        return row;
    }

    public String getTitle() {
        return title;
    }

    public String getWords() {
        return words;
    }
}
