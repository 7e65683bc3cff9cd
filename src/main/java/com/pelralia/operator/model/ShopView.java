/*
 * Holds one shop's header details and its photos: shop id, shop name, brand name, a further name,
 * and a list of ImageBean entries, each with an image id and an image URL.
 */
package com.pelralia.operator.model;

import java.util.List;

/**
 * 门店信息和门店照片
 */
public class ShopView {

    private String shop_id;
    private String shopname;
    private String brandname;
    private String name;
    /**
     * Null until set; for callers an empty list and a missing one are different cases.
     */
    private List<ImageBean> img;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ImageBean> getImg() {
        return img;
    }

    public void setImg(List<ImageBean> img) {
        this.img = img;
    }

    public static class ImageBean {

        private String img_id;
        private String imgurl;

        public ImageBean() {
        }

        /**
         * Builds an entry from a URL alone and leaves img_id null, so code that needs an image's
         * id must check for that.
         */
        public ImageBean(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getImg_id() {
            return img_id;
        }

        public void setImg_id(String img_id) {
            this.img_id = img_id;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }
    }
}
