/*
 * Replaces the clicked dialog with the redeem-code bottom sheet. The old dialog is dismissed and
 * dialog_redeem_code is inflated into a new sheet. Cancel gets a ClickActionListener with the new
 * dialog and 2, and submit gets a RedeemCodeSubmitter holding the code field, the fragment and the
 * new dialog.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.more

import android.view.View
import android.widget.EditText
import com.belvidor.akiyama.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.ui.listeners.ClickActionListener

class RedeemDialogOpener(private val fragment: MoreFragment, private val dialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        val redeemDialog = BottomSheetDialog(fragment.requireContext(), R.style.BottomSheetDialogTheme)
        val redeemView = fragment.layoutInflater.inflate(R.layout.dialog_redeem_code, null)
        redeemDialog.setContentView(redeemView)
        
        val codeInput = redeemView.findViewById<EditText>(R.id.redeem_code_input)
        redeemView.findViewById<View>(R.id.redeem_code_cancel).setOnClickListener(ClickActionListener(redeemDialog, 2))
        redeemView.findViewById<View>(R.id.redeem_code_submit).setOnClickListener(RedeemCodeSubmitter(codeInput, fragment, redeemDialog))
        
        redeemDialog.show()
    }
}
