/*
 * Holds one fuel reservation, pairing the booked refuel amount, subsidy and date (resv_*) with the
 * actual ones (true_*), all as raw text. Only id, ship_name and status have setters; every other
 * field is read-only here, and each getter returns the field unchanged, which may be null.
 */
package com.example.haoyunhl.model;

public final class ResvDetailsModel {

    private String id;//预订ID
    private String resv_id;//省公司ID
    private String resv_refuel_amount;//预订加油量(吨)
    private String resv_subsidy_price;//预订补贴金额
    private String resv_refuel_date;//预订加油时间
    private String req_time;//预约申请时间
    private String true_refuel_amount;//实际加油量(吨)
    private String true_subsidy_price;//实际补贴金额
    private String true_refuel_date;//实际加油时间
    /**
     * status and status_name are separate fields; setStatus does not update status_name, so the
     * two can disagree after a change.
     */
    private String status;
    private String status_name;
    private String ship_name;
    private String station_name;

    public String getStation_name() {
        return station_name;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getReq_time() {
        return req_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResv_id() {
        return resv_id;
    }

    public String getResv_refuel_amount() {
        return resv_refuel_amount;
    }

    public String getResv_refuel_date() {
        return resv_refuel_date;
    }

    public String getResv_subsidy_price() {
        return resv_subsidy_price;
    }

    public String getShip_name() {
        return ship_name;
    }

    public void setShip_name(String ship_name) {
        this.ship_name = ship_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTrue_refuel_amount() {
        return true_refuel_amount;
    }

    public String getTrue_refuel_date() {
        return true_refuel_date;
    }

    public String getTrue_subsidy_price() {
        return true_subsidy_price;
    }
}
