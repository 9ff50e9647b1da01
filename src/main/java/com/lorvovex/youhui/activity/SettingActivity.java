/*
 * Runs the settings screen: it shows the cache size, three display toggles stored in AppPrefs, and
 * account actions that appear only when a token exists. onCreate sets the layout and then calls
 * init, which binds the views, registers a local receiver for "modify_pw" that closes the screen,
 * and fills each control from stored state. onDestroy unregisters that receiver. Each toggle has a
 * row handler and a switch handler, and both go through one setter that writes the preference and
 * then the switch. Logout clears the stored login and several per-screen values, broadcasts
 * "user_exit", then opens MainActivity.
 */
package com.lorvovex.youhui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.google.gson.reflect.TypeToken;
import com.lorvovex.youhui.AppApplication;
import com.lorvovex.youhui.R;
import com.lorvovex.youhui.cache.PrefKeys;
import com.lorvovex.youhui.cache.AppPrefs;
import com.lorvovex.youhui.api.ResponseCallback;
import com.lorvovex.youhui.model.ApiResponse;
import com.lorvovex.youhui.util.CacheCleaner;
import com.lorvovex.youhui.util.Logger;
import com.lorvovex.youhui.util.PrefsUtil;

import java.io.File;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.setting_cache_tv)
    TextView setting_cache_tv;
    @BindView(R.id.setting_exit_tv)
    TextView setting_exit_tv;
    @BindView(R.id.set_tkl_switch_sw)
    Switch set_tkl_switch_sw;
    @BindView(R.id.set_link_switch_sw)
    Switch set_link_switch_sw;
    @BindView(R.id.set_clip_switch_sw)
    Switch set_clip_switch_sw;
    @BindView(R.id.setting_mini_program_rl)
    RelativeLayout setting_mini_program_rl;
    @BindView(R.id.setting_modify_rl)
    RelativeLayout setting_modify_rl;
    @BindView(R.id.set_withdraw_rl)
    RelativeLayout set_withdraw_rl;

    private LocalBroadcastManager localBroadcastManager;
    /**
     * Closes this screen when a "modify_pw" action arrives through the same LocalBroadcastManager.
     * It listens only between registration in init and removal in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("modify_pw".equals(intent.getAction())) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        onCreateToolbar(getString(R.string.setting));
        init();

    }

    private void init() {
        // Binding must come first, because every following line reads a bound view field.
        ButterKnife.bind(this);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("modify_pw");
        localBroadcastManager.registerReceiver(receiver, intentFilter);
        setting_cache_tv.setText(getCacheSize());
        set_tkl_switch_sw.setChecked(AppPrefs.isShowTkl());
        set_link_switch_sw.setChecked(AppPrefs.isShowLink());
        set_clip_switch_sw.setChecked(AppPrefs.isShowClip());
        // An empty or null token hides the logout, mini program, password and withdraw controls.
        // The token is read only here, so these controls do not change if the token changes while
        // the screen stays open.
        setting_exit_tv.setVisibility((TextUtils.isEmpty(getToken())) ? View.GONE : View.VISIBLE);
        setting_mini_program_rl.setVisibility((TextUtils.isEmpty(getToken())) ? View.GONE : View.VISIBLE);
        setting_modify_rl.setVisibility((TextUtils.isEmpty(getToken())) ? View.GONE : View.VISIBLE);
        set_withdraw_rl.setVisibility((TextUtils.isEmpty(getToken())) ? View.GONE : View.VISIBLE);
    }

    /**
     * Writes the preference before the switch, so the stored value and the shown state end up
     * equal. Both the row handler and the switch handler call it.
     */
    private void setTklSwitchEnabled(boolean isRemover) {
        AppPrefs.setShowTkl(isRemover);
        set_tkl_switch_sw.setChecked(isRemover);
    }

    private void setLinkSwitchEnabled(boolean isRemover) {
        AppPrefs.setShowLink(isRemover);
        set_link_switch_sw.setChecked(isRemover);
    }

    private void setClipSwitchEnabled(boolean isShow) {
        AppPrefs.setShowClip(isShow);
        set_clip_switch_sw.setChecked(isShow);
    }

    /**
     * Falls back to login on an empty token, although init already hides this row in that case.
     */
    @OnClick(R.id.set_withdraw_rl)
    public void withdrawSet() {
        if (TextUtils.isEmpty(getToken())) {
            openActivity(LoginActivity.class);
        } else {
            openActivity(WithdrawAccountActivity.class);
        }
    }

    /**
     * A tap on the row does not change the switch, so its state is negated: a checked switch
     * stores and shows false.
     */
    @OnClick(R.id.set_tkl_switch_rl)
    public void tklSwitch() {
        setTklSwitchEnabled(!set_tkl_switch_sw.isChecked());
    }

    /**
     * A tap on the switch itself has already toggled it before the click reaches this method, so
     * the current state is the new value and is stored as is.
     */
    @OnClick(R.id.set_tkl_switch_sw)
    public void tklSwitch1() {
        setTklSwitchEnabled(set_tkl_switch_sw.isChecked());
    }

    @OnClick(R.id.set_link_switch_rl)
    public void linkSwitch() {
        setLinkSwitchEnabled(!set_link_switch_sw.isChecked());
    }

    @OnClick(R.id.set_link_switch_sw)
    public void linkSwitch1() {
        setLinkSwitchEnabled(set_link_switch_sw.isChecked());
    }

    @OnClick(R.id.set_clip_switch_rl)
    public void clipSwitch() {
        setClipSwitchEnabled(!set_clip_switch_sw.isChecked());
    }

    @OnClick(R.id.set_clip_switch_sw)
    public void clipSwitch1() {
        setClipSwitchEnabled(set_clip_switch_sw.isChecked());
    }

    /**
     * Only sends the unbind request; nothing is bound again here.
     */
    @OnClick(R.id.setting_mini_program_rl)
    public void reBindMiniProgram() {
        unbindMiniProgram();
    }

    @OnClick(R.id.setting_modify_rl)
    public void modifyPw() {
        if (TextUtils.isEmpty(getToken())) {
            openActivity(LoginActivity.class);
        } else {
            openActivity(ModifyPasswordActivity.class);
        }
    }

    /**
     * Clears data through CacheCleaner and resets the stored poster to empty. It then measures
     * again so the label shows the size after clearing.
     */
    @OnClick(R.id.setting_clear_rl)
    public void clearCache() {
        CacheCleaner.clearAll(AppApplication.getInstance());
        AppPrefs.setPoster("");
        CacheCleaner.clearShareAndCache();
        setting_cache_tv.setText(getCacheSize());
    }

    @OnClick(R.id.setting_exit_tv)
    public void exit() {
        // Does nothing when logged out. The cancel button has an empty listener, so it only
        // dismisses the dialog.
        if (!TextUtils.isEmpty(getToken())) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.exitConfirm))
                    .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Taobao logout runs only when the Alibaba login reports a session.
                            // Its callbacks only log, so its result does not affect the local
                            // steps below.
                            if (AlibcLogin.getInstance().isLogin()) {
                                logoutTaobao();
                            }
                            Intent intent = new Intent();
                            // Sent before the stored token is cleared, so receivers of "user_exit"
                            // on the local manager are told of the logout.
                            intent.setAction("user_exit");
                            localBroadcastManager.sendBroadcast(intent);
                            // Stores null under the token key and the user info key. The lines
                            // below reset the dialog and tips times to 0 and the poster and link
                            // to empty strings before MainActivity opens and this screen finishes.
                            PrefsUtil.putObject(AppApplication.getInstance().getApplicationContext(), PrefKeys.tokenNameKey, PrefKeys
                                    .tokenDataKey, null);
                            PrefsUtil.putObject(AppApplication.getInstance().getApplicationContext(), PrefKeys.spName, PrefKeys
                                    .userInfoKey, null);
                            AppPrefs.setUserDialogTime(0);
                            AppPrefs.setRecommendTipsTime(0);
                            AppPrefs.setPoster("");
                            AppPrefs.setLinkedMeUrl("");
                            openActivity(MainActivity.class);
                            finish();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .create();
            dialog.show();
        }
    }

    private void logoutTaobao() {
        AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i) {
                /**
                 * 处理登出成功
                 */
                Logger.error("logoutTaoBao onSuccess");
            }

            @Override
            public void onFailure(int i, String s) {
                /**
                 * 处理登出失败
                 */
                Logger.error("logoutTaoBao onFailure");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init; otherwise the local manager would keep a reference
        // to this finished activity.
        localBroadcastManager.unregisterReceiver(receiver);
    }

    private String getCacheSize() {
        // Returns "0KB" if measuring or formatting throws. Only the app's cache directory is
        // measured.
        String size = "0KB";
        try {
            File cache = getCacheDir();
            String txt = CacheCleaner.getFormattedSize(cache);
            size = txt;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    private void unbindMiniProgram() {
        // Sends the token to unbindMiniProgramOpenid. Success shows a fixed toast, and an error
        // shows the throwable's message.
        getApiRetrofit(new ResponseCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse data) {
                handleSuccess(data);
            }

            public void handleSuccess(ApiResponse data) {
                showToastShort("解除成功");
            }

            @Override
            public void onError(String errMsg, Throwable e) {
                showToastShort(e.getMessage());
            }
        }, new TypeToken<ApiResponse>() {
        }.getType()).unbindMiniProgramOpenid(getToken());
    }

}
