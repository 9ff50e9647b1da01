/*
 * Describes one share target: a drawable resource id, a display label and the alias that tells
 * which target was chosen. All three are set only by the constructor.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;

/**
 * alias is a ShareSDK NAME, "copy", or a screen's own key.
 */
public class SharePlatform implements Serializable {
    private int drawableId;
    private String name;
    private String alias;

    public SharePlatform(int drawableId, String name, String alias) {
        this.drawableId = drawableId;
        this.name = name;
        this.alias = alias;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }
}
