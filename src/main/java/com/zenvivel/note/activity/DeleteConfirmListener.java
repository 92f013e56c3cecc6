/*
 * Deletes the menu's file once the user confirms, then refreshes only the list that file came
 * from, chosen by isAuto. A file that no longer exists and a delete that fails each show their own
 * toast and leave the lists unrefreshed.
 */
package com.zenvivel.note.activity;

import android.widget.Toast;

import com.zenvivel.note.utils.DialogUtils;
import com.zenvivel.umlibrary.UMPostUtils;

class DeleteConfirmListener implements DialogUtils.DialogCallback {
    final BackupMenuListener menuListener;

    DeleteConfirmListener(BackupMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onConfirm() {
        // Closed before the file work, so any toast below is shown after the dialog is gone.
        DialogUtils.dismissDialog();
        UMPostUtils.INSTANCE.onEvent(menuListener.activity.getApplicationContext(), "backup_delete");
        if (menuListener.file.exists()) {
            if (menuListener.file.delete()) {
                if (menuListener.isAuto) {
                    menuListener.activity.loadAutoBackups();
                } else {
                    menuListener.activity.loadManualBackups();
                }
            } else {
                Toast.makeText(menuListener.activity.getApplicationContext(), "删除失败了,请稍后重试", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(menuListener.activity.getApplicationContext(), "删除失败了,文件已不存在", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancel() {
        DialogUtils.dismissDialog();
    }
}
