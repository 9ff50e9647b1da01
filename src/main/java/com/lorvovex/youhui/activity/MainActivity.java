/*
 * Hosts the app's four bottom-menu tabs, routes launch extras and local broadcasts to tabs or
 * other screens, and runs startup work: seeding a default category list, fetching the init config,
 * caching a splash image as Base64, and checking for an upgrade. Tab changes always pass through
 * showTab, which switches the fragment through TabManager, highlights the menu item, then applies
 * the per-tab status-bar style and analytics event. Menu taps arrive through MainHandler as
 * message 1 carrying the position in arg1. The upgrade path runs checkUpgrade, showUpgradeDialog,
 * downloadApk, installDownloadedApk and openFile. The last two are static so
 * UpdateDownloadReceiver can reuse them for DownloadManager broadcasts.
 */
package com.lorvovex.youhui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.microquation.linkedme.android.LinkedME;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorvovex.youhui.R;
import com.lorvovex.youhui.cache.AppFlags;
import com.lorvovex.youhui.cache.AppPrefs;
import com.lorvovex.youhui.adapter.BottomMenuAdapter;
import com.lorvovex.youhui.adapter.TabPagerAdapter;
import com.lorvovex.youhui.api.ApiService;
import com.lorvovex.youhui.api.ResponseCallback;
import com.lorvovex.youhui.progress.MainThreadProgressListener;
import com.lorvovex.youhui.progress.ProgressTracker;
import com.lorvovex.youhui.fragment.tab.TabManager;
import com.lorvovex.youhui.model.ApiResponse;
import com.lorvovex.youhui.model.AppConfig;
import com.lorvovex.youhui.model.Category;
import com.lorvovex.youhui.model.MenuItem;
import com.lorvovex.youhui.model.UpgradeInfo;
import com.lorvovex.youhui.util.CacheCleaner;
import com.lorvovex.youhui.util.Logger;
import com.lorvovex.youhui.util.SourceHelper;
import com.lorvovex.youhui.util.StringUtil;
import com.lorvovex.youhui.fragment.HomeFragment;
import com.lorvovex.youhui.fragment.UserFragment;

import com.analytics.agent.Analytics;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the two upgrade dialogs between calls. downloadDialog being non-null means a download
 * started here has not finished, failed or been cancelled. The static exitConfirmed flag drives
 * the two-press back exit.
 */
public class MainActivity extends BaseActivity {
    private static long downloadId = 0;
    private AlertDialog upgradeDialog;
    private ProgressDialog downloadDialog;
    /**
     * Resolved against the external storage root when the downloaded APK is written, giving
     * <root>/shopapp/apk/shopapp.apk.
     */
    private String apkDirectory = "/shopapp/apk/";
    private Bundle savedState;
    private BottomMenuAdapter bottomMenuAdapter;
    /**
     * Maps a menu position to the style case used by applyTabStyle. The list size also sets the
     * grid's column count. The positions here are 0..3 and map to themselves.
     */
    private ArrayList<Integer> tabIndexes;
    private TabManager tabManager;
    private RecyclerView bottomMenuView;
    /**
     * Static, so it lives in the process rather than the instance. It is set on the first back
     * press and cleared by mHandler two seconds later.
     */
    private static boolean exitConfirmed = false;
    private HomeFragment homeFragment;
    private UserFragment userFragment;
    /**
     * Handed to BottomMenuAdapter so that menu taps come back as messages. It holds the activity
     * only weakly.
     */
    private final MainHandler menuHandler = new MainHandler(this);
    /**
     * Listens on LocalBroadcastManager, so only broadcasts sent in this process arrive here, such
     * as those sent by handleJumpAction type "3". It is registered in onCreate and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                // The literal is written first, so an intent with no action falls through every
                // branch instead of throwing.
                if ("user_push".equals(intent.getAction())) {
                    // Tab 3 is the last menu position; ranking_push below selects position 2.
                    showTab(3);
                } else if("moments_push".equals(intent.getAction())) {
                    // no tab for moments
                }else if("ranking_push".equals(intent.getAction())) {
                    showTab(2);
                } else if ("request_init".equals(intent.getAction())){
                    // Lets another component ask for the init config to be fetched again; the
                    // result replaces the stored config.
                    requestInit();
                }
            }
        };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        savedState = savedInstanceState;
        // Seeding happens before any tab fragment is created, so the stored category JSON is
        // present on first launch.
        cacheCategories();
        IntentFilter filter =new IntentFilter();
        filter.addAction("user_push");
        filter.addAction("request_init");
        filter.addAction("moments_push");
        filter.addAction("ranking_push");
        // Registration must come before handleLaunchIntent. Its type "3" routes are delivered as
        // local broadcasts, and this receiver has to be listening to turn them into tab switches.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,filter);
        // Builds tabManager and the menu adapter. Both must exist before handleLaunchIntent or any
        // broadcast calls showTab.
        initTabs(savedInstanceState);
        handleLaunchIntent();
        requestInit();
        // Reads whatever config is stored at this moment. requestInit's response arrives
        // asynchronously and is not awaited.
        loadSplashImage();
        // false keeps the check quiet when no upgrade is offered; only an offered upgrade produces
        // UI.
        checkUpgrade(false);
    }


    /**
     * Acts only when both type and content are non-empty. goodsType may be absent;
     * handleJumpAction compares it only against literals, so null selects the default detail
     * screen.
     */
    private void handleLaunchIntent() {
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        String content = intent.getStringExtra("content");
        String goodsType = intent.getStringExtra("goodsType");
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(content)) {
            handleJumpAction(type, content,goodsType);
        }
    }
    private void initTabs(Bundle savedInstanceState) {
        tabIndexes = new ArrayList<>();

        tabIndexes.add(0);
        tabIndexes.add(1);
        tabIndexes.add(2);
        tabIndexes.add(3);

        // The menu must exist before showTab(0), because showTab marks the adapter's selected
        // position.
        initBottomMenu(savedInstanceState);
        showTab(0);
    }

    private void initBottomMenu(Bundle savedInstanceState) {
        // The fragment container is R.id.container, and fragments are produced for the positions
        // in tabIndexes.
        tabManager = new TabManager(getSupportFragmentManager(), new TabPagerAdapter(tabIndexes), R.id.container,
                false);
        tabManager.setInitialTab(0);
        tabManager.onCreate(savedInstanceState);
        bottomMenuView = findViewById(R.id.main_bottom_menu_rv);
        // One column per tab, so the four menu items fill a single row.
        bottomMenuView.setLayoutManager(new GridLayoutManager(this, tabIndexes.size()));
        bottomMenuAdapter = new BottomMenuAdapter(this, buildMenuItems(),menuHandler);
        // buildMenuItems is called a second time here only to log its size, which is always 4.
        Logger.error("makeBottomMenuText == " + buildMenuItems().size());
        bottomMenuView.setAdapter(bottomMenuAdapter);
    }

    /**
     * Switches the fragment first and updates the menu highlight second. applyTabStyle depends on
     * the transaction this switch queues.
     */
    private void setCurrentTab(int index) {
        tabManager.switchTab(index);
        bottomMenuAdapter.setSelectedPosition(index);

    }
    private void selectTab(int index, int tabIndex) {
        applyTabStyle(index, tabIndex,"");
    }
    /**
     * executePendingTransactions returns true only when something was pending. If switching queued
     * no transaction, none of the styling, analytics or fragment callbacks below run. index is the
     * menu position used to fetch the fragment; tabIndex picks the style case. url is not read.
     */
    private void applyTabStyle(int index, int tabIndex, String url) {
        boolean isFin = getSupportFragmentManager().executePendingTransactions();
        ImmersionBar mImmersionBar = ImmersionBar.with(this);// 初始化
        if (isFin) {
            switch (tabIndex) {
                case 0:
                    Analytics.trackEvent(this,"home");
                    // API 23 and up can darken status-bar icons with the light-status-bar flag.
                    // API 21–22 cannot, so the bar is tinted wholeColor instead. The ImmersionBar
                    // call below matches this, using wholeColor below API 23 and white otherwise.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Window window = this.getWindow();
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(getResources().getColor(R.color.wholeColor));
                    }
                    mImmersionBar.statusBarDarkFont(true).navigationBarColor(R.color.colorPrimaryDark).fitsSystemWindows(true)
                            .statusBarColor(Build.VERSION.SDK_INT< Build.VERSION_CODES.M ? R.color.wholeColor :R.color.white).init();

                    // The fragment is cached on first selection. The cast requires position 0 to
                    // hold a HomeFragment.
                    if(homeFragment == null)
                        homeFragment = (HomeFragment) tabManager.getFragment(index);
                    if (null != homeFragment){
                        homeFragment.onTabSelected();
                    }
                    break;
                case 1:
                    mImmersionBar.statusBarDarkFont(true).navigationBarColor(R.color.colorPrimaryDark).fitsSystemWindows(true)
                            .statusBarColor(Build.VERSION.SDK_INT< Build.VERSION_CODES.M ? R.color.wholeColor :R.color.white).init();
                    Analytics.trackEvent(this,"pdd");
                    break;
                case 2:
                    mImmersionBar.statusBarDarkFont(true).navigationBarColor(R.color.colorPrimaryDark).fitsSystemWindows(true)
                            .statusBarColor(Build.VERSION.SDK_INT< Build.VERSION_CODES.M ? R.color.wholeColor :R.color.white).init();

                    Analytics.trackEvent(this,"top");
                    break;
                case 3:
                    // The user tab draws under a transparent status bar with light icons.
                    // fitsSystemWindows is false here, unlike the other three tabs.
                    mImmersionBar.statusBarDarkFont(false).navigationBarColor(R.color.colorPrimaryDark).fitsSystemWindows(false).statusBarColor(R.color.transparent).init();
                    Analytics.trackEvent(this,"user");
                    // Cached like homeFragment. refresh runs on every selection, so the user tab
                    // reloads each time it is shown.
                    if(userFragment == null)
                        userFragment = (UserFragment) tabManager.getFragment(index);
                    if (null != userFragment){
                        userFragment.refresh();
                    }
                    break;
            }

        }
    }
    /**
     * index must be 0..3; tabIndexes.get throws IndexOutOfBoundsException otherwise.
     */
    private void showTab(int index) {
        setCurrentTab(index);
        selectTab(index, tabIndexes.get(index));
    }
    /**
     * The list order must match the tabIndexes positions, because the adapter's position is what
     * MainHandler passes back to showTab. Each item carries a selected icon and an unselected
     * icon.
     */
    private ArrayList<MenuItem> buildMenuItems() {
        ArrayList<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem("1", "首页", R.mipmap.ic_tab_home,R.mipmap.ic_tab_home_un));
        items.add(new MenuItem("2", "拼多多", R.mipmap.ic_tab_pdd,R.mipmap.ic_tab_pdd_un));
        items.add(new MenuItem("3", "限时疯抢", R.mipmap.ic_tab_ranking,R.mipmap.ic_tab_ranking_un));
        items.add(new MenuItem("4", "我的", R.mipmap.ic_tab_user,R.mipmap.ic_tab_user_un));
        return items;
    }
    /**
     * Returns true only if write permission is already granted. Otherwise it shows the system
     * request with request code 1 and returns false at once, so the caller does nothing on this
     * call.
     */
    private static boolean hasStoragePermission(Activity activity) {
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);

        boolean hasPermission = false;
        if (activityWeakReference.get() != null) {
            int permission = ContextCompat.checkSelfPermission(activityWeakReference.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                String[] PERMISSIONS_STORAGE = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                ActivityCompat.requestPermissions(activityWeakReference.get(), PERMISSIONS_STORAGE, 1);
            } else {
                hasPermission = true;
            }
        }

        return hasPermission;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is routed to exit() and super is not called. Activity's default back tracking never
        // starts, so the normal finish-on-back path is bypassed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
    /**
     * Needs two back presses within 2000 ms. A press at t=0 shows the toast and sets the flag. A
     * second press at t=1.5 s finishes the activity. A second press at t=2.5 s finds the flag
     * already cleared and starts over.
     */
    private void exit() {
        if (!exitConfirmed) {
            exitConfirmed = true;
            Toast.makeText(this, getResources().getString(R.string.confirmExit), Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }
    /**
     * Message 0 is only posted by exit(); it ends the two-second confirm window.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    exitConfirmed = false;
                    break;

                default:
                    break;
            }
        };
    };
    /**
     * type selects the action: "1" does nothing, "2" opens a web link, "3" follows an in-app route
     * or any URI, "4" opens goods by id, "5" launches a mini program. Types "2" and "4" call
     * methods on data directly, so they need a non-null data. Unknown types fall through and do
     * nothing.
     */
    public void handleJumpAction(String type, String data, String goodsType) {
        switch (type){
            case "1":
                break;
            case "2":
                // Links with these two prefixes open natively through AlibcTrade, carrying the
                // stored user's pid as the taoke pid. Any other link goes to WebViewActivity.
                if(data.startsWith("https://s.click.taobao.com") || data.startsWith("https://www.tmall.com")){
                    AlibcPage alibcPage = new AlibcPage(data);
                    Map<String, String> exParams = new HashMap<>();
                    exParams.put("isv_code", "appisvcode");
                    exParams.put("alibaba", "阿里巴巴");  //自定义参数部分
                    AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Native, false);
                    AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams();
                    alibcTaokeParams.pid = AppPrefs.getUserInfo().getPid();
                    AlibcTrade.show(this, alibcPage, alibcShowParams, alibcTaokeParams, exParams,
                            new AlibcTradeCallback() {
                                @Override
                                public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                                    Logger.error("alibcTradeResult == "+alibcTradeResult);
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    Logger.error("code == "+code +"&"+msg);
                                }
                            });
                    // Returning here keeps the WebViewActivity fallback below from also opening.
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("url", data);
                startActivity(intent);
                break;
            case "3":
                // These three routes become local broadcasts handled by receiver. The moments
                // route reaches a branch that does nothing. Any other string is handed to the
                // system as an ACTION_VIEW URI; if no app handles it, the failure is only logged.
                if ("shopapp://User/index".equals(data)){
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("user_push"));
                }else if("shopapp://Item/special".equals(data)){
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ranking_push"));
                }else if("shopapp://Timeline/index".equals(data)){
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("moments_push"));
                }
                else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data)));
                    } catch (ActivityNotFoundException e) {
                        Logger.error("no app for " + data);
                    }
                }
                break;
            case "4":
                // A comma marks a list of ids. That case opens MoreGoodsActivity before the login
                // check, so it works without a token. For example, "12,34" opens the list, while
                // "12" with no token opens LoginActivity.
                if (data.contains(",")) {
                    Intent intentMore = new Intent(this, MoreGoodsActivity.class);
                    intentMore.putExtra("id", data);
                    startActivity(intentMore);
                    return;
                }
                if (TextUtils.isEmpty(getToken())) {
                    openActivity(LoginActivity.class);
                    return;
                }
                Intent intentGood = new Intent(this, GoodsDetailsActivity.class);
                // goodsType chooses between three detail screens. The two alternates also get a
                // matching "type" extra; the default screen gets none.
                if ("jingdong".equals(goodsType)){
                    intentGood = new Intent(this, JDGoodsDetailsActivity.class);
                    intentGood.putExtra("type","jingdong");
                }else if("pinduoduo".equals(goodsType)){
                    intentGood = new Intent(this, PDDGoodsDetailsActivity.class);
                    intentGood.putExtra("type","pinduoduo");
                }
                intentGood.putExtra("id", data);
                startActivity(intentGood);
                break;
            case "5":
                IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID";
                // With no stored user the path is used unchanged. Otherwise StringUtil appends the
                // user's invite code to it.
                if (AppPrefs.getUserInfo() == null){
                    req.path = data;
                }else {
                    req.path = StringUtil.appendInviteCode(data,AppPrefs.getUserInfo().getInvite_code());
                }
                Logger.error("path == " + req.path);
                // Always opens the release build of the mini program.
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开
                // 开发版，体验版和正式版
                api.sendReq(req);
                break;
        }
    }
    /**
     * Downloads the splash image only when the stored config asks for a refresh. With no stored
     * config nothing happens.
     */
    private void loadSplashImage() {
        AppConfig appConfig = getInitInfo();
        if (null != appConfig){
            if (appConfig.isNeedRefresh()){
                // Picasso keeps only a weak reference to a Target. Holding imageTarget in a field
                // keeps it alive until the bitmap arrives.
                SourceHelper.getPicasso().load(appConfig.getApp_init().getImg_url()).into(imageTarget);
            }
        }
    }
    /**
     * manuallyCheck only changes the up-to-date case: a manual check shows a newest-version toast,
     * while the automatic check at startup stays silent. An upgrade is offered only when
     * is_upgrade is exactly "Y".
     */
    public void checkUpgrade(final boolean manuallyCheck) {

        ResponseCallback<ApiResponse<UpgradeInfo>> callback = new ResponseCallback<ApiResponse<UpgradeInfo>>() {
            @Override
            public void onSuccess(ApiResponse<UpgradeInfo> result) {
                UpgradeInfo upgradeInfo = result.getData();
                if ("Y".equals(upgradeInfo.getIs_upgrade())) {
                    showUpgradeDialog(upgradeInfo);
                } else if (manuallyCheck) {
                    showToastShort(getString(R.string.newlyVersion));
                }
            }

            @Override
            public void onError(String error, Throwable e) {
                showToastShort(e.getMessage());
            }
        };

        getApiRetrofit(callback, new TypeToken<ApiResponse<UpgradeInfo>>() {
        }.getType(), null, false).checkUpdate("2.3.2");
    }
    /**
     * Replaces the stored init config with the server's. It runs at startup and again on every
     * request_init broadcast.
     */
    public void requestInit() {
        ResponseCallback<ApiResponse<AppConfig>> callback = new ResponseCallback<ApiResponse<AppConfig>>() {
            @Override
            public void onSuccess(ApiResponse<AppConfig> result) {
                AppConfig appConfig = result.getData();
                AppPrefs.saveInitInfo(appConfig);
            }

            @Override
            public void onError(String error, Throwable e) {
                showToastShort(e.getMessage());
            }
        };

        getApiRetrofit(callback, new TypeToken<ApiResponse<AppConfig>>() {
        }.getType(), null, false).loadAppInit();
    }
    /**
     * Kept as a field so that Picasso's weak reference to it stays valid.
     */
    private Target imageTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            // The config is read again when the bitmap arrives instead of being captured earlier.
            // The image is therefore attached to whatever config is stored at that moment,
            // including one saved by requestInit in the meantime.
            AppConfig info = getInitInfo();
            //得到输出流对象
            ByteArrayOutputStream baos = new ByteArrayOutputStream();//新建一个字节数组输出流
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);//将bitmap压缩后写入baos
            //最后得到转换后的bitmap字节码
            byte[] bitmaps = baos.toByteArray();   //将baos转换为bitmap字节数组。
            // Flag 0 is Base64.DEFAULT, which inserts line breaks into the output.
            String bitmapString = new String(
                    Base64.encodeToString(bitmaps, 0));
            info.setBitmap(bitmapString);
            AppPrefs.saveInitInfo(info);
        }

        // On failure the stored config is left as it was, without an image.
        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            Logger.error("onPrepareLoadonPrepareLoad");
        }
    };
    @Override
    protected void onResume() {
        super.onResume();
        LinkedME.getInstance().setImmediate(true);
        // A one-shot request from elsewhere to return to the first tab; it is cleared once
        // honoured.
        if(AppFlags.isReady()){
            showTab(0);
            AppFlags.setReady(false);
        }
        // Prompts about copied text only once per distinct value. If the clipboard holds "abc" and
        // the stored link text is empty, the dialog shows and "abc" is stored. A later resume with
        // "abc" does nothing, while "xyz" prompts again.
        if(AppPrefs.isShowClip()){
            String clipboardText = getClipboardText();
            Logger.error("clipboardTextclipboardText == " + clipboardText);
            Logger.error("getLinkText == " + getLinkText());
            if (TextUtils.isEmpty(clipboardText)) {
                return;
            }
            if (TextUtils.isEmpty(getLinkText())) {
                showLinkDialog(clipboardText);
                setLinkText(clipboardText);
            }else if (!clipboardText.equals(getLinkText())) {
                showLinkDialog(clipboardText);
                setLinkText(clipboardText);
            }
        }
    }
    /**
     * Nothing is shown until storage permission is granted; without it, the only effect is the
     * permission request. The upgrade dialog is built on the first call only, and later calls
     * reuse it.
     */
    public void showUpgradeDialog(final UpgradeInfo info) {
        if (hasStoragePermission(this)) {
            WeakReference<Context> contextWeakReference = new WeakReference<>(this);

            if (contextWeakReference.get() != null) {
                if (upgradeDialog == null){
                    upgradeDialog = new AlertDialog.Builder(contextWeakReference.get()).create();
                    upgradeDialog.setTitle(info.getVersion()+getString(R.string.updateTip));
                    upgradeDialog.setMessage(info.getDescription());
                    upgradeDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.download),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    downloadApk(info);
                                    showToastShort(getString(R.string.downloadStart));
                                }
                            });
                    // A forced upgrade ("Y") cannot be dismissed by back or outside taps, and it
                    // gets no cancel button below.
                    upgradeDialog.setCancelable(!"Y".equals(info.getIs_force()));

                    if (!"Y".equals(info.getIs_force())) {
                        upgradeDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                    }

                }

                // If a download is still running in the background, its progress dialog is shown
                // again instead of offering another download.
                if (downloadDialog != null) {
                    downloadDialog.show();
                } else {
                    upgradeDialog.show();
                }
            }
        }
    }

    private void downloadApk(UpgradeInfo upgradeInfo) {
        // Uses its own Retrofit instance whose client is built by ProgressTracker. getUrl is given
        // the full download URL, so the base URL here only satisfies the builder. The base URL can
        // be overridden through the shopapp.api system property.
        Retrofit.Builder retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(System.getProperty("shopapp.api", "http://api.shopapp.example/"));

        retrofit.client(ProgressTracker.attachProgress(null).build());
        final Call<ResponseBody> call = retrofit.build().create(ApiService.class)
                .getUrl(upgradeInfo.getDownload_url());

        if (downloadDialog == null) {
            downloadDialog = new ProgressDialog(this);
            // Progress is shown in kilobytes, matching the /1024 conversion in onProgress.
            downloadDialog.setProgressNumberFormat("%1d KB/%2d KB");
            downloadDialog.setTitle("下载");
            downloadDialog.setMessage("正在下载，请稍后...");
            downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            downloadDialog.setCancelable(false);
            // Background download only hides the dialog. The reference is kept, so
            // showUpgradeDialog can show it again and onProgress keeps updating it.
            downloadDialog.setButton(ProgressDialog.BUTTON_POSITIVE, "后台下载", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }

            });
            // Cancel stops the request and drops the reference, so the next upgrade dialog offers
            // a fresh download.
            downloadDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    call.cancel();
                    dialog.dismiss();
                    downloadDialog = null;
                }

            });
        }
        downloadDialog.show();
        // The listener is set before enqueue, so the first progress events of this call reach it.
        // It is set through a static call on ProgressTracker.
        ProgressTracker.setProgressListener(new MainThreadProgressListener() {
            @Override
            protected void onProgress(long progress, long total, boolean done) {
                Log.e("是否在主线程中运行", String.valueOf(Looper.getMainLooper() == Looper.myLooper()));
                // an empty body, such as an error status's, has no length to divide by
                if (total > 0) {
                    Log.e("onProgress", String.format("%d%% done\n", (100 * progress) / total));
                }
                Log.e("done", "--->" + String.valueOf(done));
                if (downloadDialog != null) {
                    // Bytes are converted to KB before the casts. A 5,242,880-byte file gives max
                    // 5120; after 1,048,576 bytes the progress is 1024, or 20%.
                    downloadDialog.setMax((int) (total / 1024));
                    downloadDialog.setProgress((int) (progress / 1024));
                }
                // Completion closes and forgets the dialog, so a later upgrade check shows the
                // upgrade dialog again.
                if (done && downloadDialog != null) {
                    downloadDialog.dismiss();
                    downloadDialog = null;
                }
            }
        });
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // an error status has no body
                if (response.body() == null) {
                    // Routed through onFailure so the user sees the same toast and the dialog is
                    // cleared as on a network failure.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                try {
                    InputStream is = response.body().byteStream();
                    // The directory is created on first use; the mkdirs result is not checked.
                    File rootFile = new File(Environment.getExternalStorageDirectory(), apkDirectory);
                    Logger.error("rootFilerootFile1 == "+rootFile.getPath());
                    if (!rootFile.exists()) {
                        Logger.error("rootFilerootFile exists");
                        rootFile.mkdirs();
                    }
                    // Always the same file name, so each download replaces the previous APK.
                    File apkFile = new File(rootFile, "shopapp.apk");
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    BufferedInputStream bis = new BufferedInputStream(is);
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = bis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        fos.flush();
                    }
                    fos.close();
                    bis.close();
                    is.close();

                    // Install starts only after the whole body is written and both streams are
                    // closed. An IOException anywhere before this skips the install and is only
                    // logged.
                    installDownloadedApk(MainActivity.this,apkFile.getPath());
                } catch (IOException e) {
                    Logger.error("IOExceptionIOException");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showToastShort("下载失败，请稍后重试");
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                    downloadDialog = null;
                }
                Logger.error("download apk failure");
            }
        });
    }
    /**
     * Static so it can be created by the system without an activity instance. It handles
     * DownloadManager broadcasts: a finished download is installed, and a notification click
     * removes the clicked downloads.
     */
    public static class UpdateDownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            downloadId = 0;
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);

            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                DownloadManager.Query query = new DownloadManager.Query();
                // 0 is the default when the extra is absent. In that case no file Uri is found and
                // the failure toast shows.
                long downloadCompleted = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                if(downloadManager.getUriForDownloadedFile(downloadCompleted)!=null){
                    installDownloadedApk(context,getPathFromUri(context,downloadManager.getUriForDownloadedFile(downloadCompleted)));
                } else {
                     Toast.makeText(context,"下载失败",Toast.LENGTH_SHORT).show();
                 }
            } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
                downloadManager.remove(intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS));
                showToast(context, "取消下载", Toast.LENGTH_SHORT);
            }
        }
    }
    /**
     * A missing file at path produces the same failure toast as a failed download.
     */
    private static void installDownloadedApk(Context context,String path) {
        File file = new File(path);
        if (file.exists()) {
            MainActivity.openFile(file,context);
        }else {
            Toast.makeText(context,"下载失败",Toast.LENGTH_SHORT).show();
        }

    }
    public static String getPathFromUri(final Context context, final Uri uri) {


        String filePath = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme == null)
                filePath = uri.getPath();
            else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                filePath = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1) {
                            filePath = cursor.getString(index);
                        }
                    }
                    cursor.close();
                }
            }
        }
        return filePath;
    }
    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because this can be called from a BroadcastReceiver's
     * non-activity context.
     */
    public static void openFile(File file, Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setAction(Intent.ACTION_VIEW);
        // From API 24, file: Uris cannot be passed to other apps. The file is therefore exposed
        // through this app's FileProvider authority with a temporary read grant. Older versions
        // pass the raw file Uri, with the MIME type taken from the extension.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(context,context.getApplicationContext().getPackageName() + ".FileProvider",file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, context.getContentResolver().getType(apkUri));
        } else {
            intent.setDataAndType(Uri.fromFile(file), MainActivity.getMimeType(file));
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Takes the text after the last dot, lowercased: "shopapp.apk" gives "apk". A name without a
     * dot uses the whole name. An unknown extension makes MimeTypeMap return null.
     */
    public static String getMimeType(File file) {
        String suffix = "";
        String type = "";
        String name = file.getName();
        int idx = name.lastIndexOf(".");
        suffix = name.substring(idx + 1, name.length()).toLowerCase();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        type = mime.getMimeTypeFromExtension(suffix);
        return type;
    }
    /**
     * Seeds the category list only when none is stored, so an existing stored list is never
     * replaced here. The list is stored as Gson JSON in AppPrefs.
     */
    public void cacheCategories() {
        if(TextUtils.isEmpty(AppPrefs.getCategoryJson())) {
            ArrayList<Category> list=new ArrayList<>();
            list.add(new Category("0","今日精选","cate_icon/ic_category_choice.png"));
            list.add(new Category("26","文体车品","cate_icon/ic_category_sport.png"));
            list.add(new Category("25","美食","cate_icon/ic_category_food.png"));
            list.add(new Category("24","鞋包配饰","cate_icon/ic_category_shoes.png"));
            list.add(new Category("23","居家","cate_icon/ic_category_family.png"));
            list.add(new Category("22","美妆","cate_icon/ic_category_beauty.png"));
            list.add(new Category("21","母婴","cate_icon/ic_category_child.png"));
            list.add(new Category("20","女装","cate_icon/ic_category_women.png"));
            list.add(new Category("29","内衣","cate_icon/ic_category_underclothes.png"));
            list.add(new Category("27","数码家电","cate_icon/ic_category_digital.png"));
            list.add(new Category("30","男装","cate_icon/ic_category_man.png"));
            String json_string=new Gson().toJson(list);
            AppPrefs.setCategoryJson(json_string);
        }
    }
    @Override
    protected void onDestroy() {
        // The share-image cache is cleared and the receiver unregistered before super.onDestroy.
        CacheCleaner.clearShareImageCache();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Static, with a weak reference, so queued menu messages do not keep a destroyed activity
     * alive. Message 1 switches to the tab at position arg1.
     */
    private static class MainHandler extends Handler {
        private final WeakReference<MainActivity> activityRef;
        public MainHandler(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(final Message message) {
            super.handleMessage(message);
            final MainActivity activity = activityRef.get();

            switch (message.what) {
                case 1:
                    activity.showTab(message.arg1);
                    break;
                default:
                    break;
            }
        }
    }
}
