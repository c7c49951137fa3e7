/*
 * Mutable record of review, review_name, review_content and licence_url, each a plain unchecked
 * getter and setter pair.
 */
package com.example.haoyunhl.model;

public class EnterpriseAuthModel {
    /**
     * review holds its value as text; this class neither checks nor maps it, and setting it does
     * not touch review_name or review_content.
     */
    private String review;
    private String review_name;
    private String review_content;
    private String licence_url;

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

    public String getLicence_url() {
        return licence_url;
    }

    public void setLicence_url(String licence_url) {
        this.licence_url = licence_url;
    }
}
