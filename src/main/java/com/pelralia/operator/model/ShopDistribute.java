/*
 * Describes how shops are spread over a map: the available cities with their coordinates, the
 * brands, the chosen city and brand ids, a brand radius, and the shop positions split into three
 * groups. ShopdataBean keeps partner, check and invalid shops as separate lists of the same
 * PositionBean type. A caller therefore picks a group by choosing the list, not by reading a flag
 * on each position.
 */
package com.pelralia.operator.model;

import java.io.Serializable;
import java.util.List;

/**
 * 门店分布：城市、品牌和三类门店的位置
 */
public class ShopDistribute {

    /**
     * A plain int with no unit stated here; it is 0 when the response leaves it out.
     */
    private int brand_radius;
    /**
     * The chosen city and brand as int ids, comparable with CityBean.id and BrandBean.id, which
     * are also ints.
     */
    private int city_id;
    private int brand_id;
    private List<CityBean> citys;
    private List<BrandBean> brands;
    private ShopdataBean shopdata;

    public int getBrand_radius() {
        return brand_radius;
    }

    public void setBrand_radius(int brand_radius) {
        this.brand_radius = brand_radius;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public List<CityBean> getCitys() {
        return citys;
    }

    public void setCitys(List<CityBean> citys) {
        this.citys = citys;
    }

    public List<BrandBean> getBrands() {
        return brands;
    }

    public void setBrands(List<BrandBean> brands) {
        this.brands = brands;
    }

    public ShopdataBean getShopdata() {
        return shopdata;
    }

    public void setShopdata(ShopdataBean shopdata) {
        this.shopdata = shopdata;
    }

    /**
     * A city id and name with coordinates. Unlike BrandBean it is not Serializable, so it cannot
     * travel inside ShopDetail.
     */
    public static class CityBean {

        private int id;
        private String name;
        private double longitude;
        private double latitude;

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

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }
    }

    /**
     * Serializable because ShopDetail keeps a list of it and ShopDetail is passed through an
     * Intent. Removing the interface would break that.
     */
    public static class BrandBean implements Serializable {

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

    /**
     * Each of the three lists stays null on its own when it is not set, so code reading them
     * should check each one.
     */
    public static class ShopdataBean {

        private List<PositionBean> partner;
        private List<PositionBean> check;
        private List<PositionBean> invalid;

        public List<PositionBean> getPartner() {
            return partner;
        }

        public void setPartner(List<PositionBean> partner) {
            this.partner = partner;
        }

        public List<PositionBean> getCheck() {
            return check;
        }

        public void setCheck(List<PositionBean> check) {
            this.check = check;
        }

        public List<PositionBean> getInvalid() {
            return invalid;
        }

        public void setInvalid(List<PositionBean> invalid) {
            this.invalid = invalid;
        }

        /**
         * One shop's position plus the name and address to show for it.
         */
        public static class PositionBean {

            private double latitude;
            private double longitude;
            private String name;
            private String address;
            /**
             * An int that reads as 0 when absent; its values are defined by the response, not
             * here.
             */
            private int protection;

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

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public int getProtection() {
                return protection;
            }

            public void setProtection(int protection) {
                this.protection = protection;
            }
        }
    }
}
