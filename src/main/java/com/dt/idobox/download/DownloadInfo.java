/*
 * Records one package's download: source URL, saved APK path, bytes done and expected, state and
 * user pause. DownloadManager serializes a list of these across launches; the running task is
 * transient and reads back as null.
 */
package com.dt.idobox.download;

import java.io.Serializable;

/**
 * 一个下载任务的记录，由DownloadManager保存；handler是正在运行的下载，不保存
 */
public class DownloadInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String pkg;
    private String name;
    private String iconUrl;
    private String downloadUrl;
    private String fileSavePath;
    private long fileLength;
    private long progress;
    private DownloadState state = DownloadState.WAITING;
    /**
     * Cleared when the package is added again; resumeInterruptedDownloads skips records where it
     * is set.
     */
    private boolean isPausedByUser;
    /**
     * A non-null handler is what marks the download as running; being transient, a record read
     * from disk never has one.
     */
    private transient DownloadManager.DownloadTask handler;

    public String getPkg() { return pkg; }
    public void setPkg(String pkg) { this.pkg = pkg; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public String getFileSavePath() { return fileSavePath; }
    public void setFileSavePath(String fileSavePath) { this.fileSavePath = fileSavePath; }
    public long getFileLength() { return fileLength; }
    public void setFileLength(long fileLength) { this.fileLength = fileLength; }
    public long getProgress() { return progress; }
    public void setProgress(long progress) { this.progress = progress; }
    public DownloadState getState() { return state; }
    public void setState(DownloadState state) { this.state = state; }
    public boolean isPausedByUser() { return isPausedByUser; }
    public void setIsPausedByUser(boolean pausedByUser) { this.isPausedByUser = pausedByUser; }
    public DownloadManager.DownloadTask getHandler() { return handler; }
    /**
     * Package-private so only the download package sets or clears the running task.
     */
    void setHandler(DownloadManager.DownloadTask handler) { this.handler = handler; }
}
