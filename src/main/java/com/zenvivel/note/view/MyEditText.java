/*
 * An edit text that keeps its own copy of the minimum line count for getMinLines, and grabs focus
 * as soon as it is inflated. It turns the back key into a "KEYCODE_BACK" broadcast instead of
 * handling it locally. Returning false from onKeyDown leaves the key event unconsumed, so it
 * continues to the rest of the view hierarchy.
 */
package com.zenvivel.note.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;

import com.zenvivel.note.R;

public class MyEditText extends CursorCompatEditText {
    /**
     * This initializer runs after the superclass constructor, so any value set during super() is
     * reset here. The setMinLines(1) call in init then sets it, overriding any minLines given in
     * XML.
     */
    private int minLines = 0;
    // default padding dimension
    private int textPadding = 0;

    public MyEditText(Context context) {
        super(context);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        Log.v("TAG", "EDIT");
        setMinLines(1);
        textPadding = (int) getResources().getDimension(R.dimen.text_padding);
    }

    @Override
    public int getMinLines() {
        return minLines;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Both focus requests run on every inflated instance, so the last one inflated tends to
        // end up holding focus.
        requestFocus();
        requestFocusFromTouch();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {     // 捕获BACK按钮事件
        // Only the back key is intercepted. Every other key goes through the normal EditText
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.v("TAG", "KEY_BACK");
            Context context = getContext();
            Intent intent = new Intent("KEYCODE_BACK");
            context.sendBroadcast(intent);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void setMinLines(int minLines) {
        this.minLines = minLines;
        super.setMinLines(minLines);
    }
}
