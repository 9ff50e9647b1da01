/*
 * Builds shareable invite cards and lets the user share or save them. The flow fetches poster data
 * from the API, then checks whether the cached card files are still valid, then gets a deep link
 * (cached or newly created). It then downloads each poster image in turn through Picasso, draws a
 * QR code of the link and the invite code onto it, and saves the result to a cache file. The
 * methods run in the order loadInviteInfo, updateCacheFlag, createDeepLink or the cached link,
 * prepareShareImages, then shareNextImage alternating with imageLoadCallback, sharing
 * needsRefresh, imageIterator, deepLink and the lists. Platform taps share or save the card
 * selected in the image adapter, and the local "update_invite_code" broadcast wipes the caches and
 * reruns the chain.
 */
package com.lorvovex.youhui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.microquation.linkedme.android.callback.LMLinkCreateListener;
import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.referral.LMErrorCode;
import com.microquation.linkedme.android.util.LinkProperties;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.lorvovex.youhui.R;
import com.lorvovex.youhui.cache.ShareCache;
import com.lorvovex.youhui.adapter.ShareImageAdapter;
import com.lorvovex.youhui.adapter.SharePlatformAdapter;
import com.lorvovex.youhui.api.ResponseCallback;
import com.lorvovex.youhui.callback.ResultCallback;
import com.lorvovex.youhui.model.ApiResponse;
import com.lorvovex.youhui.model.PosterInfo;
import com.lorvovex.youhui.model.SharePlatform;
import com.lorvovex.youhui.util.BitmapUtils;
import com.lorvovex.youhui.util.CacheCleaner;
import com.lorvovex.youhui.util.Logger;
import com.lorvovex.youhui.util.SystemUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;

public class ShareAppActivity extends BaseActivity {
    @BindView(R.id.share_app_rv)
    RecyclerView share_app_rv;
    @BindView(R.id.share_app_platform_rv)
    RecyclerView share_app_platform_rv;
    @BindView(R.id.share_app_code_tv)
    TextView share_app_code_tv;
    @BindView(R.id.share_app_tips_tv)
    TextView share_app_tips_tv;
    @BindView(R.id.share_app_custom_ll)
    LinearLayout share_app_custom_ll;

    private ShareImageAdapter imageAdapter;
    /**
     * URLs requested so far; a URL is removed again when its load fails, so it holds the
     * successful downloads plus any load in flight.
     */
    private ArrayList<String> pathList = new ArrayList();
    /**
     * Rendered cards in display order; index i matches index i of savedPathList and of the cached
     * paths, which shareToPlatform and the preview rely on.
     */
    private ArrayList<Bitmap> bitmapList = new ArrayList();
    /**
     * Cache file paths of rendered cards, appended together with bitmapList and stored in
     * ShareCache when the last load ends.
     */
    private ArrayList<String> savedPathList = new ArrayList();
    private PosterInfo inviteInfo;
    private String deepLink;
    /**
     * Walks the image URLs from the latest response; each load callback advances it, so at most
     * one Picasso load runs at a time.
     */
    private Iterator<String> imageIterator;
    /**
     * Set by updateCacheFlag and possibly raised by the deep-link callback; true re-renders the
     * cards, false decodes the cached files.
     */
    private boolean needsRefresh = false;

    /**
     * Passes the platform alias and the adapter-supplied tag on; the tag becomes the share text.
     */
    private ResultCallback<SharePlatform> platformClickListener = new ResultCallback<SharePlatform>() {
        @Override
        public void onResult(SharePlatform shareData, int layoutPosition, String tag) {
            ShareAppActivity.this.shareToPlatform(shareData.getAlias(), tag);
        }
    };

    private ResultCallback imageClickListener = new ResultCallback() {
        @Override
        public void onResult(Object shareData, int layoutPosition, String tag) {
            Intent intent = new Intent(ShareAppActivity.this, ImagePreviewActivity.class);
            // Indexes the cached path list by the tapped position, so it only lines up once
            // ShareCache holds the paths in adapter order.
            intent.putExtra("path", ShareCache.getImagePaths().get(layoutPosition));
            intent.putExtra("data", inviteInfo);
            ShareAppActivity.this.startActivity(intent);
        }
    };

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Emptying both the stored JSON and the deep link makes updateCacheFlag force a
            // refresh and makes loadInviteInfo create a new link, since both treat empty as
            // missing.
            if ("update_invite_code".equals(intent.getAction())) {
                bitmapList.clear();
                pathList.clear();
                savedPathList.clear();
                ShareCache.setImageDataJson("");
                ShareCache.setDeepLink("");
                loadInviteInfo();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_app);
        init();
    }

    private void init() {
        Runtime.getRuntime().gc();
        ButterKnife.bind(this);

        setTitleText(getString(R.string.shareApp));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update_invite_code");
        // Local broadcasts reach only senders in this process; the receiver is removed again in
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);

        // Orientation 0 is horizontal, so the cards scroll sideways.
        share_app_rv.setLayoutManager(new LinearLayoutManager(this, 0, false));
        imageAdapter = new ShareImageAdapter(this, bitmapList, imageClickListener);

        share_app_rv.setAdapter(imageAdapter);

        share_app_platform_rv.setLayoutManager(new GridLayoutManager(this, 4));
        SharePlatformAdapter platformAdapter = new SharePlatformAdapter(buildPlatforms(), platformClickListener);
        share_app_platform_rv.setAdapter(platformAdapter);

        share_app_tips_tv.setText(ShareCache.getConfig().getInvite_more_tip());

        // The same "0" check guards customCode, so the custom-code action does nothing unless the
        // row is shown.
        share_app_custom_ll.setVisibility("0".equals(ShareCache.getConfig().getUpdate_invite_time()) ? View.VISIBLE : View.GONE);

        loadInviteInfo();
    }

    @OnClick(R.id.share_app_custom_tv)
    public void customCode() {
        if ("0".equals(ShareCache.getConfig().getUpdate_invite_time())) {
            openActivity(CustomCodeActivity.class);
        }
    }

    @OnClick(R.id.share_app_copy_tv)
    public void copyCode() {
        // inviteInfo stays null until the first successful response, so copying before then does
        // nothing.
        if (null != inviteInfo) {
            copyToClipboard(inviteInfo.getInvite_code());
            showToast("复制成功！");
        }
    }

    /**
     * Sets needsRefresh when the stored URL JSON is empty or differs from the new list, or when
     * any cached card file is gone or none are cached; it then stores the new JSON. Example: the
     * same two URLs with both files present gives false, and the same URLs with one file deleted
     * gives true.
     */
    private void updateCacheFlag(ArrayList<String> pathList) {
        String savedPathJson = ShareCache.getImageDataJson();
        String currentPathJson = "";
        if (null != pathList)
            currentPathJson = new Gson().toJson(pathList);

        boolean isCacheExists = false;

        ArrayList<String> existPath = ShareCache.getImagePaths();

        // An empty or null cached path list leaves isCacheExists false, which always forces a
        // refresh.
        if (null != existPath && existPath.size() != 0) {
            isCacheExists = true;
            for (int i = 0; i < existPath.size(); i++) {
                boolean exists = (new File(existPath.get(i))).exists();
                if (!exists) {
                    isCacheExists = false;
                }
            }
        }

        if (TextUtils.isEmpty(savedPathJson) || !savedPathJson.equals(currentPathJson) || !isCacheExists) {
            needsRefresh = true;
            // save data json to caches
            ShareCache.setImageDataJson(currentPathJson);
        } else {
            needsRefresh = false;
        }
    }


    /**
     * Decodes the cached card files in stored order so bitmap positions match the path positions
     * used by shareToPlatform and the preview.
     */
    private void loadCachedBitmaps() {
        ArrayList<String> cachedList = ShareCache.getImagePaths();
        for (int i = 0; i < cachedList.size(); i++) {
            Bitmap bitmap = BitmapFactory.decodeFile(cachedList.get(i));
            bitmapList.add(bitmap);
        }
        imageAdapter.setData(bitmapList);
    }

    /**
     * Refreshing first deletes the old card files and then starts the chained loads; otherwise the
     * cached cards are shown at once.
     */
    private void prepareShareImages() {
        if (needsRefresh) {
            CacheCleaner.clearShareImageCache();
            shareNextImage();
        } else {
            loadCachedBitmaps();
            share_app_platform_rv.setVisibility(View.VISIBLE);
        }
    }


    /**
     * updateCacheFlag must run before the deep-link step because the link callback may only raise
     * needsRefresh, never lower it, and imageIterator must be set before prepareShareImages
     * starts. onError is empty, so a failed request leaves the screen without cards.
     */
    private void loadInviteInfo() {
        getApiRetrofit(new ResponseCallback<ApiResponse<PosterInfo>>() {
                        @Override
                        public void onSuccess(ApiResponse<PosterInfo> result) {
                            updateCacheFlag(result.getData().getImg_data());

                            inviteInfo = result.getData();
                            share_app_code_tv.setText("邀请码:" + result.getData().getInvite_code());

                            Logger.error("hasUpdateCachehasUpdateCache == " + needsRefresh);
                            Logger.error("hasUpdateCachehas111 == " + ShareCache.getDeepLink());

                            imageIterator = result.getData().getImg_data().iterator();
                            // An empty cached link means none has been created yet, or the
                            // broadcast receiver cleared it.
                            if (TextUtils.isEmpty(ShareCache.getDeepLink())) {
                                createDeepLink(result.getData().getInvite_code());
                            } else {
                                deepLink = ShareCache.getDeepLink();
                                prepareShareImages();
                            }
                        }

                        @Override
                        public void onError(String msg, Throwable ex) {

                        }
                    },

                        new TypeToken<ApiResponse<PosterInfo>>() {
                        }.getType()).getSharePoster(getToken());
    }

    //创建深度链接
    public void createDeepLink(String invite_code) {
        LinkProperties linkProperties = new LinkProperties();
        // The invite code is used as the link alias.
        linkProperties.setAlias(invite_code);
        linkProperties.setFeature("Share");
        linkProperties.addTag("LinkedME");
        linkProperties.addTag("Demo");
        linkProperties.setStage("Live");
        linkProperties.setH5Url("https://linkedme.cc/h5/feature");
        linkProperties.addControlParameter("LinkedME", "Demo111");
        linkProperties.addControlParameter("View","detail");

        LMUniversalObject lmObj = new LMUniversalObject();
        lmObj.setTitle("标题");
        lmObj.generateShortUrl(this, linkProperties, new LMLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, LMErrorCode error) {
                // A new link always regenerates cards. A failed one keeps updateCacheFlag's result,
                // so the cached cards show only while they are all there.
                needsRefresh = needsRefresh || null == error;
                if (error == null) {
                    deepLink = url;
                    ShareCache.setDeepLink(url);
                    Logger.error("创建深度链接成功！创建的深度链接为：" + url);
                } else {
                    // On failure the QR code encodes the download URL instead; it is not cached,
                    // so the next load tries to create a link again.
                    deepLink = inviteInfo.getDownload_url();
                    Logger.error("创建深度链接失败！失败原因：" + error.getMessage());
                }
                prepareShareImages();
            }
        });
    }


    /**
     * The alias strings here must match the switch cases in shareToPlatform.
     */
    private ArrayList<SharePlatform> buildPlatforms() {
        ArrayList<SharePlatform> list = new ArrayList();
        list.add(new SharePlatform(R.drawable.ssdk_oks_classic_wechat, getString(R.string.share_platform_wechat),"wechat"));
        list.add(new SharePlatform(R.drawable.ssdk_oks_classic_wechatmoments, getString(R.string.share_platform_wechat_moments),"wechat_moments"));
        list.add(new SharePlatform(R.drawable.ssdk_oks_classic_qq, getString(R.string.share_platform_qq),"qq"));
        list.add(new SharePlatform(R.mipmap.icon_share_platform_save, getString(R.string.share_platform_save),"save"));
        return list;
    }

    /**
     * Needs a selected card (-1 means none) and cached paths. Without storage permission it only
     * requests it, so the user has to tap again after granting. WeChat and QQ drop the text, while
     * Moments keeps the tag. An unmatched alias reaches share with an empty platform name.
     */
    private void shareToPlatform(String platformAlias, String shareText) {
        ArrayList<String> loadedPathList = ShareCache.getImagePaths();

        int currentPosition = imageAdapter.getSelectedPosition();
        if (-1 == currentPosition || null == loadedPathList)
            return;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            String platformName = "";
            switch (platformAlias) {
                case "wechat":
                    platformName = Wechat.NAME;
                    shareText = "";
                    break;
                case "wechat_moments":
                    platformName = WechatMoments.NAME;
                    break;
                case "qq":
                    platformName = QQ.NAME;
                    shareText = "";
                    break;
                case "save":
                    Logger.error("bitmapList == " + bitmapList);
                    Logger.error("loadedPathList == " + loadedPathList);
                    // Rewrites the selected bitmap to its cache path, then registers that file
                    // with the gallery, and returns before the generic share call.
                    saveBitmap(bitmapList.get(currentPosition), loadedPathList.get(currentPosition));
                    insertImageToGallery(this, loadedPathList.get(currentPosition));
                    showToast("保存成功！");
                    return;
            }
            share("", shareText, loadedPathList.get(currentPosition), "", platformName);
        }
    }


    /**
     * The URL is recorded before loading so onBitmapFailed can drop it; the 540x960 resize fixes
     * the card size that drawInviteCard scales from.
     */
    private void shareNextImage() {
        if (null != imageIterator && imageIterator.hasNext()) {
            String path = imageIterator.next();
            pathList.add(path);
            Picasso.get().load(path).resize(540, 960).into(imageLoadCallback);
        }
    }

    /**
     * Kept in a final field because Picasso holds Target references weakly, and a collected target
     * would never get its callback.
     */
    private final Target imageLoadCallback = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 10, stream);

            Bitmap saveBitmap = drawInviteCard(bitmap);

            // Each card gets a new cache path, and the bitmap and path are appended together so
            // both lists keep the same indices.
            String cachePath = BitmapUtils.newShareImageCachePath();
            bitmapList.add(saveBitmap);
            saveBitmap(saveBitmap, cachePath);
            savedPathList.add(cachePath);
            if (imageIterator.hasNext()) {
                shareNextImage();
            } else {
                share_app_platform_rv.setVisibility(View.VISIBLE);
                // Paths are cached once the last image has loaded or failed.
                ShareCache.setImagePaths(savedPathList);
                imageAdapter.setData(bitmapList);
            }
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable drawable) {
            // A failed image adds no card or path, so the lists stay aligned and the set of cards
            // simply becomes shorter.
            pathList.remove(pathList.size() - 1);
            if (imageIterator.hasNext()) {
                shareNextImage();
            } else {
                share_app_platform_rv.setVisibility(View.VISIBLE);
                ShareCache.setImagePaths(savedPathList);
                imageAdapter.setData(bitmapList);
            }
        }

        @Override
        public void onPrepareLoad(Drawable drawable) {

        }
    };

    /**
     * Every position and size is a percentage string from PosterInfo applied to the image size.
     * Example: height 960 with invite_height "5" gives fontSize 48, codeSize 24 and top 12+24=36,
     * used as the text size and as the baseline offset. Width 540 with code_width "20" gives a
     * 108-pixel QR square.
     */
    private Bitmap drawInviteCard(Bitmap bitmap) {
        int fontSize = (int) (bitmap.getHeight() * Float.parseFloat(inviteInfo.getInvite_height()) / 100);
        int codeSize = (int) (fontSize / 2);
        int top = (int) (fontSize / 2 / 2) + codeSize;

        Paint paint = new Paint();
        Bitmap inviteCardBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());

        Bitmap codeBitmap = SystemUtils.encodeQrCode(deepLink, (int) (bitmap.getWidth() * (Float.parseFloat(inviteInfo.getCode_width()) / 100))
                , (int) (bitmap.getWidth() * (Float.parseFloat(inviteInfo.getCode_width()) / 100)));
        Canvas canvas = new Canvas(inviteCardBitmap);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        canvas.drawBitmap(codeBitmap,
                bitmap.getWidth() * Float.parseFloat(inviteInfo.getCode_left()) / 100,
                bitmap.getHeight() * Float.parseFloat(inviteInfo.getCode_top()) / 100, paint);

        paint.setTextSize(top);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text is centred at invite_left% plus half of invite_width% of the width, and drawn
        // top pixels below invite_top% of the height.
        canvas.drawText(inviteInfo.getInvite_code(),
                bitmap.getWidth() * Float.parseFloat(inviteInfo.getInvite_left()) / 100 +
                        bitmap.getWidth() * Float.parseFloat(inviteInfo.getInvite_width()) / 100 / 2,
                top + bitmap.getHeight() * Float.parseFloat(inviteInfo.getInvite_top()) / 100,
                paint);
        return inviteCardBitmap;
    }

    // 首先保存图片
    private void saveBitmap(Bitmap bitmap, String savePath) {
        try {
            BitmapUtils.saveBitmap(bitmap, savePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the gallery entry string from MediaStore, or "" when the file is not found;
     * shareToPlatform ignores the value.
     */
    private String insertImageToGallery(Context context, String filePath) {
        String result = "";
        try {
            result = MediaStore.Images.Media.insertImage(context.getContentResolver(), filePath, "picture", getString(R.string.app_name));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in init so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    protected void onPause() {
        hideLoading();
        super.onPause();
    }
}
