/*
 * Holds an update check's answer: a version string, its change notes and a download address, each
 * read-only.
 */
package com.example.haoyunhl.model;

public class VersionModel {
    private String version;
    private String content;
    private String download_url;

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }

    public String getDownload_url() {
        return download_url;
    }
}
