/*
 * Runs SearchActivity against the backend. It checks a keyword search on each platform tab by the
 * source prefix of each price label, the history and hot-word flow layouts, the request to
 * items/search.json with its empty state, the sales sort and the rate sort shown only when signed
 * in, the local search that opens LocalSearchGoodsDetailsActivity, and two taps made while one
 * search is still on its way. search types a keyword, clicks the button and settles; results lays
 * the screen out and returns the goods list; sources joins the first two characters of each
 * visible price label.
 */
package com.lorvovex.youhui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvovex.youhui.activity.LocalSearchGoodsDetailsActivity;
import com.lorvovex.youhui.activity.MainActivity;
import com.lorvovex.youhui.activity.SearchActivity;
import com.lorvovex.youhui.model.Goods;
import com.lorvovex.youhui.ui.widget.FlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Search on each platform tab, its sorts, history, empty state and the local search.
 */
public class SearchTest extends BackendTest {
    @Before
    public void setUp() throws Exception {
        // the start caches the init config the search screen reads
        Robolectric.buildActivity(MainActivity.class).setup();
        Backend.settle();
    }

    private static SearchActivity search(String keyword) throws InterruptedException {
        // Each call builds a new activity, so earlier searches carry over only through what the
        // screen stores, as the history check relies on.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_et)).setText(keyword);
        Backend.click(search.findViewById(R.id.search_btn));
        Backend.settle();
        return search;
    }

    private static RecyclerView results(SearchActivity search) {
        Backend.layoutTall(search);
        return (RecyclerView) search.findViewById(R.id.goods_rv);
    }

    /**
     * Children without goods_platform_price_tv are skipped. substring(0, 2) takes the
     * two-character platform label, and the labels are joined by single spaces and trimmed, so two
     * rows give "淘宝 天猫". A label shorter than two characters would throw
     * StringIndexOutOfBoundsException.
     */
    private static String sources(SearchActivity search) {
        RecyclerView list = results(search);
        StringBuilder sources = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView price = (TextView) list.getChildAt(i).findViewById(R.id.goods_platform_price_tv);
            if (price != null) {
                sources.append(price.getText().toString().substring(0, 2)).append(' ');
            }
        }
        return sources.toString().trim();
    }

    @Test
    public void aKeywordFindsGoodsOnEachPlatformTabAndIsKeptInTheHistory() throws Exception {
        // The default tab shows goods from two sources; each tab click requests again and replaces
        // the rows with that platform's goods alone.
        SearchActivity search = search("连衣裙");
        assertEquals("淘宝 天猫", sources(search));
        Backend.click(search.findViewById(R.id.search_jd_ll));
        Backend.settle();
        assertEquals("京东", sources(search));
        Backend.click(search.findViewById(R.id.search_pdd_ll));
        Backend.settle();
        assertEquals("拼团", sources(search));

        // A fresh activity shows the stored history with the keyword as its first chip, next to
        // three hot words.
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        FlowLayout history = (FlowLayout) search.findViewById(R.id.search_history_fl);
        assertEquals("连衣裙", ((TextView) history.getChildAt(0)).getText().toString());
        assertEquals(3, ((FlowLayout) search.findViewById(R.id.search_hot_fl)).getChildCount());
        // Clearing hides the history section at once and also removes the stored history, so the
        // next activity shows zero chips.
        Backend.click(search.findViewById(R.id.history_clear));
        assertEquals(View.GONE, search.findViewById(R.id.search_history_ll).getVisibility());
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(0, ((FlowLayout) search.findViewById(R.id.search_history_fl)).getChildCount());
    }

    @Test
    public void anEmptyAppPageFallsBackToAllAndAnEmptyResultShowsTheEmptyState() throws Exception {
        SearchActivity search = search("保温杯 3号");
        // server.requests records request paths in order, and the last one must be the
        // items/search.json request that the test name calls the fallback after an empty app page.
        assertTrue(server.requests.get(server.requests.size() - 1).startsWith("items/search.json"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_ll).getVisibility());
        Backend.click(search.findViewById(R.id.search_jd_ll));
        Backend.settle();
        assertEquals("京东", sources(search));
        // The JD tab brings goods and hides empty_ll, so the empty state does not stay on after a
        // later search finds results.
        assertEquals(View.GONE, search.findViewById(R.id.empty_ll).getVisibility());
    }

    @Test
    public void sortsOrderTheResultsAndTheRateSortIsForPromotersOnly() throws Exception {
        SearchActivity search = search("号");
        assertEquals(View.GONE, search.findViewById(R.id.sort_rate_ll).getVisibility());
        Backend.click(search.findViewById(R.id.sort_sales_ll));
        Backend.settle();
        RecyclerView list = results(search);
        // Starting from MAX_VALUE lets the first row pass. replaceAll strips every non-digit, so a
        // label reading "sold 1,234" becomes 1234, and each following row must not exceed the one
        // before it. Five laid-out rows are needed, and a label with no digits would make parseInt
        // throw.
        int last = Integer.MAX_VALUE;
        for (int i = 0; i < 5; i++) {
            String sales = ((TextView) list.getChildAt(i).findViewById(R.id.goods_sale_num_tv)).getText().toString().replaceAll("\\D", "");
            assertTrue(Integer.parseInt(sales) <= last);
            last = Integer.parseInt(sales);
        }
        Backend.login("13800000000", "123456");
        search = search("号");
        assertEquals(View.VISIBLE, search.findViewById(R.id.sort_rate_ll).getVisibility());
    }

    @Test
    public void theLocalSearchFindsGoodsThatOpenTheirOwnDetails() throws Exception {
        Backend.login("13800000000", "123456");
        SearchActivity search = search("面膜");
        // The "all" tab's request goes to items/search.json; its first row opens
        // LocalSearchGoodsDetailsActivity with local_search "1", and the details title must equal
        // that goods' title.
        Backend.click(search.findViewById(R.id.search_all_ll));
        Backend.settle();
        assertTrue(server.requests.get(server.requests.size() - 1).startsWith("items/search.json"));
        RecyclerView list = results(search);
        list.getChildAt(0).findViewById(R.id.root_ll).performClick();
        Intent details = MainActivityTest.nextScreen(search);
        assertEquals(LocalSearchGoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        Goods goods = (Goods) details.getSerializableExtra("data");
        assertEquals("1", goods.getLocal_search());
        LocalSearchGoodsDetailsActivity page = Robolectric.buildActivity(LocalSearchGoodsDetailsActivity.class, details).setup().get();
        assertEquals(goods.getTitle(), ((TextView) page.findViewById(R.id.goods_details_title)).getText().toString());
    }

    @Test
    public void aPlatformChosenWhileASearchIsOnItsWayShowsOnlyItsOwnGoods() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_et)).setText("连衣裙");
        // the stand-in answers once both are asked
        synchronized (server) {
            Backend.click(search.findViewById(R.id.search_btn));
            Backend.click(search.findViewById(R.id.search_jd_ll));
        }
        Backend.settle();
        assertEquals("京东", sources(search));
    }
}
