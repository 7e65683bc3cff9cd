/*
 * Holds an audit progress response: application rows in joininfo, a current status string, and the
 * status options in statuss. Nothing here links a row to an option. A caller that matches
 * AuditBean.status_id against StatusBean.status_id must convert between them, because one is an
 * int and the other a String.
 */
package com.pelralia.operator.model;

import java.util.List;

/**
 * 审核进度
 */
public class ShopAuditModel {

    /**
     * Null until set, so code that iterates it has to check for null first.
     */
    private List<AuditBean> joininfo;
    /**
     * A String, like StatusBean.status_id, so comparing it with a row's int status_id needs a
     * conversion first.
     */
    private String status;
    private List<StatusBean> statuss;

    public List<AuditBean> getJoininfo() {
        return joininfo;
    }

    public void setJoininfo(List<AuditBean> joininfo) {
        this.joininfo = joininfo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<StatusBean> getStatuss() {
        return statuss;
    }

    public void setStatuss(List<StatusBean> statuss) {
        this.statuss = statuss;
    }

    /**
     * One selectable status: status_label is the text to show and status_id is the value that
     * identifies it.
     */
    public static class StatusBean {

        private String status_label;
        private String status_id;

        public String getStatus_label() {
            return status_label;
        }

        public void setStatus_label(String status_label) {
            this.status_label = status_label;
        }

        public String getStatus_id() {
            return status_id;
        }

        public void setStatus_id(String status_id) {
            this.status_id = status_id;
        }
    }

    /**
     * One application row. It carries both a shop application id and a restaurant id, the two
     * kinds of id ShopAuditDetailActivity takes, and either may be null when the response leaves
     * it out.
     */
    public static class AuditBean {

        private String shopapply_id;
        private String restaurant_id;
        private String status_label;
        /**
         * An int, so a missing value reads as 0 rather than null.
         */
        private int status_id;
        private String shop_name;
        private String brand_name;
        private String boss_name;
        private String boss_mobile;
        private String boss_address;

        public String getShopapply_id() {
            return shopapply_id;
        }

        public void setShopapply_id(String shopapply_id) {
            this.shopapply_id = shopapply_id;
        }

        public String getRestaurant_id() {
            return restaurant_id;
        }

        public void setRestaurant_id(String restaurant_id) {
            this.restaurant_id = restaurant_id;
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
    }
}
