// Small working replacement for the IconGrantor library's entry point (not served by any registry),
// with only what WebViewLauncher calls: the analytics callback a host registers for its web pages.
package com.lanvenor.icongrantor.grantor;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class IconGrantor {
    private static IconGrantor sInstance;

    private AnalyticsCallback mAnalyticsCallback;

    /** The one instance; a non-null callback replaces the registered one. */
    public static synchronized IconGrantor getInstance(Context context, AnalyticsCallback callback) {
        if (sInstance == null) {
            sInstance = new IconGrantor();
        }
        if (callback != null) {
            sInstance.mAnalyticsCallback = callback;
        }
        return sInstance;
    }

    public AnalyticsCallback getAnalyticsCallback() {
        return mAnalyticsCallback;
    }

    public interface AnalyticsCallback {
        void registerJsInterface(Activity activity, WebView webView, WebChromeClient chromeClient);
    }
}
