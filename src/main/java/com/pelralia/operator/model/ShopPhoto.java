/*
 * Holds just the poster String for one shop photo; it stays null until set.
 */
package com.pelralia.operator.model;

/**
 * 门店照片
 */
public class ShopPhoto {

    private String poster;

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }
}
