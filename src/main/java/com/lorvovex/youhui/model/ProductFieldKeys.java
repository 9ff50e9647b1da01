/*
 * Supplies fixed key strings through getters only; each field starts with a constant, and no
 * setter can change it.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;

/**
 * Deserializing an instance restores the field values from the stream instead of running these
 * initializers.
 */
public class ProductFieldKeys implements Serializable {
    /**
     * id and num_iid both start as "auctionId", so the two getters return the same key.
     */
    private String id = "auctionId";

    public String getId() {
        return id;
    }

    private String num_iid = "auctionId";

    public String getNum_iid() {
        return num_iid;
    }

    private String title = "title";
    public String getTitle() {
        return title;
    }

    private String price = "zkPrice";

    public String getPrice() {
        return price;
    }

    private String pic_url = "pictUrl";

    public String getPic_url() {
        return pic_url;
    }


    private String coupon_money = "couponAmount";

    public String getCoupon_money() {
        return coupon_money;
    }

    private String sale_num = "biz30day";

    public String getSale_num() {
        return sale_num;
    }


    /**
     * Two separate rate keys are exposed; the class does not say which one to prefer or whether to
     * combine them.
     */
    private String item_rate_first = "tkSpecialCampaignIdRateMap";
    private String item_rate_second = "tkRate";
    public String getItem_rate_first() {
        return item_rate_first;
    }
    public String getItem_rate_second() {
        return item_rate_second;
    }

    private String shop_type = "userType";
    public String getShop_type() {
        return shop_type;
    }


}
