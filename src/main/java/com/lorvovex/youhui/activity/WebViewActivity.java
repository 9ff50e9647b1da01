/*
 * Shows one web page in a WebView with JavaScript enabled, loading the "url" extra once in
 * onCreate. The back key steps through the page history first and closes the screen only when no
 * history is left. The optional share view copies that same url.
 */
package com.lorvovex.youhui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvovex.youhui.R;

/**
 * A web page by its "url"; with "showShare" the page's link can be shared.
 */
public class WebViewActivity extends BaseActivity {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = findViewById(R.id.web_wv);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links load inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        final String url = getIntent().getStringExtra("url");
        View share = findViewById(R.id.web_share_tv);
        // Without the flag, the share view keeps its layout visibility and gets no click listener.
        if (getIntent().getBooleanExtra("showShare", false)) {
            share.setVisibility(View.VISIBLE);
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The copied value is the url from the intent, not the page the user has
                    // navigated to since.
                    copyToClipboard(url);
                    showToastShort("已复制");
                }
            });
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
