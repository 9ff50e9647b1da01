/*
 * Covers the account flow under Robolectric against the local backend. This includes the login
 * form with its empty-field and wrong-password checks, the user tab switching between its
 * signed-out and signed-in layouts, the settings switches and cache size, and a password change.
 * typeLogin builds a fresh LoginActivity, fills both fields and taps the button. The caller must
 * settle afterwards whenever the check needs the server's reply. The empty-field case needs no
 * settle, since it is rejected before any request.
 */
package com.lorvovex.youhui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvovex.youhui.activity.LoginActivity;
import com.lorvovex.youhui.activity.MainActivity;
import com.lorvovex.youhui.activity.ModifyPasswordActivity;
import com.lorvovex.youhui.activity.MyTeamActivity;
import com.lorvovex.youhui.activity.SettingActivity;
import com.lorvovex.youhui.cache.AppPrefs;
import com.lorvovex.youhui.fragment.UserFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Login, the user tab, settings and logout, against the backend stand-in.
 */
public class UserAccountTest extends BackendTest {

    private static LoginActivity typeLogin(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_mobile_et)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(password);
        login.findViewById(R.id.login_tv).performClick();
        return login;
    }

    @Test
    public void loginStoresTheUserAndAnnouncesIt_aWrongPasswordOrEmptyFieldStays() throws Exception {
        LoginActivity empty = typeLogin("13800000000", "");
        // The toast is already there with no settle, so the empty field is refused before anything
        // is sent.
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());

        LoginActivity wrong = typeLogin("13800000000", "654321");
        Backend.settle();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(wrong.isFinishing());
        assertNull(AppPrefs.getToken());
        // signed out, the stored user is an empty one, never null
        assertNull(AppPrefs.getUserInfo().getLevel());

        // A one-element array lets the anonymous receiver set a flag the test can read, because a
        // captured local must be effectively final.
        final boolean[] announced = new boolean[1];
        // The receiver is registered before the right login, so it catches the login_success
        // broadcast sent on success.
        LocalBroadcastManager.getInstance(wrong).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced[0] = true;
            }
        }, new IntentFilter("login_success"));
        LoginActivity right = typeLogin("13800000000", "123456");
        Backend.settle();
        // Success closes the login screen, sends the broadcast, and stores both the token and the
        // user the server returned, nickname included.
        assertTrue(right.isFinishing());
        assertTrue(announced[0]);
        assertNotNull(AppPrefs.getToken());
        assertEquals("小优", AppPrefs.getUserInfo().getNickname());
    }

    @Test
    public void theUserTabFollowsLoginAndLogout() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle();
        UserFragment user = (UserFragment) main.getSupportFragmentManager().findFragmentByTag("main_tab_user");
        // Index 3 of the bottom menu is the user tab. Before it is tapped, no fragment with the
        // main_tab_user tag exists.
        assertNull(user);
        ((android.support.v7.widget.RecyclerView) main.findViewById(R.id.main_bottom_menu_rv)).getChildAt(3)
                .findViewById(R.id.tab_home_ll).performClick();
        Backend.settle();
        user = (UserFragment) main.getSupportFragmentManager().findFragmentByTag("main_tab_user");
        View tab = user.getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.user_login_tv).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.user_info_ll).getVisibility());

        // The tab is read right after the login without being rebuilt, so it must follow the login
        // while it is open.
        Backend.login("13800000000", "123456");
        assertEquals(View.VISIBLE, tab.findViewById(R.id.user_info_ll).getVisibility());
        assertEquals("小优", ((TextView) tab.findViewById(R.id.user_name_tv)).getText().toString());
        // This is the same balance of 128.50 that the earnings screen shows as ¥128.50.
        assertEquals("余额：128.50", ((TextView) tab.findViewById(R.id.user_balance_tv)).getText().toString());
        tab.findViewById(R.id.user_team_tv).performClick();
        assertEquals(MyTeamActivity.class.getName(), MainActivityTest.nextScreen(main).getComponent().getClassName());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Logout asks for confirmation first. Pressing the dialog's positive button is what clears
        // the token and the user.
        Backend.click(setting.findViewById(R.id.setting_exit_tv));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.settle();
        assertNull(AppPrefs.getToken());
        assertNull(AppPrefs.getUserInfo().getNickname());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.user_login_tv).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.user_info_ll).getVisibility());
    }

    @Test
    public void settingsSwitchesPersistAndClearingEmptiesTheCache() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With fresh preferences, the tkl switch starts on.
        assertTrue(AppPrefs.isShowTkl());
        // One tap goes to the tkl row and one to the clip switch itself, so both the row and the
        // switch toggle their setting. The link setting keeps its default, on.
        Backend.click(setting.findViewById(R.id.set_tkl_switch_rl));
        Backend.click(setting.findViewById(R.id.set_clip_switch_sw));
        assertFalse(AppPrefs.isShowTkl());
        assertFalse(AppPrefs.isShowClip());
        assertTrue(AppPrefs.isShowLink());

        // A 2048-byte file in the cache directory makes a fresh settings screen show the cache
        // size in kilobytes.
        FileOutputStream out = new FileOutputStream(new File(setting.getCacheDir(), "junk"));
        out.write(new byte[2048]);
        out.close();
        // A new activity reads the switches back from AppPrefs, which shows that the change
        // persisted.
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((android.widget.Switch) setting.findViewById(R.id.set_tkl_switch_sw)).isChecked());
        assertTrue(((TextView) setting.findViewById(R.id.setting_cache_tv)).getText().toString().endsWith("KB"));
        Backend.click(setting.findViewById(R.id.setting_clear_rl));
        // Clearing empties the cache, and the screen shows 0B at once with no settle.
        assertEquals("0B", ((TextView) setting.findViewById(R.id.setting_cache_tv)).getText().toString());
    }

    @Test
    public void aChangedPasswordMakesTheOldOneFail() throws Exception {
        Backend.login("13800000000", "123456");
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        ((EditText) modify.findViewById(R.id.form_first_et)).setText("123456");
        ((EditText) modify.findViewById(R.id.form_second_et)).setText("abcdef");
        ((EditText) modify.findViewById(R.id.form_third_et)).setText("abcdef");
        // The first field holds the current password 123456, and the next two hold the same new
        // password.
        Backend.click(modify.findViewById(R.id.form_submit_tv));
        Backend.settle();
        assertTrue(modify.isFinishing());

        // The changed password replaces the stored one, so the old password is now refused with
        // the same message as any wrong password.
        LoginActivity old = typeLogin("13800000000", "123456");
        Backend.settle();
        assertFalse(old.isFinishing());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        LoginActivity login = typeLogin("13800000000", "abcdef");
        Backend.settle();
        assertTrue(login.isFinishing());
    }
}
