/*
 * Holds one order's detail: order number, contact, mobile, address, delivery time, shop name,
 * three money strings and a list of ProductBean lines. Each line has a product name, amount, sell
 * unit and money, all strings. Nothing is derived or validated; values are stored and returned as
 * set.
 */
package com.pelralia.operator.model;

import java.util.List;

/**
 * 门店订单详情
 */
public class ReserveOrderDetail {

    /**
     * No order id is held here, only ordernumber; the id from ReserveOrder does not carry over.
     */
    private String ordernumber;
    private String linkman;
    private String mobile;
    private String address;
    private String delivertime;
    private String shopname;
    /**
     * summoney, delivermoney and discountmoney are independent strings. Nothing here checks that
     * they add up, and the caller must parse them before doing arithmetic.
     */
    private String summoney;
    private String delivermoney;
    private String discountmoney;
    /**
     * The getter hands back this same list, which is null until setProducts is called.
     */
    private List<ProductBean> products;

    public String getOrdernumber() {
        return ordernumber;
    }

    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDelivertime() {
        return delivertime;
    }

    public void setDelivertime(String delivertime) {
        this.delivertime = delivertime;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getSummoney() {
        return summoney;
    }

    public void setSummoney(String summoney) {
        this.summoney = summoney;
    }

    public String getDelivermoney() {
        return delivermoney;
    }

    public void setDelivermoney(String delivermoney) {
        this.delivermoney = delivermoney;
    }

    public String getDiscountmoney() {
        return discountmoney;
    }

    public void setDiscountmoney(String discountmoney) {
        this.discountmoney = discountmoney;
    }

    public List<ProductBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductBean> products) {
        this.products = products;
    }

    /**
     * Field names differ from OrderDetailModel's ProductBean (productname and sellunit here, where
     * that one has name), so code copying between the two must map each field by hand.
     */
    public static class ProductBean {

        private String productname;
        /**
         * amount and sellunit are separate strings, so showing a quantity with its unit means
         * joining them in the caller.
         */
        private String amount;
        private String sellunit;
        private String money;

        public String getProductname() {
            return productname;
        }

        public void setProductname(String productname) {
            this.productname = productname;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getSellunit() {
            return sellunit;
        }

        public void setSellunit(String sellunit) {
            this.sellunit = sellunit;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
