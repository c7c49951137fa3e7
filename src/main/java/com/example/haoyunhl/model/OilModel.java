package com.example.haoyunhl.model;

/**
 * 油品: an oil of a station (RefuelClass.GetOilListByStationId).
 */
public class OilModel {
    /**
     * Read-only id and name with no setter or constructor.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
