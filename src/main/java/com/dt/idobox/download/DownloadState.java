/*
 * Lifecycle states of a download task; list rows pick their button label from them.
 */
package com.dt.idobox.download;

// 下载任务的状态
public enum DownloadState {
    WAITING, STARTED, LOADING, SUCCESS, FAILURE, CANCELLED
}
