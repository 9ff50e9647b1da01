/*
 * Wraps a single topic share link string, with no other state or checks.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;

public class TopicShareUrl  implements Serializable {
  private String topic_share_url;

    public String getTopic_share_url() {
        return topic_share_url;
    }

    public void setTopic_share_url(String topic_share_url) {
        this.topic_share_url = topic_share_url;
    }
}
