// Stand-in for the LinkedME deep-link SDK: an error in making a link.
package com.microquation.linkedme.android.f;

public class a_2 {
    private final String message;

    public a_2(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
