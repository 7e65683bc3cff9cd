/*
 * Holds a stock query result: the products, the selected store id and the list of stores to choose
 * from. The chosen store is identified by store_id, which matches StoreBean.store_id; both are
 * Strings, so compare them with equals. Each StockProduct carries its name, its format, a sold
 * amount with its unit, and a held amount, all as Strings.
 */
package com.pelralia.operator.model;

import java.util.List;

/**
 * 库存查询
 */
public class StockModel {

    /**
     * The product rows; null until set.
     */
    private List<StockProduct> products;
    private String store_id;
    private List<StoreBean> store_list;

    public List<StockProduct> getProducts() {
        return products;
    }

    public void setProducts(List<StockProduct> products) {
        this.products = products;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public List<StoreBean> getStore_list() {
        return store_list;
    }

    public void setStore_list(List<StoreBean> store_list) {
        this.store_list = store_list;
    }

    /**
     * One store to choose from: an id and the name to display.
     */
    public static class StoreBean {

        private String store_id;
        private String store_name;

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }
    }

    /**
     * Quantities are Strings as received, so comparing or adding them requires parsing first.
     * sell_unit names the unit of sell_amount; hold_amount has no unit field of its own here.
     */
    public static class StockProduct {

        private String product_name;
        private String format;
        private String sell_amount;
        private String sell_unit;
        private String hold_amount;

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

        public String getSell_unit() {
            return sell_unit;
        }

        public void setSell_unit(String sell_unit) {
            this.sell_unit = sell_unit;
        }

        public String getHold_amount() {
            return hold_amount;
        }

        public void setHold_amount(String hold_amount) {
            this.hold_amount = hold_amount;
        }
    }
}
