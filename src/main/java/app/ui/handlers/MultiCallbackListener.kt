package app.ui.handlers

import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.DeviceLimitManager
import com.belvidor.akiyama.ui.activities.login.LoginActivity
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider

/**
 * One class serves several callback interfaces. onComplete always treats target as LoginActivity;
 * the others stood for library internals.
 */
internal class MultiCallbackListener(private val target: Any, private val kind: Int) : OnCompleteListener<AuthResult>,
    Deferred.DeferredHandler<Any?>, ListenerSet.Event<Any> {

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
        // Stood for ExoPlayer listener events read from PlaybackInfo, which ExoPlayer keeps
        // package-private.
        throw UnsupportedOperationException("ExoPlayer PlaybackInfo is package-private")
    }

    override fun handle(b: Provider<Any?>) {
        // Stood for a Firebase deferred component, which Firebase keeps internal.
        throw UnsupportedOperationException("Firebase deferred component is internal")
    }
}
