// Plain stand-in for Alibaba Baichuan's trade SDK: how a page opens.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native, H5
}
