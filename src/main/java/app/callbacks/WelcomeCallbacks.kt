package app.callbacks

import L0.z0_2
import S0.v_2
import android.app.Activity
import android.content.Intent
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.splash.SplashActivity
import com.belvidor.akiyama.ui.activities.welcome.WelcomeActivity

/**
 * Each callback casts value to a different type, so value must match the callback it is registered
 * for.
 */
class WelcomeCallbacks(val value : Any) : E0.q_2.a_2,
    v_2.f_2, e.b_2 {
    override fun invoke(result: Any?) {
        val parent = value as z0_2
        (result as B0.E_2.c_2).e0(parent.f)
    }

    override fun c(event: Any?): Int {
        val req = event as S0.m_2
        val parent = value as B0.t_2
        val s = parent.n
        val k = req.b
        return if ((k == s || k == v_2.b(parent)) && req.c(parent, false)) 1 else 0
    }

    override fun e(result: Any?) {
        val activityResult = result as e.a_2
        val activity = value as WelcomeActivity
        // Only RESULT_OK marks the welcome as shown and moves on; any other result leaves this
        // screen open.
        if (activityResult.a == Activity.RESULT_OK) {
            Prefs.setHasShownWelcome(true)
            activity.startActivity(Intent(activity, SplashActivity::class.java))
            activity.finish()
            // The fade is set right after finish so that it applies to this exit.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }
}
