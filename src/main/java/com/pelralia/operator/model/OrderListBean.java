/*
 * Groups orders under one title string. Each order is an OrderOperatorBean holding an id, shop
 * name, order number, delivery time, money and an int status.
 */
package com.pelralia.operator.model;

import java.util.List;

/**
 * 一组订单（title 是该组的名称）
 */
public class OrderListBean {

    private String title;
    /**
     * getOrders returns the stored list itself, and it stays null until setOrders is called.
     */
    private List<OrderOperatorBean> orders;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<OrderOperatorBean> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderOperatorBean> orders) {
        this.orders = orders;
    }

    /**
     * OrderMonthListModel also lists this nested type, so a change to its fields reaches both
     * models.
     */
    public static class OrderOperatorBean {

        private String order_id;
        private String shop_name;
        private String ordernumber;
        private String delivertime;
        private String money;
        /**
         * status is an int and reads 0 when it was never set, while money stays a string.
         */
        private int status;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getOrdernumber() {
            return ordernumber;
        }

        public void setOrdernumber(String ordernumber) {
            this.ordernumber = ordernumber;
        }

        public String getDelivertime() {
            return delivertime;
        }

        public void setDelivertime(String delivertime) {
            this.delivertime = delivertime;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
