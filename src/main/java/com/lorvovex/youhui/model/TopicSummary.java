/*
 * Summarises one topic for a listing: its id, cover picture, name and item count, all as strings
 * with plain accessors.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;

public class TopicSummary  implements Serializable {
    private  String   topic_id; //专辑ID
    private  String   pic_url; //封面
    private  String   topic_name;  //专辑名称
    /**
     * The count is text, so it can be compared or summed only after parsing, and it is never
     * checked against any goods list.
     */
    private  String   item_num;  //商品数量

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public String getItem_num() {
        return item_num;
    }

    public void setItem_num(String item_num) {
        this.item_num = item_num;
    }
}
