/*
 * File and key names that must match between every class that reads or writes the stored login and
 * user.
 */
package com.lorvovex.youhui.cache;

/**
 * PrefsUtil file keys and tags shared by every reader and writer of the stored login.
 */
public class PrefKeys {
    public static final String spName = "shopapp_sp";
    public static final String tokenNameKey = "shopapp_token";
    public static final String tokenDataKey = "token";
    public static final String userInfoKey = "user_info";
}
