/*
 * Carries the answer to an upgrade check: whether an upgrade exists, its version and description,
 * whether it is forced, and the download URL. Both flags are Strings, so callers compare their
 * text. Only download_url can be replaced after the object is built.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;

public class UpgradeInfo implements Serializable {
    private String is_upgrade;
    private String version;
    private String description;
    private String is_force;
    private String download_url;

    public String getIs_upgrade() {
        return is_upgrade;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public String getIs_force() {
        return is_force;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }
}
