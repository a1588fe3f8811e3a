package com.belvidor.akiyama.ui.activities.player

import android.widget.Toast
import com.belvidor.akiyama.R

/**
 * Shows a short toast confirming the download was added to the list.
 */
fun showNoticeToast(activity: PlayerActivity) {
    Toast.makeText(activity, activity.getString(R.string.download_added_to_list), Toast.LENGTH_SHORT).show()
}
