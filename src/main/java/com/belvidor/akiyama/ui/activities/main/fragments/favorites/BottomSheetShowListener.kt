/*
 * Once a bottom sheet dialog is shown, finds the sheet container by the Material library's id and
 * makes its background transparent, doing nothing if that view is absent.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.favorites

import android.content.DialogInterface
import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSheetShowListener : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface) {
        val d = dialogInterface as BottomSheetDialog
        val bottomSheet = d.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheet?.setBackgroundResource(android.R.color.transparent)
    }
}
