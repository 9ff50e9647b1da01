/*
 * Exposes the inherited img_url through getImageUrl for banner cells.
 */
package com.lorvovex.youhui.model;

/**
 * A picture of the home page's activity row.
 */
public class BannerItem extends AdItem {

    public String getImageUrl() {
        return getImg_url();
    }
}
