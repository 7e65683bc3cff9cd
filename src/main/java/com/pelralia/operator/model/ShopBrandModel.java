/*
 * Pairs one shop name with the list of brands that shop has joined. Each BrandBean carries the
 * brand's restaurant id, its name, an integer status and a creation value.
 */
package com.pelralia.operator.model;

import java.util.List;

/**
 * 门店加盟的品牌
 */
public class ShopBrandModel {

    private String shop_name;
    private List<BrandBean> brand;

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public List<BrandBean> getBrand() {
        return brand;
    }

    public void setBrand(List<BrandBean> brand) {
        this.brand = brand;
    }

    public static class BrandBean {

        private String restaurant_id;
        private String brand_name;
        /**
         * An int, so it reads as 0 when never set; its values are fixed by the response, not by
         * this class.
         */
        private int status;
        /**
         * Kept as the raw String; nothing here parses it as a date.
         */
        private String create;

        public String getRestaurant_id() {
            return restaurant_id;
        }

        public void setRestaurant_id(String restaurant_id) {
            this.restaurant_id = restaurant_id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCreate() {
            return create;
        }

        public void setCreate(String create) {
            this.create = create;
        }
    }
}
