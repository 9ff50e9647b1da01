// Stand-in for the SmartRefreshLayout library (not served): the refresh layout as its listeners see it.
package com.scwang.smartrefresh.layout.a;

public interface h {
}
