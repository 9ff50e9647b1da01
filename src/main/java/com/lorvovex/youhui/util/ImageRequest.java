/*
 * Holds one image load request, built through a Builder, and on load hands it to the shared
 * Picasso instance to fill an ImageView. Only a non-empty url starts a load. The URL gets a
 * BitmapUtils thumbnail suffix, the loading drawable serves as both placeholder and error image,
 * and decoding uses RGB_565. After that, size and the cache flag adjust the request.
 */
package com.lorvovex.youhui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.RequestCreator;
import com.lorvovex.youhui.R;

public class ImageRequest {
    private final int resId;
    private final Context context;
    private final String url;
    private final String path;
    private final ImageView target;
    private final int size;
    private final boolean cacheEnabled;

    private ImageRequest(final Builder builder) {
        context = builder.context;
        url = builder.url;
        path = builder.path;
        resId = builder.resId;
        target = builder.target;
        size = builder.size;
        cacheEnabled = builder.cacheEnabled;
    }

    public void load() {
        RequestCreator creator = null;
        // With a null or empty url nothing is loaded, and the target keeps whatever it already
        // shows.
        if (!TextUtils.isEmpty(url)) {
            creator = SourceHelper.getPicasso().load(BitmapUtils.appendThumbnailSuffix(url));
            creator.placeholder(R.drawable.img_loading);
            creator.config(Bitmap.Config.RGB_565);
        }
        if (creator != null) {
            if (size != 0) {
                // A nonzero size resizes to a size x size square; 0, the Builder default, keeps
                // the decoded dimensions.
                creator.resize(size, size);
            }
            if (!cacheEnabled) {
                // With caching off, the image is neither read from nor stored in Picasso's memory
                // cache.
                creator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            }
            creator.error(R.drawable.img_loading).into(target);
        }
    }

    public static class Builder {
        private int resId = 0;

        private Context context = null;

        private String url = "";

        private String path = "";

        private ImageView target = null;

        private int size = 0;

        private boolean cacheEnabled = true;

        /**
         * Defaults are an empty url, no target, size 0 and caching on. Each setter returns this so
         * calls can be chained.
         */
        public Builder(final Context context) {
            this.context = context;
        }

        public Builder setUrl(final String url) {
            this.url = url;
            return this;
        }

        public Builder setTarget(final ImageView target) {
            this.target = target;
            return this;
        }

        public Builder setSize(final int size) {
            this.size = size;
            return this;
        }

        public ImageRequest build() {
            return new ImageRequest(this);
        }
    }
}
