// Stand-in for the SmartRefreshLayout library (not served): the refresh and load-more listener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {
    /** Pulled down from the top: reload from the first page. */
    void onRefresh(RefreshLayout refreshLayout);

    /** Pulled up at the end: load the next page. */
    void onLoadMore(RefreshLayout refreshLayout);
}
