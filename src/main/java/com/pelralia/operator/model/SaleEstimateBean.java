/*
 * Holds an int count e_no and a list of EstimateItem rows. Each row has an id, order number,
 * create and check times, a status label and an int status id.
 */
package com.pelralia.operator.model;

import java.util.List;

/**
 * 销售预估单列表，e_no 是待处理的数量
 */
public class SaleEstimateBean {

    /**
     * e_no is a separate int. Nothing here derives it from e_list, so it can differ from the list
     * size, and it reads 0 when never set.
     */
    private int e_no;
    private List<EstimateItem> e_list;

    public int getE_no() {
        return e_no;
    }

    public void setE_no(int e_no) {
        this.e_no = e_no;
    }

    public List<EstimateItem> getE_list() {
        return e_list;
    }

    public void setE_list(List<EstimateItem> e_list) {
        this.e_list = e_list;
    }

    public static class EstimateItem {

        private String estimate_id;
        private String ordernumber;
        /**
         * Both times are plain strings, so comparing or sorting rows by time needs parsing in the
         * caller.
         */
        private String create_time;
        private String check_time;
        /**
         * status_label and status_id sit side by side with no check that they agree. status_id
         * reads 0 when unset, so 0 and missing look the same.
         */
        private String status_label;
        private int status_id;

        public String getEstimate_id() {
            return estimate_id;
        }

        public void setEstimate_id(String estimate_id) {
            this.estimate_id = estimate_id;
        }

        public String getOrdernumber() {
            return ordernumber;
        }

        public void setOrdernumber(String ordernumber) {
            this.ordernumber = ordernumber;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getCheck_time() {
            return check_time;
        }

        public void setCheck_time(String check_time) {
            this.check_time = check_time;
        }

        public String getStatus_label() {
            return status_label;
        }

        public void setStatus_label(String status_label) {
            this.status_label = status_label;
        }

        public int getStatus_id() {
            return status_id;
        }

        public void setStatus_id(int status_id) {
            this.status_id = status_id;
        }
    }
}
