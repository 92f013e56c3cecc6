/*
 * Requests a reward video ad and shows it as soon as its video is cached. LoadTTReward builds the
 * request. When the ad arrives, the load callback stores it in mttRewardVideoAd, reports onLoaded,
 * and attaches interaction and download listeners. The no-argument cache callback then shows the
 * stored ad in the activity given to LoadTTReward. That depends on the load callback having stored
 * the ad first. Interaction events are forwarded to the caller's TTRewardListener. The fields
 * isLoading and mHasShowDownloadActive are shared state updated from these callbacks.
 */
package com.zenvivel.toutiaolibrary;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import api.reward.Reward_API_TT;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class TT_RewardVideo extends Reward_API_TT {
    private TTAdNative mTTAdNative;
    /**
     * Set when the ad loads and cleared to null once the reward is verified.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Becomes true once a download reports progress and goes back to false when the download turns
     * idle.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Set true when the ad loads, and false on a load error, on caching, and on reward
     * verification.
     */
    private boolean isLoading = false;

    @Override
    public void LoadTTReward(@NonNull Activity context, @NonNull String codeId, @NonNull String UserID, int orientation, @NonNull TTRewardListener listener) {
        TTAdManager ttAdManager = TTManagerHolder.get();
        if (ttAdManager == null) {
            listener.onError(666, "TTVfManager is null  可能原因sdk未初始化成功");
            return;
        }

        // A new loader is created for each request, using the application context.
        mTTAdNative = ttAdManager.createAdNative(context.getApplicationContext());
        // The express size is fixed at 500x500. The user ID and orientation come straight from the
        // caller.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setUserID(UserID)
                .setExpressViewAcceptedSize(500, 500)
                .setOrientation(orientation)
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                isLoading = false;
                listener.onError(code, message);
            }

            @Override
            public void onRewardVideoCached() {
                Log.e("Reward", "rewardVideoAd video cached");
                isLoading = false;
                // Showing starts right away on caching and uses the mttRewardVideoAd stored by
                // onRewardVideoAdLoad; if that callback had not run, this field would still be
                // null.
                mttRewardVideoAd.showRewardVideoAd(context);
            }

            // This overload takes the ad as a parameter but does nothing; showing is driven only
            // by the no-argument version above.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {

            }

            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
                isLoading = true;
                mttRewardVideoAd = ad;
                listener.onLoaded();
                // Every interaction callback except onRewardArrived and onRewardVerify is passed
                // straight to the caller's listener.
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        listener.onShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        listener.onVideoBarClick();
                    }

                    @Override
                    public void onAdClose() {
                        listener.onClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        listener.onVideoComplete();
                    }

                    @Override
                    public void onSkippedVideo() {
                        listener.onSkippedVideo();
                    }

                    @Override
                    public void onVideoError() {
                        // Playback errors go through the same onError as load errors, with code
                        // 400.
                        listener.onError(400, "onVideoError");
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // Only the verification flag, amount and name are forwarded; errorCode and
                        // errorMsg are dropped, and the stored ad is released.
                        isLoading = false;
                        listener.onRewardVerify(rewardVerify, rewardAmount, rewardName);
                        mttRewardVideoAd = null;
                    }

                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // The flag changes only on the first progress report, so repeated reports
                        // during one download leave it true.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });

            }
        });
    }


}
