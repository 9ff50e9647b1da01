// Plain stand-in for JD's Kepler SDK (JD's trade service, not rebuilt): the JD app is not
// installed here, which the action is told.
package com.kepler.jd.login;

import android.app.Activity;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {
    private static final KeplerApiManager service = new KeplerApiManager();

    public static KeplerApiManager getWebViewService() {
        return service;
    }

    /**
     * Always reports the app as not installed, right away, and ignores the activity and the
     * parameter; the real SDK opens the page in the JD app when that app is installed.
     */
    public void openAppWebViewPage(Activity activity, String url, KeplerAttachParameter parameter, OpenAppAction action) {
        action.onStatus(OpenAppAction.NOT_INSTALLED, url);
    }
}
