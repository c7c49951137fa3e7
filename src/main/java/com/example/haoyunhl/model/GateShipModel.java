/*
 * Wraps a single ship_name String exposed through a getter only.
 */
package com.example.haoyunhl.model;

/** 过闸查询中搜到的船舶 */
public class GateShipModel {

    private String ship_name;

    public String getShip_name() {
        return ship_name;
    }
}
