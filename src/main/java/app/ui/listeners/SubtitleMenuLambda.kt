/*
 * Serves two unrelated callers through one mode switch, with AiSubtitleManager using mode 0 as its
 * position source. For MoreFragment2, the default branch inflates the TV language layout, grays
 * all five submenu labels and highlights the one matching Prefs.language. It then sizes a
 * title-less transparent dialog and wires each button and submenu option to a listener that holds
 * the fragment and the dialog. Finally it shows the dialog and moves focus to the main button for
 * the saved language. The highlight and the focus step both go through the local languageCase
 * table, so an unlisted language gets no highlight and lands on the first button.
 */
package app.ui.listeners

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import app.adapters.ActionClickListener
import app.adapters.AnilistLoginClickListener
import app.adapters.LanguageDialogClickListener
import app.tv.home.MoreFragment2
import app.tv.home.ViewSwapClickListener
import app.tv.home.ViewSwapClickListener2
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.downloads.episodes.ButtonClickListener
import com.belvidor.akiyama.ui.activities.downloads.episodes.ActionClickListener as EnglishOptionClickListener
import com.belvidor.akiyama.ui.activities.main.fragments.more.EmptyClickListener
import com.belvidor.akiyama.ui.activities.main.fragments.more.SpanishV2LanguageSelector
import com.belvidor.akiyama.ui.activities.main.fragments.more.LanguageSelector
import com.belvidor.akiyama.data.utils.AppLanguage

/**
 * One callable with jobs picked by mode. Mode 0 reads the manager's playback position, and any
 * mode but 0 and 1 builds and shows the fragment's menu dialog.
 */
class SubtitleMenuLambda(
    private val target: Any,
    private val mode: Int
) : () -> Any {

    override fun invoke(): Any {
        return when (mode) {
            // A negative position reads as 0. The value is boxed here and cast back to Long by
            // AiSubtitleManager.
            0 -> (target as AiSubtitleManager).player.currentPosition.coerceAtLeast(0L)
            // Stood for an androidx.core.view helper that the minified build leaves unnamed.
            1 -> throw UnsupportedOperationException("unnamed library helper")
            else -> {
                val fragment = target as MoreFragment2
                val context = fragment.requireContext()
                // The view is inflated with no parent, and the dialog takes it as its content
                // further down.
                val view = LayoutInflater.from(context).inflate(R.layout.dialog_language_menu_tv, null)
                val mainMenu = view.findViewById<View>(R.id.layout_lang_main)
                val firstSubmenu = view.findViewById<View>(R.id.layout_lang_submenu_spanish)
                val secondSubmenu = view.findViewById<View>(R.id.layout_lang_submenu_english)
                val firstMenuButton = view.findViewById<View>(R.id.btnLatino)
                val secondMenuButton = view.findViewById<View>(R.id.btnEnglish)
                val thirdMenuButton = view.findViewById<View>(R.id.btnFrench)
                val fourthMenuButton = view.findViewById<View>(R.id.btnPortuguese)
                val firstSubmenuPrimaryOption = view.findViewById<View>(R.id.btn_lang_spanish_1)
                val firstSubmenuSecondaryOption = view.findViewById<View>(R.id.btn_lang_spanish_2)
                val secondSubmenuPrimaryOption = view.findViewById<View>(R.id.btn_lang_english_1)
                val secondSubmenuSecondaryOption = view.findViewById<View>(R.id.btn_lang_english_2)
                val secondSubmenuTertiaryOption = view.findViewById<View>(R.id.btn_lang_english_3)
                val firstSubmenuPrimaryLabel = view.findViewById<TextView>(R.id.tv_lang_spanish_1)
                val firstSubmenuSecondaryLabel = view.findViewById<TextView>(R.id.tv_lang_spanish_2)
                val secondSubmenuPrimaryLabel = view.findViewById<TextView>(R.id.tv_lang_english_1)
                val secondSubmenuSecondaryLabel = view.findViewById<TextView>(R.id.tv_lang_english_2)
                val secondSubmenuTertiaryLabel = view.findViewById<TextView>(R.id.tv_lang_english_3)
                // All five labels are set to gray first, so at most one label ends up in this
                // color.
                val highlightColor = Color.parseColor("#00E5FF")
                firstSubmenuPrimaryLabel.setTextColor(Color.GRAY)
                firstSubmenuSecondaryLabel.setTextColor(Color.GRAY)
                secondSubmenuPrimaryLabel.setTextColor(Color.GRAY)
                secondSubmenuSecondaryLabel.setTextColor(Color.GRAY)
                secondSubmenuTertiaryLabel.setTextColor(Color.GRAY)
                // The language is read once here for the highlight. The focus step reads
                // Prefs.language again after show().
                val language = Prefs.language
                // Branch number of each language, as the options below set them: English 1-3 in
                // the second submenu, Spanish and Spanish 2 in the first, then Portuguese,
                // Multilanguage and French on their own buttons.
                fun languageCase(lang: AppLanguage): Int = when (lang) {
                    AppLanguage.ENGLISH -> 1
                    AppLanguage.ENGLISH_V2 -> 2
                    AppLanguage.ENGLISH_V3 -> 3
                    AppLanguage.PORTUGUESE -> 4
                    AppLanguage.SPANISH_V2 -> 5
                    AppLanguage.MULTILANGUAGE -> 6
                    AppLanguage.FRENCH -> 7
                    AppLanguage.SPANISH -> 8
                    else -> 0
                }
                // Values 4, 6 and 7 highlight no label here but still choose a focus target below.
                // Any unlisted value leaves every label gray.
                when (languageCase(language)) {
                    // For example, ENGLISH_V2 maps to 2 and colors only the second English label.
                    1 -> secondSubmenuPrimaryLabel.setTextColor(highlightColor)
                    2 -> secondSubmenuSecondaryLabel.setTextColor(highlightColor)
                    3 -> secondSubmenuTertiaryLabel.setTextColor(highlightColor)
                    5 -> firstSubmenuSecondaryLabel.setTextColor(highlightColor)
                    8 -> firstSubmenuPrimaryLabel.setTextColor(highlightColor)
                    else -> {}
                }
                val dialog = Dialog(context)
                // The no-title feature is requested before setContentView, because Android
                // requires window features to be set before content is added.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(view)
                // window can be null, and then the sizing is skipped and the dialog keeps its
                // default size.
                val window = dialog.window
                if (window != null) {
                    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    // The width is 450 dp turned into pixels, so at density 2.0 it is 900 px. The
                    // height wraps the content.
                    window.setLayout(
                        (450 * context.resources.displayMetrics.density).toInt(),
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
                // Each of the two submenu buttons gets the main menu, its own submenu and that
                // submenu's first option.
                firstMenuButton.setOnClickListener(
                    ViewSwapClickListener(mainMenu, firstSubmenu, firstSubmenuPrimaryOption)
                )
                secondMenuButton.setOnClickListener(
                    ViewSwapClickListener2(mainMenu, secondSubmenu, secondSubmenuPrimaryOption)
                )
                // The third and fifth buttons get language selectors that hold the fragment and
                // the dialog. The fourth gets EmptyClickListener.
                thirdMenuButton.setOnClickListener(LanguageSelector(fragment, dialog, 1))
                fourthMenuButton.setOnClickListener(EmptyClickListener())
                val fifthMenuButton = view.findViewById<View>(R.id.btnMultiLanguage)
                fifthMenuButton.setOnClickListener(SpanishV2LanguageSelector(fragment, dialog, 1))
                // Each submenu option gets a listener built from a number, the fragment and the
                // dialog. Which language each one applies is decided inside those classes.
                secondSubmenuPrimaryOption.setOnClickListener(EnglishOptionClickListener(2, fragment, dialog))
                firstSubmenuPrimaryOption.setOnClickListener(ActionClickListener(4, fragment, dialog))
                firstSubmenuSecondaryOption.setOnClickListener(LanguageDialogClickListener(2, fragment, dialog))
                secondSubmenuSecondaryOption.setOnClickListener(ButtonClickListener(3, fragment, dialog))
                secondSubmenuTertiaryOption.setOnClickListener(AnilistLoginClickListener(3, fragment, dialog))
                // The dialog is shown before focus is requested, so the buttons are attached to a
                // window by then.
                dialog.show()
                // Focus is picked from the same table after show(). Values 1 to 3 focus the second
                // button, whose submenu holds their labels.
                when (languageCase(Prefs.language)) {
                    1, 2, 3 -> secondMenuButton.requestFocus()
                    4 -> thirdMenuButton.requestFocus()
                    // Spanish values 5 and 8 focus the first button, whose listener receives the
                    // Spanish submenu. Unlisted languages also fall to the first button through
                    // the else branch.
                    5, 8 -> firstMenuButton.requestFocus()
                    6 -> fourthMenuButton.requestFocus()
                    7 -> fifthMenuButton.requestFocus()
                    else -> firstMenuButton.requestFocus()
                }
                // Unit is returned so this branch fits the () -> Any type.
                Unit
            }
        }
    }
}
