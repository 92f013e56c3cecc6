/*
 * Holds the app's external storage paths in static fields and moves files from older locations
 * into a hidden folder under the public Documents directory. initPaths must run first, because
 * every path starts out null and migrateOldFiles builds File objects from them. Migration needs
 * storage permission and handles five sources one after another. Each source is copied and then
 * deleted, but only when it exists and holds at least one entry. A failure is logged and the next
 * source is still tried.
 */
package com.zenvivel.note.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Description ：文件存储路径
 */

public class NoteStorage {

    /**
     * All null until initPaths runs.
     */
    public static String externalRootDir;
    public static String hiddenRootDir;
    public static String hiddenDocumentsDir;
    public static String documentsDir;

    public static String hiddenRecordDir;
    public static String musicRecordDir;
    public static String documentsRootDir;

    public static void migrateOldFiles(Context context) {
        // Without permission, nothing is moved and nothing is logged.
        if(!StoragePermissionHelper.hasStoragePermission(context)) {
            return;
        }
        File originFile = new File(hiddenRootDir);
        File newFile = new File(hiddenDocumentsDir);
        if(originFile.exists()) {
            File[] listFiles = originFile.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                // Delete runs only after copy returns, so an IOException from copy leaves the old
                // folder in place. The same holds for every step below.
                try {
                    FileUtils.copy(originFile.getPath(), newFile.getPath());
                    FileUtils.delete(originFile);
                    Log.e("aaaaaa", "copy originFile success1");
                } catch (IOException e) {
                    Log.e("aaaaaa", "copy originFile fail1");
                }
            }
        }
        // The suffix is appended to the path string. With package name p, the backup is the
        // sibling folder .p.backup, not a child of .p.
        File originBackupFile = new File(hiddenRootDir + ".backup");
        File newBackupFile = new File(hiddenDocumentsDir + ".backup");
        if(originBackupFile.exists()) {
            File[] listBackupFiles = originBackupFile.listFiles();
            if (listBackupFiles != null && listBackupFiles.length > 0) {
                try {
                    FileUtils.copy(originBackupFile.getPath(), newBackupFile.getPath());
                    FileUtils.delete(originBackupFile);
                    Log.e("aaaaaa", "copy originBackupFile success");
                } catch (IOException e) {
                    Log.e("aaaaaa", "copy originBackupFile fail", e);
                }
            }
        }  else {
            Log.e("aaaaaa", "不存在旧文件");
        }
        // The visible Documents folder goes to the same hidden target as the first step, through
        // the newFile object still set from above.
        originFile = new File(documentsDir);
        if (originFile.exists()) {
            File[] listFiles = originFile.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                try {
                    FileUtils.copy(originFile.getPath(), newFile.getPath());
                    FileUtils.delete(originFile);
                    Log.e("aaaaaa", "copy originFile2 success");
                } catch (IOException e) {
                    Log.e("aaaaaa", "copy originFile2 fail");
                }
            }
        }
        // Its backup sibling goes to the same hidden backup target as the second step.
        originFile = new File(documentsDir + ".backup");
        if (originFile.exists()) {
            File[] listFiles = originFile.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                try {
                    FileUtils.copy(originFile.getPath(), newBackupFile.getPath());
                    FileUtils.delete(originFile);
                    Log.e("aaaaaa", "copy originBackupFile2 success");
                } catch (IOException e) {
                    Log.e("aaaaaa", "copy originBackupFile2 fail", e);
                }
            }
        } else {
            Log.e("aaaaaa", "不存在旧文件");
        }
        // Pictures move from Documents/p/notepics to the hidden Documents/.p/notepics; newFile is
        // reassigned here for that target.
        originFile = new File(documentsRootDir + File.separator + context.getPackageName() + "/notepics");
        newFile = new File(documentsRootDir + File.separator + "." + context.getPackageName() + "/notepics");
        if (originFile.exists()) {
            File[] listFiles = originFile.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                try {
                    FileUtils.copy(originFile.getPath(), newFile.getPath());
                    FileUtils.delete(originFile);
                    Log.e("aaaaaa", "copy originPicFile success");
                } catch (IOException e) {
                    Log.e("aaaaaa", "copy originPicFile fail1");
                }
            }
        } else {
            Log.e("aaaaaa", "不存在旧图片文件");
        }
    }

    /**
     * With package name p, the paths are: hidden root at storage root/.p, documentsDir at
     * Documents/p and hiddenDocumentsDir at Documents/.p. Both record dirs end in .p/noterecords,
     * one under the storage root and one under Music.
     */
    public static void initPaths(Context context) {
        hiddenRootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "." +
                context.getApplicationContext().getPackageName();
        documentsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() +
                File.separator + context.getPackageName();
        hiddenDocumentsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() +
                File.separator + "." + context.getPackageName();

        externalRootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        documentsRootDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
        hiddenRecordDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/."
                + context.getPackageName() + "/noterecords";
        musicRecordDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/."
                + context.getPackageName() + "/noterecords";
    }
}
