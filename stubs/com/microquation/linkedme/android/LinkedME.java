// Stand-in for the LinkedME deep-link SDK (another company's, not served): the SDK instance.
// setImmediate(true) would have the SDK handle links as soon as the app resumes; links here are made locally,
// so it does nothing.
package com.microquation.linkedme.android;

public class LinkedME {
    private static final LinkedME instance = new LinkedME();

    public static LinkedME getInstance() {
        return instance;
    }

    public void setImmediate(boolean immediate) {
    }
}
