/*
 * Holds one catalogue type entry as plain strings. No getter substitutes defaults, so unset fields
 * return null, and only image_url and u_time have setters.
 */
package com.example.haoyunhl.model;

public final class CateLogTypeModel {
    private String class_id;
    private String class_name;
    private String identify;
    private String is_delete;
    private String has_unread;
    private String image_url;
    private String u_time;
    private String ct_title;
    private String ct_time;

    public String getClass_id() {
        return class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getIdentify() {
        return identify;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public String getU_time() {
        return u_time;
    }

    public void setU_time(String u_time) {
        this.u_time = u_time;
    }

    public String getCt_title() {
        return ct_title;
    }

    public String getCt_time() {
        return ct_time;
    }

    /**
     * Despite the is prefix, this returns the raw String, not a boolean, so callers must compare
     * its text themselves.
     */
    public String isHas_unread() {
        return has_unread;
    }
}
