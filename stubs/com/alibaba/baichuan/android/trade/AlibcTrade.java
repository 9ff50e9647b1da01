// Plain stand-in for Alibaba Baichuan's trade SDK (Taobao's trade service, not rebuilt): the Taobao
// app is not installed here, so the callback is told so and the page opens by its URL.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {
    public static final int NOT_INSTALLED = -1;

    /**
     * Always reports failure first, then opens page.url by ACTION_VIEW, ignoring showParams,
     * taokeParams and exParams, which the real SDK uses.
     */
    public static int show(Activity activity, AlibcPage page, AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                           Map<String, String> exParams, AlibcTradeCallback callback) {
        callback.onFailure(NOT_INSTALLED, "手机淘宝未安装");
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page.url)));
        } catch (Exception e) {
            return NOT_INSTALLED;
        }
        return 0;
    }
}
