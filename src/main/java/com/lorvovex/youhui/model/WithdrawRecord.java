/*
 * Describes one withdrawal: the amount, the target bank account, a display status, creation and
 * settle times, and a remark. All are kept as text with plain accessors and no checks between
 * them.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;

public class WithdrawRecord implements Serializable {
    /**
     * Status is held only as display text, so code that branches on it must compare strings.
     */
    private String  status_view;

    private String money;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getBank_account() {
        return bank_account;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public String getStatus_view() {
        return status_view;
    }

    public void setStatus_view(String status_view) {
        this.status_view = status_view;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    private String bank_account;
    private String add_time;
    /**
     * Settle time is independent of add_time; nothing orders the two or requires settle_time to be
     * set when the status changes.
     */
    private String settle_time;
    private String remark;
}
