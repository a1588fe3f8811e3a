/*
 * Serves two callbacks from the same pair of constructor values. As an ExoPlayer listener event it
 * forwards them to onDownstreamFormatChanged. As a Firebase sign-in completion it treats them as
 * the QR auth activity and the FirebaseAuth instance. What first and second mean depends on which
 * interface is used, so each instance is built for one role only.
 */
package app.core

import app.tv.ui.LoginResultHandler
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.DeviceLimitManager
import com.belvidor.akiyama.data.utils.LocaleHelper
import com.belvidor.akiyama.ui.tv.activities.TvAuthQrActivity
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth

class DeviceRegistrationListener(
    private val first: Any,
    private val second: Any,
) : ListenerSet.Event<Any>, OnCompleteListener<AuthResult> {
    override fun invoke(listener: Any) {
        (listener as AnalyticsListener).onDownstreamFormatChanged(
            first as AnalyticsListener.EventTime,
            second as MediaLoadData,
        )
    }

    /**
     * On success the device is registered with a LoginResultHandler that carries the activity, its
     * locale-wrapped context and auth. On failure the task's error message is shown before the
     * activity closes, or a localized fallback when the task has no message.
     */
    override fun onComplete(task: Task<AuthResult>) {
        val activity = first as TvAuthQrActivity
        val auth = second as FirebaseAuth
        val context = LocaleHelper.onAttach(activity)
        if (task.isSuccessful) {
            DeviceLimitManager.registerDevice(activity, LoginResultHandler(activity, context, auth))
        } else {
            val message = task.exception?.message
                ?: context.getString(R.string.auth_missing_authorization_code)
            activity.showMessage(message)
            activity.finish()
        }
    }
}
