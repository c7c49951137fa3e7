/*
 * Wraps one address name string with a getter only, so nothing in this class ever assigns it.
 */
package com.example.haoyunhl.model;

public class NewAddressModel {
    private String address_name;

    public String getAddress_name() {
        return address_name;
    }
}
