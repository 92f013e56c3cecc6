/*
 * Exercises the checklist editor against the real database. openStoredTask saves a Task with the
 * given items, opens TaskActivity with its id, and idles so the rows get laid out. row and
 * rowCount read the children of the editor's LineSeparatorTaskLinearLayout, one row per item. The
 * tests tick, add and clear rows, then leave through the full pause, stop and destroy sequence
 * before reading back what the database holds. A checklist left with one blank row is deleted
 * rather than saved, and the share menu sends plain text with a mark per item.
 */
package com.zenvivel.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zenvivel.note.R;
import com.zenvivel.note.bean.Task;
import com.zenvivel.note.bean.TaskItem;
import com.zenvivel.note.utils.InfoDao;
import com.zenvivel.note.view.LineSeparatorTaskLinearLayout;
import com.zenvivel.note.view.TaskItemLinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {
    private Application app;
    private InfoDao dao;

    @Before
    public void setUp() {
        // ScreenTestSupport.start returns the application whose database the DAO uses.
        app = ScreenTestSupport.start();
        dao = InfoDao.getInstance(app);
    }

    private ActivityController<TaskActivity> openStoredTask(TaskItem... items) {
        Task task = new Task();
        List<TaskItem> list = new ArrayList<>();
        for (TaskItem item : items) {
            list.add(item);
        }
        task.setItems(list);
        dao.saveInfo(task);
        ActivityController<TaskActivity> controller = Robolectric.buildActivity(TaskActivity.class,
                new Intent(app, TaskActivity.class).putExtra("id", task.getId())).setup();
        // Lets queued layout work run; the first test relies on this to see a non-zero row width.
        ScreenTestSupport.idle();
        return controller;
    }

    private static TaskItemLinearLayout row(TaskActivity activity, int index) {
        LineSeparatorTaskLinearLayout rows = activity.findViewById(R.id.line_separator_task_edit);
        return (TaskItemLinearLayout) rows.getChildAt(index);
    }

    private static int rowCount(TaskActivity activity) {
        return ((LineSeparatorTaskLinearLayout) activity.findViewById(R.id.line_separator_task_edit)).getChildCount();
    }

    @Test
    public void tickedAddedAndEmptiedRowsAreSavedOnLeaving() {
        ActivityController<TaskActivity> controller = openStoredTask(new TaskItem("牛奶", false), new TaskItem("面包", false));
        TaskActivity activity = controller.get();
        String id = activity.getIntent().getStringExtra("id");
        assertTrue(row(activity, 0).getEditText().getWidth() > 0);

        // Clicking row 0's content area ticks it; the saved item is checked as selected later.
        row(activity, 0).findViewById(R.id.content).performClick();
        // A trailing newline in the last row adds a new row below it, so 2 rows become 3.
        row(activity, 1).getEditText().append("\n");
        assertEquals(3, rowCount(activity));
        row(activity, 2).getEditText().setText("鸡蛋");
        row(activity, 2).getEditText().append("\n");
        assertEquals(4, rowCount(activity));
        // Emptying the newest row removes it, taking 4 rows back to 3.
        row(activity, 3).getEditText().setText("");
        assertEquals(3, rowCount(activity));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Runs the lifecycle through to destroy; after that the edits are expected in the
        // database.
        controller.pause().stop().destroy();

        List<TaskItem> saved = ((Task) dao.getInfo(id)).getItems();
        assertEquals(3, saved.size());
        assertEquals("牛奶", saved.get(0).getContent());
        assertTrue(saved.get(0).isSelected());
        assertEquals("面包", saved.get(1).getContent());
        assertFalse(saved.get(1).isSelected());
        assertEquals("鸡蛋", saved.get(2).getContent());
        // Leaving also sends the refresh notice that ScreenTestSupport detects.
        assertTrue(ScreenTestSupport.refreshSent(app));
    }

    @Test
    public void storedChecklistLeftWithOneBlankRowIsDeleted() {
        ActivityController<TaskActivity> controller = openStoredTask(new TaskItem("牛奶", false));
        String id = controller.get().getIntent().getStringExtra("id");
        // A single space counts as blank. The only row is left empty, so the stored task is
        // removed on destroy.
        row(controller.get(), 0).getEditText().setText(" ");
        controller.pause().stop().destroy();

        assertNull(dao.getInfo(id));
    }

    @Test
    public void checklistIsSharedAsTextWithAMarkPerItem() {
        TaskActivity activity = openStoredTask(new TaskItem("牛奶", true), new TaskItem("面包", false)).get();
        shadowOf(activity).clickMenuItem(R.id.action_send_to);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Expected text is the work_list title, then ● for a ticked item and ○ for an unticked
        // one, each on its own line, then the copy_footer string.
        assertEquals(app.getString(R.string.work_list) + "\n●牛奶\n○面包\n" + app.getString(R.string.copy_footer),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
