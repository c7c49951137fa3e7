/*
 * Holds one policy record: the two parties with their identity documents, cargo details, voyage
 * details, fees and payment state. It is a final accessor-only class with no logic, so values
 * arrive and leave as stored. Most fields have only a getter, so through this class they can be
 * read but not changed. Setters exist just for id, status, special_announce, ship_name,
 * insure_type, make_year_month, c_time, ali_trade_pay_time and the six identity fields. Only those
 * six identity getters convert null to an empty string; every other getter can return null.
 */
package com.example.haoyunhl.model;

public final class InsuredModel {
    private String id;
    private String contact_person;
    private String contact_phone;
    private String holder_name;
    private String recognizee_name;
    /**
     * invoice and goods_type are typed as Object, so their getters hand back whatever value was
     * stored and callers must check its runtime type before use.
     */
    private Object invoice;
    private Object goods_type;
    private String is_paid;
    private String status;
    /**
     * The four fee fields are held as text; nothing in this class adds or checks them, so
     * total_fee is not derived from the others.
     */
    private String invoice_fee;
    private String insured_amount_fee;
    private String insured_fee;
    private String total_fee;
    private String special_announce;
    //投保人证件信息
    private String holder_identy,holder_start_date,holder_end_date;
    //被保人证件信息
    private String recognizee_identy,recognizee_start_date,recognizee_end_date;
    //货物信息
    private String departure_date_show;
    private String ratio;
    private String way_bill_no;
    private String goods_stype_code;
    private String goods_pack_unit;
    private String goods_pack_qty;
    private String goods_name;
    private String from_loc;
    private String goods_mtype_code;
    private String deductible_statement;
    private String to_loc;
    private String goods_pack_unit_show;
    private String ratio_show;
    //航次信息
    private String ship_name;
    private String ship_contact_phone;
    private String ship_age_type;
    private String ship_age;
    private String departure_date;
    private String insurance;
    private String make_year_month,insure_type;

    /**
     * policy_no_long and primary_no are read-only here, while c_time and ali_trade_pay_time have
     * both a getter and a setter.
     */
    private String policy_no_long;
    private String primary_no;
    private String c_time,ali_trade_pay_time;


    public String getHolder_identy() {
        return (holder_identy==null)?"":holder_identy;
    }

    public void setHolder_identy(String holder_identy) {
        this.holder_identy = holder_identy;
    }

    public String getHolder_start_date() {
        return (holder_start_date==null)?"":holder_start_date;
    }

    public void setHolder_start_date(String holder_start_date) {
        this.holder_start_date = holder_start_date;
    }

    public String getHolder_end_date() {
        return (holder_end_date==null)?"":holder_end_date;
    }

    public void setHolder_end_date(String holder_end_date) {
        this.holder_end_date = holder_end_date;
    }

    public String getRecognizee_identy() {
        return (recognizee_identy==null)?"":recognizee_identy;
    }

    public void setRecognizee_identy(String recognizee_identy) {
        this.recognizee_identy = recognizee_identy;
    }

    public String getRecognizee_start_date() {
        return (recognizee_start_date==null)?"":recognizee_start_date;
    }

    public void setRecognizee_start_date(String recognizee_start_date) {
        this.recognizee_start_date = recognizee_start_date;
    }

    public String getRecognizee_end_date() {
        return (recognizee_end_date==null)?"":recognizee_end_date;
    }

    public void setRecognizee_end_date(String recognizee_end_date) {
        this.recognizee_end_date = recognizee_end_date;
    }

    public String getContact_person() {
        return contact_person;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public String getHolder_name() {
        return holder_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRecognizee_name() {
        return recognizee_name;
    }

    public String getDeparture_date_show() {
        return departure_date_show;
    }

    public String getRatio() {
        return ratio;
    }

    public String getWay_bill_no() {
        return way_bill_no;
    }

    public String getGoods_stype_code() {
        return goods_stype_code;
    }

    public String getGoods_pack_unit() {
        return goods_pack_unit;
    }

    public String getGoods_pack_qty() {
        return goods_pack_qty;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_mtype_code() {
        return goods_mtype_code;
    }

    public String getDeductible_statement() {
        return deductible_statement;
    }

    public String getTo_loc() {
        return to_loc;
    }

    public String getShip_name() {
        return ship_name;
    }

    /**
     * ship_name is the only field in the voyage group with a setter; ship_contact_phone,
     * ship_age_type, ship_age, departure_date and insurance can only be read through this class.
     */
    public void setShip_name(String ship_name) {
        this.ship_name = ship_name;
    }

    public String getShip_contact_phone() {
        return ship_contact_phone;
    }

    public String getShip_age_type() {
        return ship_age_type;
    }

    public String getFrom_loc() {
        return from_loc;
    }

    public String getDeparture_date() {
        return departure_date;
    }

    public String getInsured_amount_fee() {
        return insured_amount_fee;
    }

    public String getInsured_fee() {
        return insured_fee;
    }

    public String getPolicy_no_long() {
        return policy_no_long;
    }

    public String getPrimary_no() {
        return primary_no;
    }

    public String getC_time() {
        return c_time;
    }

    public void setAli_trade_pay_time(String ali_trade_pay_time) {
        this.ali_trade_pay_time = ali_trade_pay_time;
    }

    public String getAli_trade_pay_time() {
        return ali_trade_pay_time;
    }

    public void setC_time(String c_time) {
        this.c_time = c_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * is_paid and status are both strings, and only status can be changed through this class.
     */
    public String getIs_paid() {
        return is_paid;
    }

    public String getInsurance() {
        return insurance;
    }

    public String getInvoice_fee() {
        return invoice_fee;
    }

    public String getShip_age() {
        return ship_age;
    }

    /**
     * Returns the stored Object as is, with no conversion to String.
     */
    public Object getGoods_type() {
        return goods_type;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getGoods_pack_unit_show() {
        return goods_pack_unit_show;
    }

    public Object getInvoice() {
        return invoice;
    }

    public String getRatio_show() {
        return ratio_show;
    }

    public String getSpecial_announce() {
        return special_announce;
    }

    public void setSpecial_announce(String special_announce) {
        this.special_announce = special_announce;
    }

    public String getInsure_type() {
        return insure_type;
    }

    public void setInsure_type(String insure_type) {
        this.insure_type = insure_type;
    }

    public void setMake_year_month(String make_year_month) {
        this.make_year_month = make_year_month;
    }

    public String getMake_year_month() {
        return make_year_month;
    }
}
