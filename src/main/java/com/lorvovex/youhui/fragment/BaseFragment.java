/*
 * Base for the app's fragments. It keeps the host as a BaseActivity, inflates the subclass layout
 * and hands the new view to initView. It also gives subclasses the stored token and user.
 */
package com.lorvovex.youhui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvovex.youhui.activity.BaseActivity;
import com.lorvovex.youhui.cache.AppPrefs;
import com.lorvovex.youhui.model.UserInfo;

/**
 * Inflates getLayoutId() (none for 0) and calls initView once for each view it makes.
 */
public abstract class BaseFragment extends Fragment {
    protected BaseActivity baseActivity;

    protected abstract int getLayoutId();

    protected abstract void initView(View view, Bundle savedInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity; any other activity fails this cast on attach.
        baseActivity = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A 0 id returns no view, so the framework never calls onViewCreated and initView does not
        // run.
        return getLayoutId() == 0 ? null : inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs again each time the view is recreated, so subclasses must expect initView more than
        // once per instance.
        initView(view, savedInstanceState);
    }

    public String getToken() {
        return AppPrefs.getToken();
    }

    public UserInfo getCurrentUserInfo() {
        return AppPrefs.getUserInfo();
    }
}
