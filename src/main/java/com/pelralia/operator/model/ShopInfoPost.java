/*
 * Collects the values a shop is saved with: the city and district as int ids, coordinates, name,
 * address, contact person and mobile. Unlike the response classes it uses camelCase for cityId but
 * a bare name for country. The two ids are therefore spelled differently, although both are ints.
 */
package com.pelralia.operator.model;

/**
 * 保存门店时提交的信息（客户端使用）
 */
public class ShopInfoPost {

    private int cityId;
    private int country;
    /**
     * Coordinates default to 0.0, so a position that was never set reads as 0,0.
     */
    private double longitude;
    private double latitude;
    private String name;
    private String address;
    private String linkman;
    private String mobile;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getCountry() {
        return country;
    }

    public void setCountry(int country) {
        this.country = country;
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
}
