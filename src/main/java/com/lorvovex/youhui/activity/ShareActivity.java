/*
 * Lets the user edit a share text filled in from the goods passed in the intent, pick extra goods
 * images, and share them to a chosen platform. On start it loads the first image and combines it
 * with price, coupon, sales and a QR code into one off-screen bitmap, whose scaled copy is shown
 * as the preview. Tapping a platform saves that bitmap, then downloads the selected extra images
 * one after another through Picasso, each finished load starting the next. When the chain ends,
 * the text is copied and the preview path plus the downloaded paths go to showShareByWxMoments.
 * previewBitmap, previewPath, platform and shareImagePaths are the state this chain shares.
 */
package com.lorvovex.youhui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.lorvovex.youhui.R;
import com.lorvovex.youhui.cache.AppPrefs;
import com.lorvovex.youhui.adapter.GoodsImageAdapter;
import com.lorvovex.youhui.adapter.SharePlatformAdapter;
import com.lorvovex.youhui.callback.ResultCallback;
import com.lorvovex.youhui.model.GoodsDetail;
import com.lorvovex.youhui.model.SharePlatform;
import com.lorvovex.youhui.model.UserInfo;
import com.lorvovex.youhui.util.BitmapUtils;
import com.lorvovex.youhui.util.SourceHelper;
import com.lorvovex.youhui.util.SystemUtils;
import com.lorvovex.youhui.ui.widget.PriceFontTextView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;

public class ShareActivity extends BaseActivity {

    @BindView(R.id.profit_tv)
    TextView profit_tv;
    @BindView(R.id.share_content_et)
    EditText share_content_et;
    @BindView(R.id.image_rv)
    RecyclerView image_rv;
    @BindView(R.id.preview_iv)
    ImageView preview_iv;
    @BindView(R.id.share_platform_rv)
    RecyclerView share_platform_rv;
    @BindView(R.id.select_count_tv)
    TextView select_count_tv;

    /**
     * Placeholder tags searched for in the template strings; buildShareContent swaps each one for
     * a goods field, so a tag must match the template text exactly to be filled.
     */
    private final String titleTag = "#商品名称#";
    private final String couponPriceTag = "#券后价#";
    private final String priceTag = "#在售价#";
    private final String shareLinkTag = "#分享链接#";
    private final String urlTag = "#url#";
    private final String taoKouLingTag = "#淘口令#";
    private final String recommendTag = "#推荐文案#";
    private final String salesTag = "#月销量#";
    private final String couponMoneyTag = "#券面额#";

    private GoodsImageAdapter imageAdapter;
    private String defaultContent;
    private ArrayList<String> imageUrls;
    /**
     * Set by imageSelectListener to the last tapped position.
     */
    private int selectedPosition = 0;
    private GoodsDetail goods;
    /**
     * Cache file for the combined preview; it is assigned when the preview loads but written only
     * when a platform is tapped.
     */
    private String previewPath;

    /**
     * Alias of the tapped platform, one of the aliases from createPlatformList, read by the switch
     * in shareToPlatform.
     */
    private String platform;

    private Bitmap previewBitmap;
    private UserInfo user;
    /**
     * Without storage permission the tap only requests it (request code 1) and shows a tip;
     * nothing is shared, so the user must tap the platform again after granting. With permission
     * the preview is written to disk first, since shareToPlatform puts previewPath at the head of
     * the shared list.
     */
    private ResultCallback<SharePlatform> platformListener = new ResultCallback<SharePlatform>() {
        @Override
        public void onResult(SharePlatform t, int position, String tag) {

            if (ContextCompat.checkSelfPermission(ShareActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ) {
                ActivityCompat.requestPermissions(ShareActivity.this, new String[]{Manifest.
                        permission.WRITE_EXTERNAL_STORAGE}, 1);
                showToastShort(getString(R.string.getFilePermissionTip));
            } else{
                platform = t.getAlias();
                saveBitmap(previewBitmap, previewPath);
                prepareShare();
            }
        }
    };
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {

        }
    };
    private ResultCallback imageSelectListener =  new ResultCallback() {
        @Override
        public void onResult(Object t, int position, String tag) {
            if (position != selectedPosition) {
                selectedPosition = position;
            }
            // The count comes from the adapter's selected positions, not from selectedPosition, so
            // it covers every selected image.
            select_count_tv.setText("已选" + imageAdapter.getSelectedPositions().size() + "张");
        }
    };
    private Iterator imageIterator;
    /**
     * Picasso holds targets only weakly, so both targets are kept in fields to stay reachable
     * until their load finishes.
     */
    private Target previewTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Re-encodes as JPEG at quality 50 and decodes it back, so the combined image has the
            // same lossy quality as the saved share images.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            int length = baos.toByteArray().length;

            previewPath = BitmapUtils.newShareImageCachePath();
            // Decoding the compressed bytes gives a fresh bitmap, which buildShareImage places in
            // the share layout; the result is kept full size for saving.
            previewBitmap = buildShareImage(BitmapFactory.decodeByteArray(baos.toByteArray(), 0, length));

            // Only the on-screen copy is reduced, with half the screen width and height passed to
            // scaleBitmap; previewBitmap itself stays full size.
            preview_iv.setImageBitmap(BitmapUtils.scaleBitmap(previewBitmap, getScreenParam().widthPixels/2, getScreenParam().heightPixels/2));
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };
    private ArrayList<String> shareImagePaths = new ArrayList<>();
    /**
     * One step of the download chain begun by prepareShare: each image is compressed, saved under
     * a new path, recorded, and the next download is started.
     */
    private Target imageTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // A new save path per image keeps the files of one share from overwriting each other.
            String path = BitmapUtils.newShareImageSavePath();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            int length = baos.toByteArray().length;

            saveBitmap(BitmapFactory.decodeByteArray(baos.toByteArray(), 0, length), path);
            // Paths follow the order of the selected URLs, because loads run strictly one at a
            // time.
            shareImagePaths.add(path);
            downloadNextImage();
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            // A failed image is skipped rather than ending the chain, so the share still goes out
            // with fewer images; for example three selected images with one failure give the
            // preview plus two paths.
            downloadNextImage();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        init();
    }

    private void init() {
        ButterKnife.bind(this);
        onCreateToolbar("创建分享");
        // The intent must carry a GoodsDetail under "data"; init uses it without a null check.
        goods = ((GoodsDetail)getIntent().getSerializableExtra("data"));
        user = AppPrefs.getUserInfo();
        // The editable field starts with the filled template, and whatever the user then types is
        // what gets copied later.
        defaultContent = buildShareContent();
        share_content_et.setText(defaultContent);
        image_rv.setLayoutManager(new GridLayoutManager(this, 2));
        // The main picture, when present, is inserted at index 0 ahead of the small images; for
        // example pic_url plus three small images gives four entries with the main picture first.
        imageUrls = goods.getSmall_images();
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        if (!TextUtils.isEmpty(goods.getPic_url())) {
            imageUrls.add(0, goods.getPic_url());
        }
        imageAdapter = new GoodsImageAdapter(this, imageUrls,imageSelectListener);
        image_rv.setAdapter(imageAdapter);
        image_rv.setNestedScrollingEnabled(false);

        share_platform_rv.setLayoutManager(new GridLayoutManager(this, 4));
        SharePlatformAdapter platformAdapter = new SharePlatformAdapter(createPlatformList(),platformListener);
        share_platform_rv.setAdapter(platformAdapter);
        // Level "0" shows the commission as a reward to be gained, level "5" shows
        // group_leader_commission, and any other level shows the commission.
        if ("0".equals(user.getLevel())) {
            profit_tv.setText("成为推广员可获得预估奖励￥" + goods.getCommission());
        } else if ("5".equals(user.getLevel())) {
            profit_tv.setText("团长预估奖励￥" + goods.getGroup_leader_commission());
        } else {
            profit_tv.setText("推广员预估奖励￥" + goods.getCommission());
        }
        // The preview is built from entry 0, so with no images at all no preview bitmap is made.
        if (!imageUrls.isEmpty()) {
            loadPreviewImage(imageUrls.get(0));
        }
    }

    private void loadPreviewImage(String imageUrl) {
        // Requests a square, screen width by screen width and center-cropped, so the picture area
        // fills the share view's width.
        SourceHelper.getPicasso().load(imageUrl).resize(getScreenParam().widthPixels, getScreenParam().widthPixels).centerCrop().into(previewTarget);
    }

    /**
     * 准备分享
     * */
    private void prepareShare() {
        // Position 0 is skipped because that image is already part of the combined preview, which
        // shareToPlatform always sends first. For example selected positions 0, 2 and 3 download
        // only the URLs at 2 and 3.
        ArrayList<String> list = new ArrayList<>();
        for (int i : imageAdapter.getSelectedPositions()) {
            if (i != 0) {
                list.add(imageUrls.get(i));
            }
        }
        imageIterator = list.iterator();
        // A fresh list for each share, so paths from an earlier tap are not sent again.
        shareImagePaths = new ArrayList<>();
        downloadNextImage();
    }

    /**
     * The loop runs through the Picasso callbacks: each load's success or failure calls back here,
     * and an empty iterator ends the chain by sharing.
     */
    private void downloadNextImage() {
        if (imageIterator.hasNext()) {
            SourceHelper.getPicasso().load(imageIterator.next().toString()).into(imageTarget);
        } else {
            shareToPlatform();
        }
    }

    private void shareToPlatform() {
        // The edited text, not defaultContent, is copied to the clipboard for every platform,
        // including "copy".
        String content = share_content_et.getText().toString();
        copyText(content);
        showToastShort(getString(R.string.contentCopied));
        String title = goods.getTitle();
        String url = goods.getShare_url();
        String shareType = "";

        String plat = "";
        // WeChat and QQ get an empty text while Moments keeps it; shareType "1", "2" or "3" tells
        // showShareByWxMoments which platform is meant. The "copy" alias stops here after the
        // clipboard copy, even though its images were still downloaded.
        switch (platform) {
            case "wechat":
                content = "";
                plat = Wechat.NAME;
                shareType = "1";
                break;
            case "wechat_moments":
                plat = WechatMoments.NAME;
                shareType = "2";
                break;
            case "qq":
                plat = QQ.NAME;
                content = "";
                shareType = "3";
                break;
            case "copy":
                return;
        }
        // The combined preview always leads the list, followed by the downloaded images in
        // selection order.
        ArrayList<String> paths = new ArrayList<>();
        paths.add(previewPath);
        paths.addAll(shareImagePaths);
        showShareByWxMoments(paths, content, shareType);
    }

    /**
     * 生成分享图
     * */
    private Bitmap buildShareImage(Bitmap preViewBitmap) {

        // Inflated without a parent and never attached, so it must be measured and laid out by
        // hand before it can be drawn.
        View shareView = LayoutInflater.from(this).inflate(R.layout.view_goods_share_new, null);
        ImageView iconIv = shareView.findViewById(R.id.share_goods_iv);
        ImageView priceStrIv = shareView.findViewById(R.id.share_goods_from_iv);
        ImageView qrIv = shareView.findViewById(R.id.share_goods_qr_iv);
        TextView saleTv = shareView.findViewById(R.id.share_goods_sale_tv);
        TextView titleTv = shareView.findViewById(R.id.share_goods_title_tv);
        PriceFontTextView priceTv = shareView.findViewById(R.id.share_goods_price_tv);
        TextView originalPriceTv = shareView.findViewById(R.id.share_goods_old_price_tv);
        TextView couponMoneyTv = shareView.findViewById(R.id.goods_details_coupon_money);
        TextView shareTypeTv = shareView.findViewById(R.id.share_goods_price_str_tv);
        RelativeLayout couponLl = shareView.findViewById(R.id.coupon_rl);

        iconIv.setImageBitmap(preViewBitmap);
        saleTv.setText(goods.getSale_num() + "人已购买");
        // The sales line is filled first and then hidden when the count is exactly "0".
        if ("0".equals(goods.getSale_num())) {
            saleTv.setVisibility(View.GONE);
        }
        // 无券
        if (TextUtils.isEmpty(goods.getCoupon_money()) || "0".equals(goods.getCoupon_money())) {
            // INVISIBLE keeps the coupon area's space, so the layout does not shift when there is
            // no coupon.
            couponLl.setVisibility(View.INVISIBLE);
        } else {
            couponLl.setVisibility(View.VISIBLE);
        }
        priceTv.setText(goods.getCoupon_price());
        titleTv.setText(goods.getTitle());
        originalPriceTv.setText(goods.getPrice());
        couponMoneyTv.setText(goods.getCoupon_money());
        priceStrIv.setImageResource(SourceHelper.getSourceIcon(goods.getShop_type()));
        shareTypeTv.setText(SourceHelper.getSourceName(goods.getShop_type()) + "价 ￥");
        if (!TextUtils.isEmpty(goods.getShare_url())) {
            // The QR code encodes share_url and is drawn only when that URL is non-empty.
            qrIv.setImageBitmap(SystemUtils.createSquareQrCode(goods.getShare_url(), (int) getResources().getDimension(R.dimen.px180)));
        }
        shareView.setDrawingCacheEnabled(true);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(getScreenParam().widthPixels, View.MeasureSpec.EXACTLY);
        // For example on a 1080-pixel-wide screen the preview picture is 1080 by 1080, so the view
        // is measured 1080 wide and px620 plus 1080 tall.
        int heightSpec = View.MeasureSpec.makeMeasureSpec((int) (getResources().getDimension(R.dimen.px620) + preViewBitmap.getHeight()), View.MeasureSpec.EXACTLY);
        shareView.measure(widthSpec, heightSpec);
        shareView.layout(0, 0, shareView.getMeasuredWidth(), shareView.getMeasuredHeight());
        shareView.buildDrawingCache();
        // The returned bitmap is the view's drawing cache, built at the measured size above.
        return shareView.getDrawingCache();
    }

    /**
     * Shows a dialog explaining the reward for the user's level; its texts and the second button's
     * action depend on the level read fresh from AppPrefs.
     */
    @OnClick(R.id.profit_rl)
    public void profitExplain() {
        final UserInfo user = AppPrefs.getUserInfo();
        // 初始化对话框
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.MyDialogStyle).create();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.view_leader_profit_explain, null);
        TextView explainTv = dialogView.findViewById(R.id.profit_explain_content_tv);
        TextView titleTv = dialogView.findViewById(R.id.profit_explain_title_tv);
        TextView shareTv = dialogView.findViewById(R.id.share_tv);
        if ("0".equals(user.getLevel())) {
            explainTv.setText(String.format(getString(R.string.buyer_profit_means), goods.getCommission()));
            titleTv.setText("如何成为推广员？");
            shareTv.setText("去邀请");
        } else if ("5".equals(user.getLevel())) {
            shareTv.setText("去看看");
            titleTv.setText("团长奖励");
            explainTv.setText(getString(R.string.group_leader_profit_means));
        } else {
            shareTv.setText("去查看");
            titleTv.setText("推广员奖励");
            explainTv.setText(String.format(getString(R.string.level_profit_means), user.getLevel_name(), "v" + user.getLevel()));
        }
        dialogView.findViewById(R.id.know_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.share_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For level "0" the dialog stays open while ShareAppActivity starts; other levels
                // open a web page for their level with sharing enabled and close the dialog.
                if ("0".equals(user.getLevel())) {
                    openActivity(ShareAppActivity.class);
                } else {
                    Intent intent = new Intent(ShareActivity.this, WebViewActivity.class);
                    intent.putExtra("url", "http://api.app.example/Touch/upgrade?level=" + AppPrefs.getUserInfo().getLevel());
                    intent.putExtra("showShare", true);
                    startActivity(intent);
                    dialog.dismiss();
                }
            }
        });
        dialog.setView(dialogView);
        dialog.show();
    }



    /**
     * JD and PDD shop types always use shareModelForOther; otherwise the link and tkl flags pick
     * among four templates, both on giving shareModelForTaoBao and both off giving shareModel.
     */
    private String buildShareContent() {
        String preContent;
        if ("JD".equals(goods.getShop_type()) || "PDD".equals(goods.getShop_type())) {
            preContent = getString(R.string.shareModelForOther);
        } else if (AppPrefs.isShowLink() && AppPrefs.isShowTkl()){
            preContent = getString(R.string.shareModelForTaoBao);
        } else if (AppPrefs.isShowLink()){
            preContent = getString(R.string.shareModelWithoutTkl);
        } else if (AppPrefs.isShowTkl()) {
            preContent = getString(R.string.shareModelWithoutLUrl);
        } else {
            preContent = getString(R.string.shareModel);
        }
        // Each goods value used here must be non-null, since String.replace throws
        // NullPointerException for a null replacement; tags absent from the chosen template are
        // left alone.
        return preContent.replace(titleTag, goods.getTitle())
                .replace(couponPriceTag, goods.getCoupon_price())
                .replace(shareLinkTag, goods.getShare_url())
                .replace(urlTag, goods.getBuy_url())
                .replace(taoKouLingTag, goods.getTao_kou_ling())
                .replace(salesTag, goods.getSale_num())
                .replace(couponMoneyTag, goods.getCoupon_money())
                .replace(priceTag, goods.getPrice());
    }

    /**
     * A FileNotFoundException is only printed, and callers carry on as if the file was written.
     */
    private void saveBitmap(Bitmap bitmap, String path) {
        try {
            BitmapUtils.saveBitmap(bitmap, path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The order here sets the grid order, and each alias must match a case in shareToPlatform's
     * switch.
     */
    private ArrayList<SharePlatform> createPlatformList() {
        ArrayList<SharePlatform> resultList = new ArrayList<>();
        resultList.add(new SharePlatform(R.mipmap.ic_share_copy,"复制文案", "copy"));
        resultList.add(new SharePlatform(R.drawable.ssdk_oks_classic_wechat,getString(R.string.share_platform_wechat),"wechat"));
        resultList.add(new SharePlatform(R.drawable.ssdk_oks_classic_wechatmoments,getString(R.string.share_platform_wechat_moments), "wechat_moments"));
        resultList.add(new SharePlatform(R.drawable.ssdk_oks_classic_qq, getString(R.string.share_platform_qq), "qq"));
        return resultList;
    }
}
