/*
 * Click handler that switches the app to PORTUGUESE through MoreFragment.changeLanguage unless
 * that language is already set, then dismisses the given dialog either way.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.more

import android.view.View
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.google.android.material.bottomsheet.BottomSheetDialog

class PortugueseLanguageSelector(private val fragment: MoreFragment, private val dialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (Prefs.language != AppLanguage.PORTUGUESE) {
            fragment.changeLanguage(AppLanguage.PORTUGUESE)
        }
        dialog.dismiss()
    }
}
