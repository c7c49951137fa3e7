/*
 * Holds one deal record as strings, with shipping and cargo kept as untyped Object values. Getters
 * return fields with no defaults, so any field never set reads null. Ports, times, scores, fees
 * and phone numbers are all text, and none is parsed or checked here.
 */
package com.example.haoyunhl.model;

public class DealModel {
    private String id;
    private String shipping_id;
    private String deal_status;// 订单状态
    private String cargo_id;
    private String b_port;
    private String e_port;
    private String b_time;
    private String req_type;
    /**
     * deal_no is separate from id; both are text, and no link between them is enforced here.
     */
    private String deal_no;
    private String is_delete;
    private String req_time_fomation;
    private String name;
    private String req_comment_score;
    /**
     * There are two score/time pairs, req_ and confirm_, stored independently, and only getters
     * are provided for them.
     */
    private String req_comment_time;
    private String confirm_comment_score;
    private String confirm_comment_time;
    private String show_time;
    /**
     * deal_fee and weight are strings, so a caller doing arithmetic must parse them and handle
     * null.
     */
    private String deal_fee;
    /**
     * Mobile numbers are stored as plain text and returned without formatting.
     */
    private String shipping_mobile;
    private String source;
    private String cargo_mobile;
    private String weiy_reason; // 未完成的原因
    private String weiy_time; //撤销或失败的时间
    private String weight;

    /**
     * Object fields hold whatever value was stored; only shipping has a setter, so cargo can't be
     * changed through these methods.
     */
    private Object shipping;
    private Object cargo;

    public String getB_port() {
        return b_port;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getB_time() {
        return b_time;
    }

    public Object getCargo() {
        return cargo;
    }

    public String getConfirm_comment_score() {
        return confirm_comment_score;
    }

    public String getConfirm_comment_time() {
        return confirm_comment_time;
    }

    public String getDeal_fee() {
        return deal_fee;
    }

    public String getE_port() {
        return e_port;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReq_comment_time() {
        return req_comment_time;
    }

    public Object getShipping() {
        return shipping;
    }

    public void setShipping(Object shipping) {
        this.shipping = shipping;
    }

    public String getShow_time() {
        return show_time;
    }

    public String getCargo_id() {
        return cargo_id;
    }

    public void setCargo_id(String cargo_id) {
        this.cargo_id = cargo_id;
    }

    public String getDeal_no() {
        return deal_no;
    }

    /**
     * Returns the raw status text; nothing here maps status codes to meanings.
     */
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

    public String getReq_type() {
        return req_type;
    }

    public String getShipping_id() {
        return shipping_id;
    }

    public void setShipping_id(String shipping_id) {
        this.shipping_id = shipping_id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getReq_time_fomation() {
        return req_time_fomation;
    }

    public String getReq_comment_score() {
        return req_comment_score;
    }

    public String getShipping_mobile() {
        return shipping_mobile;
    }

    public String getCargo_mobile() {
        return cargo_mobile;
    }

    /**
     * Returns null when never set, since the getter adds no default.
     */
    public String getWeiy_reason() {
        return weiy_reason;
    }

    public String getWeiy_time() {
        return weiy_time;
    }
}
