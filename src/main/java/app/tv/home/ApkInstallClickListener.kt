/*
 * Dialog handler that ignores which button fired and hands the stored url, with the fragment's
 * context, to UpdateHelper.downloadAndInstallApk.
 */
package app.tv.home

import android.content.DialogInterface
import com.belvidor.akiyama.data.utils.UpdateHelper

class ApkInstallClickListener(private val fragment: MoreFragment2, private val url: String) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        UpdateHelper.downloadAndInstallApk(fragment.requireContext(), url)
    }
}
