/*
 * Holds product sales rows in pdata, a list of brands and a list of month strings. Each
 * SaleProduct gives a product name, format, sold amount, unit and money, and each BrandBean gives
 * an id and a name. All values are strings stored exactly as set.
 */
package com.pelralia.operator.model;

import java.util.List;

/**
 * 销售统计
 */
public class SaleStatisticsModel {

    private List<SaleProduct> pdata;
    /**
     * brands and months are plain lists beside pdata; nothing here links a product row to a brand
     * or a month.
     */
    private List<BrandBean> brands;
    private List<String> months;

    public List<SaleProduct> getPdata() {
        return pdata;
    }

    public void setPdata(List<SaleProduct> pdata) {
        this.pdata = pdata;
    }

    public List<BrandBean> getBrands() {
        return brands;
    }

    public void setBrands(List<BrandBean> brands) {
        this.brands = brands;
    }

    public List<String> getMonths() {
        return months;
    }

    public void setMonths(List<String> months) {
        this.months = months;
    }

    /**
     * This BrandBean uses brand_id and brand_name, while DeductModel.Brand uses id and name, so
     * copying between them means mapping each field by hand.
     */
    public static class BrandBean {

        private String brand_id;
        private String brand_name;

        public String getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }
    }

    public static class SaleProduct {

        private String product_name;
        private String format;
        /**
         * sell_amount and unit are kept apart, so showing a quantity followed by its unit means
         * joining them. Totals need sell_amount and sell_money parsed first.
         */
        private String sell_amount;
        private String unit;
        private String sell_money;

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public String getSell_amount() {
            return sell_amount;
        }

        public void setSell_amount(String sell_amount) {
            this.sell_amount = sell_amount;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getSell_money() {
            return sell_money;
        }

        public void setSell_money(String sell_money) {
            this.sell_money = sell_money;
        }
    }
}
