/*
 * Both Strings are read-only here, with no constructor or setter.
 */
package com.example.haoyunhl.model;

/**
 * 编号和名称
 */
public class SimpleModel {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
