/*
 * Loads one native express ad through the ad SDK into a caller's container. It follows the same
 * path as TT_Banner. LoadTTExpress builds a single-ad AdSlot and requests it. The loaded ad
 * replaces any held ttAd, is rendered, and its view replaces the container's children. Dislike
 * handling hides the container and, with isDeleteDislike, destroys ttAd. Unlike the banner, the
 * dislike setup takes any Context and only registers when that Context is an Activity.
 */
package com.zenvivel.toutiaolibrary;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import api.express.Express_API_TT;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class TT_Express extends Express_API_TT {
    private TTAdNative mTTAdNative;
    private TTNativeExpressAd ttAd;


    //处理不喜欢
    private void bindDislike(Context context,final TTNativeExpressAd ad, ViewGroup banner , boolean isDeleteDislike,TTExpressListener listener) {
        // For a Context that is not an Activity, no dislike callback is set at all.
        if (context instanceof Activity){
            // Registered on the passed ad, while onShow reads the field ttAd. From LoadTTExpress
            // these are the same object.
            ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                    //不喜欢弹窗展示时的回调
                    if(isDeleteDislike){
                        // With isDeleteDislike, removal happens as soon as the dialog appears,
                        // before the user picks a reason.
                        banner.removeAllViews();
                        banner.setVisibility(View.GONE);//用户处理不喜欢按钮，并移除广告view
                        if (ttAd.getDislikeDialog((Activity) context).isShow()) {
                            ttAd.getDislikeDialog((Activity) context).resetDislikeStatus();
                        }

                        // Sets ttAd to null. onSelected afterwards touches only the container.
                        expressDestroy();
                    }

                    listener.onDislike();
                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    //用户选择不喜欢原因时的回调
                    banner.removeAllViews();
                    // Hides the container regardless of isDeleteDislike, but does not destroy the
                    // ad.
                    banner.setVisibility(View.GONE);
                }

                @Override
                public void onCancel() {
                    //调用了ttDislikeDialog的onCancel()后，回调本方法
                }
            });
        }

    }

    //绑定模板广告相关监听回调
    private void bindObListener(Context context, final TTNativeExpressAd ad, final ViewGroup banner, boolean isDeleteDislike, TTExpressListener listener) {
        // Visible before render starts. The view itself arrives only in onRenderSuccess, so a
        // render failure leaves the old children in place.
        banner.setVisibility(View.VISIBLE);
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {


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
                listener.onRenderFail(msg,code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                listener.onRenderSuccess();
                // Clearing first prevents a reloaded ad from stacking on the previous one.
                banner.removeAllViews();
                banner.addView(view);
            }
        });


        ad.render();
        // The dislike callback is bound right after render is requested, on the same ad object.
        bindDislike(context, ad, banner, isDeleteDislike, listener);

    }




    @Override
    public void LoadTTExpress(@NonNull Activity activity, @NonNull String codeId, int expressViewWidth, int expressViewHeight, boolean isSplash, boolean isDeleteDislike, @NonNull ViewGroup container, @NonNull TTExpressListener listener) {
        TTAdManager ttAdManager = TTManagerHolder.get();
        if (ttAdManager != null){
            // Uses the activity itself, where TT_Banner uses the application context.
            mTTAdNative = ttAdManager.createAdNative(activity);
            // The count is fixed at 1 here, unlike the banner's caller-chosen adNum.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(640, 320)
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                    .setAdLoadType(TTAdLoadType.LOAD)//推荐使用，用于标注此次的广告请求用途为预加载（当做缓存）还是实时加载，方便后续为开发者优化相关策略
                    .setAdCount(1)
                    .build();


            mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    listener.onError(code,message);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    if (ads == null || ads.isEmpty()) {
                        // An empty or null result is reported as error code 0, and ttAd is kept.
                        listener.onError(0, "没有广告");
                        return;
                    }
                    listener.onLoad(ads.size());
                    // Only the first ad is used. An earlier express ad is destroyed first.
                    if (ttAd != null) {
                        ttAd.destroy();
                    }
                    ttAd = ads.get(0);
                    bindObListener(activity,ttAd,container ,isDeleteDislike,listener);
                }
            });

        }else {
            // No request is made without a manager, and the listener receives code 666.
            listener.onError(666,"TTVfManager is null  可能原因sdk未初始化成功");
        }

    }


    @Override
    public void expressDestroy() {
        // The null check makes repeat calls do nothing, and nulling marks that no ad is held.
        if (ttAd != null) {
            ttAd.destroy();
            ttAd = null;
        }
    }



}
