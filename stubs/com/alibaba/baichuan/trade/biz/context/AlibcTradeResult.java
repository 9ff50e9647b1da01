// Plain stand-in for Alibaba Baichuan's trade SDK: a finished trade.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
