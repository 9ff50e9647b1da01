/*
 * Shows a paged feed of moments in a pull-to-refresh list and builds share posts for them.
 * loadMoments requests the current page, and its success callback appends the items and decides
 * whether more pages exist. resetList empties the list and restarts at page 1 before a
 * pull-to-refresh or a login or logout broadcast reloads. Sharing goes from shareListener through
 * a storage-permission check to a goods-detail fetch, then a Picasso load of the first picture
 * into shareImageTarget, which renders a poster offscreen, saves it and opens the share sheet with
 * it. A failed detail fetch or image load falls back to shareWithoutImage; MomentsHandler, given
 * to the adapter, loads the next page on message 1.
 */
package com.lorvovex.youhui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.lorvovex.youhui.R;
import com.lorvovex.youhui.activity.BaseActivity;
import com.lorvovex.youhui.adapter.MomentsAdapter;
import com.lorvovex.youhui.api.ResponseCallback;
import com.lorvovex.youhui.callback.ResultCallback;
import com.lorvovex.youhui.model.ApiResponse;
import com.lorvovex.youhui.model.GoodsDetail;
import com.lorvovex.youhui.model.Moment;
import com.lorvovex.youhui.util.BitmapUtils;
import com.lorvovex.youhui.util.SourceHelper;
import com.lorvovex.youhui.util.SystemUtils;
import com.lorvovex.youhui.ui.widget.PriceFontTextView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MomentsFragment extends BaseFragment {

    @BindView(R.id.refresh_srl)
    SmartRefreshLayout refresh_srl;
    @BindView(R.id.moments_rv)
    RecyclerView moments_rv;


    /**
     * Saved in onAttach; every request, inflation, broadcast registration and screen-metrics
     * lookup uses it, and it is cast to BaseActivity for API calls and sharing.
     */
    private Activity activity;


    private MomentsAdapter adapter;


    /**
     * The same list instance is passed to the adapter and changed in place: resetList clears it
     * and each successful page appends to it.
     */
    private ArrayList<Moment> moments;

    private final int pageSize = 10;
    /**
     * Page number for the next request; loadMoments sends the current value and then increments
     * it, so after page 1 is requested it holds 2.
     */
    private int page = 1;
    /**
     * Becomes false once a page comes back null or empty; onLoadMore and the handler then stop
     * requesting.
     */
    private boolean hasNext = true;
    /**
     * True from sending a request until its onSuccess or onError runs, so load-more and the
     * handler do not start overlapping requests.
     */
    private boolean isLoading = false;


    /**
     * Created with the fragment so the adapter can receive it in initView; onDestroy drops its
     * queued messages.
     */
    private final MomentsHandler handler = new MomentsHandler(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_moments;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Binding has to come first, because refresh_srl and moments_rv are used below.
        ButterKnife.bind(this, view);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("login_success");
        intentFilter.addAction("user_exit");
        // Registered on the activity's LocalBroadcastManager, and onDestroy unregisters the same
        // receiver from it.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, intentFilter);


        moments = new ArrayList<>();
        moments_rv.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MomentsAdapter(activity, moments, handler, shareListener);

        moments_rv.setAdapter(adapter);

        refresh_srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With no further pages or a request already running, the load-more spinner is
                // closed at once and nothing is sent.
                if (!hasNext || isLoading) {
                    refresh_srl.finishLoadMore();
                } else {
                    loadMoments();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting first makes the refresh request page 1 and replace the list instead of
                // appending to it.
                resetList();
                loadMoments();
            }
        });
        // The first page is requested as soon as the views are set up.
        loadMoments();
    }

    private void resetList() {
        page = 1;
        hasNext = true;
        moments.clear();
        // Passing the emptied list makes the rows disappear right away, before the new page
        // arrives.
        adapter.updateData(moments);

    }

    /**
     * Sets isLoading, then sends the token and the current page number, incrementing page as the
     * argument is built.
     */
    private void loadMoments() {
        isLoading = true;
        ((BaseActivity) activity).getApiRetrofit(new ResponseCallback() {
            @Override
            public void onSuccess(Object successJson) {
                isLoading = false;
                ApiResponse<ArrayList<Moment>> response = (ApiResponse<ArrayList<Moment>>) successJson;
                // Only a null or empty page ends paging; a page of 3 items still leaves hasNext
                // true, so the next load asks for the following page.
                hasNext = null != response.getData() && response.getData().size() > 0;
                if (response.getData() != null) {
                    moments.addAll(response.getData());
                }
                adapter.updateData(moments);
            }

            @Override
            public void onError(String message, Throwable e) {
                isLoading = false;
                // the failed page is asked for again
                page--;
            }
        }, new TypeToken<ApiResponse<ArrayList<Moment>>>() {
        }.getType(), refresh_srl, false).getTimeline(getToken(), String.valueOf(page++));
    }
    /**
     * The moment whose share was last requested; onRequestPermissionsResult resumes the share from
     * this field.
     */
    private Moment selectedMoment;
    /**
     * Detail from the latest fetch, read by buildShareImage; it is set to null when the fetch
     * fails.
     */
    private GoodsDetail goodsDetail;
    private ResultCallback shareListener = new ResultCallback() {
        @Override
        public void onResult(Object data, int extrData, String extraText) {
            // Stored before the permission check so the share can continue after the permission
            // dialog.
            selectedMoment = (Moment) data;
            int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity, "请打开文件读取权限", Toast.LENGTH_SHORT).show();
                // Request code 10 must match the check in onRequestPermissionsResult.
                // Asked through the fragment, so the result comes back to this fragment.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            } else {
                fetchGoodsDetail();
            }
        }
    };

    private void fetchGoodsDetail() {
        // Nothing to share if no moment was selected yet.
        if (null == selectedMoment) {
            return;
        }
        // Taobao items are requested with the source "app"; any other platform value is sent
        // unchanged.
        String source =
                "taobao".equals(selectedMoment.getMall_platform()) ? "app" : selectedMoment.getMall_platform();
        ((BaseActivity) activity).getApiRetrofit(new ResponseCallback() {
            @Override
            public void onSuccess(Object successJson) {
                ApiResponse<GoodsDetail> response = (ApiResponse<GoodsDetail>) successJson;
                goodsDetail = response.getData();
                // The first picture is resized to a square as wide as the screen, e.g. 1080x1080
                // on a 1080-pixel-wide display, and handed to shareImageTarget.
                SourceHelper.getPicasso()
                        .load(selectedMoment.getPics().get(0))
                        .resize(getScreenParam().widthPixels, getScreenParam().widthPixels)
                        .into(shareImageTarget);
            }

            @Override
            public void onError(String message, Throwable e) {
                goodsDetail = null;
                shareWithoutImage();
            }
        }, new TypeToken<ApiResponse<GoodsDetail>>() {
        }.getType()).getItemDetail(getToken(), selectedMoment.getNum_iid(), source, null);
    }

    private void shareWithoutImage() {
        //无法获取商品信息的时候直接分享文字和图片
        ((BaseActivity) activity).showShareByWxMoments(selectedMoment.getPics(), selectedMoment.getContent(), "2");
    }

    private Target shareImageTarget = new Target() {


        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The bitmap is recompressed to JPEG at quality 50 and decoded again, so the poster is
            // drawn from the smaller, lower-quality copy.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
            byte[] resultByte = out.toByteArray();
            int len = resultByte.length;

            // A new cache path is taken for each share, and the poster is written there before the
            // path is used.
            String imagePath = BitmapUtils.newShareImageCachePath();
            saveImage(buildShareImage(BitmapFactory.decodeByteArray(resultByte, 0, len)), imagePath);
            ArrayList<String> images = new ArrayList<>();
            // The saved poster takes the place of the first picture, e.g. [a, b, c] becomes
            // [poster, b, c]; a first picture exists because it was just loaded.
            images.addAll(selectedMoment.getPics());
            images.remove(0);
            images.add(0, imagePath);
            ((BaseActivity) activity).copyText(selectedMoment.getContent());
            ((BaseActivity) activity).showShareByWxMoments(images, selectedMoment.getContent(), "2");

        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            shareWithoutImage();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    /**
     * Fills a share layout offscreen from goodsDetail and draws it into a bitmap; it runs only
     * after a successful detail fetch, so goodsDetail is set.
     */
    private Bitmap buildShareImage(Bitmap goodsImage) {
        View shareView = LayoutInflater.from(activity).inflate(R.layout.view_goods_share_new, null);
        ImageView goodsIv = shareView.findViewById(R.id.share_goods_iv);
        ImageView fromSource = shareView.findViewById(R.id.share_goods_from_iv);
        ImageView codeIv = shareView.findViewById(R.id.share_goods_qr_iv);
        TextView volumeTv = shareView.findViewById(R.id.share_goods_sale_tv);
        TextView titleTv = shareView.findViewById(R.id.share_goods_title_tv);
        PriceFontTextView newPriceTv = shareView.findViewById(R.id.share_goods_price_tv);
        TextView oldPriceTv = shareView.findViewById(R.id.share_goods_old_price_tv);
        TextView quanValueTv = shareView.findViewById(R.id.goods_details_coupon_money);
        TextView priceStrTv = shareView.findViewById(R.id.share_goods_price_str_tv);

        goodsIv.setImageBitmap(goodsImage);

        //已售
        String volume = goodsDetail.getSale_num() + "人已购买";
        volumeTv.setText(volume);
        // A sales count of "0" hides the sales line instead of showing a zero count.
        if ("0".equals(goodsDetail.getSale_num())) {
            volumeTv.setVisibility(View.GONE);
        }
        newPriceTv.setText(goodsDetail.getCoupon_price());
        titleTv.setText(goodsDetail.getTitle());
        oldPriceTv.setText(goodsDetail.getPrice());
        quanValueTv.setText(goodsDetail.getCoupon_money());
        //平台
        fromSource.setImageResource(SourceHelper.getSourceIcon(goodsDetail.getShop_type()));
        // The price label is the source name for the shop type followed by "价 ￥".
        priceStrTv.setText(SourceHelper.getSourceName(goodsDetail.getShop_type()) + "价 ￥");
        // A QR code, sized by the px180 dimension, is drawn only when a share URL is present;
        // otherwise the layout's own image stays.
        if (!TextUtils.isEmpty(goodsDetail.getShare_url())) {
            Bitmap qrCode = SystemUtils.createSquareQrCode(goodsDetail.getShare_url(), (int) getResources().getDimension(R.dimen.px180));
            codeIv.setImageBitmap(qrCode);
        }


        shareView.setDrawingCacheEnabled(true);
        // Width is exactly the screen width; height is the goods image height plus the px650
        // dimension.
        shareView.measure(View.MeasureSpec.makeMeasureSpec(getScreenParam().widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) (goodsImage.getHeight() + getResources().getDimension(R.dimen.px650)), View.MeasureSpec.EXACTLY)); // 指定固定宽高
        // The view is never attached to a window, so it has to be measured and laid out by hand or
        // it would have zero size and an empty drawing cache.
        shareView.layout(0, 0, shareView.getMeasuredWidth(), shareView.getMeasuredHeight());
        shareView.buildDrawingCache();
        return shareView.getDrawingCache();
    }

    /**
     * A write failure is only printed; the caller still passes the path on to the share.
     */
    private void saveImage(Bitmap image, String path) {
        try {
            BitmapUtils.saveBitmap(image, path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only the storage request made in shareListener; a denial ends the share with no
        // further message.
        if (requestCode == 10) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                fetchGoodsDetail();
            }
        }
    }

    /**
     * Reads the default display's metrics anew on each call.
     */
    private DisplayMetrics getScreenParam() {
        WindowManager windowMgr = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        windowMgr.getDefaultDisplay().getMetrics(metric);
        return metric;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Logging in or out changes the token sent with requests, so the feed is reloaded from
            // page 1.
            if ("login_success".equals(intent.getAction())
                    || "user_exit".equals(intent.getAction())) {
                resetList();
                loadMoments();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        // Clears pending messages so none are handled after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Static and holding the fragment through a WeakReference, so queued messages do not keep the
     * fragment reachable.
     */
    private static class MomentsHandler extends Handler {
        private final WeakReference<MomentsFragment> fragmentRef;

        public MomentsHandler(MomentsFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MomentsFragment fragment = fragmentRef.get();
            switch (msg.what) {
                case 1:
                    // Uses the same gate as onLoadMore: load only while more pages exist and no
                    // request is running.
                    if (fragment.hasNext && !fragment.isLoading) {
                        fragment.loadMoments();
                    }
                    break;
            }
        }
    }
}
