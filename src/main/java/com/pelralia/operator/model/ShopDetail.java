/*
 * Holds a shop's editable details together with the city and district choices and the brand list,
 * and is handed whole through an Intent. Java serialization walks the entire object graph, so
 * every nested type reachable from here must implement Serializable: ShopBean, CitycountrysBean,
 * CountryBean and ShopDistribute.BrandBean. Adding a field of a non-Serializable type would make
 * putting this object into an Intent fail at runtime with NotSerializableException.
 */
package com.pelralia.operator.model;

import java.io.Serializable;
import java.util.List;

/**
 * 门店详情，整个对象经 Intent 传给编辑和开店页面
 */
public class ShopDetail implements Serializable {

    private ShopBean shop;
    /**
     * An int id held beside the String city in ShopBean; it stays 0 when the response leaves it
     * out.
     */
    private int city_id;
    private int country_id;
    /**
     * A two-level list: each CitycountrysBean holds its own list of CountryBean, so country
     * entries are grouped under their city.
     */
    private List<CitycountrysBean> citycountrys;
    /**
     * Reuses ShopDistribute.BrandBean, which is Serializable for this reason. Changing the element
     * type requires another Serializable class.
     */
    private List<ShopDistribute.BrandBean> brands;

    public ShopBean getShop() {
        return shop;
    }

    public void setShop(ShopBean shop) {
        this.shop = shop;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public int getCountry_id() {
        return country_id;
    }

    public void setCountry_id(int country_id) {
        this.country_id = country_id;
    }

    public List<CitycountrysBean> getCitycountrys() {
        return citycountrys;
    }

    public void setCitycountrys(List<CitycountrysBean> citycountrys) {
        this.citycountrys = citycountrys;
    }

    public List<ShopDistribute.BrandBean> getBrands() {
        return brands;
    }

    public void setBrands(List<ShopDistribute.BrandBean> brands) {
        this.brands = brands;
    }

    /**
     * The shop itself; every field is a String except latitude and longitude.
     */
    public static class ShopBean implements Serializable {

        private String shop_id;
        private String name;
        private String city;
        private String country;
        private String grade;
        private String address;
        private String linkman;
        private String mobile;
        /**
         * Primitive doubles, so a shop without coordinates reads as 0.0, not null. Callers cannot
         * tell a missing position from one at 0,0.
         */
        private double latitude;
        private double longitude;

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

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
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

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }

    public static class CitycountrysBean implements Serializable {

        /**
         * An int id, the same type as ShopDetail.city_id.
         */
        private int id;
        private String name;
        private List<CountryBean> country;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<CountryBean> getCountry() {
            return country;
        }

        public void setCountry(List<CountryBean> country) {
            this.country = country;
        }

        /**
         * Nested inside CitycountrysBean, so it is referred to as CitycountrysBean.CountryBean. It
         * must stay Serializable for the Intent.
         */
        public static class CountryBean implements Serializable {

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
