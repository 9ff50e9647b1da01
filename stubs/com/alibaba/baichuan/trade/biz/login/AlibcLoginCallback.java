// Plain stand-in for Alibaba Baichuan's sign-in service: the outcome of a sign-in call.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int code);

    void onFailure(int code, String msg);
}
