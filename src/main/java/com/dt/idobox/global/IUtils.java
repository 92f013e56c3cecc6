/*
 * Static helpers that fill the global Constants (screen width, server URL, box directory), compare
 * installed versions, and clean up downloaded packages. initBoxDir must run before
 * clearCacheDownloadAPK, which scans the apk folder under IBOXDIR and asks DownloadService which
 * files still belong to a download record.
 */
package com.dt.idobox.global;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.dt.idobox.download.DownloadService;
import com.zenvivel.note.account.AccountModel;

import java.io.File;

public class IUtils {

    // 记录屏幕宽度
    public static void initScreenSize(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        Constants.SCREEN_WIDTH = dm.widthPixels;
    }

    // 工具箱服务与订单服务是同一服务，地址取同一设置；文件目录放在应用的外部文件目录下
    public static void initBoxServerUrlVersion(Context context) {
        Constants.BOX_SERVER_URL = AccountModel.serviceUrl();
        initBoxDir(context);
    }

    public static void initBoxDir(Context context) {
        // This returns null when external storage is unavailable, and the internal files directory
        // is used instead, so IBOXDIR is always set after this call.
        File dir = context.getExternalFilesDir("ibox");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "ibox");
        }
        Constants.IBOXDIR = dir.getAbsolutePath();
    }

    // 已安装且服务端版本号更高时为有更新
    public static boolean isNewUpdate(Context context, String pkg, int versionCode) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
            // For example, installed version 5 against server version 6 gives true. A package that
            // is not installed gives false, so only updates count, not new installs.
            return info.versionCode < versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // 删除下载目录中不再有下载记录的安装包
    public static void clearCacheDownloadAPK() {
        // listFiles returns null when the folder is missing or unreadable, and the method then
        // ends early.
        File[] files = new File(Constants.IBOXDIR, "apk").listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Until DownloadService has built its manager, every file counts as unrecorded and is
            // deleted.
            if (!DownloadService.isRecordedFile(file.getAbsolutePath())) {
                file.delete();
            }
        }
    }
}
