/*
 * Holds one ship search result as text fields. contact_phone and time_standard are read-only here,
 * and only getMmsi replaces a missing value.
 */
package com.example.haoyunhl.model;

public class SearchBoatModel {

    private String name;
    private String mmsi;
    private String contact_phone;
    private String time_standard;
    private String is_lib;//0/1 是否属于自己的 1自己的 0不是
    private String id;

    public String getTime_standard() {
        return time_standard;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMmsi() {
        // Only null becomes ""; any stored text, including "null", is returned as it is.
        if (mmsi == null) {
            return "";
        }
        return mmsi;
    }

    public void setMmsi(String mmsi) {
        this.mmsi = mmsi;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
