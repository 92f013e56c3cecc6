/*
 * Loads a full-screen video ad sized to the device's real screen and shows it only after the SDK
 * reports it cached. LoadTTFullVideo clears fullScreenVideoAd and fullScreenVideoCached before
 * requesting. The load callback stores the ad and forwards its playback events to the listener.
 * The cached callback sets the flag and tells the listener the ad is ready. isVideoReady and show
 * both require the ad and the flag, so show called before caching does nothing.
 */
package com.zenvivel.toutiaolibrary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import api.fullvideo.FullVideo_API_TT;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.zenvivel.toutiaolibrary.util.UIUtils;

public class TT_FullVideo extends FullVideo_API_TT {

    private TTAdNative mTTAdNative;
    /**
     * Set on load and again on cache; cleared at the start of each load and on error.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * True only after the cached callback that carries the ad. isVideoReady and show read it.
     */
    private boolean fullScreenVideoCached = false;


    @Override
    public void LoadTTFullVideo(Activity activity, String codeId, int orientation, TTFullVideoListener listener) {
        TTAdManager ttAdManager = TTManagerHolder.get();
        if (ttAdManager != null){
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            Point screenSize = new Point();
            // getRealSize includes system bars, so the slot asks for the full physical pixel size.
            // That size is given as the image size and, after UIUtils.px2dip, as the express size.
            wm.getDefaultDisplay().getRealSize(screenSize);
            mTTAdNative = ttAdManager.createAdNative(activity);

            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setAdLoadType(TTAdLoadType.LOAD)//推荐使用，用于标注此次的广告请求用途为预加载（当做缓存）还是实时加载，方便后续为开发者优化相关策略
                    .setImageAcceptedSize(screenSize.x, screenSize.y)
                    .setExpressViewAcceptedSize(UIUtils.px2dip(activity.getApplicationContext(), screenSize.x),
                            UIUtils.px2dip(activity.getApplicationContext(), screenSize.y))
                    .setOrientation(orientation)
                    .build();


            // Reset before the request so isVideoReady reports false during a reload, even if an
            // older ad was cached.
            fullScreenVideoCached = false;
            fullScreenVideoAd = null;
            mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    // Errors clear both fields, so show ignores any earlier ad.
                    fullScreenVideoAd = null;
                    fullScreenVideoCached = false;
                    listener.onError(code,message);
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                    // The ad is stored but the flag stays false until a cached callback arrives,
                    // so show still waits.
                    fullScreenVideoAd = ttFullScreenVideoAd;

                    fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            listener.onObShow();
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            listener.onObVideoBarClick();
                        }

                        @Override
                        public void onAdClose() {
                            listener.onObClose();
                        }

                        @Override
                        public void onVideoComplete() {
                            listener.onVideoComplete();
                        }

                        @Override
                        public void onSkippedVideo() {
                            listener.onSkippedVideo();
                        }
                    });
                }

                // This variant does nothing. Readiness is set only by the overload that passes the
                // ad.
                @Override
                public void onFullScreenVideoCached() {

                }

                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                    // Stores the ad again from this callback, so show uses the object the SDK
                    // reports as cached.
                    fullScreenVideoAd = ttFullScreenVideoAd;
                    fullScreenVideoCached = true;
                    listener.onFullScreenVideoCachedReady();
                }
            });
        }else {
            // fullScreenVideoAd is not cleared here. isVideoReady is still false because of the
            // flag.
            fullScreenVideoCached = false;
            listener.onError(666,"TTVfManager is null  可能原因sdk未初始化成功");
        }
    }

    @Override
    public boolean isVideoReady() {
        return fullScreenVideoAd != null && fullScreenVideoCached;
    }

    @Override
    public void show(Activity activity) {
        // Without both the ad and the cached flag, the call is ignored and the listener gets no
        // callback.
        if (fullScreenVideoAd != null && fullScreenVideoCached){
            fullScreenVideoAd.showFullScreenVideoAd(activity);
        }

    }
}
