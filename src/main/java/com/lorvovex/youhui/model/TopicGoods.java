package com.lorvovex.youhui.model;

import java.io.Serializable;

/**
 * A goods of a topic group.
 */
public class TopicGoods extends Goods implements Serializable {
}
