/*
 * A code and name pair, both read-only Strings without setters.
 */
package com.example.haoyunhl.model;

/**
 * 货物大分类
 */
public class MainTypeModel {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
