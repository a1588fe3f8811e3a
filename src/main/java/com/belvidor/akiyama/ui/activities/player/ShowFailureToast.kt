package com.belvidor.akiyama.ui.activities.player

import android.widget.Toast
import com.belvidor.akiyama.R

/**
 * Shows a short toast saying no video is available for download.
 */
fun showFailureToast(activity: PlayerActivity) {
    Toast.makeText(activity, activity.getString(R.string.error_no_video_for_download), Toast.LENGTH_SHORT).show()
}
