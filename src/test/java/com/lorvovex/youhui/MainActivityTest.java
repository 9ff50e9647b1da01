/*
 * Checks the main screen: its four bottom tabs, the cached start data, the upgrade download, the
 * launch jumps carried in type and content extras, the clipboard offer and leaving on a second
 * back press. Dialogs are taken from ShadowDialog and started intents from the activity's shadow,
 * and nextScreen skips intents that name no component. One test runs its own BackendServer over a
 * temporary folder that holds only data.json, so the apk download is refused.
 */
package com.lorvovex.youhui;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvovex.youhui.activity.MainActivity;
import com.lorvovex.youhui.activity.MoreGoodsActivity;
import com.lorvovex.youhui.activity.WebViewActivity;
import com.lorvovex.youhui.cache.AppPrefs;
import com.lorvovex.youhui.fragment.HomeFragment;
import com.lorvovex.youhui.fragment.PDDFragment;
import com.lorvovex.youhui.fragment.RankingFragment;
import com.lorvovex.youhui.fragment.UserFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends BackendTest {

    /**
     * An exact 1080 by 1920 measure and layout gives the menu RecyclerView real children for
     * getChildCount and getChildAt.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void startsWithFourTabsAndSwitchesBetweenThem() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Backend.settle();
        RecyclerView menu = (RecyclerView) activity.findViewById(R.id.main_bottom_menu_rv);
        layout(activity.getWindow().getDecorView());
        assertEquals(4, menu.getChildCount());
        String[] names = {"首页", "拼多多", "限时疯抢", "我的"};
        Class<?>[] tabs = {HomeFragment.class, PDDFragment.class, RankingFragment.class, UserFragment.class};
        // Going from the last tab down to the first leaves the home tab shown, which the checks
        // after the loop read.
        for (int i = 3; i >= 0; i--) {
            View item = menu.getChildAt(i);
            assertEquals(names[i], ((TextView) item.findViewById(R.id.bottom_menu_tv)).getText().toString());
            item.findViewById(R.id.tab_home_ll).performClick();
            Backend.settle();
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // After each tap, only the fragment of the tapped tab's class may be visible;
                // every other fragment must be hidden.
                assertEquals(tabs[i].isInstance(fragment), fragment.isVisible());
            }
        }
        // The cast assumes the first fragment the manager lists is the HomeFragment.
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = (RecyclerView) home.getView().findViewById(R.id.home_rv);
        assertTrue(list.getAdapter().getItemCount() > 20);
        // the start cached the init config and the default categories
        assertEquals("25", AppPrefs.getInitInfo().getSettle_account_days());
        assertTrue(AppPrefs.getCategoryJson().contains("今日精选"));
    }

    @Test
    public void anUpgradeDownloadsTheApkAndOpensItForInstall() throws Exception {
        // The permission is granted up front, so the positive button goes straight to the
        // download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.settle();
        Intent install = shadowOf(activity).getNextStartedActivity();
        // Intents without ACTION_VIEW are skipped; the install intent must use a content URI
        // rather than a file path.
        while (install != null && !Intent.ACTION_VIEW.equals(install.getAction())) {
            install = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("content", install.getData().getScheme());
        File apk = new File(Environment.getExternalStorageDirectory(), "/shopapp/apk/shopapp.apk");
        // The downloaded apk must be exactly as long as the file the backend serves, so a partial
        // download fails.
        assertEquals(new File("stubs/backend/files/shopapp.apk").length(), apk.length());
    }

    @Test
    public void aDownloadThatTheServerRefusesIsReportedAsFailed() throws Exception {
        // a stand-in without its files
        File bare = Files.createTempDirectory("backend").toFile();
        // Only data.json is copied into the temporary folder, so the server has the API data but
        // none of the files.
        Files.copy(new File("stubs/backend/data.json").toPath(), new File(bare, "data.json").toPath());
        BackendServer noFiles = new BackendServer(bare);
        // The app is pointed at this server through the shopapp.api property, set to the address
        // that start returns.
        System.setProperty("shopapp.api", noFiles.start(0));
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Robolectric.buildActivity(MainActivity.class).setup();
            Backend.settle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Backend.settle();
            assertEquals("下载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        } finally {
            // Stopped in finally so the server does not outlive a failed assertion.
            noFiles.stop();
        }
    }

    /** The next screen the activity opened, past the permission requests. */
    static Intent nextScreen(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null when no started intent names a component.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    @Test
    public void launchJumpsOpenTheirTargets() throws Exception {
        Intent more = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("type", "4").putExtra("content", "100001,100002");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, more).setup().get();
        // The type 4 extra with a list of goods ids must lead to MoreGoodsActivity.
        assertEquals(MoreGoodsActivity.class.getName(), nextScreen(activity).getComponent().getClassName());

        Intent ranking = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("type", "3").putExtra("content", "shopapp://Item/special");
        activity = Robolectric.buildActivity(MainActivity.class, ranking).setup().get();
        Backend.settle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The type 3 extra with the special link must leave only the RankingFragment visible.
            assertEquals(fragment instanceof RankingFragment, fragment.isVisible());
        }

        Intent web = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("type", "2").putExtra("content", "https://example.com/page");
        activity = Robolectric.buildActivity(MainActivity.class, web).setup().get();
        Intent started = nextScreen(activity);
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.com/page", started.getStringExtra("url"));

        // a Taobao link opens the trade page, signed out too
        Intent trade = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("type", "2").putExtra("content", "https://s.click.taobao.com/t?e=1");
        activity = Robolectric.buildActivity(MainActivity.class, trade).setup().get();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The trade link is opened as a plain ACTION_VIEW on the same URL, not in WebViewActivity.
        while (!Intent.ACTION_VIEW.equals(open.getAction())) {
            open = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("https://s.click.taobao.com/t?e=1", open.getDataString());
    }

    @Test
    public void copiedTextIsOfferedOnceOnResume() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is filled before setup, so the offer dialog appears during the first
        // resume.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "蓝牙耳机 4号"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        Backend.click(offer.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent search = nextScreen(controller.get());
        assertEquals("蓝牙耳机 4号", search.getStringExtra("key"));
        controller.pause().resume();
        // After pause and resume the latest dialog is still the same object, so the same copied
        // text is not offered twice.
        assertTrue(ShadowDialog.getLatestDialog() == offer);
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press must not finish the activity; only a second one does.
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
