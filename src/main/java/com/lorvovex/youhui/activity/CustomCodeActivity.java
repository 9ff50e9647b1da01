/*
 * Sends the single invite-code field to the server in two steps: checkInviteCode first, then
 * updateInviteCode with the user's token, but only if the check succeeds.
 */
package com.lorvovex.youhui.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * A new invite code of the user's own: checked first, then set.
 */
public class CustomCodeActivity extends FormActivity {

    @Override
    protected String getTitleText() {
        return "自定义邀请码";
    }

    @Override
    protected String[] getHints() {
        return new String[]{"邀请码"};
    }

    @Override
    protected void submit(final String[] values) {
        request(new Runnable() {
            @Override
            public void run() {
                request(new Runnable() {
                    @Override
                    public void run() {
                        // Any local receiver of update_invite_code is told to reload before this
                        // screen closes.
                        LocalBroadcastManager.getInstance(CustomCodeActivity.this).sendBroadcast(new Intent("update_invite_code"));
                        finish();
                    }
                }).updateInviteCode(getToken(), values[0]);
            }
        }).checkInviteCode(values[0]);
    }
}
