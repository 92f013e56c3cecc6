/*
 * Holds the most recent samples in a fixed array that addSample fills and then shifts. onDraw
 * turns each sample into a bar whose height follows its absolute value.
 */
package com.zenvivel.note.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Scrolling amplitude view of the recorder: each addSample appends one 16-bit sample at the right
 * edge and the older ones move left; one vertical bar per sample, centred on the middle line.
 */
public class WaveView extends View {

    private static final int MAX_SAMPLES = 120;

    private final short[] samples = new short[MAX_SAMPLES];
    private int count = 0;
    private final Paint paint = new Paint();

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
    }

    public void addSample(short sample) {
        if (count < MAX_SAMPLES) {
            samples[count++] = sample;
        } else {
            // Once the array is full, the oldest sample drops off the left and the new one takes
            // the last slot.
            System.arraycopy(samples, 1, samples, 0, MAX_SAMPLES - 1);
            samples[MAX_SAMPLES - 1] = sample;
        }
        // invalidate must be called from the UI thread, so addSample must be too.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float mid = getHeight() / 2f;
        float step = getWidth() / (float) MAX_SAMPLES;
        paint.setStrokeWidth(Math.max(1f, step / 2));
        canvas.drawLine(0, mid, getWidth(), mid, paint);
        // The newest sample sits at the right edge.
        float x = getWidth() - (count - 0.5f) * step;
        // For example, a width of 600 gives a step of 5. With 120 samples the first bar is at 2.5
        // and the last at 597.5; with 10 samples the first is at 552.5.
        for (int i = 0; i < count; i++) {
            // The short is widened to int before abs, so -32768 gives 32768 and a full-height bar.
            float half = Math.abs(samples[i]) / 32768f * mid;
            canvas.drawLine(x, mid - half, x, mid + half, paint);
            x += step;
        }
    }
}
