/*
 * Click handler that serves two screens, chosen by kind. With 0 it casts to MoreFragment and
 * BottomSheetDialog and selects SPANISH_V2; any other value casts the fragment to MoreFragment2
 * and selects FRENCH. The dialog is dismissed in both cases.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.more

import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.tv.home.MoreFragment2

class SpanishV2LanguageSelector(private val fragment: Fragment, private val dialog: Dialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val f = fragment as MoreFragment
                val d = dialog as BottomSheetDialog
                if (Prefs.language != AppLanguage.SPANISH_V2) {
                    f.changeLanguage(AppLanguage.SPANISH_V2)
                }
                d.dismiss()
            }
            else -> {
                // A plain Dialog suffices here since only dismiss is called on it, but the
                // fragment cast still throws if it is not a MoreFragment2.
                val f = fragment as MoreFragment2
                val d = dialog
                if (Prefs.language != AppLanguage.FRENCH) {
                    f.changeLanguage(AppLanguage.FRENCH)
                }
                d.dismiss()
            }
        }
    }
}
