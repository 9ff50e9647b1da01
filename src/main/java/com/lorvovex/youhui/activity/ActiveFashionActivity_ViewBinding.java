/*
 * Wires ActiveFashionActivity to its layout in ButterKnife's binding form. The constructor looks
 * up the five required views by id and casts them into the activity's fields. It then attaches
 * click listeners to the back, girl and boy views that call back, girlClick and boyClick. It keeps
 * each clicked view so that unbind can detach its listener, and unbind then clears every field and
 * the target.
 */
package com.lorvovex.youhui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovex.youhui.R;

public class ActiveFashionActivity_ViewBinding<T extends ActiveFashionActivity> implements Unbinder {
    protected T target;
    private View backView;
    private View girlView;
    private View boyView;

    @UiThread
    public ActiveFashionActivity_ViewBinding(T target, View source) {
        this.target = target;

        // A required lookup fails with an error naming the field when the id is missing or the
        // view has another type.
        target.fashion_girl_tv = (TextView) Utils.findRequiredViewAsType(source, R.id.fashion_girl_tv, "field 'fashion_girl_tv'", TextView.class);
        target.fashion_girl_iv = (ImageView) Utils.findRequiredViewAsType(source, R.id.fashion_girl_iv, "field 'fashion_girl_iv'", ImageView.class);
        target.fashion_boy_tv = (TextView) Utils.findRequiredViewAsType(source, R.id.fashion_boy_tv, "field 'fashion_boy_tv'", TextView.class);
        target.fashion_boy_iv = (ImageView) Utils.findRequiredViewAsType(source, R.id.fashion_boy_iv, "field 'fashion_boy_iv'", ImageView.class);
        target.content_vp = (ViewPager) Utils.findRequiredViewAsType(source, R.id.content_vp, "field 'content_vp'", ViewPager.class);
        View view;
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
        backView = view;
        // The debouncing listener drops a repeated click that arrives before the previous one has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.fashion_girl_ll, "method 'girlClick'");
        girlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.girlClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.fashion_boy_ll, "method 'boyClick'");
        boyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.boyClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, since the target is cleared at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.fashion_girl_tv = null;
        target.fashion_girl_iv = null;
        target.fashion_boy_tv = null;
        target.fashion_boy_iv = null;
        target.content_vp = null;

        // Listeners are removed so the views no longer hold references back to the activity.
        backView.setOnClickListener(null);
        backView = null;
        girlView.setOnClickListener(null);
        girlView = null;
        boyView.setOnClickListener(null);
        boyView = null;

        this.target = null;
    }
}
