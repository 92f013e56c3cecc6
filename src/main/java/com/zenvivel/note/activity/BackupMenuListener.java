/*
 * Handles a choice in the backup popup menu for one file: item id 0 asks the user to confirm an
 * import, and any other id asks to confirm a delete. It keeps the activity, the file and the
 * isAuto flag, which the confirm listeners read back when the user agrees.
 */
package com.zenvivel.note.activity;

import android.view.View;

import com.zenvivel.note.bean.PopMenuMoreItem;
import com.zenvivel.note.utils.DialogUtils;
import com.zenvivel.note.utils.MorePopupMenu;

import java.io.File;

class BackupMenuListener implements MorePopupMenu.ItemSelectedListener {
    final BackUPActivity activity;
    final File file;
    final boolean isAuto;

    BackupMenuListener(BackUPActivity activity, File file, boolean isAuto) {
        this.activity = activity;
        this.file = file;
        this.isAuto = isAuto;
    }

    @Override
    public void onItemSelected(View view, PopMenuMoreItem target, int position) {
        if (target.getId() == 0) {
            DialogUtils.showConfirmDialog(activity, "确定导入",
                    "导入会清除现在已经保存的数据,确定导入该备份嘛？", new ImportConfirmListener(this));
        } else {//delete
            DialogUtils.showConfirmDialog(activity, "确定删除",
                    "确定删除该备份嘛？", new DeleteConfirmListener(this));
        }
    }
}
