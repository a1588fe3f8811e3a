/*
 * Serves three callback interfaces from one class, casting the constructor value to the activity
 * each callback needs. On the about screen, a menu click opens the open-source licenses screen. On
 * the splash screen, a finished sign-in task runs the ban check before the data check, and a
 * failed one continues startup. A value of the wrong activity type makes the cast throw
 * ClassCastException, so an instance only works for the callback that matches its value.
 */
package app.about

import androidx.core.os.CancellationSignal
import android.content.Intent
import android.view.MenuItem
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.BanManager
import com.belvidor.akiyama.ui.activities.about.AboutActivity
import com.belvidor.akiyama.ui.activities.splash.SplashActivity
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult

class AboutCallbacks(val value: Any) :
    Toolbar.OnMenuItemClickListener,
    OnCompleteListener<AuthResult>, CancellationSignal.OnCancelListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val activity = value as AboutActivity
        when (item.itemId) {
            R.id.menu_open_source -> {
                OssLicensesMenuActivity.f = activity.getString(R.string.settings_licenses)
                activity.startActivity(Intent(activity, OssLicensesMenuActivity::class.java))
                return true
            }
        }
        // Any item other than the licenses entry returns false, so other menu handling can still
        // take it.
        return false
    }

    override fun onComplete(task: Task<AuthResult>) {
        val activity = value as SplashActivity
        if (task.isSuccessful) {
            val logo = activity.findViewById<ImageView>(R.id.imageView_logo)
            // The check's callback hops to the UI thread before touching views, and a banned
            // result ends the flow here with no further step.
            BanManager.checkBan(activity) { banned ->
                if (!banned) activity.runOnUiThread { activity.checkData(logo) }
            }
        } else activity.continueStartup()
    }

    override fun onCancel() {
        // Stood for the fragment library's SpecialEffectsController operation cancel, which that
        // library keeps internal.
        throw UnsupportedOperationException("SpecialEffectsController.Operation is internal")
    }
}
