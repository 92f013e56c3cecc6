/*
 * Draws a guide overlay. show builds a Mask over the window's decor view, measures the target
 * once, adds each shape's hint placed against the hole and attaches the mask, and dismiss detaches
 * it. The builder's settings are read at show time and while drawing, and a non-null mask marks
 * the guide as shown.
 */
package com.zenvivel.note.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Dims the whole window but for a rounded hole around the target view, and shows the hints
 * below the hole (above it when the hole is in the lower half).
 */
public class GuideView {
    private final GuideBuilder builder;
    private ViewGroup parent;
    private Mask mask;

    GuideView(GuideBuilder builder) {
        this.builder = builder;
    }

    public void show(Activity activity) {
        parent = (ViewGroup) activity.getWindow().getDecorView();
        // The hole is measured only here; a target not yet laid out has zero size, which leaves a
        // hole of just the padding around its top-left corner.
        mask = new Mask(activity, holeOf(builder.targetView));
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (GuideShape shape : builder.shapes) {
            View hint = shape.getView(inflater);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            RectF hole = mask.hole;
            if (hole == null) {
                // Without a target the whole window is dimmed and the hints are centred.
                params.gravity = Gravity.CENTER;
            } else if (hole.centerY() < parent.getHeight() / 2f) {
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                params.topMargin = (int) hole.bottom + builder.padding;
            } else {
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                params.bottomMargin = parent.getHeight() - (int) hole.top + builder.padding;
            }
            mask.addView(hint, params);
        }
        if (builder.overlayClickable) {
            mask.setOnClickListener(v -> dismiss());
        } else {
            // Takes the touches, so nothing under the guide reacts.
            mask.setClickable(true);
        }
        parent.addView(mask, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) builder.listener.onShown();
    }

    public void dismiss() {
        // The early return makes a second dismiss harmless, so onDismiss fires once per show.
        if (mask == null) return;
        parent.removeView(mask);
        mask = null;
        if (builder.listener != null) builder.listener.onDismiss();
    }

    private RectF holeOf(View target) {
        if (target == null) return null;
        int[] at = new int[2];
        // Window coordinates match the decor view, which fills the window, so the hole needs no
        // offset.
        target.getLocationInWindow(at);
        int pad = builder.padding;
        return new RectF(at[0] - pad, at[1] - pad,
                at[0] + target.getWidth() + pad, at[1] + target.getHeight() + pad);
    }

    private class Mask extends FrameLayout {
        final RectF hole;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        Mask(Context context, RectF hole) {
            super(context);
            this.hole = hole;
            // FrameLayout skips onDraw unless this flag is cleared.
            setWillNotDraw(false);
            paint.setColor(Color.argb(builder.alpha, 0, 0, 0));
            // With even-odd filling, the rounded rectangle inside the full rectangle is covered
            // twice and left unfilled, which makes the hole.
            path.setFillType(Path.FillType.EVEN_ODD);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (hole != null) {
                path.addRoundRect(hole, builder.cornerRadius, builder.cornerRadius, Path.Direction.CW);
            }
            canvas.drawPath(path, paint);
        }
    }
}
