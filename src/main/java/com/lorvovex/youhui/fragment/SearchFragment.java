/*
 * A fragment whose initView does nothing and whose getLayoutId returns 0 instead of a layout.
 */
package com.lorvovex.youhui.fragment;

import android.os.Bundle;
import android.view.View;

public class SearchFragment extends BaseFragment {

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {

        return 0;
    }
}
