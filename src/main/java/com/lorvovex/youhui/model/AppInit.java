/*
 * Serializable holder for a single picture URL.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;

/**
 * The start-up picture.
 */
public class AppInit implements Serializable {
    private String img_url;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
