/*
 * Carries one order row: the goods it came from (num_iid, picture and title), the order total and
 * commission, its type and pay status, its source label, and its add and settle times. Every value
 * is a String, so money and times are kept as given and must be parsed before any arithmetic or
 * ordering. order_type, pay_status and order_source_mall_platform have only getters, so code
 * outside this class can read them but not replace them.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;

/**
 * An order and its commission.
 */
public class CommissionItem implements Serializable {
    private String num_iid;
    private String pic_url;
    private String title;
    /**
     * Order total as text. It stays null until something sets it.
     */
    private String total_money;
    private String commission;
    private String order_type;
    /**
     * This is the value that an OrderTagInfo's name is matched against when orders are filtered by
     * status tag.
     */
    private String pay_status;
    private String source_view;
    private String add_time;
    private String settle_time;
    private String order_source_mall_platform;

    public String getNum_iid() {
        return num_iid;
    }

    public void setNum_iid(String num_iid) {
        this.num_iid = num_iid;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getOrder_type() {
        return order_type;
    }

    public String getPay_status() {
        return pay_status;
    }

    public String getSource_view() {
        return source_view;
    }

    public void setSource_view(String source_view) {
        this.source_view = source_view;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getSettle_time() {
        return settle_time;
    }

    public void setSettle_time(String settle_time) {
        this.settle_time = settle_time;
    }

    public String getOrder_source_mall_platform() {
        return order_source_mall_platform;
    }
}
