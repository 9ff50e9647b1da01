/*
 * Extends Goods with the data the detail screen needs, so a detail can be passed anywhere a Goods
 * is expected. The buy link, the share link and the tao_kou_ling text have setters, while intro,
 * desc_images and lately_buy_users are read-only here. The list getters return the held ArrayList
 * itself, so a caller's changes to a list also show in this object.
 */
package com.lorvovex.youhui.model;

import java.util.ArrayList;

/**
 * A goods with what its details screen shows: pictures, description, buyers and the links to buy
 * and share it.
 */
public class GoodsDetail extends Goods {
    private String intro;
    private String buy_url;
    private String share_url;
    private String tao_kou_ling;
    /**
     * Any of the three lists may be null until it is set.
     */
    private ArrayList<String> small_images;
    private ArrayList<String> desc_images;
    private ArrayList<BuyerNotice> lately_buy_users;

    public String getIntro() {
        return intro;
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

    public ArrayList<BuyerNotice> getLately_buy_users() {
        return lately_buy_users;
    }
}
