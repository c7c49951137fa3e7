/*
 * Plain data holder that gathers route, schedule and ship-contact values for one record, all kept
 * as strings. It has no constructor or logic beyond accessors, so every field starts as null and
 * setters store whatever is passed, null included. Getters come in two kinds. Some return the
 * field unchanged and can yield null. Others return an empty string when the field is null, so
 * text built from them never shows the word null. Which kind a field gets is listed at its
 * declaration below.
 */
package com.example.haoyunhl.model;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null until a
 * setter runs.
 */
public class HadSeeModel {
    //航线
    private String id;
    private String b_port;
    private String e_port;
    private String name;
    private String weight;
    //船期
    private String price,pay_type,b_time,day_num,is_contact;
    /**
     * The identity and contact fields on this line and the next two lines have plain getters, so
     * callers must handle null for any of them that were never set.
     */
    private String is_valid,shipping_id, username, mobile;
    private String cargo_id, headimg;
    private String record_type, cargoer_id;
    /**
     * All three fields here, and every field on the contact-ship line below, have getters that
     * turn null into an empty string.
     */
    private String time_difference,review,cargoer_tel;
    //联系船舶
    private String n_port,n_time,deadweight,has_cover,has_crane,has_monitor,ship_review,shiper_tel;

    public String getCargo_id() {
        return cargo_id;
    }

    public void setCargo_id(String cargo_id) {
        this.cargo_id = cargo_id;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIs_valid() {
        return is_valid;
    }

    public void setIs_valid(String is_valid) {
        this.is_valid = is_valid;
    }

    public String getCargoer_id() {
        return cargoer_id;
    }

    public void setCargoer_id(String cargoer_id) {
        this.cargoer_id = cargoer_id;
    }

    public String getShipping_id() {
        return shipping_id;
    }

    public void setShipping_id(String shipping_id) {
        this.shipping_id = shipping_id;
    }

    public String getRecord_type() {
        return record_type;
    }

    public void setRecord_type(String record_type) {
        this.record_type = record_type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getB_port() {
        return b_port;
    }

    public void setB_port(String b_port) {
        this.b_port = b_port;
    }

    public String getE_port() {
        return e_port;
    }

    public void setE_port(String e_port) {
        this.e_port = e_port;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Unlike the price and time getters next to it, this returns null when pay_type was never set.
     */
    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    /**
     * Example: a new object whose price was never set, or was set to null, gives "" here rather
     * than null; a set value such as "120" comes back unchanged.
     */
    public String getPrice() {
        return (price==null)?"":price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getB_time() {
        return (b_time==null)?"":b_time;
    }

    /**
     * Passing null is allowed and simply makes getB_time report an empty string again.
     */
    public void setB_time(String b_time) {
        this.b_time = b_time;
    }

    public String getDay_num() {
        return (day_num==null)?"":day_num;
    }

    public void setDay_num(String day_num) {
        this.day_num = day_num;
    }

    public String getIs_contact() {
        return (is_contact==null)?"":is_contact;
    }

    public void setIs_contact(String is_contact) {
        this.is_contact = is_contact;
    }

    public String getTime_difference() {
        return (time_difference==null)?"":time_difference;
    }

    public void setTime_difference(String time_difference) {
        this.time_difference = time_difference;
    }

    public String getReview() {
        return (review==null)?"":review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getCargoer_tel() {
        return (cargoer_tel==null)?"":cargoer_tel;
    }

    public void setCargoer_tel(String cargoer_tel) {
        this.cargoer_tel = cargoer_tel;
    }

    public String getN_port() {
        return (n_port==null)?"":n_port;
    }

    public void setN_port(String n_port) {
        this.n_port = n_port;
    }

    public String getN_time() {
        return (n_time==null)?"":n_time;
    }

    public void setN_time(String n_time) {
        this.n_time = n_time;
    }

    /**
     * Deadweight stays text and is never parsed here, so an unset value reads as an empty string,
     * not as zero.
     */
    public String getDeadweight() {
        return (deadweight==null)?"":deadweight;
    }

    public void setDeadweight(String deadweight) {
        this.deadweight = deadweight;
    }

    /**
     * The three has_ flags are strings rather than booleans; an unset flag reads as "", which
     * callers must tell apart from any real value the data carries.
     */
    public String getHas_cover() {
        return (has_cover==null)?"":has_cover;
    }

    public void setHas_cover(String has_cover) {
        this.has_cover = has_cover;
    }

    public String getHas_crane() {
        return (has_crane==null)?"":has_crane;
    }

    public void setHas_crane(String has_crane) {
        this.has_crane = has_crane;
    }

    public String getHas_monitor() {
        return (has_monitor==null)?"":has_monitor;
    }

    public void setHas_monitor(String has_monitor) {
        this.has_monitor = has_monitor;
    }

    public String getShip_review() {
        return (ship_review==null)?"":ship_review;
    }

    public void setShip_review(String ship_review) {
        this.ship_review = ship_review;
    }

    public String getShiper_tel() {
        return (shiper_tel==null)?"":shiper_tel;
    }

    public void setShiper_tel(String shiper_tel) {
        this.shiper_tel = shiper_tel;
    }
}
