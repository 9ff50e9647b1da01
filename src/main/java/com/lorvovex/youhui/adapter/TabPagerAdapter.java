/*
 * Builds the main screen's tab set from a list of integer codes. Each known code becomes a tag and
 * a new fragment, and both are stored at the same index. Lookups by position then read those two
 * parallel lists, so the fragment and the title at one index come from the same code.
 */
package com.lorvovex.youhui.adapter;

import android.support.v4.app.Fragment;

import com.lorvovex.youhui.fragment.HomeFragment;
import com.lorvovex.youhui.fragment.MainFragment;
import com.lorvovex.youhui.fragment.PDDFragment;
import com.lorvovex.youhui.fragment.RankingFragment;
import com.lorvovex.youhui.fragment.UserFragment;
import com.lorvovex.youhui.fragment.tab.TabProvider;

import java.util.ArrayList;

public class TabPagerAdapter implements TabProvider {

    private final String homeKey = "home";
    private final String chartKey = "chart";
    private final String articleKey = "article";
    private final String pddKey = "pdd";
    private final String userKey = "user";

    /**
     * Parallel lists: index i of tags and of fragments describe the same tab, and the two lists
     * only ever grow together.
     */
    private ArrayList<String> tags = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public TabPagerAdapter(ArrayList<Integer> items) {
        for (Integer item : items) {
            // Codes outside 0 to 3 add nothing, and a repeated code adds a second tab with its own
            // fragment. For example, [0, 5, 3] yields two tabs, home then user.
            switch (item) {
                case 0:
                    tags.add(homeKey);
                    fragments.add(new HomeFragment());
                    break;
                case 1:
                    tags.add(pddKey);
                    fragments.add(new PDDFragment());
                    break;
                case 2:
                    tags.add(articleKey);
                    fragments.add(new RankingFragment());
                    break;
                case 3:
                    tags.add(userKey);
                    fragments.add(new UserFragment());
                    break;
            }
        }
    }

    @Override
    public Fragment getFragment(int position, boolean reuseHistroy) {
        // Returns the instance built in the constructor whatever reuseHistroy says. A position
        // outside 0 to getCount() - 1 throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public String getPageTitle(int position) {
        // The title is MainFragment.TAG followed by the tag. For example, codes [0, 3] at position
        // 1 give TAG + "user".
        return MainFragment.TAG + tags.get(position);
    }

    @Override
    public int getCount() {
        // Counts tags, which always has the same size as fragments.
        return tags.size();
    }
}
