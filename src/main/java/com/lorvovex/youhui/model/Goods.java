/*
 * Models one goods as a flat set of String fields shared by every source. GoodsDetail,
 * HotGoodsItem and TopicGoods extend it, so all of them carry these fields. Prices, coupon
 * amounts, sales and commission are kept as text, so callers must parse them before any arithmetic
 * and must allow for null when a value was never set. Every field has a getter and a setter except
 * topic_item_pic, which has only a getter.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;

/**
 * A goods of any source. data_source is "app", "jingdong" or "pinduoduo"; local_search is "1" for goods
 * found by the local search; a non-empty topic_item_pic makes it a topic cell in the home list.
 */
public class Goods implements Serializable {
    private String id;
    private String num_iid;
    private String title;
    private String pic_url;
    /**
     * price, coupon_price and coupon_money are three separate strings. Nothing here derives one
     * from the others or checks that they agree.
     */
    private String price;
    private String coupon_price;
    private String coupon_money;
    private String coupon_end_time;
    private String sale_num;
    /**
     * Kept apart from commission_rate; nothing here computes either value from the other.
     */
    private String commission;
    private String commission_rate;
    private String group_leader_commission;
    private String shop_type;
    /**
     * Compared as text. A value outside the three named ones reaches callers unchanged, so each
     * check must decide what to do with it.
     */
    private String data_source;
    /**
     * Any value other than "1", including null, means the goods did not come from the local
     * search.
     */
    private String local_search;
    /**
     * Null or empty marks an ordinary goods cell rather than a topic cell.
     */
    private String topic_item_pic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNum_iid() {
        return num_iid;
    }

    public void setNum_iid(String num_iid) {
        this.num_iid = num_iid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }

    public String getCoupon_money() {
        return coupon_money;
    }

    public void setCoupon_money(String coupon_money) {
        this.coupon_money = coupon_money;
    }

    public String getCoupon_end_time() {
        return coupon_end_time;
    }

    public void setCoupon_end_time(String coupon_end_time) {
        this.coupon_end_time = coupon_end_time;
    }

    public String getSale_num() {
        return sale_num;
    }

    public void setSale_num(String sale_num) {
        this.sale_num = sale_num;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getCommission_rate() {
        return commission_rate;
    }

    public void setCommission_rate(String commission_rate) {
        this.commission_rate = commission_rate;
    }

    public String getGroup_leader_commission() {
        return group_leader_commission;
    }

    public void setGroup_leader_commission(String group_leader_commission) {
        this.group_leader_commission = group_leader_commission;
    }

    public String getShop_type() {
        return shop_type;
    }

    public void setShop_type(String shop_type) {
        this.shop_type = shop_type;
    }

    public String getData_source() {
        return data_source;
    }

    public void setData_source(String data_source) {
        this.data_source = data_source;
    }

    public String getLocal_search() {
        return local_search;
    }

    public void setLocal_search(String local_search) {
        this.local_search = local_search;
    }

    public String getTopic_item_pic() {
        return topic_item_pic;
    }
}
