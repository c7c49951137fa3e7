/*
 * Read-only key and display text pair for one tonnage range entry.
 */
package com.example.haoyunhl.model;

/** 吨位区间（DataClass 吨位列表） */
public class WeightModel {
    private String key;
    private String desc;

    public String getKey() {
        return key;
    }

    public String getDesc() {
        return desc;
    }
}
