/*
 * Carries one id String through a plain getter and setter.
 */
package com.example.haoyunhl.model;

public class ShipAuthSuccessModel {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
