/*
 * Holds one article in the work briefing list: its title, the article's URL and its date, all kept
 * as Strings without parsing.
 */
package com.pelralia.operator.model;

/**
 * 工作简报的一篇文章
 */
public class WorkProfileBean {

    private String title;
    private String art_url;
    private String date;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArt_url() {
        return art_url;
    }

    public void setArt_url(String art_url) {
        this.art_url = art_url;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
