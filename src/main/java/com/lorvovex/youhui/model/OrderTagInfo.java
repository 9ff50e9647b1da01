/*
 * Pairs a filter key with its display label. Both come only from the constructor and there are no
 * setters, so an instance stays exactly as it was built.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;

/**
 * An order status tag: name is the pay_status it filters by, tagValue the text it shows.
 */
public class OrderTagInfo implements Serializable {
    private String name;
    private String tagValue;

    public OrderTagInfo(String name, String tagValue) {
        this.name = name;
        this.tagValue = tagValue;
    }

    public String getName() {
        return name;
    }

    public String getTagValue() {
        return tagValue;
    }
}
