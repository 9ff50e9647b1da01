/*
 * Pairs a topic share link with the goods list shared alongside it; the list is stored and
 * returned by reference, not copied.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicItemsShare  implements Serializable {
    private String topic_share_url;
    private  ArrayList<Goods> items;

    public String getTopic_share_url() {
        return topic_share_url;
    }

    public void setTopic_share_url(String topic_share_url) {
        this.topic_share_url = topic_share_url;
    }

    public ArrayList<Goods> getItems() {
        return items;
    }

    public void setItems(ArrayList<Goods> items) {
        this.items = items;
    }
}
