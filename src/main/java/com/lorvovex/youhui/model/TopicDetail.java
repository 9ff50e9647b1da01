/*
 * Holds a topic's goods list, a picture string and a list of TopicGroup entries, each group
 * carrying its own picture and TopicGoods list.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicDetail implements Serializable {
    /**
     * Both lists are stored and returned by reference; a list that was never set stays null, so
     * callers must check before iterating.
     */
    private ArrayList<Goods> items;
    private String topic_detail_pic;
    private ArrayList<TopicGroup> topics;

    public String getTopic_detail_pic() {
        return topic_detail_pic;
    }

    public void setTopic_detail_pic(String topic_detail_pic) {
        this.topic_detail_pic = topic_detail_pic;
    }

    public ArrayList<Goods> getItems() {
        return items;
    }

    public void setItems(ArrayList<Goods> items) {
        this.items = items;
    }

    public ArrayList<TopicGroup> getTopics() {
        return topics;
    }

    public void setTopics(ArrayList<TopicGroup> topics) {
        this.topics = topics;
    }
}
