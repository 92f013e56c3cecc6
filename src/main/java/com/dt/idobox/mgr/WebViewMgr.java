/*
 * Launches the in-app web view activity, passing the URL as the intent data.
 */
package com.dt.idobox.mgr;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanvenor.icongrantor.webview.WebViewLauncher;

public class WebViewMgr {

    // 在应用内网页界面中打开地址
    public void startWebViewActivity(Context context, String url, String from) {
        Intent intent = new Intent(context, WebViewLauncher.class);
        intent.setData(Uri.parse(url));
        // The new-task flag lets a non-Activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
