/*
 * Signs the user in with mobile and password. login checks that both are filled and posts them
 * through the API helper. On success it stores the token and user info, broadcasts "login_success"
 * locally and closes; any failure leaves the screen open with a toast.
 */
package com.lorvovex.youhui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lorvovex.youhui.R;
import com.lorvovex.youhui.api.ResponseCallback;
import com.lorvovex.youhui.cache.AppPrefs;
import com.lorvovex.youhui.model.UserInfo;

import org.json.JSONObject;

/**
 * Mobile and password. The login reply's data is the user with its token.
 */
public class LoginActivity extends BaseActivity {
    private EditText mobileEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        onCreateToolbar("登录");
        mobileEdit = findViewById(R.id.login_mobile_et);
        passwordEdit = findViewById(R.id.login_password_et);
        findViewById(R.id.login_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // Only the mobile is trimmed; the password is sent exactly as typed, spaces included.
        String mobile = mobileEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password)) {
            showToastShort("请输入手机号和密码");
            return;
        }
        getApiRetrofit(new ResponseCallback<String>() {
            @Override
            public void onSuccess(String body) {
                try {
                    // Token and user info both come from the same "data" object. If any step
                    // throws, the later steps are skipped, no broadcast is sent and the screen
                    // stays open.
                    JSONObject data = new JSONObject(body).getJSONObject("data");
                    AppPrefs.saveToken(data.getString("token"));
                    AppPrefs.saveUserInfo(new Gson().fromJson(data.toString(), UserInfo.class));
                } catch (Exception e) {
                    showToastShort("登录失败");
                    return;
                }
                // The broadcast is sent only after both values are saved, so a receiver reading
                // AppPrefs sees the new login.
                LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(new Intent("login_success"));
                finish();
            }

            @Override
            public void onError(String status, Throwable error) {
                // The toast shows the throwable's message; status is not used here.
                showToastShort(error.getMessage());
            }
        }, null, null, true).login(mobile, password);
    }
}
