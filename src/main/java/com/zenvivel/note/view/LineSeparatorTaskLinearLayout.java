package com.zenvivel.note.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zenvivel.note.R;
import com.zenvivel.note.bean.Task;
import com.zenvivel.note.bean.TaskItem;
import com.zenvivel.note.utils.CommonUtils;
import com.zenvivel.note.utils.ScreenUtils;

import java.util.List;

/**
 * Shows a Task's items as a vertical list of TaskItemLinearLayout rows, keeping child index i
 * matched to items index i. Rows call back on insert and delete, and the item list and child views
 * are updated at the same index. Before each update every row is reset to one minimum line, and
 * after it the last row is stretched so the list fills the screen. onDraw paints a background, two
 * vertical margin lines, and either a separator under each row or evenly spaced ruled lines,
 * depending on CommonUtils.isReady().
 */
public class LineSeparatorTaskLinearLayout extends LinearLayout implements TaskItemLinearLayout.OnTaskItemDeleteListener, TaskItemLinearLayout.OnTaskItemInsertListener {
    private int backgroundColor;
    private float leftMargin;
    private int lineColor;
    /**
     * The first child's line height, cached in onFinishInflate. It is used for the screen-fill sum
     * and for the ruled-line spacing.
     */
    private int lineSpacing;
    private Paint linePaint;
    private int marginLineColor;
    private float reservedHeight;
    private float rightMargin;
    private Task task;

    public LineSeparatorTaskLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        // This delegates to the two-argument constructor, so defStyle is not used.
        this(context, attrs);
    }

    public LineSeparatorTaskLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public LineSeparatorTaskLinearLayout(Context context) {
        super(context);
        initResources();
    }

    /**
     * The list entry and the view are inserted at the same index to keep them aligned. All rows
     * drop to one line first, so only the last row ends up stretched once the posted update runs.
     */
    private void addItemAt(TaskItem taskItem, int index) {
        task.getItems().add(index, taskItem);
        // reset min lines for all item
        for (int i = 0; i < getChildCount(); i++) {
            TaskItemLinearLayout layout = (TaskItemLinearLayout) getChildAt(i);
            layout.setMinLines(1);
        }
        TaskItemLinearLayout newItem = inflateItemView(taskItem, index);
        post(new Runnable() {
            @Override
            public void run() {
                updateLastItemMinLines();
            }
        });
        newItem.requestFocus();
    }

    private TaskItemLinearLayout inflateItemView(TaskItem taskItem, int index) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        TaskItemLinearLayout taskItemLayout = (TaskItemLinearLayout) inflater.inflate(R.layout.layout_task_item, this, false);
        taskItemLayout.setTaskItem(taskItem);
        taskItemLayout.setOnTaskItemDeleteListener(this);
        taskItemLayout.setOnTaskItemInsertListener(this);
        // An index of -1 appends the row at the end.
        if (index == -1) {
            addView(taskItemLayout);
        } else {
            addView(taskItemLayout, index);
        }
        return taskItemLayout;
    }

    private void updateLastItemMinLines() {
        TaskItemLinearLayout lastItem = (TaskItemLinearLayout) getChildAt(getChildCount() - 1);
        // Available space is the screen height minus the reserved height minus one lineSpacing per
        // row. For example, 1920 - 400 - 4*60 = 1280, and with a line height of 64 that gives
        // 1280/64 + 1 = 21 minimum lines. If the result is 0 or less, the last row keeps its
        // current minimum lines.
        float availableHeight = ScreenUtils.getScreenHeight(getContext()) - reservedHeight - getChildCount() * lineSpacing;
        if (availableHeight > 0) {
            lastItem.setMinLines((int) (availableHeight / lastItem.getEditText().getLineHeight()) + 1);
        }
    }

    private void initResources() {
        linePaint = new Paint();
        linePaint.setColor(Color.BLACK);
        linePaint.setAntiAlias(true);
        Resources res = getResources();
        leftMargin = res.getDimension(R.dimen.margin_left);
        rightMargin = res.getDimension(R.dimen.margin_right);
        reservedHeight = res.getDimension(R.dimen.reserved_height);
        backgroundColor = res.getColor(R.color.white);
        lineColor = res.getColor(R.color.blue_gray_300);
        marginLineColor = res.getColor(R.color.red);
    }

    private void removeItem(TaskItem taskItem) {
        // The item's list index is reused as the view index, which holds only while the list and
        // children stay aligned.
        int i = task.getItems().indexOf(taskItem);
        task.getItems().remove(i);
        // reset min lines for all item
        for (int j = 0; j < getChildCount(); j++) {
            TaskItemLinearLayout layout = (TaskItemLinearLayout) getChildAt(j);
            layout.setMinLines(1);
        }
        removeViewAt(i);
        // Focus moves to the row above, unless the first row was removed.
        if (i != 0) {
            this.getChildAt(i - 1).requestFocus();
        }
        post(new Runnable() {
            @Override
            public void run() {
                updateLastItemMinLines();
            }
        });
    }

    @Override
    public void onInsert(TaskItemLinearLayout taskItemLayout) {
        TaskItem currItem = taskItemLayout.getTaskItem();
        if (CommonUtils.isAvailable()) {
            // A new row is added only after a non-empty row, right below it. Its initial content
            // is " " or "" depending on CommonUtils.isAvailable().
            if (!TextUtils.isEmpty(taskItemLayout.getEditText().getText().toString())) {
                this.addItemAt(new TaskItem(" ", false), this.task.getItems().indexOf(currItem) + 1);
            }
        } else {
            if (!TextUtils.isEmpty(taskItemLayout.getEditText().getText().toString())) {
                this.addItemAt(new TaskItem("", false), this.task.getItems().indexOf(currItem) + 1);
            }
        }
    }

    @Override
    public void onDelete(TaskItemLinearLayout taskItemLayout) {
        TaskItem currItem = taskItemLayout.getTaskItem();
        // The last remaining item is never removed, so the list keeps at least one row.
        if (this.task.getItems().size() > 1) {
            this.removeItem(currItem);
        }
    }

    /**
     * Text edits live only in the rows' EditTexts until this copies each row's text into its
     * TaskItem.
     */
    public void syncContentsToTask() {
        for (int i = 0; i < this.getChildCount(); i++) {
            TaskItemLinearLayout layout = (TaskItemLinearLayout) this.getChildAt(i);
            layout.getTaskItem().setContent(layout.getEditText().getText().toString());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);

        linePaint.setColor(marginLineColor);
        //添加左右边距线
        canvas.drawLine(leftMargin, 0, leftMargin, getHeight(), linePaint);
        canvas.drawLine(rightMargin, 0, rightMargin, getHeight(), linePaint);
        //添加分割线

        linePaint.setColor(lineColor);
        // In this branch, a separator is drawn at the bottom of every row except the last. The
        // other branch draws horizontal lines every lineSpacing pixels, starting at y =
        // lineSpacing.
        if (CommonUtils.isReady()) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount - 1; i++) {
                canvas.drawLine(0,
                        getChildAt(i).getBottom(),
                        getWidth(),
                        getChildAt(i).getBottom(),
                        linePaint);
            }
        } else {
            int currBottom = lineSpacing;
            for (int i = 0; i < getHeight(); i++) {
                canvas.drawLine(0, currBottom, getWidth(), currBottom, linePaint);
                currBottom += lineSpacing;
            }
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // cache lineSpacing
        TaskItemLinearLayout oneChild = (TaskItemLinearLayout) getChildAt(0);
        lineSpacing = oneChild.getLineHeight();
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is raised to at least the screen width. For example, content 900 high on a
        // 1080-wide screen measures 1080.
        setMeasuredDimension(getMeasuredWidth(), Math.max(getMeasuredHeight(), ScreenUtils.getScreenWidth(getContext())));
    }

    public void setTask(Task task) {
        // Any existing rows are removed first. Each item is then inflated at its own index, and
        // the last row is stretched once they are all added.
        this.removeAllViews();
        this.task = task;
        List<TaskItem> items = task.getItems();
        for (int i = 0; i < items.size(); i++) {
            TaskItem taskItem = items.get(i);
            inflateItemView(taskItem, i);
        }
        updateLastItemMinLines();
    }
}
