/*
 * Mutable record of a ship's name, its owner's name and ID number, and owner and inspection file
 * references. Each field is a plain getter and setter pair with no checks, so null and empty
 * values pass through unchanged.
 */
package com.example.haoyunhl.model;

public class BoatAuthModel {
    private String name;
    private String ship_owner_name;
    private String ship_owner_id_no;
    /**
     * owner_file_id and owner_file_url are independent; setting one leaves the other as it was, so
     * callers must keep them in step.
     */
    private String owner_file_id;
    private String owner_file_url;
    private String inspect_file_url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShip_owner_name() {
        return ship_owner_name;
    }

    public void setShip_owner_name(String ship_owner_name) {
        this.ship_owner_name = ship_owner_name;
    }

    public String getShip_owner_id_no() {
        return ship_owner_id_no;
    }

    public void setShip_owner_id_no(String ship_owner_id_no) {
        this.ship_owner_id_no = ship_owner_id_no;
    }

    public String getOwner_file_id() {
        return owner_file_id;
    }

    public void setOwner_file_id(String owner_file_id) {
        this.owner_file_id = owner_file_id;
    }

    public String getOwner_file_url() {
        return owner_file_url;
    }

    public void setOwner_file_url(String owner_file_url) {
        this.owner_file_url = owner_file_url;
    }

    public String getInspect_file_url() {
        return inspect_file_url;
    }

    public void setInspect_file_url(String inspect_file_url) {
        this.inspect_file_url = inspect_file_url;
    }
}
