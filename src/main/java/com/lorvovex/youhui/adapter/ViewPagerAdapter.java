/*
 * Feeds a fixed list of pre-built views to a ViewPager; each page's key is its view, compared by
 * identity.
 */
package com.lorvovex.youhui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    public ViewPagerAdapter(List<View> views){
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
        // With a single page, the view is left attached when the pager destroys it.
        if(getCount() > 1) {
            viewpager.removeView(views.get(position));
        }
    }

    @Override
    public Object instantiateItem(ViewGroup viewpager, int position) {

        View contentView = views.get(position);

        // Both branches insert the view at index 0 of the pager.
        if(getCount() >1) {
            viewpager.addView(views.get(position), 0);
        }else{
            viewpager.addView(views.get(position), 0);
        }

        return views.get(position);
    }

}
