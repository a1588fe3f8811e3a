package app.ui.listeners

import android.view.View

import com.belvidor.akiyama.ui.activities.player.PlayerActivity

class PasswordToggleClickListener(
    val target: Any,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> (target as PlayerActivity).openPanel(0)
            else -> {
                // Stood for material's password toggle end icon, whose delegate material keeps
                // package-private.
                throw UnsupportedOperationException("material PasswordToggleEndIconDelegate is package-private")
            }
        }
    }
}
