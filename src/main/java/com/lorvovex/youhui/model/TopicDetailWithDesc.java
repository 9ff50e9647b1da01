/*
 * Adds one read-only topic_desc string to the fields TopicDetail already carries.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;

/**
 * A topic page: TopicDetail with its description.
 */
public class TopicDetailWithDesc extends TopicDetail implements Serializable {
    private String topic_desc;

    public String getTopic_desc() {
        return topic_desc;
    }
}
