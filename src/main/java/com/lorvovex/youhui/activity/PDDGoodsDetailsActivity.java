/*
 * Shows one shop item's detail screen and sends the user to the shop app or a WeChat mini program
 * to buy or share it. init reads the item id, platform and any deep-link query from the intent,
 * then fills the views in two passes: first from the Goods passed in, then from the GoodsDetail
 * that loadGoodsDetail fetches. Several actions go through getGoodsDetail, which returns null and
 * starts another fetch while no detail has arrived. The scroll listener drives the header fade,
 * the tab highlight and the one-time similar-items request. A Timer counts down a coupon that ends
 * today, and ActivityHandler applies each tick on the main thread.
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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;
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
import com.lorvovex.youhui.model.UserInfo;
import com.lorvovex.youhui.util.DateUtils;
import com.lorvovex.youhui.util.Logger;
import com.lorvovex.youhui.util.SourceHelper;
import com.lorvovex.youhui.util.SystemUtils;
import com.lorvovex.youhui.ui.SharePopupWindow;
import com.lorvovex.youhui.ui.widget.PriceFontTextView;
import com.lorvovex.youhui.ui.widget.SourceIconSpan;
import com.lorvovex.youhui.ui.widget.roundImage.RoundedImageView;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PDDGoodsDetailsActivity extends BaseActivity {


    /**
     * Message codes for ActivityHandler. The countdown task posts the first two, and handleMessage
     * also has a case for the third.
     */
    private final static int UPDATE_COUNT_DOWN = 2;
    private final static int CLOSE_COUNT_DOWN = 3;
    private final static int CLOSE_NOTICE_ANIM = 4;

    @BindView(R.id.back_iv)
    ImageView back_iv;

    @BindView(R.id.coupon_rl)
    RelativeLayout coupon_rl;
    @BindView(R.id.end_time_tv)
    TextView end_time_tv;

    @BindView(R.id.goods_details_price)
    PriceFontTextView goods_details_price;

    @BindView(R.id.goods_tv)
    TextView goods_tv;
    @BindView(R.id.details_tv)
    TextView details_tv;
    @BindView(R.id.recommend_tv)
    TextView recommend_tv;
    @BindView(R.id.goods_v)
    View goods_v;
    @BindView(R.id.details_v)
    View details_v;
    @BindView(R.id.recommend_v)
    View recommend_v;

    @BindView(R.id.goods_details_old_price)
    TextView goods_details_old_price;
    @BindView(R.id.goods_details_profit)
    TextView goods_details_profit;
    @BindView(R.id.goods_details_leader_profit)
    TextView goods_details_leader_profit;
    @BindView(R.id.goods_details_coupon_money)
    TextView goods_details_coupon_money;
    @BindView(R.id.goods_details_sales)
    TextView goods_details_sales;

    @BindView(R.id.sale_tv)
    TextView sale_tv;
    @BindView(R.id.goods_details_vp)
    ViewPager goods_details_vp;
    @BindView(R.id.sale_num_ll)
    LinearLayout sale_num_ll;
    @BindView(R.id.goods_details_buy)
    LinearLayout goods_details_buy;
    @BindView(R.id.goods_details_share)
    LinearLayout goods_details_share;
    @BindView(R.id.buy_amount_tv)
    TextView buy_amount_tv;
    @BindView(R.id.share_amount_tv)
    TextView share_amount_tv;
    @BindView(R.id.recommend_rv)
    RecyclerView recommend_rv;

    @BindView(R.id.scroll_nsv)
    NestedScrollView scroll_nsv;

    @BindView(R.id.tool_bar_rl)
    RelativeLayout tool_bar_rl;
    @BindView(R.id.header_rl)
    RelativeLayout header_rl;
    @BindView(R.id.return_top_iv)
    ImageView return_top_iv;
    @BindView(R.id.details_web_rl)
    RelativeLayout details_web_rl;

    @BindView(R.id.space_iv)
    ImageView space_iv;
    @BindView(R.id.more_iv)
    ImageView more_iv;
    @BindView(R.id.total_count_tv)
    TextView total_count_tv;
    @BindView(R.id.current_count_tv)
    TextView current_count_tv;
    @BindView(R.id.goods_details_load_tv)
    TextView goods_details_load_tv;
    @BindView(R.id.goods_details_tv)
    TextView goods_details_tv;
    @BindView(R.id.buy_tip_text_tv)
    TextView buy_tip_text_tv;
    @BindView(R.id.notice_vf)
    ViewFlipper notice_vf;
    @BindView(R.id.goods_details_title)
    TextView goods_details_title;
    @BindView(R.id.no_coupon_buy_tv)
    TextView no_coupon_buy_tv;


    @BindView(R.id.intro_tv)
    TextView intro_tv;
    @BindView(R.id.similar_tv)
    TextView similar_tv;
    @BindView(R.id.end_tips_tv)
    TextView end_tips_tv;
    @BindView(R.id.image_wv)
    WebView image_wv;

    @BindView(R.id.menu_rl)
    RelativeLayout menu_rl;
    @BindView(R.id.details_space_v)
    View details_space_v;
    @BindView(R.id.shade_v)
    View shade_v;
    @BindView(R.id.profit_rl)
    RelativeLayout profit_rl;
    @BindView(R.id.profit_tips_tv)
    TextView profit_tips_tv;

    @BindView(R.id.share_tv)
    TextView share_tv;
    @BindView(R.id.share_v)
    View share_v;

    private ImmersionBar immersionBar;

    /**
     * Background shapes of the two round header buttons, tinted darker as the page scrolls and
     * reset in onDestroy.
     */
    private GradientDrawable backBackground;
    private GradientDrawable moreBackground;
    /**
     * Coupon countdown. countDownTime is milliseconds left; the timer thread writes it and the
     * main thread reads it in ActivityHandler and onRestart.
     */
    private Timer countDownTimer;
    private long countDownTime;

    /**
     * Rebuilt on each showShareMenu call; shareListener dismisses it.
     */
    private SharePopupWindow sharePopup;

    private IWXAPI wxApi;
    private ProgressDialog progressDialog;

    /**
     * Item id from the "id" extra, replaced by the deep link's num_iid when the intent carries a
     * URI.
     */
    private String goodsId;
    /**
     * Every query parameter of the deep link, passed unchanged to the detail request; stays null
     * when the screen was not opened from a URI.
     */
    private HashMap<String, String> queryParams;
    /**
     * Item summary handed over by the caller, used to fill the page before the detail arrives; may
     * be null.
     */
    private Goods goods;
    private final String defaultPlatform = "pinduoduo";
    /**
     * Platform sent with the detail request; init falls back to defaultPlatform when the "type"
     * extra is missing or empty.
     */
    private String platform = "";
    /**
     * Index of the highlighted tab (0 item, 1 details, 2 recommend). It starts at -1 so the first
     * selectTab call always repaints.
     */
    private int scrollPosition = -1;
    /**
     * Set before the similar-items request goes out so scroll events do not send it again; reset
     * only on error so a failed load can be retried.
     */
    private boolean similarRequested = false;
    private int recommendState = 1;
    private GoodsListAdapter recommendAdapter;


    /**
     * Created during activity construction on the main thread, so its messages are handled there.
     */
    private ActivityHandler handler = new ActivityHandler(this);
    /**
     * Full detail from the server. It stays null until loadGoodsDetail succeeds, and most actions
     * check it through getGoodsDetail.
     */
    private GoodsDetail goodsDetail;
    /**
     * Handles the three choices from SharePopupWindow, told apart by the message string.
     */
    private ResultCallback shareListener = new ResultCallback() {
        @Override
        public void onResult(Object o, int position, String message) {
            switch (message) {
                // For a mini-program share, loads the item picture into shareTarget, taking the
                // summary's picture first and falling back to the detail's. The send happens only
                // once the bitmap arrives.
                case "mini":
                    if (goods != null) {
                        SourceHelper.getPicasso().load(goods.getPic_url()).into(shareTarget);
                    } else if (getGoodsDetail() != null) {
                        SourceHelper.getPicasso().load(goodsDetail.getPic_url()).into(shareTarget);
                    }
                    sharePopup.dismiss();
                    break;
                // Passes the whole detail to ShareActivity; the popup stays open when the detail
                // is still missing.
                case "content":
                    if (getGoodsDetail() != null) {
                        Intent intent = new Intent(PDDGoodsDetailsActivity.this, ShareActivity.class);
                        intent.putExtra("data", goodsDetail);
                        startActivity(intent);
                        sharePopup.dismiss();
                    }
                    break;
                case "cancel":
                    sharePopup.dismiss();
                    break;
            }
        }
    };

    private Bitmap shareBitmap;
    /**
     * Picasso keeps only a weak reference to a Target, so this field keeps it alive until the
     * bitmap arrives. The load callback builds and sends the WeChat mini-program message.
     */
    private Target shareTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            WXMiniProgramObject miniProgram = new WXMiniProgramObject();
            miniProgram.webpageUrl = getGoodsDetail().getShare_url();
            miniProgram.userName = "YOUR_MINI_PROGRAM_ID";
            // The mini-program path carries the item id, the user's invite code and a fixed shop
            // type, so AppPrefs must hold a user.
            miniProgram.path = "/pages/goodsDetail/goodsInfo?num_iid=" + getGoodsDetail().getNum_iid() + "&invite_code="
                    + AppPrefs.getUserInfo().getInvite_code() + "&shop_type=" + "pinduoduo";
            WXMediaMessage msg = new WXMediaMessage(miniProgram);
            msg.title = buildShareTitle();
            msg.description = getGoodsDetail().getIntro();
            // Compresses the thumbnail to JPEG at quality 100. While the result is over 127 KB by
            // integer division, it lowers quality by 10 and compresses again.
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            int options = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            // Stops once the size is at most 127 KB or quality has reached 0, so there are at most
            // eleven passes. Integer division means anything below 131072 bytes passes: 131071
            // bytes gives 127. A 200 KB image tries quality 90, 80 and so on until it fits.
            while (true) {
                byte[] bytes = output.toByteArray();//转为byte数组
                int length = (bytes.length / 1024);
                if (length > 127 && options > 0) {
                    output.reset();
                    options -= 10;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, options, output);
                } else {
                    break;
                }
            }

            msg.thumbData = output.toByteArray();

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Transaction id is "webpage" followed by the current millisecond count, so each
            // request gets a distinct tag.
            req.transaction = createTransaction("webpage");
            req.message = msg;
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


    /**
     * The Timer thread cannot touch views, so each tick only updates countDownTime and posts a
     * message; ActivityHandler does the UI work on the main thread. The interval is in
     * milliseconds. A running timer is cancelled and replaced, so only one task counts down.
     */
    private void startCountDown(long interval) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new Timer();
        countDownTime = interval;
        // Runs with no delay and a period of 1 ms, subtracting 1 per run, so countDownTime falls
        // by about one per millisecond. A coupon two hours from ending starts at 7200000.
        countDownTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                countDownTime -= 1;
                Logger.error("cutDownTime start == " + countDownTime);
                // Once the time reaches zero the task keeps running and posts CLOSE_COUNT_DOWN;
                // otherwise each run posts a UI refresh.
                if (countDownTime <= 0) {
                    handler.sendEmptyMessage(CLOSE_COUNT_DOWN);
                } else {
                    handler.sendEmptyMessage(UPDATE_COUNT_DOWN);
                }
            }
        }, 0, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details);
        init();
    }

    private void init() {
        // Must run first: every @BindView field is null until ButterKnife binds this activity.
        ButterKnife.bind(this);
        com.analytics.agent.Analytics.onEvent(this, "item_detail");
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true);
        immersionBar.navigationBarColor(R.color.colorPrimaryDark).keyboardEnable(false).init();
        backBackground = (GradientDrawable) back_iv.getBackground();
        moreBackground = (GradientDrawable) more_iv.getBackground();
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // Reads the intent extras: "id" for the item, "type" for the platform and an optional
        // serialized Goods under "data".
        goodsId = getIntent().getStringExtra("id");
        platform = getIntent().getStringExtra("type");
        Serializable data = getIntent().getSerializableExtra("data");
        if (data != null) {
            goods = (Goods) data;
        }
        Uri uri = getIntent().getData();
        // For a deep link, copies each query parameter into queryParams and takes num_iid as the
        // item id. For example "?num_iid=42&src=x" gives goodsId "42" and both pairs in the map.
        if (uri != null) {
            List<String> parameterNames = new ArrayList<>(uri.getQueryParameterNames());
            queryParams = new HashMap<>();
            for (int i = 0; i < parameterNames.size(); i++) {
                queryParams.put(parameterNames.get(i), uri.getQueryParameter(parameterNames.get(i)));
            }
            goodsId = uri.getQueryParameter("num_iid");
        }
        platform = TextUtils.isEmpty(platform) ? defaultPlatform : platform;
        setScrollListeners();
        recommend_rv.setLayoutManager(new GridLayoutManager(this, 2));
        recommendAdapter = new GoodsListAdapter(this, null, null);
        recommend_rv.setAdapter(recommendAdapter);
        recommend_rv.setNestedScrollingEnabled(false);
        // Square placeholder as wide as the screen, matching the height showGoodsImages gives the
        // image pager.
        space_iv.setLayoutParams(new RelativeLayout.LayoutParams(getScreenParam().widthPixels, getScreenParam().widthPixels));
        goods_details_tv.setText("去拼多多查看，记得返回先领券再下单奥");
        intro_tv.setVisibility(View.VISIBLE);
        details_web_rl.setVisibility(View.GONE);
        goods_details_load_tv.setText("商品描述");
        // The summary fills the page at once; the detail request then fills and overwrites it when
        // it returns.
        bindGoodsBasicInfo();
        loadGoodsDetail();
    }

    private void setScrollListeners() {
        // Every scroll event re-derives header, button and tab state from scrollY alone, using
        // fractions of the screen width w as thresholds.
        scroll_nsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Logger.error("scrollY == " + scrollY + "& details_rv == " + details_web_rl.getTop() + " & " + header_rl.getHeight() + " & "
                        + header_rl.getBottom());
                // The buyer-notice strip hides after 50 px of scroll and is not shown again by
                // scrolling back.
                if (scrollY > 50 && notice_vf.getVisibility() == View.VISIBLE) {
                    notice_vf.setVisibility(View.GONE);
                }
                // The back-to-top button appears past 1.5w, for example 1620 px on a 1080 px wide
                // screen.
                if (scrollY > getScreenParam().widthPixels * 1.5) {
                    if (return_top_iv.getVisibility() == View.GONE) {
                        return_top_iv.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (return_top_iv.getVisibility() == View.VISIBLE) {
                        return_top_iv.setVisibility(View.GONE);
                    }
                }
                // First scroll past 100 px starts the similar-items load; similarRequested blocks
                // repeats.
                if (scrollY > 100 && !similarRequested) {
                    loadSimilarGoods();
                }
                // Header opacity rises from 0 at 0.6w to 1 at w. With w = 1080, scrollY 700 gives
                // (700 - 648) / 432, about 0.12, which passes the 0.1 cut and tints the header.
                float alpha = (float) ((scrollY - getScreenParam().widthPixels * 0.6)
                        / (getScreenParam().widthPixels * 0.4));
                Logger.error("alphaalphaalpha == " + alpha);
                // Button darkness grows as scrollY / 600, so the buttons only change past 120 px,
                // where the ratio exceeds 0.2.
                float buttonAlpha = (float) scrollY / 600f;
                if (buttonAlpha > 0.2) {
                    backBackground.setColor(SystemUtils.withAlpha(buttonAlpha, getResources().getColor(R.color.black_a75)));
                    moreBackground.setColor(SystemUtils.withAlpha(buttonAlpha, getResources().getColor(android.R.color.black)));
                }

                if (alpha > 0.1) {
                    int color = SystemUtils.withAlpha(alpha, getResources().getColor(R.color.white));
                    header_rl.setBackgroundColor(color);
                    Logger.error("colorcolorcolor == " + color);
                } else {
                    header_rl.setBackgroundResource(R.color.transparent);
                }
                // Past 0.6w (648 px on a 1080 px screen) the tabbed header replaces the toolbar
                // and the details tab is chosen.
                if (scrollY > getScreenParam().widthPixels - getScreenParam().widthPixels * 0.4) {
                    // Once the details block reaches the header's bottom edge, the header turns
                    // solid white whatever the computed alpha.
                    if (scrollY > details_web_rl.getTop() - header_rl.getHeight()) {
                        header_rl.setBackgroundResource(R.color.white);
                    }
                    header_rl.setVisibility(View.VISIBLE);
                    tool_bar_rl.setVisibility(View.GONE);
                    selectTab(1);
                    // Switches to the recommend tab when the bottom of the screen passes the top
                    // of the list and recommendState is 1.
                    if (getScreenParam().heightPixels + scrollY > recommend_rv.getTop()
                            && recommendState == 1) {
                        selectTab(2);
                    }
                } else {
                    // Above the header threshold, the toolbar and first tab come back, except when
                    // the screen bottom is within 50 px of the recommend list, which leaves the
                    // state as it is.
                    if (getScreenParam().heightPixels + scrollY + 50 > recommend_rv.getTop()) {
                        if (recommendState == 0) {
                        }
                    } else {
                        header_rl.setVisibility(View.GONE);
                        tool_bar_rl.setVisibility(View.VISIBLE);
                        selectTab(0);
                    }
                }
            }
        });
        // Any touch on the overlay menu hides it; returning false lets the touch still reach the
        // views below.
        menu_rl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                menu_rl.setVisibility(View.GONE);
                return false;
            }
        });
    }

    // Returns the loaded detail, or triggers a (re)load and returns null when it is missing.
    private GoodsDetail getGoodsDetail() {
        if (goodsDetail == null) {
            loadGoodsDetail();
            return null;
        }
        return goodsDetail;
    }

    private void scrollToRecommend() {
        // Stops with the list's top just below the header and the similar-items label.
        scroll_nsv.smoothScrollTo(0, recommend_rv.getTop() - header_rl.getHeight() - similar_tv.getHeight());
    }

    @OnClick(R.id.back_iv)
    public void back() {
        finish();
    }

    @OnClick(R.id.share_tv)
    public void share() {
        showShareMenu();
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
        // Both menu buttons toggle the same overlay menu.
        menu_rl.setVisibility(menu_rl.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.more_iv1)
    public void moreMenu1() {
        menu_rl.setVisibility(menu_rl.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.details_load)
    public void detailsLoad() {
    }

    @OnClick(R.id.goods_layout)
    public void goodsLayoutClick() {
        selectTab(0);
        scroll_nsv.smoothScrollTo(0, 0);
    }

    @OnClick(R.id.details_layout)
    public void detailsLayoutClick() {
        selectTab(1);
        // Brings the details block just under the header, less the tab label's height and 10 px of
        // margin.
        scroll_nsv.smoothScrollTo(0, details_web_rl.getTop() - header_rl.getHeight() - details_tv.getHeight() - 10);
    }

    @OnClick(R.id.recommend_layout)
    public void recommendLayoutClick() {
        selectTab(2);
        scrollToRecommend();
    }

    @OnClick(R.id.home_ll)
    public void goHome() {
        openActivity(MainActivity.class);
        finish();
    }

    @OnClick(R.id.history_ll)
    public void record() {
        openActivity(LookHistoryActivity.class);
        menu_rl.setVisibility(View.GONE);
    }

    @OnClick(R.id.share_ll)
    public void share1() {
        showShareMenu();
        menu_rl.setVisibility(View.GONE);
    }

    private void selectTab(int position) {
        // Skipped when the tab is already selected, since the scroll listener calls this on every
        // scroll event. Otherwise it resets all three tabs and highlights one.
        if (position != scrollPosition) {
            scrollPosition = position;
            goods_tv.setTextColor(Color.parseColor("#202020"));
            details_tv.setTextColor(Color.parseColor("#202020"));
            recommend_tv.setTextColor(Color.parseColor("#202020"));
            goods_v.setVisibility(View.GONE);
            details_v.setVisibility(View.GONE);
            recommend_v.setVisibility(View.GONE);
            switch (position) {
                case 0:
                    goods_tv.setTextColor(getResources().getColor(R.color.txt_color_black));
                    goods_v.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    details_tv.setTextColor(getResources().getColor(R.color.txt_color_black));
                    details_v.setVisibility(View.VISIBLE);
                    if (recommendState == 0) {
                    }
                    break;
                case 2:
                    recommend_tv.setTextColor(getResources().getColor(R.color.txt_color_black));
                    recommend_v.setVisibility(View.VISIBLE);
                    // Choosing the recommend tab also starts the similar-items load if it has not
                    // run yet.
                    if (!similarRequested && recommendState == 1) {
                        loadSimilarGoods();
                    }
                    break;
            }
        }
    }

    @OnClick(R.id.profit_layout)
    public void profitExplain() {
        UserInfo userInfo = AppPrefs.getUserInfo();
        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.MyDialogStyle).create();
        View view = LayoutInflater.from(this).inflate(R.layout.view_leader_profit_explain, null);
        TextView contentTv = view.findViewById(R.id.profit_explain_content_tv);
        TextView explainTv = view.findViewById(R.id.profit_explain_title_tv);
        TextView shareTv = view.findViewById(R.id.share_tv);
        // the detail may still be on its way
        if ("0".equals(userInfo.getLevel()) && getGoodsDetail() == null) {
            return;
        }
        // The dialog text depends on the user's level: "0" shows this item's commission and an
        // invite action, "5" the team-leader text, and any other level the upgrade text.
        if ("0".equals(userInfo.getLevel())) {
            contentTv.setText(String.format(getString(R.string.buyer_profit_means), goodsDetail.getCommission()));
            explainTv.setText("如何成为推广员？");
            shareTv.setText("去邀请");
        } else if ("5".equals(userInfo.getLevel())) {
            shareTv.setText("去看看");
            explainTv.setText("团长奖励");
            contentTv.setText(getString(R.string.group_leader_profit_means));
        } else {
            shareTv.setText("去看看");
            explainTv.setText("如何成为团长？");
            contentTv.setText(getString(R.string.normal_profit_means));
        }
        view.findViewById(R.id.know_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.share_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Level "0" opens the app-invite screen and leaves the dialog open. Other levels
                // open the upgrade web page for their level with sharing on, then close the
                // dialog.
                if ("0".equals(userInfo.getLevel())) {
                    openActivity(ShareAppActivity.class);
                } else {
                    Intent intent = new Intent(PDDGoodsDetailsActivity.this, WebViewActivity.class);
                    intent.putExtra("url", "http://api.shop.example/Touch/upgrade?level=" + AppPrefs.getUserInfo().getLevel());
                    intent.putExtra("showShare", true);
                    PDDGoodsDetailsActivity.this.startActivity(intent);
                    alertDialog.dismiss();
                }

            }
        });
        alertDialog.setView(view);
        alertDialog.show();
    }


    @OnClick(R.id.pdd_details_load)
    public void details() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "pinduoduo_detail");
        com.analytics.agent.Analytics.onEvent(this, "item_detail_more", map);
        // Opens the item's web page built from num_iid; with no detail yet it only starts a
        // reload.
        if (getGoodsDetail() != null) {
            Intent intent = new Intent(this, GoodsDetailsWebViewActivity.class);
            intent.putExtra("url", "http://mobile.yangkeduo.com/goods.html?goods_id=" + goodsDetail.getNum_iid());
            startActivity(intent);
        }
    }

    @OnClick(R.id.goods_details_buy)
    public void buyNoCoupon() {
        buy();
    }

    @OnClick(R.id.goods_details_buy_rl)
    public void buyForCoupon() {
        buy();
    }

    private void buy() {
        // The dialog is created once and reused. It is dismissed in onResume after returning from
        // the shop app, login or the mini program, or below when the detail is missing.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage("正在前往拼多多...");
        progressDialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "buy");
        com.analytics.agent.Analytics.onEvent(this, "item_detail_action", map);
        // For an item the server reported as offline, only asks for the detail again and leaves
        // the dialog showing.
        if (goodsOffline) {
            getGoodsDetail();
            return;
        }
        // Logs a buy event valued at the coupon price cut to an int, from the detail if loaded,
        // else from the summary; "19.9" counts as 19. The price must parse as a number, as
        // Double.parseDouble throws otherwise.
        if (goodsDetail == null) {
            if (goods != null) {
                HashMap<String, Object> eventMap = new HashMap<>();
                com.analytics.agent.Analytics.onEventValue(this, "item_buy", eventMap, (int) Double.parseDouble(goods.getCoupon_price()));
            }
        } else {
            HashMap<String, Object> eventMap = new HashMap<>();
            com.analytics.agent.Analytics.onEventValue(this, "item_buy", eventMap, (int) Double.parseDouble(goodsDetail.getCoupon_price()));
        }
        Logger.error("numId == " + goodsId);
        // With no token the user is sent to log in, and the dialog stays up until onResume.
        if (TextUtils.isEmpty(getToken())) {
            openActivity(LoginActivity.class);
        } else {
            if (getGoodsDetail() != null) {
                // Opens the shop app directly when its package is installed, otherwise the WeChat
                // mini program.
                if (SystemUtils.isPackageInstalled(this, "com.xunmeng.pinduoduo")) {
                    try {
                        String href = "pinduoduo://com.xunmeng.pinduoduo/"
                                + getGoodsDetail().getBuy_url().replace("http://mobile.yangkeduo.com/", "");
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(href));
                        startActivity(intent);
                    } catch (Exception e) {
                        launchMiniProgram();
                    }
                } else {
                    launchMiniProgram();
                }
            } else {
                progressDialog.dismiss();
            }
        }
    }

    private void launchMiniProgram() {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填写微信小程序originID
        // Same path as the share message plus is_redirect_coupon=yes. The caller must have checked
        // that the detail is loaded.
        req.path = "/pages/goodsDetail/goodsInfo?num_iid=" + getGoodsDetail().getNum_iid() + "&invite_code="
                + AppPrefs.getUserInfo().getInvite_code() + "&shop_type=" + "pinduoduo" + "&is_redirect_coupon=yes";
        Logger.error("path == " + req.path);
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        wxApi.sendReq(req);
    }

    private void showGoodsImages(ArrayList<String> fileList) {
        ArrayList<View> views = new ArrayList<>();
        // Each image is decoded at half the screen width, square and centre-cropped, in RGB_565,
        // while the pager itself is a full screen width tall.
        final int size = (int) (getScreenParam().widthPixels * 0.5);
        for (int i = 0; i < fileList.size(); i++) {
            ImageView imageView = new ImageView(this);
            SourceHelper.getPicasso().load(fileList.get(i)).resize(size, size).centerCrop().config(Bitmap.Config.RGB_565).into(imageView);
            views.add(imageView);
        }
        ViewGroup.LayoutParams layoutParams = goods_details_vp.getLayoutParams();
        layoutParams.height = getScreenParam().widthPixels;
        goods_details_vp.setLayoutParams(layoutParams);
        goods_details_vp.setAdapter(new ViewPagerAdapter(views));
        total_count_tv.setText(String.valueOf(fileList.size()));
        // Each call adds another listener. The position shown is 1-based, so page 0 displays "1".
        goods_details_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                                     @Override
                                                     public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                                     }

                                                     @Override
                                                     public void onPageSelected(int position) {
                                                         current_count_tv.setText(String.valueOf(position + 1));
                                                     }

                                                     @Override
                                                     public void onPageScrollStateChanged(int state) {

                                                     }
                                                 }
        );
    }


    private void bindGoodsBasicInfo() {
        // Does nothing when no Goods came in the intent, leaving the page blank until the detail
        // loads.
        if (goods != null) {
            ArrayList<String> images = new ArrayList<>();
            images.add(goods.getPic_url());
            showGoodsImages(images);
            goods_details_title.setText(buildTitleWithSource(goods.getShop_type(), goods.getTitle()));
            goods_details_price.setText(goods.getCoupon_price());
            goods_details_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            goods_details_coupon_money.setText(goods.getCoupon_money());
            // The coupon row ends hidden either way; bindGoodsDetail decides its final visibility
            // from the coupon end time.
            coupon_rl.setVisibility("0".equals(goods.getCoupon_money()) ? View.GONE : View.VISIBLE);
            goods_details_sales.setText(goods.getSale_num());
            goods_details_profit.setText("推广员奖励" + goods.getCommission() + getString(R.string.yuan));
            goods_details_leader_profit.setText("团长奖励" + goods.getGroup_leader_commission() + getString(R.string.yuan));
            applyLevelStyle(AppPrefs.getUserInfo());
            updatePriceAmounts(goods.getCoupon_money(), goods.getCommission(), goods.getGroup_leader_commission());
            coupon_rl.setVisibility(View.GONE);
            updateProfitRow(goods.getCommission());
        }
    }


    private void updatePriceAmounts(String couponMoney, String commission, String groupLeaderCommission) {
        // The share amount is the team-leader commission for level "5" and the ordinary commission
        // for every other level.
        share_amount_tv.setText(new StringBuilder().append("￥").append("5".equals(AppPrefs.getUserInfo().getLevel())
                ? groupLeaderCommission : commission).toString());
        if ("5".equals(AppPrefs.getUserInfo().getLevel())) {
            // The buy amount adds the coupon to the reward the user's level earns; level "0" earns
            // no reward here, so only the coupon shows.
            buy_amount_tv.setText(buildAmountText(couponMoney, groupLeaderCommission));
        } else if ("0".equals(AppPrefs.getUserInfo().getLevel())) {
            buy_amount_tv.setText(buildAmountText(couponMoney, ""));
        } else {
            buy_amount_tv.setText(buildAmountText(couponMoney, commission));
        }
    }

    private String buildAmountText(String couponMoney, String commission) {
        StringBuilder stringBuffer = new StringBuilder();
        // Joins coupon and reward. For coupon "3" and commission "1.5" this gives "￥3+￥1.5";
        // coupon "0" with commission "2" gives "￥2". A coupon of "0" or empty counts as no coupon.
        if (!TextUtils.isEmpty(couponMoney) && !"0".equals(couponMoney)) {
            stringBuffer.append("￥" + couponMoney);
            if (!TextUtils.isEmpty(commission)) {
                stringBuffer.append("+");
            }
        }
        if (!TextUtils.isEmpty(commission)) {
            stringBuffer.append("￥");
            stringBuffer.append(commission);
        }
        String s;
        // When neither part is present, hides the buy tip and returns the fallback label. Nothing
        // here shows the tip again.
        if (stringBuffer.toString().length() == 0) {
            buy_tip_text_tv.setVisibility(View.GONE);
            s = "原价购买";
        } else {
            s = stringBuffer.toString();
        }
        return s;
    }

    private void applyLevelStyle(UserInfo userInfo) {
        String tips;
        // Level "0" gets an outlined reward badge, level "5" a filled leader badge, and other
        // levels a filled reward badge with an outlined leader badge.
        if ("0".equals(userInfo.getLevel())) {
            goods_details_profit.setTextColor(Color.parseColor("#ff794a"));
            goods_details_profit.setBackgroundResource(R.drawable.shape_stroke_ff794a_radius);
            tips = "成为推广员，自购或分享，均可获得推广员奖励呦。";
        } else {
            if ("5".equals(userInfo.getLevel())) {
                goods_details_profit.setTextColor(Color.parseColor("#ff794a"));
                goods_details_profit.setBackgroundResource(R.drawable.shape_stroke_ff794a_radius);
                goods_details_leader_profit.setTextColor(getResources().getColor(R.color.white));
                goods_details_leader_profit.setBackgroundResource(R.drawable.shape_bg_ff794a_radius);
                tips = "团队成员越多，赚的越多！";
            } else {
                goods_details_profit.setTextColor(getResources().getColor(R.color.white));
                goods_details_profit.setBackgroundResource(R.drawable.shape_bg_ff794a_radius);
                goods_details_leader_profit.setTextColor(Color.parseColor("#ff794a"));
                goods_details_leader_profit.setBackgroundResource(R.drawable.shape_stroke_ff794a_radius);
                tips = "推广员升级为团长，不仅获得团长奖励，还有更多收益呦。";
            }
        }
        profit_tips_tv.setText(tips);
        // The leader badge is hidden only for level "0".
        goods_details_leader_profit.setVisibility("0".equals(userInfo.getLevel()) ? View.GONE : View.VISIBLE);
    }

    private void checkCommission() {
        // Hides the coupon row, then takes the commissions from the detail if present, else from
        // the summary, and returns if neither exists.
        if (coupon_rl.getVisibility() == View.VISIBLE) {
            coupon_rl.setVisibility(View.GONE);
        }
        UserInfo userInfo = AppPrefs.getUserInfo();
        String commission;
        String leaderCommission;
        if (goodsDetail != null) {
            commission = goodsDetail.getCommission();
            leaderCommission = goodsDetail.getGroup_leader_commission();
        } else if (goods != null) {
            commission = goods.getCommission();
            leaderCommission = goods.getGroup_leader_commission();
        } else {
            return;
        }
        if (!TextUtils.isEmpty(commission) && "0".equals(commission)) {
        }
    }

    private SpannableStringBuilder buildTitleWithSource(String shopType, String title) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // For known shop types, two spaces go before the title and an icon span covers only the
        // first, so the second space separates icon and text. Other types get the bare title.
        if ("B".equals(shopType)) {
            builder.append(" ");
            builder.append(" ");
            builder.append(title);
            builder.setSpan(new SourceIconSpan(this, R.mipmap.ic_from_tmall), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else if ("C".equals(shopType)) {
            builder.append(" ");
            builder.append(" ");
            builder.append(title);
            builder.setSpan(new SourceIconSpan(this, R.mipmap.ic_from_tb), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else if ("JD".equals(shopType)) {
            builder.append(" ");
            builder.append(" ");
            builder.append(title);
            builder.setSpan(new SourceIconSpan(this, R.mipmap.ic_from_jd), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else if ("PDD".equals(shopType)) {
            builder.append(" ");
            builder.append(" ");
            builder.append(title);
            builder.setSpan(new SourceIconSpan(this, R.mipmap.ic_from_pdd), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            builder.append(title);
        }
        return builder;
    }

    private void updateProfitRow(String commission) {
        // The reward row hides for an empty or "0" commission.
        if (TextUtils.isEmpty(commission) || "0".equals(commission)) {
            profit_rl.setVisibility(View.GONE);
        } else {
            profit_rl.setVisibility(View.VISIBLE);
        }
    }

    private void bindGoodsDetail() {
        if (goodsDetail != null) {
            UserInfo userInfo = AppPrefs.getUserInfo();
            ArrayList<String> images = new ArrayList<>();
            // The main picture comes first when present, then small_images, which must not be null
            // since addAll is called on it.
            if (!TextUtils.isEmpty(goodsDetail.getPic_url())) {
                images.add(goodsDetail.getPic_url());
            }
            Logger.error("goodsDetails.getPic_url() == " + goodsDetail.getPic_url());
            images.addAll(goodsDetail.getSmall_images());
            showGoodsImages(images);
            intro_tv.setText(goodsDetail.getIntro());
            String source = "原";
            // Chooses the word before the struck-out original price from the shop type; unknown
            // types keep the default.
            switch (goodsDetail.getShop_type()) {
                case "B":
                    source = "天猫";
                    break;
                case "C":
                    source = "淘宝";
                    break;
                case "JD":
                    source = "京东";
                    break;
                case "PDD":
                    source = "拼团";
                    break;
            }
            goods_details_old_price.setText(source + "价 ￥" + goodsDetail.getPrice());
            goods_details_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            goods_details_title.setText(buildTitleWithSource(goodsDetail.getShop_type(), goodsDetail.getTitle()));
            goods_details_price.setText(goodsDetail.getCoupon_price());
            goods_details_coupon_money.setText(goodsDetail.getCoupon_money());
            sale_tv.setText("已拼");
            goods_details_sales.setText(goodsDetail.getSale_num());
            sale_num_ll.setVisibility("0".equals(goodsDetail.getSale_num()) ? View.GONE : View.VISIBLE);
            goods_details_profit.setText("推广员奖励" + goodsDetail.getCommission() + getString(R.string.yuan));
            goods_details_leader_profit.setText("团长奖励" + goodsDetail.getGroup_leader_commission() + getString(R.string.yuan));
            updateProfitRow(goodsDetail.getCommission());
            applyLevelStyle(userInfo);
            end_tips_tv.setVisibility(View.VISIBLE);
            // Coupon end time is stored in seconds and converted to milliseconds, so time is
            // milliseconds left. A negative value means already expired.
            long time = DateUtils.parseSecondsToMillis(goodsDetail.getCoupon_end_time()) - System.currentTimeMillis();
            Logger.error("endTime == " + DateUtils.formatTimestamp(goodsDetail.getCoupon_end_time(), "yyyy-MM-dd HH:mm:ss"));
            // An expired or zero-value coupon hides the row.
            if (time <= 0 || "0".equals(goodsDetail.getCoupon_money())) {
                coupon_rl.setVisibility(View.GONE);
            } else {
                coupon_rl.setVisibility(View.VISIBLE);
                // A coupon ending today shows a live countdown; a later one shows its end date.
                if (DateUtils.isTodaySeconds(goodsDetail.getCoupon_end_time())) {
                    startCountDown(time);
                    end_tips_tv.setText("距优惠结束剩");
                } else {
                    end_tips_tv.setText("有效期至");
                    end_time_tv.setText(DateUtils.formatTimestamp(goodsDetail.getCoupon_end_time(), "yyyy-MM-dd"));
                }
            }
            // With the coupon row hidden, an empty coupon is passed so the buy amount shows only
            // the reward.
            updatePriceAmounts(coupon_rl.getVisibility() == View.GONE ? "" : goodsDetail.getCoupon_money(), goodsDetail.getCommission(), goodsDetail.getGroup_leader_commission());
            if (coupon_rl.getVisibility() == View.GONE) {
                checkCommission();
            } else {
                no_coupon_buy_tv.setVisibility(View.GONE);
            }
            // Each detail load adds one view per recent buyer to the flipper.
            showBuyerNotices(goodsDetail.getLately_buy_users());
        }
    }

    private void showBuyerNotices(ArrayList<BuyerNotice> data) {
        Logger.error("listlist == " + (data == null ? null : data.size()));
        // Null or empty list hides the notice strip.
        if (data == null || data.size() == 0) {
            notice_vf.setVisibility(View.GONE);
        } else {
            notice_vf.setVisibility(View.VISIBLE);
            int size = data.size();
            for (int i = 0; i < size; i++) {
                BuyerNotice buyerNotice = data.get(i);
                // The avatar is loaded when present, otherwise a default image is set as the
                // background.
                View inflate = LayoutInflater.from(this).inflate(R.layout.view_notice, null);
                RoundedImageView icon = inflate.findViewById(R.id.user_avatar_riv);
                TextView content = inflate.findViewById(R.id.content_text_tv);
                if (!TextUtils.isEmpty(buyerNotice.getAvatar())) {
                    SourceHelper.getPicasso().load(buyerNotice.getAvatar()).into(icon);
                } else {
                    icon.setBackgroundResource(R.mipmap.img_avatar_default);
                }
                content.setText(buyerNotice.getNickname() + "刚刚领券购买了这个商品");
                notice_vf.addView(inflate);
            }
            // Rotates the notices every 5000 ms with the in and out animations.
            notice_vf.setAutoStart(true);
            notice_vf.setFlipInterval(5000);
            notice_vf.startFlipping();
            notice_vf.setOutAnimation(this, R.anim.out);
            notice_vf.setInAnimation(this, R.anim.in);
            notice_vf.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {

                }
            });
        }
    }

    private void showShareMenu() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "share");
        com.analytics.agent.Analytics.onEvent(this, "item_detail_action", map);
        if (getGoodsDetail() != null) {
            // A new popup is made on each call, and only once the detail is loaded. The shade view
            // dims the page until dismissListener hides it.
            sharePopup = new SharePopupWindow(this, shareListener);
            sharePopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            sharePopup.setOnDismissListener(dismissListener);
            sharePopup.showAtLocation(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            shade_v.setVisibility(View.VISIBLE);
        }
    }

    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            shade_v.setVisibility(View.GONE);
        }
    };

    /**
     * Set when the detail request fails with the message "fail"; buy() then only asks for the
     * detail again.
     */
    private boolean goodsOffline = false;
    private void loadGoodsDetail() {
        // On success stores the detail, records it in browsing history and fills the page. On any
        // error shows a toast and closes the screen.
        getApiRetrofit(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                handleDetailResponse((ApiResponse<GoodsDetail>) data);
            }

            @Override
            public void onError(String message, Throwable t) {
                showToastShort("商品已下线");
                // A null error message would throw here, since equals is called on it.
                goodsOffline = message.equals("fail");
                finish();
            }

            private void handleDetailResponse(ApiResponse<GoodsDetail> data) {
                // Order matters: bindGoodsDetail and the history entry both read goodsDetail, so
                // it is set first.
                goodsDetail = data.getData();
                convertDetailToGoods(goodsDetail);
                bindGoodsDetail();
            }
        }, new TypeToken<ApiResponse<GoodsDetail>>() {
        }.getType(), null, false).getItemDetail(getToken(), goodsId, platform, queryParams);
    }

    private void loadSimilarGoods() {
        String title = getGoodsDetail() != null ? goodsDetail.getTitle() : "";
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "similar");
        com.analytics.agent.Analytics.onEvent(this, "item_detail_more", map);
        // Marked before the request is sent, so scroll events during the call do not start a
        // second one.
        similarRequested = true;
        getApiRetrofit(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                handleSimilarResponse((ApiResponse<ArrayList<Goods>>) data);
            }

            @Override
            public void onError(String message, Throwable t) {
                // Clearing the flag lets the next scroll past 100 px or a tap on the recommend tab
                // retry.
                similarRequested = false;
            }

            private void handleSimilarResponse(ApiResponse<ArrayList<Goods>> data) {
                // Shows the section label in every case and changes its text when the list is null
                // or empty, and then hands the list (even if null) to the adapter.
                similar_tv.setVisibility(View.VISIBLE);
                if (data.getData() == null || data.getData().size() <= 0) {
                    similar_tv.setText("暂无相似推荐");
                } else {
                    Logger.error("recommend_rv.getTop() == " + recommend_rv.getTop() + " &" + header_rl.getHeight());
                }
                recommendAdapter.updateDataWithFooter(data.getData(), false);
                Logger.error("recommend_rv.getTop()1 == " + recommend_rv.getTop() + " &" + header_rl.getHeight());
            }
        }, new TypeToken<ApiResponse<ArrayList<Goods>>>() {
        }.getType(), null, false).getSimilarItems(getToken(), goodsId, title);
    }

    /**
     * Copies the detail's summary fields into a new Goods, since browsing history stores Goods
     * entries.
     */
    private void convertDetailToGoods(GoodsDetail data) {
        Goods good = new Goods();
        good.setTitle(data.getTitle());
        good.setCoupon_end_time(data.getCoupon_end_time());
        good.setCommission(data.getCommission());
        good.setCommission_rate(data.getCommission_rate());
        good.setCoupon_price(data.getCoupon_price());
        good.setCoupon_money(data.getCoupon_money());
        good.setGroup_leader_commission(data.getGroup_leader_commission());
        good.setId(data.getId());
        good.setSale_num(data.getSale_num());
        good.setShop_type(data.getShop_type());
        good.setNum_iid(data.getNum_iid());
        good.setPic_url(data.getPic_url());
        good.setPrice(data.getPrice());
        good.setData_source(data.getData_source());
        cacheGoods(good);
    }

    private void cacheGoods(Goods good) {
        AppPrefs.addLookHistory(good);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen from the shop app, login or WeChat clears the spinner that
        // buy() left open.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Starts again the countdown that onStop stopped, from the time left now.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Only a countdown that was running has countDownTime above 0, and only bindGoodsDetail
        // starts one, so goodsDetail is set here. The time left is recomputed from the end time,
        // because the timer did not run while stopped.
        if (countDownTime > 0) {
            startCountDown(DateUtils.parseSecondsToMillis(goodsDetail.getCoupon_end_time()) - System.currentTimeMillis());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the timer thread while the screen is not visible; onRestart starts it again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the scroll tint on the header buttons. Drawables loaded from one resource can
        // share state, so the tint could otherwise carry over to the next screen that uses them.
        backBackground.setColor(SystemUtils.withAlpha(0.2f, getResources().getColor(R.color.black_a75)));
        moreBackground.setColor(SystemUtils.withAlpha(0.2f, getResources().getColor(R.color.black_a75)));
        back_iv.setBackgroundResource(R.drawable.shape_oval_details_menu);
        more_iv.setBackgroundResource(R.drawable.shape_oval_details_menu);
        // Drops queued countdown messages so none reach this activity's views after destroy.
        handler.removeCallbacksAndMessages(null);

        if (shareBitmap != null && shareBitmap.isRecycled()) {
            shareBitmap.recycle();
        }
        shareBitmap = null;
    }

    private String buildShareTitle() {
        StringBuilder builder = new StringBuilder();
        // Adds the coupon phrase only for a non-empty, non-"0" coupon, then the coupon price and
        // title. This reads goodsDetail directly, so it must be loaded.
        if (!TextUtils.isEmpty(goodsDetail.getCoupon_money()) && !"0".equals(goodsDetail.getCoupon_money())) {
            builder.append("【抢" + goodsDetail.getCoupon_money() + "元无门槛优惠券】 ");
        }
        builder.append("我" + goodsDetail.getCoupon_price() + "元拼了").append(goodsDetail.getTitle());
        return builder.toString();
    }

    private String createTransaction(final String type) {
        // A null type gives just the current millisecond count; otherwise the type is the prefix.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Applies countdown ticks from the timer thread on the main thread.
     */
    private static class ActivityHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a finished activity in memory.
         */
        private final WeakReference<PDDGoodsDetailsActivity> tActivity;

        public ActivityHandler(PDDGoodsDetailsActivity activity) {
            this.tActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PDDGoodsDetailsActivity activity = tActivity.get();
            switch (msg.what) {
                case UPDATE_COUNT_DOWN:
                    // Formats the milliseconds left with DateUtils.formatLongDuration.
                    activity.end_time_tv.setText(DateUtils.formatLongDuration(activity.countDownTime));
                    Logger.error("cutDownTime end == " + activity.countDownTime);
                    break;
                // When the countdown ends, clears the time and its label and runs checkCommission,
                // which also hides the coupon row.
                case CLOSE_COUNT_DOWN:
                    activity.end_time_tv.setText("");
                    activity.end_tips_tv.setText("");
                    activity.checkCommission();
                    break;
                case CLOSE_NOTICE_ANIM:
                    activity.notice_vf.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
