/*
 * Base for small single-purpose forms. A subclass gives a title, up to three hints and a submit
 * action; this class lays out activity_form, shows one field per hint and hides the rest. The
 * submit button collects the trimmed values in hint order and passes them to submit only when none
 * is empty. request builds a call whose success shows the server message as a toast and runs a
 * follow-up.
 */
package com.lorvovex.youhui.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.lorvovex.youhui.R;
import com.lorvovex.youhui.api.ApiClient;
import com.lorvovex.youhui.api.ResponseCallback;
import com.lorvovex.youhui.model.ApiResponse;

import java.lang.reflect.Type;

/**
 * A form of up to three fields and a submit button; every shown field must be filled.
 */
public abstract class FormActivity extends BaseActivity {
    /**
     * Always the three layout fields; index i holds the value for hint i.
     */
    protected EditText[] fields;

    protected abstract String getTitleText();

    /**
     * The hints of the fields to show, in order.
     */
    protected abstract String[] getHints();

    protected abstract void submit(String[] values);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);
        onCreateToolbar(getTitleText());
        fields = new EditText[]{(EditText) findViewById(R.id.form_first_et), (EditText) findViewById(R.id.form_second_et),
                (EditText) findViewById(R.id.form_third_et)};
        String[] hints = getHints();
        // Requires at most three hints, one for each field.
        for (int i = 0; i < fields.length; i++) {
            fields[i].setVisibility(i < hints.length ? View.VISIBLE : View.GONE);
            fields[i].setHint(i < hints.length ? hints[i] : "");
        }
        findViewById(R.id.form_submit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the first empty field and names it by its hint; with the hint 邀请码 the
                // toast reads 请输入邀请码.
                String[] values = new String[getHints().length];
                for (int i = 0; i < values.length; i++) {
                    values[i] = fields[i].getText().toString().trim();
                    if (TextUtils.isEmpty(values[i])) {
                        showToastShort("请输入" + getHints()[i]);
                        return;
                    }
                }
                submit(values);
            }
        });
    }

    /**
     * Indexes run from 0 to 2, and this is only usable after onCreate, which fills fields.
     */
    protected void setPasswordFields(int... indexes) {
        for (int index : indexes) {
            fields[index].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    /**
     * A request whose reply only says whether it worked; done runs on success.
     */
    protected ApiClient request(final Runnable done) {
        // The reply's data is ignored; on error only a toast shows and done does not run.
        Type type = new TypeToken<ApiResponse<Object>>() {
        }.getType();
        return getApiRetrofit(new ResponseCallback<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> response) {
                showToastShort(response.getMsg());
                done.run();
            }

            @Override
            public void onError(String status, Throwable error) {
                showToastShort(error.getMessage());
            }
        }, type, null, true);
    }
}
