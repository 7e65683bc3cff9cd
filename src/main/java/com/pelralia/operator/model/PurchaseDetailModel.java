/*
 * Wraps a list of PurchaseProductBean lines, each holding a name, format and amount.
 */
package com.pelralia.operator.model;

import java.util.List;

/**
 * 预估单的产品明细
 */
public class PurchaseDetailModel {

    /**
     * The getter returns the stored list itself, which is null until it is set.
     */
    private List<PurchaseProductBean> products;

    public List<PurchaseProductBean> getProducts() {
        return products;
    }

    public void setProducts(List<PurchaseProductBean> products) {
        this.products = products;
    }

    public static class PurchaseProductBean {

        private String name;
        private String format;
        /**
         * amount is a String here, while ProductClassBean.ProductBean keeps amount as an int, so
         * moving a value between them needs a conversion.
         */
        private String amount;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
