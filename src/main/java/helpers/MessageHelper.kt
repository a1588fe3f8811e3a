package helpers

import com.belvidor.akiyama.ui.activities.player.PlayerActivity

/**
 * Shows a string resource as the player's short message. [label] names the lookup when the string
 * comes back null.
 */
object MessageHelper {
    fun showResourceMessage(activity: PlayerActivity, resId: Int, label: String) {
        val message = checkNotNull(activity.getString(resId)) { label }
        activity.showMessage(message)
    }
}
