/*
 * Builds the system request to create a JSON document and turns the picker's reply into the chosen
 * Uri, or null when the user backs out.
 */
package app.activity.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import android.net.Uri

class CreateDocumentContract : ActivityResultContract<String, Uri?>() {
    private val mimeType = "application/json"
    override fun createIntent(context: Context, input: String): Intent {
        // The input string becomes the suggested file name shown in the picker.
        return Intent(Intent.ACTION_CREATE_DOCUMENT).setType(mimeType).putExtra(Intent.EXTRA_TITLE, input)
    }

    override fun getSynchronousResult(context: Context, input: String): SynchronousResult<Uri?>? = null

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        // Any code other than RESULT_OK, including a cancel, gives null whatever the intent holds.
        if (resultCode != Activity.RESULT_OK) {
            return null
        }
        return intent?.data
    }
}
