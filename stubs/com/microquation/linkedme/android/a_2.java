// Stand-in for the LinkedME deep-link SDK (a sign-in/link service of another company, not served):
// the SDK instance; G(true) asks for links to be handled as soon as the app resumes.
package com.microquation.linkedme.android;

public class a_2 {
    private static final a_2 instance = new a_2();
    private boolean immediate;

    public static a_2 fA() {
        return instance;
    }

    public void G(boolean immediate) {
        this.immediate = immediate;
    }
}
