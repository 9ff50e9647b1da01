// Plain stand-in for JD's Kepler SDK: the status of opening the JD app.
package com.kepler.jd.Listener;

public interface OpenAppAction {
    /** Status 3: the JD app is not installed. */
    int NOT_INSTALLED = 3;

    void onStatus(int status, String url);
}
