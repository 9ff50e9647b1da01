/*
 * Holds a category entry that is fixed at construction: an id, a display name and an icon asset
 * path. There are getters only and no setters, so a changed category needs a new instance.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;

/**
 * iconPath is an asset path.
 */
public class Category implements Serializable {
    private String id;
    private String name;
    private String iconPath;

    public Category(String id, String name, String iconPath) {
        this.id = id;
        this.name = name;
        this.iconPath = iconPath;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconPath() {
        return iconPath;
    }
}
