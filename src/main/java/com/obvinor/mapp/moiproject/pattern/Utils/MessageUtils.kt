/*
 * Builds and shows a modal AlertDialog with an optional inflated title view, a message, a positive
 * button that runs a callback, and an optional negative button. showDialogMessage configures the
 * builder, hands the title to customTitleDialog, then creates, shows and returns the dialog.
 */
package com.obvinor.mapp.moiproject.pattern.Utils

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.obvinor.mapp.moiproject.R

class MessageUtils {
    companion object {
        val instance: MessageUtils = MessageUtils()
    }

    fun showDialogMessage(
        context: Context,
        title: String?,
        message: String,
        positiveButton: String,
        negativeButton: String?,
        okClick: () -> Unit
    ): AlertDialog? {
        // Declared before the builder so both button lambdas can capture it; it is assigned before
        // show(), so no click can reach it while null.
        var alertDialog: AlertDialog? = null
        val builder = AlertDialog.Builder(context)
        if (title != null) {
            customTitleDialog(context, builder, title)
        }
        builder.setMessage(message)
        // Back press and outside touches cannot close the dialog, so only the buttons dismiss it.
        builder.setCancelable(false)
        builder.setPositiveButton(positiveButton) { dialog, which ->
            okClick()
            alertDialog?.dismiss()
        }
        if (negativeButton != null) {
            builder.setNegativeButton(negativeButton) { dialog, which ->
                alertDialog?.dismiss()
            }
        }
        alertDialog = builder.create()
        alertDialog?.show()
        return alertDialog
    }

    fun customTitleDialog(context: Context, dialog: AlertDialog.Builder, strTitle: String) {

        // Inflated with no parent, so layout params from the root element are not applied.
        val customTitle: View = LayoutInflater.from(context).inflate(R.layout.custom_alert_dialog, null)
        val textTitle: TextView = customTitle.findViewById(R.id.text_title)

        dialog.setCustomTitle(customTitle)
        textTitle.text = strTitle


    }
}
