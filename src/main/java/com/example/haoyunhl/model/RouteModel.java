/*
 * Holds one route from from_loc to to_loc for a ship_id and user uid, with a creation time in
 * c_time. from_loc and to_loc have getters only, so no method here assigns them.
 */
package com.example.haoyunhl.model;

public final class RouteModel {

    private String id;
    private String uid;
    private String ship_id;
    private String from_loc;
    private String to_loc;
    private String c_time;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getC_time() {
        return c_time;
    }

    public void setC_time(String c_time) {
        this.c_time = c_time;
    }

    /**
     * Returns the raw field, which stays null unless it is filled by means other than this class's
     * methods.
     */
    public String getFrom_loc() {
        return from_loc;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShip_id() {
        return ship_id;
    }

    public void setShip_id(String ship_id) {
        this.ship_id = ship_id;
    }

    public String getTo_loc() {
        return to_loc;
    }
}
