/*
 * Holds one ship track point: course, latitude and longitude as doubles and postime as text, all
 * read-only; unset numeric fields read as 0.0.
 */
package com.example.haoyunhl.model;

public class ShipTrackModel {
    private double course;
    private double latitude;
    private double longitude;
    private String postime;

    public double getCourse() {
        return course;
    }

    public String getPostime() {
        return postime;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
