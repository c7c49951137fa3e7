/*
 * Mutable review and can_submit_count Strings. The count is text, so a limit check must parse it
 * and handle null or bad values.
 */
package com.example.haoyunhl.model;

public class UserAuthAutoModel {
    private String review;
    private String can_submit_count;

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getCan_submit_count() {
        return can_submit_count;
    }

    public void setCan_submit_count(String can_submit_count) {
        this.can_submit_count = can_submit_count;
    }
}
