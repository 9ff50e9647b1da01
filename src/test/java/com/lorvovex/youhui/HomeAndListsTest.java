/*
 * Drives the home tab, the category goods list, topics, the four activity pages and the ranking
 * tab against the local backend. Most checks read RecyclerView adapter counts after
 * Backend.settle, or count the server's request lines for one path with count. Row taps and
 * getChildAt need a prior Backend.layoutTall. Private state of a screen, such as its goods lists
 * or the ranking's remainingMillis, is read or set through reflection, so renaming those fields
 * breaks these tests. Several tests first set up MainActivity so that its start has cached the
 * init info and categories the other screens read.
 */
package com.lorvovex.youhui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvovex.youhui.activity.ActiveFashionActivity;
import com.lorvovex.youhui.activity.ActiveGoodActivity;
import com.lorvovex.youhui.activity.ActiveHighActivity;
import com.lorvovex.youhui.activity.ActiveNineActivity;
import com.lorvovex.youhui.activity.GoodsActivity;
import com.lorvovex.youhui.activity.MainActivity;
import com.lorvovex.youhui.activity.MoreGoodsActivity;
import com.lorvovex.youhui.activity.SearchActivity;
import com.lorvovex.youhui.activity.TaoBaoShareRecordActivity;
import com.lorvovex.youhui.activity.TopicActivity;
import com.lorvovex.youhui.cache.AppPrefs;
import com.lorvovex.youhui.fragment.RankingFragment;
import com.lorvovex.youhui.model.Category;
import com.lorvovex.youhui.model.Goods;
import com.lorvovex.youhui.util.DateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab, the goods list, topics, the activity pages and the ranking tab.
 */
public class HomeAndListsTest extends BackendTest {

    @Test
    public void theHomeTabShowsItsPartsPagesOnAndEachTapOpensItsScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle();
        // Rows only exist as children after layout, and the taps below go through getChildAt.
        Backend.layoutTall(main);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.home_banner_vp)).getAdapter().getCount());
        RecyclerView modules = (RecyclerView) main.findViewById(R.id.home_module_rv);
        RecyclerView categories = (RecyclerView) main.findViewById(R.id.home_category_rv);
        RecyclerView actives = (RecyclerView) main.findViewById(R.id.home_active_rv);
        assertEquals(4, modules.getAdapter().getItemCount());
        assertEquals(5, categories.getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.home_choice_rv)).getAdapter().getItemCount());
        RecyclerView list = (RecyclerView) main.findViewById(R.id.home_rv);
        // the header, 20 goods and the topic cell
        assertEquals(22, list.getAdapter().getItemCount());
        Backend.pull(main, R.id.refresh_srl, false);
        // One pull-up adds the next 20 goods: 22 + 20 = 42.
        assertEquals(42, list.getAdapter().getItemCount());

        // The list has grown since the last layout, so it is laid out again before its children
        // are tapped.
        Backend.layoutTall(main);
        categories.getChildAt(0).findViewById(R.id.root_ll).performClick();
        Intent category = MainActivityTest.nextScreen(main);
        assertEquals(GoodsActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("文体车品", ((Category) category.getSerializableExtra("data")).getName());

        modules.getChildAt(0).findViewById(R.id.image_iv).performClick();
        Intent module = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, module.getAction());
        assertEquals("shopapp://Item/fashion", module.getDataString());
        // the manifest leads the link to its activity page
        assertEquals(ActiveFashionActivity.class.getName(),
                main.getPackageManager().resolveActivity(module, 0).activityInfo.name);

        actives.getChildAt(0).findViewById(R.id.active_iv).performClick();
        assertEquals(MoreGoodsActivity.class.getName(), MainActivityTest.nextScreen(main).getComponent().getClassName());

        // The third laid-out row of the home list holds the topic image, whose intent must carry
        // topic id 1.
        list.getChildAt(2).findViewById(R.id.topic_iv).performClick();
        Intent topic = MainActivityTest.nextScreen(main);
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("1", topic.getStringExtra("data"));

        main.findViewById(R.id.home_search_tv).performClick();
        assertEquals(SearchActivity.class.getName(), MainActivityTest.nextScreen(main).getComponent().getClassName());
    }

    @Test
    public void theGoodsListSortsSwitchesColumnsAndPagesToItsEnd() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsActivity.class)
                .putExtra("data", new Category("0", "今日精选", "cate_icon/ic_category_choice.png"));
        GoodsActivity goods = Robolectric.buildActivity(GoodsActivity.class, intent).setup().get();
        Backend.settle();
        for (int pull = 0; pull < 4; pull++) {
            // The first page comes with setup, so the four pulls can add at most four more
            // requests.
            Backend.pull(goods, R.id.refresh_sr, false);
        }
        // pages of 20, 20 and 8, then the empty page that ends the list
        assertEquals(4, count("Item/index"));

        int column = AppPrefs.getListColumn();
        Backend.click(goods.findViewById(R.id.change_style_iv));
        // The column count switches between 1 and 2, so 3 - column is the other value: 2 becomes 1
        // and 1 becomes 2.
        assertEquals(3 - column, AppPrefs.getListColumn());

        Backend.click(goods.findViewById(R.id.sort_sales_ll));
        Backend.settle();
        // The newest request of any path must carry the sale sort field.
        assertTrue(server.requests.get(server.requests.size() - 1).contains("sort_field=sale"));
        RecyclerView list = (RecyclerView) goods.findViewById(R.id.goods_rv);
        Backend.layoutTall(goods);
        String first = ((TextView) list.getChildAt(0).findViewById(R.id.goods_sale_num_tv)).getText().toString();
        String second = ((TextView) list.getChildAt(1).findViewById(R.id.goods_sale_num_tv)).getText().toString();
        // The first row's sale number must not be below the second's.
        assertTrue(first + " before " + second, Integer.parseInt(first.replaceAll("\\\\D", "")) >= Integer.parseInt(second.replaceAll("\\\\D", "")));
    }

    @Test
    public void aTopicShowsItsEndOnlyAfterTheLastPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class).putExtra("data", "1");
        TopicActivity topic = Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
        Backend.settle();
        RecyclerView list = (RecyclerView) topic.findViewById(R.id.topic_rv);
        // the header and the first 20 goods, no end footer yet
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals("清凉一夏的好物", ((TextView) topic.findViewById(R.id.topic_content_tv)).getText().toString());
        Backend.pull(topic, R.id.refresh_srl, false);
        // The second page brings the count from 21 to 27.
        assertEquals(27, list.getAdapter().getItemCount());
    }

    @Test
    public void eachActivityPageShowsItsGoods() throws Exception {
        // MainActivity is set up first so that its cached init info and categories exist before
        // the activity pages are built.
        Robolectric.buildActivity(MainActivity.class).setup();
        ActiveHighActivity high = Robolectric.buildActivity(ActiveHighActivity.class).setup().get();
        ActiveNineActivity nine = Robolectric.buildActivity(ActiveNineActivity.class).setup().get();
        ActiveGoodActivity good = Robolectric.buildActivity(ActiveGoodActivity.class).setup().get();
        ActiveFashionActivity fashion = Robolectric.buildActivity(ActiveFashionActivity.class).setup().get();
        Backend.settle();
        assertTrue(((RecyclerView) high.findViewById(R.id.active_rv)).getAdapter().getItemCount() > 20);
        assertTrue(((RecyclerView) nine.findViewById(R.id.active_rv)).getAdapter().getItemCount() > 20);
        assertTrue(((RecyclerView) good.findViewById(R.id.active_rv)).getAdapter().getItemCount() > 10);
        assertEquals(2, ((ViewPager) fashion.findViewById(R.id.content_vp)).getAdapter().getCount());
        // the two pages hold all their goods (26 and 13), each between a header and an end row
        ViewPager pages = (ViewPager) fashion.findViewById(R.id.content_vp);
        int rows = 0;
        for (int i = 0; i < pages.getChildCount(); i++) {
            rows += ((RecyclerView) pages.getChildAt(i).findViewById(R.id.active_rv)).getAdapter().getItemCount();
        }
        // The two pages together give 26 + 13 + 4 = 43 rows.
        assertEquals(26 + 13 + 4, rows);
        // Request lines are the path, a space and the parameters, so the poster image fetch
        // without parameters appears as files/poster1.png {}.
        assertTrue(server.requests.toString(), server.requests.contains("files/poster1.png {}"));
    }

    @Test
    public void theRankingCountsDownShowsPlatformPricesAndReloadsOnceAtZero() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle();
        Backend.layoutTall(main);
        ((RecyclerView) main.findViewById(R.id.main_bottom_menu_rv)).getChildAt(2).findViewById(R.id.tab_home_ll).performClick();
        Backend.settle();
        RankingFragment ranking = (RankingFragment) main.getSupportFragmentManager().findFragmentByTag("main_tab_article");
        Backend.layoutTall(main);
        RecyclerView list = (RecyclerView) ranking.getView().findViewById(R.id.goods_rv);
        // the best-selling goods of the "hot" special
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.goods_title_tv)).getText().toString().contains("47号"));
        String platformPrice = ((TextView) list.getChildAt(0).findViewById(R.id.goods_platform_price_tv)).getText().toString();
        assertTrue(platformPrice, platformPrice.matches("(淘宝|天猫|京东|拼团)价.*"));
        String shown = ((TextView) ranking.getView().findViewById(R.id.cut_down_tv)).getText().toString();
        // The countdown is shown as minutes and seconds, and it starts within the final hour.
        assertTrue(shown, shown.startsWith("59:"));

        // Settling again first means no earlier Item/special request is still pending when before
        // is taken.
        Backend.settle();
        int before = count("Item/special");
        Field remaining = RankingFragment.class.getDeclaredField("remainingMillis");
        remaining.setAccessible(true);
        // Setting the private remainingMillis to 5 and waiting 100 ms lets the countdown reach
        // zero; exactly one more Item/special request must follow, not one per tick.
        remaining.setLong(ranking, 5);
        Thread.sleep(100);
        Backend.settle();
        assertEquals(before + 1, count("Item/special"));
    }

    @Test
    public void durationsShowTenthsAndYesterdayIsTheCalendarDayBefore() {
        // 45 ms is under a tenth of a second, so it shows as 00:00.0; 65432 ms is 65.4 s, which is
        // 1 minute 5.4 s, shown as 01:05.4.
        assertEquals("00:00.0", DateUtils.formatShortDuration(45L));
        assertEquals("01:05.4", DateUtils.formatShortDuration(65432L));
        // 3723000 ms is 3723 s, which is 1 h 2 min 3 s, so the long form adds the hour field.
        assertEquals("1:02:03.0", DateUtils.formatLongDuration(3723000L));
        // isYesterday takes epoch seconds as text, so now is in seconds, and one day back is now -
        // 86400.
        long now = System.currentTimeMillis() / 1000;
        assertTrue(DateUtils.isYesterday(String.valueOf(now - 86400)));
        assertFalse(DateUtils.isYesterday(String.valueOf(now)));
        assertFalse(DateUtils.isYesterday(String.valueOf(now - 2 * 86400)));
    }

    private static Intent category() {
        return new Intent(RuntimeEnvironment.getApplication(), GoodsActivity.class)
                .putExtra("data", new Category("0", "今日精选", "cate_icon/ic_category_choice.png"));
    }

    private static Intent topic() {
        return new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class).putExtra("data", "1");
    }

    @SuppressWarnings("unchecked")
    private static List<Goods> list(Object screen, String listField) throws Exception {
        // getDeclaredField only finds fields declared on the screen's own class, not on a
        // superclass.
        Field list = screen.getClass().getDeclaredField(listField);
        list.setAccessible(true);
        // The unchecked cast assumes the field holds Goods; a different element type only fails
        // later, when an element is read.
        return (List<Goods>) list.get(screen);
    }

    @Test
    public void aPageThatFailedIsAskedForAgain() throws Exception {
        // the start keeps the categories that the 9.9 page shows
        Robolectric.buildActivity(MainActivity.class).setup();
        // Each row holds the screen, the id of its refresh layout, and the path its pages are
        // requested on.
        Object[][] screens = {
                {Robolectric.buildActivity(GoodsActivity.class, category()).setup().get(), R.id.refresh_sr, "Item/index"},
                {Robolectric.buildActivity(ActiveHighActivity.class).setup().get(), R.id.refresh_srl, "Item/highCoupon"},
                {Robolectric.buildActivity(ActiveNineActivity.class).setup().get(), R.id.refresh_srl, "Item/nineNine"},
                {Robolectric.buildActivity(ActiveGoodActivity.class).setup().get(), R.id.refresh_srl, "Item/good"},
                {Robolectric.buildActivity(TopicActivity.class, topic()).setup().get(), R.id.refresh_srl, "Topic/detail"}};
        Backend.settle();
        for (Object[] screen : screens) {
            // Screens are checked one at a time, since each check stops and restarts the same
            // server.
            assertAFailedPageIsAskedForAgain((Activity) screen[0], (int) screen[1], (String) screen[2]);
        }
    }

    @Test
    public void aPullUpNearTheEndAsksForOnePage() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Backend.settle();
        ActiveHighActivity high = Robolectric.buildActivity(ActiveHighActivity.class).setup().get();
        ActiveNineActivity nine = Robolectric.buildActivity(ActiveNineActivity.class).setup().get();
        Backend.settle();
        // Each screen must send exactly one page request for one pull-up, even though the list is
        // also nearing its end.
        assertEquals(1, requestsOfOnePullUp(high, R.id.refresh_srl, "Item/highCoupon"));
        assertEquals(1, requestsOfOnePullUp(nine, R.id.refresh_srl, "Item/nineNine"));
    }

    @Test
    public void aReplyToARequestThatWasReplacedIsDropped() throws Exception {
        GoodsActivity goods;
        ActiveHighActivity high;
        // the stand-in answers once the choices are made
        synchronized (server) {
            // a sort chosen while the first page is on its way
            goods = Robolectric.buildActivity(GoodsActivity.class, category()).setup().get();
            goods.findViewById(R.id.sort_sales_ll).performClick();
            // the other tab chosen while the first page of the first is on its way
            high = Robolectric.buildActivity(ActiveHighActivity.class).setup().get();
            high.findViewById(R.id.select_amount_rl).performClick();
        }
        Backend.settle();
        // the best sellers first, page after page
        List<Goods> sorted = list(goods, "goodsList");
        for (int i = 1; i < sorted.size(); i++) {
            // Sale numbers must never rise across everything loaded, so no page sorted the old way
            // was kept; parseInt fails the test if a sale number is not an integer.
            assertTrue(Integer.parseInt(sorted.get(i - 1).getSale_num()) >= Integer.parseInt(sorted.get(i).getSale_num()));
        }
        // The tab chosen first keeps exactly 20 items, and the other tab must hold at least one
        // full page.
        assertEquals(20, list(high, "rateItems").size());
        assertTrue(list(high, "moneyItems").size() >= 20);
    }

    @Test
    public void emptyRepliesEndTheListsWithoutAFailure() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Backend.settle();
        // The server returned here is started apart from the test's own server, so it is stopped
        // in finally even when an assertion fails.
        HttpServer empty = Backend.answering("null");
        List<String> failures = Backend.callbackFailures();
        try {
            ActiveGoodActivity good = Robolectric.buildActivity(ActiveGoodActivity.class).setup().get();
            Robolectric.buildActivity(ActiveNineActivity.class).setup();
            ActiveHighActivity high = Robolectric.buildActivity(ActiveHighActivity.class).setup().get();
            TopicActivity topic = Robolectric.buildActivity(TopicActivity.class, topic()).setup().get();
            // the records are asked for with a token
            AppPrefs.saveToken("t");
            Robolectric.buildActivity(TaoBaoShareRecordActivity.class).setup();
            Backend.settle();
            // An empty list prints as [], so this passes only if no callback reported a failure.
            assertEquals("[]", failures.toString());
            // the header and the end footer
            assertEquals(2, ((RecyclerView) good.findViewById(R.id.active_rv)).getAdapter().getItemCount());
            assertEquals(2, ((RecyclerView) topic.findViewById(R.id.topic_rv)).getAdapter().getItemCount());
            // and a refresh starts again from them
            Backend.pull(high, R.id.refresh_srl, true);
            assertEquals("[]", failures.toString());
        } finally {
            // stop(0) closes the server at once instead of waiting for open exchanges to finish.
            empty.stop(0);
        }
    }
}
