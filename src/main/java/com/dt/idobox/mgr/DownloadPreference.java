/*
 * A lazily created singleton over a private preferences file that holds two download settings.
 * Writes apply asynchronously, and reads return fixed defaults until a value is set.
 */
package com.dt.idobox.mgr;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 下载设置：Wi-Fi下自动下载、允许多个下载任务同时进行
 */
public class DownloadPreference {
    private static DownloadPreference sInstance;
    private final SharedPreferences mPrefs;

    private DownloadPreference(Context context) {
        // The application context is used so the static instance keeps no Activity alive.
        mPrefs = context.getApplicationContext().getSharedPreferences("idobox_download", Context.MODE_PRIVATE);
    }

    public static synchronized DownloadPreference getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadPreference(context);
        }
        return sInstance;
    }

    public boolean isWifiAutoDownload() {
        // Defaults to off. DownloadService combines it with the current Wi-Fi state to decide
        // whether to resume interrupted downloads.
        return mPrefs.getBoolean("wifi_auto_download", false);
    }

    public void setWifiAutoDownload(boolean auto) {
        mPrefs.edit().putBoolean("wifi_auto_download", auto).apply();
    }

    public boolean isMultiDownloadTask() {
        // Defaults to allowing parallel tasks.
        return mPrefs.getBoolean("multi_download_task", true);
    }

    public void setMultiDownloadTask(boolean multi) {
        mPrefs.edit().putBoolean("multi_download_task", multi).apply();
    }
}
