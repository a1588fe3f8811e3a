package app.ui.handlers

import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.DeviceLimitManager
import com.belvidor.akiyama.ui.activities.login.LoginActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import z7.`b_2$a`

/**
 * One class serves several callback interfaces. kind picks the casts in invoke, and onComplete
 * always treats target as LoginActivity.
 */
internal class MultiCallbackListener(private val target: Any, private val kind: Int) : OnCompleteListener<AuthResult>, a8.a_2.a_3, t5.r_2.a_2 {

    constructor(eventSource: z4.b_2.a_2, target: y4.m_2) : this(target, 3)

    constructor(target: `b_2$a`, listener: w7.W_2.b_2) : this(target, 1)

    override fun onComplete(task: Task<AuthResult>) {
        val activity = target as LoginActivity
        // On success loading stays on and DeviceLimitCallback takes over. On failure loading is
        // cleared and a generic message replaces the task's exception.
        if (task.isSuccessful) {
            DeviceLimitManager.registerDevice(
                activity,
                DeviceLimitCallback(activity)
            )
            return
        }
        activity.setLoading(false)
        val msg = activity.getString(R.string.err_generic)
        activity.showError(msg)
    }

    override fun invoke(o: Any) {
        when (kind) {
            // Only kind 2 takes this path. Every other kind, including 1 and 3, takes the else
            // branch.
            2 -> (o as y4.t0_2.c_2).L((target as y4.r0_2).k())
            else -> (o as z4.b_2).c(target as y4.q0_2)
        }
    }

    override fun b(b: a8.b_2) {
        val task = b.get()
        (task as m7.a_2).a()
    }
}
