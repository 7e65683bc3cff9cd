/*
 * Holds a title string and a body string with plain accessors; both are null until set, and
 * nothing here checks them.
 */
package com.pelralia.operator.model;

/**
 * 个推透传消息的内容
 */
public class PushModel {

    private String title;
    private String body;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
