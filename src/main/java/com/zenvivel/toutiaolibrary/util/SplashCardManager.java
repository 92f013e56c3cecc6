/*
 * Hands a splash ad's view from the splash screen to the next activity as a corner card. The
 * splash side stores the ad and its view with setCSJSplashInfo. The next screen sets a callback
 * with init, then calls showInnerActivitySplashCard. That call moves the view into the screen's
 * content, reports start, and reports close once the card detaches.
 */
package com.zenvivel.toutiaolibrary.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

/**
 * Keeps the splash ad last shown on the splash screen, so the next screen can carry it on as a
 * small card in its corner. A kept ad is shown once.
 */
public class SplashCardManager {
    private static SplashCardManager instance;
    private CSJSplashAd splashAd;
    private View splashView;
    private SplashCardManagerCallback callback;

    public static synchronized SplashCardManager getInstance() {
        if (instance == null) {
            instance = new SplashCardManager();
        }
        return instance;
    }

    public void setCSJSplashInfo(CSJSplashAd splashAd, View splashView) {
        this.splashAd = splashAd;
        this.splashView = splashView;
    }

    public void init(SplashCardManagerCallback callback) {
        this.callback = callback;
    }

    public boolean canShowInnerActivityCard() {
        return splashAd != null && splashView != null;
    }

    public void showInnerActivitySplashCard(Activity activity) {
        if (!canShowInnerActivityCard()) return;
        View card = splashView;
        // The callback is captured now, so a later init does not change who hears this card's
        // close.
        final SplashCardManagerCallback cb = callback;
        // The fields are cleared before the view moves, so any later call, even one made from the
        // callbacks, finds nothing to show.
        splashAd = null;
        splashView = null;
        // A view can have only one parent, and adding it while it is still in the splash layout
        // would throw.
        if (card.getParent() instanceof ViewGroup) {
            ((ViewGroup) card.getParent()).removeView(card);
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The card is one third of the screen width with a 9:16 shape: 1080 px wide gives a 360 ×
        // 640 card pinned bottom-end.
        int width = activity.getResources().getDisplayMetrics().widthPixels / 3;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width * 16 / 9,
                Gravity.BOTTOM | Gravity.END);
        card.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (cb != null) cb.onClose();
            }
        });
        content.addView(card, params);
        if (cb != null) cb.onStart();
    }

    public interface SplashCardManagerCallback {
        void onClose();

        void onStart();
    }
}
