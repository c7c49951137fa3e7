/*
 * Read-only port with id, name, remark and a parent's id and name; parent_name is stored beside
 * parent_id, not looked up from it.
 */
package com.example.haoyunhl.model;

public class PortModel {
    private String id;
    private String name;
    private String parent_id;
    private String parent_name;
    private String remark;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getParent_name() {
        return parent_name;
    }

    public String getRemark() {
        return remark;
    }
}
