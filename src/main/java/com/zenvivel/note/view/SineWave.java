package com.zenvivel.note.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a sine curve and redraws itself about once a second from a background thread started in
 * each constructor and ended by stop(). Amplitude, phase, frequency and the touch point are
 * static, so setWave or a touch on any instance changes every instance.
 */
public class SineWave extends View implements Runnable {

	private Paint paint = null;
	private final Thread thread = new Thread(this);

	private int viewHeight = 0;
	private int viewWidth = 0;

	private static float amplitude;
	private static float phase;
	private static float frequency;

	private boolean touched = false;

	private static float touchX = -1;
	private static float touchY = -1;


	public SineWave(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		thread.start();
	}

	public SineWave(Context context) {
		super(context);
		paint = new Paint();
		thread.start();
	}


	public void setWave(float amplitude, float frequency, float phase) {
		SineWave.frequency = frequency;
		SineWave.amplitude = amplitude;
		SineWave.phase = phase;
	}

	// Ends the redraw thread.
	public void stop() {
		thread.interrupt();
	}

	public void setTouchPoint(float x, float y) {
		touchX = x;
		touchY = y;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.WHITE);

		viewHeight = this.getHeight();
		viewWidth = this.getWidth();

		paint.setAntiAlias(true);  // set anti alias so it smooths

		paint.setColor(Color.parseColor("#49dab2"));

		// Caps the peak at half the height so the curve stays inside the view. Because amplitude
		// is static, the capped value is kept for later draws.
		amplitude = amplitude * 2 > viewHeight ? viewHeight / 2 : amplitude;

		paint.setAlpha(200);
		paint.setStrokeWidth(2);

		float midY = viewHeight / 2;

		// Joins x = i to x = i + 1, so the last point drawn is at viewWidth - 1. Phase is in
		// degrees and frequency is whole cycles across the width. For example, a frequency of 5 on
		// a 500 px view gives one cycle per 100 px.
		for (int i = 0; i < viewWidth - 1; i++) {
			canvas.drawLine(i, midY - amplitude
							* (float) Math.sin(phase * 2 * 3.1415927f / 360 + frequency * 2 * Math.PI * i / viewWidth),
					i + 1, midY - amplitude
							* (float) Math.sin(phase * 2 * 3.1415927f / 360 + frequency * 2 * Math.PI * (i + 1) / viewWidth), paint);
			float y = midY - amplitude
					* (float) Math.sin(phase * 2 * 3.1415927f / 360 + frequency * 2 * Math.PI * i / viewWidth);
			// Counts a hit when the last touch lies within 2.5 px of the curve point on both axes.
			if (touchY >= y - 2.5f && touchY <= y + 2.5f && touchX >= i - 2.5f && touchX <= i + 2.5f)
				touched = true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		setTouchPoint(event.getX(), event.getY());
		return super.onTouchEvent(event);
	}

	@Override
	public void run() {
		// Update motion here
		while (!Thread.currentThread().isInterrupted()) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Restores the interrupt flag so the loop condition sees it and ends after one
				// more redraw.
				Thread.currentThread().interrupt();
			}
			postInvalidate();
		}
	}
}
