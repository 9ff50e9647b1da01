/*
 * Gives RecyclerView adapters a preload trigger: while rows near the end are bound, it sends empty
 * message 1 to the given Handler once per list size, so the owner can fetch the next page.
 * Subclasses supply getItemCount, call super.onBindViewHolder from their own binding, and reset
 * the trigger through updateData or updateDataWithFooter. The footer flag makes the last position
 * report TYPE_FOOTER.
 */
package com.lorvovex.youhui.adapter;

import android.os.Handler;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import java.util.ArrayList;

public abstract class BaseLoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int PRELOAD_THRESHOLD = 10;   //预加载的数值阈值

    public final int TYPE_ITEM = 1;
    public final int TYPE_FOOTER = 2;

    private boolean footerEnabled = false;
    private Handler handler;

    /**
     * Item count when the last preload request was sent; it blocks repeat requests while the size
     * stays the same, and 0 lets any size trigger again.
     */
    private int lastRequestCount;

    public BaseLoadMoreAdapter(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With 30 items and the threshold of 10, binding position 21 or later sends the request
        // and position 20 does not; with 0 items nothing is sent.
        if (handler != null && getItemCount() > 0 && lastRequestCount != getItemCount() && position > getItemCount() - PRELOAD_THRESHOLD) {
            lastRequestCount = getItemCount();
            handler.sendEmptyMessage(1);
        }
    }

    @CallSuper
    public void updateData(ArrayList data) {
        lastRequestCount = 0;
    }

    @CallSuper
    public void updateDataWithFooter(ArrayList data, boolean hasMore) {
        lastRequestCount = 0;
        setFooterEnabled(hasMore);
    }

    public void setFooterEnabled(boolean enable) {
        this.footerEnabled = enable;
    }

    public boolean getFooterEnabled() {
        return footerEnabled;
    }

    @Override
    public int getItemViewType(int position) {

        //只有加载更多的时候，才需要loadMore，而且一定是放在最后面
        Log.e("getItemViewType", "hasFooter == " + footerEnabled + " &position == " + position + " &getItemCount ==  " + getItemCount());
        int t;
        // With the footer on and 5 items, position 4 is the footer and 0 to 3 are items; an empty
        // list has no footer.
        if (footerEnabled && getItemCount() > 0 && position == getItemCount() - 1) {
            t = TYPE_FOOTER;
        } else {
            t = TYPE_ITEM;
        }

        return t;
    }

    @Override
    abstract public int getItemCount();
}
