/*
 * Keeps the APK download records, runs each download on its own thread and brings every state
 * change back to the main thread through one Handler. A record's handler marks it as running. When
 * only one task may run, further requests wait, and startNextWaiting starts the next one whenever
 * a task ends or stops. Changes are saved to a file and announced by package-local broadcasts
 * carrying the record count.
 */
package com.dt.idobox.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dt.idobox.global.Constants;
import com.dt.idobox.mgr.DownloadPreference;
import com.dt.idobox.utils.PackageUtils;
import com.dt.idobox.utils.SerializableUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 下载任务列表：每个任务在自己的线程中下载到Constants.IBOXDIR/apk，可暂停并断点续传。
 * 状态变化在主线程进行，并以com.notifcation.action.*广播通知界面。记录保存在应用文件目录。
 */
public class DownloadManager {
    public static final String ACTION_START = "com.notifcation.action.start";
    public static final String ACTION_DOWNLOAD = "com.notifcation.action.download";
    public static final String ACTION_FINISH = "com.notifcation.action.finish";
    public static final String ACTION_ERROR = "com.notifcation.action.error";
    public static final String ACTION_STOP = "com.notifcation.action.stop";
    public static final String ACTION_CANCEL = "com.notifcation.action.cancel";
    private static final String RECORD_FILE = "idobox_downloads";

    // 状态回调（主线程）
    public interface DownloadCallback {
        void onStateChanged(DownloadInfo info);
    }

    private final Context mContext;
    /**
     * Download threads post here, so records change and broadcasts go out on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<DownloadInfo> mDownloadInfoList;
    private Context mUIContext;

    @SuppressWarnings("unchecked")
    DownloadManager(Context context) {
        mContext = context;
        Object saved = SerializableUtils.readSerializableFile(RECORD_FILE, context);
        // Anything read back other than a list, including nothing, starts an empty one.
        mDownloadInfoList = saved instanceof ArrayList ? (ArrayList<DownloadInfo>) saved : new ArrayList<DownloadInfo>();
        for (DownloadInfo info : mDownloadInfoList) {
            // 上次进程结束时未完成的任务
            if (info.getState() != DownloadState.SUCCESS && info.getState() != DownloadState.FAILURE) {
                info.setState(DownloadState.CANCELLED);
            }
        }
    }

    // 界面上下文，用于下载失败的提示
    public void bindUIContext(Context context) {
        mUIContext = context;
    }

    public int getDownloadInfoListCount() {
        return mDownloadInfoList.size();
    }

    public DownloadInfo getDownloadInfo(int index) {
        return mDownloadInfoList.get(index);
    }

    public DownloadInfo getDownloadInfo(String pkg) {
        for (DownloadInfo info : mDownloadInfoList) {
            if (info.getPkg().equals(pkg)) {
                return info;
            }
        }
        return null;
    }

    boolean hasFile(String path) {
        for (DownloadInfo info : mDownloadInfoList) {
            if (path.equals(info.getFileSavePath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 新建（或重新开始）一个包的下载任务
     */
    public DownloadInfo addNewDownload(String url, String pkg, String name, String iconUrl, DownloadCallback callback) {
        // One record per package: a repeat call keeps the record's path and progress, so the
        // download resumes.
        DownloadInfo info = getDownloadInfo(pkg);
        if (info == null) {
            info = new DownloadInfo();
            info.setPkg(pkg);
            info.setFileSavePath(new File(new File(Constants.IBOXDIR, "apk"), pkg + ".apk").getAbsolutePath());
            mDownloadInfoList.add(info);
        }
        info.setName(name);
        info.setIconUrl(iconUrl);
        info.setDownloadUrl(url);
        info.setIsPausedByUser(false);
        resumeDownloadSilent(info, callback);
        sendAction(ACTION_DOWNLOAD);
        return info;
    }

    /**
     * 从已下载的位置继续；不允许多任务时，有任务在下载则排队等待
     */
    public void resumeDownloadSilent(DownloadInfo info, DownloadCallback callback) {
        if (info.getHandler() != null) {
            return;
        }
        // In single-task mode with another download running, the record only waits until
        // startNextWaiting picks it.
        if (!DownloadPreference.getInstance(mContext).isMultiDownloadTask() && hasRunningTask()) {
            info.setState(DownloadState.WAITING);
            save();
            return;
        }
        DownloadTask task = new DownloadTask(info, callback);
        // The handler is set before the thread starts, so hasRunningTask and repeat calls see the
        // record as running at once.
        info.setHandler(task);
        info.setState(DownloadState.STARTED);
        save();
        sendAction(ACTION_START);
        new Thread(task, "idobox-download-" + info.getPkg()).start();
    }

    public void stopDownloadSilent(DownloadInfo info) {
        DownloadTask task = info.getHandler();
        if (task != null) {
            // Only flags the thread; it stops after its current read, and its queued posts are
            // dropped.
            task.cancelled = true;
            // Clearing the handler frees the single-task slot that startNextWaiting then fills.
            info.setHandler(null);
        }
        info.setState(DownloadState.CANCELLED);
        save();
        sendAction(ACTION_STOP);
        startNextWaiting();
    }

    /**
     * 保存界面对任务的修改：不在下载状态的任务停止其下载，进度归零的删除已下载的文件
     */
    public void saveDownloadInfoChangedByManual(DownloadInfo info) {
        DownloadState state = info.getState();
        // A record set to a non-downloading state, such as cancelled, while its thread runs gets
        // that thread stopped and frees its slot.
        if (state != DownloadState.STARTED && state != DownloadState.LOADING && info.getHandler() != null) {
            info.getHandler().cancelled = true;
            info.setHandler(null);
            startNextWaiting();
        }
        // Zero progress deletes the partial APK, so the next run starts at byte 0.
        if (info.getProgress() == 0) {
            new File(info.getFileSavePath()).delete();
        }
        save();
        sendAction(ACTION_CANCEL);
    }

    /**
     * 移除已安装应用的下载记录和安装包，有移除时返回true
     */
    public boolean checkAndRemoveInstalledRecord() {
        boolean removed = false;
        for (Iterator<DownloadInfo> it = mDownloadInfoList.iterator(); it.hasNext(); ) {
            DownloadInfo info = it.next();
            if (info.getState() == DownloadState.SUCCESS && PackageUtils.isAppInstalled(mContext, info.getPkg())) {
                new File(info.getFileSavePath()).delete();
                it.remove();
                removed = true;
            }
        }
        if (removed) {
            save();
        }
        return removed;
    }

    // 继续未被用户暂停的中断任务
    void resumeInterruptedDownloads() {
        for (DownloadInfo info : new ArrayList<>(mDownloadInfoList)) {
            // In single-task mode the first resumed record runs and the rest become waiting.
            if (info.getState() == DownloadState.CANCELLED && !info.isPausedByUser()) {
                resumeDownloadSilent(info, null);
            }
        }
    }

    void stopAllDownloads() {
        for (DownloadInfo info : mDownloadInfoList) {
            if (info.getHandler() != null) {
                stopDownloadSilent(info);
            }
        }
    }

    private boolean hasRunningTask() {
        for (DownloadInfo info : mDownloadInfoList) {
            if (info.getHandler() != null) {
                return true;
            }
        }
        return false;
    }

    private void startNextWaiting() {
        for (DownloadInfo info : mDownloadInfoList) {
            // Only the first waiting record in list order starts: with A, B and C added and B and
            // C waiting, B starts.
            if (info.getState() == DownloadState.WAITING && info.getHandler() == null) {
                resumeDownloadSilent(info, null);
                return;
            }
        }
    }

    private synchronized void save() {
        SerializableUtils.inputSerializableFile(mDownloadInfoList, RECORD_FILE, mContext);
    }

    private void sendAction(String action) {
        Intent intent = new Intent(action);
        intent.setPackage(mContext.getPackageName());
        // Every broadcast carries the current record count as "count".
        intent.putExtra("count", mDownloadInfoList.size());
        mContext.sendBroadcast(intent);
    }

    /**
     * 一个任务的下载线程；cancelled后停止写入，不再改变任务状态
     */
    public class DownloadTask implements Runnable {
        private final DownloadInfo mInfo;
        private final DownloadCallback mCallback;
        volatile boolean cancelled;

        DownloadTask(DownloadInfo info, DownloadCallback callback) {
            mInfo = info;
            mCallback = callback;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            try {
                File file = new File(mInfo.getFileSavePath());
                file.getParentFile().mkdirs();
                // Resumes from the smaller of file size and saved progress, so bytes written but
                // not yet recorded are fetched again: a 5,000-byte file with progress 4,096
                // resumes at 4,096.
                long from = file.exists() ? Math.min(file.length(), mInfo.getProgress()) : 0;
                conn = (HttpURLConnection) new URL(mInfo.getDownloadUrl()).openConnection();
                if (from > 0) {
                    conn.setRequestProperty("Range", "bytes=" + from + "-");
                }
                int code = conn.getResponseCode();
                // Any status but 200 or 206 is a failure, handled by the catch below.
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IllegalStateException("HTTP " + code);
                }
                if (code == HttpURLConnection.HTTP_OK) {
                    // A 200 carries the whole file, even when a range was asked for, so writing
                    // restarts at byte 0.
                    from = 0;
                }
                // The expected total is the resume point plus this response's length: 4,096 plus
                // 10,000 gives 14,096.
                final long length = from + conn.getContentLengthLong();
                post(DownloadState.LOADING, from, length);
                try (InputStream in = conn.getInputStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                    // Truncating to the resume point drops any stale tail of a longer leftover
                    // file.
                    out.setLength(from);
                    out.seek(from);
                    byte[] buffer = new byte[8192];
                    long done = from;
                    int n;
                    while (!cancelled && (n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Posts run on the main thread in order, so recorded progress only moves
                        // forward.
                        post(DownloadState.LOADING, done, length);
                    }
                    if (!cancelled) {
                        // Success only when the bytes add up to the expected total; a stream that
                        // ends early is a failure.
                        post(done == length ? DownloadState.SUCCESS : DownloadState.FAILURE, done, length);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On an exception the record keeps its progress and length as last applied, so a
                // later run resumes there.
                post(DownloadState.FAILURE, mInfo.getProgress(), mInfo.getFileLength());
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        private void post(final DownloadState state, final long progress, final long length) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Drops posts from a stopped task or from one that is no longer the record's
                    // handler, so an old thread cannot overwrite a newer run.
                    if (cancelled || mInfo.getHandler() != DownloadTask.this) {
                        return;
                    }
                    mInfo.setProgress(progress);
                    mInfo.setFileLength(length);
                    mInfo.setState(state);
                    if (state == DownloadState.LOADING) {
                        // Progress is only broadcast; the record file is written when the task
                        // ends.
                        sendAction(ACTION_DOWNLOAD);
                    } else {
                        // Clearing the running marker before startNextWaiting lets the freed slot
                        // go to the next waiting record.
                        mInfo.setHandler(null);
                        save();
                        sendAction(state == DownloadState.SUCCESS ? ACTION_FINISH : ACTION_ERROR);
                        if (state == DownloadState.FAILURE && mUIContext != null) {
                            Toast.makeText(mUIContext, mInfo.getName() + " 下载失败", Toast.LENGTH_SHORT).show();
                        }
                        startNextWaiting();
                    }
                    // The callback gets every change, progress included, after the record is
                    // updated.
                    if (mCallback != null) {
                        mCallback.onStateChanged(mInfo);
                    }
                }
            });
        }
    }
}
