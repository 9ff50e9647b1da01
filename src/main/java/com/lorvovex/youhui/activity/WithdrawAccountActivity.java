/*
 * Reuses FormActivity for a three-field form: real name, account and verification code. An extra
 * button asks the server to send a code to the mobile number stored in AppPrefs. Submission passes
 * the token and the three values in hint order, and finish runs from the callback handed to
 * request.
 */
package com.lorvovex.youhui.activity;

import android.os.Bundle;
import android.view.View;

import com.lorvovex.youhui.R;
import com.lorvovex.youhui.cache.AppPrefs;

/**
 * Sets the account withdrawals go to, confirmed with a code sent to the user's mobile.
 */
public class WithdrawAccountActivity extends FormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View sendCode = findViewById(R.id.form_code_tv);
        sendCode.setVisibility(View.VISIBLE);
        sendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback given to request is empty, so the screen stays as it is.
                // AppPrefs.getUserInfo() must be non-null here because getMobile is called on it.
                request(new Runnable() {
                    @Override
                    public void run() {
                    }
                }).sendCode(AppPrefs.getUserInfo().getMobile(), "bank_account", "sms");
            }
        });
    }

    @Override
    protected String getTitleText() {
        return "提现账户";
    }

    @Override
    protected String[] getHints() {
        return new String[]{"真实姓名", "支付宝账号", "验证码"};
    }

    @Override
    protected void submit(String[] values) {
        request(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }).setBankAccount(getToken(), values[0], values[1], values[2]);
    }
}
