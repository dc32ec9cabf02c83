/*
 * Shows one full-screen WebView that loads the url extra and uses the title extra as the window
 * title; start builds the Intent that carries both.
 */
package com.belnorex.peiyu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 以给定标题显示网页
 */
public class WebViewActivity extends BaseActivity {

    public static void start(Context context, String url, String title) {
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url).putExtra("title", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WebView is created in code and becomes the entire content view, so no layout
        // resource is used.
        WebView webView = new WebView(this);
        setContentView(webView);
        setTitle(getIntent().getStringExtra("title"));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
