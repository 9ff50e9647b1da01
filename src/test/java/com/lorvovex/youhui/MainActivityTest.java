package com.lorvovex.youhui;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvovex.youhui.activity.MainActivity;
import com.lorvovex.youhui.fragment.HomeFragment;
import com.lorvovex.youhui.fragment.PDDFragment;
import com.lorvovex.youhui.fragment.RankingFragment;
import com.lorvovex.youhui.fragment.UserFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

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
        for (int i = 3; i >= 0; i--) {
            View item = menu.getChildAt(i);
            assertEquals(names[i], ((TextView) item.findViewById(R.id.bottom_menu_tv)).getText().toString());
            item.findViewById(R.id.tab_home_ll).performClick();
            Backend.settle();
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                assertEquals(tabs[i].isInstance(fragment), fragment.isVisible());
            }
        }
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = (RecyclerView) home.getView().findViewById(R.id.home_rv);
        assertTrue(list.getAdapter().getItemCount() > 20);
    }
}
