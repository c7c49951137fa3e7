/*
 * One track point as course, latitude and longitude doubles with plain accessors. Unset fields
 * read 0.0, so a blank point sits at latitude 0, longitude 0, course 0.
 */
package com.example.haoyunhl.model;

public class ShipTrackModel1 {
    private double course;
    private double latitude;
    private double longitude;

    public double getCourse() {
        return course;
    }

    public void setCourse(double course) {
        this.course = course;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
