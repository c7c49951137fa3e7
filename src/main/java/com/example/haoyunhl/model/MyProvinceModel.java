/*
 * Entry of id, name, count and color Strings where only name can be set; count and color keep
 * whatever text they hold, unchecked.
 */
package com.example.haoyunhl.model;

public class MyProvinceModel {
    private String id;
    private String name;
    private String count;
    private String color;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public String getColor() {
        return color;
    }
}
