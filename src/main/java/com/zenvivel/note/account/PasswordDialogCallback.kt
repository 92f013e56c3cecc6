/*
 * Callback for the set-password dialog whose cancel action dismisses the dialog through
 * DialogUtils.
 */
package com.zenvivel.note.account

import com.zenvivel.note.utils.DialogUtils

class PasswordDialogCallback : DialogUtils.DialogCallback {

    override fun onConfirm() {


    }

    override fun onCancel() {
        DialogUtils.dismissDialog()
    }
}
