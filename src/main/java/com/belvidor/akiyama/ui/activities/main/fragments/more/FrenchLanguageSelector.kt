/*
 * Click handler that switches the app to FRENCH through MoreFragment.changeLanguage, skipping the
 * call when FRENCH is already set, and dismisses the given dialog in both cases.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.more

import android.view.View
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.google.android.material.bottomsheet.BottomSheetDialog

class FrenchLanguageSelector(private val fragment: MoreFragment, private val dialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (Prefs.language != AppLanguage.FRENCH) {
            fragment.changeLanguage(AppLanguage.FRENCH)
        }
        dialog.dismiss()
    }
}
