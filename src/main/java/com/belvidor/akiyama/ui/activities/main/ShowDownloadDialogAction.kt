/*
 * A function object that shows a new download dialog fragment on the activity, tagged
 * "DownloadDialog", each time it is invoked.
 */
package com.belvidor.akiyama.ui.activities.main

import com.belvidor.akiyama.ui.fragments.downloadDialog.DownloadDialogFragment

class ShowDownloadDialogAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        DownloadDialogFragment().show(activity.supportFragmentManager, "DownloadDialog")
    }
}
