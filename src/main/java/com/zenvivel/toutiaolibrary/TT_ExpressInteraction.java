/*
 * Loads one express interaction ad through the TTVfNative SDK and shows it once it has rendered.
 * LoadTTInteraction builds a one-ad slot and starts the load. The load callback keeps the ad in
 * ttOb, attaches listeners through bindAdListener and then calls render. onRenderSuccess then
 * shows the ad over the given activity. Each new load destroys the previous ad, and onDestroy
 * releases the last one.
 */
package com.zenvivel.toutiaolibrary;

import android.app.Activity;
import android.view.View;

import api.ttInteraction.Interaction_API_TT;

import com.bykv.vk.openvk.TTNtExpressObject;
import com.bykv.vk.openvk.TTVfDislike;
import com.bykv.vk.openvk.TTVfManager;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;

import java.util.List;

public class TT_ExpressInteraction extends Interaction_API_TT {
    private TTVfNative mTTAdNative;
    private TTNtExpressObject ttOb;

    @Override
    public void LoadTTInteraction(final Activity activity, String tag, String codeId, int width, int height, int downloadType, final TTInteractionListener listener) {
        // A null or blank tag returns without calling the listener at all.
        if (tag == null || tag.trim().equals("")) {
            return;
        }

        TTVfManager ttAdManager = TTManagerHolder.get();
        // A missing manager, for example when SDK setup failed, is reported to the listener as
        // error 666.
        if (ttAdManager == null) {
            listener.onError(666, "TTVfManager is null  " + "可能原因sdk未初始化成功");
            return;
        }

        mTTAdNative = ttAdManager.createVfNative(activity.getApplicationContext());

        VfSlot adSlot = new VfSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .build();
        // Only downloadType 1 changes the slot; any other value keeps the SDK's default.
        if (downloadType == 1) {
            adSlot.setDownloadType(1);
        }

        mTTAdNative.loadItExpressVi(adSlot, new TTVfNative.NtExpressVfListener() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onNtExpressVnLoad(List<TTNtExpressObject> ads) {
                // An empty result returns silently, so the listener gets neither onLoad nor
                // onError.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                listener.onLoad();
                // The ad is kept so onDestroy can release it. Only the first returned ad is used,
                // since the slot asks for one. An earlier ad is destroyed first.
                if (ttOb != null) {
                    ttOb.destroy();
                }
                ttOb = ads.get(0);
                bindAdListener(activity, ttOb, listener);
                ttOb.render();
            }
        });
    }

    /**
     * Forwards render, click and show events to the caller's listener. The ad is shown only inside
     * onRenderSuccess, so it never appears before it has rendered. Dismissal is ignored.
     */
    private void bindAdListener(final Activity activity, final TTNtExpressObject ad, final TTInteractionListener listener) {
        ad.setExpressInteractionListener(new TTNtExpressObject.NtInteractionListener() {
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                listener.onRenderSuccess();
                ad.showInteractionExpressAd(activity);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                listener.onRenderFail(msg, code);
            }

            @Override
            public void onClicked(View view, int type) {
                listener.onObClicked(type);
            }

            @Override
            public void onShow(View view, int type) {
                listener.onObShow(type);
            }

            @Override
            public void onDismiss() {
            }
        });
        bindDislike(activity, ad);
    }

    /**
     * 设置广告的不喜欢回调
     *
     * @param ad express广告
     */
    private void bindDislike(final Activity activity, TTNtExpressObject ad) {
        // Registers dislike handlers that do nothing, so a dislike choice is not reported to the
        // listener.
        ad.setDislikeCallback(activity, new TTVfDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {

            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the most recently loaded ad, if any; earlier ones were destroyed on load.
        if (ttOb != null) {
            ttOb.destroy();
            ttOb = null;
        }
    }
}
