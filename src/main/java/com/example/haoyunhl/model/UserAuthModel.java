/*
 * Wraps one id_no String with a plain getter and setter.
 */
package com.example.haoyunhl.model;

public class UserAuthModel {
    private String id_no;

    public String getId_no() {
        return id_no;
    }

    public void setId_no(String id_no) {
        this.id_no = id_no;
    }
}
