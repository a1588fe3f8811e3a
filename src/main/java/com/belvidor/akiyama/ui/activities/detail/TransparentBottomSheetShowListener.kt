/*
 * Once the dialog is shown, sets the Material bottom sheet container's background to transparent.
 * The dialog must be a BottomSheetDialog, and if the container is not found it is skipped.
 */
package com.belvidor.akiyama.ui.activities.detail

import android.content.DialogInterface
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class TransparentBottomSheetShowListener : DialogInterface.OnShowListener {
    override fun onShow(it: DialogInterface?) {
        val dialog = it as BottomSheetDialog
        val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheet?.setBackgroundResource(android.R.color.transparent)
    }
}
