package com.example.haoyunhl.model;

/**
 * 评论: a comment on a station (OIL.OIL_COMMENT_LIST); imagelist is a JSON array of picture urls.
 */
public class CommentModel {
    private String username;
    private String headimgurl;
    private String content;
    private String date;
    private String mark;
    /**
     * imagelist stays a raw string that may be null. Callers parse the JSON array themselves.
     */
    private String imagelist;

    public String getUsername() {
        return username;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getMark() {
        return mark;
    }

    public String getImagelist() {
        return imagelist;
    }
}
