/*
 * Carries one operator's avatar, name, mobile and show_sale_data string, plus a list of per-city
 * DeductBean rows. It only stores values: every field is set and read through a plain accessor,
 * and nothing here derives one value from another.
 */
package com.pelralia.operator.model;

import java.util.List;

/**
 * 业务员信息和各城市的提成信息
 */
public class OperatorInfo3 {

    private String avatar;
    private String name;
    private String mobile;
    /**
     * show_sale_data is kept as a String. A caller that branches on it must compare exact text and
     * handle null when it was never set.
     */
    private String show_sale_data;
    /**
     * getCity_info returns this very list, not a copy, so changes made through it show up in this
     * object.
     */
    private List<DeductBean> city_info;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public String getShow_sale_data() {
        return show_sale_data;
    }

    public void setShow_sale_data(String show_sale_data) {
        this.show_sale_data = show_sale_data;
    }

    public List<DeductBean> getCity_info() {
        return city_info;
    }

    public void setCity_info(List<DeductBean> city_info) {
        this.city_info = city_info;
    }

    /**
     * One city's row. Every value, counts and coefficients alike, is a String, so arithmetic on
     * them needs parsing and can fail on empty or non-numeric text.
     */
    public static class DeductBean {

        private String city_name;
        private String city_id;
        /**
         * shop_numed and shop_numing are separate strings; nothing here relates them or checks one
         * against the other.
         */
        private String shop_numed;
        private String shop_numing;
        private String staplefood;
        /**
         * The coefficient fields (coefficiented, coefficienting, coefficientnext) and the
         * staplefood pair (staplefood, staplefoodnext) are independent values, so setting one
         * never updates another.
         */
        private String coefficiented;
        private String salesmanfee;
        private String coefficienting;
        private String coefficientnext;
        private String staplefoodnext;

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public String getCity_id() {
            return city_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public String getShop_numed() {
            return shop_numed;
        }

        public void setShop_numed(String shop_numed) {
            this.shop_numed = shop_numed;
        }

        public String getShop_numing() {
            return shop_numing;
        }

        public void setShop_numing(String shop_numing) {
            this.shop_numing = shop_numing;
        }

        public String getStaplefood() {
            return staplefood;
        }

        public void setStaplefood(String staplefood) {
            this.staplefood = staplefood;
        }

        public String getCoefficiented() {
            return coefficiented;
        }

        public void setCoefficiented(String coefficiented) {
            this.coefficiented = coefficiented;
        }

        public String getSalesmanfee() {
            return salesmanfee;
        }

        public void setSalesmanfee(String salesmanfee) {
            this.salesmanfee = salesmanfee;
        }

        public String getCoefficienting() {
            return coefficienting;
        }

        public void setCoefficienting(String coefficienting) {
            this.coefficienting = coefficienting;
        }

        public String getCoefficientnext() {
            return coefficientnext;
        }

        public void setCoefficientnext(String coefficientnext) {
            this.coefficientnext = coefficientnext;
        }

        public String getStaplefoodnext() {
            return staplefoodnext;
        }

        public void setStaplefoodnext(String staplefoodnext) {
            this.staplefoodnext = staplefoodnext;
        }
    }
}
