/*
 * A serializable goods listing: id, title, picture, coupon amount and end time, price, rate and
 * user type, all kept as strings. It also holds a map of string keys to string values. Only the
 * title has a setter; the other fields are filled by deserialization and read through getters.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;
import java.util.Map;

/**
 * A goods as the public goods site lists it.
 */
public class AlimamaItem implements Serializable {
    private String auctionId;
    private String title;
    private String pictUrl;
    private String couponAmount;
    private String biz30day;
    private String zkPrice;
    private String tkRate;
    private String userType;
    private String couponEffectiveEndTime;
    private Map<String, String> tkSpecialCampaignIdRateMap;

    public String getAuctionId() {
        return auctionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPictUrl() {
        return pictUrl;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getBiz30day() {
        return biz30day;
    }

    public String getZkPrice() {
        return zkPrice;
    }

    public String getTkRate() {
        return tkRate;
    }

    public String getUserType() {
        return userType;
    }

    public String getCouponEffectiveEndTime() {
        return couponEffectiveEndTime;
    }

    public Map<String, String> getTkSpecialCampaignIdRateMap() {
        return tkSpecialCampaignIdRateMap;
    }
}
