/*
 * Base screen for the app's activities, gathering the helpers they share: API requests with an
 * optional loading dialog, a toolbar added in code, toasts, clipboard and keyboard handling,
 * permission requests, and sharing to chat apps. getApiRetrofit creates a new request for each
 * call, which reports back through the caller's callback, and the one loading dialog is reused
 * across requests. Every public share method joins its strings and funnels into sendToPlatform,
 * which copies the text instead when the platform is unknown. setLinkText keeps the clipboard text
 * the app last copied in preferences under link_text.
 */
package com.lorvovex.youhui.activity;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lorvovex.youhui.R;
import com.lorvovex.youhui.api.ApiClient;
import com.lorvovex.youhui.api.ResponseCallback;
import com.lorvovex.youhui.cache.AppPrefs;
import com.lorvovex.youhui.cache.PrefKeys;
import com.lorvovex.youhui.model.AppConfig;
import com.lorvovex.youhui.util.PrefsUtil;
import com.lorvovex.youhui.util.SystemUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class BaseActivity extends AppCompatActivity {
    /**
     * Created on the first request that asks for loading and reused afterwards, so this screen
     * never holds more than one dialog.
     */
    private ProgressDialog loadingDialog;
    /**
     * Null until onCreateToolbar or setTitleText has run.
     */
    private Toolbar toolbar;

    /**
     * A new ApiClient for every request, since ApiClient keeps callback, type and refresh layout
     * as its own state. With showLoading a loading dialog stays up until the request finishes.
     */
    public ApiClient getApiRetrofit(ResponseCallback callback, Type type, SmartRefreshLayout refreshLayout, boolean showLoading) {
        ApiClient apiClient = new ApiClient();
        apiClient.setCallback(callback);
        apiClient.setType(type);
        apiClient.setRefreshLayout(refreshLayout);
        if (showLoading) {
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setMessage("加载中...");
            }
            loadingDialog.show();
            // The listener hides the dialog whatever status the request ends with, success or
            // failure.
            apiClient.setRequestFinishedListener(new ApiClient.RequestFinishedListener() {
                @Override
                public void requestFinished(String status) {
                    hideLoading();
                }
            });
        }
        return apiClient;
    }

    /**
     * Short form with no refresh layout and no loading dialog.
     */
    public ApiClient getApiRetrofit(ResponseCallback callback, Type type) {
        return getApiRetrofit(callback, type, null, false);
    }

    public void hideLoading() {
        // Does nothing when no dialog was made or it is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public String getToken() {
        return AppPrefs.getToken();
    }

    public AppConfig getInitInfo() {
        return AppPrefs.getInitInfo();
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Puts a toolbar with the title and a back button above the screen's content.
     */
    public void onCreateToolbar(String title) {
        toolbar = new Toolbar(this);
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Needs setContentView first. The first child of android.R.id.content is the layout's
        // root, which must be a ViewGroup, and the toolbar goes in at index 0 so it comes before
        // the rest of the layout.
        ViewGroup content = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        content.addView(toolbar, 0);
    }

    public void setTitleText(String title) {
        // Creates the toolbar on the first call, so later calls only change its title.
        if (toolbar == null) {
            onCreateToolbar(title);
        } else {
            toolbar.setTitle(title);
        }
    }

    public void showToastShort(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public DisplayMetrics getScreenParam() {
        return getResources().getDisplayMetrics();
    }

    public String getClipboardText() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // An empty clipboard, no items or a non-text first item all give an empty string, never
        // null.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString().trim();
    }

    public String getLinkText() {
        // Reads the text stored by setLinkText from the spName preferences file.
        return PrefsUtil.getString(PrefKeys.spName, "link_text");
    }

    public void setLinkText(String text) {
        PrefsUtil.putString(PrefKeys.spName, "link_text", text);
    }

    /**
     * Offers to search the goods for the copied text.
     */
    public void showLinkDialog(final String text) {
        new AlertDialog.Builder(this)
                .setTitle("是否搜索剪贴板中的内容？")
                .setMessage(text)
                .setPositiveButton("搜索", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(BaseActivity.this, SearchActivity.class);
                        intent.putExtra("key", text);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        // Remembered as offered, so the clipboard dialog does not offer the app's own text.
        setLinkText(text);
    }

    public void copyToClipboard(String text) {
        copyText(text);
    }

    public void getPermission(String permission, int requestCode) {
        // Asks only when the permission is not yet granted. The answer arrives in
        // onRequestPermissionsResult with the same requestCode; nothing is reported when the
        // permission was already held.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    public void share(String title, String text, String imagePath, String url, String platformName) {
        ArrayList<String> paths = new ArrayList<>();
        // A null or empty imagePath stays in the list and is skipped in sendToPlatform, giving a
        // text-only share.
        paths.add(imagePath);
        sendToPlatform(platformName, joinText(title, text, url), paths);
    }

    public void showShareForImage(String title, String text, String imagePath, String url, String platformName) {
        share(title, text, imagePath, url, platformName);
    }

    public void showShareUrl(String title, String desc, String imageUrl, String url, String platformName) {
        sendToPlatform(platformName, joinText(title, desc, url), new ArrayList<String>());
    }

    public void showShareText(String title, String text, String data, String platformName) {
        sendToPlatform(platformName, joinText(title, text, data), new ArrayList<String>());
    }

    /**
     * shareType "1" WeChat, "2" Moments, "3" QQ.
     */
    public void showShareByWxMoments(ArrayList<String> paths, String content, String shareType) {
        sendToPlatform(shareType, content, paths);
    }

    /**
     * Joins the non-empty parts with newlines, skipping nulls and empty strings; for example
     * ("Title", null, "desc") gives Title, a newline, then desc.
     */
    private static String joinText(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                builder.append(builder.length() > 0 ? "\n" : "").append(part);
            }
        }
        return builder.toString();
    }

    /**
     * Hands the text and the images to the platform's app. The platform is a ShareSDK NAME or
     * its alias "1", "2" or "3"; "copy" copies the text. Web images go as links in the text.
     */
    private void sendToPlatform(String platform, String text, ArrayList<String> paths) {
        String packageName;
        String activityName;
        String appName;
        // Each branch picks the target app's package and its exact share screen; a NAME constant
        // and its digit alias lead to the same target.
        if (Wechat.NAME.equals(platform) || "1".equals(platform)) {
            packageName = "com.tencent.mm";
            activityName = "com.tencent.mm.ui.tools.ShareImgUI";
            appName = "微信";
        } else if (WechatMoments.NAME.equals(platform) || "2".equals(platform)) {
            packageName = "com.tencent.mm";
            activityName = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
            appName = "微信";
        } else if (QQ.NAME.equals(platform) || "3".equals(platform)) {
            packageName = "com.tencent.mobileqq";
            activityName = "com.tencent.mobileqq.activity.JumpActivity";
            appName = "QQ";
        } else {
            // Any other name, null included, copies the text instead of sharing; copyToClipboard
            // also records it as the link text.
            copyToClipboard(text);
            showToastShort("已复制");
            return;
        }
        ArrayList<Uri> images = new ArrayList<>();
        StringBuilder body = new StringBuilder(text == null ? "" : text);
        for (String path : paths) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            // Paths beginning with http go into the text as extra lines, and local paths become
            // content URIs. For example, text T with one web path and one file path yields T, a
            // newline and the web path, plus one attached image.
            if (path.startsWith("http")) {
                body.append(body.length() > 0 ? "\n" : "").append(path);
            } else {
                // The authority is the package name plus .FileProvider, which has to match the
                // provider the manifest declares.
                images.add(FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", new File(path)));
            }
        }
        // More than one image needs ACTION_SEND_MULTIPLE with a list extra; one image or none uses
        // ACTION_SEND.
        Intent intent = new Intent(images.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        intent.setComponent(new ComponentName(packageName, activityName));
        if (images.isEmpty()) {
            intent.setType("text/plain");
        } else {
            intent.setType("image/*");
            // Lets the target app read the content URIs, which it could not open otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (images.size() > 1) {
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, images.get(0));
            }
        }
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        intent.putExtra("Kdescription", body.toString());
        // The installed check comes after the intent is built but before startActivity, so a
        // missing app only produces a toast; the package name decides it, not the share screen.
        if (!SystemUtils.isPackageInstalled(this, packageName)) {
            showToastShort("未安装" + appName);
            return;
        }
        startActivity(intent);
    }
}
