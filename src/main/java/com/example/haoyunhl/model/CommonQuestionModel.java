/*
 * Title and content Strings with getters only, so nothing here changes them.
 */
package com.example.haoyunhl.model;

/**
 * 常见问题
 */
public class CommonQuestionModel {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
