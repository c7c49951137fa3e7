/*
 * Mutable ship authentication record: id, name, deadweight, cover and crane flags, certificate and
 * inspection file URLs, and review fields. Each field is a plain getter and setter pair with no
 * checks.
 */
package com.example.haoyunhl.model;

public class ShipAuthAutoModel {
    /**
     * Stays null until setShip_id is called; nothing here generates it.
     */
    private String ship_id;
    private String name;
    /**
     * deadweight is text, so tonnage arithmetic needs parsing and must handle null or non-numeric
     * values.
     */
    private String deadweight;
    /**
     * has_cover and has_crane are String flags, not booleans, so checks compare their text.
     */
    private String has_cover;
    private String has_crane;
    /**
     * The certificate and inspection URLs are independent of each other.
     */
    private String certificate_file_url;
    private String inspect_file_url;
    /**
     * review, review_name and review_content are set independently; changing review leaves the
     * other two as they were.
     */
    private String review;
    private String review_name;
    private String review_content;

    public String getShip_id() {
        return ship_id;
    }

    public void setShip_id(String ship_id) {
        this.ship_id = ship_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeadweight() {
        return deadweight;
    }

    public void setDeadweight(String deadweight) {
        this.deadweight = deadweight;
    }

    public String getHas_cover() {
        return has_cover;
    }

    public void setHas_cover(String has_cover) {
        this.has_cover = has_cover;
    }

    public String getHas_crane() {
        return has_crane;
    }

    public void setHas_crane(String has_crane) {
        this.has_crane = has_crane;
    }

    public String getCertificate_file_url() {
        return certificate_file_url;
    }

    public void setCertificate_file_url(String certificate_file_url) {
        this.certificate_file_url = certificate_file_url;
    }

    public String getInspect_file_url() {
        return inspect_file_url;
    }

    public void setInspect_file_url(String inspect_file_url) {
        this.inspect_file_url = inspect_file_url;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getReview_name() {
        return review_name;
    }

    public void setReview_name(String review_name) {
        this.review_name = review_name;
    }

    public String getReview_content() {
        return review_content;
    }

    public void setReview_content(String review_content) {
        this.review_content = review_content;
    }
}
