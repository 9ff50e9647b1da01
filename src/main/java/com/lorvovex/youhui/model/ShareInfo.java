/*
 * Holds share data for an item: a list of small image strings plus three text values for a buy
 * link, a share link and tao_kou_ling, each stored as given.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareInfo implements Serializable {
    /**
     * The list is kept and returned by reference, not copied, so callers and this object share one
     * list.
     */
    private ArrayList<String> small_images;

    public ArrayList<String> getSmall_images() {
        return small_images;
    }

    public void setSmall_images(ArrayList<String> small_images) {
        this.small_images = small_images;
    }

    public String getBuy_url() {
        return buy_url;
    }

    public void setBuy_url(String buy_url) {
        this.buy_url = buy_url;
    }

    public String getTao_kou_ling() {
        return tao_kou_ling;
    }

    public void setTao_kou_ling(String tao_kou_ling) {
        this.tao_kou_ling = tao_kou_ling;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    private String  buy_url;
    private String  tao_kou_ling;
    private String share_url;
}
