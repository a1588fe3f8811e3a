package app.tasks

import android.view.View
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.tv.activities.TvSettingsActivity

class ToggleClickListener(
    val target: Any,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val controlView = (target as androidx.media3.ui.b_2.i).`this$0$`
                val player = controlView.u0
                if (player != null && player.G(29)) {
                    val parameters = controlView.u0.N()
                    controlView.u0.Z(parameters.a().b(3).d().a())
                    controlView.v.dismiss()
                }
            }
            else -> {
                val settingsActivity = target as TvSettingsActivity
                val activity = settingsActivity
                val toggle = activity.binding.showSkipAlwaysSwitch
                toggle.isChecked = !toggle.isChecked
                Prefs.showSkipAlways = activity.binding.showSkipAlwaysSwitch.isChecked
            }
        }
    }
}
