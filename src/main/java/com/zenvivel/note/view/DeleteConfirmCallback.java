/*
 * Answers the dialog that asks whether to delete a recording: cancel only closes it, while confirm
 * reports an event through UMPostUtils, closes it and has the layout delete the recording's row,
 * item and file.
 */
package com.zenvivel.note.view;

import com.zenvivel.note.utils.DialogUtils;
import com.zenvivel.umlibrary.UMPostUtils;

class DeleteConfirmCallback implements DialogUtils.DialogCallback{
    final SoundDeleteListener listener;

    DeleteConfirmCallback(SoundDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm() {
        UMPostUtils.INSTANCE.onEvent(listener.layout.getContext(), "ckbjsclys");
        DialogUtils.dismissDialog();

        // A recording that is currently playing is not deleted
        if (listener.layout.mediaPlayer != null && listener.layout.mediaPlayer.isPlaying() && listener.filePath.equals(listener.layout.playingPath)) {
            return;
        }
        // Mode 0 makes deleteSoundItem remove the row and its item, delete the file and merge the
        // surrounding text.
        listener.layout.deleteSoundItem(0, listener.soundLayout, listener.filePath, null);
    }

    @Override
    public void onCancel() {
        DialogUtils.dismissDialog();
    }
}
