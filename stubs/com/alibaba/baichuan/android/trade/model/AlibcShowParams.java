// Plain stand-in for Alibaba Baichuan's trade SDK: how a trade page shows.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    public final OpenType openType;
    public final boolean clientBack;

    public AlibcShowParams(OpenType openType, boolean clientBack) {
        this.openType = openType;
        this.clientBack = clientBack;
    }
}
