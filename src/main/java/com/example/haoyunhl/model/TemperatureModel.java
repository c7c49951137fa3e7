/*
 * Read-only row of seven Strings with no setters.
 */
package com.example.haoyunhl.model;

/** 一个地点的天气预报 */
public class TemperatureModel {

    private String place;
    private String weather;
    /**
     * temperature is text, so any numeric use needs parsing first.
     */
    private String temperature;
    private String remarks;
    /**
     * image_url, image_url_to and image_id1 are three separate fields; nothing here links the id
     * to either URL.
     */
    private String image_url;
    private String image_url_to;
    private String image_id1;

    public String getPlace() {
        return place;
    }

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getImage_url_to() {
        return image_url_to;
    }

    public String getImage_id1() {
        return image_id1;
    }
}
