// Stand-in for the LinkedME deep-link SDK: an error in making a link.
package com.microquation.linkedme.android.referral;

public class LMErrorCode {
    private final String message;

    public LMErrorCode(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
