/*
 * Edits one checklist row. A tap on the content view flips the bound TaskItem's checked state and
 * restyles the row, while Enter or emptied text tells the owning list, through the insert and
 * delete listeners, to add or remove a row. CommonUtils.isAvailable() chooses the input path: when
 * false, key events are inspected, and when true, the text watcher inspects the resulting text.
 * setTaskItem must run before any tap or setSelected call, because both read mTaskItem. Measuring
 * fills the screen width and gives the text field the space left beside the content view.
 */
package com.zenvivel.note.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenvivel.note.R;
import com.zenvivel.note.bean.TaskItem;
import com.zenvivel.note.utils.CommonUtils;
import com.zenvivel.note.utils.ScreenUtils;
import com.zenvivel.note.utils.LogUtils;

public class TaskItemLinearLayout extends LinearLayout {

    public interface OnTaskItemInsertListener {
        void onInsert(TaskItemLinearLayout linearLayout);
    }

    public interface OnTaskItemDeleteListener {
        void onDelete(TaskItemLinearLayout linearLayout);
    }

    protected static final String TAG = TaskItemLinearLayout.class.getName();

    private EditText mEditText;
    private RelativeLayout mContent;
    private OnTaskItemDeleteListener mListener;
    private OnTaskItemInsertListener mInsertListener;
    private ImageButton mCheckBtn;
    private int mMinLines;
    private TaskItem mTaskItem;

    public TaskItemLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public TaskItemLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskItemLinearLayout(Context context) {
        super(context);
    }

    public EditText getEditText() {
        return mEditText;
    }

    public int getLineHeight() {
        return mEditText.getLineHeight();
    }

    public TaskItem getTaskItem() {
        return mTaskItem;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCheckBtn = (ImageButton) findViewById(R.id.checkbox);
        mEditText = (EditText) findViewById(R.id.edittext);
        mContent = (RelativeLayout) findViewById(R.id.content);
        mContent.setOnClickListener(new OnClickListener() {

            // Toggles against the stored item state, so setTaskItem must have run first.
            @Override
            public void onClick(View v) {
                setSelected(!mTaskItem.isSelected());
            }
        });
        mEditText.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // This path acts only when CommonUtils.isAvailable() is false; the text watcher
                // below covers the true case.
                if (!CommonUtils.isAvailable()) {
                    LogUtils.logInfo(TAG, "keyCode = " + keyCode);
                    // Returning true consumes the key, so the EditText does not also handle it:
                    // Enter adds no newline, and backspace on an empty field only triggers
                    // deletion. Only ACTION_DOWN is acted on, so each press fires once.
                    if (TextUtils.isEmpty(mEditText.getText()) && keyCode == KeyEvent.KEYCODE_DEL
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (mListener != null) {
                            mListener.onDelete(TaskItemLinearLayout.this);
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (mInsertListener != null) {
                            mInsertListener.onInsert(TaskItemLinearLayout.this);
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (CommonUtils.isAvailable()) {
                    String text = s.toString();
                    // An empty field asks the owner to remove this row, whether typing or setText
                    // emptied it.
                    if (text.length() == 0) {
                        if (mListener != null) {
                            mListener.onDelete(TaskItemLinearLayout.this);
                        }
                    } else if (text.contains("\n")) {
                        // When the text starts with a space, the newline is removed without an
                        // insert.
                        if (text.startsWith(" ")) {
                            // do nothing
                        } else {
                            if (mInsertListener != null) {
                                mInsertListener.onInsert(TaskItemLinearLayout.this);
                            }
                        }
                        // Removes the newline just typed, wherever the cursor was. This edit runs
                        // the watcher again, and that pass finds no newline.
                        s.delete(text.indexOf('\n'), text.indexOf('\n') + 1);
                    } else {
                        // Drops one leading space when more text follows. The delete reruns the
                        // watcher, so "  ab" becomes " ab" and then "ab", while a lone " " stays.
                        if (text.length() > 1 && text.startsWith(" ")) {
                            s.delete(0, 1);
                        }
                    }
                }
                // The height depends on the line count, so every edit remeasures the row.
                requestLayout();
            }
        });
    }

    /**
     * Width is always the screen width; the content view is measured first and the EditText gets
     * exactly what is left, so a 1080-pixel screen with a 120-pixel content view gives a 960-pixel
     * field. When CommonUtils.isReady(), the height is the taller child. Otherwise it is line
     * count times line height with at least mMinLines lines, so 3 lines of 50 with a minimum of 2
     * give 150.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
        int contentWidth = mContent.getMeasuredWidth();
        int margin = ScreenUtils.getScreenWidth(getContext()) - contentWidth;
        int editTextWidthMeasureSpec = MeasureSpec.makeMeasureSpec(margin, MeasureSpec.EXACTLY);
        measureChild(mEditText, editTextWidthMeasureSpec, heightMeasureSpec);
        if (CommonUtils.isReady()) {
            setMeasuredDimension(ScreenUtils.getScreenWidth(getContext()),
                    Math.max(mContent.getMeasuredHeight(), mEditText.getMeasuredHeight()));
        } else {
            int lines = mEditText.getLineCount();
            setMeasuredDimension(ScreenUtils.getScreenWidth(getContext()),
                    Math.max(lines * getLineHeight(), mMinLines * getLineHeight()));
        }
    }

    /**
     * Stored for the fallback height in onMeasure as well as set on the EditText.
     */
    public void setMinLines(int minLines) {
        mMinLines = minLines;
        mEditText.setMinLines(minLines);
    }

    public void setOnTaskItemDeleteListener(OnTaskItemDeleteListener listener) {
        mListener = listener;
    }

    public void setOnTaskItemInsertListener(OnTaskItemInsertListener listener) {
        mInsertListener = listener;
    }

    /**
     * Does not call the View implementation, so only the text colour, the checkbox image and the
     * item's flag change; mTaskItem must already be set.
     */
    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            mEditText.setTextColor(getResources().getColor(R.color.task_checked_color));
            mTaskItem.setSelected(true);
            mCheckBtn.setBackgroundResource(R.drawable.checkbox_check);
        } else {
            mEditText.setTextColor(getResources().getColor(R.color.black));
            mTaskItem.setSelected(false);
            mCheckBtn.setBackgroundResource(R.drawable.checkbox_uncheck);
        }
    }

    /**
     * Setting the text runs the text watcher, so empty content fires the delete listener if one is
     * already set and CommonUtils.isAvailable() is true.
     */
    public void setTaskItem(TaskItem item) {
        this.mTaskItem = item;
        mEditText.setText(item.getContent());
        setSelected(item.isSelected());
    }
}
