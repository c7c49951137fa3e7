/*
 * Read-only item with id, title, image_url, link and c_time Strings; with no setters, these
 * private fields can be filled from outside only by reflection.
 */
package com.example.haoyunhl.model;

public class CateLogDetailModel {
    private String id;
    private String title;
    private String image_url;
    private String link;
    private String c_time;

    public String getC_time() {
        return c_time;
    }

    public String getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }
}
