/*
 * Supplies a fixed list of pre-built views as ViewPager pages, using each view object itself as
 * its page key.
 */
package com.lorvovex.youhui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BannerViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    public BannerViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup viewpager, int position, Object object) {
        // Views stay attached here; instantiateItem detaches them before re-adding
    }

    @Override
    public Object instantiateItem(ViewGroup viewpager, int position) {

        // The detach only runs when there is more than one page. A view that is still inside some
        // parent cannot be added again until it is removed from it.
        if (getCount() > 1 && views.get(position).getParent() != null) {
            ((ViewGroup) views.get(position).getParent()).removeView(views.get(position));
        }

        viewpager.addView(views.get(position), 0);

        // Returning the view itself lets isViewFromObject match pages by identity.
        return views.get(position);
    }

}
