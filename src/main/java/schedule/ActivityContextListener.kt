package schedule

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener
import com.belvidor.akiyama.ui.activities.main.HiltMainActivity
import com.belvidor.akiyama.ui.activities.main.MainEntryPoint

// Builds the main activity's component once its context is available; MainEntryPoint has no
// members to set.
class ActivityContextListener(val target: Any, val kind: Int) : OnContextAvailableListener {
    override fun onContextAvailable(context: Context) {
        val activity = target as HiltMainActivity
        if (!activity.injected) {
            activity.injected = true
            activity.generatedComponent() as MainEntryPoint
        }
    }
}
