/*
 * Bundles one cell of a profit summary, built whole by the constructor with no setters. orderNum,
 * profitMaybe and profitSettle are text, so a total across platforms or periods must parse each
 * value. profitMaybe and profitSettle are two separate amounts, and nothing here relates them.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;

/**
 * One platform's orders and commission in one period. platform: tb, jd, pdd or other;
 * time: "0" today, "-1" yesterday, "30" this month, "-30" last month.
 */
public class ProfitItem implements Serializable {
    private String platform;
    /**
     * A signed day count held as text. "-30" and "30" differ only by the sign, so compare the
     * whole string, not its magnitude.
     */
    private String time;
    private String orderNum;
    private String profitMaybe;
    private String profitSettle;

    public ProfitItem(String platform, String time, String orderNum, String profitMaybe, String profitSettle) {
        this.platform = platform;
        this.time = time;
        this.orderNum = orderNum;
        this.profitMaybe = profitMaybe;
        this.profitSettle = profitSettle;
    }

    public String getPlatform() {
        return platform;
    }

    public String getTime() {
        return time;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getProfitMaybe() {
        return profitMaybe;
    }

    public String getProfitSettle() {
        return profitSettle;
    }
}
