/*
 * Holds a tab's id, its label and two Android drawable resource ids as ints. All four are set once
 * by the constructor and there are no setters, so changing a tab means building a new MenuItem.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;

/**
 * A bottom tab with its selected and unselected icons.
 */
public class MenuItem implements Serializable {
    private String id;
    private String name;
    private int selectResId;
    private int unSelectResId;

    public MenuItem(String id, String name, int selectResId, int unSelectResId) {
        this.id = id;
        this.name = name;
        this.selectResId = selectResId;
        this.unSelectResId = unSelectResId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSelectResId() {
        return selectResId;
    }

    public int getUnSelectResId() {
        return unSelectResId;
    }
}
