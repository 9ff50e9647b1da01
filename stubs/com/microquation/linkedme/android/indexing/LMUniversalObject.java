// Stand-in for the LinkedME deep-link SDK: makes the deep link locally from the link properties
// (no LinkedME server) and hands it to the callback on the main thread.
package com.microquation.linkedme.android.indexing;

import android.app.Activity;
import android.text.TextUtils;

import com.microquation.linkedme.android.callback.LMLinkCreateListener;
import com.microquation.linkedme.android.referral.LMErrorCode;
import com.microquation.linkedme.android.util.LinkProperties;

public class LMUniversalObject {
    private String title = "";

    public LMUniversalObject setTitle(String title) {
        this.title = title;
        return this;
    }

    public void generateShortUrl(Activity activity, final LinkProperties properties, final LMLinkCreateListener callback) {
        // When this is called on the main thread, runOnUiThread runs the task at once, so the
        // callback fires before generateShortUrl returns; the real SDK answers later, after a
        // request to its server.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url = properties.toUrl(title);
                if (TextUtils.isEmpty(android.net.Uri.parse(url).getHost())) {
                    callback.onLinkCreate(null, new LMErrorCode("no H5 page set"));
                } else {
                    callback.onLinkCreate(url, null);
                }
            }
        });
    }
}
