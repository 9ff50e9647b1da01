/*
 * Holds four text fields for a mall entry: a link, a title, a description and a logo link, with
 * plain getters and setters and no validation.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;

/**
 * Embedded in UserInfo as pdd_info, so it must stay Serializable for a UserInfo to serialize;
 * renaming a field breaks reading data serialized earlier.
 */
public class PddMall implements Serializable {

    private String pdd_mall_url;
    private String pdd_mall_title;
    private String pdd_mall_desc;
    private String pdd_logo_url;

    public String getPdd_mall_url() {
        return pdd_mall_url;
    }

    public void setPdd_mall_url(String pdd_mall_url) {
        this.pdd_mall_url = pdd_mall_url;
    }

    public String getPdd_mall_title() {
        return pdd_mall_title;
    }

    public void setPdd_mall_title(String pdd_mall_title) {
        this.pdd_mall_title = pdd_mall_title;
    }

    public String getPdd_mall_desc() {
        return pdd_mall_desc;
    }

    public void setPdd_mall_desc(String pdd_mall_desc) {
        this.pdd_mall_desc = pdd_mall_desc;
    }

    public String getPdd_logo_url() {
        return pdd_logo_url;
    }

    public void setPdd_logo_url(String pdd_logo_url) {
        this.pdd_logo_url = pdd_logo_url;
    }
}
