/*
 * Shows a two-button dialog for the portal's shortcut offer and reports the choice through the
 * listener lambda, passing the dialog along.
 */
package com.dt.h5toolbox.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.widget.Button
import android.widget.TextView

import com.dt.h5toolbox.R

/**
 * Asks whether to create the desktop shortcut the portal offers. The title is HTML. OK hands the
 * answer to the listener, which closes the dialog when it is done; cancel closes it at once.
 */
class CreateIconDialog(context: Context?, themeResId: Int, private val title: String,
                       private val listener: (dialog: Dialog, isOK: Boolean) -> Unit)
    : Dialog(context!!, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must hold the title, OK and cancel ids; the non-null assertions below throw
        // if one is missing.
        setContentView(R.layout.h5b_create_icon_dialog)
        findViewById<TextView>(R.id.h5b_dialog_title)!!.text = Html.fromHtml(title)
        findViewById<Button>(R.id.h5b_dialog_ok)!!.setOnClickListener { listener(this, true) }
        findViewById<Button>(R.id.h5b_dialog_cancel)!!.setOnClickListener {
            // Cancel dismisses before the listener runs, so the listener sees a dialog already
            // closing.
            dismiss()
            listener(this, false)
        }
    }
}
