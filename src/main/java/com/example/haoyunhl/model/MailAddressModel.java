/*
 * Mailing address record of twelve Strings read through getters. invoice_fee is the only field
 * with a setter, so it is the one value callers can change after creation.
 */
package com.example.haoyunhl.model;

/**
 * 邮寄地址
 */
public class MailAddressModel {
    private String id;
    private String addressee;
    private String mobile;
    private String address;
    private String detail_address;
    /**
     * Province, city and area ids sit beside the address text and are not derived from it here.
     */
    private String province_id;
    private String city_id;
    private String area_id;
    private String express_company;
    private String ec_name;
    private String invoice_fee;
    /**
     * is_current is text, not a boolean, so a check compares its string value.
     */
    private String is_current;

    public String getId() {
        return id;
    }

    public String getAddressee() {
        return addressee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getDetail_address() {
        return detail_address;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getExpress_company() {
        return express_company;
    }

    public String getEc_name() {
        return ec_name;
    }

    public String getInvoice_fee() {
        return invoice_fee;
    }

    public void setInvoice_fee(String invoice_fee) {
        this.invoice_fee = invoice_fee;
    }

    public String getIs_current() {
        return is_current;
    }
}
