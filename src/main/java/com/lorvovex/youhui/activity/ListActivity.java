/*
 * Base for paged list screens. onCreate installs the subclass's adapter and starts the first load,
 * and both pull down and pull up funnel into load, which marks a request in flight and calls
 * request. The subclass reports each reply through onPage, which advances or ends paging and
 * toggles the empty view.
 */
package com.lorvovex.youhui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvovex.youhui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * A titled list that reloads on a pull down and asks for the next page on a pull up or when its
 * adapter nears the end, until a page comes back empty.
 */
public abstract class ListActivity extends BaseActivity {
    protected SmartRefreshLayout refresh_srl;
    protected RecyclerView list_rv;
    /**
     * 1-based number of the page the next request should fetch. It grows only in onPage and
     * returns to 1 in reload.
     */
    protected int page = 1;
    protected boolean hasNext = true;
    protected boolean isLoading = false;
    /**
     * Sending what 1 to this main-looper handler asks for the next page. The message is ignored
     * while a request is in flight or after the last page.
     */
    protected final Handler loadMoreHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && hasNext && !isLoading) {
                load();
            }
        }
    };

    protected abstract String getTitleText();

    protected abstract RecyclerView.Adapter createAdapter();

    /**
     * Requests page `page`; the reply calls onPage.
     */
    protected abstract void request();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        onCreateToolbar(getTitleText());
        refresh_srl = findViewById(R.id.refresh_srl);
        list_rv = findViewById(R.id.list_rv);
        list_rv.setLayoutManager(new LinearLayoutManager(this));
        list_rv.setAdapter(createAdapter());
        refresh_srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                reload();
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                if (hasNext && !isLoading) {
                    load();
                } else {
                    // With nothing to fetch, the footer's loading state ends at once so it does
                    // not hang.
                    refresh_srl.finishLoadMore();
                }
            }
        });
        load();
    }

    protected void reload() {
        page = 1;
        hasNext = true;
        load();
    }

    protected void load() {
        isLoading = true;
        request();
    }

    /**
     * Call with the number of items the page brought, or -1 for a failed request.
     */
    protected void onPage(int count) {
        // Example: if page 2 returns 20 items, page becomes 3. A count of 0 clears hasNext, so
        // later pull-ups only close the footer. A count of -1 changes neither value, so a retry
        // asks for the same page.
        isLoading = false;
        if (count > 0) {
            page++;
        } else if (count == 0) {
            hasNext = false;
        }
        // Checks the adapter itself, so the subclass must put the new items into it before calling
        // onPage.
        boolean empty = list_rv.getAdapter().getItemCount() == 0;
        findViewById(R.id.empty_tv).setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
