// Stand-in for the LinkedME deep-link SDK (another company's, not served): the SDK instance.
// G(true) would have the SDK handle links as soon as the app resumes; links here are made locally,
// so it does nothing.
package com.microquation.linkedme.android;

public class a_2 {
    private static final a_2 instance = new a_2();

    public static a_2 fA() {
        return instance;
    }

    public void G(boolean immediate) {
    }
}
