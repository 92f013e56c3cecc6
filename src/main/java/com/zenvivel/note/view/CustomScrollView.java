/*
 * Feeds every touch event to a GestureDetector whose down, scroll and tap callbacks dismiss any
 * open popup. A single tap is reported to the listener as a zero-distance scroll at the current
 * scrollY. The first onDraw sends one (0,0,0,0) scroll so the listener gets an initial position
 * before any real movement. After inflation, the child with id note_item_container is cast to
 * LineSeparatorNoteLinearLayout and installed as the listener.
 */
package com.zenvivel.note.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.zenvivel.note.R;
import com.zenvivel.note.utils.DialogUtils;

/**
 * ScrollView that reports scroll changes and single taps to a listener.
 */
public class CustomScrollView extends ScrollView {

    GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            DialogUtils.dismissPopupWindow();
            // The detector's return values are ignored in onTouchEvent. Every event still goes on
            // to ScrollView's own handling.
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            DialogUtils.dismissPopupWindow();
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            DialogUtils.dismissPopupWindow();
            if (scrollListener != null) {
                scrollListener.onScroll(CustomScrollView.this, 0, getScrollY(), 0, getScrollY());
            }
            return true;
        }
    });
    /**
     * Cleared after the first draw, so the initial (0,0,0,0) notice is sent only once per view.
     */
    private boolean initialScrollPending = true;
    private OnScrollListener scrollListener;
    private LineSeparatorNoteLinearLayout noteLayout;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This replaces ScrollView.onDraw without calling it, so nothing is drawn here beyond what
        // the children draw.
        if (initialScrollPending) {
            if (scrollListener != null) {
                scrollListener.onScroll(CustomScrollView.this, 0, 0, 0, 0);
            }
            initialScrollPending = false;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        noteLayout = (LineSeparatorNoteLinearLayout) findViewById(R.id.note_item_container);
        setOnScrollListener(noteLayout);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass hook is skipped only when the last child's bottom lines up exactly with
        // the viewport bottom. For example, with a bottom of 2000, a height of 800 and scrollY
        // 1200, the difference is 0, so it is skipped. The listener below is still told about
        // every change.
        if (getChildAt(getChildCount() - 1).getBottom() - (getHeight() + getScrollY()) != 0) {
            super.onScrollChanged(l, t, oldl, oldt);
        }
        if (scrollListener != null) {
            scrollListener.onScroll(CustomScrollView.this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
        return super.onTouchEvent(motionEvent);
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    interface OnScrollListener {
        void onScroll(ScrollView scrollView, int l, int t, int oldl, int oldt);
    }
}
