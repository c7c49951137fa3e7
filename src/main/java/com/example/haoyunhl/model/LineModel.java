/*
 * Describes one route tied to a ship and a user as a from/to pair, with display names and
 * parent-location codes and names for each end. It has no logic, and every getter returns the
 * field as stored, including null. Only some fields have setters, noted at the declarations.
 */
package com.example.haoyunhl.model;

public class LineModel {
    /**
     * Only id, ship_id and uid here have setters; from_loc and to_loc can be read but not set
     * through this class.
     */
    private String id,ship_id,uid, from_loc, to_loc;
    private String from_loc_name, to_loc_name;
    /**
     * The parent codes and names, like from_loc_name and to_loc_name, have getters only and are
     * never assigned inside this class.
     */
    private String parent_from_loc_name, parent_to_loc_name, parent_from_loc, parent_to_loc;
    private String c_time;

    public String getTo_loc() {
        return to_loc;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getShip_id() {
        return ship_id;
    }

    public void setShip_id(String ship_id) {
        this.ship_id = ship_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFrom_loc() {
        return from_loc;
    }

    public String getC_time() {
        return c_time;
    }

    public void setC_time(String c_time) {
        this.c_time = c_time;
    }

    public String getTo_loc_name() {
        return to_loc_name;
    }

    public String getFrom_loc_name() {
        return from_loc_name;
    }

    public String getParent_from_loc() {
        return parent_from_loc;
    }

    public String getParent_from_loc_name() {
        return parent_from_loc_name;
    }

    public String getParent_to_loc() {
        return parent_to_loc;
    }

    public String getParent_to_loc_name() {
        return parent_to_loc_name;
    }
}
