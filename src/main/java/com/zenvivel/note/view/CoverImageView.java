/*
 * An image view that, while in delete mode, dims its drawn image with a translucent black layer on
 * top. Toggling the mode redraws the view.
 */
package com.zenvivel.note.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CoverImageView extends AppCompatImageView {
    private boolean deleteMode;

    public CoverImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (deleteMode) {
            // darken the image with a translucent black layer
            canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(), 0x4D,
                    Canvas.ALL_SAVE_FLAG);
            // The layer is filled solid black, and restore then composites it at alpha 0x4D, which
            // is 77 of 255, roughly 30 percent.
            canvas.drawColor(Color.BLACK);
            canvas.restore();
        }
    }

    public void setDeleteMode(boolean mode) {
        // Returning early when the mode is unchanged avoids a needless redraw.
        if (deleteMode == mode) {
            return;
        }
        deleteMode = mode;
        invalidate();
    }

    public CoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverImageView(Context context) {
        super(context);
    }
}
