/*
 * Aggregates commission figures for four periods: today, yesterday, the current month and the
 * previous month. Each period appears twice, once as a nested CommissionReport and once as flat
 * order-count, paid and settle strings. One overall settle total sits beside them. The class only
 * stores what it is given: no setter updates the matching nested or flat field, so the two views
 * of a period can disagree, or one can be null while the other is set. All amounts are text, so
 * any arithmetic needs parsing first.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;

/**
 * Serialization also writes the nested reports, which works because CommissionReport is itself
 * Serializable; a nested type lacking that interface would make writing a populated summary throw
 * NotSerializableException.
 */
public class CommissionSummary implements  Serializable {
    /**
     * Nested reports are stored by reference, and the getter returns that same object, so changing
     * it changes what this summary holds.
     */
    private CommissionReport today_data;
    private CommissionReport yesterday_data;
    private CommissionReport current_month_data;
    private CommissionReport before_month_data;
    /**
     * The only all-time value; there is no matching paid total or order count, and it is never
     * derived from the period fields.
     */
    private String  total_settle_commission;
    /**
     * Flat current-month figures, kept apart from current_month_data; if a caller fills both,
     * keeping them in step is the caller's job.
     */
    private String  current_month_order_num;
    private String  current_month_paid_commission;
    private String  current_month_settle_commission;
    /**
     * Previous-month trio mirroring the current-month one; like it, these are never read from or
     * written to before_month_data.
     */
    private String  before_month_order_num;
    private String  before_month_paid_commission;
    private String  before_month_settle_commission;
    /**
     * Today and yesterday follow the same three-string pattern; an absent value stays null rather
     * than becoming a zero string.
     */
    private String  today_order_num;
    private String  today_paid_commission;
    private String  today_settle_commission;
    private String  yesterday_order_num;
    private String  yesterday_paid_commission;
    private String  yesterday_settle_commission;

    public CommissionReport getToday_data() {
        return today_data;
    }

    public void setToday_data(CommissionReport today_data) {
        this.today_data = today_data;
    }

    public CommissionReport getYesterday_data() {
        return yesterday_data;
    }

    public void setYesterday_data(CommissionReport yesterday_data) {
        this.yesterday_data = yesterday_data;
    }

    public CommissionReport getCurrent_month_data() {
        return current_month_data;
    }

    public void setCurrent_month_data(CommissionReport current_month_data) {
        this.current_month_data = current_month_data;
    }

    public CommissionReport getBefore_month_data() {
        return before_month_data;
    }

    public void setBefore_month_data(CommissionReport before_month_data) {
        this.before_month_data = before_month_data;
    }

    public String getTotal_settle_commission() {
        return total_settle_commission;
    }

    public void setTotal_settle_commission(String total_settle_commission) {
        this.total_settle_commission = total_settle_commission;
    }

    public String getCurrent_month_order_num() {
        return current_month_order_num;
    }

    public void setCurrent_month_order_num(String current_month_order_num) {
        this.current_month_order_num = current_month_order_num;
    }

    public String getCurrent_month_paid_commission() {
        return current_month_paid_commission;
    }

    public void setCurrent_month_paid_commission(String current_month_paid_commission) {
        this.current_month_paid_commission = current_month_paid_commission;
    }

    public String getCurrent_month_settle_commission() {
        return current_month_settle_commission;
    }

    public void setCurrent_month_settle_commission(String current_month_settle_commission) {
        this.current_month_settle_commission = current_month_settle_commission;
    }

    public String getBefore_month_order_num() {
        return before_month_order_num;
    }

    public void setBefore_month_order_num(String before_month_order_num) {
        this.before_month_order_num = before_month_order_num;
    }

    public String getBefore_month_paid_commission() {
        return before_month_paid_commission;
    }

    public void setBefore_month_paid_commission(String before_month_paid_commission) {
        this.before_month_paid_commission = before_month_paid_commission;
    }

    public String getBefore_month_settle_commission() {
        return before_month_settle_commission;
    }

    public void setBefore_month_settle_commission(String before_month_settle_commission) {
        this.before_month_settle_commission = before_month_settle_commission;
    }

    public String getToday_order_num() {
        return today_order_num;
    }

    public void setToday_order_num(String today_order_num) {
        this.today_order_num = today_order_num;
    }

    public String getToday_paid_commission() {
        return today_paid_commission;
    }

    public void setToday_paid_commission(String today_paid_commission) {
        this.today_paid_commission = today_paid_commission;
    }

    public String getToday_settle_commission() {
        return today_settle_commission;
    }

    public void setToday_settle_commission(String today_settle_commission) {
        this.today_settle_commission = today_settle_commission;
    }

    public String getYesterday_order_num() {
        return yesterday_order_num;
    }

    public void setYesterday_order_num(String yesterday_order_num) {
        this.yesterday_order_num = yesterday_order_num;
    }

    public String getYesterday_paid_commission() {
        return yesterday_paid_commission;
    }

    public void setYesterday_paid_commission(String yesterday_paid_commission) {
        this.yesterday_paid_commission = yesterday_paid_commission;
    }

    public String getYesterday_settle_commission() {
        return yesterday_settle_commission;
    }

    public void setYesterday_settle_commission(String yesterday_settle_commission) {
        this.yesterday_settle_commission = yesterday_settle_commission;
    }
}
