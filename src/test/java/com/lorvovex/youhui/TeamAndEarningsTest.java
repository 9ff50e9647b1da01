/*
 * Drives the team, team-member, earnings, order and withdrawal-account screens under Robolectric
 * against the local backend. Every test signs in through Backend.login first, except the
 * signed-out case. Each test builds activities in the order a user would reach them and calls
 * Backend.settle after each action that sends a request. It then reads counts from RecyclerView
 * adapters and texts from bound rows. showAll gives a list a very tall layout, so every row it
 * holds is bound before rows are read by position.
 */
package com.lorvovex.youhui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvovex.youhui.activity.GeneralizeProfitActivity;
import com.lorvovex.youhui.activity.LoginActivity;
import com.lorvovex.youhui.activity.MyTeamActivity;
import com.lorvovex.youhui.activity.MyTeamMemberActivity;
import com.lorvovex.youhui.activity.OrderActivity;
import com.lorvovex.youhui.activity.WithdrawAccountActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My team, its members, the earnings screen with its records and withdrawal, and the orders.
 */
public class TeamAndEarningsTest extends BackendTest {

    /** Lays the list out tall enough for every row to bind, as scrolling to its end would. */
    static void showAll(RecyclerView list) throws InterruptedException {
        // A height of 100000 pixels exceeds any of these lists, so every item gets a child view
        // and getChildAt(i) can be read for each row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        // Settling afterwards lets a page load finish when it was started by reaching the list's
        // end. The income records go from 20 to 24 rows this way.
        Backend.settle();
    }

    @Test
    public void signedOutTheTeamScreenSendsToLoginAndStops() {
        MyTeamActivity team = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        // Without a session, the screen finishes itself during setup instead of loading. The
        // intent it starts carries the type "team".
        assertTrue(team.isFinishing());
        Intent login = MainActivityTest.nextScreen(team);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("team", login.getStringExtra("type"));
    }

    @Test
    public void theTeamShowsItsFiguresAndMembersPagedToTheEndAndFiltered() throws Exception {
        Backend.login("13800000000", "123456");
        MyTeamActivity team = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        Backend.settle();
        assertEquals("23", ((TextView) team.findViewById(R.id.direct_num_tv)).getText().toString());
        assertEquals("4", ((TextView) team.findViewById(R.id.indirect_num_tv)).getText().toString());
        assertEquals("27", ((TextView) team.findViewById(R.id.total_num_tv)).getText().toString());

        MyTeamMemberActivity members = Robolectric.buildActivity(MyTeamMemberActivity.class).setup().get();
        Backend.settle();
        RecyclerView list = (RecyclerView) members.findViewById(R.id.team_rv);
        // The server cuts pages at its PAGE_SIZE of 20. Pulling for more therefore adds the last 3
        // of the 23 direct members.
        assertEquals(20, list.getAdapter().getItemCount());
        Backend.pull(members, R.id.refresh_sr, false);
        assertEquals(23, list.getAdapter().getItemCount());
        Backend.pull(members, R.id.refresh_sr, false);
        assertEquals("the short page was the last", 2, count("User/inviteList"));
        // The pull with true starts again from the first page and replaces the rows instead of
        // appending, so the count falls back to 20.
        Backend.pull(members, R.id.refresh_sr, true);
        assertEquals(20, list.getAdapter().getItemCount());
        assertAFailedPageIsAskedForAgain(members, R.id.refresh_sr, "User/inviteList");

        Backend.click(members.findViewById(R.id.team_redirect_ll));
        Backend.settle();
        // Switching to indirect members reloads the list with the 4 indirect members, the same
        // figure the team screen showed.
        assertEquals(4, list.getAdapter().getItemCount());

        Backend.click(members.findViewById(R.id.team_direct_ll));
        Backend.click(members.findViewById(R.id.team_filter_ll));
        RecyclerView levels = (RecyclerView) members.findViewById(R.id.team_filter_rv);
        showAll(levels);
        // The third row of the level filter is tapped. Its label becomes the selected level, and
        // the direct list is requested again for that level.
        levels.getChildAt(2).findViewById(R.id.team_filter_level_tv).performClick();
        Backend.settle();
        assertEquals("V1推广员", ((TextView) members.findViewById(R.id.select_level_tv)).getText().toString());
        assertEquals(4, list.getAdapter().getItemCount());
        showAll(list);
        // The server's inviteList already turns add_time into yyyy-MM-dd, so this checks that the
        // row shows that date unchanged.
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.team_date_tv)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    @Test
    public void earningsShowThePeriodsRecordsOrdersAndAWithdrawal() throws Exception {
        Backend.login("13800000000", "123456");
        GeneralizeProfitActivity profit = Robolectric.buildActivity(GeneralizeProfitActivity.class).setup().get();
        Backend.settle();
        assertEquals("¥128.50", ((TextView) profit.findViewById(R.id.profit_balance_tv)).getText().toString());
        RecyclerView data = (RecyclerView) profit.findViewById(R.id.profit_data_rv);
        showAll(data);
        // Four rows, one per period in the balance reply: today, yesterday, this month and last
        // month.
        assertEquals(4, data.getAdapter().getItemCount());
        // today: orders 0, 4, 8, ..., 28 of data.json, on taobao, JD and PDD
        assertEquals("8", ((TextView) data.getChildAt(0).findViewById(R.id.order_count_tv)).getText().toString());

        data.getChildAt(1).findViewById(R.id.root_ll).performClick();
        Intent orders = MainActivityTest.nextScreen(profit);
        assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("taobao", orders.getStringExtra("platform"));
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, orders).setup().get();
        Backend.settle();
        RecyclerView orderList = (RecyclerView) order.findViewById(R.id.list_rv);
        // The order list holds the three taobao orders of the chosen period. The status tags then
        // narrow them on the server by pay_status.
        assertEquals(3, orderList.getAdapter().getItemCount());
        RecyclerView tags = (RecyclerView) order.findViewById(R.id.list_tags_rv);
        showAll(tags);
        String[] tagTexts = {"全部", "已付款", "已结算", "已失效"};
        for (int i = 0; i < tagTexts.length; i++) {
            assertEquals(tagTexts[i], ((TextView) tags.getChildAt(i).findViewById(R.id.order_tag_tv)).getText().toString());
        }
        // today's three taobao orders are all paid
        tags.getChildAt(3).findViewById(R.id.order_tag_tv).performClick();
        Backend.settle();
        assertEquals(0, orderList.getAdapter().getItemCount());
        // Paid brings back all three orders. This shows that the empty list under the invalid tag
        // comes from the filter and not from a failed load.
        tags.getChildAt(1).findViewById(R.id.order_tag_tv).performClick();
        Backend.settle();
        assertEquals(3, orderList.getAdapter().getItemCount());

        Backend.click(profit.findViewById(R.id.profit_income_record_tv));
        Backend.settle();
        // The income records come in pages of 20. Laying the list out to its end loads the
        // remaining 4.
        assertEquals(20, data.getAdapter().getItemCount());
        showAll(data);
        assertEquals(24, data.getAdapter().getItemCount());

        Backend.click(profit.findViewById(R.id.profit_withdraw_tv));
        Backend.settle();
        // A withdrawal without an account is refused with the server's message, and the balance
        // stays as it was.
        assertEquals("请先设置提现账户", ShadowToast.getTextOfLatestToast());
        // The account is set in its own activity while the earnings screen stays open. The
        // earnings screen is then tapped again.
        WithdrawAccountActivity account = Robolectric.buildActivity(WithdrawAccountActivity.class).setup().get();
        ((EditText) account.findViewById(R.id.form_first_et)).setText("小优");
        ((EditText) account.findViewById(R.id.form_second_et)).setText("youhui@example.com");
        ((EditText) account.findViewById(R.id.form_third_et)).setText("1234");
        account.findViewById(R.id.form_submit_tv).performClick();
        Backend.settle();
        Backend.click(profit.findViewById(R.id.profit_withdraw_tv));
        Backend.settle();
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        // The whole balance goes into the new withdrawal, so the shown balance drops to ¥0.00. The
        // withdrawal records then count 6 rows, the new one included.
        assertEquals("¥0.00", ((TextView) profit.findViewById(R.id.profit_balance_tv)).getText().toString());
        Backend.click(profit.findViewById(R.id.profit_withdraw_record_tv));
        Backend.settle();
        assertEquals(6, data.getAdapter().getItemCount());
    }
}
