/*
 * Shows a web page in a WebView, loading the URL given as the launching intent's data. An
 * analytics callback fetched from IconGrantor is read before the WebView is set up, because setup
 * registers a JavaScript interface and the chrome client with it only when the callback is
 * present. The same setup exposes reload and analytics to page script as NativeInterface. The
 * custom clients keep all navigation inside the WebView and show a bundled reload page on load
 * errors. They also hand downloads to other apps and step back through page history before the
 * activity closes.
 */
package com.lanvenor.icongrantor.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lanvenor.icongrantor.c.g;
import com.lanvenor.icongrantor.c.h;
import com.lanvenor.icongrantor.grantor.IconGrantor;

import java.io.File;
import java.util.Locale;

@SuppressLint("JavascriptInterface")
public class WebViewLauncher extends Activity {
    private static final String LOG_TAG = "WebViewLauncher";
    private static final String ASSET_URI = "file:///android_asset/";

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private IconGrantor.AnalyticsCallback mAnalyticsCallback = null;
    private boolean mAnalyticsEnable = false;
    /**
     * This is set from the intent data in onCreate and stays null when the intent carries no URI,
     * in which case nothing is loaded.
     */
    private Uri mNaviUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("navigation", "layout", getPackageName()));
        IconGrantor iconGrantor = IconGrantor.getInstance(this, null);
        if(iconGrantor != null) {
            mAnalyticsCallback = iconGrantor.getAnalyticsCallback();
        }
        // The URL is read before the WebView is set up, and the page loads only after the settings
        // are applied and a URL is present.
        intentHandler();
        setWebView();
        if (mWebView != null && mNaviUrl != null) {
            mWebView.loadUrl(mNaviUrl.toString());
        }

    }

    private void intentHandler() {
        mNaviUrl = getIntent().getData();
    }

    private void setWebView() {
        mWebView = (WebView) findViewById(g.a(WebViewLauncher.this, "webview"));
        mProgressBar = (ProgressBar) findViewById(
                g.a(WebViewLauncher.this, "web_load_progress"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            mWebView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        }
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setWebViewClient(new NaviWebViewClient());
        if(mAnalyticsCallback == null) {
            h.c(LOG_TAG, "AnalyticsCallback is null, ignore webview analytics!");
        } else {
            // NaviWebChromeClient is passed only to the analytics callback; nothing in this class
            // installs it on the WebView directly.
            mAnalyticsCallback.registerJsInterface(this, mWebView, new NaviWebChromeClient());
            mAnalyticsEnable = true;
        }
        // This activity is exposed to page script under NativeInterface, and only its
        // @JavascriptInterface methods, reload and analytics, can be called.
        mWebView.addJavascriptInterface(this, "NativeInterface");
        WebSettings settings = mWebView.getSettings();
        // Below KitKat, image loading starts off and is turned on by onPageFinished, so the page
        // text renders before its images.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(false);
        } else {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            settings.setLoadsImagesAutomatically(true);
        }
        mWebView.setDownloadListener(new NaviDownLoadListener());
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The web database is kept in a navi_h5dbcache folder under the app's cache directory.
        settings.setDatabasePath(getCacheDir().getAbsolutePath() + File.separator
                + "navi_h5dbcache");
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    @JavascriptInterface
    public String reload() {
        // Page script gets back the URL this activity was launched with.
        return mNaviUrl.toString();
    }
    
    @JavascriptInterface
    public boolean analytics() {
        // This is true only when an analytics callback was present during setup and the JavaScript
        // interface was registered with it.
        return mAnalyticsEnable;
    }

    private class NaviWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Images held back during the first load are turned on once any page finishes loading,
            // and they stay on afterwards.
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same WebView, and returning true stops the system from
            // opening it elsewhere.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            view.getRootView().setBackgroundColor(Color.WHITE);
            // On an error the bundled reloadPage.html is loaded with the locale as a query value,
            // for example languageCode=en_US.
            view.loadUrl(ASSET_URI + "reloadPage.html" + "?languageCode="
                          + Locale.getDefault().getLanguage() + "_"
                          + Locale.getDefault().getCountry());
        }
    }

    private class NaviWebChromeClient extends WebChromeClient {

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Returning true reports new-window requests as handled, and no window is created
            // here.
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.INVISIBLE);
            } else {
                if (mProgressBar.getVisibility() == View.INVISIBLE) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                // The bar runs ahead of the reported value, for example 45 is shown as 55, and it
                // is hidden again at 100.
                mProgressBar.setProgress(newProgress + 10);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onCloseWindow(WebView view) {
        }
        
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    }

    private class NaviDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                String mimetype, long contentLength) {
            // A download link is handed to whichever installed app handles ACTION_VIEW for that
            // URI, and nothing is saved by this activity.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app opens this download; the page stays as it is.
            }
        }

    }
    
    @Override
    public void onBackPressed() {
        // The back key steps through WebView history first, and the activity finishes only when
        // there is no earlier page.
        if(mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
        
    }
}
