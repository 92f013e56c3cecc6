/*
 * Opens Constants.BOX_SERVER_URL plus "BeautyCenter" in the in-app web screen, passing
 * "box_beauty" along with the URL.
 */
package com.dt.idobox.beaMgr;

import android.content.Context;

import com.dt.idobox.global.Constants;
import com.dt.idobox.mgr.WebViewMgr;

/**
 * 美化中心：工具箱服务上的美化页面，在应用内网页界面中打开
 */
public class BeaUMgr {

    public static void startBeautyCenter(Context context) {
        new WebViewMgr().startWebViewActivity(context, Constants.BOX_SERVER_URL + "BeautyCenter", "box_beauty");
    }
}
