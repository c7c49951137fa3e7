/*
 * Read-only station record of twenty String fields, each exposed by a getter and none by a setter.
 */
package com.example.haoyunhl.model;

/**
 * 加油站: the OIL station lists (OIL_SITE_LIST, VIP_OIL_LIST) and RefuelClass's station object.
 */
public class OilStationModel {
    private String id;
    private String name;
    private String address;
    /**
     * latitude and longtitude form one coordinate pair, and lat and lng form another; they are
     * independent fields and nothing here keeps them equal.
     */
    private String latitude;
    private String longtitude;
    private String image_url;
    private String gas_name;
    private String aspect;
    /**
     * listing_price, post_coupon, stock, balance, allowance and credit are all text, so numeric
     * use needs parsing, with null and bad values handled.
     */
    private String listing_price;
    private String post_coupon;
    /**
     * identify and label are text codes that this class does not interpret.
     */
    private String identify;
    private String label;
    private String lat;
    private String lng;
    /**
     * mobile and bookman are free text, stored as given with no format check.
     */
    private String mobile;
    private String bookman;
    private String stock;
    private String balance;
    private String allowance;
    private String credit;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongtitude() {
        return longtitude;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getGas_name() {
        return gas_name;
    }

    public String getAspect() {
        return aspect;
    }

    public String getListing_price() {
        return listing_price;
    }

    public String getPost_coupon() {
        return post_coupon;
    }

    public String getIdentify() {
        return identify;
    }

    public String getLabel() {
        return label;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getMobile() {
        return mobile;
    }

    public String getBookman() {
        return bookman;
    }

    public String getStock() {
        return stock;
    }

    public String getBalance() {
        return balance;
    }

    public String getAllowance() {
        return allowance;
    }

    public String getCredit() {
        return credit;
    }
}
