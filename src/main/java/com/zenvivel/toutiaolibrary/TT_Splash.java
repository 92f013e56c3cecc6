/*
 * Loads a splash ad sized to the device's full screen and places it in a caller's container.
 * LoadSplash measures the display and creates a loader. It then requests the ad with a 5000 ms
 * timeout. The load callback shows the splash view and reports onLoaded. The render callback
 * attaches show, click and close listeners and hands the ad and its view to SplashCardManager.
 * Load and render failures both go to the listener's onError. The time parameter does not reach
 * the request; the fixed timeout is used instead.
 */
package com.zenvivel.toutiaolibrary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;

import api.splash.Splash_API_TT;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.zenvivel.toutiaolibrary.util.SplashCardManager;
import com.zenvivel.toutiaolibrary.util.UIUtils;

public class TT_Splash extends Splash_API_TT {
    //开屏广告加载超时时间
    private final int AD_TIME_OUT = 5000;
    private TTAdNative mTTAdNative;

    /**
     * The request timeout is always AD_TIME_OUT, passed as the last argument to loadSplashAd.
     */
    @Override
    public void LoadSplash(Context c, String codeId, ViewGroup container, int time, TTSplashListener listener) {
        //获取屏幕宽高
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Point outPoint = new Point();
        // getRealSize gives the whole display in pixels, including system bar areas, so the ad
        // targets the full physical screen.
        wm.getDefaultDisplay().getRealSize(outPoint);
        //step2:创建TTAdNative对象
        TTAdManager ttAdManager = TTManagerHolder.get();
        if (ttAdManager != null) {
            mTTAdNative = null;
            // An Activity is passed as such when available; other contexts are passed unchanged.
            if (c instanceof Activity) {
                mTTAdNative = ttAdManager.createAdNative((Activity) c);
            } else {
                mTTAdNative = ttAdManager.createAdNative(c);
            }
        } else {
            // Without a manager the method returns before building any request.
            listener.onError(666, "TTVfManager is null  可能原因sdk未初始化成功");
            return;
        }
        //step3:创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(outPoint.x, outPoint.y)
                .setExpressViewAcceptedSize(UIUtils.px2dip(c, outPoint.x), UIUtils.px2dip(c, outPoint.y))
                .setAdLoadType(TTAdLoadType.LOAD)

                .build();
        //step4:请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                // The container is cleared first so the splash view is its only child, and
                // onLoaded follows only after the view is attached.
                container.removeAllViews();
                ad.showSplashView(container);
                listener.onLoaded();
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                listener.onError(error.getCode(), error.getMsg());
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                // Render failures are logged under the tag DOSP and also reported to the caller.
                Log.e("DOSP", error.getCode() + "--" + error.getMsg());
                listener.onError(error.getCode(), error.getMsg());

            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                // A null ad ends here with code 222, so no listener or card manager setup is
                // attempted.
                if (ad == null) {
                    listener.onError(222, "ttSphObject is null");
                    return;
                }
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        listener.onShow();
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {

                        // Every close is reported as onTimeOver, whatever closeType holds.
                        listener.onTimeOver();
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        listener.onClicked();
                    }
                });

                // SplashCardManager receives the ad and its view; its init callbacks are left
                // empty, so card start and close are not reported to the caller.
                SplashCardManager.getInstance().setCSJSplashInfo(ad, ad.getSplashView());

                SplashCardManager.getInstance().init(new SplashCardManager.SplashCardManagerCallback() {
                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onStart() {
                    }
                });
            }
        }, AD_TIME_OUT);
    }

}
