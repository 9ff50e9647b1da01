// Stand-in for the LinkedME deep-link SDK: the properties a link is made from.
package com.microquation.linkedme.android.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LinkProperties {
    String alias = "";
    String feature = "";
    String stage = "";
    String h5Url = "";
    final List<String> tags = new ArrayList<>();
    final Map<String, String> controlParams = new LinkedHashMap<>();

    public LinkProperties setAlias(String alias) {
        this.alias = alias;
        return this;
    }

    public LinkProperties setFeature(String feature) {
        this.feature = feature;
        return this;
    }

    public LinkProperties addTag(String tag) {
        tags.add(tag);
        return this;
    }

    public LinkProperties setStage(String stage) {
        this.stage = stage;
        return this;
    }

    public LinkProperties setH5Url(String h5Url) {
        this.h5Url = h5Url;
        return this;
    }

    public LinkProperties addControlParameter(String key, String value) {
        controlParams.put(key, value);
        return this;
    }

    /** The deep link these properties make, with no server: the H5 page with every property as a query parameter. */
    public String toUrl(String title) {
        android.net.Uri.Builder builder = android.net.Uri.parse(h5Url).buildUpon()
                .appendQueryParameter("alias", alias)
                .appendQueryParameter("feature", feature)
                .appendQueryParameter("stage", stage)
                .appendQueryParameter("title", title);
        for (String tag : tags) {
            builder.appendQueryParameter("tag", tag);
        }
        for (Map.Entry<String, String> entry : controlParams.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }
}
