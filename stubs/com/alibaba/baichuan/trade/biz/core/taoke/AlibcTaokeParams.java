// Plain stand-in for Alibaba Baichuan's trade SDK: the promoter's ids.
package com.alibaba.baichuan.trade.biz.core.taoke;

public class AlibcTaokeParams {
    public String pid;
}
