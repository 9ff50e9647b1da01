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

    public void setAuctionId(String auctionId) {
        this.auctionId = auctionId;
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

    public void setPictUrl(String pictUrl) {
        this.pictUrl = pictUrl;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getBiz30day() {
        return biz30day;
    }

    public void setBiz30day(String biz30day) {
        this.biz30day = biz30day;
    }

    public String getZkPrice() {
        return zkPrice;
    }

    public void setZkPrice(String zkPrice) {
        this.zkPrice = zkPrice;
    }

    public String getTkRate() {
        return tkRate;
    }

    public void setTkRate(String tkRate) {
        this.tkRate = tkRate;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getCouponEffectiveEndTime() {
        return couponEffectiveEndTime;
    }

    public void setCouponEffectiveEndTime(String couponEffectiveEndTime) {
        this.couponEffectiveEndTime = couponEffectiveEndTime;
    }

    public Map<String, String> getTkSpecialCampaignIdRateMap() {
        return tkSpecialCampaignIdRateMap;
    }

    public void setTkSpecialCampaignIdRateMap(Map<String, String> tkSpecialCampaignIdRateMap) {
        this.tkSpecialCampaignIdRateMap = tkSpecialCampaignIdRateMap;
    }
}
