/*
 * Describes one contact channel: a list of contact strings, an icon resource id, a label and a
 * platform key. All four are set once by the constructor. getList returns the very list that was
 * passed in, so the caller and this object share it.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;
import java.util.List;

/**
 * A customer-service contact; platform "tel", "qq" or "wx".
 */
public class ServiceInfo implements Serializable {
    private List<String> list;
    private int resId;
    private String name;
    private String platform;

    public ServiceInfo(List<String> list, int resId, String name, String platform) {
        this.list = list;
        this.resId = resId;
        this.name = name;
        this.platform = platform;
    }

    public List<String> getList() {
        return list;
    }

    public int getResId() {
        return resId;
    }

    public String getName() {
        return name;
    }

    public String getPlatform() {
        return platform;
    }
}
