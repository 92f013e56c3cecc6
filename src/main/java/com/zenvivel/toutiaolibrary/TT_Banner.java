/*
 * Loads a banner express ad through the ad SDK and places it in the caller's container.
 * loadTTBanner builds an AdSlot from the caller's size and count and requests banner ads. On load,
 * the first ad replaces any held ttAd, gets interaction callbacks and is rendered. The rendered
 * view then replaces the container's children. A dislike callback on ttAd hides the container;
 * when isDeleteDislike is set, it also destroys the ad. expressDestroy releases ttAd, and calling
 * it with nothing held does nothing.
 */
package com.zenvivel.toutiaolibrary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import api.banner.Banner_API_TT;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class TT_Banner extends Banner_API_TT {
    /**
     * Recreated on each loadTTBanner call from the shared SDK manager.
     */
    private TTAdNative mTTAdNative;
    /**
     * The ad currently held. It is replaced on each non-empty load and set to null by
     * expressDestroy.
     */
    private TTNativeExpressAd ttAd;


    /**
     * The container becomes visible before rendering, but the ad view is added only in
     * onRenderSuccess. After a render failure, the container therefore keeps its previous
     * children.
     */
    private void bindObListener(Context context, final TTNativeExpressAd ad, final ViewGroup banner, boolean isDeleteDislike, TTBannerListener listener) {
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
                // Clearing first makes a reloaded banner replace the earlier view instead of
                // stacking under it.
                banner.removeAllViews();
                banner.addView(view);
            }
        });


        ad.render();
        // The cast needs a FragmentActivity. loadTTBanner passes its own FragmentActivity, so the
        // cast holds on that path.
        bindDislike((FragmentActivity) context, banner, isDeleteDislike, listener);

    }

    /**
     * Reads the field ttAd rather than a passed ad, so it must run after ttAd is assigned. If ttAd
     * is null, no dislike callback is registered.
     */
    public void bindDislike(final FragmentActivity activity, ViewGroup banner ,boolean isDeleteDislike,
                            TTBannerListener listener) {
        if (ttAd != null){
            ttAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                    //不喜欢弹窗展示时的回调
                    if(isDeleteDislike){
                        // With isDeleteDislike set, the banner is removed and the ad destroyed as
                        // soon as the dialog opens, before any reason is picked.
                        // listener.onDislike fires in both cases.
                        banner.removeAllViews();
                        banner.setVisibility(View.GONE);//用户处理不喜欢按钮，并移除广告view
                        if (ttAd.getDislikeDialog(activity).isShow()) {
                            ttAd.getDislikeDialog(activity).resetDislikeStatus();
                        }
                        // Leaves ttAd null. The later onSelected callback touches only the
                        // container.
                        expressDestroy();
                    }

                    listener.onDislike();
                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    //用户选择不喜欢原因时的回调
                    banner.removeAllViews();
                    // Picking a reason hides the banner whether or not isDeleteDislike is set. The
                    // ad object stays alive.
                    banner.setVisibility(View.GONE);
                }

                @Override
                public void onCancel() {
                    //调用了ttDislikeDialog的onCancel()后，回调本方法
                }
            });
        }

    }

    @Override
    public void expressDestroy(){
        // The null check makes repeated calls harmless, and nulling lets a later load start fresh.
        if (ttAd != null) {
            ttAd.destroy();
            ttAd = null;
        }
    }


    @Override
    public void loadTTBanner(@NonNull FragmentActivity context, @NonNull ViewGroup container, @NonNull String codeId, int expressViewWidth, int expressViewHeight, int adNum, int expressTimeout, boolean isDeleteDislike, @NonNull TTBannerListener listener) {
        TTAdManager ttAdManager = TTManagerHolder.get();
        if (ttAdManager != null){
            // The loader gets the application context here, while TT_Express passes the activity.
            mTTAdNative = ttAdManager.createAdNative(context.getApplicationContext());
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(640, 320)
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight) //期望模板广告view的size,单位dp
                    .setAdLoadType(TTAdLoadType.LOAD)//推荐使用，用于标注此次的广告请求用途为预加载（当做缓存）还是实时加载，方便后续为开发者优化相关策略
                    .setAdCount(adNum)
                    .build();

            mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    listener.onError(code,message);

                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    if (list == null || list.isEmpty()) {
                        // A null or empty list is reported as error code 0 rather than as
                        // onLoad(0). ttAd stays untouched.
                        listener.onError(0, "没有广告");
                        return;
                    }
                    listener.onLoad(list.size());
                    // Only the first ad is bound even if adNum asks for more. An earlier banner ad
                    // is destroyed first.
                    if (ttAd != null) {
                        ttAd.destroy();
                    }
                    ttAd = list.get(0);
                    bindObListener(context,ttAd,container ,isDeleteDislike,listener);
                }
            });
        }else {
            // With no manager from TTManagerHolder, no request is made and the listener gets code
            // 666.
            listener.onError(666,"TTVfManager is null  可能原因sdk未初始化成功");
        }
    }
}
