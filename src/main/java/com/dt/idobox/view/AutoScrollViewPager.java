/*
 * Runs a repeating main-thread task that advances the pager one page per interval while
 * auto-scroll is on. It also swaps ViewPager's internal Scroller by reflection, so page animations
 * last scrollDurationFactor times as long. startAutoScroll arms the task, and detaching from the
 * window stops it, so a reattached view stays still until it is started again.
 */
package com.dt.idobox.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * 自动轮播的ViewPager：每隔interval翻到下一页，cycle时最后一页之后回到第一页；
 * 翻页动画时长按scrollDurationFactor放大
 */
public class AutoScrollViewPager extends ViewPager {
    private long mInterval = 1500;
    private boolean mCycle = true;
    private boolean mAutoScroll;
    private double mScrollDurationFactor = 1.0;
    /**
     * Bound to the main looper, so the task changes the view on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            if (mAutoScroll) {
                // Rescheduled only while the flag holds; once it is cleared, the loop stops after
                // the current page.
                mHandler.postDelayed(this, mInterval);
            }
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScroller();
    }

    // 第一次翻页在delayTimeInMills之后
    public void startAutoScroll(int delayTimeInMills) {
        mAutoScroll = true;
        // Removes any pending run, so repeated calls do not schedule two loops.
        mHandler.removeCallbacks(mScrollTask);
        mHandler.postDelayed(mScrollTask, delayTimeInMills);
    }

    public void setCycle(boolean cycle) {
        mCycle = cycle;
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }

    public void setScrollDurationFactor(double factor) {
        mScrollDurationFactor = factor;
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With no adapter or a single page, nothing scrolls, but the loop keeps ticking and
        // resumes once more pages appear.
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        // For example, with 3 pages and the pager on page 2, next is 3. With cycle on it jumps to
        // 0 without animation; with cycle off it stays on the last page.
        if (next >= count) {
            if (mCycle) {
                setCurrentItem(0, false);
            }
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mAutoScroll = false;
        mHandler.removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }

    // ViewPager的翻页时长写死在其私有的Scroller中，换成按系数放大时长的Scroller
    private void setScroller() {
        try {
            // Relies on ViewPager's private field names. If they differ, the exception is logged
            // and the default durations stay.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scrollerField.set(this, new Scroller(getContext(), (Interpolator) interpolatorField.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // The factor is read on each scroll, so the setter takes effect at once. For
                    // example, a 250 ms scroll with factor 2.0 lasts 500 ms, and fractions are
                    // truncated.
                    super.startScroll(startX, startY, dx, dy, (int) (duration * mScrollDurationFactor));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
