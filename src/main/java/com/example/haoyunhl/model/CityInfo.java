/*
 * Two mutable Strings; number is kept as text, so no numeric range or format is enforced on it.
 */
package com.example.haoyunhl.model;

/**
 * 一键分析中的一个城市及分析编号
 */
public class CityInfo {
    private String name, number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
