/*
 * Shows a modal confirmation dialog built from a custom layout. It fills in the title, the message
 * and both button texts, and runs the callback only when the positive button is pressed.
 */
package com.belvidor.akiyama.utils

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.TextView
import com.belvidor.akiyama.R

object DialogUtils {

    fun showCustomDialog(
        context: Context,
        title: String,
        message: String,
        positiveText: String = "Aceptar",
        negativeText: String = "Cancelar",
        onPositiveClick: () -> Unit
    ) {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null)
        
        val builder = AlertDialog.Builder(context)
            .setView(dialogView)
        
        val dialog = builder.create()
        // A transparent window background lets the custom layout's own background show instead of
        // the default dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val tvTitle = dialogView.findViewById<TextView>(R.id.dialogTitle)
        val tvMessage = dialogView.findViewById<TextView>(R.id.dialogMessage)
        val tvPositive = dialogView.findViewById<TextView>(R.id.btnPositive)
        val tvNegative = dialogView.findViewById<TextView>(R.id.btnNegative)

        tvTitle.text = title
        tvMessage.text = message
        tvPositive.text = positiveText
        tvNegative.text = negativeText

        tvNegative.setOnClickListener {
            dialog.dismiss()
        }

        // The callback runs before the dialog is dismissed, while the negative button only
        // dismisses and calls nothing.
        tvPositive.setOnClickListener {
            onPositiveClick()
            dialog.dismiss()
        }

        dialog.show()
    }
}
