/*
 * Click handler for a recording row's delete button: it only shows a confirmation dialog and
 * passes itself to DeleteConfirmCallback. That callback's confirm branch reads the stored layout,
 * path and row to delete the recording.
 */
package com.zenvivel.note.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.zenvivel.note.utils.DialogUtils;

class SoundDeleteListener implements View.OnClickListener{
    final String filePath;
    final RelativeLayout soundLayout;
    final LineSeparatorNoteLinearLayout layout;

    SoundDeleteListener(LineSeparatorNoteLinearLayout layout, String filePath, RelativeLayout soundLayout) {
        this.layout = layout;
        this.filePath = filePath;
        this.soundLayout = soundLayout;
    }

    @Override
    public void onClick(View v) {
        DialogUtils.showConfirmDialog(layout.getContext(), "", "确定删除这条录音吗？", new DeleteConfirmCallback(this));
    }
}
