package app.ui.ads

import android.view.View
import androidx.media3.ui.PlayerView
import b5.K_2
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.ads.AdVisualizerActivity
import r5.s_2

class ViewUpdateTask(
    private val target: Any,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val act = target as AdVisualizerActivity
                act.isReadyToExit = true
                act.binding.continueButton.isEnabled = true
                act.binding.continueButton.text = act.getString(R.string.bypass_continue)
            }
            1 -> {
                val outer = (target as N8.d1_2.c_2).`this$0`
                val delegate = outer.b
                val callback = outer.a_2()
                (delegate as N8.n_2).a(callback)
            }
            2 -> {
                val v = target as PlayerView
                val f = v.findFocus()
                if (f == null || f == v) v.findViewById<View>(R.id.exo_play_pause)?.requestFocus()
            }
            3 -> {
                (target as V6.f_2).t(true)
            }
            4 -> {
                androidx.activity.k_2.a(target as androidx.activity.k_2)
            }
            5 -> {
                val d = target as K_2
                d.Q = true
            }
            else -> {
                (target as s_2).l()
            }
        }
    }
}
