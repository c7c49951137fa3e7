/*
 * Read-only payment record of twelve Strings, apart from is_pay, the single field callers can
 * change.
 */
package com.example.haoyunhl.model;

public class PayRecordModel {
    /**
     * c_time, p_time and the ready-made date_format text are separate; none is derived from
     * another here.
     */
    private String c_time;
    private String contact_phone;
    private String date_format;
    private String id;
    /**
     * is_pay is text, so a status check compares strings, and setIs_pay changes only this field.
     */
    private String is_pay;
    private String money;
    private String name;
    private String order_no;
    private String p_time;
    /**
     * package_id and package_name are stored side by side and not kept in step.
     */
    private String package_id;
    private String package_name;
    private String type_id;

    public String getC_time() {
        return c_time;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public String getDate_format() {
        return date_format;
    }

    public String getId() {
        return id;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getP_time() {
        return p_time;
    }

    public String getPackage_id() {
        return package_id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getType_id() {
        return type_id;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }
}
