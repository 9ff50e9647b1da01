// Stand-in for the SmartRefreshLayout library (not served): the refresh and load-more listener.
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.h;

public interface d {
    /** Pulled down from the top: reload from the first page. */
    void a(h refreshLayout);

    /** Pulled up at the end: load the next page. */
    void b(h refreshLayout);
}
