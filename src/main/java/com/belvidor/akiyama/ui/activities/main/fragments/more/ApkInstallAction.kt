/*
 * Install-button action that downloads and installs the APK at the given URL through the
 * fragment's context.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.more

import com.belvidor.akiyama.data.utils.UpdateHelper

class ApkInstallAction(private val fragment: MoreFragment, private val apkUrl: String) : () -> Unit {
    override fun invoke() {
        UpdateHelper.downloadAndInstallApk(fragment.requireContext(), apkUrl)
    }
}
