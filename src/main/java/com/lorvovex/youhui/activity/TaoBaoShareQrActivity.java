/*
 * Shows a QR code of the "data" extra and a three-column grid of share platforms, which are
 * WeChat, WeChat Moments and QQ. Tapping a platform passes its alias to openShareChannel. That
 * method sends the "text" extra to WeChat or QQ through explicit ACTION_SEND intents. Moments and
 * any other alias go through showShareText, which gets shareData as well.
 */
package com.lorvovex.youhui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lorvovex.youhui.R;
import com.lorvovex.youhui.adapter.SharePlatformAdapter;
import com.lorvovex.youhui.callback.ResultCallback;
import com.lorvovex.youhui.model.SharePlatform;
import com.lorvovex.youhui.util.SystemUtils;

import java.util.ArrayList;

public class TaoBaoShareQrActivity extends BaseActivity {

    @BindView(R.id.qr_iv)
    ImageView qr_iv;
    @BindView(R.id.platform_rv)
    RecyclerView platform_rv;

    private String shareText;
    /**
     * Used as the QR code content and passed to showShareText as its third argument.
     */
    private String shareData;
    /**
     * Ignores position and err, and routes only by the platform's alias.
     */
    private ResultCallback<SharePlatform> platformClickListener=new ResultCallback<SharePlatform>() {
        @Override
        public void onResult(SharePlatform platform, int position, String err) {
            openShareChannel(platform.getAlias());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taobao_share_qr);
        init();
    }

    private void init() {
        ButterKnife.bind(this);
        onCreateToolbar("分享到");
        // Both extras are read once, on create; a missing extra gives null.
        shareData= getIntent().getStringExtra("data");
        shareText= getIntent().getStringExtra("text");
        qr_iv.setImageBitmap(SystemUtils.createSquareQrCode(shareData, (int) getResources().getDimension(R.dimen.px330)));
        // Three columns, so the three platforms fill one row.
        platform_rv.setLayoutManager(new GridLayoutManager(this,3));
        // The list from buildPlatformList and the click listener are handed to the adapter, which
        // calls onResult on a tap.
        SharePlatformAdapter platformAdapter=new SharePlatformAdapter(buildPlatformList(),platformClickListener);
        platform_rv.setAdapter(platformAdapter);
    }

    private void openShareChannel(String channel){
        // Starts empty, so the default branch calls showShareText with an empty alias.
        String platformAlias="";
        String text=shareText;
        switch (channel) {
            case "wechat":
                Intent intent = new Intent();
                // An explicit component sends the plain text straight to this WeChat activity and
                // does not open a chooser.
                ComponentName comp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareImgUI");
                intent.setComponent(comp);
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT,text);
                intent.setType("text/plain");
                startActivity(intent);
                platformAlias=Wechat.NAME;
                break;
            case "wechat_moments":
                platformAlias=WechatMoments.NAME;
                // Moments gets an empty first argument, the text, the QR data and the
                // WechatMoments alias.
                showShareText("",text,shareData,platformAlias);
                break;
            case "qq":
                platformAlias= QQ.NAME;
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                //设置分享内容的类型
                shareIntent.setType("text/plain");
                //创建分享的Dialog
                try {
                    // The class name pins the send intent to QQ before it is wrapped in a chooser
                    // titled "选择分享途径".
                    shareIntent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                    Intent chooserIntent = Intent.createChooser(shareIntent, "选择分享途径");
                    if (chooserIntent != null) {
                        startActivity(chooserIntent);
                    }
                }catch (Exception e){
                    // If building or starting the chooser throws, the QQ-targeted intent is
                    // started directly.
                    startActivity(shareIntent);
                }
                break;
            default:
                // Any alias not matched above goes to showShareText with an empty platform alias.
                showShareText("",text,shareData,platformAlias);
                break;
        }
    }

    /**
     * The aliases here must match the switch cases in openShareChannel, or a tap falls through to
     * the default branch.
     */
    private ArrayList<SharePlatform> buildPlatformList(){
        ArrayList<SharePlatform> result=new ArrayList<>();
        result.add(new SharePlatform(R.drawable.ssdk_oks_classic_wechat,getString(R.string.share_platform_wechat),"wechat"));
        result.add(new SharePlatform(R.drawable.ssdk_oks_classic_wechatmoments,getString(R.string.share_platform_wechat_moments),"wechat_moments"));
        result.add(new SharePlatform(R.drawable.ssdk_oks_classic_qq,getString(R.string.share_platform_qq),"qq"));
        return result;
    }
}
