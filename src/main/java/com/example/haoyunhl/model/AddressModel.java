/*
 * Holds an area name and id as strings; only id has a setter.
 */
package com.example.haoyunhl.model;

public final class AddressModel {
    private String area_name;
    private String id;


    public String getArea_name() {
        return area_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
