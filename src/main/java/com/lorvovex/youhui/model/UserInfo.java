/*
 * Holds a user's profile and account data as plain fields: identity and contact values, invite and
 * level data, and a pid and inviter_pid pair. It also keeps bank account details and a balance,
 * the new-user link and kouling strings, today and current-month commission figures, and a nested
 * PddMall. Every scalar is a String, so counts and money need parsing before use. Field
 * declarations are scattered among the accessors, but their order does not affect behaviour.
 * Nothing here validates, formats or links one field to another.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;

/**
 * PddMall is the only nested object and is also Serializable; without a serialVersionUID, any
 * field change alters the derived id and stops copies serialized earlier from loading.
 */
public class UserInfo  implements Serializable {

    private String user_id;
    private String avatar;
    private String mobile;
    private String invite_code;
    /**
     * Two separate invite counts; nothing here sums them or relates them to invite_code.
     */
    private String invite_a_num;
    private String invite_b_num;
    private String level_name;
    private String invite_tip;
    private String invite_more_tip;
    /**
     * Time kept as text in whatever format it arrived in; no parsing or comparison happens here.
     */
    private String update_invite_time;
    private String taobao_new_user_url;
    private String taobao_new_user_kouling;
    /**
     * These commission figures overlap with CommissionSummary's but are separate copies; updating
     * one class does not change the other.
     */
    private String today_order_num;
    private String today_paid_commission;
    private String current_month_paid_commission;
    /**
     * Held by reference and null until set, so callers must check it before reading its fields.
     */
    private PddMall pdd_info;


    public PddMall getPdd_info() {
        return pdd_info;
    }

    public void setPdd_info(PddMall pdd_info) {
        this.pdd_info = pdd_info;
    }

    public String getUser_id() {
        return user_id;
    }

    //pid上下级关系
    private String pid;
    /**
     * Stored alongside pid with no check that the two differ or that inviter_pid refers to any
     * known user.
     */
    private String inviter_pid;
    public String getPid() {
        return pid;
    }
    public void setPid(String pid) {
        this.pid = pid;
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getInvite_a_num() {
        return invite_a_num;
    }

    public void setInvite_a_num(String invite_a_num) {
        this.invite_a_num = invite_a_num;
    }

    public String getInvite_b_num() {
        return invite_b_num;
    }

    public String getInviter_pid() {
        return inviter_pid;
    }

    public void setInviter_pid(String inviter_pid) {
        this.inviter_pid = inviter_pid;
    }

    public void setInvite_b_num(String invite_b_num) {
        this.invite_b_num = invite_b_num;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    private String nickname;

    public String getLevel() {
        return level;
    }
    /**
     * level and level_name are separate strings; neither is derived from the other.
     */
    private String level;
    public void setLevel(String level) {
        this.level = level;
    }

    public String getBank_account() {
        return bank_account;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public String getBank_account_real_name() {
        return bank_account_real_name;
    }

    public void setBank_account_real_name(String bank_account_real_name) {
        this.bank_account_real_name = bank_account_real_name;
    }

    /**
     * Bank account and real name are independent strings; setting one neither requires nor clears
     * the other.
     */
    private String  bank_account;
    private String  bank_account_real_name;

    public String getAccount_balance() {
        return account_balance;
    }

    public void setAccount_balance(String account_balance) {
        this.account_balance = account_balance;
    }

    /**
     * The balance is text and is not derived from the commission fields, so it can disagree with
     * them.
     */
    private String  account_balance;
    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getInvite_tip() {
        return invite_tip;
    }

    public void setInvite_tip(String invite_tip) {
        this.invite_tip = invite_tip;
    }

    public String getInvite_more_tip() {
        return invite_more_tip;
    }

    public void setInvite_more_tip(String invite_more_tip) {
        this.invite_more_tip = invite_more_tip;
    }

    public String getUpdate_invite_time() {
        return update_invite_time;
    }

    public void setUpdate_invite_time(String update_invite_time) {
        this.update_invite_time = update_invite_time;
    }

    public String getTaobao_new_user_url() {
        return taobao_new_user_url;
    }

    public void setTaobao_new_user_url(String taobao_new_user_url) {
        this.taobao_new_user_url = taobao_new_user_url;
    }

    public String getTaobao_new_user_kouling() {
        return taobao_new_user_kouling;
    }

    public void setTaobao_new_user_kouling(String taobao_new_user_kouling) {
        this.taobao_new_user_kouling = taobao_new_user_kouling;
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

    public String getCurrent_month_paid_commission() {
        return current_month_paid_commission;
    }

    public void setCurrent_month_paid_commission(String current_month_paid_commission) {
        this.current_month_paid_commission = current_month_paid_commission;
    }
}
