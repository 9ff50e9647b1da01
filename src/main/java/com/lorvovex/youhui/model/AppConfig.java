/*
 * Holds the app-wide settings, each as a field with a getter and setter, and is Serializable so an
 * instance can be written out and read back whole. Most values are kept as strings, including
 * rates, amounts, day counts and on/off flags, so callers must parse or compare them themselves.
 * Only three getters do more than return the field: the hot keyword list, the minimum withdrawal
 * amount and the settlement days substitute a default when the stored value is null or empty.
 */
package com.lorvovex.youhui.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class AppConfig implements Serializable {

    private AppInit app_init;
    private String base_commission_rate;// 基础佣金
    private String group_leader_commission_rate;// 聚客团长佣金
    private String invite_tip;
    private String bitmap; // base64bitmap
    /**
     * A plain boolean, so it reads false until a setter sets it.
     */
    private boolean needRefresh; // app初始化相关数据是否需要刷新
    private String h5_user_grade;//用户等级
    private CustomConfig custom;// 自定义配置
    private ArrayList<String> search_keyword;//热门搜索关键词
    private String settle_account_days;//结算天数
    private String min_withdraw_money;//最低提现金额
    private String search_tips; // 本地搜索提示
    private String is_taobao_new_user; // 是否显示淘宝新人独享
    private String taobao_new_user_url; // 淘宝新人专享领取地址
    private String taobao_new_user_kouling; // 淘宝新人专享口令
    /**
     * Held as text like the other flags here, so the getter returns it unparsed, or null when
     * never set.
     */
    private String is_open_local_search; // 是否开启本地搜索功能

    public String getIs_open_local_search() {
        return is_open_local_search;
    }

    public void setIs_open_local_search(String is_open_local_search) {
        this.is_open_local_search = is_open_local_search;
    }

    public String getBase_commission_rate() {
        return base_commission_rate;
    }

    public void setBase_commission_rate(String base_commission_rate) {
        this.base_commission_rate = base_commission_rate;
    }

    public String getGroup_leader_commission_rate() {
        return group_leader_commission_rate;
    }

    public void setGroup_leader_commission_rate(String group_leader_commission_rate) {
        this.group_leader_commission_rate = group_leader_commission_rate;
    }

    public AppInit getApp_init() {
        return app_init;
    }

    public void setApp_init(AppInit app_init) {
        this.app_init = app_init;
    }

    public CustomConfig getCustom() {
        return custom;
    }

    public void setCustom(CustomConfig custom) {
        this.custom = custom;
    }

    public String getInvite_tip() {
        return invite_tip;
    }

    public void setInvite_tip(String invite_tip) {
        this.invite_tip = invite_tip;
    }

    public String getBitmap() {
        return bitmap;
    }

    public void setBitmap(String bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public String getH5_user_grade() {
        return h5_user_grade;
    }

    public void setH5_user_grade(String h5_user_grade) {
        this.h5_user_grade = h5_user_grade;
    }

    public ArrayList<String> getSearch_keyword() {
        // A null or empty list is replaced by a new empty list, so callers can iterate without a
        // null check. Items added to that new list are not kept in this object, while a non-empty
        // list is the stored instance and changes to it are kept.
        if (search_keyword == null || search_keyword.isEmpty()) return new ArrayList<String>();
        return search_keyword;
    }

    public void setSearch_keyword(ArrayList<String> search_keyword) {
        this.search_keyword = search_keyword;
    }

    public String getMin_withdraw_money() {
        // TextUtils.isEmpty treats both null and "" as empty, so either falls back to "20". Any
        // other text is returned unchanged, even whitespace or a non-number.
        return TextUtils.isEmpty(min_withdraw_money) ? "20" : min_withdraw_money;
    }

    public void setMin_withdraw_money(String min_withdraw_money) {
        this.min_withdraw_money = min_withdraw_money;
    }

    public String getSettle_account_days() {
        // Same fallback as the minimum withdrawal amount: null or "" gives "7", and anything else
        // passes through as stored.
        return TextUtils.isEmpty(settle_account_days) ? "7" : settle_account_days;
    }

    public void setSettle_account_days(String settle_account_days) {
        this.settle_account_days = settle_account_days;
    }

    public String getSearch_tips() {
        return search_tips;
    }

    public void setSearch_tips(String search_tips) {
        this.search_tips = search_tips;
    }

    public String getIs_taobao_new_user() {
        return is_taobao_new_user;
    }

    public void setIs_taobao_new_user(String is_taobao_new_user) {
        this.is_taobao_new_user = is_taobao_new_user;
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
}
