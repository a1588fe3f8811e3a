/*
 * Asks for several runtime permissions at once and reports each one as granted or not.
 * getSynchronousResult runs first and answers without launching anything when nothing is asked or
 * everything is already granted. Otherwise the request intent is launched, and parseResult pairs
 * the returned permission names with their grant codes.
 */
package app.activity.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class RequestMultiplePermissionsContract : ActivityResultContract<Array<String>, Map<String, Boolean>>() {
    override fun createIntent(context: Context, input: Array<String>): Intent {
        return Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input)
    }

    override fun getSynchronousResult(
        context: Context,
        input: Array<String>
    ): SynchronousResult<Map<String, Boolean>>? {
        // An empty request gives an empty map at once.
        if (input.isEmpty()) {
            return SynchronousResult(emptyMap())
        }
        // A single permission that is not yet granted is enough to return null and launch the full
        // request.
        for (permission in input) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return null
            }
        }
        return SynchronousResult(input.associateWith { true })
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
        // A cancelled or missing reply gives an empty map, not a map of false values.
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return emptyMap()
        }
        val permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")
        val grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")
        if (grantResults == null || permissions == null) {
            return emptyMap()
        }
        val sizes = grantResults.size
        val results = ArrayList<Boolean>(sizes)
        // Each code becomes true only if it equals PERMISSION_GRANTED, so codes [0, -1] give
        // [true, false].
        for (i in 0 until sizes) {
            results.add(grantResults[i] == PackageManager.PERMISSION_GRANTED)
        }
        // zip stops at the shorter list, so names without a code are dropped; names [CAMERA,
        // RECORD_AUDIO] with [true, false] give {CAMERA=true, RECORD_AUDIO=false}.
        return permissions.filterNotNull().zip(results).toMap()
    }
}
