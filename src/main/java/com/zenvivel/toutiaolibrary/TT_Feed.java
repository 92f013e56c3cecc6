/*
 * Loads a list of feed ads through the TTVfNative SDK and hands them to the caller wrapped as
 * TT_FeedBean objects. LoadTTFeed checks the tag and the manager, then builds a slot for adCount
 * ads with 640x320 images. The list callback refills the shared tt_feedBeans list before passing
 * it to the listener.
 */
package com.zenvivel.toutiaolibrary;

import android.content.Context;

import api.bean.API_TT_FeedBean;
import api.ttfeed.Feed_API_TT;

import com.bykv.vk.openvk.TTVfManager;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfObject;
import com.bykv.vk.openvk.VfSlot;
import com.zenvivel.toutiaolibrary.bean.TT_FeedBean;

import java.util.ArrayList;
import java.util.List;

public class TT_Feed extends Feed_API_TT {
    private TTVfNative mTTAdNative;
    /**
     * The same list instance is cleared and refilled on each successful load, so a list kept from
     * an earlier onFeedLoad changes with the next one.
     */
    private ArrayList<API_TT_FeedBean> tt_feedBeans = new ArrayList<>();

    @Override
    public void LoadTTFeed(Context activity, String tag, String codeId, int adCount, int width, boolean isWifi, final TTFeedListener listener) {
        if (tag == null || tag.trim().equals("")) {
            return;
        }

        TTVfManager ttAdManager = TTManagerHolder.get();
        if (ttAdManager == null) {
            listener.onError(666, "TTVfManager is null  " + "可能原因sdk未初始化成功");
            return;
        }

        mTTAdNative = ttAdManager.createVfNative(activity.getApplicationContext());

        VfSlot adSlot = new VfSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(adCount)
                .build();
        // A width of 1 switches the slot to download type 1; width has no other use here.
        if (width == 1) {
            adSlot.setDownloadType(1);
        }

        mTTAdNative.loadVfList(adSlot, new TTVfNative.VfListListener() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onVfListLoad(List<TTVfObject> ads) {
                // An empty or null result is reported as error 0, unlike the interaction loader,
                // which returns silently.
                if (ads == null || ads.isEmpty()) {
                    listener.onError(0, "没有广告");
                    return;
                }
                tt_feedBeans.clear();
                for (int i = 0; i < ads.size(); i++) {
                    TT_FeedBean tt_feedBean = new TT_FeedBean(ads.get(i));
                    tt_feedBeans.add(tt_feedBean);
                }
                listener.onFeedLoad(tt_feedBeans);
            }
        });
    }
}
