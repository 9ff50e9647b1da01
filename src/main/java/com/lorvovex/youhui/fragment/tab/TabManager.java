/*
 * Adds each tab's fragment to a container at most once and switches tabs by hiding and showing
 * those fragments. A tab is found by its page title as tag, which is how fragments from before a
 * restore are reused. currentTab records the visible tab so repeated switches to the same tab are
 * skipped.
 */
package com.lorvovex.youhui.fragment.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Shows one tab's fragment at a time in the container. Each tab is added once under its page
 * title and then only shown or hidden, so its view and what it started stay. switchTab leaves its
 * transaction pending (commit, not commitNow) for the caller to execute.
 */
public class TabManager {
    private final FragmentManager fragmentManager;
    private final TabProvider provider;
    private final int containerId;
    private final boolean reuseHistory;
    /**
     * -1 is never a real tab, so the first switchTab always runs.
     */
    private int currentTab = -1;
    private int initialTab;

    public TabManager(FragmentManager fragmentManager, TabProvider provider, int containerId, boolean reuseHistory) {
        this.fragmentManager = fragmentManager;
        this.provider = provider;
        this.containerId = containerId;
        this.reuseHistory = reuseHistory;
    }

    public void setInitialTab(int index) {
        initialTab = index;
    }

    /**
     * After a restore the fragments are found by their tags; the one on show becomes current.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // If more than one restored fragment is visible, the last one in provider order becomes
        // current.
        for (int i = 0; i < provider.getCount(); i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(provider.getPageTitle(i));
            if (fragment != null && !fragment.isHidden()) {
                currentTab = i;
            }
        }
    }

    public Fragment getFragment(int index) {
        Fragment fragment = fragmentManager.findFragmentByTag(provider.getPageTitle(index));
        // Falls back to a new fragment from the provider when none is added under that tag.
        return fragment != null ? fragment : provider.getFragment(index, reuseHistory);
    }

    public void switchTab(int index) {
        // A switch to the current tab does nothing, and no transaction is created.
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < provider.getCount(); i++) {
            Fragment added = fragmentManager.findFragmentByTag(provider.getPageTitle(i));
            if (i == index) {
                // The first visit adds the fragment under its tag; later visits only show it, so
                // its state stays.
                if (added == null) {
                    transaction.add(containerId, getFragment(i), provider.getPageTitle(i));
                } else {
                    transaction.show(added);
                }
            } else if (added != null) {
                transaction.hide(added);
            }
        }
        transaction.commit();
        currentTab = index;
    }
}
