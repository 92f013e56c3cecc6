/*
 * Checks InfoDao against a database emptied before each test. Helpers save a note or a checklist
 * whose single item has the given text. The tests cover reading back and searching across both
 * kinds, ordering newest first with pinned items ahead, and the recycle bin with restore and
 * permanent delete. The last test does a JSON round trip like the backup's and checks that lock,
 * pin and delete flags and item types survive it.
 */
package com.zenvivel.note.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.zenvivel.note.bean.Info;
import com.zenvivel.note.bean.Note;
import com.zenvivel.note.bean.NoteItem;
import com.zenvivel.note.bean.Task;
import com.zenvivel.note.bean.TaskItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InfoDaoTest {

    private InfoDao dao;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        NoteStorage.initPaths(context);
        dao = InfoDao.getInstance(context);
        dao.deleteAll();
    }

    private Note note(String text) {
        Note note = CommonUtils.createEmptyNote();
        // createEmptyNote starts with one item whose content is set here; the saved note's id is
        // what later lookups use.
        note.getItems().get(0).setContent(text);
        dao.saveInfo(note);
        return note;
    }

    private Task task(String text, boolean ticked) {
        Task task = CommonUtils.createEmptyTask();
        // Replaces the empty task's first item with a ticked or unticked one before saving.
        task.getItems().set(0, new TaskItem(text, ticked));
        dao.saveInfo(task);
        return task;
    }

    private List<String> ids(List<Info> infos) {
        List<String> ids = new ArrayList<>();
        for (Info info : infos) {
            ids.add(info.getId());
        }
        return ids;
    }

    @Test
    public void savesNoteAndChecklistReadsThemBackAndSearchesBoth() {
        Note note = note("买牛奶和面包");
        Task task = task("面包店取蛋糕", true);

        Note readNote = (Note) dao.getInfo(note.getId());
        assertEquals("买牛奶和面包", readNote.getItems().get(0).getContent());
        Task readTask = (Task) dao.getInfo(task.getId());
        assertEquals("面包店取蛋糕", readTask.getItems().get(0).getContent());
        assertTrue(readTask.getItems().get(0).isSelected());

        // Search covers both kinds: 牛奶 matches only the note, 蛋糕 only the task, 面包 both (2), and
        // 咖啡 neither.
        assertEquals(Collections.singletonList(note.getId()), ids(dao.queryInfos("牛奶")));
        assertEquals(Collections.singletonList(task.getId()), ids(dao.queryInfos("蛋糕")));
        assertEquals(2, dao.queryInfos("面包").size());
        assertTrue(dao.queryInfos("咖啡").isEmpty());
    }

    @Test
    public void pinnedFirstRecycleBinAndRestore() throws InterruptedException {
        // The 5 ms sleeps give the three notes distinct times, so queryInfos returns them newest
        // first.
        Note older = note("a");
        Thread.sleep(5);
        Note newer = note("b");
        Thread.sleep(5);
        Note newest = note("c");
        // A null query and an empty query both return every item not in the recycle bin.
        assertEquals(List.of(newest.getId(), newer.getId(), older.getId()), ids(dao.queryInfos(null)));

        // Pinning the oldest note puts it first, and the rest stay newest first; getTopInfos
        // returns only the pinned one.
        dao.updateTop(older.getId(), true);
        assertEquals(List.of(older.getId(), newest.getId(), newer.getId()), ids(dao.queryInfos("")));
        assertEquals(Collections.singletonList(older.getId()), ids(dao.getTopInfos()));

        // Passing false moves the note to the recycle bin, taking it out of queryInfos and into
        // getDeletedInfos; passing true below restores it.
        dao.setInfosDeleted(Collections.singletonList(newest), false);
        assertEquals(List.of(older.getId(), newer.getId()), ids(dao.queryInfos(null)));
        assertEquals(Collections.singletonList(newest.getId()), ids(dao.getDeletedInfos()));

        dao.setInfosDeleted(Collections.singletonList(newest), true);
        assertTrue(dao.getDeletedInfos().isEmpty());
        assertEquals(3, dao.queryInfos(null).size());

        // deleteInfos removes newer for good; the other two keep their pin-first order.
        dao.deleteInfos(Collections.singletonList(newer));
        assertEquals(List.of(older.getId(), newest.getId()), ids(dao.queryInfos(null)));
    }

    @Test
    public void backupJsonPutBackKeepsLockPinAndDeleteFlags() throws Exception {
        // A locked, pinned note, a trashed task and a note with an image item cover the flags and
        // item types the round trip must keep.
        Note locked = note("secret");
        dao.updateLock(locked.getId(), 0);
        dao.updateTop(locked.getId(), true);
        Task trashed = task("old", false);
        dao.setInfosDeleted(Collections.singletonList(trashed), false);
        Note image = note("pic");
        image.getItems().add(new NoteItem("content://x/1.png", 1));
        dao.saveInfo(image);

        // the backup writes getAllInfos() as JSON; the restore reads each element by its "type"
        JSONArray array = new JSONArray(CommonUtils.toJson(dao.getAllInfos()));
        dao.deleteAll();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            // A type of 273 is read as a Note, and any other value as a Task.
            Class<? extends Info> type = object.getInt("type") == 273 ? Note.class : Task.class;
            dao.insertInfo(CommonUtils.fromJson(object.toString(), type));
        }

        Info lockedBack = dao.getInfo(locked.getId());
        assertEquals(1, lockedBack.getIsLock());
        assertEquals(1, lockedBack.getIsTop());
        assertEquals(1, dao.getInfo(trashed.getId()).getIsDelete());
        // The trashed task stays out of queryInfos; the pinned note comes first, ahead of the
        // newer image note.
        assertEquals(List.of(locked.getId(), image.getId()), ids(dao.queryInfos(null)));
        // The image note's second item keeps its type of 1.
        assertEquals(1, ((Note) dao.getInfo(image.getId())).getItems().get(1).getType());
    }
}
