/*
 * Loads a single native express ad through the ad SDK, holds it in ttOb, and later renders it into
 * a caller's container. The calls must come in order. LoadTTExpress must have reported onLoad
 * before showExpress or bindDislike can act on the ad. Before then, showExpress reports an error
 * and bindDislike does nothing. expressDestroy releases the held ad, and each successful load
 * replaces it.
 */
package com.zenvivel.toutiaolibrary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import api.express.PreloadExpress_API_TT;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class TT_PreloadExpress extends PreloadExpress_API_TT {
    /**
     * Recreated on every LoadTTExpress call from the application context, and kept only as the
     * object that issues the request.
     */
    private TTAdNative mTTAdNative;
    /**
     * 渲染广告位
     */
    private TTNativeExpressAd ttOb;

    @Override
    public void LoadTTExpress(Context c, String codeId, int width, int height, int loadNum, boolean isBannerAD, TTExpressLoadListener listener) {
        // When the holder returns null, no request is made and the listener gets the error branch
        // at the end.
        final TTAdManager ttAdManager = TTManagerHolder.get();
        //step2:创建TTAdNative对象
        if (ttAdManager != null) {
            mTTAdNative = ttAdManager.createAdNative(c.getApplicationContext());
            // Express view size comes from the caller, while the image size is fixed at 640x320
            // and the ad count at 1, whatever loadNum says.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(640, 320)
                    .setExpressViewAcceptedSize(width, height)
                    .setAdCount(1)
                    .build();

            // The load is asynchronous, so ttOb is not yet set when LoadTTExpress returns; wait
            // for onLoad or onError.
            mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    listener.onError(code, message);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // A null or empty list counts as a failure with code 0, and any previously
                    // held ad stays in place.
                    if (ads == null || ads.isEmpty()) {
                        listener.onError(0, "没有广告");
                        return;
                    }
                    // Only the first ad is kept; a new load destroys and replaces the earlier one.
                    if (ttOb != null) {
                        ttOb.destroy();
                    }
                    ttOb = ads.get(0);
                    // Reports the size of the returned list, not the requested count.
                    listener.onLoad(ads.size());
                }
            });
        } else {
            listener.onError(666,"TTVfManager is null  可能原因sdk未初始化成功");
        }
    }

    @Override
    public void bindDislike(FragmentActivity activity, ViewGroup container) {
        // Without a loaded ad no dislike callback is attached, and no error is reported.
        if (ttOb != null) {
            ttOb.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    // Picking a dislike reason empties the whole container, removing the ad view
                    // and anything else placed there.
                    container.removeAllViews();
                }

                @Override
                public void onShow() {

                }

                @Override
                public void onCancel() {

                }
            });
        }


    }

    @Override
    public void expressDestroy() {
        // Only the last loaded ad is held, since a new load destroys the earlier one.
        if (ttOb != null) {
            ttOb.destroy();
            // Cleared so a repeated destroy or a later showExpress finds no ad rather than a
            // destroyed one.
            ttOb = null;
        }
    }


    @Override
    public void showExpress(ViewGroup container, TTExpressInteractionListener listener) {
        if (ttOb != null) {
            // The listener is attached before render() so that render results reach it.
            ttOb.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    listener.onObClicked(type);
                }

                @Override
                public void onAdShow(View view, int type) {
                    listener.onObShow(type);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    listener.onError(code, msg);
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    listener.onRenderSuccess();

                    // The container is emptied only after a successful render, so a failed render
                    // leaves its old content visible.
                    container.removeAllViews();
                    container.addView(view);
                }
            });
            // Rendering ends in either onRenderSuccess or onRenderFail on the listener set above.
            ttOb.render();
        } else {
            listener.onError(666, "TTNativeExpressOb is null");
        }
    }
}
