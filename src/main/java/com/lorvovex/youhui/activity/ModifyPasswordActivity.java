/*
 * Password change form with three fields, all marked through setPasswordFields. submit checks that
 * the confirmation matches and sends the change with the current token. On success it broadcasts
 * "modify_pw" locally and closes.
 */
package com.lorvovex.youhui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Changes the password: the old one, the new one twice.
 */
public class ModifyPasswordActivity extends FormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPasswordFields(0, 1, 2);
    }

    @Override
    protected String getTitleText() {
        return "修改密码";
    }

    @Override
    protected String[] getHints() {
        return new String[]{"原密码", "新密码", "确认新密码"};
    }

    @Override
    protected void submit(String[] values) {
        // values follows the order of getHints: 0 is the old password, 1 the new one, 2 its
        // confirmation. A mismatch stops before any request.
        if (!values[1].equals(values[2])) {
            showToastShort("两次输入的新密码不一致");
            return;
        }
        request(new Runnable() {
            @Override
            public void run() {
                // Runs only on success, notifying listeners before the screen closes.
                LocalBroadcastManager.getInstance(ModifyPasswordActivity.this).sendBroadcast(new Intent("modify_pw"));
                finish();
            }
        }).updatePassword(getToken(), values[0], values[1]);
    }
}
