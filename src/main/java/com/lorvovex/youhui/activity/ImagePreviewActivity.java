/*
 * Shows images full screen in a swipeable pager, and a tap on any page closes the screen. onCreate
 * wraps the "path" extra in a one-item list and passes it to show. show builds one ImageView per
 * entry and opens the pager at the given index. With no "path" extra, the pager never gets an
 * adapter.
 */
package com.lorvovex.youhui.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.lorvovex.youhui.R;
import com.lorvovex.youhui.adapter.BannerViewPagerAdapter;
import com.lorvovex.youhui.util.SourceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures full screen: the card file at "path"; a tap closes it.
 */
public class ImagePreviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        String path = getIntent().getStringExtra("path");
        if (path != null) {
            ArrayList<String> images = new ArrayList<>();
            images.add(path);
            show(images, 0);
        }
    }

    protected void show(List<String> images, int index) {
        ArrayList<View> views = new ArrayList<>();
        for (String image : images) {
            ImageView imageView = new ImageView(this);
            // Strings starting with "http" are loaded through the shared Picasso instance;
            // anything else is treated as a file path and decoded right here.
            if (image.startsWith("http")) {
                SourceHelper.getPicasso().load(image).into(imageView);
            } else {
                imageView.setImageBitmap(BitmapFactory.decodeFile(image));
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            views.add(imageView);
        }
        ViewPager pager = findViewById(R.id.preview_vp);
        pager.setAdapter(new BannerViewPagerAdapter(views));
        // index must lie within images; onCreate always passes 0 for its single image.
        pager.setCurrentItem(index);
    }
}
