/*
 * Launches an intent the caller built, unchanged, and hands back its result code and data together
 * as an ActivityResult.
 */
package app.activity.contracts

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.ActivityResult

class StartActivityForResultContract : ActivityResultContract<Intent, ActivityResult>() {

    override fun createIntent(context: Context, input: Intent): Intent {
        return input
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        // There is no result-code check here, so cancelled launches reach the caller as well.
        return ActivityResult(resultCode, intent)
    }
}
