/*
 * Exercises the PDD tab of MainActivity. It covers topic paging and filtering, opening a topic's
 * goods, the mall preview and share strip, the invite dialog shown to a second account, a topic
 * share that copies a link or writes a card to external storage, the failure path with the server
 * stopped, and a "null" response body. pddTab builds the host, taps the second bottom menu entry
 * and lays it out, and view reaches the tab's fragment by the tag "main_tab_pdd". Tests go through
 * these helpers before reading the tab. firstTopicsSharePlatforms is called again before each new
 * share click.
 */
package com.lorvovex.youhui;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvovex.youhui.activity.MainActivity;
import com.lorvovex.youhui.activity.PddMallWebViewActivity;
import com.lorvovex.youhui.activity.PddTopicGoodsActivity;
import com.lorvovex.youhui.activity.ShareAppActivity;
import com.lorvovex.youhui.fragment.PDDFragment;
import com.lorvovex.youhui.model.TopicSummary;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The PDD tab: topics, the user's mall, the invite dialog and the topic share card.
 */
public class PddTabTest extends BackendTest {

    /**
     * This taps the second bottom menu entry only after a first layout, because before that the
     * menu has no children. The second settle and layout let the tab's first page arrive and its
     * rows become children before callers index them.
     */
    private static MainActivity pddTab() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle();
        Backend.layoutTall(main);
        ((RecyclerView) main.findViewById(R.id.main_bottom_menu_rv)).getChildAt(1).findViewById(R.id.tab_home_ll).performClick();
        Backend.settle();
        Backend.layoutTall(main);
        return main;
    }

    private static View view(MainActivity main) {
        // Callers must have shown the tab first: before that findFragmentByTag returns null and
        // getView throws a NullPointerException.
        return main.getSupportFragmentManager().findFragmentByTag("main_tab_pdd").getView();
    }

    /** Opens the share layer of the first topic and returns its platforms. */
    private static RecyclerView firstTopicsSharePlatforms(MainActivity main) {
        RecyclerView list = (RecyclerView) view(main).findViewById(R.id.list_rv);
        // Child 1 is the first topic because child 0 is the header; the row is laid out again
        // after the click before its platform list is read from it.
        list.getChildAt(1).findViewById(R.id.pdd_topic_share_iv).performClick();
        Backend.layoutTall(main);
        return (RecyclerView) list.getChildAt(1).findViewById(R.id.pdd_topic_share_platform_rv);
    }

    @Test
    public void theTabListsTopicsOfSixGoodsOrMorePagesOnAndATopicOpensItsGoods() throws Exception {
        MainActivity main = pddTab();
        RecyclerView list = (RecyclerView) view(main).findViewById(R.id.list_rv);
        // the header and topics 1-25 less the eight of four goods: the list asked for its second,
        // short page as it neared the end of the first, and stops there
        assertEquals(18, list.getAdapter().getItemCount());
        Backend.pull(main, R.id.refresh_srl, false);
        assertEquals(18, list.getAdapter().getItemCount());
        assertEquals(2, count("Pdd/getTopicList"));

        Backend.layoutTall(main);
        // The first topic shown is topic "1", so the filtering keeps the server's order.
        list.getChildAt(1).findViewById(R.id.root_ll).performClick();
        Intent topic = MainActivityTest.nextScreen(main);
        assertEquals(PddTopicGoodsActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("1", ((TopicSummary) topic.getSerializableExtra("data")).getTopic_id());
        // The tab itself loaded signed out; the login comes only before the goods screen is built.
        Backend.login("13800000000", "123456");
        PddTopicGoodsActivity goods = Robolectric.buildActivity(PddTopicGoodsActivity.class, topic).setup().get();
        Backend.settle();
        // the cover, six goods and the end footer
        RecyclerView rows = (RecyclerView) goods.findViewById(R.id.list_rv);
        // 1 cover + 6 goods + 1 footer = 8, so the footer is child 7, and its text "没有更多了" says
        // that there is no more.
        assertEquals(8, rows.getAdapter().getItemCount());
        Backend.layoutTall(goods);
        assertEquals("没有更多了", ((TextView) rows.getChildAt(7).findViewById(R.id.footer_tv)).getText().toString());
    }

    @Test
    public void aPromoterPreviewsAndSharesTheMall_aLevelZeroUserIsInvited() throws Exception {
        Backend.login("13800000000", "123456");
        MainActivity main = pddTab();
        view(main).findViewById(R.id.pdd_mall_preview_tv).performClick();
        Intent mall = MainActivityTest.nextScreen(main);
        assertEquals(PddMallWebViewActivity.class.getName(), mall.getComponent().getClassName());
        // Only the suffix is checked because the host part of the url comes from the server's
        // address.
        assertTrue(mall.getStringExtra("url").endsWith("/files/mall.html"));

        // For this account the share button opens the in-page share strip rather than a dialog.
        view(main).findViewById(R.id.pdd_mall_share_tv).performClick();
        assertEquals(View.VISIBLE, view(main).findViewById(R.id.share_ll).getVisibility());
        Backend.layoutTall(main);
        RecyclerView platforms = (RecyclerView) view(main).findViewById(R.id.share_platform_rv);
        // Platform 0 needs the app that later tests install as com.tencent.mm; without it the
        // click ends in the not-installed toast.
        platforms.getChildAt(0).findViewById(R.id.root_ll).performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        // After switching to the second account, which the test name calls level zero, the same
        // button shows an AlertDialog whose share button leads to ShareAppActivity.
        Backend.login("13700000000", "123456");
        view(main).findViewById(R.id.pdd_mall_share_tv).performClick();
        AlertDialog invite = (AlertDialog) ShadowDialog.getLatestDialog();
        invite.findViewById(R.id.share_tv).performClick();
        assertEquals(ShareAppActivity.class.getName(), MainActivityTest.nextScreen(main).getComponent().getClassName());
    }

    @Test
    public void aTopicShareCopiesItsLinkOrDrawsACardWithItsGoodsAndHandsItOn() throws Exception {
        // Storage is granted up front because the card is written under shopmate/save on external
        // storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Backend.login("13800000000", "123456");
        MainActivity main = pddTab();
        RecyclerView platforms = firstTopicsSharePlatforms(main);
        // Of the four platforms, the last one copies the topic's link; the link ends with
        // topic_id=1, the id of the first topic.
        assertEquals(4, platforms.getAdapter().getItemCount());
        platforms.getChildAt(3).findViewById(R.id.root_ll).performClick();
        Backend.settle();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.endsWith("/files/page.html?topic_id=1"));

        // The share layer is opened again before the next platform is clicked.
        platforms = firstTopicsSharePlatforms(main);
        platforms.getChildAt(0).findViewById(R.id.root_ll).performClick();
        // waitFor polls until the toast appears, and only then is the directory read; exactly one
        // non-empty card file must be there.
        Backend.waitFor(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        File[] cards = new File(android.os.Environment.getExternalStorageDirectory(), "shopmate/save").listFiles();
        assertEquals(1, cards.length);
        assertTrue(cards[0].length() > 0);
    }

    @Test
    public void aTopicShareThatFailsEndsItsProgressAndSaysWhy() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Backend.login("13800000000", "123456");
        MainActivity main = pddTab();
        RecyclerView platforms = firstTopicsSharePlatforms(main);
        // The server is stopped before the click so the share's requests fail, and it is restarted
        // once the failure has settled.
        server.stop();
        platforms.getChildAt(0).findViewById(R.id.root_ll).performClick();
        Backend.settle();
        Backend.restart(server);
        // Every ProgressDialog that was shown must be closed, and the last toast "网络异常" reports
        // the network error.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyTopicListLeavesTheTabEmpty() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle();
        Backend.layoutTall(main);
        // The HttpServer from Backend.answering gets the body "null", and the finally block stops
        // it with no delay whatever the outcome; the list from Backend.callbackFailures, printed
        // as "[]", must stay empty.
        HttpServer empty = Backend.answering("null");
        List<String> failures = Backend.callbackFailures();
        try {
            ((RecyclerView) main.findViewById(R.id.main_bottom_menu_rv)).getChildAt(1).findViewById(R.id.tab_home_ll).performClick();
            Backend.settle();
            assertEquals("[]", failures.toString());
            // the header alone
            assertEquals(1, ((RecyclerView) view(main).findViewById(R.id.list_rv)).getAdapter().getItemCount());
        } finally {
            empty.stop(0);
        }
    }
}
