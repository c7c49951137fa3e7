/*
 * Holds one boat record as strings plus a can_op flag. Most getters turn a null field into an
 * empty string, so callers can concatenate or compare without null checks. The size getters also
 * treat an empty string that way, and getIs_replace maps null or the literal text "null" to "0".
 * The getters for registry and c_time_name return the raw field and can return null.
 */
package com.example.haoyunhl.model;

public class BoatModel {
    private String id;
    private String uid;
    private String mmsi;
    private String name;
    private String type_id;
    private String type_name;
    private String is_delete;
    private String deadweight;
    private String length;
    private String width;
    private String total_length;
    private String max_width;
    private String review;
    private String registry;
    private String has_cover;
    private String has_crane;
    private String has_monitor;
    private String c_time;
    private String c_time_name;
    private String source;
    private String image_id;
    private String image_url;
    private String is_replace;
    /**
     * A primitive boolean, so it reads false until set; it has a getter but no setter.
     */
    private boolean can_op;

    /**
     * A field holding the four-letter text "null" counts as missing. Example: null or "null" gives
     * "0", while "1" gives "1"; an empty string is returned as "".
     */
    public String getIs_replace() {
        if(is_replace==null ||is_replace.equals("null")){
            return "0";
        }else{
            return is_replace;
        }
    }

    public void setIs_replace(String is_replace) {
        this.is_replace = is_replace;
    }

    public String getC_time_name() {
        return c_time_name;
    }

    public String getRegistry() {
        return registry;
    }

    /**
     * Returns "" instead of null, so callers always receive a non-null String.
     */
    public String getImage_url() {
        if (image_url == null) {
            return "";
        }
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getId() {
        if (id == null) {
            return "";
        }
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        if (uid == null) {
            return "";
        }
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMmsi() {
        if (mmsi == null) return "";
        return mmsi;
    }


    public String getName() {
        if (name == null) return "";
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType_id() {
        if (type_id == null) return "";
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getIs_delete() {
        if (is_delete == null) return "";
        return is_delete;
    }

    public String getDeadweight() {
        if (deadweight == null) return "";
        return deadweight;
    }

    public String getLength() {
        // Null and empty both yield "", so a blank length and an unset one look the same to
        // callers.
        if (length == null || length.length() == 0) return "";
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getWidth() {
        if (width == null || width.length() == 0) return "";
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getTotal_length() {
        if (total_length == null || total_length.length() == 0) return "";
        return total_length;
    }

    public void setTotal_length(String total_length) {
        this.total_length = total_length;
    }

    public String getMax_width() {
        if (max_width == null || max_width.length() == 0) return "";
        return max_width;
    }

    public void setMax_width(String max_width) {
        this.max_width = max_width;
    }

    /**
     * Returns "" for null but does not map the text "null" as getIs_replace does, so a stored
     * "null" passes through unchanged.
     */
    public String getReview() {
        if (review == null) return "";
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getHas_cover() {
        if (has_cover == null) return "";
        return has_cover;
    }

    public void setHas_cover(String has_cover) {
        this.has_cover = has_cover;
    }

    public String getC_time() {
        if (c_time == null) return "";

        return c_time;
    }

    public void setC_time(String c_time) {
        this.c_time = c_time;
    }

    public String getSource() {
        if (source == null) return "";
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getImage_id() {
        if (image_id == null) return "";
        return image_id;
    }

    public String getHas_crane() {
        if (has_crane == null) return "";
        return has_crane;
    }

    public void setHas_crane(String has_crane) {
        this.has_crane = has_crane;
    }

    public String getHas_monitor() {
        if (has_monitor == null) return "";
        return has_monitor;
    }

    public String getType_name() {
        if (type_name == null) return "";
        return type_name;
    }

    /**
     * Returns the stored flag; with no setter in this class, it stays false unless filled some
     * other way.
     */
    public boolean getCan_op() {
        return can_op;
    }
}
