/*
 * Groups price, station, subsidy_price and data as untyped Object fields, each with a plain getter
 * and setter and no checks. A caller must know the runtime type of each value and cast it, and a
 * wrong cast fails with a ClassCastException at the caller.
 */
package com.example.haoyunhl.model;

public final class StationModel {

    /**
     * price:申报价格对象
     station:油站对象
     subsidy_price:扣除补贴后的价格
     */
    private Object price;

    private Object station;
    private Object subsidy_price;
    private Object data;

    public Object getPrice() {
        return price;
    }

    public void setPrice(Object price) {
        this.price = price;
    }

    public Object getStation() {
        return station;
    }

    public void setStation(Object station) {
        this.station = station;
    }

    public Object getSubsidy_price() {
        return subsidy_price;
    }

    public void setSubsidy_price(Object subsidy_price) {
        this.subsidy_price = subsidy_price;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
