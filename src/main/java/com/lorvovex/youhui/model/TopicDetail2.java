package com.lorvovex.youhui.model;

import java.io.Serializable;

/**
 * A topic page: TopicDetail with its description.
 */
public class TopicDetail2 extends TopicDetail implements Serializable {
    private String topic_desc;

    public String getTopic_desc() {
        return topic_desc;
    }

    public void setTopic_desc(String topic_desc) {
        this.topic_desc = topic_desc;
    }
}
