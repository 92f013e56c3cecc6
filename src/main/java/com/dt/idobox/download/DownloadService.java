/*
 * Holds one process-wide DownloadManager and starts this service, whose presence keeps the process
 * alive while downloads run. getDownloadManager builds the manager lazily on its first call, after
 * setting the box directory, and then starts the service. isRecordedFile and onDestroy act only
 * once that has happened.
 */
package com.dt.idobox.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dt.idobox.global.IUtils;
import com.dt.idobox.mgr.DownloadPreference;
import com.dt.idobox.utils.NetworkUtils;

/**
 * 下载服务：持有唯一的DownloadManager，下载进行时保持应用进程
 */
public class DownloadService extends Service {
    private static DownloadManager sDownloadManager;

    public static synchronized DownloadManager getDownloadManager(Context context) {
        if (sDownloadManager == null) {
            // The application context is used so the static field keeps no Activity alive.
            Context app = context.getApplicationContext();
            IUtils.initBoxDir(app);
            sDownloadManager = new DownloadManager(app);
            app.startService(new Intent(app, DownloadService.class));
            // Wi-Fi下自动继续未被用户暂停的下载
            if (DownloadPreference.getInstance(app).isWifiAutoDownload() && NetworkUtils.isWifiNetworkAvaialble(app)) {
                sDownloadManager.resumeInterruptedDownloads();
            }
        }
        return sDownloadManager;
    }

    // 文件是否属于某条下载记录
    public static synchronized boolean isRecordedFile(String path) {
        // Before the manager exists this returns false, so IUtils.clearCacheDownloadAPK treats
        // every file as unrecorded.
        return sDownloadManager != null && sDownloadManager.hasFile(path);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sDownloadManager != null) {
            // The static manager is not cleared here, so a later getDownloadManager reuses it and
            // does not start the service again.
            sDownloadManager.stopAllDownloads();
        }
    }
}
