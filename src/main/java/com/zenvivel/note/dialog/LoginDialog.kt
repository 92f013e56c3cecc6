/*
 * Shows a fixed login prompt as a centered, 320dp-wide DialogFragment and reports the choice
 * through one callback set by showDialog. Cancel and close both dismiss the dialog and pass false;
 * confirm passes true but leaves the dialog open. showDialog has to be the entry point, because a
 * dialog shown any other way has no callback and closes itself in onViewCreated.
 */
package com.zenvivel.note.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.zenvivel.note.R
import com.zenvivel.note.utils.DimensionUtils

class LoginDialog : DialogFragment() {

    /**
     * Held only in memory and not in the arguments, so it is lost whenever the fragment is
     * recreated.
     */
    private var callback: ((Boolean) -> Unit)? = null

    private fun setupWindow() {
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes?.width = DimensionUtils.dp2px(this@LoginDialog.context, 320f)
            attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes?.gravity = Gravity.CENTER
        }
    }

    private fun onCancelClick(view: View) {
        dismissAllowingStateLoss()
        callback?.invoke(false)
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
        callback?.invoke(false)
    }

    private fun onConfirmClick(view: View) {
        // Unlike cancel and close, this does not dismiss, so the dialog stays up until it is
        // dismissed from elsewhere.
        callback?.invoke(true)
    }

    fun showDialog(manager: FragmentManager, callback: (Boolean) -> Unit) {
        this.callback = callback
        arguments = Bundle()
        show(manager, "MessageDialog")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The back key can cancel the dialog but a tap outside cannot; a back-key cancel
            // bypasses the button handlers, so the callback is not called at all.
            setCancelable(true)
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_login_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Recreated (rotation, process restore) without the callback: nothing would hear the
        // buttons, so the dialog closes.
        if (callback == null) dismissAllowingStateLoss()
        setupWindow()
        val cancelButton = view.findViewById<TextView>(R.id.cancel)
        val closeView = view.findViewById<View>(R.id.close)
        val confirmButton = view.findViewById<TextView>(R.id.confirm)
        cancelButton.setOnClickListener { onCancelClick(it) }
        closeView.setOnClickListener { onCloseClick(it) }
        confirmButton.setOnClickListener { onConfirmClick(it) }
    }
}
