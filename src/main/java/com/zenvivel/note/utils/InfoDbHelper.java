/*
 * Opens the SQLite database "infos" at schema version 3. Its single infos table stores every note
 * or task as an id, a type, timestamps, JSON data and three integer flags. A fresh install gets
 * the full version-3 table plus one seeded note. Older installs are brought forward by onUpgrade,
 * which adds the columns that later versions introduced.
 */
package com.zenvivel.note.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvivel.note.R;
import com.zenvivel.note.bean.Note;
import com.zenvivel.note.bean.NoteItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InfoDbHelper extends SQLiteOpenHelper {
    private Context context;
    public InfoDbHelper(Context context) {
        super(context,"infos",null,3);
        this.context =context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the text primary key, so a second row with the same id is rejected; time and
        // update_time use "long" as their declared type name.
        String sql_table= "create table "+ "infos"
                +"( "+ "id" +" "+"text"+" primary key, "
                +"type"+" "+"integer"+", "
                +"time"+" long,"
                +"update_time"+" long,"
                +" data"+" "+"text,"
                +"isdelete"+" "+"integer default 0,"
                +"isTop"+" "+"integer default 0,"
                +"isLock"+" "+"integer default 0)";
        db.execSQL(sql_table);

        ///开始 创建初始数据
        Note info;
        // The seeded note gets a fresh UUID and one item holding the default note text string.
        info=new Note();
        info.setId(CommonUtils.generateUuid());
        info.setTime(System.currentTimeMillis());
        List<NoteItem> items=new ArrayList<>();
        items.add(new NoteItem(context.getString(R.string.note_notep_default_content),0));
        // Also creates the notepics folder under documentsRootDir, inside a hidden folder named
        // after the package, if it is missing.
        File dir=new File(NoteStorage.documentsRootDir+ File.separator+"."+context.getPackageName()+"/"+ "notepics");
        if(!dir.exists())
        {
            dir.mkdirs();
        }

        info.setItems(items);

        ContentValues values = new ContentValues();
        values.put("type", info.getType());
        // Only the items list is serialized into data; type, id and time go into their own
        // columns.
        values.put("data", CommonUtils.toJson(info.getItems()));
        values.put("id", info.getId());
        values.put("time", info.getTime());
        values.put("isdelete",0);
        values.put("update_time", System.currentTimeMillis());
        db.insert("infos",null,values);
        ///结束 创建初始数据
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each branch adds exactly the columns missing between the two versions. Going from 1 to 2
        // adds isdelete; 2 to 3 adds isTop, isLock and update_time; 1 to 3 adds all four. Any
        // other pair changes nothing.
        if(newVersion==2&&oldVersion==1)
            db.execSQL("ALTER TABLE "+"infos"+" ADD COLUMN "+" isdelete "+"integer default 0  ");
        else if(newVersion==3&&oldVersion==2)
        {
            db.execSQL("ALTER TABLE "+"infos"+" ADD COLUMN "+" isTop "+"integer default 0  ");
            db.execSQL("ALTER TABLE "+"infos"+" ADD COLUMN "+" isLock "+"integer default 0  ");
            db.execSQL("ALTER TABLE "+"infos"+" ADD COLUMN "+" update_time "+"long");
        }else if(newVersion==3&&oldVersion==1)
        {
            db.execSQL("ALTER TABLE "+"infos"+" ADD COLUMN "+" isdelete "+"integer default 0  ");
            db.execSQL("ALTER TABLE "+"infos"+" ADD COLUMN "+" isTop "+"integer default 0  ");
            db.execSQL("ALTER TABLE "+"infos"+" ADD COLUMN "+" isLock "+"integer default 0  ");
            db.execSQL("ALTER TABLE "+"infos"+" ADD COLUMN "+" update_time "+"long");
        }
    }
}
