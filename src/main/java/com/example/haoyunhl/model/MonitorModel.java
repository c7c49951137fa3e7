/*
 * Read-only Serializable entry of name, position, url and duration Strings; duration stays text,
 * so any arithmetic on it needs parsing first.
 */
package com.example.haoyunhl.model;

import java.io.Serializable;

public class MonitorModel implements Serializable {
    private String name;
    private String position;
    private String url;
    private String duration;

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getUrl() {
        return url;
    }

    public String getDuration() {
        return duration;
    }
}
