/*
 * Holds one shop application: shop id, name, mobile, address, brand and boss names, an order
 * status label, and a status label with its int status id. Every value is stored as set, with no
 * checks.
 */
package com.pelralia.operator.model;

/**
 * 门店申请
 */
public class ShopApply {

    /**
     * shop_id is a String, unlike the int ids in LoginModel and CityData, so it is passed on as
     * text.
     */
    private String shop_id;
    private String name;
    private String mobile;
    /**
     * order_status_label has no numeric counterpart here, so code that branches on it must compare
     * its text.
     */
    private String order_status_label;
    private String address;
    /**
     * status_label and status_id are independent; nothing keeps them in step, and status_id reads
     * 0 when it was never set.
     */
    private String status_label;
    private int status_id;
    private String brand_name;
    private String boss_name;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOrder_status_label() {
        return order_status_label;
    }

    public void setOrder_status_label(String order_status_label) {
        this.order_status_label = order_status_label;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStatus_label() {
        return status_label;
    }

    public void setStatus_label(String status_label) {
        this.status_label = status_label;
    }

    public int getStatus_id() {
        return status_id;
    }

    public void setStatus_id(int status_id) {
        this.status_id = status_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getBoss_name() {
        return boss_name;
    }

    public void setBoss_name(String boss_name) {
        this.boss_name = boss_name;
    }
}
