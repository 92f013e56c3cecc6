/*
 * Writes an image as PNG in the background: each intent supplies a source Uri under "uri" and a
 * destination under "filePath", which are passed to BitmapUtils.
 */
package com.zenvivel.note.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;

import com.zenvivel.note.utils.BitmapUtils;
import com.zenvivel.note.utils.LogUtils;

public class MoveFileService extends IntentService {

    private static final String logTag = MoveFileService.class.getName();

    public MoveFileService() {
        // The class name doubles as the worker thread's name.
        super(logTag);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtils.logInfo(logTag,"开始保存");
        // IntentService handles queued intents one at a time off the main thread, so saves never
        // overlap.
        BitmapUtils.saveBitmapAsPng(this, (Uri) intent.getParcelableExtra("uri"), intent.getStringExtra("filePath"));
        LogUtils.logInfo(logTag,"保存成功");
    }

}
