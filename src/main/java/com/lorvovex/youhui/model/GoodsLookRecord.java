/*
 * Pairs a Goods object with the time it was looked at, kept as text in whatever format the caller
 * supplies.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;

public class GoodsLookRecord implements Serializable {

    /**
     * The only constructor needs both values and accepts null for either.
     */
    public GoodsLookRecord(Goods goods, String lookTime) {
        this.goods = goods;
        this.lookTime = lookTime;
    }

    private Goods goods;

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public String getLookTime() {
        return lookTime;
    }

    public void setLookTime(String lookTime) {
        this.lookTime = lookTime;
    }

    private String lookTime;
}
