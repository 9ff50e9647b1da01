/*
 * Holds one page of topic content: a list of HotGoodsItem entries, a list of Goods and a picture
 * string.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicPage  implements Serializable {
    /**
     * The two lists have different element types and are filled independently; either may stay
     * null if never set.
     */
    private ArrayList<HotGoodsItem> hot_items;
    private ArrayList<Goods> items;
    private String topic_detail_pic;

    public String getTopic_detail_pic() {
        return topic_detail_pic;
    }

    public void setTopic_detail_pic(String topic_detail_pic) {
        this.topic_detail_pic = topic_detail_pic;
    }

    public ArrayList<HotGoodsItem> getHot_items() {
        return hot_items;
    }

    public void setHot_items(ArrayList<HotGoodsItem> hot_items) {
        this.hot_items = hot_items;
    }

    public ArrayList<Goods> getItems() {
        return items;
    }

    public void setItems(ArrayList<Goods> items) {
        this.items = items;
    }
}
