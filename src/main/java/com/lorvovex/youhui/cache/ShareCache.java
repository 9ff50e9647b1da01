/*
 * Persists the invite screen's deep link, poster JSON and generated image paths under spName, and
 * exposes the stored user as its config. Its deep-link and poster keys are the same ones
 * AppPrefs.setLinkedMeUrl and setPoster write.
 */
package com.lorvovex.youhui.cache;

import com.lorvovex.youhui.AppApplication;
import com.lorvovex.youhui.model.UserInfo;
import com.lorvovex.youhui.util.PrefsUtil;

import java.util.ArrayList;

/**
 * What the invite screen keeps between visits: the deep link, the poster list it drew the cards
 * from, and the files of those cards. Logout resets the first two through AppPrefs.
 */
public class ShareCache {
    private static final String posterKey = "poster";
    private static final String deepLinkKey = "linked_me_url";
    private static final String imagePathsKey = "share_image_paths";

    /**
     * Returns the stored user from AppPrefs, which is never null.
     */
    public static UserInfo getConfig() {
        return AppPrefs.getUserInfo();
    }

    public static String getDeepLink() {
        return PrefsUtil.getString(PrefKeys.spName, deepLinkKey);
    }

    public static void setDeepLink(String deepLink) {
        PrefsUtil.putString(PrefKeys.spName, deepLinkKey, deepLink);
    }

    public static String getImageDataJson() {
        return PrefsUtil.getString(PrefKeys.spName, posterKey);
    }

    public static void setImageDataJson(String json) {
        PrefsUtil.putString(PrefKeys.spName, posterKey, json);
    }

    /**
     * Unlike AppPrefs.getLookHistory, no empty list is substituted, so callers get whatever
     * PrefsUtil returns when nothing is stored.
     */
    public static ArrayList<String> getImagePaths() {
        return PrefsUtil.getObject(AppApplication.getInstance(), PrefKeys.spName, imagePathsKey);
    }

    public static void setImagePaths(ArrayList<String> paths) {
        PrefsUtil.putObject(AppApplication.getInstance(), PrefKeys.spName, imagePathsKey, paths);
    }
}
