/*
 * Builds and shows the settings bottom sheet from dialog_more_settings each time its view is
 * clicked. It looks up the delay rows, the plus and minus buttons and the language entries, resets
 * every language label to gray, then marks one entry according to Prefs.language. Finally it
 * attaches a separate listener to each button before showing the sheet. The new dialog is handed
 * to most of these listeners, and the language selectors in this package use it to dismiss the
 * sheet after acting.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.more

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.downloads.episodes.DownloadedEpisodeClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import controls.ActionClickListener
import app.ui.listeners.DelayDecreaseClickListener
import app.ui.listeners.DelayIncreaseClickListener
import dialogs.DialogActionListener

class MoreSettingsDialogOpener(private val fragment: MoreFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A new dialog and view are created on every click, so nothing from an earlier opening
        // carries over and the highlight below is recomputed from Prefs.language each time.
        val settingsDialog = BottomSheetDialog(fragment.requireContext(), R.style.BottomSheetDialogTheme)
        val settingsView = fragment.layoutInflater.inflate(R.layout.dialog_more_settings, null)
        settingsDialog.setContentView(settingsView)
        
        val delay5 = settingsView.findViewById<LinearLayout>(R.id.settings_delay_buttons5)
        val delay10 = settingsView.findViewById<LinearLayout>(R.id.settings_delay_buttons10)
        val afterEdit = settingsView.findViewById<LinearLayout>(R.id.settings_after_edit_buttons)
        val plusBtn = settingsView.findViewById<LinearLayout>(R.id.settings_delay_plus)
        val minusBtn = settingsView.findViewById<LinearLayout>(R.id.settings_delay_minus)
        val afterPlusBtn = settingsView.findViewById<LinearLayout>(R.id.settings_after_edit_plus)
        val afterMinusBtn = settingsView.findViewById<LinearLayout>(R.id.settings_after_edit_minus)
        val spanishBtn = settingsView.findViewById<LinearLayout>(R.id.settings_btn_spanish)
        val portugueseBtn = settingsView.findViewById<LinearLayout>(R.id.settings_btn_portuguese)
        val frenchBtn = settingsView.findViewById<LinearLayout>(R.id.settings_btn_french)
        val spanishV1Btn = settingsView.findViewById<LinearLayout>(R.id.settings_btn_spanish_v1)
        val spanishV2Btn = settingsView.findViewById<LinearLayout>(R.id.settings_btn_spanish_v2)
        val textSpanish = settingsView.findViewById<TextView>(R.id.settings_text_spanish)
        val textPortuguese = settingsView.findViewById<TextView>(R.id.settings_text_portuguese)
        val textFrench = settingsView.findViewById<TextView>(R.id.settings_text_french)
        val textSpanishV1 = settingsView.findViewById<TextView>(R.id.settings_text_spanish_v1)
        val textSpanishV2 = settingsView.findViewById<TextView>(R.id.settings_text_spanish_v2)
        
        // All five labels are reset to gray before the when block, so at most one ends up white;
        // languages with no branch, such as FRENCH or PORTUGUESE, leave every label gray and no
        // background set.
        val gray = Color.parseColor("#8899a6")
        textSpanish.setTextColor(gray)
        textPortuguese.setTextColor(gray)
        textFrench.setTextColor(gray)
        textSpanishV1.setTextColor(gray)
        textSpanishV2.setTextColor(gray)
        
        // Highlight the entry of the current language
        when (Prefs.language) {
            // The pairing goes by view id: ENGLISH marks settings_btn_french, ENGLISH_V2
            // settings_btn_spanish_v2, ENGLISH_V3 settings_btn_spanish_v1, SPANISH_V2
            // settings_btn_portuguese and SPANISH settings_btn_spanish.
            AppLanguage.ENGLISH -> {
                frenchBtn.setBackgroundResource(R.drawable.more_btn_bg)
                textFrench.setTextColor(Color.WHITE)
            }
            AppLanguage.ENGLISH_V2 -> {
                spanishV2Btn.setBackgroundResource(R.drawable.more_btn_bg)
                textSpanishV2.setTextColor(Color.WHITE)
            }
            AppLanguage.ENGLISH_V3 -> {
                spanishV1Btn.setBackgroundResource(R.drawable.more_btn_bg)
                textSpanishV1.setTextColor(Color.WHITE)
            }
            AppLanguage.SPANISH_V2 -> {
                portugueseBtn.setBackgroundResource(R.drawable.more_btn_bg)
                textPortuguese.setTextColor(Color.WHITE)
            }
            AppLanguage.SPANISH -> {
                spanishBtn.setBackgroundResource(R.drawable.more_btn_bg)
                textSpanish.setTextColor(Color.WHITE)
            }
            else -> {}
        }
        
        // Listeners are bound by view, not by label text. afterPlusBtn sets PORTUGUESE,
        // portugueseBtn goes through SpanishV2LanguageSelector with kind 0 and so sets SPANISH_V2,
        // and the settings_language_french row sets FRENCH. A layout change must keep each id
        // paired with its listener here.
        frenchBtn.setOnClickListener(ActionClickListener(1, fragment, settingsDialog))
        // The two delay listeners receive row views instead of the dialog: delay5 and delay10 go
        // to the increase listener, while delay5 and afterEdit go to the decrease listener, each
        // with 1.
        plusBtn.setOnClickListener(DelayIncreaseClickListener(delay5, delay10, 1))
        minusBtn.setOnClickListener(DelayDecreaseClickListener(delay5, afterEdit, 1))
        afterPlusBtn.setOnClickListener(PortugueseLanguageSelector(fragment, settingsDialog))
        afterMinusBtn.setOnClickListener(EmptyClickListener())
        settingsView.findViewById<LinearLayout>(R.id.settings_language_french).setOnClickListener(
            FrenchLanguageSelector(fragment, settingsDialog)
        )
        spanishBtn.setOnClickListener(LanguageSelector(fragment, settingsDialog, 0))
        portugueseBtn.setOnClickListener(SpanishV2LanguageSelector(fragment, settingsDialog, 0))
        spanishV2Btn.setOnClickListener(DownloadedEpisodeClickListener(1, fragment, settingsDialog))
        spanishV1Btn.setOnClickListener(DialogActionListener(2, fragment, settingsDialog))
        
        // Clearing the Material bottom sheet container's background to transparent lets the
        // inflated layout's own background show; the window and the lookup are null-checked, so a
        // missing container just skips this step.
        settingsDialog.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.setBackgroundResource(
            android.R.color.transparent
        )
        settingsDialog.show()
    }
}
