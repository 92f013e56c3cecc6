/*
 * Package helpers used around downloaded archives: checking whether an app is installed, checking
 * whether an archive parses, and launching the system installer.
 */
package com.dt.idobox.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class PackageUtils {

    public static boolean isAppInstalled(Context context, String pkg) {
        try {
            // Flag 0 only asks whether the package exists; NameNotFoundException means it is not
            // installed.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // 能解析出包信息的才是完整的安装包
    public static boolean checkApkValidity(Context context, String path) {
        try {
            // A truncated or corrupt archive yields null, so a partial download is rejected.
            return context.getPackageManager().getPackageArchiveInfo(path, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    // 打开系统安装界面，安装完成后由安装器提供打开入口
    public static void installAppAndRunAfterInstall(Context context, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N, file URIs may not be passed to other apps. A content URI is used
            // instead, from the FileProvider whose authority is the package name plus
            // .fileprovider, and read permission is granted for it.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
