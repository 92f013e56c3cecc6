/*
 * Starts WebViewLauncher with a page URL as its intent data and checks its web view through the
 * shadow. The URL loads, and a load error swaps in the bundled offline page, whose retry gets the
 * URL back through the JavaScript bridge. Download requests are handed on as view intents.
 */
package com.lanvenor.icongrantor.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class WebViewLauncherTest {

    private static final String PAGE = "https://news.example.org/today";

    private WebViewLauncher start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewLauncher.class)
                .setData(Uri.parse(PAGE));
        return Robolectric.buildActivity(WebViewLauncher.class, intent).setup().get();
    }

    private static WebView webView(WebViewLauncher launcher) {
        // The view is resolved by name through getIdentifier. An unknown name returns 0, and
        // findViewById then returns null.
        return (WebView) launcher.findViewById(launcher.getResources()
                .getIdentifier("webview", "id", launcher.getPackageName()));
    }

    @Test
    public void loadsTheUrlOfItsIntentAndShowsTheOfflinePageOnAnError() throws Exception {
        WebViewLauncher launcher = start();
        WebView view = webView(launcher);
        ShadowWebView web = shadowOf(view);
        assertEquals(PAGE, web.getLastLoadedUrl());

        // Error code -2 is WebViewClient's host-lookup failure. The client reacts by loading the
        // asset page with a language code in the query.
        web.getWebViewClient().onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", PAGE);
        assertTrue(web.getLastLoadedUrl().startsWith("file:///android_asset/reloadPage.html?languageCode="));
        try (InputStream page = launcher.getAssets().open("reloadPage.html")) {
            // read() returns -1 on an empty stream, so a positive first byte shows the asset
            // exists and has content.
            assertTrue(page.read() > 0);
        }
        // The offline page's retry asks the bridge for the page to load again.
        assertEquals(PAGE, ((WebViewLauncher) web.getJavascriptInterface("NativeInterface")).reload());
    }

    @Test
    public void handsADownloadToTheBrowser() {
        WebViewLauncher launcher = start();
        String apk = "https://news.example.org/app.apk";
        shadowOf(webView(launcher)).getDownloadListener()
                .onDownloadStart(apk, "ua", "attachment", "application/vnd.android.package-archive", 1024);
        // The download URL is started as ACTION_VIEW with the same URI, leaving the download to
        // whichever app handles it.
        Intent view = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(apk), view.getData());

        // A download no installed app opens leaves the page as it is.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(webView(launcher)).getDownloadListener()
                .onDownloadStart("ftp://news.example.org/app.apk", "ua", "attachment", "application/octet-stream", 1024);
        assertFalse(launcher.isFinishing());
    }
}
