/*
 * Shows a paged, pull-to-refresh list of topics under a header with mall share and preview
 * buttons, plus a share panel of three platforms. loadTopics requests one page through
 * BaseActivity, keeps topics with at least six items, appends them to the one topicList and pushes
 * it to TopicAdapter. refresh, the login broadcasts and the MessageHandler codes all reset or
 * continue the paging. A save click from the adapter starts an async chain: fetchTopicShare, then
 * fetchShareByTopic if the link is empty, then copyShareLink or shareTo. shareTo leads to
 * loadCover, then loadNextImage once per picture, then a worker thread draws and saves the image,
 * then message 9 and shareImage. Each step reads fields the earlier steps set, such as
 * currentTopic, topicShare, shareUrl, platform and the bitmaps.
 */
package com.lorvovex.youhui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorvovex.youhui.R;
import com.lorvovex.youhui.cache.AppPrefs;
import com.lorvovex.youhui.activity.BaseActivity;
import com.lorvovex.youhui.activity.LoginActivity;
import com.lorvovex.youhui.activity.PddMallWebViewActivity;
import com.lorvovex.youhui.activity.PddTopicGoodsActivity;
import com.lorvovex.youhui.activity.ShareAppActivity;
import com.lorvovex.youhui.adapter.SharePlatformAdapter;
import com.lorvovex.youhui.adapter.ShareImageAdapter;
import com.lorvovex.youhui.adapter.TopicAdapter;
import com.lorvovex.youhui.api.ResponseCallback;
import com.lorvovex.youhui.callback.ResultCallback;
import com.lorvovex.youhui.model.ApiResponse;
import com.lorvovex.youhui.model.Goods;
import com.lorvovex.youhui.model.SharePlatform;
import com.lorvovex.youhui.model.TopicItemsShare;
import com.lorvovex.youhui.model.TopicShareUrl;
import com.lorvovex.youhui.model.TopicSummary;
import com.lorvovex.youhui.model.UserInfo;
import com.lorvovex.youhui.util.BitmapUtils;
import com.lorvovex.youhui.util.Logger;
import com.lorvovex.youhui.util.SourceHelper;
import com.lorvovex.youhui.util.SystemUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Description: 拼多多模块分类页面 （多多进宝模块）
 */

public class PDDFragment extends BaseFragment {

    /**
     * These four views are filled by ButterKnife.bind in initView through PDDFragment_ViewBinding
     * and are null until that call.
     */
    @BindView(R.id.refresh_srl)
    SmartRefreshLayout refresh_srl;
    @BindView(R.id.list_rv)
    RecyclerView list_rv;
    @BindView(R.id.share_platform_rv)
    RecyclerView share_platform_rv;
    @BindView(R.id.share_ll)
    LinearLayout share_ll;

    /**
     * The adapter is built with topicList itself, and every later updateData call passes that same
     * list back.
     */
    private TopicAdapter topicAdapter;

    /**
     * The one list shared with the adapter; it is cleared by refresh and onLoginChanged and only
     * appended to by loadTopics.
     */
    private ArrayList<TopicSummary> topicList;

    private IWXAPI wxApi;

    /**
     * The next page to request; loadTopics sends it and post-increments it, and its error path
     * decrements it again.
     */
    private int page = 1;
    /**
     * True only when the last response held at least 20 raw entries; it gates message 1 and
     * pull-up loading.
     */
    private boolean hasNext = false;
    /**
     * Set before each topic request and cleared on success or error, so scroll and pull-up
     * triggers don't start a second overlapping load.
     */
    private boolean isLoading = false;

    /**
     * The handler is also handed to TopicAdapter, so messages 1 and 3 can arrive from the list as
     * well as from this class.
     */
    private final MessageHandler messageHandler = new MessageHandler(this);

    /**
     * 分享图片时使用的平台标识
     */
    private String platform;

    /**
     * Holds the fragment weakly so queued messages don't keep it alive; built with the no-arg
     * constructor, it runs on the looper of the thread that constructs the fragment.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<PDDFragment> fragmentRef;

        public MessageHandler(PDDFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PDDFragment fragment = fragmentRef.get();
            switch (msg.what){
                case 1:
                    // Message 1 loads the next page under the same guard as onLoadMore.
                    if (fragment.hasNext && !fragment.isLoading){
                        fragment.loadTopics();
                    }
                    break;

                case 3:
                    // 刷新
                    fragment.refresh();
                    break;

                case 9:
                    // Message 9 carries the saved image path that the worker thread in
                    // loadNextImage put in obj.
                    fragment.shareImage(msg.obj.toString());
                    break;
            }
        }
    }

    /**
     * 布局资源文件id
     *
     * @return id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.frag_pdd;
    }

    /**
     * 实例化布局文件的View对象操作
     *
     * @param contentView
     * @param savedInstanceState
     */
    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        // Binding must come before any use of the bound views below.
        ButterKnife.bind(this, contentView);

        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);

        // Login and logout broadcasts both lead to onLoginChanged; the receiver is unregistered in
        // onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("login_success");
        intentFilter.addAction("user_exit");
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, intentFilter);

        topicList = new ArrayList<>();
        list_rv.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter gets the header view, the shared list, the handler and two callbacks:
        // topicListener for opening a topic and saveListener for copy or image share.
        topicAdapter = new TopicAdapter(activity, createHeaderView(), topicList, messageHandler,
                topicListener, saveListener);
        list_rv.setAdapter(topicAdapter);

        // onLoadMore pages forward under the same hasNext/isLoading guard as message 1; onRefresh
        // starts over through refresh().
        refresh_srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (hasNext && !isLoading){
                    loadTopics();
                }else {
                    // 停止上拉加载
                    refresh_srl.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });

        // While the share panel is showing, a touch on the list only hides it and is consumed, so
        // that touch doesn't scroll or click the list.
        list_rv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (share_ll.getVisibility() == View.VISIBLE){
                    share_ll.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });

        // A three-column grid, one cell per platform built in buildSharePlatforms.
        share_platform_rv.setLayoutManager(new GridLayoutManager(activity, 3));
        SharePlatformAdapter shareAdapter = new SharePlatformAdapter(buildSharePlatforms(), shareListener);
        share_platform_rv.setAdapter(shareAdapter);

        // Loads the first page; page starts at 1.
        loadTopics();

        // A logged-in user without cached mall info gets it fetched now so the share panel and
        // preview can use it.
        if (!TextUtils.isEmpty(getToken())){
            if (AppPrefs.getUserInfo().getPdd_info() == null){
                fetchPddInfo();
            }
        }
    }

    /**
     * 创建顶部View视图（专题商品列表的头布局）
     * @return
     */
    private View createHeaderView(){
        // Inflated without a parent and handed to TopicAdapter as the list header.
        View headerView = LayoutInflater.from(activity).inflate(R.layout.view_pdd_header, null);
        headerView.findViewById(R.id.pdd_mall_share_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share button: no token opens login, level "0" shows the invite dialog, and any
                // other level toggles the share panel.
                if (TextUtils.isEmpty(getToken())){
                    startActivity(new Intent(activity, LoginActivity.class));
                }else {
                    // 判断权限
                    if ("0".equals(AppPrefs.getUserInfo().getLevel())){
                        // level 为0，提示邀请好友升级
                        showInviteDialog();
                    }else {
                        share_ll.setVisibility(share_ll.getVisibility() == View.VISIBLE ? View.GONE :View.VISIBLE);
                    }
                }
            }
        });

        headerView.findViewById(R.id.pdd_mall_preview_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mallUrl;
                // Without a token or cached mall info, preview opens a fixed fallback link and
                // starts a fetch so later clicks use the user's own mall URL.
                if (TextUtils.isEmpty(getToken()) || getCurrentUserInfo().getPdd_info() == null){
                    mallUrl = "https://shortlink.example/api/d/WPUP6x";
                    fetchPddInfo();
                }else {
                    mallUrl = getCurrentUserInfo().getPdd_info().getPdd_mall_url();
                }

                Intent intent = new Intent(activity, PddMallWebViewActivity.class);
                intent.putExtra("url", mallUrl);
                startActivity(intent);
            }
        });

        return headerView;
    }

    /**
     * 刷新操作
     */
    private void refresh(){
        // The adapter is cleared first so old topics vanish at once; hasNext stays false until the
        // new first page answers, which blocks message-1 loads in the meantime.
        topicList.clear();
        topicAdapter.updateData(topicList);
        page = 1;
        hasNext = false;
        loadTopics();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("login_success".equals(intent.getAction()) || "user_exit".equals(intent.getAction())){
                onLoginChanged();
            }
        }
    };

    /**
     * 登录状态改变时（登录成功或者退出登录）后触发
     */
    private void onLoginChanged(){
        // Unlike refresh, the adapter isn't told about the cleared list until the new page
        // arrives, and hasNext is set true instead of false.
        topicList.clear();
        page = 1;
        hasNext = true;

        // 获取拼多多商城信息，需要使用分享的时候需要使用
        fetchPddInfo();
        loadTopics();
    }

    /**
     * 查询拼多多专题列表数据
     */
    private void loadTopics(){
        // isLoading is set here and cleared in both onSuccess and onError.
        isLoading = true;
        ((BaseActivity) activity).getApiRetrofit(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                handleResponse((ApiResponse) object);
            }

            public void handleResponse(ApiResponse<ArrayList<TopicSummary>> response){
                // hasNext comes from the raw page size, before filtering: 20 returned with 12 kept
                // gives true, and 19 returned gives false.
                hasNext = response.getData() != null && response.getData().size() >= 20;
                isLoading = false;
                if (response.getData() == null) {
                    return;
                }

                ArrayList<TopicSummary> newTopics = new ArrayList<>();
                for (TopicSummary topic : response.getData()){
                    // Keeps topics with six or more items, since the share image takes up to six
                    // pictures; item_num must be a decimal integer string or parseInt throws.
                    if (Integer.parseInt(topic.getItem_num()) >= 6){
                        newTopics.add(topic);
                    }
                }
                topicList.addAll(newTopics);
                topicAdapter.updateData(topicList);
            }

            @Override
            public void onError(String msg, Throwable throwable) {
                // The request was sent with page++; decrementing here means the next load asks for
                // the same page again, so asking for page 3 moves page to 4 and an error sets it
                // back to 3.
                isLoading = false;
                page--;
            }
        }, new TypeToken<ApiResponse<ArrayList<TopicSummary>>>(){}.getType(), refresh_srl, false)
                .getPddTopicList(getToken(), String.valueOf(page++));
    }

    /**
     * 跳转商品列表页监听器
     */
    private ResultCallback topicListener = new ResultCallback<TopicSummary>() {
        @Override
        public void onResult(TopicSummary topic, int position, String click) {
            // The adapter sends "show_dialog" for the invite prompt; any other click value opens
            // the topic's goods page with the topic under the "data" extra.
            if ("show_dialog".equals(click)){
                showInviteDialog();
            }else {
                Intent intent = new Intent(activity, PddTopicGoodsActivity.class);
                intent.putExtra("data", topic);
                startActivity(intent);
            }
        }
    };

    /**
     * 显示邀请用户加入的弹窗
     */
    private void showInviteDialog(){
        // In this dialog the know button only dismisses it, and the share button opens
        // ShareAppActivity and then dismisses it.
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.MyDialogStyle).create();
        View contentView = LayoutInflater.from(activity).inflate(R.layout.view_leader_profit_explain, null);
        TextView contentTv = contentView.findViewById(R.id.profit_explain_content_tv);
        TextView titleTv = contentView.findViewById(R.id.profit_explain_title_tv);
        TextView shareTv = contentView.findViewById(R.id.share_tv);
        shareTv.setText("去邀请");
        titleTv.setText("提示");
        contentTv.setText("仅V1推广员以上级别才可获得分享奖励，邀请注册成功一人即可升级，现在是否去邀请好友？");
        contentView.findViewById(R.id.know_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.share_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, ShareAppActivity.class));
                dialog.dismiss();
            }
        });
        dialog.setView(contentView);
        dialog.show();
    }


    /**
     * 分享平台数据源
     */
    private ArrayList<SharePlatform> buildSharePlatforms(){
        // Each platform carries a ShareSDK NAME as its alias, which shareListener passes on to
        // showShareUrl.
        ArrayList<SharePlatform> platforms = new ArrayList<>();
        platforms.add(new SharePlatform(R.drawable.ssdk_oks_classic_wechat,
                getString(R.string.share_platform_wechat), Wechat.NAME));
        platforms.add(new SharePlatform(R.drawable.ssdk_oks_classic_wechatmoments,
                getString(R.string.share_platform_wechat_moments), WechatMoments.NAME));
        platforms.add(new SharePlatform(R.drawable.ssdk_oks_classic_qq,
                getString(R.string.share_platform_qq), QQ.NAME));
        return platforms;
    }

    /**
     * Set in shareTo and read by the worker thread in loadNextImage as the QR code content.
     */
    private String shareUrl;

    /**
     * 分享平台监听器
     */
    private ResultCallback<SharePlatform> shareListener = new ResultCallback<SharePlatform>() {
        @Override
        public void onResult(SharePlatform platform, int position, String click) {
            // 当前用户信息
            UserInfo userInfo = getCurrentUserInfo();

            // Without cached mall info this click only starts the fetch; nothing is shared, so a
            // later tap is needed once the info is saved.
            if (userInfo.getPdd_info() == null){
                // 重新获取商城信息
                fetchPddInfo();
            }else {
                ((BaseActivity) activity)
                        .showShareUrl(userInfo.getPdd_info().getPdd_mall_title(),
                                userInfo.getPdd_info().getPdd_mall_desc(),
                                userInfo.getPdd_info().getPdd_logo_url(),
                                userInfo.getPdd_info().getPdd_mall_url(),
                                platform.getAlias());
            }
        }
    };

    /**
     * 复制链接以及下载图片的点击事件
     */
    private ResultCallback<TopicSummary> saveListener = new ResultCallback<TopicSummary>() {
        @Override
        public void onResult(TopicSummary topic, int position, String click) {
            // 当前点击的专题
            currentTopic = topic;

            // Without write permission this click only requests it (request code 1) and shows a
            // tip; fetchTopicShare is not called.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED){
                // 申请存储写入权限
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                Toast.makeText(activity, getString(R.string.getFilePermissionTip), Toast.LENGTH_SHORT).show();
            }else {
                // click is either "copy" or a platform alias, and it decides between copying the
                // link and building the share image.
                fetchTopicShare(click);
            }
        }
    };

    private TopicItemsShare topicShare;

    private Bitmap shareBitmap;

    private Bitmap coverBitmap;

    private ArrayList<Bitmap> imageBitmaps;

    private ProgressDialog progressDialog;

    /**
     * 获取商品信息，生成图片
     * <p>
     * 1. 加载专题的封面图 （A1）
     * 2. 加载6个商品的主图 （A6）
     * 3. 加入二维码
     * 4. 保存生成的View位图
     */
    private void fetchTopicShare(final String click){
        // The progress dialog is created once and reused; copying a link never shows it.
        if (!"copy".equals(click)){
            if (progressDialog == null){
                progressDialog = new ProgressDialog(activity);
            }
            progressDialog.setMessage("正在加载图片...");
            progressDialog.show();
        }

        ((BaseActivity) activity).getApiRetrofit(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                handleResponse((ApiResponse) object);
            }

            public void handleResponse(ApiResponse<TopicItemsShare> response){
                // Kept in a field because shareTo later reads its items for the thumbnails.
                topicShare = response.getData();
                // An empty share link triggers a second request for the link; topicShare from this
                // response still supplies the items.
                if (!TextUtils.isEmpty(topicShare.getTopic_share_url())){
                    if ("copy".equals(click)){
                        // 复制链接到剪贴板
                        copyShareLink(response.getData().getTopic_share_url());
                    }else {
                        // 按平台进行分享
                        shareTo(response.getData().getTopic_share_url(), click);
                    }
                }else {
                    // 再请求一次获取
                    fetchShareByTopic(click);
                }
            }

            @Override
            public void onError(String msg, Throwable throwable) {
                // Ends the progress and shows the error message as a toast.
                stopShareProgress(throwable);
            }
        }, new TypeToken<ApiResponse<TopicItemsShare>>(){}.getType(), refresh_srl, true)
                .getPddTopicDetail(getToken(), currentTopic.getTopic_id());
    }

    /**
     * 通过专题请求分享链接
     * @param click
     */
    private void fetchShareByTopic(final String click){
        ((BaseActivity) activity).getApiRetrofit(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                handleResponse((ApiResponse) object);
            }

            // Dispatches on click exactly as fetchTopicShare does, using the link from this second
            // response.
            public void handleResponse(ApiResponse<TopicShareUrl> response){
                if ("copy".equals(click)){
                    // 复制链接到剪贴板
                    copyShareLink(response.getData().getTopic_share_url());
                }else {
                    // 按平台进行分享
                    shareTo(response.getData().getTopic_share_url(), click);
                }
            }

            @Override
            public void onError(String msg, Throwable throwable) {
                stopShareProgress(throwable);
            }
        }, new TypeToken<ApiResponse<TopicShareUrl>>(){}.getType(), null ,false)
                .getPddTopicShareUrl(getToken(), currentTopic.getTopic_id());
    }


    /**
     * A failed request ends the image share's progress and says why.
     */
    private void stopShareProgress(Throwable throwable) {
        // The dialog is null when only links were copied so far, because copying never creates it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ((BaseActivity) activity).showToastShort(throwable.getMessage());
    }

    /**
     * 专题商品查询完毕后进行分享
     */
    private void shareTo(String shareLink,String shareAlias){
        // The link and alias are saved in fields because the last steps run later, in Picasso
        // callbacks and a worker thread.
        shareUrl = shareLink;
        platform = shareAlias;
        ArrayList<String> urls = new ArrayList<>();
        // Takes at most the first six picture URLs in item order, so a topic with nine items gives
        // six URLs.
        for (Goods goods : topicShare.getItems()){
            if (urls.size() >= 6){
                break;
            }
            urls.add(goods.getPic_url());
        }
        imageIterator = urls.iterator();
        if (imageIterator != null) {
            loadCover();
        }
    }

    /**
     * Consumed one URL per Picasso callback by loadNextImage.
     */
    private Iterator imageIterator;

    /**
     * 生成图片第一步：加载封面
     */
    private void loadCover(){
        // A new list for each share, so thumbnails from an earlier share aren't reused.
        imageBitmaps = new ArrayList<>();
        SourceHelper.getPicasso().load(currentTopic.getPic_url())
                .into(coverCallback);
    }

    /**
     * Kept in a field because Picasso holds a Target only weakly, and an unreferenced one could be
     * collected before its callback runs.
     */
    private Target coverCallback = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            coverBitmap = bitmap;
            loadNextImage();
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            // A failed cover doesn't stop the chain; coverBitmap keeps whatever value it had
            // before, which may be null.
            loadNextImage();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    /**
     * 生成图片第二步：加载商品缩略图，并依次保存成Bitmap对象
     */
    private void loadNextImage(){
        // Each loaded or failed picture calls back into this method, so the URLs load one at a
        // time in order; failures are skipped, so fewer than six thumbnails can result.
        if (imageIterator.hasNext()){
            SourceHelper.getPicasso()
                    .load(imageIterator.next().toString())
                    .into(imageCallback);
        }else {
            // Once the URLs run out, the save path is fixed here and then drawing, compressing and
            // saving run on a new thread.
            final String imageUrl = BitmapUtils.newShareImageSavePath();

            // 在子线程中绘制并保存分享图
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    // Uses the cover, the thumbnails and shareUrl gathered by the earlier steps.
                    shareBitmap = buildShareBitmap(shareUrl);

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int options = 50;
                    // The quality-50 JPEG is decoded back and that bitmap is saved, so the stored
                    // file keeps the compression loss. length holds the byte count, used as the
                    // decode length.
                    shareBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 质量压缩
                    int length = baos.toByteArray().length;

                    // 保存图片到本地
                    saveBitmap(BitmapFactory.decodeByteArray(baos.toByteArray(), 0, length), imageUrl);
                    // Ends the progress dialog that fetchTopicShare showed.
                    progressDialog.dismiss();

                    // 发送消息，分享图片
                    Message message = Message.obtain();
                    message.obj = imageUrl;
                    message.what = 9;
                    messageHandler.sendMessage(message);
                }
            }.start();
        }
    }

    private Target imageCallback = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            // Loads run one after another, so thumbnails are stored in URL order.
            imageBitmaps.add(bitmap);
            loadNextImage();
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            loadNextImage();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    /**
     * 第三步：分享图片
     * @param imagePath
     */
    private void shareImage(String imagePath){
        ((BaseActivity) activity).showShareForImage("", "", imagePath, "", platform);
    }

    /**
     * 拿到所有的信息，保存成一个View
     */
    private Bitmap buildShareBitmap(String queryUrl){
        // Builds the share image offscreen: a banner, a grid of thumbnails, a title and a QR code,
        // laid out at a computed height and read back as a drawing cache.
        View shareView = LayoutInflater.from(activity).inflate(R.layout.view_pdd_topic_share, null);
        ImageView bannerIv = shareView.findViewById(R.id.share_img_iv);
        ImageView qrIv = shareView.findViewById(R.id.share_img_qr_iv);
        TextView titleTv = shareView.findViewById(R.id.share_img_title_tv);
        RecyclerView imageRV = shareView.findViewById(R.id.share_img_rv);

        int screenWidth = getScreenParam().widthPixels;
        // The banner fills the screen width at a ratio of 2.13 to 1; a 1080-pixel width gives a
        // height of 507.
        int bannerHeight = (int) (screenWidth / 2.13);

        ViewGroup.LayoutParams llp = bannerIv.getLayoutParams();
        llp.width = screenWidth;
        llp.height = bannerHeight;
        bannerIv.setLayoutParams(llp);

        bannerIv.setImageBitmap(coverBitmap);

        imageRV.setLayoutManager(new GridLayoutManager(activity, 3));
        imageRV.setAdapter(new ShareImageAdapter(activity, imageBitmaps));

        titleTv.setText(currentTopic.getTopic_name());

        // The QR code is drawn only when a share link is present, at the px230 dimension size.
        if (!TextUtils.isEmpty(queryUrl)){
            int size = (int) getResources().getDimension(R.dimen.px230);
            qrIv.setImageBitmap(SystemUtils.createSquareQrCode(queryUrl, size));
        }

        // 计算View的大小
        int imageHeight = (getScreenParam().widthPixels
                -  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36f, getResources().getDisplayMetrics())) / 3 * 2
                + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19f, getResources().getDisplayMetrics());// 图片列表高度

        int qrMagin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, getResources().getDisplayMetrics());// 二维码上下的 magin

        int titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 116f, getResources().getDisplayMetrics());// 标题高度

        // At 1080 pixels wide and density 3, the grid is (1080−108)/3×2+57=705, the margins are 54
        // each and the title is 348, so the total is 705+507+54+54+348=1668.
        int totalHeight = imageHeight + bannerHeight + qrMagin + qrMagin + titleHeight;
        Logger.error("totalHeight ==  " + totalHeight);
        // 开始构建View
        shareView.setDrawingCacheEnabled(true);
        // Measures exactly at screen width and totalHeight, then lays out at the origin so the
        // drawing cache captures the whole view.
        shareView.measure(View.MeasureSpec.makeMeasureSpec(getScreenParam().widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(totalHeight, View.MeasureSpec.EXACTLY));
        shareView.layout(0, 0, shareView.getMeasuredWidth(), shareView.getMeasuredHeight());
        shareView.buildDrawingCache();

        return shareView.getDrawingCache();
    }

    private void saveBitmap(Bitmap bitmap, String savePath){
        try {
            // A FileNotFoundException is only printed; the caller still sends message 9 with the
            // path.
            BitmapUtils.saveBitmap(bitmap, savePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 复制专题的分享链接
     * @param shareLink
     */
    private void copyShareLink(String shareLink){
        ((BaseActivity) activity).copyText(shareLink);
        Toast.makeText(activity, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads fresh default-display metrics on each call; buildShareBitmap calls it three times.
     */
    public DisplayMetrics getScreenParam() {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * Set in onAttach and used throughout as the context and as a BaseActivity for requests.
     */
    private Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * 查询拼多多商城信息
     */
    private void fetchPddInfo(){
        // Does nothing without a token; on success the stored user info is replaced by the
        // response data, and errors are ignored.
        if (!TextUtils.isEmpty(getToken())){
            baseActivity.getApiRetrofit(new ResponseCallback() {
                @Override
                public void onSuccess(Object object) {
                    handleResponse((ApiResponse) object);
                }

                public void handleResponse(ApiResponse<UserInfo> response){
                    // 将获取到的新的用户信息保存
                    AppPrefs.saveUserInfo(response.getData());
                }

                @Override
                public void onError(String msg, Throwable throwable) {

                }
            }, new TypeToken<ApiResponse<UserInfo>>(){}.getType(), null, false)
                .getUserIndex(getToken());
        }
    }

    /**
     * Set by saveListener and read by fetchTopicShare, fetchShareByTopic, loadCover and
     * buildShareBitmap.
     */
    private TopicSummary currentTopic;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages so a late message 9 from the worker thread isn't handled after
        // destroy, then removes the receiver registered in initView.
        messageHandler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
    }
}
