/*
 * Holds one fleet entry, built in one step by its constructor and changeable field by field
 * through setters. Getters return values unchanged, so null arguments stay null.
 */
package com.example.haoyunhl.model;

public class FleetInfo {
    private String ships_name;
    private String location_num;// 船只船位数量
    private String fleet_id; // 船队id
    private String contacts_phone; // 船主手机号
    private String contacts; // 船主
    private String isChcked; // 0 不选  1 选中  接口没有字段
    /**
     * Arguments map one to one onto fields in declaration order. Because all six are Strings,
     * swapping two arguments still compiles but stores the values in the wrong fields.
     */
    public FleetInfo(String ships_name, String location_num, String fleet_id, String contacts_phone, String contacts, String isChcked) {
        this.ships_name = ships_name;
        this.location_num = location_num;
        this.fleet_id = fleet_id;
        this.contacts_phone = contacts_phone;
        this.contacts = contacts;
        this.isChcked = isChcked;
    }
    public String getShips_name() {
        return ships_name;
    }

    public void setShips_name(String ships_name) {
        this.ships_name = ships_name;
    }

    public String getLocation_num() {
        return location_num;
    }

    public void setLocation_num(String location_num) {
        this.location_num = location_num;
    }

    public String getFleet_id() {
        return fleet_id;
    }

    public void setFleet_id(String fleet_id) {
        this.fleet_id = fleet_id;
    }

    public String getContacts_phone() {
        return contacts_phone;
    }

    public void setContacts_phone(String contacts_phone) {
        this.contacts_phone = contacts_phone;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    /**
     * The flag is a String, not a boolean, so checks must compare text, e.g.
     * "1".equals(getIsChcked()), and must allow for null.
     */
    public String getIsChcked() {
        return isChcked;
    }

    public void setIsChcked(String isChcked) {
        this.isChcked = isChcked;
    }
}
