/*
 * Holds one recommended-ship listing: text fields for ids, names, ports and times, plus deal, ship
 * and user typed as Object, so their runtime type is not fixed here. Several fields, among them
 * deal_status, n_port, n_port_name, parent_n_port_name, n_time, req_count, valid_time, show_time,
 * day_num, is_deal and is_delete, have getters but no setters, so no method in this class assigns
 * them. Only getIs_replace normalises its value; every other getter returns the raw field, which
 * can be null.
 */
package com.example.haoyunhl.model;

public class RecommandShipModel {

    private String show_type;
    private String id;
    private String uid;
    private String name;
    private String type_id;
    private String valid_time;
    private String review;
    private String deal_status;
    /**
     * Typed as Object, so a caller must check the runtime type before casting; a wrong cast fails
     * with a ClassCastException at the call site.
     */
    private Object deal;
    private String show_time;
    /**
     * Object like deal: getShip hands back whatever setShip stored, with no type check.
     */
    private Object ship;
    private String vipident;
    private String parent_n_port_name;
    private String n_port;
    private String n_port_name;
    private String source;
    private String day_num;
    private String is_see;
    private String ship_id;
    private String is_replace;
    private String req_count;
    private String n_time;
    private String is_delete;
    private String is_deal;
    private String c_time;
    private String u_time;
    /**
     * Object like deal and ship; setUser accepts any value, and readers must cast it.
     */
    private Object user;

    public String getIs_replace() {
        // Null and the literal text "null" both read as ""; an empty string passes through
        // unchanged and reads the same. Any other value, for example "1", is returned as it is.
        if (is_replace == null || is_replace.equals("null")) {
            return "";
        }
        return is_replace;
    }

    public void setIs_replace(String is_replace) {
        this.is_replace = is_replace;
    }

    public String getParent_n_port_name() {
        return parent_n_port_name;
    }

    public String getN_port_name() {
        return n_port_name;
    }

    public String getC_time() {
        return c_time;
    }

    public void setC_time(String c_time) {
        this.c_time = c_time;
    }

    public String getDeal_status() {
        return deal_status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_deal() {
        return is_deal;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public String getN_port() {
        return n_port;
    }

    public String getN_time() {
        return n_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReq_count() {
        return req_count;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public Object getShip() {
        return ship;
    }

    public void setShip(Object ship) {
        this.ship = ship;
    }

    public String getShip_id() {
        return ship_id;
    }

    public void setShip_id(String ship_id) {
        this.ship_id = ship_id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getU_time() {
        return u_time;
    }

    public void setU_time(String u_time) {
        this.u_time = u_time;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Object getUser() {
        return user;
    }

    public void setUser(Object user) {
        this.user = user;
    }

    public String getValid_time() {
        return valid_time;
    }

    public Object getDeal() {
        return deal;
    }

    public String getShow_time() {
        return show_time;
    }

    public String getVipident() {
        return vipident;
    }

    public void setVipident(String vipident) {
        this.vipident = vipident;
    }

    public String getIs_see() {
        return is_see;
    }

    public void setIs_see(String is_see) {
        this.is_see = is_see;
    }

    public String getDay_num() {
        return day_num;
    }

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }
}
