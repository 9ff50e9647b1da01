/*
 * Supplies a TabManager with, for each position, a fragment, its tag title and the tab count.
 */
package com.lorvovex.youhui.fragment.tab;

import android.support.v4.app.Fragment;

/**
 * The tabs of a TabManager: position i is the fragment and the tag of tab i.
 */
public interface TabProvider {
    Fragment getFragment(int position, boolean reuseHistroy);

    String getPageTitle(int position);

    int getCount();
}
