/*
 * Handles clicks for three screens chosen by mode, casting target to the type that mode expects.
 * Mode 0 toggles a stored API key on PluginsActivity: if a key is present it clears the key and
 * the plugin flag, and otherwise it saves the trimmed field text, sets the flag and hides the
 * keyboard. Mode 1 reruns the search on AnilistSearchBottomSheet, and any other mode opens a fixed
 * URL through MoreFragment.
 */
package app.ui.dispatch

import android.view.View
import android.widget.Toast
import app.anilist.search.AnilistSearchBottomSheet
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.main.fragments.more.MoreFragment
import com.belvidor.akiyama.ui.activities.plugins.PluginsActivity

class ClickHandler(
    private val target: Any,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val activity = target as PluginsActivity
                val currentKey = Prefs.getDeepgramApiKey()

                // The same button removes or saves depending on whether a key is stored now, not
                // on what the field holds.
                if (currentKey.isNotEmpty()) {
                    Prefs.setDeepgramApiKey("")
                    Prefs.setAiPluginInstalled(false)
                    Toast.makeText(activity, activity.getString(R.string.api_key_removed), Toast.LENGTH_SHORT).show()
                    activity.updateApiKeyState()
                } else {
                    val input = activity.binding.etDeepgram.text.toString().trim()
                    // Empty or whitespace-only input only shows a message; nothing is stored and
                    // the plugin flag stays as it was.
                    if (input.isEmpty()) {
                        Toast.makeText(activity, activity.getString(R.string.api_key_empty), Toast.LENGTH_SHORT).show()
                    } else {
                        Prefs.setDeepgramApiKey(input)
                        Prefs.setAiPluginInstalled(true)
                        
                        val imm = activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
                        // The keyboard is hidden through the input field's window token, and flags
                        // of 0 request no special hiding behaviour.
                        imm.hideSoftInputFromWindow(activity.binding.etDeepgram.windowToken, 0)
                        
                        Toast.makeText(activity, activity.getString(R.string.api_key_saved), Toast.LENGTH_SHORT).show()
                        // updateApiKeyState runs last in each branch, so the screen reads the
                        // preferences after they have changed.
                        activity.updateApiKeyState()
                    }
                }
            }
            1 -> {
                (target as AnilistSearchBottomSheet).performSearch(null, true)
            }
            else -> {
                (target as MoreFragment).openUrl("https://github.com/example-dev/example-app")
            }
        }
    }
}
