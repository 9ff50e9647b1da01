// Stand-in for the LinkedME deep-link SDK: told the link that was made, or the error.
package com.microquation.linkedme.android.callback;

import com.microquation.linkedme.android.referral.LMErrorCode;

public interface LMLinkCreateListener {
    void onLinkCreate(String url, LMErrorCode error);
}
