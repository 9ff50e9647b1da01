/*
 * Typed getters and setters over PrefsUtil for the app's stored state. The login token lives in
 * its own file, while the user, the config, the flags and the browsing history share the
 * PrefKeys.spName file. Object values go through PrefsUtil.getObject/putObject with the
 * application context, and plain values go through the typed string, long, int and boolean calls.
 * The poster and deep-link setters write ShareCache's keys, so both classes read and write the
 * same entries.
 */
package com.lorvovex.youhui.cache;

import com.lorvovex.youhui.AppApplication;
import com.lorvovex.youhui.model.AppConfig;
import com.lorvovex.youhui.model.Goods;
import com.lorvovex.youhui.model.GoodsLookRecord;
import com.lorvovex.youhui.model.UserInfo;
import com.lorvovex.youhui.util.PrefsUtil;

import java.util.ArrayList;

/**
 * Typed access to what the app stores. The token and the user info sit in the slots that
 * SettingActivity's logout clears.
 */
public class AppPrefs {
    private static final String initInfoKey = "init_info";
    private static final String lookHistoryKey = "look_history";

    /**
     * Reads from the tokenNameKey file, not spName, so a caller clearing only spName leaves the
     * token in place.
     */
    public static String getToken() {
        return PrefsUtil.getObject(AppApplication.getInstance(), PrefKeys.tokenNameKey, PrefKeys.tokenDataKey);
    }

    public static void saveToken(String token) {
        PrefsUtil.putObject(AppApplication.getInstance(), PrefKeys.tokenNameKey, PrefKeys.tokenDataKey, token);
    }

    /**
     * Never null: signed out, an empty user comes back.
     */
    public static UserInfo getUserInfo() {
        UserInfo userInfo = PrefsUtil.getObject(AppApplication.getInstance(), PrefKeys.spName, PrefKeys.userInfoKey);
        return userInfo == null ? new UserInfo() : userInfo;
    }

    public static void saveUserInfo(UserInfo userInfo) {
        PrefsUtil.putObject(AppApplication.getInstance(), PrefKeys.spName, PrefKeys.userInfoKey, userInfo);
    }

    /**
     * Returns whatever PrefsUtil gives for a missing entry; getLocalSearchEnabled is the caller
     * shown here that checks for null.
     */
    public static AppConfig getInitInfo() {
        return PrefsUtil.getObject(AppApplication.getInstance(), PrefKeys.spName, initInfoKey);
    }

    public static void saveInitInfo(AppConfig appConfig) {
        PrefsUtil.putObject(AppApplication.getInstance(), PrefKeys.spName, initInfoKey, appConfig);
    }

    public static String getCategoryJson() {
        return PrefsUtil.getString(PrefKeys.spName, "category_json");
    }

    public static void setCategoryJson(String json) {
        PrefsUtil.putString(PrefKeys.spName, "category_json", json);
    }

    public static long getDisableTime() {
        return PrefsUtil.getLong(PrefKeys.spName, "disable_time");
    }

    public static void setDisableTime(long time) {
        PrefsUtil.putLong(PrefKeys.spName, "disable_time", time);
    }

    /**
     * Defaults to 1 column when nothing has been saved yet.
     */
    public static int getListColumn() {
        return PrefsUtil.getInt(PrefKeys.spName, "list_column", 1);
    }

    public static void setListColumn(int column) {
        PrefsUtil.putInt(PrefKeys.spName, "list_column", column);
    }

    /**
     * Yields "" when no init config has been saved, so callers can test for empty instead of null.
     */
    public static String getLocalSearchEnabled() {
        AppConfig appConfig = getInitInfo();
        return appConfig == null ? "" : appConfig.getIs_open_local_search();
    }

    public static boolean isSearchGuide() {
        return PrefsUtil.getBoolean(PrefKeys.spName, "search_guide");
    }

    public static void setSearchGuide(boolean shown) {
        PrefsUtil.putBoolean(PrefKeys.spName, "search_guide", shown);
    }

    /**
     * This flag and the show_link and show_clip flags default to true, so they are on until
     * explicitly turned off.
     */
    public static boolean isShowTkl() {
        return PrefsUtil.getBooleanDefault(PrefKeys.spName, "show_tkl", true);
    }

    public static void setShowTkl(boolean show) {
        PrefsUtil.putBoolean(PrefKeys.spName, "show_tkl", show);
    }

    public static boolean isShowLink() {
        return PrefsUtil.getBooleanDefault(PrefKeys.spName, "show_link", true);
    }

    public static void setShowLink(boolean show) {
        PrefsUtil.putBoolean(PrefKeys.spName, "show_link", show);
    }

    public static boolean isShowClip() {
        return PrefsUtil.getBooleanDefault(PrefKeys.spName, "show_clip", true);
    }

    public static void setShowClip(boolean show) {
        PrefsUtil.putBoolean(PrefKeys.spName, "show_clip", show);
    }

    /**
     * Writes the same key that ShareCache.getImageDataJson reads.
     */
    public static void setPoster(String poster) {
        ShareCache.setImageDataJson(poster);
    }

    /**
     * Writes the same key that ShareCache.getDeepLink reads.
     */
    public static void setLinkedMeUrl(String url) {
        ShareCache.setDeepLink(url);
    }

    public static void setUserDialogTime(long time) {
        PrefsUtil.putLong(PrefKeys.spName, "user_dialog_time", time);
    }

    public static void setRecommendTipsTime(long time) {
        PrefsUtil.putLong(PrefKeys.spName, "recommend_tips_time", time);
    }

    /**
     * Newest first, one record a goods: opening a goods again moves it to the top.
     */
    public static void addLookHistory(Goods goods) {
        // Loads the whole list, edits it in memory, then writes it back as one object; the list is
        // never trimmed, so it grows with every distinct goods.
        ArrayList<GoodsLookRecord> records = getLookHistory();
        // Walks backwards so removing index i does not shift an entry that is still to be checked.
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i).getGoods().getNum_iid().equals(goods.getNum_iid())) {
                records.remove(i);
            }
        }
        // Example: history [A, B, C] and B opened again gives [B, A, C], with B stamped with the
        // current epoch milliseconds as a string.
        records.add(0, new GoodsLookRecord(goods, String.valueOf(System.currentTimeMillis())));
        PrefsUtil.putObject(AppApplication.getInstance(), PrefKeys.spName, lookHistoryKey, records);
    }

    public static ArrayList<GoodsLookRecord> getLookHistory() {
        ArrayList<GoodsLookRecord> records = PrefsUtil.getObject(AppApplication.getInstance(), PrefKeys.spName, lookHistoryKey);
        // A missing entry becomes a fresh empty list, so addLookHistory can always add to the
        // result.
        return records == null ? new ArrayList<GoodsLookRecord>() : records;
    }
}
