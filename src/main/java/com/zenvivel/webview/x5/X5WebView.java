/*
 * Turns on JavaScript and DOM storage in both constructors, so views built in code and views
 * inflated from layouts behave the same. MyWebViewClient lets a screen hear that a page has
 * finished loading without subclassing the client.
 */
package com.zenvivel.webview.x5;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The app's web view on the X5 (TBS) SDK, with JavaScript on for the pages' native bridges.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        initSettings();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /** Told when a page has finished loading. */
    public interface WebViewCallBack {
        void onPageFinished();
    }

    /**
     * Being static, the client holds only its callback and no reference to an X5WebView.
     */
    public static class MyWebViewClient extends WebViewClient {
        private final WebViewCallBack mCallBack;

        public MyWebViewClient(WebViewCallBack callBack) {
            mCallBack = callBack;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The base behaviour runs first; the callback is optional and is skipped when null.
            super.onPageFinished(view, url);
            if (mCallBack != null) {
                mCallBack.onPageFinished();
            }
        }
    }
}
