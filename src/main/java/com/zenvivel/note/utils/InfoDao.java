/*
 * Stores notes and tasks as rows of an SQLite table named infos, through one shared instance built
 * on the application context. Each row keeps an id, a type code (273 for a note, 546 for a task),
 * a time, the item list as JSON in data, and isdelete, isTop, isLock and update_time columns.
 * Public methods dispatch on the type code to the note or task writer, and they read rows back
 * through cursorToInfo. Keyword search filters in memory after the rows are loaded. Every method
 * opens the writable database and closes it again before it returns, so no connection is held
 * between calls.
 */
package com.zenvivel.note.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenvivel.note.bean.Info;
import com.zenvivel.note.bean.Note;
import com.zenvivel.note.bean.NoteItem;
import com.zenvivel.note.bean.Task;
import com.zenvivel.note.bean.TaskItem;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class InfoDao {

    /**
     * Owns the database. Each method asks it for a writable database and closes that database when
     * done.
     */
    private final InfoDbHelper dbHelper;

    /**
     * This is the application context, and it is used only to show a toast when an insert fails.
     */
    private Context context;

    /**
     * Created on the first getInstance call; later calls return this same object and ignore the
     * context they pass.
     */
    private static InfoDao instance;

    private InfoDao(Context context) {
        // 初始化数据库辅助类
        dbHelper = new InfoDbHelper(context);
        this.context = context;
    }

    public static InfoDao getInstance(Context context) {
        if (instance == null) {
            synchronized (InfoDao.class) {
                // The null test is repeated inside the lock because another thread may have
                // created the instance while this one waited.
                if (instance == null) {
                    // 因为context有可能是Activity上下文，这里需要全局上下文
                    instance = new InfoDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    // 从Cursor中创建Info对象（273 为 Note，546 为 Task）
    private Info cursorToInfo(Cursor cursor) {
        // Columns are looked up by name, so the query must return all of them; every caller here
        // selects with *.
        String id = cursor.getString(cursor.getColumnIndex("id"));
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        int isDelete = cursor.getInt(cursor.getColumnIndex("isdelete"));
        long time = cursor.getLong(cursor.getColumnIndex("time"));
        String json = cursor.getString(cursor.getColumnIndex("data"));

        int isTop = cursor.getInt(cursor.getColumnIndex("isTop"));
        int isLock = cursor.getInt(cursor.getColumnIndex("isLock"));

        // For any type code other than 273 or 546, info stays null and the setters below throw.
        // The list readers catch this per row and skip that row, and getInfo returns null.
        Info info = null;
        if (type == 273) {
            info = new Note();
            ((Note) info).setItems(CommonUtils.<List<NoteItem>>fromJson(json, new TypeToken<List<NoteItem>>() {}.getType()));
        } else if (type == 546) {
            info = new Task();
            ((Task) info).setItems(CommonUtils.<List<TaskItem>>fromJson(json, new TypeToken<List<TaskItem>>() {}.getType()));
        }


        info.setId(id);
        info.setType(type);
        info.setTime(time);
        info.setIsDelete(isDelete);

        info.setIsTop(isTop);
        info.setIsLock(isLock);
        return info;
    }

    /**
     * Writes the note exactly as given: its id, time and flags are used as they are, with no id
     * generation or new timestamp. update_time is left unset here. insertInfo uses this path.
     */
    private void insertNote(Note note) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {

            ContentValues values = new ContentValues();
            values.put("id", note.getId());
            values.put("type", note.getType());
            values.put("time", note.getTime());
            values.put("data", CommonUtils.toJson(note.getItems()));
            values.put("isdelete", note.getIsDelete());
            values.put("isTop", note.getIsTop());
            values.put("isLock", note.getIsLock());


            db.insert("infos", null, values);


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }


    /**
     * Same as insertNote for a task.
     */
    private void insertTask(Task task) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {

            ContentValues values = new ContentValues();
            values.put("id", task.getId());
            values.put("type", task.getType());
            values.put("time", task.getTime());
            values.put("data", CommonUtils.toJson(task.getItems()));
            values.put("isdelete", task.getIsDelete());
            values.put("isTop", task.getIsTop());
            values.put("isLock", task.getIsLock());


            db.insert("infos", null, values);


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    // 保存或者更新片段 Note
    public interface SaveCallback {
        /**
         * Receives the saved note's id, including an id generated just now for a new note. It runs
         * on the calling thread, before the database is closed.
         */
        void onSaved(String infoId);
    }

    private void saveNote(Note note, SaveCallback callback) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {

            ContentValues values = new ContentValues();
            values.put("id", note.getId());
            values.put("type", note.getType());
            values.put("time", note.getTime());
            values.put("data", CommonUtils.toJson(note.getItems()));
            // isdelete is forced to 0, so saving a note that was flagged as deleted restores it to
            // the main list.
            values.put("isdelete", 0);
            values.put("update_time", System.currentTimeMillis());

            // time is replaced with the current time for new and existing notes alike, overriding
            // the value put above. An edited note therefore moves to the front of the time
            // ordering.
            note.setTime(System.currentTimeMillis());
            values.put("time", note.getTime());


            // A null id means the note was never stored. The generated UUID is set on the note
            // object, so a later save of the same object updates the row instead of inserting a
            // second one.
            if (note.getId() == null) {
                LogUtils.logInfo("AppUtils", "new note");
                note.setId(CommonUtils.generateUuid());
                values.put("id", note.getId());

                long insert = db.insert("infos", null, values);
                // A result of -1 means the row was not written. A toast reports this, but the
                // callback still runs with the new id.
                if (insert == -1) {
                    Toast.makeText(context, "save error", Toast.LENGTH_SHORT).show();
                }

            } else {
                // isTop and isLock are not among the values, so an update leaves the stored flags
                // as they were.
                db.update("infos", values, "id = ?", new String[]{note.getId()});
            }
            if (callback != null) {
                callback.onSaved(note.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }


    // 保存或者更新片段 Task
    private void saveTask(Task task) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {

            ContentValues values = new ContentValues();
            values.put("id", task.getId());
            values.put("type", task.getType());
            values.put("time", task.getTime());
            values.put("data", CommonUtils.toJson(task.getItems()));
            values.put("isdelete", 0);
            values.put("update_time", System.currentTimeMillis());


            // Unlike saveNote, time is reset only for a new task. Editing an existing task keeps
            // its original time and its place in the time ordering, while update_time still moves
            // to now.
            if (task.getId() == null) {

                task.setId(CommonUtils.generateUuid());
                task.setTime(System.currentTimeMillis());
                values.put("id", task.getId());
                values.put("time", task.getTime());

                long insert = db.insert("infos", null, values);
                if (insert == -1) {
                    Toast.makeText(context, "save error", Toast.LENGTH_SHORT).show();
                }


            } else {
                db.update("infos", values, "id = ?", new String[]{task.getId()});
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }

    }


    // 从数据库中删除Info项
    public void deleteInfo(String id) {
        // Removes the row for good, unlike setInfosDeleted; an id with no matching row deletes
        // nothing.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("infos", "id = ?", new String[]{id});
        db.close();
    }


    //批量删除给定的Info
    public void deleteInfos(List<Info> infos){
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Each info gets its own delete, with no enclosing transaction, so every delete commits on
        // its own. A failure is logged and the loop moves on to the rest.
        for (int i = 0; i < infos.size(); i++) {
            try {
                db.delete("infos", "id = ?", new String[]{infos.get(i).getId()});
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        db.close();
    }

    //清空表
    public void deleteAll() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Removes every row, whatever its flags.
        db.execSQL("delete from infos");
        db.close();
    }

    // 设置Info的删除标记：isDeleted 为 false 时标记为删除，为 true 时取消标记
    public void setInfosDeleted(List<Info> needDels, boolean isDeleted) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Example: isDeleted false stores 1, which moves the rows into getDeletedInfos and out of
        // queryInfos; true stores 0, which brings them back.
        int isDel = 0;
        if (!isDeleted) {
            isDel = 1;
        }
        for (int i = 0; i < needDels.size(); i++) {
            try {
                db.execSQL("update infos set isdelete=? where id=? ", new String[]{String.valueOf(isDel), needDels.get(i).getId()});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        db.close();
    }


    public List<Info> getDeletedInfos() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        List<Info> infos = new ArrayList<>();
        // Returns only rows flagged as deleted, newest time first. A row that cursorToInfo cannot
        // build is logged and skipped, so the rest still load.
        Cursor cursor = db.rawQuery("select * from infos where isdelete=1 order by time desc", null);
        while (cursor.moveToNext()) {
            try {
                Info info = cursorToInfo(cursor);
                infos.add(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        db.close();
        return infos;
    }

    public List<Info> getAllInfos() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        List<Info> infos = new ArrayList<>();
        // Returns all rows, whether flagged or not, newest time first.
        Cursor cursor = db.rawQuery("select * from infos order by time desc", null);
        while (cursor.moveToNext()) {
            try {
                Info info = cursorToInfo(cursor);
                infos.add(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        db.close();
        return infos;
    }



    public List<Info> queryInfos(String keyword) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        List<Info> infos = new ArrayList<>();
        // 优先显示置顶项（按更新时间降序），其余按时间降序排列
        String query = "SELECT * FROM infos WHERE isdelete = 0 ORDER BY isTop DESC, CASE WHEN isTop = 1 THEN update_time ELSE time END DESC";
        Cursor cursor = db.rawQuery(query, null);
        while (cursor.moveToNext()) {
            try {
                Info info = cursorToInfo(cursor);
                infos.add(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        db.close();
        // The keyword filter runs on the already sorted list and keeps its order. A null or empty
        // keyword returns every row not flagged as deleted.
        if (TextUtils.isEmpty(keyword)) {
            return infos;
        } else {
            return filterByContent(keyword, infos);
        }
    }

    public List<Info> getTopInfos() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        List<Info> infos = new ArrayList<>();
        // Returns pinned rows that are not flagged as deleted, ordered by time rather than by
        // update_time as queryInfos orders them.
        Cursor cursor = db.rawQuery("select * from infos where isTop=1 and isdelete = 0 order by time desc", null);
        while (cursor.moveToNext()) {
            try {
                Info info = cursorToInfo(cursor);
                infos.add(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        db.close();
        return infos;
    }

    public Info getInfo(String infoId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Info info = null;
        Cursor cursor = null;
        try {
            // When no row has this id, moveToFirst finds nothing and reading the columns throws.
            // The exception is caught, so the method returns null.
            cursor = db.rawQuery("select * from infos where id=?", new String[]{infoId});
            cursor.moveToFirst();
            info = cursorToInfo(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return info;
    }

    public void updateLock(String infoId, int isLock){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Stores the opposite of the value passed: 0 stores 1, and any other value stores 0.
            // update_time is also refreshed, which moves a pinned item up in queryInfos.
            db.execSQL("update infos SET isLock = ?, update_time = ? where id=? ",
                    new String[]{String.valueOf(isLock == 0 ? 1 : 0), String.valueOf(System.currentTimeMillis()), infoId});
            db.close();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateTop(String infoId, boolean isTop){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Pinning or unpinning refreshes update_time, so a newly pinned item sorts first among
            // the pinned items in queryInfos.
            db.execSQL("update infos SET isTop = ?, update_time = ? where id=? ",
                    new String[]{String.valueOf(isTop ? 1 : 0), String.valueOf(System.currentTimeMillis()), infoId});
            db.close();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateTopInfos(List<Info> needTops, boolean top) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Each info gets its own update and its own timestamp, and a failure on one is logged
        // without stopping the others.
        for (int i = 0; i < needTops.size(); i++) {
            try {
                db.execSQL("update infos set isTop=?, update_time = ? where id=? ",
                        new String[]{String.valueOf(top ? 1 : 0), String.valueOf(System.currentTimeMillis()), needTops.get(i).getId()});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        db.close();
    }


    public void insertInfo(Info info) {
        // Any type code other than 273 or 546 is ignored. The cast follows the code, so a 273 info
        // must be a Note and a 546 info a Task, or the cast throws.
        if (info.getType() == 273) {
            insertNote((Note) info);
        } else if (info.getType() == 546) {
            insertTask((Task) info);
        }
    }

    // 保存或者更新片段
    public void saveInfo(Info info) {
        if (info.getType() == 273) {
            // No callback is passed, so the id of a new note is seen only through the note object
            // itself.
            saveNote((Note) info, null);
        } else if (info.getType() == 546) {
            saveTask((Task) info);
        }
    }

    // 保存或者更新片段，Note 保存后回调其 id
    public void saveInfoWithCallback(Info info, SaveCallback callback) {
        // The callback goes only to the note path; saving a task never invokes it.
        if (info.getType() == 273) {
            saveNote((Note) info, callback);
        } else if (info.getType() == 546) {
            saveTask((Task) info);
        }
    }

    /**
     * Keeps an info when any text item (type 0) with non-empty content contains the keyword.
     * Matching is case-sensitive, and the break adds each info at most once. A task is kept when
     * any of its rows contains the keyword.
     */
    public List<Info> filterByContent(String content, List<Info> infos) {
        List<Info> newInfos = new ArrayList<>();

        for (int i = 0; i < infos.size(); i++) {
            // Task rows are matched on their content alone, without the item-type check that
            // applies to note items below.
            if (infos.get(i) instanceof Task) {
                for (TaskItem taskItem : ((Task) infos.get(i)).getItems()) {
                    if (!TextUtils.isEmpty(taskItem.getContent()) && taskItem.getContent().contains(content)) {
                        newInfos.add(infos.get(i));
                        break;
                    }
                }
                continue;
            }
            // Any info that is not a Task is cast to Note.
            Note note = (Note) infos.get(i);
            if (note == null || note.getItems() == null)
                continue;

            ArrayList<NoteItem> noteItems = (ArrayList) note.getItems();
            for (int j = 0; j < noteItems.size(); j++) {
                NoteItem noteItem = noteItems.get(j);
                if (TextUtils.isEmpty(noteItem.getContent()) || noteItem.getType() != 0)
                    continue;

                if (noteItem.getContent().contains(content)) {
                    newInfos.add(infos.get(i));
                    break;
                }
            }
        }

        // The input order is kept, so results from queryInfos still list pinned items first.
        return newInfos;
    }

}
