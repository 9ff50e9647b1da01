/*
 * Data for one banner or module item, holding the picture URL and the type, content and goods type
 * passed to the jump handler on tap. goods_type has a getter only.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;

/**
 * A banner or module picture, and where a tap goes (the jump type, its content and goods source).
 */
public class AdItem implements Serializable {
    private String img_url;
    private String type;
    private String content;
    private String goods_type;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGoods_type() {
        return goods_type;
    }
}
