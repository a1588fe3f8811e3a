/*
 * Resets the sheet's serverLoading flag to false each time the attached dialog is dismissed.
 */
package com.belvidor.akiyama.ui.fragments.serverSelectionSheet

import android.content.DialogInterface

class SheetDismissListener(
    private val sheet: ServerSelectionSheet
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        sheet.serverLoading = false
    }
}
