/*
 * Holds one order's detail: contact, address, delivery time, vehicle and driver fields, an int
 * status, four money strings, and productdata, a list of BrandBean groups. Each BrandBean carries
 * its own brand name, delivery money and list of ProductBean lines, so product lines are reached
 * through productdata and then products. Nothing here computes or checks money; every value is
 * stored and returned as given.
 */
package com.pelralia.operator.model;

import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailModel {

    private String ordernumber;
    private String linkman;
    private String mobile;
    private String address;
    private String delivertime;
    private String vehiclenumber;
    private String drivername;
    private String drivermobile;
    /**
     * status is a primitive int, so an object whose status was never set reads 0, the same as an
     * explicit 0.
     */
    private int status;
    /**
     * The four money values are strings. Nothing here checks that summoney agrees with
     * productmoney, delivermoney and discountmoney, so any such sum must be parsed and worked out
     * by the caller.
     */
    private String productmoney;
    private String delivermoney;
    private String discountmoney;
    private String summoney;
    /**
     * The getter returns this list itself. It stays null until it is set, so iterating over it
     * needs a null check.
     */
    private List<BrandBean> productdata;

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

    public String getVehiclenumber() {
        return vehiclenumber;
    }

    public void setVehiclenumber(String vehiclenumber) {
        this.vehiclenumber = vehiclenumber;
    }

    public String getDrivername() {
        return drivername;
    }

    public void setDrivername(String drivername) {
        this.drivername = drivername;
    }

    public String getDrivermobile() {
        return drivermobile;
    }

    public void setDrivermobile(String drivermobile) {
        this.drivermobile = drivermobile;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getProductmoney() {
        return productmoney;
    }

    public void setProductmoney(String productmoney) {
        this.productmoney = productmoney;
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

    public String getSummoney() {
        return summoney;
    }

    public void setSummoney(String summoney) {
        this.summoney = summoney;
    }

    public List<BrandBean> getProductdata() {
        return productdata;
    }

    public void setProductdata(List<BrandBean> productdata) {
        this.productdata = productdata;
    }

    /**
     * BrandBean.delivermoney is a separate field from the order's top-level delivermoney, and
     * nothing here links the two.
     */
    public static class BrandBean {

        private String brandname;
        private String delivermoney;
        private List<ProductBean> products;

        public String getBrandname() {
            return brandname;
        }

        public void setBrandname(String brandname) {
            this.brandname = brandname;
        }

        public String getDelivermoney() {
            return delivermoney;
        }

        public void setDelivermoney(String delivermoney) {
            this.delivermoney = delivermoney;
        }

        public List<ProductBean> getProducts() {
            return products;
        }

        public void setProducts(List<ProductBean> products) {
            this.products = products;
        }

        /**
         * This ProductBean is a different class from the ProductBean types in ProductClassBean and
         * ReserveOrderDetail, so code that imports more than one must qualify the name.
         */
        public static class ProductBean {

            private String name;
            /**
             * amount and money are both strings, so a line total taken from them needs parsing.
             */
            private String amount;
            private String money;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }
        }
    }
}
