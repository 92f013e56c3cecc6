/*
 * Every constructor ends in init(), which has no body, so this edit text behaves exactly like
 * AppCompatEditText. MyEditText builds on it.
 */
package com.zenvivel.note.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CursorCompatEditText extends AppCompatEditText {

    public CursorCompatEditText(Context context) {
        super(context);
        init();
    }

    public CursorCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CursorCompatEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }
}
