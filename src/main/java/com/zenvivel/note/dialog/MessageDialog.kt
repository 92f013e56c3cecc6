/*
 * Shows a message dialog whose title, confirm-button text and close-view visibility come from the
 * fragment arguments that showDialog writes; the answer goes back through a callback. onCreateView
 * copies those arguments into the inflated layout, and onViewCreated sizes the window to 320dp and
 * wires the buttons. Cancel and close dismiss the dialog and report false; confirm reports true
 * without dismissing. The arguments survive recreation but the callback does not, so a restored
 * dialog closes at once.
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

class MessageDialog : DialogFragment() {

    companion object {
        /**
         * Argument keys: the values live in the Bundle, so they outlive the fragment instance,
         * unlike callback.
         */
        private const val TAG_TITLE = "com.zenvivel.note.ui.dialog.MessageDialog.title"
        private const val TAG_SHOW_CANCEL =
            "com.zenvivel.note.ui.dialog.MessageDialog.SHOW_CANCEL"
        private const val TAG_RIGHT_BUTTON =
            "com.zenvivel.note.ui.dialog.MessageDialog.RIGHT_BUTTON"
    }

    private var callback: ((Boolean) -> Unit)? = null

    private fun setupWindow() {
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes?.width = DimensionUtils.dp2px(this@MessageDialog.context, 320f)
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
        callback?.invoke(true)
    }

    /**
     * With the defaults, the close view is hidden and the confirm button shows the default text;
     * for example, showDialog(fm, "Saved") { } shows only the title with cancel and confirm.
     */
    fun showDialog(
        manager: FragmentManager,
        title: String,
        showCancel: Boolean = false,
        rightButtonText: String = "确定",
        callback: (Boolean) -> Unit
    ) {
        this.callback = callback
        val bundle = Bundle()
        bundle.putString(TAG_TITLE, title)
        bundle.putBoolean(TAG_SHOW_CANCEL, showCancel)
        bundle.putString(TAG_RIGHT_BUTTON, rightButtonText)
        arguments = bundle
        show(manager, "MessageDialog")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCancelable(true)
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_message_layout, container, false)
        // If a key is missing, the layout's own text stays in place rather than being cleared.
        arguments?.getString(TAG_TITLE)?.let { title ->
            view.findViewById<TextView>(androidx.loader.R.id.title).text = title
        }
        arguments?.getString(TAG_RIGHT_BUTTON)?.let { rightButton ->
            view.findViewById<TextView>(R.id.confirm).text = rightButton
        }
        // The result is nullable because arguments may be null; the == true check treats both null
        // and false as hidden, so only an explicit true shows the view. Despite its name, this
        // flag toggles the close view, not the cancel button.
        val showCancel = arguments?.getBoolean(TAG_SHOW_CANCEL, false)
        val closeView = view.findViewById<View>(R.id.close)
        closeView.visibility = if (showCancel == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
        return view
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
