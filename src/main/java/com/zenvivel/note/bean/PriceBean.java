/*
 * A read-only model filled by Gson; it has no setters, and data stays null when the answer lacks
 * it, which PayViewModel checks before publishing.
 */
package com.zenvivel.note.bean;

import java.util.List;

/**
 * The order service's price list: one DataBean per plan. A title with 年 is a year plan, one with
 * 月 a month plan; the price is in yuan, as text.
 */
public class PriceBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String fpId;

        private String fpTitle;

        private String fpPrice;

        public String getFpId() {
            return fpId;
        }

        public String getFpTitle() {
            return fpTitle;
        }

        public String getFpPrice() {
            return fpPrice;
        }
    }
}
