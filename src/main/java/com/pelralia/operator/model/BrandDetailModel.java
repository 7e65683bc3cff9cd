/*
 * The outer class has no fields of its own; only the nested ImageBean holds data, a single img_url
 * string.
 */
package com.pelralia.operator.model;

/**
 * 品牌详情（只用到其中的图片）
 */
public class BrandDetailModel {

    public static class ImageBean {

        private String img_url;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }
    }
}
