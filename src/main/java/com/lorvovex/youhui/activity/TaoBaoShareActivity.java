/*
 * Shows a share passage and a QR code built from a kouling string and a URL, and opens the share
 * record list. The kouling and URL come from the cached user info when a login token exists,
 * otherwise from the cached app config, and otherwise from the server through loadInitInfo.
 * Tapping share copies the passage and shows a dialog holding the passage and a QR code of the
 * URL; the dialog is built on the first tap and reused after that. An empty shareUrl means no
 * content has been set yet, so a share tap starts a load instead of sharing. loadInitInfo also
 * stores the fetched config and decides whether its init image must be fetched again.
 */
package com.lorvovex.youhui.activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.lorvovex.youhui.R;
import com.lorvovex.youhui.cache.AppPrefs;
import com.lorvovex.youhui.api.ResponseCallback;
import com.lorvovex.youhui.model.UserInfo;
import com.lorvovex.youhui.model.ApiResponse;
import com.lorvovex.youhui.model.AppConfig;
import com.lorvovex.youhui.util.Logger;
import com.lorvovex.youhui.util.SystemUtils;

public class TaoBaoShareActivity extends BaseActivity {

    @BindView(R.id.taobao_share_text_tv)
    TextView taobao_share_text_tv;
    @BindView(R.id.taobao_share_record_tv)
    TextView taobao_share_record_tv;
    @BindView(R.id.title_tv)
    TextView title_tv;

    /**
     * Formatted passage set by setShareContent; it is shown on screen, copied on share and shown
     * in the dialog.
     */
    private String shareText;
    /**
     * Stays null until setShareContent runs; taoBaoShare treats an empty value as content not
     * loaded.
     */
    private String shareUrl;
    /**
     * Built on the first share tap using the shareUrl and shareText of that moment; later taps
     * only show it again, so its QR code and text keep those first values.
     */
    private AlertDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taobao_share);
        init();
    }

    private void init() {
        // Binding must come first, because every bound view field is null until it runs.
        ButterKnife.bind(this);
        title_tv.setText("淘宝领红包");
        // An empty token is the logged-out case, which uses the app config instead of user info.
        if(TextUtils.isEmpty(getToken())){
            AppConfig result = AppPrefs.getInitInfo();
            if(result==null){
                // Nothing is cached, so the passage is set later, in the server callback; until
                // then the text view keeps its layout content.
                loadInitInfo();
            }else {
                setShareContent(result.getTaobao_new_user_kouling(),result.getTaobao_new_user_url());
            }
        }else {
            UserInfo result=AppPrefs.getUserInfo();
            // The logged-in case takes both the kouling and the URL from the cached user info.
            setShareContent(result.getTaobao_new_user_kouling(),result.getTaobao_new_user_url());
        }
    }

    private void setShareContent(String kouLing,String url){
        shareUrl=url;
        // The kouling is put into the taoBaoShareText resource through String.format, so that
        // resource's placeholder decides where it appears.
        shareText=String.format(getString(R.string.taoBaoShareText),kouLing);
        taobao_share_text_tv.setText(shareText);
    }

    @OnClick(R.id.back_iv)
    public void back(){
        finish();
    }

    @OnClick(R.id.taobao_share_record_tv)
    public void taoBaoShareRecord(){
        if(TextUtils.isEmpty(getToken())){
            openActivity(LoginActivity.class);
        }else {
            openActivity(TaoBaoShareRecordActivity.class);
        }
    }

    @OnClick(R.id.share_tv)
    public void taoBaoShare(){
        // No URL yet, so this tap only starts a fetch; the user has to tap again after it succeeds
        // to share.
        if(TextUtils.isEmpty(shareUrl)){
            loadInitInfo();
        }else {
            // The passage is copied before the dialog opens, so it is on the clipboard even if the
            // user closes the dialog at once.
            copyText(shareText);
            if(shareDialog==null){
                // The QR code is a square whose side is the px330 dimension converted to pixels.
                shareDialog=new AlertDialog.Builder(this,R.style.CustomDialogUnBg).create();
                View contentView=LayoutInflater.from(this).inflate(R.layout.view_taobao_tkl,null);
                TextView contentTv=contentView.findViewById(R.id.content_tv);
                ImageView qrIv=contentView.findViewById(R.id.qr_iv);
                qrIv.setImageBitmap(SystemUtils.createSquareQrCode(shareUrl, (int) getResources().getDimension(R.dimen.px330)));
                contentTv.setText(shareText);
                View knowTv=contentView.findViewById(R.id.know_tv);
                knowTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing only hides the dialog; the field keeps it for the next share
                        // tap.
                        shareDialog.dismiss();
                    }
                });
                shareDialog.setView(contentView);
            }
            shareDialog.show();
        }
    }

    @OnClick(R.id.taobao_share_filter_iv)
    public void filterClick(){
        // Each tap flips the record button between VISIBLE and GONE.
        taobao_share_record_tv.setVisibility(taobao_share_record_tv.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
    }

    private void loadInitInfo() {
        getApiRetrofit(new ResponseCallback() {

            @Override
            public void onSuccess(Object result) {
                // The cast holds because the TypeToken passed with this callback makes the
                // response parse as ApiResponse<AppConfig>.
                onInitInfoLoaded((ApiResponse<AppConfig>) result);
            }

            @Override
            public void onError(String errCode, Throwable throwable) {
                // Failures only show the throwable's message as a short toast; the share content
                // stays unchanged.
                showToastShort(throwable.getMessage());
            }

            public void onInitInfoLoaded(ApiResponse<AppConfig> response) {
                AppConfig newConfig=response.getData();
                AppConfig oldConfig=AppPrefs.getInitInfo();
                // The screen is updated from the new config before the refresh decision, whatever
                // that decision turns out to be.
                setShareContent(newConfig.getTaobao_new_user_kouling(),newConfig.getTaobao_new_user_url());
                // A refresh is flagged when there is no earlier config, either config has no init
                // block, no cached bitmap, or a different init image URL. Otherwise the cached
                // bitmap is carried into the new config.
                if(oldConfig==null||oldConfig.getApp_init()==null||newConfig.getApp_init()==null){
                    // Example: if an earlier config has img_url "a" and a non-empty bitmap, and
                    // the new config also has "a", the bitmap is copied over and needRefresh is
                    // false; if the new config has "b", needRefresh is true.
                    newConfig.setNeedRefresh(true);
                }else{
                    if(TextUtils.isEmpty(oldConfig.getBitmap())||!oldConfig.getApp_init().getImg_url().equals(newConfig.getApp_init().getImg_url())){
                        newConfig.setNeedRefresh(true);
                    }else {
                        newConfig.setBitmap(oldConfig.getBitmap());
                        newConfig.setNeedRefresh(false);
                    }
                }
                Logger.error("loadInitInfo == "+newConfig.isNeedRefresh());
                // The stored config replaces the cached one, so a later logged-out init() reads it
                // instead of fetching.
                AppPrefs.saveInitInfo(newConfig);
            }
        }, new TypeToken< ApiResponse<AppConfig>>() {}.getType()).loadAppInit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The record button is hidden on every pause, so it is hidden again when the screen
        // returns.
        taobao_share_record_tv.setVisibility(View.GONE);
    }
}
