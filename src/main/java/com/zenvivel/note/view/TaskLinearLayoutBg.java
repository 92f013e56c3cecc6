/*
 * Paints a ruled-paper background behind its children: a solid fill, two vertical margin lines at
 * x positions taken from dimensions, and horizontal rules. The rules follow each child's bottom
 * when CommonUtils.isReady(); otherwise they repeat every mRowHeight, which is taken from the
 * first child's measured height. The view is made at least as tall as the screen is wide.
 */
package com.zenvivel.note.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvivel.note.R;
import com.zenvivel.note.utils.CommonUtils;
import com.zenvivel.note.utils.ScreenUtils;

public class TaskLinearLayoutBg extends LinearLayout {

    private Paint mPaint;
    private float mLeftMarginX;
    private float mRightMarginX;
    private float mTopoffset;
    private int mRowHeight;
    private int mBackgroundColor;
    private int mHorizontalLineColor;
    private int mVerticalLineColor;

    public TaskLinearLayoutBg(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public TaskLinearLayoutBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public TaskLinearLayoutBg(Context context) {
        super(context);
        initResources();
    }

    private void initResources() {
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setAntiAlias(true);
        Resources res = getResources();
        mLeftMarginX = res.getDimension(R.dimen.title_and_content_padding_left);
        mRightMarginX = res.getDimension(R.dimen.title_and_content_padding_left2);
        mTopoffset = res.getDimension(R.dimen.edittext_top_padding);
        mBackgroundColor = res.getColor(R.color.content_background_color);
        mHorizontalLineColor = res.getColor(R.color.horizontal_line_color);
        mVerticalLineColor = res.getColor(R.color.vertical_line_color);
    }

    /**
     * Children are drawn after onDraw, so the fill and rules painted here stay behind them.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Draw background
        canvas.drawColor(mBackgroundColor);

        // Draw vertical line
        mPaint.setColor(mVerticalLineColor);
        canvas.drawLine(mLeftMarginX, 0, mLeftMarginX, getHeight(), mPaint);
        canvas.drawLine(mRightMarginX, 0, mRightMarginX, getHeight(), mPaint);

        // Draw horizontal line
        mPaint.setColor(mHorizontalLineColor);
        if (CommonUtils.isReady()) {
            int count = getChildCount();
            // Stops before the last child, so the rules only separate rows: three children give
            // two lines.
            for (int i = 0; i < count - 1; i++) {
                canvas.drawLine(0, getChildAt(i).getBottom(), getWidth(), getChildAt(i).getBottom(), mPaint);
            }
        } else {
            // Draws getHeight() lines mRowHeight apart, starting one row down, and lines past the
            // bottom are clipped: a row height of 60 and a view height of 1200 put twenty inside.
            // With mRowHeight 0 every line lands on y=0.
            int off = mRowHeight;
            for (int i = 0; i < getHeight(); i++) {
                canvas.drawLine(0, off, getWidth(), off, mPaint);
                off += mRowHeight;
            }
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRowHeight = ((ImageView) getChildAt(0)).getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The first child's height is known once it is measured, not at inflation.
        mRowHeight = getChildAt(0).getMeasuredHeight();
        // The height becomes at least the screen width, so a measured 600 on a 1080-wide screen
        // becomes 1080.
        setMeasuredDimension(getMeasuredWidth(), Math.max(getMeasuredHeight(), ScreenUtils.getScreenWidth(getContext())));
    }
}
