/*
 * Holds one shared post about a goods: the author's avatar and name, the text content, its
 * pictures and tags, and the goods' num_iid, coupon price, commission, share count and mall
 * platform. Every value is a String except pics. getPics returns the held list itself, so a
 * caller's changes show here, and it is null until set. The author fields, share_user_num,
 * mall_platform, tags and pics have getters only.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Moment implements Serializable {
    private String num_iid;
    private String author_avatar;
    private String author_name;
    private String content;
    private String coupon_price;
    private String add_time;
    private String commission;
    private String share_user_num;
    private String mall_platform;
    /**
     * Held as one String, unlike pics. Nothing here splits it into separate tags.
     */
    private String tags;
    private ArrayList<String> pics;

    public String getNum_iid() {
        return num_iid;
    }

    public void setNum_iid(String num_iid) {
        this.num_iid = num_iid;
    }

    public String getAuthor_avatar() {
        return author_avatar;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getShare_user_num() {
        return share_user_num;
    }

    public String getMall_platform() {
        return mall_platform;
    }

    public String getTags() {
        return tags;
    }

    public ArrayList<String> getPics() {
        return pics;
    }
}
