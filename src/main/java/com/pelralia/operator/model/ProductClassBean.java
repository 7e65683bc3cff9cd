/*
 * Holds one menutype string and the list of ProductBean items under it. Each ProductBean carries
 * an id, name, format and image plus int status, amount and position. Only ProductBean is
 * Serializable, not the outer class.
 */
package com.pelralia.operator.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一个分类下的采购产品。ProductBean.position 是客户端记下的所属分类的位置。
 */
public class ProductClassBean {

    private String menutype;
    private List<ProductBean> products;

    public String getMenutype() {
        return menutype;
    }

    public void setMenutype(String menutype) {
        this.menutype = menutype;
    }

    public List<ProductBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductBean> products) {
        this.products = products;
    }

    /**
     * ProductBean declares no serialVersionUID, so Java derives one from the class shape. Adding,
     * removing or retyping a field changes that value and stops older serialized copies from being
     * read back.
     */
    public static class ProductBean implements Serializable {

        private String pid;
        private String name;
        private String format;
        private String image;
        private int status;
        /**
         * amount, status and position are ints that start at 0, so a new item reads amount 0 and
         * position 0 until they are set.
         */
        private int amount;
        private int position;

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
