// Plain stand-in for Alibaba Baichuan's sign-in service (not rebuilt): nobody is signed in to
// Taobao here, so logout has nothing to end.
package com.alibaba.baichuan.trade.biz.login;

public class AlibcLogin {
    private static final AlibcLogin instance = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return instance;
    }

    /**
     * Fixed false, unlike the real SDK's session check.
     */
    public boolean isLogin() {
        return false;
    }

    public void logout(AlibcLoginCallback callback) {
        callback.onSuccess(0);
    }
}
