/*
 * One group inside a topic: an id, a picture string and a list of TopicGoods, with plain
 * accessors.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicGroup  implements Serializable {
    private String id;
    private  String topic_detail_pic;
    /**
     * The item type is TopicGoods, unlike the Goods lists in TopicDetail and TopicPage; the list
     * is held by reference.
     */
    private ArrayList<TopicGoods> items;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTopic_detail_pic() {
        return topic_detail_pic;
    }

    public void setTopic_detail_pic(String topic_detail_pic) {
        this.topic_detail_pic = topic_detail_pic;
    }

    public ArrayList<TopicGoods> getItems() {
        return items;
    }

    public void setItems(ArrayList<TopicGoods> items) {
        this.items = items;
    }
}
