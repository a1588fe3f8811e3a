/*
 * Handles a click by action: 0 opens panel 1 of a PlayerActivity, 1 builds and shows an accounts
 * bottom sheet for a MoreFragment, and any other value dismisses a Dialog. The target is typed as
 * View.OnCreateContextMenuListener, which activities, fragments and dialogs all implement, so each
 * action casts it to the kind it needs. For action 1 the login state is read from stored tokens at
 * the moment the sheet is built. The sheet's labels, tints and button handlers are then chosen to
 * fit that state.
 */
package app.ui.listeners

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.TextView

import app.adapters.AnilistLoginClickListener
import app.adapters.LanguageDialogClickListener
import app.anilist.UserProfile
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.downloads.episodes.ButtonClickListener
import com.belvidor.akiyama.ui.activities.main.fragments.more.MoreFragment
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import com.google.android.material.bottomsheet.BottomSheetDialog

class DialogActionClickListener(
    val target: View.OnCreateContextMenuListener,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> (target as PlayerActivity).openPanel(1)
            1 -> {
                val fragment = target as MoreFragment
                // A new sheet and view are built on every click, so nothing carries over from an
                // earlier sheet.
                val bottomSheetDialog = BottomSheetDialog(fragment.requireContext(), R.style.BottomSheetDialogTheme)
                val sheetView = fragment.layoutInflater
                    .inflate(R.layout.layout_mobile_accounts_sheet, null)
                bottomSheetDialog.setContentView(sheetView)

                val anilistStatus =
                    sheetView.findViewById<TextView>(R.id.anilist_status_text)
                val anilistBtn =
                    sheetView.findViewById<Button>(R.id.anilist_action_button)
                val malStatus =
                    sheetView.findViewById<TextView>(R.id.mal_status_text)
                val malBtn =
                    sheetView.findViewById<Button>(R.id.mal_action_button)
                val anilistSeparator =
                    sheetView.findViewById<View>(R.id.anilist_separator)
                val malSeparator =
                    sheetView.findViewById<View>(R.id.mal_separator)

                // AniList login is judged only by a non-empty anilist_token string in the
                // wapp_auth preferences, so a null or empty value counts as logged out.
                val anilistToken = fragment.requireContext()
                    .getSharedPreferences("wapp_auth", Context.MODE_PRIVATE)
                    .getString("anilist_token", null)
                val anilistLoggedIn = !anilistToken.isNullOrEmpty()
                // MyAnimeList login is judged by a non-empty access token from Prefs.
                val malLoggedIn = !com.belvidor.akiyama.data.utils.Prefs
                    .getMalAccessToken().isNullOrEmpty()

                // The first true case wins, so when both tokens are present only the AniList
                // branch runs.
                when {
                    anilistLoggedIn -> {
                        // Only the logged-in service's separator stays visible, and the other
                        // service's status text and button keep their inflated defaults.
                        malSeparator.visibility = View.GONE
                        anilistSeparator.visibility = View.VISIBLE
                        // Both logged-in branches read the same login status value and differ only
                        // in the fallback name used when it is null.
                        anilistStatus.text = fragment.getString(
                            R.string.logged_in_as, (fragment.moreViewModel.loginStatus.value as UserProfile?)
                                ?.name ?: "AniList User"
                        )
                        anilistBtn.text = fragment.getString(R.string.logout)
                        anilistBtn.backgroundTintList =
                            ColorStateList.valueOf(Color.parseColor("#FF4B4B"))
                        // The logout handler is given the value 1, the sheet and the fragment.
                        anilistBtn.setOnClickListener(
                            LanguageDialogClickListener(
                                1, bottomSheetDialog,
                                fragment
                            )
                        )
                    }

                    malLoggedIn -> {
                        anilistSeparator.visibility = View.GONE
                        malSeparator.visibility = View.VISIBLE
                        malStatus.text = fragment.getString(
                            R.string.logged_in_as, (fragment.moreViewModel.loginStatus.value as UserProfile?)
                                ?.name ?: "MyAnimeList User"
                        )
                        malBtn.text = fragment.getString(R.string.logout)
                        malBtn.backgroundTintList =
                            ColorStateList.valueOf(Color.parseColor("#FF4B4B"))
                        // Wired like the AniList logout: ButtonClickListener gets the value 1, the
                        // sheet and the fragment.
                        malBtn.setOnClickListener(
                            ButtonClickListener(
                                1,
                                bottomSheetDialog, fragment
                            )
                        )
                    }

                    else -> {
                        // When logged out of both, both separators show. Each service gets a login
                        // label, its own fixed tint and its own login handler, which is again
                        // given the sheet and fragment.
                        anilistSeparator.visibility = View.VISIBLE
                        malSeparator.visibility = View.VISIBLE
                        anilistStatus.text = fragment.getString(R.string.not_logged_in)
                        anilistBtn.text = fragment.getString(R.string.login)
                        anilistBtn.backgroundTintList =
                            ColorStateList.valueOf(Color.parseColor("#3DB4F2"))
                        anilistBtn.setOnClickListener(
                            AnilistLoginClickListener(
                                2,
                                bottomSheetDialog, fragment
                            )
                        )
                        malStatus.text =
                            fragment.getString(R.string.not_logged_in)
                        malBtn.text = fragment.getString(R.string.login)
                        malBtn.backgroundTintList =
                            ColorStateList.valueOf(Color.parseColor("#2E51A2"))
                        malBtn.setOnClickListener(
                            ActionClickListener2(
                                1,
                                bottomSheetDialog, fragment
                            )
                        )
                    }
                }

                // If the window or the design_bottom_sheet container is missing, the ?. calls skip
                // this step. Making the container transparent lets the inflated layout's own
                // background show through.
                val bottomSheetInternal =
                    bottomSheetDialog.window?.findViewById<View>(R.id.design_bottom_sheet)
                bottomSheetInternal?.setBackgroundResource(android.R.color.transparent)

                // The sheet is shown only after its content, handlers and background are all in
                // place.
                bottomSheetDialog.show()
            }

            else -> (target as Dialog).dismiss()
        }
    }
}
