// Plain stand-in for Alibaba Baichuan's trade SDK (Taobao's trade service, not rebuilt): a page by URL.
package com.alibaba.baichuan.android.trade.page;

public class AlibcPage {
    public final String url;

    public AlibcPage(String url) {
        this.url = url;
    }
}
