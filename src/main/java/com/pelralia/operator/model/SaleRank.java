/*
 * Holds a month, a brand name and a list of SaledataBean rows, each with a sales name, amount,
 * payment and rise amount, all strings.
 */
package com.pelralia.operator.model;

import java.util.List;

/**
 * 销量排名
 */
public class SaleRank {

    private String month;
    private String brandname;
    private List<SaledataBean> saledata;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public List<SaledataBean> getSaledata() {
        return saledata;
    }

    public void setSaledata(List<SaledataBean> saledata) {
        this.saledata = saledata;
    }

    /**
     * This SaledataBean has the same fields as HistorySale.SaledataBean but is a separate type, so
     * a list of one cannot be assigned to the other without copying each row.
     */
    public static class SaledataBean {

        private String salesname;
        /**
         * Amounts and payment are strings, so ranking by them needs parsing; compared as text,
         * "10" sorts before "9".
         */
        private String salesamount;
        private String payment;
        private String riseamount;

        public String getSalesname() {
            return salesname;
        }

        public void setSalesname(String salesname) {
            this.salesname = salesname;
        }

        public String getSalesamount() {
            return salesamount;
        }

        public void setSalesamount(String salesamount) {
            this.salesamount = salesamount;
        }

        public String getPayment() {
            return payment;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

        public String getRiseamount() {
            return riseamount;
        }

        public void setRiseamount(String riseamount) {
            this.riseamount = riseamount;
        }
    }
}
