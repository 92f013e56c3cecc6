/*
 * Collects a guide's settings through chained setters and hands itself to GuideView; the fields
 * are package-private so GuideView reads them directly.
 */
package com.zenvivel.note.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up a guide: the view to highlight, the dimming, the shape of the hole and the hints.
 */
public class GuideBuilder {
    View targetView;
    /**
     * The opacity of the dimming, from 0 to 255 as Color.argb takes it; 150 by default.
     */
    int alpha = 150;
    int cornerRadius;
    /**
     * Grows the hole by this many pixels on each side and also sets the gap between the hole and
     * the hints.
     */
    int padding;
    boolean overlayClickable = true;
    GuideListener listener;
    final List<GuideShape> shapes = new ArrayList<>();

    public GuideBuilder setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public GuideBuilder setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public GuideBuilder setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    /**
     * A clickable overlay closes the guide on a tap; otherwise only a shape can close it.
     */
    public GuideBuilder setOverlayClickable(boolean overlayClickable) {
        this.overlayClickable = overlayClickable;
        return this;
    }

    public GuideBuilder setListener(GuideListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder addShape(GuideShape shape) {
        shapes.add(shape);
        return this;
    }

    public GuideView build() {
        // GuideView keeps this builder rather than a copy, so setter calls made after build still
        // affect a later show.
        return new GuideView(this);
    }

    public interface GuideListener {
        void onShown();

        void onDismiss();
    }
}
