/*
 * Implementing Serializable lets a whole marker, with all eight of its String fields, pass through
 * standard Java serialization such as an Android Intent extra.
 */
package com.example.haoyunhl.model;

import java.io.Serializable;

/**
 * 一键分析中船队的一条船舶位置(地图上的一个标记)
 */
public class MarkInfo implements Serializable {
    /**
     * lat, lng and course stay text, so map code must parse them and handle null or malformed
     * values; posttime likewise has no date format enforced.
     */
    private String id, shipName, username, tel, lat, lng, course, posttime;

    public void setId(String id) {
        this.id = id;
    }

    public String getShipName() {
        return shipName;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }
}
