/*
 * On confirm, closes the dialog and passes the file's absolute path to
 * BackUPActivity.importBackup; cancel only closes the dialog.
 */
package com.zenvivel.note.activity;

import com.zenvivel.note.utils.DialogUtils;

class ImportConfirmListener implements DialogUtils.DialogCallback {
    final BackupMenuListener menuListener;

    ImportConfirmListener(BackupMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onConfirm() {
        DialogUtils.dismissDialog();
        menuListener.activity.importBackup(menuListener.file.getAbsolutePath());
    }

    @Override
    public void onCancel() {
        DialogUtils.dismissDialog();
    }
}
