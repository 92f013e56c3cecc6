/*
 * Checks and requests external storage access, choosing the mechanism by Android version. From
 * Android 11 it uses the all-files-access settings screen; below that, the runtime write
 * permission. The constructor registers exactly one activity-result launcher for the running
 * version, and requestPermissions launches that same launcher. The result reaches the caller's
 * callback with a flag telling which path produced it.
 */
package com.zenvivel.note.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.tools.permissions.library.DOPermissions;

public class StoragePermissionHelper {

    /**
     * Read and write permission pair, checked by both check methods on versions below Android 11.
     */
    public static String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static String[] manageStoragePermissions = {Manifest.permission.MANAGE_EXTERNAL_STORAGE};

    public interface PermissionResultCallback {
        void onResult(boolean granted, boolean isSimpleResult);
    }

    private final Context context;
    /**
     * Only the launcher for the running version is registered and the other stays null.
     * requestPermissions applies the same version test, so it never reaches the null one.
     */
    private ActivityResultLauncher<String> permissionLauncher;
    private ActivityResultLauncher<Intent> manageLauncher;


    /**
     * 构造函数，注册权限请求的结果回调
     * @param caller 调用者 Activity
     */
    public StoragePermissionHelper(@NonNull ComponentActivity caller, @NonNull PermissionResultCallback callback) {
        // AndroidX requires registerForActivityResult to be called before the activity reaches
        // STARTED, so this helper must be created early, such as in onCreate.
        this.context = caller.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 注册管理所有文件权限的 Launcher
            manageLauncher = caller.registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> onManageResult(callback, result)
            );
        } else {
            // 注册传统的存储权限 Launcher
            permissionLauncher = caller.registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    isGranted -> onPermissionResult(callback, isGranted)
            );
        }
    }

    /**
     * Static form of checkPermission for callers without a helper instance; both apply the same
     * version test.
     */
    public static boolean hasStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else {
            return DOPermissions.getInstance().hasPermission(context, storagePermissions);
        }
    }

    private static void onPermissionResult(PermissionResultCallback callback, Boolean isGranted) {
        // true as the second argument marks a result from the runtime permission request.
        callback.onResult(isGranted, true);
    }

    private void onManageResult(PermissionResultCallback callback, ActivityResult result) {
        // 回到应用后重新检查一次权限状态
        boolean isGranted = checkPermission();
        callback.onResult(isGranted, false);
    }

    /**
     * 检查存储权限是否已被授予
     * @return true 如果权限已授予，否则 false
     */
    public boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11 及以上，检查是否拥有管理所有文件权限
            return Environment.isExternalStorageManager();
        } else {
            // Android 10 及以下，检查读写权限
            return DOPermissions.getInstance().hasPermission(context, storagePermissions);
        }
    }

    /**
     * 发起权限请求
     */
    public void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11 及以上，跳转到系统设置页进行授权
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.setData(uri);
            manageLauncher.launch(intent);
        } else {
            // Android 10 及以下，请求写权限
            permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

}
