package com.lorvovex.youhui.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsDetail implements Serializable {
    private String id;
    private String num_iid;
    private String title;
    private String pic_url;
    private String price;
    private String coupon_price;
    private String coupon_money;
    private String coupon_end_time;
    private String sale_num;
    private String commission;
    private String commission_rate;
    private String group_leader_commission;
    private String shop_type;
    private String intro;
    private String buy_url;
    private String share_url;
    private String tao_kou_ling;
    private ArrayList<String> small_images;
    private ArrayList<String> desc_images;
    private ArrayList<BuyerNotice> lately_buy_users;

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

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getBuy_url() {
        return buy_url;
    }

    public void setBuy_url(String buy_url) {
        this.buy_url = buy_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getTao_kou_ling() {
        return tao_kou_ling;
    }

    public void setTao_kou_ling(String tao_kou_ling) {
        this.tao_kou_ling = tao_kou_ling;
    }

    public ArrayList<String> getSmall_images() {
        return small_images;
    }

    public void setSmall_images(ArrayList<String> small_images) {
        this.small_images = small_images;
    }

    public ArrayList<String> getDesc_images() {
        return desc_images;
    }

    public void setDesc_images(ArrayList<String> desc_images) {
        this.desc_images = desc_images;
    }

    public ArrayList<BuyerNotice> getLately_buy_users() {
        return lately_buy_users;
    }

    public void setLately_buy_users(ArrayList<BuyerNotice> lately_buy_users) {
        this.lately_buy_users = lately_buy_users;
    }
}
