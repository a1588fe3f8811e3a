/*
 * Handles clicks in one of two ways chosen by kind, and casts the untyped target and context to
 * whatever that branch needs, so a mismatched pair throws ClassCastException. Kind 0 fills a popup
 * menu over the player with episode ranges and sends picks to PlayerMenuItemListener. Any other
 * kind closes the bottom sheet and makes a random verifier. It saves the verifier through Prefs,
 * then opens the MyAnimeList authorization page in a browser, or shows a toast if that launch
 * throws.
 */
package app.ui.listeners

import com.belvidor.akiyama.R
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.main.fragments.more.MoreFragment
import com.belvidor.akiyama.ui.activities.player.PlayerActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.security.SecureRandom
import kotlin.random.asKotlinRandom

class ActionClickListener2(
    private val kind: Int,
    private val target: Any,
    private val context: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val player = target as PlayerActivity
                val anchor = context as LinearLayout
                val wrapper = ContextThemeWrapper(player, R.style.CustomPopupTheme)
                val popup = PopupMenu(wrapper, anchor, 0, R.attr.popupMenuStyle, 0)
                val episodes = player.episodes
                // With no episode list the size is 0, so the menu is shown with no items.
                val size = if (episodes != null) {
                    episodes.size
                } else {
                    0
                }
                // One menu entry per range of episodes
                var i = 0
                while (i < size) {
                    val rangeEnd = player.rangeOffset + i
                    val label = "${i + 1} - ${minOf(rangeEnd, size)}"
                    popup.menu.add(0, i, 0, label)
                    // rangeOffset is the step, and each item id is the zero-based start index. For
                    // 25 episodes and a step of 12 the labels are 1 - 12 (id 0), 13 - 24 (id 12)
                    // and 25 - 25 (id 24), with the last end clipped by minOf.
                    i = rangeEnd
                }
                popup.setOnMenuItemClickListener(PlayerMenuItemListener(player))
                popup.show()
            }
            else -> {
                (target as BottomSheetDialog).dismiss()
                val fragment = context as MoreFragment
                val random = SecureRandom().asKotlinRandom()
                // Builds 128 characters, each drawn by the secure generator from the 62 lowercase
                // letters, uppercase letters and digits.
                val verifier = (1..128).map { (('a'..'z') + ('A'..'Z') + ('0'..'9')).random(random) }
                    .joinToString("")
                // The verifier is stored before the browser opens, and the same string is sent as
                // code_challenge in the URL below.
                Prefs.setMalCodeVerifier(verifier)
                val url = "https://myanimelist.net/v1/oauth2/authorize?response_type=code&client_id=" +
                    "YOUR_MAL_CLIENT_ID" +
                    "&code_challenge=$verifier" +
                    "&redirect_uri=wapp://auth_mal"
                try {
                    val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    fragment.startActivity(intent)
                } catch (_: Exception) {
                    android.widget.Toast.makeText(
                        fragment.requireContext(), "No se encontró navegador",
                        android.widget.Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
