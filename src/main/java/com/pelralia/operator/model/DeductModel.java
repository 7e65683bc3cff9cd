/*
 * Holds one deduction-detail result: lists of cities, brands and months, the order rows with each
 * row's salesman money, two totals, and single city, brand and month strings. Every value sits in
 * a plain field with a matching getter and setter, and nothing here is computed, parsed or
 * cross-checked.
 */
package com.pelralia.operator.model;

import java.util.List;

/**
 * 提成明细
 */
public class DeductModel {

    private List<City> citys;
    private List<Brand> brands;
    private List<String> months;
    /**
     * getOrders returns this very list, not a copy, so rows added or removed through it change
     * this object.
     */
    private List<OrderBean> orders;
    /**
     * Both totals are kept as strings. A caller that adds them up or compares them with the orders
     * must parse them first, and nothing here checks that they match the list.
     */
    private String total_ordernum;
    private String total_money;
    /**
     * These three hold a single id or month beside the lists of the same kind. No code here ties
     * them to an entry of citys, brands or months, so a lookup must handle finding no match.
     */
    private String city_id;
    private String brand_id;
    private String month;

    public List<City> getCitys() {
        return citys;
    }

    public void setCitys(List<City> citys) {
        this.citys = citys;
    }

    public List<Brand> getBrands() {
        return brands;
    }

    public void setBrands(List<Brand> brands) {
        this.brands = brands;
    }

    public List<String> getMonths() {
        return months;
    }

    public void setMonths(List<String> months) {
        this.months = months;
    }

    public List<OrderBean> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderBean> orders) {
        this.orders = orders;
    }

    public String getTotal_ordernum() {
        return total_ordernum;
    }

    public void setTotal_ordernum(String total_ordernum) {
        this.total_ordernum = total_ordernum;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    /**
     * City and Brand have the same shape but are separate types, so a list of one cannot be passed
     * where the other is expected.
     */
    public static class City {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class Brand {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One row of the order list. salesman_money is a string, so summing rows needs parsing, which
     * fails on empty or non-numeric text.
     */
    public static class OrderBean {

        private String ordernumber;
        private String checkout_time;
        private String salesman_money;

        /**
         * Declaring the four-argument constructor removes Java's implicit default constructor, so
         * this empty constructor is what keeps new OrderBean() available.
         */
        public OrderBean() {
        }

        /**
         * For the summary row. The first argument (an id; the summary row passes "") is not kept:
         * nothing reads it.
         */
        public OrderBean(String orderId, String ordernumber, String checkout_time, String salesman_money) {
            this.ordernumber = ordernumber;
            this.checkout_time = checkout_time;
            this.salesman_money = salesman_money;
        }

        public String getOrdernumber() {
            return ordernumber;
        }

        public void setOrdernumber(String ordernumber) {
            this.ordernumber = ordernumber;
        }

        public String getCheckout_time() {
            return checkout_time;
        }

        public void setCheckout_time(String checkout_time) {
            this.checkout_time = checkout_time;
        }

        public String getSalesman_money() {
            return salesman_money;
        }

        public void setSalesman_money(String salesman_money) {
            this.salesman_money = salesman_money;
        }
    }
}
