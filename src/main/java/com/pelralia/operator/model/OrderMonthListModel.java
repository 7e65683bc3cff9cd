/*
 * Pairs a list of orders with a list of DateFilter entries, each holding a name and a step string.
 */
package com.pelralia.operator.model;

import java.util.List;

/**
 * 本月订单和可选的时间段
 */
public class OrderMonthListModel {

    /**
     * Reuses OrderListBean.OrderOperatorBean, so both models share one order row type.
     */
    private List<OrderListBean.OrderOperatorBean> orders;
    /**
     * Unlike OrderListBean, title here is a list of DateFilter, not a single string.
     */
    private List<DateFilter> title;

    public List<OrderListBean.OrderOperatorBean> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderListBean.OrderOperatorBean> orders) {
        this.orders = orders;
    }

    public List<DateFilter> getTitle() {
        return title;
    }

    public void setTitle(List<DateFilter> title) {
        this.title = title;
    }

    public static class DateFilter {

        private String name;
        /**
         * step is held as a string, so any use of it as a number needs parsing.
         */
        private String step;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStep() {
            return step;
        }

        public void setStep(String step) {
            this.step = step;
        }
    }
}
