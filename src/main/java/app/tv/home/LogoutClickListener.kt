/*
 * Sign-out button handler that asks DeviceLimitManager to remove this device. In that call's
 * callback, it signs out of Firebase and posts true to Prefs.trackerLoginEvent.
 */
package app.tv.home

import android.app.Dialog
import android.view.View
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.DeviceLimitManager
import com.belvidor.akiyama.data.utils.Prefs
import com.google.firebase.auth.FirebaseAuth

class LogoutClickListener(private val fragment: MoreFragment2, private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View) {
        // The removal is sent as the signed-in user, so sign-out waits for it.
        DeviceLimitManager.removeCurrentDevice(fragment.requireContext()) {
            FirebaseAuth.getInstance().signOut()
            Prefs.trackerLoginEvent.postValue(true)
        }
        // The toast and dialog dismissal run right away, without waiting for the removal callback.
        fragment.showCustomToast(fragment.getString(R.string.signed_out_successfully))
        dialog.dismiss()
    }
}
