package com.lorvovex.youhui.activity;

/**
 * A web page by its "url".
 */
public class GoodsDetailsWebViewActivity extends WebViewActivity {
}
