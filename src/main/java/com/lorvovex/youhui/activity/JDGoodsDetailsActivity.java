/*
 * Shows one shopping item's detail page: a preview drawn from an intent-supplied Goods, replaced
 * by a fetched GoodsDetail, plus its coupon, reward amounts, recent buyers, description images and
 * similar items. The flow is init → bindGoodsInfo (preview) → loadGoodsDetail → bindDetail, then
 * description images either straight from the detail or from loadDescription, with similar items
 * fetched lazily by selectTab or by the description fallback. A scroll listener fades the header
 * and buttons and switches between the goods, details and recommend tabs. The shared field
 * detailsLoadState gates similar-item loading while a description request runs. A Timer thread
 * counts the coupon down and posts ticks to WeakUiHandler. Buying goes through the Kepler web
 * view, and sharing goes through a popup that can send a WeChat mini-program card.
 */
package com.lorvovex.youhui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorvovex.youhui.R;
import com.lorvovex.youhui.adapter.GoodsListAdapter;
import com.lorvovex.youhui.adapter.ViewPagerAdapter;
import com.lorvovex.youhui.api.ResponseCallback;
import com.lorvovex.youhui.cache.AppPrefs;
import com.lorvovex.youhui.callback.ResultCallback;
import com.lorvovex.youhui.model.ApiResponse;
import com.lorvovex.youhui.model.BuyerNotice;
import com.lorvovex.youhui.model.Goods;
import com.lorvovex.youhui.model.GoodsDetail;
import com.lorvovex.youhui.model.ImageList;
import com.lorvovex.youhui.model.UserInfo;
import com.lorvovex.youhui.ui.SharePopupWindow;
import com.lorvovex.youhui.ui.widget.PriceFontTextView;
import com.lorvovex.youhui.ui.widget.SourceIconSpan;
import com.lorvovex.youhui.ui.widget.roundImage.RoundedImageView;
import com.lorvovex.youhui.util.DateUtils;
import com.lorvovex.youhui.util.Logger;
import com.lorvovex.youhui.util.SourceHelper;
import com.lorvovex.youhui.util.SystemUtils;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import com.analytics.agent.Analytics;

/**
 * Views are bound by ButterKnife in init, so no bound field may be read before ButterKnife.bind
 * runs.
 */
public class JDGoodsDetailsActivity extends BaseActivity {

    @BindView(R.id.header_rl)
    RelativeLayout header_rl;
    @BindView(R.id.tool_bar_rl)
    RelativeLayout tool_bar_rl;
    @BindView(R.id.scroll_nsv)
    NestedScrollView scroll_nsv;
    @BindView(R.id.goods_details_vp)
    ViewPager goods_details_vp;
    @BindView(R.id.coupon_rl)
    RelativeLayout coupon_rl;
    @BindView(R.id.current_count_tv)
    TextView current_count_tv;
    @BindView(R.id.total_count_tv)
    TextView total_count_tv;
    @BindView(R.id.end_tips_tv)
    TextView end_tips_tv;
    @BindView(R.id.end_time_tv)
    TextView end_time_tv;
    @BindView(R.id.goods_details_title)
    TextView goods_details_title;
    @BindView(R.id.goods_details_price)
    PriceFontTextView goods_details_price;
    @BindView(R.id.profit_rl)
    RelativeLayout profit_rl;
    @BindView(R.id.profit_tips_tv)
    TextView profit_tips_tv;
    @BindView(R.id.goods_details_profit)
    TextView goods_details_profit;
    @BindView(R.id.goods_details_leader_profit)
    TextView goods_details_leader_profit;
    @BindView(R.id.goods_details_tv)
    TextView goods_details_tv;
    @BindView(R.id.intro_tv)
    TextView intro_tv;
    @BindView(R.id.similar_tv)
    TextView similar_tv;
    @BindView(R.id.details_tv)
    TextView details_tv;
    @BindView(R.id.details_web_rl)
    RelativeLayout details_web_rl;
    @BindView(R.id.recommend_rv)
    RecyclerView recommend_rv;
    @BindView(R.id.recommend_tv)
    TextView recommend_tv;
    @BindView(R.id.sale_num_ll)
    LinearLayout sale_num_ll;
    @BindView(R.id.return_top_iv)
    ImageView return_top_iv;
    @BindView(R.id.goods_details_old_price)
    TextView goods_details_old_price;
    @BindView(R.id.goods_details_coupon_money)
    TextView goods_details_coupon_money;
    @BindView(R.id.goods_details_load_tv)
    TextView goods_details_load_tv;
    @BindView(R.id.image_wv)
    WebView image_wv;
    @BindView(R.id.goods_details_sales)
    TextView goods_details_sales;
    @BindView(R.id.back_iv)
    ImageView back_iv;
    @BindView(R.id.more_iv)
    ImageView more_iv;
    @BindView(R.id.notice_vf)
    ViewFlipper notice_vf;
    @BindView(R.id.buy_tip_text_tv)
    TextView buy_tip_text_tv;
    @BindView(R.id.share_amount_tv)
    TextView share_amount_tv;
    @BindView(R.id.buy_amount_tv)
    TextView buy_amount_tv;
    @BindView(R.id.shade_v)
    View shade_v;
    @BindView(R.id.menu_rl)
    RelativeLayout menu_rl;//菜单容器
    @BindView(R.id.goods_details_buy)
    LinearLayout goods_details_buy;
    @BindView(R.id.goods_details_share)
    LinearLayout goods_details_share;
    @BindView(R.id.details_v)
    View details_v;
    @BindView(R.id.recommend_v)
    View recommend_v;
    @BindView(R.id.space_iv)
    ImageView space_iv;//占位图片
    @BindView(R.id.details_space_v)
    View details_space_v;//占位控件
    @BindView(R.id.goods_tv)
    TextView goods_tv;
    @BindView(R.id.goods_v)
    View goods_v;
    @BindView(R.id.share_v)
    View share_v;
    @BindView(R.id.share_tv)
    TextView share_tv;
    @BindView(R.id.no_coupon_buy_tv)
    TextView no_coupon_buy_tv;
    /**
     * Created on the first buy() and reused afterwards; onResume dismisses it when the user comes
     * back from the purchase page.
     */
    private ProgressDialog progressDialog;
    private Goods goods;//商品实体
    /**
     * Taken from the "id" extra, but replaced by the link's num_iid query parameter when the page
     * was opened from a URI.
     */
    private String goodsId;//商品ID
    private GoodsDetail goodsDetail;//商品详情
    private final String defaultShopType = "jingdong";
    /**
     * Sent with the detail request; an empty or missing "type" extra becomes defaultShopType in
     * init.
     */
    private String sourceType = "";//来源标记
    /**
     * Last tab index chosen by selectTab; starting at -1 makes the first selectTab call always
     * repaint, whatever the index.
     */
    private int scrollPosition = -1;//滚动位置
    /**
     * Set before the similar-items request is sent and cleared on its error, so repeated selection
     * of tab 2 sends one request unless the last one failed.
     */
    private boolean similarLoaded = false;//相似商品是否加载过
    /**
     * Set to 2 while the description request runs and back to 1 when it finishes or 1500 ms after
     * the HTML is loaded. While it is not 1, scrolling does not auto-select the recommend tab and
     * selectTab(2) does not fetch similar items.
     */
    private int detailsLoadState = 1;//商品详情加载状态
    /**
     * Receives countdown messages from the Timer thread, so view updates happen on the thread the
     * handler was created on.
     */
    private final WeakUiHandler uiHandler = new WeakUiHandler(this);//处理UI层显示事件
    private Timer countDownTimer;//定时器
    /**
     * Milliseconds left on the coupon. The Timer thread writes it and the handler and onRestart
     * read it.
     */
    private long remainingTime;//剩余时间
    /**
     * Every query parameter of the opening URI, keyed by name and forwarded unchanged to the
     * detail request; it stays null when the page was not opened from a link.
     */
    private HashMap<String, String> queryParams;//链接中的参数
    private ImmersionBar immersionBar;//沉浸式主题
    private Bitmap thumbBitmap;
    /**
     * Kept in a field because Picasso holds a Target only weakly, and a local one could be
     * collected before the bitmap arrives. When loaded, it builds a mini-program card for the
     * current item and sends it to a WeChat chat.
     */
    private Target shareTarget = new Target() {//分享的时候用到
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = ensureDetail().getShare_url();//兼容低版本的网页链接
            miniProgramObj.userName = "gh_placeholder_id";//小程序原始id
            // The path carries the item id, the user's invite code and a fixed shop_type so the
            // mini program can open the same item for the sharer's referral.
            miniProgramObj.path = "/pages/goodsDetail/goodsInfo?num_iid=" + ensureDetail().getNum_iid() + "&invite_code=" + AppPrefs.getUserInfo().getInvite_code() + "&shop_type=jingdong";//小程序页面路径;
            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
            msg.title = buildShareTitle();
            msg.description = ensureDetail().getIntro();

            // The thumbnail is re-encoded as JPEG at falling quality until it fits in 127 KB or
            // the quality reaches 0.
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            // Integer division: 131,072 bytes gives 128 and triggers another pass at quality 90,
            // 80 and so on; 130,000 bytes gives 126 and stops. At most ten recompressions run, and
            // the loop ends at quality 0 even if the image is still larger.
            while (output.toByteArray().length / 1024 > 127 && quality > 0) {
                output.reset();//重置output即清空output
                quality -= 10;//每次减少10
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
            }
            // Whatever the last pass produced is used, even when the 127 KB bound was not reached.
            msg.thumbData = output.toByteArray();
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // A "webpage" prefix plus the current millisecond count gives each request its own
            // transaction id.
            req.transaction = buildTransactionId("webpage");
            req.message = msg;
            // WXSceneSession sends the card to a single chat rather than to the moments feed.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };
    private SharePopupWindow sharePopup;
    private IWXAPI wxApi;
    /**
     * Set only by a tap on the recommend tab; when similar items arrive later, loadSimilarGoods
     * scrolls to them if it is set.
     */
    private boolean pendingScrollToRecommend = false;//是否等待跳转
    /**
     * 返回/更多按钮的背景，随滚动改变透明度
     */
    private GradientDrawable backBackground;
    /**
     * Both are cast from the button backgrounds in init, so those backgrounds must be
     * GradientDrawable shapes.
     */
    private GradientDrawable moreBackground;
    /**
     * Passed as-is to every Kepler web view call in buy().
     */
    private KeplerAttachParameter keplerParameter = new KeplerAttachParameter();

    /**
     * 处理UI事件,防止Activity泄露接口
     */
    private static class WeakUiHandler extends Handler {
        /**
         * A weak reference, so messages still queued after the page closes do not keep the
         * activity alive.
         */
        private final WeakReference<JDGoodsDetailsActivity> activityRef;

        public WeakUiHandler(JDGoodsDetailsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JDGoodsDetailsActivity activity = activityRef.get();
            // what 2 redraws the remaining time, 3 clears the countdown text when the coupon
            // expires, and 4 hides the buyer notice flipper.
            switch (msg.what) {
                case 2:
                    activity.end_time_tv.setText(DateUtils.formatLongDuration(activity.remainingTime));
                    Logger.error("cutDownTime end == " + activity.remainingTime);
                    break;
                case 3:
                    activity.end_time_tv.setText("");
                    activity.end_tips_tv.setText("");
                    // After expiry the coupon block is hidden through the same path bindDetail
                    // uses when no coupon is valid.
                    activity.refreshCouponState();
                    break;
                case 4:
                    activity.notice_vf.setVisibility(View.GONE);
                    break;
            }
        }

    }

    /**
     * remainingTime is in milliseconds. The task runs every 1 ms with no initial delay and
     * subtracts 1 per run, then posts a tick (2) or, once at or below zero, expiry (3) to the UI
     * thread. A running timer is cancelled and replaced, so only one task counts down.
     */
    private void startCountDown(final long cutDownDuration) {
        // Cancelling first keeps a restart from onRestart or bindDetail from leaving two tasks
        // that both decrement remainingTime.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new Timer();
        remainingTime = cutDownDuration;
        // A fixed-rate schedule with a 1 ms period keeps the decrement roughly in step with
        // wall-clock milliseconds.
        countDownTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's own thread, which is why it only posts messages instead
                // of touching views.
                remainingTime -= 1;
                Logger.error("cutDownTime start == " + remainingTime);
                if (remainingTime <= 0) {
                    uiHandler.sendEmptyMessage(3);
                } else {
                    uiHandler.sendEmptyMessage(2);
                }
            }
        }, 0, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details);
        // setContentView must come before init, because init binds views from this layout.
        init();
    }

    @Override
    protected void onResume() {
        // The progress dialog from buy() stays up while the Kepler page or the mini program is in
        // front, and is closed here on return.
        super.onResume();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void init() {
        // Binding must happen first, because the next lines read the backgrounds of back_iv and
        // more_iv.
        ButterKnife.bind(this);
        //事件统计
        Analytics.trackEvent(this, "item_detail");
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true);
        immersionBar.navigationBarColor(R.color.colorPrimaryDark).keyboardEnable(false).init();
        // These shape drawables are recoloured on every scroll event to fade the round button
        // backgrounds in.
        backBackground = (GradientDrawable) back_iv.getBackground();
        moreBackground = (GradientDrawable) more_iv.getBackground();
        wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);

        //参数
        goodsId = getIntent().getStringExtra("id");
        // Read before the URI check, so a link-opened page keeps any "type" extra but takes its id
        // from the link.
        sourceType = getIntent().getStringExtra("type");
        // Present when the caller already had the list item; it lets the page draw a preview
        // before the detail request returns.
        Serializable data = getIntent().getSerializableExtra("data");
        if (data != null) {
            goods = (Goods) data;
        }
        //处理通过链接打开的情况
        Uri uri = getIntent().getData();
        // For a URI such as ...?num_iid=123&x=y, queryParams becomes {num_iid=123, x=y} and
        // goodsId becomes 123.
        if (uri != null) {
            List<String> paramList = new ArrayList<>(uri.getQueryParameterNames());
            queryParams = new HashMap<>();
            for (int i = 0; i < paramList.size(); i++) {
                queryParams.put(paramList.get(i), uri.getQueryParameter(paramList.get(i)));
            }
            goodsId = uri.getQueryParameter("num_iid");
        }
        // Example: no "type" extra gives "jingdong"; "abc" stays "abc".
        sourceType = TextUtils.isEmpty(sourceType) ? defaultShopType : sourceType;

        setupScrollListeners();

        //相关商品适配器
        recommend_rv.setLayoutManager(new GridLayoutManager(this, 2));
        // A two-column grid that starts empty; loadSimilarGoods fills it later.
        recommendAdapter = new GoodsListAdapter(this, null, null);
        recommend_rv.setAdapter(recommendAdapter);
        // Turning off nested scrolling lets the outer NestedScrollView move the grid with the rest
        // of the page, so one scroll offset drives the tab logic.
        recommend_rv.setNestedScrollingEnabled(false);

        // A square placeholder as wide as the screen, matching the banner height that setupBanner
        // sets.
        space_iv.setLayoutParams(new RelativeLayout.LayoutParams(getScreenParam().widthPixels, getScreenParam().widthPixels));
        goods_details_tv.setText("去京东查看，记得返回先领券再下单奥");
        intro_tv.setVisibility(View.VISIBLE);
        sale_num_ll.setVisibility(View.GONE);

        //获取上个页面传值的信息(立即绑定)
        bindGoodsInfo();
        //加载商品详细 请求接口
        loadGoodsDetail();
    }

    private void setupScrollListeners() {
        //NestedScrollView 滚动监听
        scroll_nsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Runs on every scroll step. All thresholds below are fractions of the screen
                // width w, so they scale with the device.
                Logger.error("scrollY == " + scrollY + "& details_rv == " + details_web_rl.getTop() + " & " + header_rl.getHeight() + " & " + header_rl.getBottom());


                // After the first 50 px of scrolling the recent-buyer notice is hidden for good,
                // because nothing here shows it again.
                if (scrollY > 50) {
                    if (notice_vf.getVisibility() == View.VISIBLE) {
                        notice_vf.setVisibility(View.GONE);
                    }
                }
                //显示返回顶部
                if (scrollY > (getScreenParam().widthPixels * 1.5)) {//滑动超过屏幕宽度的1.5倍显示
                    // Example with w = 1080: the back-to-top button appears past 1620 px and
                    // disappears again at or below it.
                    if (return_top_iv.getVisibility() == View.GONE) {
                        return_top_iv.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (return_top_iv.getVisibility() == View.VISIBLE) {
                        return_top_iv.setVisibility(View.GONE);
                    }
                }
                //header_rl透明度
                float alpha = (float) ((scrollY - getScreenParam().widthPixels * 0.6) / (getScreenParam().widthPixels * 0.4));
                Logger.error("alphaalphaalpha == " + alpha);

                //处理返回/右上透明度
                float maxAlpha;
                // The button backgrounds start fading in past 120 px (120/600 = 0.2) and reach 1.0
                // at 600 px. Below 120 px they keep whatever colour they last had.
                maxAlpha = scrollY / 600f;
                if (maxAlpha > 0.2) {
                    backBackground.setColor(SystemUtils.withAlpha(maxAlpha, getResources().getColor(R.color.black_a75)));
                    moreBackground.setColor(SystemUtils.withAlpha(maxAlpha, getResources().getColor(android.R.color.black)));
                }
                // With w = 1080 the header gets a white background once scrollY passes about 691
                // px (alpha 0.1) and is transparent below that.
                if (alpha > 0.1) {
                    int color = SystemUtils.withAlpha(alpha, getResources().getColor(R.color.white));
                    header_rl.setBackgroundColor(color);
                    Logger.error("colorcolorcolor == " + color);
                } else {
                    header_rl.setBackgroundResource(R.color.transparent);
                }

                // Past 0.6·w (648 px for w = 1080) the tabbed header replaces the toolbar and the
                // details tab becomes current.
                if (scrollY > getScreenParam().widthPixels - getScreenParam().widthPixels * 0.4) {
                    // Once the description area reaches the header's bottom edge, the header is
                    // made fully opaque white.
                    if (scrollY > details_web_rl.getTop() - header_rl.getHeight()) {
                        header_rl.setBackgroundResource(R.color.white);
                    }
                    header_rl.setVisibility(View.VISIBLE);
                    tool_bar_rl.setVisibility(View.GONE);
                    selectTab(1);
                    // The recommend tab is chosen once the bottom of the viewport reaches the
                    // grid, but only while detailsLoadState is 1.
                    if (getScreenParam().heightPixels + scrollY > recommend_rv.getTop() && detailsLoadState == 1) {
                        selectTab(2);
                    }
                } else {
                    // Above the fold near the grid, nothing changes, so the header stays as it
                    // was. Only when the grid is also out of reach does the toolbar come back with
                    // the goods tab selected.
                    if (getScreenParam().heightPixels + scrollY + 50 > recommend_rv.getTop()) {
                        if (detailsLoadState == 0) {//显示商品详情时
                            return;
                        }
                    } else {
                        header_rl.setVisibility(View.GONE);
                        tool_bar_rl.setVisibility(View.VISIBLE);
                        selectTab(0);
                    }
                }
            }
        });
        // Any touch on the menu overlay closes it.
        menu_rl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                menu_rl.setVisibility(View.GONE);
                // Returning false leaves the touch unconsumed, so the overlay's normal touch
                // handling still runs after it is hidden.
                return false;
            }
        });
    }

    /**
     * A lazy guard: when no detail is loaded it starts another detail request and returns null.
     * Each call while the detail is null starts a new request, so callers must null-check and
     * should call it once per action.
     */
    private GoodsDetail ensureDetail() {
        if (goodsDetail == null) {
            loadGoodsDetail();
            return null;
        }
        return goodsDetail;
    }

    @OnClick(R.id.back_iv)
    public void back() {
        finish();
    }

    @OnClick(R.id.share_tv)
    public void share() {
        // The popup opens only after the detail has loaded; otherwise showSharePopup just requests
        // it.
        showSharePopup();
    }

    @OnClick(R.id.return_top_iv)
    public void returnTop() {
        scroll_nsv.smoothScrollTo(0, 0);
    }

    @OnClick(R.id.back_iv1)
    public void back1() {
        finish();
    }

    @OnClick(R.id.more_iv)
    public void moreMenu() {
        if (menu_rl.getVisibility() == View.GONE) {
            menu_rl.setVisibility(View.VISIBLE);
        } else {
            menu_rl.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.more_iv1)
    public void moreMenu1() {
        if (menu_rl.getVisibility() == View.GONE) {
            menu_rl.setVisibility(View.VISIBLE);
        } else {
            menu_rl.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.details_load_rl)
    public void detailsLoad() {
    }

    @OnClick(R.id.goods_ll)
    public void goodsLayoutClick() {
        selectTab(0);
        scroll_nsv.smoothScrollTo(0, 0);
    }

    @OnClick(R.id.details_ll)
    public void detailsLayoutClick() {
        selectTab(1);
        // The scroll target sits 10 px above the details tab label, below the header, so the label
        // is not covered by the header.
        scroll_nsv.smoothScrollTo(0, details_web_rl.getTop() - header_rl.getHeight() - details_tv.getHeight() - 10);
    }

    @OnClick(R.id.recommend_ll)
    public void recommendLayoutClick() {
        // The flag makes the similar-items callback scroll again once data arrives, because the
        // grid's top moves when it is filled.
        pendingScrollToRecommend = true;
        selectTab(2);
        scrollToRecommend();
    }

    private void scrollToRecommend() {
        // The target is recomputed from the grid's current top on each call, so a later call picks
        // up layout changes made after the data arrived.
        scroll_nsv.smoothScrollTo(0, recommend_rv.getTop() - header_rl.getHeight() - similar_tv.getHeight());
    }

    @OnClick(R.id.home_ll)
    public void goHome() {
        openActivity(MainActivity.class);
        // Finishing after opening the main screen keeps this detail page off the back stack.
        finish();
    }

    @OnClick(R.id.record_ll)
    public void record() {
        openActivity(LookHistoryActivity.class);
        menu_rl.setVisibility(View.GONE);
    }

    @OnClick(R.id.share_ll1)
    public void share1() {
        showSharePopup();
        menu_rl.setVisibility(View.GONE);
    }

    /**
     * Repaints the three tab labels and underlines only when the index changes, so the scroll
     * listener can call it on every step without redrawing.
     */
    private void selectTab(int position) {
        //未点击的清洗
        if (!(position == scrollPosition)) {
            // All three tabs are reset first, and then the switch highlights only the chosen one.
            scrollPosition = position;
            goods_tv.setTextColor(Color.parseColor("#202020"));
            details_tv.setTextColor(Color.parseColor("#202020"));
            recommend_tv.setTextColor(Color.parseColor("#202020"));
            goods_v.setVisibility(View.GONE);
            details_v.setVisibility(View.GONE);
            recommend_v.setVisibility(View.GONE);
        } else
            return;
        switch (position) {
            case 0:
                goods_tv.setTextColor(getResources().getColor(R.color.txt_color_black));
                goods_v.setVisibility(View.VISIBLE);
                break;
            case 1:
                details_tv.setTextColor(getResources().getColor(R.color.txt_color_black));
                details_v.setVisibility(View.VISIBLE);
                if (detailsLoadState == 0) {
                }
                break;
            case 2:
                recommend_tv.setTextColor(getResources().getColor(R.color.txt_color_black));
                recommend_v.setVisibility(View.VISIBLE);
                // Similar items are fetched at most once on demand, and not while a description
                // request is running (state 2). The description fallback fetches them in that
                // case.
                if (!similarLoaded) {
                    if (detailsLoadState == 1) {
                        loadSimilarGoods();
                    }
                }
                break;
        }
    }

    /**
     * The popup reports the chosen action through the message string: "content", "mini" or
     * "cancel".
     */
    private ResultCallback shareListener = new ResultCallback() {
        @Override
        public void onResult(Object data, int code, String message) {
            // An unknown message string matches no case, and the popup then stays open.
            switch (message) {
                case "content":
                    if (ensureDetail() != null) {
                        Intent intent = new Intent(JDGoodsDetailsActivity.this, ShareActivity.class);
                        intent.putExtra("data", goodsDetail);
                        startActivity(intent);
                        sharePopup.dismiss();
                    }
                    break;
                case "mini":
                    // The intent's Goods picture is preferred; the first small image of the detail
                    // is used only when no Goods was passed.
                    if (goods != null) {
                        SourceHelper.getPicasso().load(goods.getPic_url()).into(shareTarget);
                    } else if (ensureDetail() != null) {
                        SourceHelper.getPicasso().load(goodsDetail.getSmall_images().get(0)).into(shareTarget);
                    }
                    sharePopup.dismiss();
                    break;
                case "cancel":
                    sharePopup.dismiss();
                    break;
            }

        }
    };

    @OnClick(R.id.level_explain_rl)
    public void profitExplain() {
        // Level "0" users see the buyer text filled with the commission from the detail; other
        // levels need no detail.
        final UserInfo userInfo = AppPrefs.getUserInfo();
        // level "0" reads the detail's commission, which may still be on its way
        if ("0".equals(userInfo.getLevel()) && ensureDetail() == null) {
            return;
        }
        // The dialog's title, body and button text all depend on the level: "0", "5", or any other
        // value.
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.MyDialogStyle).create();
        View view = LayoutInflater.from(this).inflate(R.layout.view_leader_profit_explain, null);
        TextView profit_explain_content_tv = view.findViewById(R.id.profit_explain_content_tv);
        TextView profit_explain_tv = view.findViewById(R.id.profit_explain_title_tv);
        TextView share_tv = view.findViewById(R.id.share_tv);
        if ("0".equals(userInfo.getLevel())) {
            profit_explain_content_tv.setText(String.format(getString(R.string.buyer_profit_means), goodsDetail.getCommission()));
            profit_explain_tv.setText("如何成为推广员？");
            share_tv.setText("去邀请");
        } else if ("5".equals(userInfo.getLevel())) {
            share_tv.setText("去看看");
            profit_explain_tv.setText("团长奖励");
            profit_explain_content_tv.setText(getString(R.string.group_leader_profit_means));
        } else {
            share_tv.setText("去看看");
            profit_explain_tv.setText("如何成为团长？");
            profit_explain_content_tv.setText(getString(R.string.normal_profit_means));
        }
        view.findViewById(R.id.know_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.share_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Level "0" opens the invite screen and leaves the dialog open. Other levels open
                // an upgrade web page with their level as a query parameter, allow sharing, and
                // close the dialog.
                if ("0".equals(userInfo.getLevel())) {//推广员路线
                    openActivity(ShareAppActivity.class);
                } else {
                    Intent intent = new Intent(JDGoodsDetailsActivity.this, WebViewActivity.class);
                    intent.putExtra("url", "http://api.shop.example/Touch/upgrade?level=" + AppPrefs.getUserInfo().getLevel());
                    intent.putExtra("showShare", true);
                    startActivity(intent);
                    dialog.dismiss();
                }
            }
        });
        dialog.setView(view);
        dialog.show();
    }

    @OnClick(R.id.details_load_tv)
    public void details() {
        // The tap is tracked before the detail check, so it is counted even when the detail is not
        // loaded yet.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "jingdong_detail");
        Analytics.trackEventWithParams(JDGoodsDetailsActivity.this, "item_detail_more", map);
        if (ensureDetail() != null) {
            Intent intent = new Intent(JDGoodsDetailsActivity.this, GoodsDetailsWebViewActivity.class);
            // Built from num_iid, so an item id of 123 opens the mobile product page for 123.html.
            intent.putExtra("url", "https://item.m.jd.com/product/" + ensureDetail().getNum_iid() + ".html");
            startActivity(intent);
        }

    }

    @OnClick(R.id.no_coupon_buy_tv)
    public void buyNoCoupon() {
        buy();
    }

    @OnClick(R.id.buy_tv)
    public void buyForCoupon() {
        buy();
    }

    /**
     * The progress dialog and the tracking event happen for every tap, but the Kepler page opens
     * only when the detail is loaded and the shop type is "JD".
     */
    private void buy() {
        // One dialog instance is reused across taps; onResume dismisses it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(JDGoodsDetailsActivity.this);
        }
        progressDialog.setMessage("正在前往京东...");
        progressDialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "buy");
        Analytics.trackEventWithParams(JDGoodsDetailsActivity.this, "item_detail_action", map);
        String shopType = "";
        // The shop type comes from the intent's Goods when present, otherwise from the loaded
        // detail, and stays empty if neither exists.
        if (goods != null) {
            shopType = goods.getShop_type();
        } else {
            if (ensureDetail() != null) {
                shopType = goodsDetail.getShop_type();
            }
        }
        if (ensureDetail() != null) {
            OpenAppAction action;
            if ("JD".equals(shopType)) {
                action = new OpenAppAction() {
                    @Override
                    public void onStatus(final int status, String url) {
                        Logger.error("status == " + status);
                        // Without the JD app, the Kepler page falls back to the WeChat mini
                        // program, which is told to redirect to the coupon.
                        if (status == OpenAppAction.NOT_INSTALLED) {
                            launchMiniProgram();
                        }
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (status == 3 || status == 4 || status == 2 || status == 0) {
                                } else if (status == -1100) {
                                }
                            }
                        });
                    }
                };
                // Kepler opens the detail's buy_url and reports progress through action.onStatus.
                KeplerApiManager.getWebViewService().openAppWebViewPage(this, goodsDetail.getBuy_url(), keplerParameter, action);
            }
        }

    }

    private void launchMiniProgram() {
        // Opens the mini program's goods page for the current item; the extra
        // is_redirect_coupon=yes flag separates this from the shared-card path.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "gh_placeholder_id"; // 填小程序原始id
        req.path = "/pages/goodsDetail/goodsInfo?num_iid=" + ensureDetail().getNum_iid() + "&invite_code=" + AppPrefs.getUserInfo().getInvite_code() + "&shop_type=jingdong&is_redirect_coupon=yes";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        Logger.error("path == " + req.path);
        // The release build of the mini program is requested, not a development or trial build.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        wxApi.sendReq(req);
    }

    private GoodsListAdapter recommendAdapter;

    /**
     * Fills the ViewPager with one ImageView per URL and updates the page counter. It is called
     * once for the preview and again for the detail, each time with a new adapter.
     */
    private void setupBanner(ArrayList<String> imageList) {
        // Images are decoded at half the screen width in RGB_565 and then stretched by FIT_XY,
        // which lowers memory use at the cost of sharpness.
        int imageWidth = (int) (getScreenParam().widthPixels * 0.5);
        ArrayList<View> bannerViewList = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            SourceHelper.getPicasso().load(imageList.get(i)).resize(imageWidth, imageWidth).config(Bitmap.Config.RGB_565).into(imageView);
            bannerViewList.add(imageView);
        }
        //设置高度
        ViewGroup.LayoutParams linearParams = goods_details_vp.getLayoutParams();
        // The pager height equals the screen width, so the banner is square.
        linearParams.height = getScreenParam().widthPixels;
        goods_details_vp.setLayoutParams(linearParams);
        ViewPagerAdapter bannerAdapter = new ViewPagerAdapter(bannerViewList);
        goods_details_vp.setAdapter(bannerAdapter);
        // For three images the counter shows 3; onPageSelected turns page index 0 into 1 for the
        // current-page label.
        total_count_tv.setText(imageList.size() + "");
        //滚动切换
        goods_details_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each call to setupBanner adds another listener, and all of them write the same
                // label.
                current_count_tv.setText((position + 1) + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 初始化上个页面传入的商品展示情况
     */
    private void bindGoodsInfo() {
        // Does nothing without an intent Goods; the page then stays empty until bindDetail runs.
        if (goods != null) {
            ArrayList<String> imageList = new ArrayList<>();
            // The preview banner has just the list picture; bindDetail replaces it with the full
            // image set.
            imageList.add(goods.getPic_url());
            setupBanner(imageList);

            goods_details_title.setText(buildTitleSpan(goods.getShop_type(), goods.getTitle()));
            goods_details_price.setText(goods.getCoupon_price());
            // The strike-through flag is set here, but the old-price text itself is first written
            // in bindDetail.
            goods_details_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            goods_details_coupon_money.setText(goods.getCoupon_money());
            if ("0".equals(goods.getCoupon_money())) {
                coupon_rl.setVisibility(View.GONE);
            } else {
                coupon_rl.setVisibility(View.VISIBLE);
            }
            goods_details_sales.setText(goods.getSale_num());
            goods_details_profit.setText("推广员奖励" + goods.getCommission() + getString(R.string.yuan));
            goods_details_leader_profit.setText("团长奖励" + goods.getGroup_leader_commission() + getString(R.string.yuan));

            applyLevelStyle(AppPrefs.getUserInfo());
            // The coupon amount is passed unchanged to the buy button, even though coupon_rl is
            // hidden two lines later.
            updateAmountViews(goods.getCoupon_money(), goods.getCommission(), goods.getGroup_leader_commission());

            // The coupon block always ends hidden in the preview; bindDetail decides its
            // visibility from the coupon's end time.
            coupon_rl.setVisibility(View.GONE);
            setProfitVisible(goods.getCommission());
        }
    }

    /**
     * Builds the buy-button amount. ("5","2.3") gives "￥5+￥2.3", ("0","2.3") gives "￥2.3",
     * ("5","") gives "￥5", and ("","") or ("0","") gives "原价购买".
     */
    private String buildPriceText(String couponMoney, String commission) {
        StringBuilder build = new StringBuilder();
        if (!TextUtils.isEmpty(couponMoney) && !"0".equals(couponMoney)) {
            build.append("￥" + couponMoney);
            if (!TextUtils.isEmpty(commission)) {
                build.append("+");
            }
        }
        if (!TextUtils.isEmpty(commission)) {
            build.append("￥");
            build.append(commission);
        }
        // The empty case also hides the tip label, and this method never shows it again.
        if (build.toString().length() == 0) {
            buy_tip_text_tv.setVisibility(View.GONE);
            return "原价购买";
        } else {
            return build.toString();
        }
    }

    /**
     * 刷新优惠券状态(到期或无券）
     */
    private void refreshCouponState() {
        // Called when the coupon has expired or none is valid. It hides the coupon block and reads
        // the commission from the detail, or from the preview Goods when no detail exists.
        if (coupon_rl.getVisibility() == View.VISIBLE) {
            coupon_rl.setVisibility(View.GONE);
        }
        AppPrefs.getUserInfo();
        String commission;
        // The detail takes priority over the Goods; with neither, the method returns early.
        if (goodsDetail != null) {
            commission = goodsDetail.getCommission();
            goodsDetail.getGroup_leader_commission();
        } else {
            if (goods != null) {
                commission = goods.getCommission();
                goods.getGroup_leader_commission();
            } else {
                return;
            }
        }

        if (!TextUtils.isEmpty(commission) && "0".equals(commission)) {
        }
    }

    /**
     * For types B, C, JD and PDD it returns two spaces plus the title, with an icon span over the
     * first space; any other type gives the bare title.
     */
    private SpannableStringBuilder buildTitleSpan(String type, String title) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if ("B".equals(type)) {//天猫
            builder.append(" ");
            builder.append(" ");
            builder.append(title);

            //天猫logo
            SourceIconSpan span = new SourceIconSpan(JDGoodsDetailsActivity.this, R.mipmap.ic_from_tmall);
            // The span covers only index 0, so the second space stays as a gap between the icon
            // and the text. For "JD" and "Phone" the result is an icon, a space, then "Phone".
            builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else if ("C".equals(type)) {
            builder.append(" ");
            builder.append(" ");
            builder.append(title);

            //淘宝logo
            SourceIconSpan span = new SourceIconSpan(JDGoodsDetailsActivity.this, R.mipmap.ic_from_tb);
            builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else if ("JD".equals(type)) {
            builder.append(" ");
            builder.append(" ");
            builder.append(title);

            //京东logo
            SourceIconSpan span = new SourceIconSpan(JDGoodsDetailsActivity.this, R.mipmap.ic_from_jd);
            builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else if ("PDD".equals(type)) {
            builder.append(" ");
            builder.append(" ");
            builder.append(title);

            //拼多多logo
            SourceIconSpan span = new SourceIconSpan(JDGoodsDetailsActivity.this, R.mipmap.ic_from_pdd);
            builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            builder.append(title);
        }
        return builder;
    }

    /**
     * The reward row is hidden for a null, empty or "0" commission and shown for anything else,
     * including "0.00".
     */
    private void setProfitVisible(String profit) {
        if (TextUtils.isEmpty(profit) || "0".equals(profit)) {
            profit_rl.setVisibility(View.GONE);
        } else {
            profit_rl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定商品详情
     */
    private void bindDetail() {
        // Redraws the whole page from the fetched detail and then sets up the coupon countdown,
        // the buy amount and the buyer notices. The coupon decision must come before
        // updateAmountViews, which reads coupon_rl's visibility.
        if (goodsDetail != null) {
            UserInfo userInfo = AppPrefs.getUserInfo();
            ArrayList<String> imageList = new ArrayList<>();
            // The main picture goes first when present, followed by all small images; small images
            // are added without a null check.
            if (!TextUtils.isEmpty(goodsDetail.getPic_url())) {
                imageList.add(goodsDetail.getPic_url());
            }
            Logger.error("goodsDetails.getPic_url() == " + goodsDetail.getPic_url());
            imageList.addAll(goodsDetail.getSmall_images());

            setupBanner(imageList);
            intro_tv.setText(goodsDetail.getIntro());
            String type;
            // The old-price prefix follows the shop type. "JD" with price 99 gives "京东价 ￥99", and
            // an unknown type gives "原价 ￥99".
            switch (goodsDetail.getShop_type()) {
                case "B":
                    type = "天猫";
                    break;
                case "C":
                    type = "淘宝";
                    break;
                case "JD":
                    type = "京东";
                    break;
                case "PDD":
                    type = "拼团";
                    break;
                default:
                    type = "原";
                    break;
            }
            goods_details_old_price.setText(type + "价" + " ￥" + goodsDetail.getPrice());
            goods_details_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            goods_details_coupon_money.setText(goodsDetail.getCoupon_money());
            goods_details_title.setText(buildTitleSpan(goodsDetail.getShop_type(), goodsDetail.getTitle()));
            goods_details_price.setText(goodsDetail.getCoupon_price());
            goods_details_profit.setText("推广员奖励" + goodsDetail.getCommission() + getString(R.string.yuan));
            goods_details_leader_profit.setText("团长奖励" + goodsDetail.getGroup_leader_commission() + getString(R.string.yuan));

            setProfitVisible(goodsDetail.getCommission());
            applyLevelStyle(userInfo);
            end_tips_tv.setVisibility(View.VISIBLE);
            //显示剩余时间还是到期时间
            long leftTime = DateUtils.parseSecondsToMillis(goodsDetail.getCoupon_end_time()) - System.currentTimeMillis();
            Logger.error("endTime == " + DateUtils.formatTimestamp(goodsDetail.getCoupon_end_time(), "yyyy-MM-dd HH:mm:ss"));
            // A coupon counts as valid only while its end time is in the future and its amount is
            // not "0".
            if (leftTime > 0 && !"0".equals(goodsDetail.getCoupon_money())) {//未过期
                coupon_rl.setVisibility(View.VISIBLE);
                // A coupon ending today gets a live countdown, for example 2 hours left starts
                // startCountDown(7,200,000). A later end date shows just the date.
                if (DateUtils.isTodaySeconds(goodsDetail.getCoupon_end_time())) {
                    startCountDown(leftTime);
                    end_tips_tv.setText("距优惠结束剩");
                } else {
                    end_tips_tv.setText("有效期至");
                    end_time_tv.setText(DateUtils.formatTimestamp(goodsDetail.getCoupon_end_time(), "yyyy-MM-dd"));
                }
            } else {//已过期
                coupon_rl.setVisibility(View.GONE);
            }

            //优惠券为空的情况
            String couponMoney = goodsDetail.getCoupon_money();
            // With no valid coupon the amount is blanked, so buildPriceText leaves the coupon part
            // out of the buy button.
            if (coupon_rl.getVisibility() == View.GONE) {
                couponMoney = "";
            }
            String commission;
            commission = goodsDetail.getCommission();
            updateAmountViews(couponMoney, commission, goodsDetail.getGroup_leader_commission());


            //未显示优惠券按钮的情况
            if (coupon_rl.getVisibility() == View.GONE) {
                // The no-coupon buy button is hidden only when a coupon is shown.
                refreshCouponState();
            } else {
                no_coupon_buy_tv.setVisibility(View.GONE);
            }

            // The flipper is filled from the detail's recent buyers each time bindDetail runs.
            setupNoticeFlipper(goodsDetail.getLately_buy_users());
        }
    }

    /**
     * 购买记录
     */
    private void setupNoticeFlipper(ArrayList<BuyerNotice> list) {
        Logger.error("listlist == " + (list == null ? 0 : list.size()));
        // A null or empty list hides the flipper; otherwise one notice view is added per buyer.
        if (list == null || list.size() == 0) {
            notice_vf.setVisibility(View.GONE);
        } else {
            notice_vf.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                BuyerNotice buyerNotice = list.get(i);
                // Each buyer gets a fresh view; buyers without an avatar URL get the default image
                // as background instead.
                View view = LayoutInflater.from(this).inflate(R.layout.view_notice, null);
                RoundedImageView avatar = view.findViewById(R.id.user_avatar_riv);
                TextView content = view.findViewById(R.id.content_text_tv);
                if (!TextUtils.isEmpty(buyerNotice.getAvatar())) {
                    SourceHelper.getPicasso().load(buyerNotice.getAvatar()).into(avatar);
                } else {
                    avatar.setBackgroundResource(R.mipmap.img_avatar_default);
                }
                content.setText(buyerNotice.getNickname() + "刚刚领券购买了这个商品");
                notice_vf.addView(view);
            }

            // Each notice stays for 5000 ms before the flip animation moves to the next one.
            notice_vf.setAutoStart(true);
            notice_vf.setFlipInterval(5000);
            notice_vf.startFlipping();
            notice_vf.setOutAnimation(this, R.anim.out);
            notice_vf.setInAnimation(this, R.anim.in);
            notice_vf.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                }
            });
        }
    }

    /**
     * The share event is tracked on every tap, but the popup opens only when the detail is loaded.
     */
    private void showSharePopup() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "share");
        Analytics.trackEventWithParams(JDGoodsDetailsActivity.this, "item_detail_action", map);
        if (ensureDetail() != null) {
            sharePopup = new SharePopupWindow
                    (this, shareListener);
            sharePopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            sharePopup.setOnDismissListener(dismissListener);
            // The popup is anchored to the top of the content root, and the shade view dims the
            // page until dismissListener hides it.
            sharePopup.showAtLocation(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            shade_v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every way of closing the popup, including taps outside it, hides the dimming shade.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            shade_v.setVisibility(View.GONE);
        }
    };


    /**
     * Starts again the countdown that onStop stopped, from the time left now.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // A positive remainingTime means a countdown was running when onStop cancelled it. The new
        // duration is recomputed from the coupon end time, so time spent in the background is
        // subtracted.
        if (remainingTime > 0) {
            startCountDown(DateUtils.parseSecondsToMillis(goodsDetail.getCoupon_end_time()) - System.currentTimeMillis());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The Timer thread would otherwise keep posting ticks while the page is not visible.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drawables loaded from the same resource share state unless mutated, so the scroll tint
        // is reset to 20% alpha before each button gets a fresh shape background.
        backBackground.setColor(SystemUtils.withAlpha(0.2f, getResources().getColor(R.color.black_a75)));
        moreBackground.setColor(SystemUtils.withAlpha(0.2f, getResources().getColor(R.color.black_a75)));
        back_iv.setBackgroundResource(R.drawable.shape_oval_details_menu);
        more_iv.setBackgroundResource(R.drawable.shape_oval_details_menu);

        // Drops queued countdown messages so none reach views after the page is destroyed.
        uiHandler.removeCallbacksAndMessages(null);
        if (thumbBitmap != null && thumbBitmap.isRecycled()) {
            thumbBitmap.recycle();
        }
        thumbBitmap = null;
    }

    /**
     * Styles the two reward chips and the tip text by user level: "0" outlines the buyer chip and
     * hides the leader chip, "5" fills the leader chip, and any other level fills the buyer chip.
     */
    private void applyLevelStyle(UserInfo userInfo) {
        String profitText;

        if ("0".equals(userInfo.getLevel())) {//自己消费,邀请人员
            goods_details_profit.setTextColor(Color.parseColor("#ff794a"));
            goods_details_profit.setBackgroundResource(R.drawable.shape_stroke_ff794a_radius);
            profitText = "成为推广员，自购或分享，均可获得推广员奖励呦。";
        } else if ("5".equals(userInfo.getLevel())) {//团长
            goods_details_profit.setTextColor(Color.parseColor("#ff794a"));
            goods_details_profit.setBackgroundResource(R.drawable.shape_stroke_ff794a_radius);
            goods_details_leader_profit.setTextColor(getResources().getColor(R.color.white));
            goods_details_leader_profit.setBackgroundResource(R.drawable.shape_bg_ff794a_radius);
            profitText = "团队成员越多，赚的越多！";
        } else {//推广员
            goods_details_profit.setTextColor(getResources().getColor(R.color.white));
            goods_details_profit.setBackgroundResource(R.drawable.shape_bg_ff794a_radius);
            goods_details_leader_profit.setTextColor(Color.parseColor("#ff794a"));
            goods_details_leader_profit.setBackgroundResource(R.drawable.shape_stroke_ff794a_radius);
            profitText = "推广员升级为团长，不仅获得团长奖励，还有更多收益呦。";
        }
        profit_tips_tv.setText(profitText);

        if ("0".equals(userInfo.getLevel())) {
            goods_details_leader_profit.setVisibility(View.GONE);
        } else {
            goods_details_leader_profit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The share amount shows the leader commission for level "5" and the regular commission for
     * all other levels.
     */
    private void updateAmountViews(String couponMoney, String commission, String leaderCommission) {
        share_amount_tv.setText("￥" + ("5".equals(AppPrefs.getUserInfo().getLevel()) ? leaderCommission : commission));
        if ("5".equals(AppPrefs.getUserInfo().getLevel())) {//团长
            buy_amount_tv.setText(buildPriceText
                    (couponMoney, leaderCommission));
        } else if ("0".equals(AppPrefs.getUserInfo().getLevel())) {
            // Level "0" gets no commission in the buy amount, so with coupon "5" it shows "￥5",
            // and with no coupon it shows "原价购买".
            buy_amount_tv.setText(buildPriceText
                    (couponMoney, ""));
        } else {
            buy_amount_tv.setText(buildPriceText
                    (couponMoney, commission));
        }
    }


    /**
     * 商品详情的描述
     */
    private void loadDescription() {
        // Setting state 2 blocks the scroll-driven tab 2 and the lazy similar fetch until this
        // request finishes.
        detailsLoadState = 2;
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "desc");
        Analytics.trackEventWithParams(JDGoodsDetailsActivity.this, "item_detail_more", map);
        getApiRetrofit(new ResponseCallback<ApiResponse<ImageList>>() {
            @Override
            public void onSuccess(ApiResponse<ImageList> response) {
                // Both a null image list and an empty one fall through to the fallback, which also
                // restores state 1.
                if (response.getData().getImg_data() != null && !response.getData().getImg_data().isEmpty()) {//商品详情
                    showDescriptionHtml(response.getData().getImg_data());
                } else {
                    detailsLoadState = 1;
                    showDescriptionFallback();
                }
            }

            @Override
            public void onError(String message, Throwable error) {
                // On error the description area is removed and similar items are loaded right
                // away, so the lower part of the page is not left empty.
                detailsLoadState = 1;
                showDescriptionFallback();
            }
        }, new TypeToken<ApiResponse<ImageList>>() {
        }.getType(), null, false).getItemDesc(getToken(), goodsId);
    }

    /**
     * Wraps each image URL in a full-width block <img> inside a fixed-scale viewport page, so the
     * images stack edge to edge with no zoom.
     */
    private void showDescriptionHtml(ArrayList<String> list) {
        goods_details_load_tv.setText("商品详情");
        StringBuilder sb = new StringBuilder();
        String head = "<div>\n";
        // The UTF-8 meta tag and the loadData encoding match, so non-ASCII text in the page
        // decodes correctly.
        sb.append("<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n");
        sb.append("<meta charset=\"UTF-8\"> ");
        sb.append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\" />");
        sb.append("</head>\n");
        sb.append("<body>\n");
        sb.append(head);
        for (int i = 0; i < list.size(); i++) {
            sb.append(
                    "<img style='width:100%;padding:0;" +
                            "margin:0;" +
                            "display:block' src=\"");
            sb.append(list.get(i));
            sb.append("\"");
            sb.append(" alt=\"\" />\n");
        }
        sb.append("</div>\n");
        sb.append("</body>\n" +
                "</html>");
        // The URLs are inserted as they are, so a URL containing a double quote would end the src
        // attribute early.
        image_wv.loadData(sb.toString(), "text/html", "UTF-8");
        //延时后恢复加载状态
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // State 1 returns 1500 ms after loading, which lets the recommend tab and the
                // similar fetch work again.
                detailsLoadState = 1;
                super.handleMessage(msg);
            }
        }.sendEmptyMessageDelayed(1, 1500);
    }

    /**
     * Hides the image area, renames the header label and fetches similar items, since no
     * description will fill the space.
     */
    private void showDescriptionFallback() {
        details_web_rl.setVisibility(View.GONE);
        goods_details_load_tv.setText("商品描述");
        loadSimilarGoods();
    }

    /**
     * 获取商品详情
     */
    private void loadGoodsDetail() {
        // Fetches the detail with the token, the item id, the source type and the link parameters.
        // Success saves history, rebinds the page and loads description images; failure closes the
        // page.
        getApiRetrofit(new ResponseCallback<ApiResponse<GoodsDetail>>() {
                           @Override
                           public void onSuccess(ApiResponse<GoodsDetail> response) {
                               goodsDetail = response.getData();
                               // Saving to history happens before binding, so a later fault in
                               // bindDetail still leaves the visit recorded.
                               toGoods(goodsDetail);
                               bindDetail();
                               // Description images that come with the detail skip the separate
                               // description request and the state-2 period of loadDescription.
                               if (goodsDetail.getDesc_images() != null && !goodsDetail.getDesc_images().isEmpty()) {
                                   showDescriptionHtml(goodsDetail.getDesc_images());
                               } else {
                                   loadDescription();
                               }
                           }

                           @Override
                           public void onError(String message, Throwable error) {
                               // Any failure, not just a delisted item, shows the same "商品已下线"
                               // toast and closes the page.
                               showToastShort("商品已下线");
                               finish();
                           }
                       }, new TypeToken<ApiResponse<GoodsDetail>>() {
                }.getType(),
                null, false).getItemDetail(getToken(), goodsId, sourceType, queryParams);
    }

    /**
     * 加载相似推荐的商品
     */
    private void loadSimilarGoods() {
        // The title is sent as an extra matching hint; without a loaded detail it stays empty, and
        // ensureDetail starts another detail request.
        String title = "";
        if (ensureDetail() != null) {
            title = goodsDetail.getTitle();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "similar");
        Analytics.trackEventWithParams(JDGoodsDetailsActivity.this, "item_detail_more", map);
        // Marked as loaded before the response arrives, so a second tab selection during the
        // request does not send it again.
        similarLoaded = true;
        getApiRetrofit(new ResponseCallback<ApiResponse<ArrayList<Goods>>>() {
                           @Override
                           public void onSuccess(ApiResponse<ArrayList<Goods>> response) {
                               similar_tv.setVisibility(View.VISIBLE);
                               // The heading is shown in both cases; an empty or null list changes
                               // its text to "暂无相似推荐".
                               if (response.getData() != null && response.getData().size() > 0) {
                                   Logger.error("recommend_rv.getTop() == " + recommend_rv.getTop() + " &" + header_rl.getHeight());

                               } else {
                                   similar_tv.setText("暂无相似推荐");
                               }
                               recommendAdapter.updateDataWithFooter(response.getData(), false);
                               // Scrolls 200 ms after the adapter update, so scrollToRecommend
                               // reads the grid's top after the new items have had time to lay
                               // out.
                               if (pendingScrollToRecommend) {
                                   //延迟滑动
                                   new Handler() {
                                       @Override
                                       public void handleMessage(Message msg) {
                                           super.handleMessage(msg);
                                           scrollToRecommend();
                                       }
                                   }.sendEmptyMessageDelayed(1, 200);
                               }
                               Logger.error("recommend_rv.getTop()1 == " + recommend_rv.getTop() + " &" + header_rl.getHeight());

                           }

                           @Override
                           public void onError(String message, Throwable error) {
                               // Clearing the flag lets the next selectTab(2) retry the request.
                               similarLoaded = false;
                           }
                       }, new TypeToken<ApiResponse<ArrayList<Goods>>>() {
                }.getType(),
                null, false).getSimilarItems(getToken(), goodsId, title);
    }


    /**
     * 保存至浏览记录缓存
     */
    private void saveGoodsCache(Goods goods) {
        // Stores the Goods built by toGoods in the viewing-history list that LookHistoryActivity
        // shows.
        AppPrefs.addLookHistory(goods);
    }

    /**
     * Copies the list-level fields of the detail into a new Goods, leaving out images, intro and
     * buyers, and saves it as a viewing-history entry.
     */
    private void toGoods(GoodsDetail goodsDetails) {
        Goods goods = new Goods();
        goods.setTitle(goodsDetails.getTitle());
        goods.setCoupon_end_time(goodsDetails.getCoupon_end_time());
        goods.setCommission(goodsDetails.getCommission());
        goods.setCommission_rate(goodsDetails.getCommission_rate());
        goods.setCoupon_price(goodsDetails.getCoupon_price());
        goods.setCoupon_money(goodsDetails.getCoupon_money());
        goods.setGroup_leader_commission(goodsDetails.getGroup_leader_commission());
        goods.setId(goodsDetails.getId());
        goods.setSale_num(goodsDetails.getSale_num());
        goods.setShop_type(goodsDetails.getShop_type());
        goods.setNum_iid(goodsDetails.getNum_iid());
        goods.setPic_url(goodsDetails.getPic_url());
        goods.setPrice(goodsDetails.getPrice());
        goods.setData_source(goodsDetails.getData_source());
        saveGoodsCache(goods);
    }

    private String buildShareTitle() {
        // Price 99, coupon price 79 and title "Phone" give "【京东原价99元，券后79元】Phone"; it needs
        // goodsDetail to be loaded.
        return "【京东原价" + goodsDetail.getPrice() + "元，" + "券后" + goodsDetail.getCoupon_price() + "元" + "】" + goodsDetail.getTitle();
    }


    /**
     * Appends the current millisecond count to the prefix, for example "webpage" plus those
     * digits; a null prefix gives the digits alone.
     */
    private String buildTransactionId(String prefix) {
        if (prefix == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return prefix + System.currentTimeMillis();
    }
}
