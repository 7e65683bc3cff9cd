/*
 * One order row: order_id, ordernumber, delivertime and summoney, all held as strings.
 */
package com.pelralia.operator.model;

/**
 * 门店的订单
 */
public class ReserveOrder {

    /**
     * order_id is kept here, but ReserveOrderDetail has no id field, so a caller must hold on to
     * this value to know which order a detail belongs to.
     */
    private String order_id;
    private String ordernumber;
    private String delivertime;
    private String summoney;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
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

    public String getSummoney() {
        return summoney;
    }

    public void setSummoney(String summoney) {
        this.summoney = summoney;
    }
}
