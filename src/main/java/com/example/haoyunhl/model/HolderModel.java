/*
 * Immutable-by-type holder for the two parties on a record and their identity documents, with
 * every value held as a string. The class is final and has no logic beyond accessors. Fields
 * without a setter can only be read through this class. The six identity and date getters never
 * return null.
 */
package com.example.haoyunhl.model;

public final class HolderModel {
    /**
     * contact_person, contact_phone, holder_name and recognizee_name have getters but no setters
     * in this class, and those getters return null when the field is unset.
     */
    private String contact_person;
    private String contact_phone;
    private String holder_name;
    private String id;
    private String recognizee_name;
    /**
     * These six identity and date fields are the only ones here whose getters map null to an empty
     * string; each also has a setter.
     */
    private String holder_identy,holder_start_date,holder_end_date,recognizee_identy,recognizee_start_date,recognizee_end_date;

    public String getContact_person() {
        return contact_person;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public String getHolder_name() {
        return holder_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRecognizee_name() {
        return recognizee_name;
    }

    public String getHolder_identy() {
        return (holder_identy==null)?"":holder_identy;
    }

    public void setHolder_identy(String holder_identy) {
        this.holder_identy = holder_identy;
    }

    public String getHolder_start_date() {
        return (holder_start_date==null)?"":holder_start_date;
    }

    public void setHolder_start_date(String holder_start_date) {
        this.holder_start_date = holder_start_date;
    }

    public String getHolder_end_date() {
        return (holder_end_date==null)?"":holder_end_date;
    }

    public void setHolder_end_date(String holder_end_date) {
        this.holder_end_date = holder_end_date;
    }

    public String getRecognizee_identy() {
        return (recognizee_identy==null)?"":recognizee_identy;
    }

    public void setRecognizee_identy(String recognizee_identy) {
        this.recognizee_identy = recognizee_identy;
    }

    public String getRecognizee_start_date() {
        return (recognizee_start_date==null)?"":recognizee_start_date;
    }

    public void setRecognizee_start_date(String recognizee_start_date) {
        this.recognizee_start_date = recognizee_start_date;
    }

    public String getRecognizee_end_date() {
        return (recognizee_end_date==null)?"":recognizee_end_date;
    }

    public void setRecognizee_end_date(String recognizee_end_date) {
        this.recognizee_end_date = recognizee_end_date;
    }
}
