/*
 * Groups a deal's status with six related records typed as Object, so callers must cast or inspect
 * each one before use. All getters return fields unchanged and may return null.
 */
package com.example.haoyunhl.model;

public class DealInfoModel {
    private String status;
    /**
     * Typed Object, so any structure can be stored; nothing here checks its shape.
     */
    private Object deal;
    private Object shipping;
    private Object cargo;
    private Object shipping_user;
    private Object cargo_user;
    private Object  ship;

    public Object getCargo() {
        return cargo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Object getCargo_user() {
        return cargo_user;
    }

    public Object getDeal() {
        return deal;
    }

    public Object getShip() {
        return ship;
    }

    public void setShip(Object ship) {
        this.ship = ship;
    }

    public Object getShipping() {
        return shipping;
    }

    public void setShipping(Object shipping) {
        this.shipping = shipping;
    }

    public Object getShipping_user() {
        return shipping_user;
    }
}
