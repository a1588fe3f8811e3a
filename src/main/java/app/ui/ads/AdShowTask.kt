package app.ui.ads

import android.content.Context
import com.belvidor.akiyama.ui.activities.ads.AdVisualizerActivity
import com.unity3d.ads.UnityAds
import com.google.firebase.messaging.O_2
import b5.K_2

class AdShowTask(
    private val target: Any,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val act = target as AdVisualizerActivity
                if (!act.isClosed && !act.isDestroyed && !act.isFinishing) {
                    act.binding.root.removeCallbacks(act.timeoutRunnable)
                    act.isLoaded = false
                    UnityAds.show(act, act.placementId, UnityAdsShowListener(act))
                }
            }
            1 -> {
                androidx.profileinstaller.c_2.b(target as Context, U1.e_2(), androidx.profileinstaller.c_2.a, false)
            }
            2 -> {
                val instance = target as K_2
                if (!instance.W) instance.B.a(instance)
            }
            else -> {
                val queue = target as O_2
                synchronized(queue.d) {
                    queue.a
                        .edit()
                        .putString(
                            queue.b,
                            buildString {
                                for (item in queue.d) {
                                    append(item).append(queue.c)
                                }
                            },
                        ).commit()
                }
            }
        }
    }
}
