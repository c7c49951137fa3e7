/*
 * Holds one fleet record as strings, with no constructor of its own. The getters for
 * contacts_name, ships_name, location_num, contacts_phone and fleet_name turn null into "". The
 * getters for fleet_id, id, contacts, count and isChcked pass null through.
 */
package com.example.haoyunhl.model;

public class FleetModel {
    /**
     * id and fleet_id are separate fields, and nothing here keeps them in step.
     */
    private String id; //船队id
    private String fleet_id;
    private String fleet_name; // 船队的名称
    private String contacts_phone;  // 联系人手机号
    private String ships_name;
    private String contacts;
    private String contacts_name; // 联系人名称
    private String location_num; //船只船位数量
    /**
     * count is text and may be null, so parse it before any arithmetic.
     */
    private String count;
    /**
     * Starts null, not "0", because nothing here sets a default.
     */
    private String isChcked;

    public String getContacts_name() {
        if(contacts_name==null){
            return "";
        }
        return contacts_name;
    }

    public void setContacts_name(String contacts_name) {
        this.contacts_name = contacts_name;
    }

    public String getShips_name() {
        if(ships_name==null){
            return "";
        }
        return ships_name;
    }

    public void setShips_name(String ships_name) {
        this.ships_name = ships_name;
    }

    public String getLocation_num() {
        if(location_num==null){
            return "";
        }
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

    /**
     * Only null maps to ""; an empty or whitespace phone string is returned unchanged.
     */
    public String getContacts_phone() {
        if(contacts_phone==null){
            return "";
        }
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

    public String getIsChcked() {
        return isChcked;
    }

    public void setIsChcked(String isChcked) {
        this.isChcked = isChcked;
    }

    /**
     * Example: an unset name gives "", so string concatenation yields "" rather than "null".
     */
    public String getFleet_name() {
        if(fleet_name==null){
            return "";
        }
        return fleet_name;
    }

    public void setFleet_name(String fleet_name) {
        this.fleet_name = fleet_name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
