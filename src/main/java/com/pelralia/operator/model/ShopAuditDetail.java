/*
 * Carries the detail of one application as ObjectCallback produces it in ShopAuditDetailActivity,
 * which keeps the instance and reads it again when the operator acts. Every field is a String and
 * stays null until the response sets it.
 */
package com.pelralia.operator.model;

/**
 * One shop or brand application as ShopAuditDetailActivity shows it; salesman_id is sent back with
 * the operator's action.
 */
public class ShopAuditDetail {

    /**
     * Shown only when the activity's tag is "1"; otherwise brand_name is shown instead, so one of
     * the two normally goes unused.
     */
    private String shop_name;
    private String brand_name;
    private String status_label;
    private String boss_name;
    private String boss_mobile;
    private String boss_address;
    /**
     * Read only in submitAction, which the click handler reaches only once the activity's detail
     * is non-null.
     */
    private String salesman_id;

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getStatus_label() {
        return status_label;
    }

    public void setStatus_label(String status_label) {
        this.status_label = status_label;
    }

    public String getBoss_name() {
        return boss_name;
    }

    public void setBoss_name(String boss_name) {
        this.boss_name = boss_name;
    }

    public String getBoss_mobile() {
        return boss_mobile;
    }

    public void setBoss_mobile(String boss_mobile) {
        this.boss_mobile = boss_mobile;
    }

    public String getBoss_address() {
        return boss_address;
    }

    public void setBoss_address(String boss_address) {
        this.boss_address = boss_address;
    }

    public String getSalesman_id() {
        return salesman_id;
    }

    public void setSalesman_id(String salesman_id) {
        this.salesman_id = salesman_id;
    }
}
