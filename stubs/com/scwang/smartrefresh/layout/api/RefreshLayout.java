// Stand-in for the SmartRefreshLayout library (not served): the refresh layout as its listeners see it.
package com.scwang.smartrefresh.layout.api;

/**
 * Empty here, while the library's interface declares the layout's methods, so listeners can call
 * nothing on the layout they receive.
 */
public interface RefreshLayout {
}
