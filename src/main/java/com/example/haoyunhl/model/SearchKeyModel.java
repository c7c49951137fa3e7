/*
 * Holds a port search hit as three read-only text fields; no method here assigns them, so each
 * getter returns the raw value, possibly null.
 */
package com.example.haoyunhl.model;

public class SearchKeyModel {

    private String port_name;
    private String parent_port_name;
    private String port_address;

    public String getPort_address() {
        return port_address;
    }

    public String getParent_port_name() {
        return parent_port_name;
    }

    public String getPort_name() {
        return port_name;
    }
}
