/*
 * Holds one shipping listing as text fields: port data at two levels (n_port with n_port_id,
 * n_port_name and n_port_address, and parent_n_port with parent_n_port_name), status codes with
 * their display names, and times. Many fields, including the port fields, remark, deal_status and
 * shipping_status, have getters but no setters, so no method here assigns them. Only getOpening
 * replaces a missing value; every other getter returns the raw field, which may be null.
 */
package com.example.haoyunhl.model;

public class ShippingModel {

    private String id;
    private String uid;
    private String name;
    private String ship_id;
    private String remark;
    private String review;
    /**
     * n_port, n_port_id and n_port_name are separate fields with no link between them, so changing
     * one does not update the others.
     */
    private String n_port;
    private String n_port_name;
    private String parent_n_port;
    private String parent_n_port_name;
    private String deal_status;
    private String n_time;
    private String show_time;
    private String is_delete;
    private String is_stop;
    private String c_time;
    private String u_time;
    /**
     * Free text, not an enum, so any value the data holds is accepted and returned as it is.
     */
    private String source;//来源（app、PC、WEB等）
    private String day_num;
    /**
     * shipping_status and shipping_status_name are stored separately and are not kept in step by
     * any method here.
     */
    private String shipping_status;//船状态
    private String shipping_status_name;//船状态名称
    private String n_port_id;
    private String valid_time;
    private String n_port_address;
    private String opening;//出货说明

    public String getIs_stop() {
        return is_stop;
    }

    public String getN_port() {
        return n_port;
    }

    public String getN_port_id() {
        return n_port_id;
    }

    public String getN_port_name() {
        return n_port_name;
    }

    public String getParent_n_port() {
        return parent_n_port;
    }

    public String getParent_n_port_name() {
        return parent_n_port_name;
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

    public String getIs_delete() {
        return is_delete;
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

    public String getRemark() {
        return remark;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getShip_id() {
        return ship_id;
    }

    public void setShip_id(String ship_id) {
        this.ship_id = ship_id;
    }

    public String getShow_time() {
        return show_time;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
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

    public String getValid_time() {
        return valid_time;
    }

    public String getShipping_status() {
        return shipping_status;
    }

    public String getShipping_status_name() {
        return shipping_status_name;
    }

    public String getDay_num() {
        return day_num;
    }

    public String getN_port_address() {
        return n_port_address;
    }

    public String getOpening() {
        // Only null becomes "", so a caller can append or measure the text without a null check;
        // an empty or "null" string is returned unchanged.
        if (opening == null) {
            return "";
        }
        return opening;
    }

    public void setOpening(String opening) {
        this.opening = opening;
    }
}
