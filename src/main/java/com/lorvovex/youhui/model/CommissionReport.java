/*
 * Holds, for one reporting slice, the order counts and the paid and settled commissions of three
 * platforms, all as plain text fields with getters and setters. Each platform group uses the same
 * three fields, and platform is a separate label. Nothing here computes or checks values. Numbers
 * stay as strings, so callers must parse them and must handle null for any field never set.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;

/**
 * Serializable without an explicit serialVersionUID, so Java derives one from the class shape;
 * adding, removing or renaming a field changes that id, and instances serialized earlier will no
 * longer deserialize.
 */
public class CommissionReport implements Serializable {

    /**
     * Free-text label with no link to the per-platform fields below; setting it neither selects
     * nor clears any of them.
     */
    private String platform;
    private String taobao_order_num;
    /**
     * Paid and settle commissions are separate strings that are never compared or summed here, so
     * a report can hold any combination, including one missing while the other is set.
     */
    private String taobao_paid_commission;
    private String taobao_settle_commission;
    private String pinduoduo_order_num;
    private String pinduoduo_paid_commission;
    private String pinduoduo_settle_commission;
    private String jingdong_order_num;
    private String jingdong_paid_commission;
    private String jingdong_settle_commission;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getTaobao_order_num() {
        return taobao_order_num;
    }

    public void setTaobao_order_num(String taobao_order_num) {
        this.taobao_order_num = taobao_order_num;
    }

    public String getTaobao_paid_commission() {
        return taobao_paid_commission;
    }

    public void setTaobao_paid_commission(String taobao_paid_commission) {
        this.taobao_paid_commission = taobao_paid_commission;
    }

    public String getTaobao_settle_commission() {
        return taobao_settle_commission;
    }

    public void setTaobao_settle_commission(String taobao_settle_commission) {
        this.taobao_settle_commission = taobao_settle_commission;
    }

    public String getPinduoduo_order_num() {
        return pinduoduo_order_num;
    }

    public void setPinduoduo_order_num(String pinduoduo_order_num) {
        this.pinduoduo_order_num = pinduoduo_order_num;
    }

    public String getPinduoduo_paid_commission() {
        return pinduoduo_paid_commission;
    }

    public void setPinduoduo_paid_commission(String pinduoduo_paid_commission) {
        this.pinduoduo_paid_commission = pinduoduo_paid_commission;
    }

    public String getPinduoduo_settle_commission() {
        return pinduoduo_settle_commission;
    }

    public void setPinduoduo_settle_commission(String pinduoduo_settle_commission) {
        this.pinduoduo_settle_commission = pinduoduo_settle_commission;
    }

    public String getJingdong_order_num() {
        return jingdong_order_num;
    }

    public void setJingdong_order_num(String jingdong_order_num) {
        this.jingdong_order_num = jingdong_order_num;
    }

    public String getJingdong_paid_commission() {
        return jingdong_paid_commission;
    }

    public void setJingdong_paid_commission(String jingdong_paid_commission) {
        this.jingdong_paid_commission = jingdong_paid_commission;
    }

    public String getJingdong_settle_commission() {
        return jingdong_settle_commission;
    }

    public void setJingdong_settle_commission(String jingdong_settle_commission) {
        this.jingdong_settle_commission = jingdong_settle_commission;
    }
}
