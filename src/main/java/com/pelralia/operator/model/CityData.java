/*
 * Pairs an int city_id with a list of ShopDetail.CitycountrysBean entries. city_id reads 0 until
 * it is set, and the list getter returns the stored list itself rather than a copy.
 */
package com.pelralia.operator.model;

import java.util.List;

/**
 * 新建门店时可选的城市和区县
 */
public class CityData {

    private int city_id;
    private List<ShopDetail.CitycountrysBean> citycountrys;

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public List<ShopDetail.CitycountrysBean> getCitycountrys() {
        return citycountrys;
    }

    public void setCitycountrys(List<ShopDetail.CitycountrysBean> citycountrys) {
        this.citycountrys = citycountrys;
    }
}
