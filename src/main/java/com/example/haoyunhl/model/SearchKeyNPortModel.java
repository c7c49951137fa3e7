/*
 * Wraps one n_port text value with a getter only; no method here assigns it.
 */
package com.example.haoyunhl.model;

public class SearchKeyNPortModel {

    private String n_port;

    public String getN_port() {
        return n_port;
    }
}
