package com.dt.idobox.mgr;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class WebViewMgr {

    // 在应用内网页界面中打开地址
    public void startWebViewActivity(Context context, String url, String from) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.lanvenor.icongrantor.webview.WebViewLauncher");
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
