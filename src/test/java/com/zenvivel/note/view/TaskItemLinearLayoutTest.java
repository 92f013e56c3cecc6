/*
 * Checks under Robolectric what syncContentsToTask does with a newline typed into the middle of a
 * checklist row. The newline must be removed and the row must keep abcd, while one new row and one
 * new TaskItem are added.
 */
package com.zenvivel.note.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;

import com.zenvivel.note.R;
import com.zenvivel.note.bean.Task;
import com.zenvivel.note.bean.TaskItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskItemLinearLayoutTest {

    @Test
    public void enterInTheMiddleKeepsTheTextAndAddsOneRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As the checklist screen's layout has it: the list with one row inside.
        LineSeparatorTaskLinearLayout list = new LineSeparatorTaskLinearLayout(activity);
        list.addView(LayoutInflater.from(activity).inflate(R.layout.layout_task_item, list, false));
        // Called by hand because the list is built in code, so inflation never calls
        // onFinishInflate here.
        list.onFinishInflate();
        activity.setContentView(list);
        Task task = new Task();
        List<TaskItem> items = new ArrayList<>();
        items.add(new TaskItem("abcd", false));
        task.setItems(items);
        list.setTask(task);

        TaskItemLinearLayout row = (TaskItemLinearLayout) list.getChildAt(0);
        // Inserting at index 2 gives ab, a newline and cd in the row's editor before the sync.
        row.getEditText().getText().insert(2, "\n");
        list.syncContentsToTask();

        assertEquals(2, list.getChildCount());
        assertEquals(2, task.getItems().size());
        assertEquals("abcd", task.getItems().get(0).getContent());
        // The first row's editor and its TaskItem must both still read abcd, so the text after the
        // cursor is not moved into the new row.
        assertEquals("abcd", row.getEditText().getText().toString());
    }
}
