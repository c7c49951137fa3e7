/*
 * Read-only id, name and money; money is a String, so sums need parsing first.
 */
package com.example.haoyunhl.model;

public class PackageModel {
    private String id;
    private String name;
    private String money;

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }
}
