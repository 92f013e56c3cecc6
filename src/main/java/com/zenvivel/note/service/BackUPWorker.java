/*
 * Runs one of four background jobs, chosen by the integer "type" in the work input: automatic
 * backup, manual backup, restore, or saving an image as PNG. A backup dumps every row from InfoDao
 * as JSON into json/backjson.json under NoteStorage.hiddenDocumentsDir. It then zips that whole
 * directory with ZipUtils.zip and deletes the dump. A restore unzips a chosen archive over the
 * same directory, reads the dump back and replaces the table's rows. The JSON file is the hand-off
 * between the two paths, so its relative location must stay the same in both.
 */
package com.zenvivel.note.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zenvivel.note.bean.Info;
import com.zenvivel.note.bean.Note;
import com.zenvivel.note.bean.Task;
import com.zenvivel.note.utils.BitmapUtils;
import com.zenvivel.note.utils.CommonUtils;
import com.zenvivel.note.utils.InfoDao;
import com.zenvivel.note.utils.NoteStorage;
import com.zenvivel.note.utils.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackUPWorker extends Worker {
    /**
     * Codes that callers place under the "type" input key to pick a branch in doWork.
     */
    public static int TYPE_SAVE_IMAGE=0;
    public static int TYPE_AUTO_BACKUP=1;
    public static int TYPE_MANUAL_BACKUP=2;
    public static int TYPE_RESTORE=3;
    public BackUPWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    @NonNull
    public Result doWork() {
        try {
            // A missing "type" yields -1, which matches no branch, so the work falls through and
            // reports success without doing anything.
            int type=getInputData().getInt("type",-1);
            if(type==TYPE_AUTO_BACKUP||type==TYPE_MANUAL_BACKUP)
            {
                InfoDao infoDao=InfoDao.getInstance(getApplicationContext());
                List<Info> infoList=infoDao.getAllInfos();
                // With no rows, neither a dump nor an archive is written, yet the result is still
                // success.
                if(infoList.size()>0)
                {
                    String json= CommonUtils.toJson(infoList);
                    String rootPath= NoteStorage.hiddenDocumentsDir;
                    // The dump is written inside the directory being zipped so that the archive
                    // carries it; restore looks for it at this same relative path.
                    File jsonFile=new File(rootPath+File.separator+"json"+File.separator+"backjson.json");
                    if(!jsonFile.exists())
                    {
                        jsonFile.getParentFile().mkdirs();
                        jsonFile.createNewFile();
                    }
                    OutputStream outputStream = new FileOutputStream(jsonFile);
                    outputStream.write(json.getBytes());
                    outputStream.close();

                    if(type==TYPE_AUTO_BACKUP)
                    {
                        // The archive path is formed by appending ".backup" to the root path
                        // string with no separator. Auto backups always reuse this one file name,
                        // so each run overwrites the previous archive.
                        File zipFile=new File(rootPath+".backup"+File.separator+"auto"+File.separator+"auto_back.zip");
                        if(!zipFile.exists())
                        {
                            zipFile.getParentFile().mkdirs();
                            zipFile.createNewFile();
                        }
                        ZipUtils.zip(rootPath, zipFile);
                    }
                    else {
                        // Manual archives are stamped down to the second with the pattern shown,
                        // so each one keeps its own file unless two run within the same second.
                        String now = (new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(Calendar.getInstance().getTime()));//现在时间

                        String name="manual_back_"+now+".zip";
                        File zipFile=new File(rootPath+".backup"+File.separator+"manual"+File.separator+name);
                        if(!zipFile.exists())
                        {
                            zipFile.getParentFile().mkdirs();
                            zipFile.createNewFile();
                        }
                        ZipUtils.zip(rootPath, zipFile);
                    }
                    // Deleting the dump after zipping keeps it out of the live directory; it only
                    // needs to exist inside the archive.
                    if(jsonFile.exists())
                    {
                        jsonFile.delete();
                    }
                }
            }
            else if(type==TYPE_RESTORE)
            {
                String hiddenDir=NoteStorage.hiddenDocumentsDir;
                // Extraction writes over same-named files in hiddenDocumentsDir; an unzip failure
                // escapes to the outer handler and becomes a failure result.
                ZipUtils.unzip(getInputData().getString("filePath"), hiddenDir);
                String jsonPath=hiddenDir+ File.separator+"json"+File.separator+"backjson.json";
                File jsonFile=new File(jsonPath);

                // A dump that cannot be read or parsed makes the work report failure.
                try {
                    // If the archive held no dump, the database is untouched, no refresh is
                    // broadcast and the work still succeeds.
                    if(jsonFile.exists())
                    {
                        InfoDao infoDao=InfoDao.getInstance(getApplicationContext());
                        FileInputStream inputStream=new FileInputStream(jsonFile);
                        byte[] buffer=new byte[inputStream.available()];
                        inputStream.read(buffer);
                        inputStream.close();
                        String json=new String(buffer);
                        JSONArray jsonArray=new JSONArray(json);
                        // Existing rows are cleared only once the JSON has parsed.
                        infoDao.deleteAll();
                        Info info;
                        for(int i=0;i<jsonArray.length();i++)
                        {
                            // A bad element is logged and skipped, so one unreadable record does
                            // not stop the remaining ones from being restored.
                            try {
                                JSONObject jsonObject=jsonArray.getJSONObject(i);
                                info=null;
                                int infoType=jsonObject.getInt("type");
                                // The numeric type field picks the bean class: 273 decodes as
                                // Note, 546 as Task, and any other value leaves info null when it
                                // reaches insertInfo.
                                if(infoType==273)
                                    info=CommonUtils.fromJson(jsonObject.toString(),Note.class);
                                else if(infoType==546)
                                    info=CommonUtils.fromJson(jsonObject.toString(),Task.class);

                                infoDao.insertInfo(info);
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        // Broadcasts "note_main_refresh" only after every insert, so receivers
                        // reload from the fully rebuilt table.
                        Intent intent=new Intent("note_main_refresh");
                        getApplicationContext().sendBroadcast(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return Result.failure();
                }

            }else if(type==TYPE_SAVE_IMAGE)
            {
                // Reads the destination path from "filePath" and the source image from "uri"; a
                // false result from saveBitmapAsPng becomes a failed result.
                String picPath=getInputData().getString("filePath");
                String source=getInputData().getString("uri");
                if(!BitmapUtils.saveBitmapAsPng(getApplicationContext(),Uri.parse(source),picPath))
                    return Result.failure();
            }

            return Result.success();
        } catch (Exception e) {
            e.printStackTrace();
            return Result.failure();
        }
    }
}
