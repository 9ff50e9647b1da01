/*
 * Opens the goods detail screens for the jingdong, pinduoduo and app sources, each through the
 * intent that SourceHelper builds with an id extra, and checks what each screen shows and what it
 * opens. A detail is read from the screen after Backend.settle, and the next screen is found with
 * MainActivityTest.nextScreen, which skips intents that name no component. Views the list depends
 * on are laid out with Backend.layoutTall before getChildAt is used. Two tests also rely on
 * timing: a one-second wait for the countdown, and taps made inside a block synchronized on the
 * server.
 */
package com.lorvovex.youhui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lorvovex.youhui.activity.GoodsDetailsActivity;
import com.lorvovex.youhui.activity.GoodsDetailsWebViewActivity;
import com.lorvovex.youhui.activity.JDGoodsDetailsActivity;
import com.lorvovex.youhui.activity.LookHistoryActivity;
import com.lorvovex.youhui.activity.PDDGoodsDetailsActivity;
import com.lorvovex.youhui.activity.ShareActivity;
import com.lorvovex.youhui.activity.WebViewActivity;
import com.lorvovex.youhui.model.GoodsDetail;
import com.lorvovex.youhui.util.SourceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The details screens of each source, buying, the browse history and the web pages.
 */
public class DetailsTest extends BackendTest {

    /**
     * The id extra carries the goods number that the details screen of the chosen source loads.
     */
    private static Intent details(String source, String numIid) {
        return SourceHelper.createDetailsIntent(RuntimeEnvironment.getApplication(), source).putExtra("id", numIid);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void jdGoodsShowTheirDetailsAndOfferHistoryShareAndTheJdPage() throws Exception {
        Backend.login("13800000000", "123456");
        // setup() runs the activity through create, start and resume, so the detail request is
        // already sent when it returns.
        JDGoodsDetailsActivity jd = Robolectric.buildActivity(JDGoodsDetailsActivity.class, details("jingdong", "100003")).setup().get();
        Backend.settle();
        assertTrue(text(jd, R.id.goods_details_title).contains("保温杯 3号"));
        // the main picture and the two small ones
        assertEquals(3, ((ViewPager) jd.findViewById(R.id.goods_details_vp)).getAdapter().getCount());
        assertEquals(2, ((ViewFlipper) jd.findViewById(R.id.notice_vf)).getChildCount());

        // the header circles darken to black as the page scrolls
        ((NestedScrollView) jd.findViewById(R.id.scroll_nsv)).scrollTo(0, 300);
        int back = ((GradientDrawable) jd.findViewById(R.id.back_iv).getBackground()).getColor().getDefaultColor();
        // Masking with 0xFFFFFF drops the alpha byte, so only the colour itself is compared: a
        // half-transparent 0x80000000 still passes as black.
        assertEquals(0, back & 0xFFFFFF);
        // the recommend tab asks for the similar goods
        Backend.click(jd.findViewById(R.id.recommend_ll));
        Backend.settle();
        assertTrue(((RecyclerView) jd.findViewById(R.id.recommend_rv)).getAdapter().getItemCount() > 0);

        Backend.click(jd.findViewById(R.id.details_load_tv));
        Intent page = MainActivityTest.nextScreen(jd);
        assertEquals(GoodsDetailsWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://item.m.jd.com/product/100003.html", page.getStringExtra("url"));

        Backend.click(jd.findViewById(R.id.share_tv));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((android.view.ViewGroup) popup.getContentView()).getChildAt(0).performClick();
        Intent share = MainActivityTest.nextScreen(jd);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("100003", ((GoodsDetail) share.getSerializableExtra("data")).getNum_iid());

        Backend.click(jd.findViewById(R.id.record_ll));
        assertEquals(LookHistoryActivity.class.getName(), MainActivityTest.nextScreen(jd).getComponent().getClassName());
        // nextScreen only returns the intent, so the history screen is built separately to check
        // its rows.
        LookHistoryActivity history = Robolectric.buildActivity(LookHistoryActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) history.findViewById(R.id.list_rv);
        Backend.layoutTall(history);
        // the day row, then the goods
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue(((TextView) rows.getChildAt(1).findViewById(R.id.goods_title_tv)).getText().toString().contains("保温杯 3号"));
        // Child 0 is the day row, so child 1 is the goods row whose tap must reopen the JD details
        // screen.
        rows.getChildAt(1).findViewById(R.id.root_ll).performClick();
        assertEquals(JDGoodsDetailsActivity.class.getName(), MainActivityTest.nextScreen(history).getComponent().getClassName());
    }

    @Test
    public void pddGoodsOpenTheirPageReopenFromHistoryAndBuyInThePddApp() throws Exception {
        Backend.login("13800000000", "123456");
        PDDGoodsDetailsActivity pdd = Robolectric.buildActivity(PDDGoodsDetailsActivity.class, details("pinduoduo", "100004")).setup().get();
        Backend.settle();
        assertTrue(text(pdd, R.id.goods_details_title).contains("蓝牙耳机 4号"));
        // no recent buyers in its data
        assertEquals(View.GONE, pdd.findViewById(R.id.notice_vf).getVisibility());
        assertTrue(pdd.findViewById(R.id.pdd_details_load).isShown());
        Backend.click(pdd.findViewById(R.id.pdd_details_load));
        Intent page = MainActivityTest.nextScreen(pdd);
        assertEquals(GoodsDetailsWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://mobile.yangkeduo.com/goods.html?goods_id=100004", page.getStringExtra("url"));
        LookHistoryActivity history = Robolectric.buildActivity(LookHistoryActivity.class).setup().get();
        Backend.layoutTall(history);
        ((RecyclerView) history.findViewById(R.id.list_rv)).getChildAt(1).findViewById(R.id.root_ll).performClick();
        assertEquals(PDDGoodsDetailsActivity.class.getName(), MainActivityTest.nextScreen(history).getComponent().getClassName());

        PackageInfo app = new PackageInfo();
        app.packageName = "com.xunmeng.pinduoduo";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        Backend.click(pdd.findViewById(R.id.goods_details_buy_rl));
        Intent open = shadowOf(pdd).getNextStartedActivity();
        // Intents that name a component or are not ACTION_VIEW are skipped until the app link is
        // reached.
        while (open.getComponent() != null || !Intent.ACTION_VIEW.equals(open.getAction())) {
            open = shadowOf(pdd).getNextStartedActivity();
        }
        assertTrue(open.getDataString(), open.getDataString().startsWith("pinduoduo://com.xunmeng.pinduoduo/"));
    }

    @Test
    public void taobaoGoodsShowTheirDetailsAndBuyThroughTheTradePage() throws Exception {
        Backend.login("13800000000", "123456");
        GoodsDetailsActivity goods = Robolectric.buildActivity(GoodsDetailsActivity.class, details("app", "100001")).setup().get();
        Backend.settle();
        assertTrue(text(goods, R.id.goods_details_title).contains("连衣裙 1号"));
        assertEquals(2, ((RecyclerView) goods.findViewById(R.id.desc_images_rv)).getAdapter().getItemCount());
        assertTrue(((RecyclerView) goods.findViewById(R.id.recommend_rv)).getAdapter().getItemCount() > 0);
        goods.findViewById(R.id.buy_tv).performClick();
        Backend.settle();
        Intent trade = shadowOf(goods).getNextStartedActivity();
        // Screens opened by component are skipped; the trade page is the first intent without one,
        // and its data must end with the local page path for goods 100001.
        while (trade.getComponent() != null) {
            trade = shadowOf(goods).getNextStartedActivity();
        }
        assertTrue(trade.getDataString(), trade.getDataString().endsWith("/files/page.html?buy=100001"));
    }

    @Test
    public void theWebPagesLoadTheirUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "https://example.com/help").putExtra("showShare", true);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The shadow WebView records the last URL passed to it, which must be the url extra
        // unchanged.
        assertEquals("https://example.com/help", shadowOf((WebView) web.findViewById(R.id.web_wv)).getLastLoadedUrl());
        web.findViewById(R.id.web_share_tv).performClick();
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        // The share tap on this screen is checked through the clipboard, which must hold the page
        // URL.
        assertEquals("https://example.com/help", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aCouponEndingTodayCountsDownAgainWhenTheScreenComesBack() throws Exception {
        Backend.login("13800000000", "123456");
        ActivityController<?>[] screens = {
                Robolectric.buildActivity(JDGoodsDetailsActivity.class, details("jingdong", "100007")).setup(),
                Robolectric.buildActivity(PDDGoodsDetailsActivity.class, details("pinduoduo", "100008")).setup()};
        Backend.settle();
        for (ActivityController<?> screen : screens) {
            assertEquals("距优惠结束剩", text(screen.get(), R.id.end_tips_tv));
            // The text is read while the screen is stopped, and then more than a second passes, so
            // a countdown showing whole seconds must show a different value once the screen is
            // restarted and resumed.
            screen.pause().stop();
            String left = text(screen.get(), R.id.end_time_tv);
            Thread.sleep(1100);
            screen.restart().resume();
            Backend.settle();
            assertNotEquals(left, text(screen.get(), R.id.end_time_tv));
            // Each controller is destroyed after its check, so the next screen's countdown is the
            // only one still running.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void aLevelZeroTapOnTheRewardWaitsForTheDetail() throws Exception {
        Backend.login("13700000000", "123456");
        JDGoodsDetailsActivity jd;
        PDDGoodsDetailsActivity pdd;
        // the stand-in answers after the taps
        synchronized (server) {
            jd = Robolectric.buildActivity(JDGoodsDetailsActivity.class, details("jingdong", "100003")).setup().get();
            jd.findViewById(R.id.level_explain_rl).performClick();
            pdd = Robolectric.buildActivity(PDDGoodsDetailsActivity.class, details("pinduoduo", "100004")).setup().get();
            pdd.findViewById(R.id.profit_layout).performClick();
        }
        Backend.settle();
        for (android.app.Activity screen : new android.app.Activity[]{jd, pdd}) {
            // After settling, the same view is tapped again, and the latest dialog must now show
            // the amount from the loaded detail: 1.61 on the JD screen and 0.92 on the PDD screen.
            Backend.click(screen.findViewById(screen == jd ? R.id.level_explain_rl : R.id.profit_layout));
            String explained = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.profit_explain_content_tv)).getText().toString();
            assertTrue(explained, explained.contains(screen == jd ? "1.61" : "0.92"));
        }
    }
}
